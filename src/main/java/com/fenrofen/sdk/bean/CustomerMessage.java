/*
 * Holds one customer message entry. It carries customer and device identity, the message text with
 * its CustomerMsgType and timestamp, a red-dot flag and work-order fields. The class only stores
 * and returns these values and contains no logic.
 */
package com.fenrofen.sdk.bean;

public class CustomerMessage {
    private String brand;
    private String cloudType;
    private String customerNo;
    private String customerName;
    /**
     * Stays null until setMsgType is called, so code that formats it through
     * CustomerMsgType.toString must check for null first.
     */
    private CustomerMsgType msgType;
    private String deviceIcon;
    private String message;
    private long time;
    /**
     * Because the field itself is named isShowRedDot, the getter keeps that name and the setter
     * drops the prefix as setShowRedDot.
     */
    private boolean isShowRedDot;
    /**
     * deviceName, licenseId and tp start as empty strings, so their getters return "" rather than
     * null until set; the other String fields start null.
     */
    private String deviceName = "";
    private String licenseId = "";
    private String tp = "";
    /**
     * woType is an int and reads 0 when never set.
     */
    private int woType;
    private String workOrderNo;

    public String getBrand() {
        return brand;
    }

    public String getCloudType() {
        return cloudType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getMessage() {
        return message;
    }

    public CustomerMsgType getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public String getTp() {
        return tp;
    }

    public int getWoType() {
        return woType;
    }

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(CustomerMsgType msgType) {
        this.msgType = msgType;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }
}
