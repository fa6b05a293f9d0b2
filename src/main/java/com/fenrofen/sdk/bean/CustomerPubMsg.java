/*
 * Builds "pub" requests that send one chat message to a customer. Each factory fills the same
 * envelope around a one-element params list: code 10010, name "msg", action "pub", the current
 * user's id as domain, and the brand. The image and video variants chain onto the default builder
 * and then set local-only fields on that single Param. When Gson is configured to exclude fields
 * without @Expose, only the annotated fields are read or written.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.Expose;
import com.fenrofen.sdk.FenrofenUser;

import java.util.ArrayList;
import java.util.List;

public class CustomerPubMsg {
    @Expose
    public int code;
    @Expose
    public String name;
    @Expose
    public String action;
    @Expose
    public String domain;
    @Expose
    public String brand;
    @Expose
    public List<Param> params;

    /**
     * One message payload: t is the millisecond timestamp, msgid the message id, type the
     * CustomerMsgType wire string, and field1 the customer number.
     */
    public static class Param {
        @Expose
        public long t;
        @Expose
        public String msgid;
        @Expose
        public String type;
        @Expose
        public String content;
        @Expose
        public String field1;
        /**
         * With both flags false, Expose-filtering Gson neither writes nor reads localPath and
         * firstFrame; they live only in memory, for example when CustomerRecord.convert copies
         * them.
         */
        @Expose(deserialize = false, serialize = false)
        public String localPath;
        @Expose(deserialize = false, serialize = false)
        public String firstFrame;
        @Expose
        public String solvedStatus;
    }

    /**
     * domain is the current user's id from FenrofenUser, converted with String.valueOf; if
     * getUserInfo returns null, the chained getUserID call throws NullPointerException.
     */
    public static CustomerPubMsg getDefaultPubMsg(String brand, CustomerMsgType msgType, String content, String customerNo) {
        CustomerPubMsg msg = new CustomerPubMsg();
        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pub";
        msg.domain = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
        msg.brand = brand;
        List<CustomerPubMsg.Param> paramList = new ArrayList<>();
        CustomerPubMsg.Param param = new CustomerPubMsg.Param();
        param.t = System.currentTimeMillis();
        // The id is "a" followed by the millisecond time; for example t = 1234 gives "a1234". Two
        // messages built within the same millisecond therefore get the same id.
        param.msgid = "a" + param.t;
        // Uses toString, so an audio message is sent with type "com.vc.audio".
        param.type = msgType.toString();
        param.content = content;
        param.field1 = customerNo;
        paramList.add(param);
        msg.params = paramList;
        return msg;
    }

    /**
     * Rebuilds a message from a stored record and keeps its original time and msgid, so the resend
     * carries the same id rather than a fresh one. localPath and firstFrame are not copied, and
     * record.getType() must be non-null.
     */
    public static CustomerPubMsg getResentMsg(String brand, CustomerRecord record, String customerNo) {
        CustomerPubMsg msg = new CustomerPubMsg();
        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pub";
        msg.domain = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
        msg.brand = brand;
        List<CustomerPubMsg.Param> paramList = new ArrayList<>();
        CustomerPubMsg.Param param = new CustomerPubMsg.Param();
        param.t = record.getTime();
        param.msgid = record.getMsgId();
        param.type = record.getType().toString();
        param.content = record.getContent();
        param.field1 = customerNo;
        paramList.add(param);
        msg.params = paramList;
        return msg;
    }

    /**
     * get(0) relies on getDefaultPubMsg always adding exactly one Param.
     */
    public static CustomerPubMsg getImagePubMsg(String brand, CustomerMsgType msgType, String content, String customerNo, String localPath) {
        CustomerPubMsg pubMsg = getDefaultPubMsg(brand, msgType, content, customerNo);
        pubMsg.params.get(0).localPath = localPath;
        return pubMsg;
    }

    /**
     * Builds on getImagePubMsg, so the single Param carries both localPath and firstFrame.
     */
    public static CustomerPubMsg getVideoPubMsg(String brand, CustomerMsgType msgType, String content, String customerNo,
                                                String localPath, String firstFrame) {
        CustomerPubMsg pubMsg = getImagePubMsg(brand, msgType, content, customerNo, localPath);
        pubMsg.params.get(0).firstFrame = firstFrame;
        return pubMsg;
    }
}
