/*
 * Public-field record of one pulled message: time, id, type, content, sender and status.
 */
package com.fenrofen.sdk.bean;

public class CustomerPullResponse {
    public long t;
    public String msgid;
    public String type;
    public String content;
    public String from;
    public int status;
}
