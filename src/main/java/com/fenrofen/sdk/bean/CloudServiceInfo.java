/*
 * Serializable holder of cloud service terms: two CloudPriceInfo references for event and continue
 * amounts, currency code and symbol, storage and trial settings, a due date, and three Integer
 * lists. Some fields start with non-zero defaults and the lists start empty, so a new instance
 * already carries trial values before any setter runs. Getters hand out the stored objects
 * directly, so edits to a returned list or CloudPriceInfo change this instance.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudServiceInfo implements Serializable {
    @Deprecated
    private int                   cloudStatus;
    /**
     * Null until set. getContinueCloudPriceInfo returns this same object, not a copy, and the
     * event slot behaves the same way.
     */
    private CloudPriceInfo        continueCloudPriceInfo;
    private String                currencyCode;
    private String                currencySymbol;
    private CloudPriceInfo        eventCloudPriceInfo;
    /**
     * isTrialCloud is set through setIsTrialCloud, while setTrialCloud writes the separate
     * deprecated int trialCloud.
     */
    private boolean               isTrialCloud;
    private int                   storageTime;
    @Deprecated
    private int                   trialCloud;
    /**
     * tryTime 7 and tryUnit "D" are what the getters return until setters replace them. dueDate 0
     * is the same value a long field would get without an initializer.
     */
    private int                   tryTime         = 7;
    private String                tryUnit         = "D";
    private long                  dueDate         = 0;

    /**
     * The three lists start empty rather than null. Setting a list to null makes its getter return
     * null.
     */
    private List<Integer>         bindDevicesNum  = new ArrayList<>();
    private List<Integer>         limitSize       = new ArrayList<>();
    private List<Integer>         videoDuration   = new ArrayList<>();

    public List<Integer> getBindDevicesNum() {
        return bindDevicesNum;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public CloudPriceInfo getContinueCloudPriceInfo() {
        return continueCloudPriceInfo;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public long getDueDate() {
        return dueDate;
    }

    public CloudPriceInfo getEventCloudPriceInfo() {
        return eventCloudPriceInfo;
    }

    public List<Integer> getLimitSize() {
        return limitSize;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public int getTryTime() {
        return tryTime;
    }

    public String getTryUnit() {
        return tryUnit;
    }

    public List<Integer> getVideoDuration() {
        return videoDuration;
    }

    public boolean isTrialCloud() {
        return isTrialCloud;
    }

    public void setBindDevicesNum(List<Integer> bindDevicesNum) {
        this.bindDevicesNum = bindDevicesNum;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setContinueCloudPriceInfo(CloudPriceInfo continueCloudPriceInfo) {
        this.continueCloudPriceInfo = continueCloudPriceInfo;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setEventCloudPriceInfo(CloudPriceInfo eventCloudPriceInfo) {
        this.eventCloudPriceInfo = eventCloudPriceInfo;
    }

    /**
     * The parameter is named trialCloud, but it writes the boolean isTrialCloud, not the int field
     * of the same name.
     */
    public void setIsTrialCloud(boolean trialCloud) {
        this.isTrialCloud = trialCloud;
    }

    public void setLimitSize(List<Integer> limitSize) {
        this.limitSize = limitSize;
    }

    public void setStorageTime(int storageTime) {
        this.storageTime = storageTime;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }

    public void setTryTime(int tryTime) {
        this.tryTime = tryTime;
    }

    public void setTryUnit(String tryUnit) {
        this.tryUnit = tryUnit;
    }

    public void setVideoDuration(List<Integer> videoDuration) {
        this.videoDuration = videoDuration;
    }
}
