/*
 * Holds one order's fields as a plain mutable bean: each private field has a matching getter and
 * setter, and no method checks or converts a value. It implements Serializable, and every field is
 * a primitive, a String or a BigDecimal, so Java serialization can write out a whole instance.
 * Dates are kept as the Strings they were set with, while the server start and end times are
 * longs.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderInfo implements Serializable {

    private int bindDeviceNum;
    private String createDate;
    private String currencySymbol;//货币符号
    private String deviceID;
    private String orderNum;
    private String payDate;
    /**
     * BigDecimal keeps the amount exact, so a value such as 9.99 is not rounded the way a double
     * would be; getPayMoney returns null until setPayMoney is called.
     */
    private BigDecimal payMoney;
    private String payUrl;
    /**
     * serverStartTime and serverEndTime are longs that default to 0, while serverTime below is an
     * int; nothing here ties the three together or checks that end follows start.
     */
    private long serverStartTime;
    private long serverEndTime;
    private int serverTime;
    private int storageTime;
    private int packageAiType;
    private String mealType;
    private String userID;
    /**
     * The field name starts with a capital letter, but getLeastTime and setLeastTime use the
     * lowercase form; the setter can assign without this. because its parameter leastTime differs
     * in case.
     */
    private String LeastTime;
    /**
     * Starts at -1 rather than Java's default 0, so an order whose setPayStatus was never called
     * reports -1.
     */
    private int payStatus = -1;

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getLeastTime() {
        return LeastTime;
    }

    public String getMealType() {
        return mealType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPackageAiType() {
        return packageAiType;
    }

    public String getPayDate() {
        return payDate;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public long getServerEndTime() {
        return serverEndTime;
    }

    public long getServerStartTime() {
        return serverStartTime;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setBindDeviceNum(int bindDeviceNum) {
        this.bindDeviceNum = bindDeviceNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setLeastTime(String leastTime) {
        LeastTime = leastTime;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPackageAiType(int packageAiType) {
        this.packageAiType = packageAiType;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setServerEndTime(long serverEndTime) {
        this.serverEndTime = serverEndTime;
    }

    public void setServerStartTime(long serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
