/*
 * Carries one subscription's status as four ints (pay type, status, storage type, storage time)
 * and two strings (meal type and group flag), each with a direct getter and setter.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class SubscriptionStatus implements Serializable {

    /**
     * The int fields read 0 until set; this class gives no meaning to any code, so interpreting
     * them is up to callers.
     */
    private int payType;
    private int status;
    private int storageType;
    private int storageTime;
    private String mealType;
    /**
     * groupFlag is a String, not a boolean, so callers compare it as text.
     */
    private String groupFlag;

    public String getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }


}
