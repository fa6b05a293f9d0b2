/*
 * Serializable holder of a cloud package state: status, trial, discount and due-date values, plus
 * twelve lists (one of SubscriptionStatus and eleven of ServicePackageBean). Every list starts as
 * an empty ArrayList, so getters return a non-null list until a setter passes null. Getters return
 * the stored list itself and setters store the given reference, so changes made through either
 * side are seen by the other. The class has no logic beyond field access.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudPackageInfo implements Serializable {
    private int    cloudStatus;
    /**
     * discountExpirationDate, discountMilliSeconds and dueDate are longs that read 0 when never
     * set.
     */
    private long   discountExpirationDate;
    private long   discountMilliSeconds;
    private boolean   discountSale;
    private long   dueDate;
    /**
     * isTrialCloud and trialCloud are two separate fields. setTrialCloud(boolean) writes the first
     * and setTrialCloud(int) the second, so the argument type decides which one changes.
     */
    private boolean isTrialCloud;
    /**
     * storageTime and tryTime are Strings here, while CloudServiceInfo holds the same-named values
     * as ints.
     */
    private String storageTime;
    private int    trialCloud;
    private String tryTime;
    private String tryUnit;

    /**
     * Declared above the field it returns. Java allows a method to reference a field declared
     * later in the class.
     */
    public List<SubscriptionStatus> getSubscriptionStatusList() {
        return subscriptionStatusList;
    }

    /**
     * Replaces the list reference outright. Passing null makes getSubscriptionStatusList return
     * null from then on.
     */
    public void setSubscriptionStatusList(List<SubscriptionStatus> subscriptionStatusList) {
        this.subscriptionStatusList = subscriptionStatusList;
    }

    /**
     * Initialized at construction like the other lists, whatever its position after the accessors.
     */
    private List<SubscriptionStatus> subscriptionStatusList =new ArrayList<>();

    /**
     * allPackageList is independent of the event and continue lists. Nothing here fills it from
     * them or keeps them in step.
     */
    private List<ServicePackageBean> allPackageList=new ArrayList<>();
    private List<ServicePackageBean> eventPackageList=new ArrayList<>();
    private List<ServicePackageBean> eventSubscribeList=new ArrayList<>();
    /**
     * The event and continue groups each have five parallel lists with matching suffixes. Each
     * setter replaces exactly one list and leaves the others as they were.
     */
    private List<ServicePackageBean> eventMonthList=new ArrayList<>();
    private List<ServicePackageBean> eventQuarterList=new ArrayList<>();
    private List<ServicePackageBean> eventYearList=new ArrayList<>();
    private List<ServicePackageBean> continuePackageList=new ArrayList<>();
    private List<ServicePackageBean> continueSubscribeList=new ArrayList<>();
    private List<ServicePackageBean> continueMonthList=new ArrayList<>();
    private List<ServicePackageBean> continueQuarterList=new ArrayList<>();
    private List<ServicePackageBean> continueYearList=new ArrayList<>();
    /**
     * Returns the live list, so adding to or clearing the result changes this object's contents.
     */
    public List<ServicePackageBean> getAllPackageList() {
        return allPackageList;
    }

    public void setAllPackageList(List<ServicePackageBean> allPackageList) {
        this.allPackageList = allPackageList;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public List<ServicePackageBean> getContinueMonthList() {
        return continueMonthList;
    }

    public void setContinueMonthList(List<ServicePackageBean> continueMonthList) {
        this.continueMonthList = continueMonthList;
    }

    public List<ServicePackageBean> getContinuePackageList() {
        return continuePackageList;
    }

    public void setContinuePackageList(List<ServicePackageBean> continuePackageList) {
        this.continuePackageList = continuePackageList;
    }

    public List<ServicePackageBean> getContinueQuarterList() {
        return continueQuarterList;
    }

    public void setContinueQuarterList(List<ServicePackageBean> continueQuarterList) {
        this.continueQuarterList = continueQuarterList;
    }

    public List<ServicePackageBean> getContinueSubscribeList() {
        return continueSubscribeList;
    }

    public void setContinueSubscribeList(List<ServicePackageBean> continueSubscribeList) {
        this.continueSubscribeList = continueSubscribeList;
    }

    public List<ServicePackageBean> getContinueYearList() {
        return continueYearList;
    }

    public void setContinueYearList(List<ServicePackageBean> continueYearList) {
        this.continueYearList = continueYearList;
    }

    public long getDiscountExpirationDate() {
        return discountExpirationDate;
    }

    public long getDiscountMilliSeconds() {
        return discountMilliSeconds;
    }

    public boolean getDiscountSale() {
        return discountSale;
    }

    public long getDueDate() {
        return dueDate;
    }

    public List<ServicePackageBean> getEventMonthList() {
        return eventMonthList;
    }

    public List<ServicePackageBean> getEventPackageList() {
        return eventPackageList;
    }

    public List<ServicePackageBean> getEventQuarterList() {
        return eventQuarterList;
    }

    public List<ServicePackageBean> getEventSubscribeList() {
        return eventSubscribeList;
    }

    public List<ServicePackageBean> getEventYearList() {
        return eventYearList;
    }

    public String getStorageTime() {
        return storageTime;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public String getTryTime() {
        return tryTime;
    }

    public String getTryUnit() {
        return tryUnit;
    }



    /**
     * Reads the boolean field. Its setter is the boolean overload of setTrialCloud, not a method
     * named setIsTrialCloud.
     */
    public boolean isTrialCloud() {
        return isTrialCloud;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setDiscountExpirationDate(long discountExpirationDate) {
        this.discountExpirationDate = discountExpirationDate;
    }

    public void setDiscountMilliSeconds(long discountMilliSeconds) {
        this.discountMilliSeconds = discountMilliSeconds;
    }

    public void setDiscountSale(boolean discountSale) {
        this.discountSale = discountSale;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setEventMonthList(List<ServicePackageBean> eventMonthList) {
        this.eventMonthList = eventMonthList;
    }

    public void setEventPackageList(List<ServicePackageBean> eventPackageList) {
        this.eventPackageList = eventPackageList;
    }

    public void setEventQuarterList(List<ServicePackageBean> eventQuarterList) {
        this.eventQuarterList = eventQuarterList;
    }

    public void setEventSubscribeList(List<ServicePackageBean> eventSubscribeList) {
        this.eventSubscribeList = eventSubscribeList;
    }

    public void setEventYearList(List<ServicePackageBean> eventYearList) {
        this.eventYearList = eventYearList;
    }

    public void setStorageTime(String storageTime) {
        this.storageTime = storageTime;
    }

    /**
     * Boolean overload: sets isTrialCloud and leaves the int trialCloud untouched. A call like
     * setTrialCloud(1) resolves to the int overload instead.
     */
    public void setTrialCloud(boolean isTrialCloud) {
        this.isTrialCloud = isTrialCloud;
    }

    public void setTryTime(String tryTime) {
        this.tryTime = tryTime;
    }

    public void setTryUnit(String tryUnit) {
        this.tryUnit = tryUnit;
    }

    /**
     * Int overload: sets trialCloud only. getTrialCloud returns this value, while isTrialCloud
     * returns the boolean.
     */
    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }
}
