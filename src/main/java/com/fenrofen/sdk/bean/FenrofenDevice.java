/*
 * Holds a user's devices in twelve category lists of CameraInfo, each with its own getter and
 * setter, and builds flattened views from them. getAllList merges eleven of the lists into a new
 * list, and getAllListSn maps that list to serial numbers. getNoChimeSubDeviceList merges eight
 * lists, then filters them by relay licence ID and friend-share status. getAllListSn2 reads its
 * devices from the SdkCacheUtil singleton, so its result does not follow the setters here. No list
 * is initialized, so every category is null until its setter runs.
 */
package com.fenrofen.sdk.bean;

import android.text.TextUtils;

import com.fenrofen.sdk.utils.SdkCacheUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenrofenDevice implements Serializable {

    /**
     * Any category may be null, and the merge methods skip null lists. Getters return the stored
     * reference itself, so edits through a getter change this object.
     */
    private List<CameraInfo> ipcs;

    private List<CameraInfo> doorBells;

    private List<CameraInfo> chimes;

    private List<CameraInfo> picDoorbellInfos;

    private List<CameraInfo> voiceBells;

    private List<CameraInfo> batteryCameras;

    private List<CameraInfo> fourthGenerations;

    private List<CameraInfo> nvrs;

    private List<CameraInfo> nvrNeutrals;

    private List<CameraInfo> bases;

    private List<CameraInfo> flightCameras;

    private List<CameraInfo> newIoTDeviceList;


    /**
     * Builds a fresh ArrayList on each call, in a fixed order: ipcs, doorBells, batteryCameras,
     * voiceBells, fourthGenerations, flightCameras, chimes, nvrNeutrals, bases, newIoTDeviceList,
     * picDoorbellInfos. A device held in two categories appears twice, because addAll keeps
     * duplicates. With every field null, the result is an empty list, not null.
     */
    public List<CameraInfo> getAllList() {
        List<CameraInfo> all = new ArrayList<>();
        if (null != ipcs) {
            all.addAll(ipcs);
        }

        if (null != doorBells) {
            all.addAll(doorBells);
        }

        if (null != batteryCameras) {
            all.addAll(batteryCameras);
        }

        if (null != voiceBells) {
            all.addAll(voiceBells);
        }

        if (null != fourthGenerations) {
            all.addAll(fourthGenerations);
        }

        if (null != flightCameras) {
            all.addAll(flightCameras);
        }

        if (null != chimes) {
            all.addAll(chimes);
        }

        if (null != nvrNeutrals) {
            all.addAll(nvrNeutrals);
        }

        if (null != bases) {
            all.addAll(bases);
        }

        if (null != newIoTDeviceList) {
            all.addAll(newIoTDeviceList);
        }

        if (null != picDoorbellInfos) {
            all.addAll(picDoorbellInfos);
        }
        return all;
    }


    /**
     * Serials follow the order of getAllList, one per device, so index i here matches index i
     * there. A null serial is added as null rather than skipped.
     */
    public ArrayList<String> getAllListSn() {
        List<CameraInfo> allDeviceList = getAllList();
        ArrayList<String> snList = new ArrayList<>();
        for (CameraInfo device : allDeviceList) {
            snList.add(device.getSnNum());
        }
        return snList;
    }

    /**
     * Reads the SdkCacheUtil singleton's device list instead of this object's fields, so every
     * instance returns the same serials, in that cached order.
     */
    public ArrayList<String> getAllListSn2() {
        List<CameraInfo> allDeviceList = SdkCacheUtil.getInstance().getMyDevices();
        ArrayList<String> snList = new ArrayList<>();
        for (CameraInfo device : allDeviceList) {
            snList.add(device.getSnNum());
        }
        return snList;
    }



    public List<CameraInfo> getBases() {
        return bases;
    }

    public List<CameraInfo> getBatteryCameras() {
        return batteryCameras;
    }

    public List<CameraInfo> getChimes() {
        return chimes;
    }

    public List<CameraInfo> getDoorBells() {
        return doorBells;
    }

    public List<CameraInfo> getFlightCameras() {
        return flightCameras;
    }

    public List<CameraInfo> getFourthGenerations() {
        return fourthGenerations;
    }

    public List<CameraInfo> getIpcs() {
        return ipcs;
    }

    public List<CameraInfo> getNewIoTDeviceList() {
        return newIoTDeviceList;
    }

    /**
     * Merges ipcs, doorBells, batteryCameras, voiceBells, fourthGenerations, flightCameras, chimes
     * and nvrNeutrals in that order, skipping nulls, into a temporary list that the loop below
     * filters.
     */
    public List<CameraInfo> getNoChimeSubDeviceList() {
        List<CameraInfo> all = new ArrayList<>();
        if (null != ipcs) {
            all.addAll(ipcs);
        }

        if (null != doorBells) {
            all.addAll(doorBells);
        }

        if (null != batteryCameras) {
            all.addAll(batteryCameras);
        }

        if (null != voiceBells) {
            all.addAll(voiceBells);
        }

        if (null != fourthGenerations) {
            all.addAll(fourthGenerations);
        }
        if (null != flightCameras) {
            all.addAll(flightCameras);
        }

        if (null != chimes) {
            all.addAll(chimes);
        }

        if (null != nvrNeutrals) {
            all.addAll(nvrNeutrals);
        }

        // 跳过有中继许可ID且非好友分享的设备
        List<CameraInfo> subDeviceList = new ArrayList<>();
        for(CameraInfo cameraInfo : all) {
            // TextUtils.isEmpty treats null and "" alike. For example, a device with relay ID "R1"
            // and isAsFriend false is dropped, while the same device with isAsFriend true is kept.
            if(TextUtils.isEmpty(cameraInfo.getRelayLicenseID()) || cameraInfo.isAsFriend()) {
                subDeviceList.add(cameraInfo);
            }
        }
        return subDeviceList;
    }

    public List<CameraInfo> getNvrNeutrals() {
        return nvrNeutrals;
    }

    public List<CameraInfo> getNvrs() {
        return nvrs;
    }

    public List<CameraInfo> getPicDoorbellInfos() {
        return picDoorbellInfos;
    }

    public List<CameraInfo> getVoiceBells() {
        return voiceBells;
    }

    public void setBases(List<CameraInfo> bases) {
        this.bases = bases;
    }

    public void setBatteryCameras(List<CameraInfo> batteryCameras) {
        this.batteryCameras = batteryCameras;
    }

    public void setChimes(List<CameraInfo> chimes) {
        this.chimes = chimes;
    }

    public void setDoorBells(List<CameraInfo> doorBells) {
        this.doorBells = doorBells;
    }

    public void setFlightCameras(List<CameraInfo> flightCameras) {
        this.flightCameras = flightCameras;
    }

    public void setFourthGenerations(List<CameraInfo> fourthGenerations) {
        this.fourthGenerations = fourthGenerations;
    }

    public void setIpcs(List<CameraInfo> ipcs) {
        this.ipcs = ipcs;
    }

    public void setNewIoTDeviceList(List<CameraInfo> newIoTDeviceList) {
        this.newIoTDeviceList = newIoTDeviceList;
    }

    public void setNvrNeutrals(List<CameraInfo> nvrNeutrals) {
        this.nvrNeutrals = nvrNeutrals;
    }

    public void setNvrs(List<CameraInfo> nvrs) {
        this.nvrs = nvrs;
    }

    public void setPicDoorbellInfos(List<CameraInfo> picDoorbellInfos) {
        this.picDoorbellInfos = picDoorbellInfos;
    }

    public void setVoiceBells(List<CameraInfo> voiceBells) {
        this.voiceBells = voiceBells;
    }


}
