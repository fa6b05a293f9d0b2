/*
 * Lists the customer message kinds and converts each to and from its wire string. fromString and
 * toString are mirror-image switches. Every constant maps to its own name except audio, whose wire
 * string is "com.vc.audio".
 */
package com.fenrofen.sdk.bean;

public enum CustomerMsgType {
    /**
     * The constant names are lowercase, so name() equals the wire string for every constant except
     * audio.
     */
    text, image, audio, video, file, promote, promote_image, list, list_video, list_web,list_text ,cmd;


    /**
     * Any string that matches no case falls through the switch and keeps the default text; for
     * example "sticker" yields text. A null argument throws NullPointerException, because a switch
     * on a String calls its hashCode.
     */
    public static CustomerMsgType fromString(String msgType) {
        CustomerMsgType customerMsgType = CustomerMsgType.text;
        switch (msgType) {
            case "text":
                customerMsgType = CustomerMsgType.text;
                break;
            case "image":
                customerMsgType = CustomerMsgType.image;
                break;
            // Audio arrives as "com.vc.audio", so a bare "audio" matches no case and becomes text.
            case "com.vc.audio":
                customerMsgType = CustomerMsgType.audio;
                break;
            case "video":
                customerMsgType = CustomerMsgType.video;
                break;
            case "file":
                customerMsgType = CustomerMsgType.file;
                break;
            case "promote":
                customerMsgType = CustomerMsgType.promote;
                break;
            case "promote_image":
                customerMsgType = CustomerMsgType.promote_image;
                break;
            case "list":
                customerMsgType = CustomerMsgType.list;
                break;
            case "list_video":
                customerMsgType = CustomerMsgType.list_video;
                break;
            case "list_web":
                customerMsgType = CustomerMsgType.list_web;
                break;
            case "list_text":
                customerMsgType = CustomerMsgType.list_text;
                break;
            case "cmd":
                customerMsgType = CustomerMsgType.cmd;
                break;

        }
        return customerMsgType;
    }

    /**
     * Overriding Enum.toString means string concatenation and String.valueOf produce the wire
     * form, "com.vc.audio" for audio, while name() still gives "audio". For that reason
     * valueOf(audio.toString()) throws IllegalArgumentException, and fromString is the right
     * reverse mapping.
     */
    @Override
    public String toString() {
        // Every constant has its own case below, so this initial value matters only if a constant
        // is added without one.
        String msgType = "text";
        switch (this) {
            case text:
                msgType = "text";
                break;
            case image:
                msgType = "image";
                break;
            case audio:
                msgType = "com.vc.audio";
                break;
            case video:
                msgType = "video";
                break;
            case file:
                msgType = "file";
                break;
            case promote:
                msgType = "promote";
                break;
            case promote_image:
                msgType = "promote_image";
                break;
            case list:
                msgType = "list";
                break;
            case list_video:
                msgType = "list_video";
                break;
            case list_web:
                msgType = "list_web";
                break;
            case list_text:
                msgType = "list_text";
                break;
            case cmd:
                msgType = "cmd";
                break;

        }
        return msgType;
    }
}
