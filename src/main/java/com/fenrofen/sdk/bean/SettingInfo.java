/*
 * Holds a flat set of device setting and status values so they can be passed around as one
 * Serializable object. Every field has a getter and setter that read or write it directly, with no
 * validation, conversion or copying. No method depends on another or needs calling in a set order.
 * Flags, modes, levels and sizes are ints, and free-form values such as names, addresses, versions
 * and lists are Strings. A field never set reads as 0 for an int and null for a String, so 0 can
 * mean either a reported zero or no value at all.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives one from the class's
 * structure. Adding, removing or renaming members changes that value, and instances serialized
 * before the change then fail to deserialize with InvalidClassException.
 */
public class SettingInfo implements Serializable{

    /**
     * Switches such as cloudEnable are ints rather than booleans, and nothing here limits them to
     * two values; whatever int a caller sets is returned unchanged by the getter.
     */
    private int cloudEnable;
    private int netMode;
    private int ledEnable;
    private int rotateEnable;
    private int h265Enable;
    private int dayNightMode;
    private int tamperAlarmEnable;
    private int mechanicalChimeEnable;
    private int wirelessChimeEnable;
    private int wirelessChimeRepeat;
    private int wirelessChimeVolume;
    private int speakVolume;
    /**
     * The song list and the selected song are independent strings. Setting one neither checks nor
     * updates the other, so keeping the selection among the listed songs is left to callers.
     */
    private String wirelessChimeSongs;
    private String wirelessChimeSelectSong;
    private int onvifEnable;
    /**
     * The URL and password are kept exactly as set; the class does not validate the URL or alter
     * the password text.
     */
    private String onvifUrl;
    private String onvifPwd;
    private int humanTrackEnable;
    private int lightBrightness;
    /**
     * sleepMode and powerType are Strings while the other mode fields are ints, so callers compare
     * them as text, with null meaning never set.
     */
    private String sleepMode;
    private String powerType;

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public int getHumanTrackEnable() {
        return humanTrackEnable;
    }

    public void setHumanTrackEnable(int humanTrackEnable) {
        this.humanTrackEnable = humanTrackEnable;
    }

    public int getOnvifEnable() {
        return onvifEnable;
    }

    public void setOnvifEnable(int onvifEnable) {
        this.onvifEnable = onvifEnable;
    }

    public String getOnvifUrl() {
        return onvifUrl;
    }

    public void setOnvifUrl(String onvifUrl) {
        this.onvifUrl = onvifUrl;
    }

    public String getOnvifPwd() {
        return onvifPwd;
    }

    public void setOnvifPwd(String onvifPwd) {
        this.onvifPwd = onvifPwd;
    }

    public String getWirelessChimeSelectSong() {
        return wirelessChimeSelectSong;
    }

    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) {
        this.wirelessChimeSelectSong = wirelessChimeSelectSong;
    }

    public String getWirelessChimeSongs() {
        return wirelessChimeSongs;
    }

    public void setWirelessChimeSongs(String wirelessChimeSongs) {
        this.wirelessChimeSongs = wirelessChimeSongs;
    }

    public int getWirelessChimeEnable() {
        return wirelessChimeEnable;
    }

    public void setWirelessChimeEnable(int wirelessChimeEnable) {
        this.wirelessChimeEnable = wirelessChimeEnable;
    }

    public int getWirelessChimeRepeat() {
        return wirelessChimeRepeat;
    }

    public void setWirelessChimeRepeat(int wirelessChimeRepeat) {
        this.wirelessChimeRepeat = wirelessChimeRepeat;
    }

    public int getWirelessChimeVolume() {
        return wirelessChimeVolume;
    }

    public void setWirelessChimeVolume(int wirelessChimeVolume) {
        this.wirelessChimeVolume = wirelessChimeVolume;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    public void setSpeakVolume(int speakVolume) {
        this.speakVolume = speakVolume;
    }

    /**
     * mac, like several other fields below, is declared between accessors; declaration order has
     * no effect on how any getter or setter behaves.
     */
    private String mac;
    public int getAlarmPushEnable() {
        return alarmPushEnable;
    }

    public void setAlarmPushEnable(int alarmPushEnable) {
        this.alarmPushEnable = alarmPushEnable;
    }

    private int alarmPushEnable;

    public int getLightBrightness() {
        return lightBrightness;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public String getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(String sleepMode) {
        this.sleepMode = sleepMode;
    }

    public String getSleepTimeList() {
        return sleepTimeList;
    }

    public void setSleepTimeList(String sleepTimeList) {
        this.sleepTimeList = sleepTimeList;
    }

    /**
     * The sleep schedule is kept as one string with no parsing into separate time entries here, so
     * its structure is whatever the setter was given.
     */
    private String sleepTimeList;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    private String firmwareVersion;

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    public void setBatteryRemaining(int batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    /**
     * batteryPercent and batteryRemaining are separate ints; neither is derived from the other,
     * and nothing keeps the percentage between 0 and 100.
     */
    private int batteryPercent;
    private int batteryRemaining;
    private String chargeStatus;

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    private String deviceTimeZone;

    public int getMechanicalChimeEnable() {
        return mechanicalChimeEnable;
    }

    public void setMechanicalChimeEnable(int mechanicalChimeEnable) {
        this.mechanicalChimeEnable = mechanicalChimeEnable;
    }

    public int getH265Enable() {
        return h265Enable;
    }

    public void setH265Enable(int h265Enable) {
        this.h265Enable = h265Enable;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }





    public int getTamperAlarmEnable() {
        return tamperAlarmEnable;
    }

    public void setTamperAlarmEnable(int tamperAlarmEnable) {
        this.tamperAlarmEnable = tamperAlarmEnable;
    }

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    //wifi
    private int wifiStrength;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    private String wifiName;

    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    //ip
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * ip, mask and gateway are stored as separate strings with no format or consistency check
     * between them.
     */
    private String ip;
    private String mask;
    private String gateway;
    //sd
    private int sdCapacity;
    /**
     * Remaining capacity is not checked against sdCapacity, and this class fixes no unit for
     * either; the values are whatever the sender supplied.
     */
    private int sdRemainingCapacity;
    private int sdStatus;
    /**
     * Like sleepTimeList, the alarm plan is held as one unparsed string.
     */
    private String alarmPlanList;






    public String getAlarmPlanList() {
        return alarmPlanList;
    }

    public void setAlarmPlanList(String alarmPlanList) {
        this.alarmPlanList = alarmPlanList;
    }

    public int getSdCapacity() {
        return sdCapacity;
    }

    public void setSdCapacity(int sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public int getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public void setSdRemainingCapacity(int sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    //AI
    private int PirDetSensitivity;
    private int motionDetEnable;
    /**
     * PirDetSensitivity and PirDetEnable begin with a capital letter, unlike the other fields;
     * their setters depend on that case difference.
     */
    private int PirDetEnable;
    private int motionDetSensitivity;
    private int humanDetEnable;
    /**
     * Overall, day and night human detection are three independent ints; setting humanDetEnable
     * does not change the day or night values.
     */
    private int humanDetDayEnable;
    private int humanDetNightEnable;
    private int soundDetEnable;
    private int soundDetSensitivity;
    private int cryDetEnable;
    /**
     * sdRecordDuration and sdRecordType are declared among the detection fields but have their own
     * accessors; no unit or allowed range is fixed here.
     */
    private int sdRecordDuration;
    private int humanFrameEnable;
    private int sdRecordType;

    public int getSdRecordType() {
        return sdRecordType;
    }

    public void setSdRecordType(int sdRecordType) {
        this.sdRecordType = sdRecordType;
    }

    public int getHumanFrameEnable() {
        return humanFrameEnable;
    }

    public void setHumanFrameEnable(int humanFrameEnable) {
        this.humanFrameEnable = humanFrameEnable;
    }



    public int getSoundDetEnable() {
        return soundDetEnable;
    }

    public void setSoundDetEnable(int soundDetEnable) {
        this.soundDetEnable = soundDetEnable;
    }

    public int getSoundDetSensitivity() {
        return soundDetSensitivity;
    }

    public void setSoundDetSensitivity(int soundDetSensitivity) {
        this.soundDetSensitivity = soundDetSensitivity;
    }

    public int getCryDetEnable() {
        return cryDetEnable;
    }

    public void setCryDetEnable(int cryDetEnable) {
        this.cryDetEnable = cryDetEnable;
    }



    public int getMotionDetSensitivity() {
        return motionDetSensitivity;
    }

    public void setMotionDetSensitivity(int motionDetSensitivity) {
        this.motionDetSensitivity = motionDetSensitivity;
    }

    public int getHumanDetEnable() {
        return humanDetEnable;
    }

    public void setHumanDetEnable(int humanDetEnable) {
        this.humanDetEnable = humanDetEnable;
    }

    public int getHumanDetDayEnable() {
        return humanDetDayEnable;
    }

    public void setHumanDetDayEnable(int humanDetDayEnable) {
        this.humanDetDayEnable = humanDetDayEnable;
    }

    public int getHumanDetNightEnable() {
        return humanDetNightEnable;
    }

    public void setHumanDetNightEnable(int humanDetNightEnable) {
        this.humanDetNightEnable = humanDetNightEnable;
    }

    public int getMotionDetEnable() {
        return motionDetEnable;
    }

    public void setMotionDetEnable(int motionDetEnable) {
        this.motionDetEnable = motionDetEnable;
    }

    public int getPirDetSensitivity() {
        return PirDetSensitivity;
    }

    public void setPirDetSensitivity(int pirDetSensitivity) {
        // The parameter is pirDetSensitivity and the field is PirDetSensitivity, and Java names
        // are case-sensitive, so this writes the field. If the field were renamed to lower case,
        // this line would assign the parameter to itself and would need this. in front.
        PirDetSensitivity = pirDetSensitivity;
    }

    public int getPirDetEnable() {
        return PirDetEnable;
    }

    public void setPirDetEnable(int pirDetEnable) {
        // Same case difference as in setPirDetSensitivity: the capitalised name is the field.
        PirDetEnable = pirDetEnable;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getLedEnable() {
        return ledEnable;
    }

    public void setLedEnable(int ledEnable) {
        this.ledEnable = ledEnable;
    }

    public int getRotateEnable() {
        return rotateEnable;
    }

    public void setRotateEnable(int rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public int getCloudEnable() {
        return cloudEnable;
    }

    public void setCloudEnable(int cloudEnable) {
        this.cloudEnable = cloudEnable;
    }



    public int getSdRecordDuration() {
        return sdRecordDuration;
    }

    public void setSdRecordDuration(int sdRecordDuration) {
        this.sdRecordDuration = sdRecordDuration;
    }

}
