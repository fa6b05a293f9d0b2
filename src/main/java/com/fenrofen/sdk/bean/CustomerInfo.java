/*
 * Plain bean for one customer entry: brand, cloud type, customer id and name, device icon and
 * woNo, each a String with a matching getter and setter. Unlike the cloud-service beans in this
 * package it does not implement Serializable.
 */
package com.fenrofen.sdk.bean;

public class CustomerInfo {

    /**
     * Every field starts null, and the setters store values unchecked.
     */
    private String brand;
    private String cloudType;
    private String customerId;
    private String customerName;
    private String deviceIcon;
    private String woNo;

    public String getBrand() {
        return brand;
    }

    public String getCloudType() {
        return cloudType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public String getWoNo() {
        return woNo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setWoNo(String woNo) {
        this.woNo = woNo;
    }
}
