/*
 * Bundles the outcome of a request: a success flag, an int code, result and error strings, one
 * FenrofenDevice, and lists of CameraInfo and FenrofenFamily. The fields have package access, so
 * other classes in com.fenrofen.sdk.bean can read or write them directly without the setters.
 */
package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestResult {
    int resultCode;
    boolean isSuccess;
    /**
     * The strings start as "" and both lists as empty ArrayLists, so their getters return non-null
     * values until a setter stores null; fenrofenDevice has no default and is null until set,
     * isSuccess starts false and resultCode 0.
     */
    String result="";
    String errorMsg="";
    FenrofenDevice fenrofenDevice;
    List<CameraInfo> deviceList=new ArrayList<>();
    List<FenrofenFamily> familyList=new ArrayList<>();

    public List<CameraInfo> getDeviceList() {
        return deviceList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<FenrofenFamily> getFamilyList() {
        return familyList;
    }

    public FenrofenDevice getFenrofenDevice() {
        return fenrofenDevice;
    }

    public String getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setDeviceList(List<CameraInfo> deviceList) {
        this.deviceList = deviceList;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFamilyList(List<FenrofenFamily> familyList) {
        this.familyList = familyList;
    }

    public void setFenrofenDevice(FenrofenDevice fenrofenDevice) {
        this.fenrofenDevice = fenrofenDevice;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
