/*
 * Maps message states to the integer codes 0 through 4 and back, with fromStatus going from a code
 * to a state and converStatus going from a state to a code.
 */
package com.fenrofen.sdk.bean;

public enum MsgStatus {
    failed, sending, unread, read,recall;

    public static MsgStatus fromStatus(int status) {
        // failed is the starting value, so any code outside 0–4 yields failed. For example,
        // fromStatus(7) gives failed, and converStatus then returns 0, so 7 does not survive a
        // round trip.
        MsgStatus msgStatus = failed;
        switch (status) {
            case 0:
                msgStatus = failed;
                break;
            case 1:
                msgStatus = sending;
                break;
            case 2:
                msgStatus = unread;
                break;
            case 3:
                msgStatus = read;
                break;
            case 4:
                msgStatus = recall;
                break;
        }

        return msgStatus;
    }

    /**
     * Uses an explicit switch rather than ordinal(), so reordering the constants does not change
     * the stored codes.
     */
    public int converStatus() {
        switch (this) {
            case failed:
                return 0;
            case sending:
                return 1;
            case unread:
                return 2;
            case read:
                return 3;
            case recall:
                return 4;
            // Not reached for the five current constants; it satisfies the compiler's need for a
            // return on every path.
            default:
                return 0;
        }
    }
}
