/*
 * One chat record, built from one of three sources: a pub message, a notify param, or a pull
 * response. Each convert maps the source's type string through CustomerMsgType.fromString, so
 * unknown types become text. compareTo orders records by time, so a list of records can be sorted
 * chronologically.
 */
package com.fenrofen.sdk.bean;

public class CustomerRecord implements Comparable<CustomerRecord> {
    private String content;
    private boolean isSend;
    private long time;
    private CustomerMsgType type;
    private String msgId;
    private int status;
    private String localPath;
    private String firstFrame;
    private String solvedStatus;

    /**
     * Reads only the first Param, so an empty params list throws IndexOutOfBoundsException. Unlike
     * the other converters it copies localPath, firstFrame and solvedStatus, leaves status at 0,
     * and takes isSend from the caller.
     */
    public static CustomerRecord convert(CustomerPubMsg pushMsg, boolean isSend) {
        CustomerPubMsg.Param param = pushMsg.params.get(0);
        CustomerRecord record = new CustomerRecord();
        record.setMsgId(param.msgid);
        record.setContent(param.content);
        record.setType(CustomerMsgType.fromString(param.type));
        record.setSend(isSend);
        record.setTime(param.t);
        record.setLocalPath(param.localPath);
        record.setFirstFrame(param.firstFrame);
        record.setSolvedStatus(param.solvedStatus);
        return record;
    }

    /**
     * Marks every notify record as received (isSend false); localPath, firstFrame and solvedStatus
     * stay null.
     */
    public static CustomerRecord convert(MeaiIotCustomerNotify.Param.InnerParam param) {
        CustomerRecord record = new CustomerRecord();
        record.setMsgId(param.msgid);
        record.setContent(param.content);
        record.setStatus(param.status);
        record.setType(CustomerMsgType.fromString(param.type));
        record.setSend(false);
        record.setTime(param.t);
        return record;
    }

    /**
     * A record counts as sent when from equals userName; for example from "u1" with userName "u1"
     * gives isSend true. A null from throws NullPointerException.
     */
    public static CustomerRecord convert(CustomerPullResponse pullMsg, String userName) {
        CustomerRecord record = new CustomerRecord();
        record.setMsgId(pullMsg.msgid);
        record.setContent(pullMsg.content);
        record.setType(CustomerMsgType.fromString(pullMsg.type));
        record.setSend(pullMsg.from.equals(userName));
        record.setTime(pullMsg.t);
        record.setStatus(pullMsg.status);
        return record;
    }

    public String getContent() {
        return content;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSolvedStatus() {
        return solvedStatus;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public CustomerMsgType getType() {
        return type;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setSolvedStatus(String solvedStatus) {
        this.solvedStatus = solvedStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(CustomerMsgType type) {
        this.type = type;
    }

    /**
     * Sorts ascending by time. Long.compare avoids the overflow that subtracting two longs and
     * casting the result to int could cause. Records with equal times compare as 0, so their
     * relative order depends on the sort used.
     */
    @Override
    public int compareTo(CustomerRecord o) {
        return Long.compare(getTime(), o.time);
    }
}
