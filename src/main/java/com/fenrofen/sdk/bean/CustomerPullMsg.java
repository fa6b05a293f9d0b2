/*
 * Builds "pull" requests that page through a customer's message history. Each request carries code
 * 10010, name "msg" and action "pull" with a single Param object, not a list as in CustomerPubMsg.
 */
package com.fenrofen.sdk.bean;

public class CustomerPullMsg {
    public int code;
    public String name;
    public String action;
    public Param params;

    /**
     * Time-window query that sets page 1, size 100, type "msgid" and an explicit start, overriding
     * the Param defaults of start 0, type "full" and size 20.
     */
    public static CustomerPullMsg createMsgByLocalTime(String customerNo, long start, long end) {
        CustomerPullMsg msg = new CustomerPullMsg();
        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pull";
        Param param = new Param();
        param.field1 = customerNo;
        param.page = 1;
        param.start = start;
        param.end = end;
        param.type = "msgid";
        param.size = 100;
        msg.params = param;
        return msg;
    }

    /**
     * Keeps the Param defaults of start 0, type "full" and size 20, so only page and end vary.
     */
    public static CustomerPullMsg getPullMsgByPage(String customerNo, int page, long end) {
        CustomerPullMsg msg = new CustomerPullMsg();
        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pull";
        Param param = new Param();
        param.field1 = customerNo;
        param.page = page;
        param.end = end;
        msg.params = param;
        return msg;
    }

    /**
     * Same as the three-argument overload except that the caller chooses size in place of the
     * default 20.
     */
    public static CustomerPullMsg getPullMsgByPage(String customerNo, int page, int size, long end) {
        CustomerPullMsg msg = new CustomerPullMsg();
        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pull";
        Param param = new Param();
        param.field1 = customerNo;
        param.size = size;
        param.page = page;
        param.end = end;
        msg.params = param;
        return msg;
    }

    /**
     * These field initializers act as the request defaults for any factory that leaves a field
     * unset.
     */
    public static class Param {
        public long start = 0;
        public long end;
        public String type = "full";
        public int page;
        public int size = 20;
        public String field1;
    }

}
