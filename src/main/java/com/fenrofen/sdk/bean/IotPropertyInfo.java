/*
 * Holds a device's reported property snapshot: network and identity strings, firmware and OTA
 * progress, battery and power, storage, detection switches and sensitivities, chime, ONVIF, cloud
 * and sleep settings. Every field has one getter and one setter that return or store the value
 * unchanged, with no validation, conversion or cross-field rules. Ints start at 0 and strings at
 * null, so a 0 cannot be told apart from a value never set. List-like and date-like values are
 * kept as single strings whose format is left to the code that fills and reads them.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or renaming a field changes it, and objects stored earlier no longer
 * deserialize. It also does not override equals or hashCode, so two snapshots with equal values
 * are still different keys in a set or map.
 */
public class IotPropertyInfo implements Serializable {

    /**
     * Read and written only through getOnvifUrl and setOnvifUrl; onvifEnable and onvifPwd are
     * separate fields that no method here keeps in step with it.
     */
    private String onvifUrl;
    private int soundDetEnable;
    private int flightSwitchStatus;
    private int soundDetSensitivity;
    private int sleepMode;
    private int wirelessChimeEnable;
    private int wirelessChimeVolume;
    /**
     * Chime values are split between on/off ints, volumes, and URI or song strings; the setters do
     * not check that a volume lies in any range or that a selected song appears in
     * wirelessChimeSongs.
     */
    private String wirelessChimeSongs;
    private String wirelessChimeSelectSong;
    private String chimeMotionUri;
    private String chimeRingUri;
    private int chimeRingVolume;
    private int chimeMotionVolume;
    private int chimeRingType;
    private String userId;
    /**
     * ip, snNum and mac are kept as raw strings with no format check, so any text, including an
     * empty string, is accepted.
     */
    private String ip;
    private String snNum;
    private String mac;
    /**
     * deviceKey and onvifPwd are plain, non-transient strings, so they are written out whenever
     * the object is serialized and are returned unchanged by their getters.
     */
    private String deviceKey;
    private String firmwareVersion;
    /**
     * firmwareVersion and firmwareCode are both strings; comparing versions needs parsing by the
     * caller, since no ordering is defined here.
     */
    private String firmwareCode;
    private String wifiName;
    /**
     * Stored as a bare int; no unit or scale is defined here, and temperature and humidity below
     * are likewise unscaled ints.
     */
    private int wifiStrength;
    private int h265Enable;
    private int temperature;
    private int humidity;
    /**
     * batteryPercent and batteryRemaining are separate fields; neither setter updates the other,
     * so the two can disagree.
     */
    private int batteryPercent;
    private int sdStatus;
    /**
     * Capacities are strings, not numbers, so any arithmetic on them needs parsing by the caller,
     * which must also handle null when unset.
     */
    private String sdCapacity;
    private String sdRemainingCapacity;
    private int powerType;
    private int chargeStatus;
    private int speakVolume;
    private String wakeAlertTime;
    /**
     * ledEnable and dayNightMode are raw ints; this class defines no named values for them.
     */
    private int ledEnable;
    private int dayNightMode;
    /**
     * humanDetEnable is stored apart from the day and night switches below; setting it leaves
     * humanDetDayEnable and humanDetNightEnable untouched, and the reverse.
     */
    private int humanDetEnable;

    private int humanDetDayEnable;
    private int humanDetNightEnable;

    private int humanTrackEnable;
    private int humanFrameEnable;
    private int motionDetEnable;

    private int cloudUploadEnable;
    /**
     * Kept as text, not a date type, so comparing or checking expiry needs parsing; it is null
     * when unset.
     */
    private String cloudExpireDate;
    /**
     * alarmPlanList, capability, sleepTimeList and wirelessChimeSongs each hold a whole list or
     * structure as one string, which this class never splits or checks.
     */
    private String alarmPlanList;
    private String capability;
    private int motionDetSensitivity;
    /**
     * Field name starts with a capital, unlike its neighbours; getPirDetEnable and setPirDetEnable
     * map to it, and because field names are part of the default serialized form, renaming it
     * changes the class shape.
     */
    private int PirDetEnable;
    private int PirDetSensitivity;
    private int cryDetEnable;
    /**
     * sdRecordType and sdRecordDuration are separate ints with no unit or code table here;
     * sdStatus above is likewise a bare int.
     */
    private int sdRecordType;
    private int sdRecordDuration;
    private int onvifEnable;
    private String onvifPwd;
    private int rotateEnable;
    private int recordSwitch;
    /**
     * Time zone is kept as a string with no format check.
     */
    private String deviceTimeZone;
    private String cloudSaveCycle;
    private String cloudRecordType;
    /**
     * The four OTA values are independent ints; nothing ties download or update progress to
     * OTAUpgradeTotal, so a progress ratio must guard against a total of 0, its default.
     */
    private int OTAUpgradeStatus;
    private int OTAUpgradeTotal;
    private int OTAUpgradeDownload;
    private int OTAUpgradeUpdate;
    private int mechanicalChimeEnable;
    private int netMode;
    private int batteryRemaining;
    /**
     * sleepWifi and sleepTimeList are strings beside the int sleepMode; setting one leaves the
     * others as they were.
     */
    private String sleepWifi;
    private String sleepTimeList;

    /**
     * Unscaled int with no range check; it is 0 until set.
     */
    private int snoozeInterval;

    /**
     * Getters return stored values directly; for strings that is the same reference the setter
     * received.
     */
    public String getAlarmPlanList() {
        return alarmPlanList;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    public String getCapability() {
        return capability;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public String getChimeMotionUri() {
        return chimeMotionUri;
    }

    public int getChimeMotionVolume() {
        return chimeMotionVolume;
    }

    public int getChimeRingType() {
        return chimeRingType;
    }

    public String getChimeRingUri() {
        return chimeRingUri;
    }

    public int getChimeRingVolume() {
        return chimeRingVolume;
    }

    public String getCloudExpireDate() {
        return cloudExpireDate;
    }

    public String getCloudRecordType() {
        return cloudRecordType;
    }

    public String getCloudSaveCycle() {
        return cloudSaveCycle;
    }

    public int getCloudUploadEnable() {
        return cloudUploadEnable;
    }

    public int getCryDetEnable() {
        return cryDetEnable;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getFlightSwitchStatus() {
        return flightSwitchStatus;
    }

    public int getH265Enable() {
        return h265Enable;
    }

    public int getHumanDetDayEnable() {
        return humanDetDayEnable;
    }

    public int getHumanDetEnable() {
        return humanDetEnable;
    }

    public int getHumanDetNightEnable() {
        return humanDetNightEnable;
    }

    public int getHumanFrameEnable() {
        return humanFrameEnable;
    }

    public int getHumanTrackEnable() {
        return humanTrackEnable;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getIp() {
        return ip;
    }

    public int getLedEnable() {
        return ledEnable;
    }

    public String getMac() {
        return mac;
    }

    public int getMechanicalChimeEnable() {
        return mechanicalChimeEnable;
    }

    public int getMotionDetEnable() {
        return motionDetEnable;
    }

    public int getMotionDetSensitivity() {
        return motionDetSensitivity;
    }

    public int getNetMode() {
        return netMode;
    }

    public int getOTAUpgradeDownload() {
        return OTAUpgradeDownload;
    }

    public int getOTAUpgradeStatus() {
        return OTAUpgradeStatus;
    }

    public int getOTAUpgradeTotal() {
        return OTAUpgradeTotal;
    }

    public int getOTAUpgradeUpdate() {
        return OTAUpgradeUpdate;
    }

    public int getOnvifEnable() {
        return onvifEnable;
    }

    public String getOnvifPwd() {
        return onvifPwd;
    }

    public String getOnvifUrl() {
        return onvifUrl;
    }

    public int getPirDetEnable() {
        return PirDetEnable;
    }

    public int getPirDetSensitivity() {
        return PirDetSensitivity;
    }

    public int getPowerType() {
        return powerType;
    }

    public int getRecordSwitch() {
        return recordSwitch;
    }

    public int getRotateEnable() {
        return rotateEnable;
    }

    public String getSdCapacity() {
        return sdCapacity;
    }

    public int getSdRecordDuration() {
        return sdRecordDuration;
    }

    public int getSdRecordType() {
        return sdRecordType;
    }

    public String getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public String getSleepTimeList() {
        return sleepTimeList;
    }

    public String getSleepWifi() {
        return sleepWifi;
    }

    public String getSnNum() {
        return snNum;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public int getSoundDetEnable() {
        return soundDetEnable;
    }

    public int getSoundDetSensitivity() {
        return soundDetSensitivity;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getUserId() {
        return userId;
    }

    public String getWakeAlertTime() {
        return wakeAlertTime;
    }

    public String getWifiName() {
        return wifiName;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public int getWirelessChimeEnable() {
        return wirelessChimeEnable;
    }

    public String getWirelessChimeSelectSong() {
        return wirelessChimeSelectSong;
    }

    public String getWirelessChimeSongs() {
        return wirelessChimeSongs;
    }

    public int getWirelessChimeVolume() {
        return wirelessChimeVolume;
    }

    public void setAlarmPlanList(String alarmPlanList) {
        // Each setter overwrites one field only and accepts any value, including null strings and
        // negative ints; the this. prefix is needed because the parameter shadows the field, and
        // without it the field would stay unchanged.
        this.alarmPlanList = alarmPlanList;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBatteryRemaining(int batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setChimeMotionUri(String chimeMotionUri) {
        this.chimeMotionUri = chimeMotionUri;
    }

    public void setChimeMotionVolume(int chimeMotionVolume) {
        this.chimeMotionVolume = chimeMotionVolume;
    }

    public void setChimeRingType(int chimeRingType) {
        this.chimeRingType = chimeRingType;
    }

    public void setChimeRingUri(String chimeRingUri) {
        this.chimeRingUri = chimeRingUri;
    }

    public void setChimeRingVolume(int chimeRingVolume) {
        this.chimeRingVolume = chimeRingVolume;
    }

    public void setCloudExpireDate(String cloudExpireDate) {
        this.cloudExpireDate = cloudExpireDate;
    }

    public void setCloudRecordType(String cloudRecordType) {
        this.cloudRecordType = cloudRecordType;
    }

    public void setCloudSaveCycle(String cloudSaveCycle) {
        this.cloudSaveCycle = cloudSaveCycle;
    }

    public void setCloudUploadEnable(int cloudUploadEnable) {
        this.cloudUploadEnable = cloudUploadEnable;
    }

    public void setCryDetEnable(int cryDetEnable) {
        this.cryDetEnable = cryDetEnable;
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setFlightSwitchStatus(int flightSwitchStatus) {
        this.flightSwitchStatus = flightSwitchStatus;
    }

    public void setH265Enable(int h265Enable) {
        this.h265Enable = h265Enable;
    }

    public void setHumanDetDayEnable(int humanDetDayEnable) {
        this.humanDetDayEnable = humanDetDayEnable;
    }

    public void setHumanDetEnable(int humanDetEnable) {
        this.humanDetEnable = humanDetEnable;
    }

    public void setHumanDetNightEnable(int humanDetNightEnable) {
        this.humanDetNightEnable = humanDetNightEnable;
    }

    public void setHumanFrameEnable(int humanFrameEnable) {
        this.humanFrameEnable = humanFrameEnable;
    }

    public void setHumanTrackEnable(int humanTrackEnable) {
        this.humanTrackEnable = humanTrackEnable;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLedEnable(int ledEnable) {
        this.ledEnable = ledEnable;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMechanicalChimeEnable(int mechanicalChimeEnable) {
        this.mechanicalChimeEnable = mechanicalChimeEnable;
    }

    public void setMotionDetEnable(int motionDetEnable) {
        this.motionDetEnable = motionDetEnable;
    }

    public void setMotionDetSensitivity(int motionDetSensitivity) {
        this.motionDetSensitivity = motionDetSensitivity;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public void setOTAUpgradeDownload(int OTAUpgradeDownload) {
        this.OTAUpgradeDownload = OTAUpgradeDownload;
    }

    public void setOTAUpgradeStatus(int OTAUpgradeStatus) {
        this.OTAUpgradeStatus = OTAUpgradeStatus;
    }

    public void setOTAUpgradeTotal(int OTAUpgradeTotal) {
        this.OTAUpgradeTotal = OTAUpgradeTotal;
    }

    public void setOTAUpgradeUpdate(int OTAUpgradeUpdate) {
        this.OTAUpgradeUpdate = OTAUpgradeUpdate;
    }

    public void setOnvifEnable(int onvifEnable) {
        this.onvifEnable = onvifEnable;
    }

    /**
     * Stores the password text exactly as passed; no hashing or masking happens here.
     */
    public void setOnvifPwd(String onvifPwd) {
        this.onvifPwd = onvifPwd;
    }

    public void setOnvifUrl(String onvifUrl) {
        this.onvifUrl = onvifUrl;
    }

    public void setPirDetEnable(int PirDetEnable) {
        this.PirDetEnable = PirDetEnable;
    }

    public void setPirDetSensitivity(int PirDetSensitivity) {
        this.PirDetSensitivity = PirDetSensitivity;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public void setRecordSwitch(int recordSwitch) {
        this.recordSwitch = recordSwitch;
    }

    public void setRotateEnable(int rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void setSdCapacity(String sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public void setSdRecordDuration(int sdRecordDuration) {
        this.sdRecordDuration = sdRecordDuration;
    }

    public void setSdRecordType(int sdRecordType) {
        this.sdRecordType = sdRecordType;
    }

    public void setSdRemainingCapacity(String sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public void setSleepTimeList(String sleepTimeList) {
        this.sleepTimeList = sleepTimeList;
    }

    public void setSleepWifi(String sleepWifi) {
        this.sleepWifi = sleepWifi;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    /**
     * Snooze interval is stored with no unit or lower bound; 0 is both the default and a storable
     * value.
     */
    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public void setSoundDetEnable(int soundDetEnable) {
        this.soundDetEnable = soundDetEnable;
    }

    public void setSoundDetSensitivity(int soundDetSensitivity) {
        this.soundDetSensitivity = soundDetSensitivity;
    }

    public void setSpeakVolume(int speakVolume) {
        this.speakVolume = speakVolume;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWakeAlertTime(String wakeAlertTime) {
        this.wakeAlertTime = wakeAlertTime;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    public void setWirelessChimeEnable(int wirelessChimeEnable) {
        this.wirelessChimeEnable = wirelessChimeEnable;
    }

    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) {
        this.wirelessChimeSelectSong = wirelessChimeSelectSong;
    }

    public void setWirelessChimeSongs(String wirelessChimeSongs) {
        this.wirelessChimeSongs = wirelessChimeSongs;
    }

    /**
     * Keeps any int as given; no volume bounds are enforced here.
     */
    public void setWirelessChimeVolume(int wirelessChimeVolume) {
        this.wirelessChimeVolume = wirelessChimeVolume;
    }
}
