/*
 * Holds one device's settings and status readings as a single serializable bean. Each private or
 * package-private field has a plain getter and setter, and a few nested parameter objects are
 * exposed as public fields. Every accessor only reads or writes its one field: nothing is
 * validated, converted, copied or announced, so the code that fills the object decides what each
 * value means. Most on/off settings are ints rather than booleans, and several schedules and lists
 * are kept as single strings that nothing in this class parses. Fields that are never set read as
 * Java defaults (0, false, null), except those with explicit initial values.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class name, interfaces, fields and non-private methods. Adding, removing or renaming any member
 * changes that value, and a stream written before the change then fails to read back with
 * InvalidClassException. Default serialization writes every non-transient instance field,
 * including the public nested objects. Their classes must therefore be serializable too, or
 * writeObject throws NotSerializableException once such a field is non-null.
 */
public class DeviceParams implements Serializable {
    private String snNum;
    private String userId;
    /**
     * These detection switches are ints, not booleans. No setter limits them to 0 and 1, so any
     * int passed in, such as 2 or -1, is stored and read back unchanged.
     */
    private int motionDetEnable;
    private int cryDetEnable;
    private int humanDetEnable;
    /**
     * Sensitivity and level values are not clamped. setMotionDetSensitivity(7) and
     * setHumanDetLevel(-3) are both kept exactly as given.
     */
    private int motionDetSensitivity;
    private int humanDetLevel;
    private int humanDetDayEnable;
    private int humanDetNightEnable;
    private int ledEnable;
    /**
     * Both cloud values are Strings, while the nearby cloud switches are ints. Nothing here
     * converts between the two forms or checks their contents.
     */
    private String cloudRecordType;
    private String cloudSaveCycle;
    private int cloudUploadEnable;
    private int cloudEnable;
    private int powerProtectionEnable;
    private int powerProtection;
    private int removeProtectEnable;
    private int speakVolume;
    private int microphone;
    private int speaker;
    private int comDeviceVolume;
    private int antiJamming;
    private String firmwareVersion;
    private String platformCode;
    private String firmwareCode;
    /**
     * Snake_case name with matching accessors getRec_audio_en and setRec_audio_en. JavaBeans
     * introspection therefore reports the property as "rec_audio_en", the same as the field name.
     */
    private int rec_audio_en;
    private String bellPhone;
    private int jingleVolume;
    private int musicVolume;
    /**
     * Stored as text. The class does no date parsing, so any ordering or expiry check is left to
     * the caller.
     */
    private String cloudExpireDate;
    private String chimeRingUri;
    private String chimeMotionUri;
    private int chimeRingType;
    private int chimeRingVolume;
    private int chimeMotionVolume;
    private int rgbLightSwitch;
    private int rgbLightTimingEnable;
    private String rgbLightTimingFrom;
    private String rgbLightTimingTo;
    private int rgbLightMode;
    private String rgbLightColor;
    private int lightSoundSelectSong;
    private int fullColorMode;
    private int smartDetSensitivity;
    private int mechanicalChimeEnable;
    private int timeFormatEnable;
    /**
     * These two fields have no access modifier, so any class in com.fenrofen.sdk.bean can read or
     * write them directly, bypassing isMonitorTimeSwitch and setMonitorTime. Both routes touch the
     * same storage.
     */
    boolean monitorTimeSwitch;
    String monitorTime;

    private int relayEnable;
    private int antiflicker;
    private int dayNightMode;
    private int mirrorEnable;
    private int auto_update;
    private String wakeAlertTime;
    private int snoozeInterval;
    private int abnormalNoiseEnable;
    /**
     * The flag and the password string are independent fields. Setting one leaves the other
     * untouched, so a non-null password can sit beside a false flag.
     */
    boolean powerUpPasswordEnable;
    String powerUpPassword;
    /**
     * soundSwitchData (int) and soundSwitch (boolean) are separate fields with separate accessors.
     * Writing one never updates the other.
     */
    int soundSwitchData;
    boolean soundSwitch;

    private int whistleTime;
    private int workMode;

    private int soundLightEnable;
    private int soundLightType;
    /**
     * The alarm plan list is held as one String. No splitting or parsing happens here.
     */
    private String soundLightAlarmPlanList;

    private String sdCapacity;
    private String sdRemainingCapacity;
    private int sdRecordEnable;
    private int sdRecordType;
    private int sdRecordDuration;
    private int sleepMode;
    /**
     * Time lists are single Strings, like the other plan and list fields in this class. Callers
     * own their format.
     */
    private String sleepTimeList;

    private String patrolTimeList;
    private String sleepWifi;
    private String videoPwd;
    private String deviceImei;
    private String deviceKey;
    private String deviceModel;
    private String deviceIccid;
    private String deviceTimeZone;
    private int deviceOnlineTime;
    private String gateway;
    private String ip;
    private String mac;
    private String mask;
    private String wifiName;
    /**
     * No 0-to-100 clamp is applied. setBatteryPercent(150) stores 150.
     */
    private int wifiStrength;
    private int batteryPercent;
    private int batteryRemaining;
    private int humidity;
    private int temperature;
    /**
     * Package-private, so it can also be written directly by classes in the same package, not only
     * through setInfraredLight.
     */
    int infraredLight;
    private String onvifPwd;
    private String onvifUrl;
    private String smartDetDeploymentTime;
    private int support_version;
    /**
     * Starts at -1 instead of the int default 0. A fresh instance returns -1 from getChargeStatus
     * but 0 from getBatteryPercent, which lets a reader tell "never assigned" from a stored 0, as
     * long as no caller stores -1 itself.
     */
    private int chargeStatus = -1;
    /**
     * Public with no initializer, so it stays null until someone assigns it directly; there is no
     * accessor. Code that dereferences it on a fresh instance needs a null check.
     */
    public RoiInfo roiInfo;
    /**
     * Created with every DeviceParams, so it is non-null unless code assigns null to this public
     * field. Because it is public, callers can also replace the whole object rather than mutate
     * it.
     */
    public FlightParams flightParams = new FlightParams();

    private int sdStatus;

    private int uploadVideo;
    /**
     * Package-private String. It has accessors further down but can also be written directly by
     * classes in the same package.
     */
    String syncTime;
    /**
     * Starts as an empty list. The getter hands out this same list object, so adding to the
     * returned list changes this bean. The setter swaps in the caller's reference and also accepts
     * null, after which the getter returns null. The class never keeps wirelessChimeSongs in step
     * with this list.
     */
    private ArrayList<String> wirelessChimeSongList = new ArrayList<>();
    private String wirelessChimeSongs;
    /**
     * The selected wireless chime song is a String, while lightSoundSelectSong is an int. Each has
     * its own accessors and nothing links the two.
     */
    private String wirelessChimeSelectSong;
    private int wirelessChimeVolume;
    private int wirelessChimeRepeat;
    private int wirelessChimeEnable;

    public int getLightSoundSelectSong() {
        return lightSoundSelectSong;
    }

    public void setLightSoundSelectSong(int lightSoundSelectSong) {
        this.lightSoundSelectSong = lightSoundSelectSong;
    }

    public int getFullColorMode() {
        return fullColorMode;
    }

    public void setFullColorMode(int fullColorMode) {
        this.fullColorMode = fullColorMode;
    }

    /**
     * Reads osdEnable, which is declared further down. Java lets methods use fields declared
     * later; declaration order only matters between field initializers.
     */
    public boolean isOsdEnable() {
        return osdEnable;
    }

    public void setOsdEnable(boolean osdEnable) {
        this.osdEnable = osdEnable;
    }

    public int getSoundSwitchData() {
        return soundSwitchData;
    }

    public void setSoundSwitchData(int soundSwitchData) {
        this.soundSwitchData = soundSwitchData;
    }

    public boolean isSoundSwitch() {
        return soundSwitch;
    }

    public void setSoundSwitch(boolean soundSwitch) {
        this.soundSwitch = soundSwitch;
    }

    /**
     * Package-private String that combines account and password in one value. Its accessors pass
     * it through unchanged and nothing here splits it.
     */
    String wifiAccountAndPassword;

    public String getWifiAccountAndPassword() {
        return wifiAccountAndPassword;
    }

    public void setWifiAccountAndPassword(String wifiAccountAndPassword) {
        this.wifiAccountAndPassword = wifiAccountAndPassword;
    }

    boolean osdEnable;

    public int getLogoSwitch() {
        return logoSwitch;
    }

    public void setLogoSwitch(int logoSwitch) {
        this.logoSwitch = logoSwitch;
    }

    private int logoSwitch;
    /**
     * Plain int with pass-through accessors. Nothing here sets it from a clock.
     */
    private int lastCheckTime;

    public int getPirTriggerInterval() {
        return pirTriggerInterval;
    }

    public void setPirTriggerInterval(int pirTriggerInterval) {
        this.pirTriggerInterval = pirTriggerInterval;
    }

    /**
     * Package-private int, declared after its accessors. It reads as 0 until set.
     */
    int pirTriggerInterval;

    public int getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(int lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    /**
     * An int whose name starts with "is", so its accessors are getIsTimeZoneAuto and
     * setIsTimeZoneAuto. Under JavaBeans rules the property is "isTimeZoneAuto". Only boolean
     * properties use the "is" read-method form, so this remains a get-style property.
     */
    private int isTimeZoneAuto;

    private int remoteAwakeAvailable;

    public int getRemoteAwakeAvailable() {
        return remoteAwakeAvailable;
    }

    public void setRemoteAwakeAvailable(int remoteAwakeAvailable) {
        this.remoteAwakeAvailable = remoteAwakeAvailable;
    }

    public int getIsTimeZoneAuto() {
        return isTimeZoneAuto;
    }

    public void setIsTimeZoneAuto(int isTimeZoneAuto) {
        this.isTimeZoneAuto = isTimeZoneAuto;
    }

    /**
     * timeZoneTime, timeZone and deviceTimeZone are three separate Strings. None is derived from
     * another, so updating one leaves the others stale.
     */
    public String getTimeZoneTime() {
        return timeZoneTime;
    }

    public void setTimeZoneTime(String timeZoneTime) {
        this.timeZoneTime = timeZoneTime;
    }

    private String timeZoneTime;

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    /**
     * Declared after its accessors. As an int it reads as 0 until set.
     */
    private int netMode;

    public int getUploadVideo() {
        return uploadVideo;
    }

    public void setUploadVideo(int uploadVideo) {
        this.uploadVideo = uploadVideo;
    }
    public int getRgbLightMode() {
        return rgbLightMode;
    }

    public void setRgbLightMode(int rgbLightMode) {
        this.rgbLightMode = rgbLightMode;
    }

    /**
     * The color is stored as the given text, with no parsing or format check.
     */
    public String getRgbLightColor() {
        return rgbLightColor;
    }

    public void setRgbLightColor(String rgbLightColor) {
        this.rgbLightColor = rgbLightColor;
    }

    /**
     * firmwareCode and firmwareVersion are independent Strings. Setting one does not affect the
     * other.
     */
    public String getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Returns the stored value, or null if setSnNum was never called.
     */
    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMotionDetEnable() {
        return motionDetEnable;
    }

    public void setMotionDetEnable(int motionDetEnable) {
        this.motionDetEnable = motionDetEnable;
    }

    public int getCryDetEnable() {
        return cryDetEnable;
    }

    public void setCryDetEnable(int cryDetEnable) {
        this.cryDetEnable = cryDetEnable;
    }

    public int getHumanDetEnable() {
        return humanDetEnable;
    }

    public void setHumanDetEnable(int humanDetEnable) {
        this.humanDetEnable = humanDetEnable;
    }

    public int getMotionDetSensitivity() {
        return motionDetSensitivity;
    }

    public void setMotionDetSensitivity(int motionDetSensitivity) {
        this.motionDetSensitivity = motionDetSensitivity;
    }

    public int getHumanDetLevel() {
        return humanDetLevel;
    }

    public void setHumanDetLevel(int humanDetLevel) {
        this.humanDetLevel = humanDetLevel;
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

    public int getLedEnable() {
        return ledEnable;
    }

    public void setLedEnable(int ledEnable) {
        this.ledEnable = ledEnable;
    }

    public String getCloudRecordType() {
        return cloudRecordType;
    }

    public void setCloudRecordType(String cloudRecordType) {
        this.cloudRecordType = cloudRecordType;
    }

    public String getCloudSaveCycle() {
        return cloudSaveCycle;
    }

    public void setCloudSaveCycle(String cloudSaveCycle) {
        this.cloudSaveCycle = cloudSaveCycle;
    }

    public int getCloudUploadEnable() {
        return cloudUploadEnable;
    }

    public void setCloudUploadEnable(int cloudUploadEnable) {
        this.cloudUploadEnable = cloudUploadEnable;
    }

    public int getCloudEnable() {
        return cloudEnable;
    }

    public void setCloudEnable(int cloudEnable) {
        this.cloudEnable = cloudEnable;
    }

    public int getPowerProtectionEnable() {
        return powerProtectionEnable;
    }

    public void setPowerProtectionEnable(int powerProtectionEnable) {
        this.powerProtectionEnable = powerProtectionEnable;
    }

    public int getPowerProtection() {
        return powerProtection;
    }

    public void setPowerProtection(int powerProtection) {
        this.powerProtection = powerProtection;
    }

    public int getRemoveProtectEnable() {
        return removeProtectEnable;
    }

    public void setRemoveProtectEnable(int removeProtectEnable) {
        this.removeProtectEnable = removeProtectEnable;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getRec_audio_en() {
        return rec_audio_en;
    }

    public void setRec_audio_en(int rec_audio_en) {
        this.rec_audio_en = rec_audio_en;
    }

    public String getBellPhone() {
        return bellPhone;
    }

    public void setBellPhone(String bellPhone) {
        this.bellPhone = bellPhone;
    }

    public int getJingleVolume() {
        return jingleVolume;
    }

    public void setJingleVolume(int jingleVolume) {
        this.jingleVolume = jingleVolume;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    public String getCloudExpireDate() {
        return cloudExpireDate;
    }

    public void setCloudExpireDate(String cloudExpireDate) {
        this.cloudExpireDate = cloudExpireDate;
    }

    public String getChimeRingUri() {
        return chimeRingUri;
    }

    public void setChimeRingUri(String chimeRingUri) {
        this.chimeRingUri = chimeRingUri;
    }

    public String getChimeMotionUri() {
        return chimeMotionUri;
    }

    public void setChimeMotionUri(String chimeMotionUri) {
        this.chimeMotionUri = chimeMotionUri;
    }

    public int getChimeRingType() {
        return chimeRingType;
    }

    public void setChimeRingType(int chimeRingType) {
        this.chimeRingType = chimeRingType;
    }

    public int getChimeRingVolume() {
        return chimeRingVolume;
    }

    public void setChimeRingVolume(int chimeRingVolume) {
        this.chimeRingVolume = chimeRingVolume;
    }

    public int getChimeMotionVolume() {
        return chimeMotionVolume;
    }

    public void setChimeMotionVolume(int chimeMotionVolume) {
        this.chimeMotionVolume = chimeMotionVolume;
    }

    public int getRgbLightSwitch() {
        return rgbLightSwitch;
    }

    public void setRgbLightSwitch(int rgbLightSwitch) {
        this.rgbLightSwitch = rgbLightSwitch;
    }

    public int getRelayEnable() {
        return relayEnable;
    }

    public void setRelayEnable(int relayEnable) {
        this.relayEnable = relayEnable;
    }

    public int getAntiflicker() {
        return antiflicker;
    }

    public void setAntiflicker(int antiflicker) {
        this.antiflicker = antiflicker;
    }

    public int getMirrorEnable() {
        return mirrorEnable;
    }

    public void setMirrorEnable(int mirrorEnable) {
        this.mirrorEnable = mirrorEnable;
    }

    public String getWakeAlertTime() {
        return wakeAlertTime;
    }

    public void setWakeAlertTime(String wakeAlertTime) {
        this.wakeAlertTime = wakeAlertTime;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public int getAbnormalNoiseEnable() {
        return abnormalNoiseEnable;
    }

    public void setAbnormalNoiseEnable(int abnormalNoiseEnable) {
        this.abnormalNoiseEnable = abnormalNoiseEnable;
    }

    public int getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(int dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    /**
     * A boolean property, so its read method uses the "is" form. JavaBeans introspection names it
     * "haveSensor".
     */
    public boolean isHaveSensor() {
        return haveSensor;
    }

    public void setHaveSensor(boolean haveSensor) {
        this.haveSensor = haveSensor;
    }

    /**
     * Private boolean that defaults to false until setHaveSensor is called.
     */
    private boolean haveSensor;

    public int getRgbLightTimingEnable() {
        return rgbLightTimingEnable;
    }

    public void setRgbLightTimingEnable(int rgbLightTimingEnable) {
        this.rgbLightTimingEnable = rgbLightTimingEnable;
    }

    /**
     * Start and end times are separate Strings. Nothing here checks their format or that the start
     * comes before the end.
     */
    public String getRgbLightTimingFrom() {
        return rgbLightTimingFrom;
    }

    public void setRgbLightTimingFrom(String rgbLightTimingFrom) {
        this.rgbLightTimingFrom = rgbLightTimingFrom;
    }

    public String getRgbLightTimingTo() {
        return rgbLightTimingTo;
    }

    public void setRgbLightTimingTo(String rgbLightTimingTo) {
        this.rgbLightTimingTo = rgbLightTimingTo;
    }

    public int getSmartDetSensitivity() {
        return smartDetSensitivity;
    }

    public void setSmartDetSensitivity(int smartDetSensitivity) {
        this.smartDetSensitivity = smartDetSensitivity;
    }

    public int getMechanicalChimeEnable() {
        return mechanicalChimeEnable;
    }

    public void setMechanicalChimeEnable(int mechanicalChimeEnable) {
        this.mechanicalChimeEnable = mechanicalChimeEnable;
    }

    public int getWhistleTime() {
        return whistleTime;
    }

    public void setWhistleTime(int whistleTime) {
        this.whistleTime = whistleTime;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    /**
     * SD capacities are Strings, while the SD record settings below are ints. Numeric comparisons
     * need the caller to convert first.
     */
    public String getSdCapacity() {
        return sdCapacity;
    }

    public void setSdCapacity(String sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public String getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public void setSdRemainingCapacity(String sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }

    public int getSdRecordEnable() {
        return sdRecordEnable;
    }

    public void setSdRecordEnable(int sdRecordEnable) {
        this.sdRecordEnable = sdRecordEnable;
    }

    public int getSdRecordType() {
        return sdRecordType;
    }

    public void setSdRecordType(int sdRecordType) {
        this.sdRecordType = sdRecordType;
    }

    public int getSdRecordDuration() {
        return sdRecordDuration;
    }

    public void setSdRecordDuration(int sdRecordDuration) {
        this.sdRecordDuration = sdRecordDuration;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public String getSleepTimeList() {
        return sleepTimeList;
    }

    public void setSleepTimeList(String sleepTimeList) {
        this.sleepTimeList = sleepTimeList;
    }

    public String getPatrolTimeList() {
        return patrolTimeList;
    }

    public void setPatrolTimeList(String patrolTimeList) {
        this.patrolTimeList = patrolTimeList;
    }

    public String getSleepWifi() {
        return sleepWifi;
    }

    public void setSleepWifi(String sleepWifi) {
        this.sleepWifi = sleepWifi;
    }

    public String getVideoPwd() {
        return videoPwd;
    }

    public void setVideoPwd(String videoPwd) {
        this.videoPwd = videoPwd;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public int getDeviceOnlineTime() {
        return deviceOnlineTime;
    }

    public void setDeviceOnlineTime(int deviceOnlineTime) {
        this.deviceOnlineTime = deviceOnlineTime;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getDeviceIccid() {
        return deviceIccid;
    }

    public void setDeviceIccid(String deviceIccid) {
        this.deviceIccid = deviceIccid;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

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

    public int getSpeakVolume() {
        return speakVolume;
    }

    public void setSpeakVolume(int speakVolume) {
        this.speakVolume = speakVolume;
    }

    public int getMicrophone() {
        return microphone;
    }

    public void setMicrophone(int microphone) {
        this.microphone = microphone;
    }

    public int getSpeaker() {
        return speaker;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    public int getComDeviceVolume() {
        return comDeviceVolume;
    }

    public void setComDeviceVolume(int comDeviceVolume) {
        this.comDeviceVolume = comDeviceVolume;
    }

    public int getAntiJamming() {
        return antiJamming;
    }

    public void setAntiJamming(int antiJamming) {
        this.antiJamming = antiJamming;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the package-private infraredLight field declared near the other status readings.
     */
    public int getInfraredLight() {
        return infraredLight;
    }

    public void setInfraredLight(int infraredLight) {
        this.infraredLight = infraredLight;
    }

    public String getOnvifPwd() {
        return onvifPwd;
    }

    public void setOnvifPwd(String onvifPwd) {
        this.onvifPwd = onvifPwd;
    }

    public String getOnvifUrl() {
        return onvifUrl;
    }

    public void setOnvifUrl(String onvifUrl) {
        this.onvifUrl = onvifUrl;
    }

    public String getSmartDetDeploymentTime() {
        return smartDetDeploymentTime;
    }

    public void setSmartDetDeploymentTime(String smartDetDeploymentTime) {
        this.smartDetDeploymentTime = smartDetDeploymentTime;
    }

    public int getSupport_version() {
        return support_version;
    }

    public void setSupport_version(int support_version) {
        this.support_version = support_version;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    /**
     * Reads powerType, declared just below with initial value -1. A fresh instance returns -1
     * here, not 0.
     */
    public int getPowerType() {
        return powerType;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    /**
     * Initialized to -1, like chargeStatus. A stored 0 therefore differs from "never set".
     */
    private int powerType = -1;

    /**
     * timingShot is an int, while timingShotSwitch below is a separate boolean. Neither setter
     * touches the other field.
     */
    int timingShot;

    public int getRecordResolution() {
        return recordResolution;
    }

    public void setRecordResolution(int recordResolution) {
        this.recordResolution = recordResolution;
    }

    /**
     * Package-private int, readable through getRecordResolution or directly within the package.
     */
    int recordResolution;

    /**
     * These shot and Wi-Fi duration fields are package-private with public accessors further down.
     * All default to 0.
     */
    int shotType;
    int shotResolution;
    int shotNum;
    int turnOffWifiDuration;

    boolean timingShotSwitch;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    private String timeZone;

    public int getHumanTrackEnable() {
        return humanTrackEnable;
    }

    public void setHumanTrackEnable(int humanTrackEnable) {
        this.humanTrackEnable = humanTrackEnable;
    }

    private int humanTrackEnable;

    /**
     * Both hunting values are package-private ints. As with the other int settings, no range is
     * enforced.
     */
    int huntingRecordDuration;
    int huntingDoublePir;

    public int getHuntingDoublePir() {
        return huntingDoublePir;
    }

    public void setHuntingDoublePir(int huntingDoublePir) {
        this.huntingDoublePir = huntingDoublePir;
    }

    public int getHuntingRecordDuration() {
        return huntingRecordDuration;
    }

    public void setHuntingRecordDuration(int huntingRecordDuration) {
        this.huntingRecordDuration = huntingRecordDuration;
    }

    public int getSoundLightEnable() {
        return soundLightEnable;
    }

    public void setSoundLightEnable(int soundLightEnable) {
        this.soundLightEnable = soundLightEnable;
    }

    public int getSoundLightType() {
        return soundLightType;
    }

    public void setSoundLightType(int soundLightType) {
        this.soundLightType = soundLightType;
    }

    public String getSoundLightAlarmPlanList() {
        return soundLightAlarmPlanList;
    }

    public void setSoundLightAlarmPlanList(String soundLightAlarmPlanList) {
        this.soundLightAlarmPlanList = soundLightAlarmPlanList;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    int language;

    /**
     * Accessors getH265Enable and setH265Enable give the JavaBeans property name "h265Enable",
     * matching the field.
     */
    private int h265Enable;

    public int getH265Enable() {
        return h265Enable;
    }

    public void setH265Enable(int h265Enable) {
        this.h265Enable = h265Enable;
    }

    public int getShotType() {
        return shotType;
    }

    public void setShotType(int shotType) {
        this.shotType = shotType;
    }

    public int getShotResolution() {
        return shotResolution;
    }

    public void setShotResolution(int shotResolution) {
        this.shotResolution = shotResolution;
    }

    public int getShotNum() {
        return shotNum;
    }

    public void setShotNum(int shotNum) {
        this.shotNum = shotNum;
    }

    public int getTurnOffWifiDuration() {
        return turnOffWifiDuration;
    }

    public void setTurnOffWifiDuration(int turnOffWifiDuration) {
        this.turnOffWifiDuration = turnOffWifiDuration;
    }

    public boolean isTimingShotSwitch() {
        return timingShotSwitch;
    }

    public void setTimingShotSwitch(boolean timingShotSwitch) {
        this.timingShotSwitch = timingShotSwitch;
    }

    public int getTimingShot() {
        return timingShot;
    }

    public void setTimingShot(int timingShot) {
        this.timingShot = timingShot;
    }

    public int getAllowedBeDiscovered() {
        return allowedBeDiscovered;
    }

    public void setAllowedBeDiscovered(int allowedBeDiscovered) {
        this.allowedBeDiscovered = allowedBeDiscovered;
    }

    /**
     * Declared after its accessors, with default 0.
     */
    private int allowedBeDiscovered;

    public boolean isPowerUpPasswordEnable() {
        return powerUpPasswordEnable;
    }

    public void setPowerUpPasswordEnable(boolean powerUpPasswordEnable) {
        this.powerUpPasswordEnable = powerUpPasswordEnable;
    }

    public String getPowerUpPassword() {
        return powerUpPassword;
    }

    public void setPowerUpPassword(String powerUpPassword) {
        this.powerUpPassword = powerUpPassword;
    }

    /**
     * Package-private boolean, default false, with an "is"-style getter below.
     */
    boolean bleSwitch;

    public boolean isBleSwitch() {
        return bleSwitch;
    }

    public void setBleSwitch(boolean bleSwitch) {
        this.bleSwitch = bleSwitch;
    }

    public boolean isKeyVoiceSwitch() {
        return keyVoiceSwitch;
    }

    public void setKeyVoiceSwitch(boolean keyVoiceSwitch) {
        this.keyVoiceSwitch = keyVoiceSwitch;
    }

    boolean keyVoiceSwitch;


    public int getSdStatus() {
        return sdStatus;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Returns the live list, not a copy. Callers that only want to read it should not modify it.
     */
    public ArrayList<String> getWirelessChimeSongList() {
        return wirelessChimeSongList;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * through this bean.
     */
    public void setWirelessChimeSongList(ArrayList<String> wirelessChimeSongList) {
        this.wirelessChimeSongList = wirelessChimeSongList;
    }

    public String getWirelessChimeSongs() {
        return wirelessChimeSongs;
    }

    public void setWirelessChimeSongs(String wirelessChimeSongs) {
        this.wirelessChimeSongs = wirelessChimeSongs;
    }

    public String getWirelessChimeSelectSong() {
        return wirelessChimeSelectSong;
    }

    public void setWirelessChimeSelectSong(String wirelessChimeSelectSong) {
        this.wirelessChimeSelectSong = wirelessChimeSelectSong;
    }

    public int getWirelessChimeVolume() {
        return wirelessChimeVolume;
    }

    public void setWirelessChimeVolume(int wirelessChimeVolume) {
        this.wirelessChimeVolume = wirelessChimeVolume;
    }

    public int getWirelessChimeRepeat() {
        return wirelessChimeRepeat;
    }

    public void setWirelessChimeRepeat(int wirelessChimeRepeat) {
        this.wirelessChimeRepeat = wirelessChimeRepeat;
    }

    public int getWirelessChimeEnable() {
        return wirelessChimeEnable;
    }

    public void setWirelessChimeEnable(int wirelessChimeEnable) {
        this.wirelessChimeEnable = wirelessChimeEnable;
    }

    public boolean isPictureReversalSwitch() {
        return pictureReversalSwitch;
    }

    public void setPictureReversalSwitch(boolean pictureReversalSwitch) {
        this.pictureReversalSwitch = pictureReversalSwitch;
    }

    boolean pictureReversalSwitch;

    /**
     * Only holds a flag. Setting it to true runs no action in this class.
     */
    public boolean isRestoreFactory() {
        return restoreFactory;
    }

    public void setRestoreFactory(boolean restoreFactory) {
        this.restoreFactory = restoreFactory;
    }

    boolean restoreFactory;

    /**
     * Snake_case accessor for the auto_update int. Introspection yields the property name
     * "auto_update".
     */
    public int getAuto_update() {
        return auto_update;
    }

    public void setAuto_update(int auto_update) {
        this.auto_update = auto_update;
    }

    public boolean isMonitorTimeSwitch() {
        return monitorTimeSwitch;
    }

    public void setMonitorTimeSwitch(boolean monitorTimeSwitch) {
        this.monitorTimeSwitch = monitorTimeSwitch;
    }

    public String getMonitorTime() {
        return monitorTime;
    }

    public void setMonitorTime(String monitorTime) {
        this.monitorTime = monitorTime;
    }

    public int getPetTrowSound() {
        return petTrowSound;
    }

    public void setPetTrowSound(int petTrowSound) {
        this.petTrowSound = petTrowSound;
    }

    /**
     * Private int declared after its accessors, default 0.
     */
    private int petTrowSound;

    public String getAlarmPlanList() {
        return alarmPlanList;
    }

    public void setAlarmPlanList(String alarmPlanList) {
        this.alarmPlanList = alarmPlanList;
    }

    /**
     * One more plan list kept as a single String, separate from soundLightAlarmPlanList,
     * chimePlanList and petFeedPlanList.
     */
    private String alarmPlanList;

    public int getSmartDetPetEnable() {
        return smartDetPetEnable;
    }

    public void setSmartDetPetEnable(int smartDetPetEnable) {
        this.smartDetPetEnable = smartDetPetEnable;
    }

    public int getSmartDetPackageEnable() {
        return smartDetPackageEnable;
    }
    public void setSmartDetPackageEnable(int smartDetPackageEnable) {
        this.smartDetPackageEnable = smartDetPackageEnable;
    }

    public int getSmartDetPersonEnable() {
        return smartDetPersonEnable;
    }
    public void setSmartDetPersonEnable(int smartDetPersonEnable) {
        this.smartDetPersonEnable = smartDetPersonEnable;
    }

    public int getSmartDetCarEnable() {
        return smartDetCarEnable;
    }

    public void setSmartDetCarEnable(int smartDetCarEnable) {
        this.smartDetCarEnable = smartDetCarEnable;
    }

    /**
     * These per-type flags are independent ints. Setting smartDetEnable or smartDetFrameEnable to
     * 0 does not clear them, and the class combines none of them.
     */
    private int smartDetCarEnable;
    private int smartDetPersonEnable;
    private int smartDetPackageEnable;
    private int smartDetPetEnable;

    /**
     * Package-private String beside the per-type int flags. Nothing keeps it consistent with them.
     */
    String aiSmartDetect;
    private String chimePlanList;

    public String getAiSmartDetect() {
        return aiSmartDetect;
    }

    public void setAiSmartDetect(String aiSmartDetect) {
        this.aiSmartDetect = aiSmartDetect;
    }

    public String getChimePlanList() {
        return chimePlanList;
    }

    public void setChimePlanList(String chimePlanList) {
        this.chimePlanList = chimePlanList;
    }

    private String petFeedPlanList;
    private String petSoundSetting;

    public String getPetFeedPlanList() {
        return petFeedPlanList;
    }

    public void setPetFeedPlanList(String petFeedPlanList) {
        this.petFeedPlanList = petFeedPlanList;
    }

    public String getPetSoundSetting() {
        return petSoundSetting;
    }

    public void setPetSoundSetting(String petSoundSetting) {
        this.petSoundSetting = petSoundSetting;
    }

    /**
     * homekitEnable and onvifEnable are plain ints. onvifEnable is not tied to onvifUrl or
     * onvifPwd, so either can be set without the other.
     */
    private int homekitEnable;

    public int getHomekitEnable() {
        return homekitEnable;
    }

    public void setHomekitEnable(int homekitEnable) {
        this.homekitEnable = homekitEnable;
    }

    public int getOnvifEnable() {
        return onvifEnable;
    }

    public void setOnvifEnable(int onvifEnable) {
        this.onvifEnable = onvifEnable;
    }

    private int onvifEnable;

    public int getTimeFormatEnable() {
        return timeFormatEnable;
    }

    public void setTimeFormatEnable(int timeFormatEnable) {
        this.timeFormatEnable = timeFormatEnable;
    }

    private int smartDetEnable;

    public int getSmartDetEnable() {
        return smartDetEnable;
    }

    public void setSmartDetEnable(int smartDetEnable) {
        this.smartDetEnable = smartDetEnable;
    }

    public int getSmartDetFrameEnable() {
        return smartDetFrameEnable;
    }

    public void setSmartDetFrameEnable(int smartDetFrameEnable) {
        this.smartDetFrameEnable = smartDetFrameEnable;
    }

    private int smartDetFrameEnable;

    public int getPirDetEnable() {
        return PirDetEnable;
    }

    /**
     * The setter assigns without "this." because Java names are case-sensitive: the parameter
     * pirDetEnable does not shadow the field PirDetEnable. If the parameter were renamed to
     * PirDetEnable, the line would assign the parameter to itself and leave the field unchanged.
     */
    public void setPirDetEnable(int pirDetEnable) {
        PirDetEnable = pirDetEnable;
    }

    public int getPirDetLevel() {
        return PirDetLevel;
    }

    public void setPirDetLevel(int pirDetLevel) {
        PirDetLevel = pirDetLevel;
    }

    public int getPirDetSensitivity() {
        return PirDetSensitivity;
    }

    public void setPirDetSensitivity(int pirDetSensitivity) {
        PirDetSensitivity = pirDetSensitivity;
    }

    /**
     * JavaBeans introspection keeps a name whose first two letters are capitals as is.
     * getOTAUpgradeTotal therefore maps to the property "OTAUpgradeTotal", not "oTAUpgradeTotal".
     */
    public int getOTAUpgradeTotal() {
        return OTAUpgradeTotal;
    }

    public void setOTAUpgradeTotal(int OTAUpgradeTotal) {
        this.OTAUpgradeTotal = OTAUpgradeTotal;
    }

    public int getOTAUpgradeDownload() {
        return OTAUpgradeDownload;
    }

    public void setOTAUpgradeDownload(int OTAUpgradeDownload) {
        this.OTAUpgradeDownload = OTAUpgradeDownload;
    }

    public int getOTAUpgradeUpdate() {
        return OTAUpgradeUpdate;
    }

    public void setOTAUpgradeUpdate(int OTAUpgradeUpdate) {
        this.OTAUpgradeUpdate = OTAUpgradeUpdate;
    }

    public int getOTAUpgradeStatus() {
        return OTAUpgradeStatus;
    }

    public void setOTAUpgradeStatus(int OTAUpgradeStatus) {
        this.OTAUpgradeStatus = OTAUpgradeStatus;
    }

    /**
     * These fields start with a capital letter. Tools that bind by field name see "PirDetEnable",
     * while accessor-based introspection of getPirDetEnable sees "pirDetEnable". Renaming either
     * the field or the accessor changes only one of those views.
     */
    private int PirDetEnable;
    private int PirDetLevel;
    private int PirDetSensitivity;
    /**
     * Nothing relates the OTA counters to each other. Any ratio a caller derives from
     * OTAUpgradeDownload and OTAUpgradeTotal must handle a total of 0, which is the default.
     */
    private int OTAUpgradeTotal;
    private int OTAUpgradeDownload;
    private int OTAUpgradeUpdate;
    private int OTAUpgradeStatus;

    public int getFaceRecognitionEnable() {
        return faceRecognitionEnable;
    }

    public void setFaceRecognitionEnable(int faceRecognitionEnable) {
        this.faceRecognitionEnable = faceRecognitionEnable;
    }

    private int faceRecognitionEnable;
    public int getAllAlarmsEnable() {
        return allAlarmsEnable;
    }

    public void setAllAlarmsEnable(int allAlarmsEnable) {
        this.allAlarmsEnable = allAlarmsEnable;
    }

    /**
     * A separate int. Setting it does not change the individual detection or alarm switches in
     * this class.
     */
    private int allAlarmsEnable;

    public int getHumanFrameEnable() {
        return humanFrameEnable;
    }
    public void setHumanFrameEnable(int humanFrameEnable) {
        this.humanFrameEnable = humanFrameEnable;
    }

    /**
     * Private int declared after its accessors. It is separate from smartDetFrameEnable.
     */
    private int humanFrameEnable;

    private String tp;

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public int getSoundDetSensitivity() {
        return soundDetSensitivity;
    }

    public void setSoundDetSensitivity(int soundDetSensitivity) {
        this.soundDetSensitivity = soundDetSensitivity;
    }

    public int getSoundDetEnable() {
        return soundDetEnable;
    }

    public void setSoundDetEnable(int soundDetEnable) {
        this.soundDetEnable = soundDetEnable;
    }

    /**
     * Both sound detection fields are plain ints with default 0. Neither setter checks the other
     * value.
     */
    private int soundDetEnable;
    private int soundDetSensitivity;

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getDoublePirStatus() {
        return doublePirStatus;
    }

    public void setDoublePirStatus(int doublePirStatus) {
        this.doublePirStatus = doublePirStatus;
    }

    /**
     * frameRate is package-private while doublePirStatus is private. Both have public accessors
     * just above.
     */
    int frameRate;
    private int doublePirStatus;

    /**
     * Uses the same capitalized-field pattern as the PirDet accessors. The setter's lower-case
     * parameter is distinct from the field PlugLowPowerMode, so the bare assignment writes the
     * field.
     */
    public int getPlugLowPowerMode() {
        return PlugLowPowerMode;
    }

    public void setPlugLowPowerMode(int plugLowPowerMode) {
        PlugLowPowerMode = plugLowPowerMode;
    }

    /**
     * polygonRoi is a String, separate from the public roiInfo object. The class keeps no link
     * between the two forms.
     */
    public String getPolygonRoi() {
        return polygonRoi;
    }

    public void setPolygonRoi(String polygonRoi) {
        this.polygonRoi = polygonRoi;
    }

    public String getPolygonPrivacy() {
        return polygonPrivacy;
    }

    public void setPolygonPrivacy(String polygonPrivacy) {
        this.polygonPrivacy = polygonPrivacy;
    }

    private int PlugLowPowerMode;
    private String polygonPrivacy;
    private String polygonRoi;

    /**
     * The field AlarmFrequency is capitalized while the setter parameter is not. As with
     * PlugLowPowerMode, the bare assignment targets the field.
     */
    public int getAlarmFrequency() {
        return AlarmFrequency;
    }
    public void setAlarmFrequency(int alarmFrequency) {
        AlarmFrequency = alarmFrequency;
    }
    private int AlarmFrequency;

    /**
     * Held as one String, with no parsing or lookup done here.
     */
    private String  capability;

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public int getOsdStyle() {
        return osdStyle;
    }

    public void setOsdStyle(int osdStyle) {
        this.osdStyle = osdStyle;
    }

    /**
     * Package-private int with public accessors, default 0.
     */
    int osdStyle;

    public int getIsVideoSetPwd() {
        return isVideoSetPwd;
    }

    public void setIsVideoSetPwd(int isVideoSetPwd) {
        this.isVideoSetPwd = isVideoSetPwd;
    }
    /**
     * The explicit 0 equals the int default, so a fresh instance behaves as if there were no
     * initializer. This differs from chargeStatus and powerType, which start at -1.
     */
    private int isVideoSetPwd  = 0;

    /**
     * Both nested parameter objects are created with every instance and are public. They stay
     * non-null unless a caller assigns null, and default serialization writes them along with this
     * bean.
     */
    public NvrNeutralParams nvrNeutralParams = new NvrNeutralParams();
    public VoiceBellParams voiceBellParams = new VoiceBellParams();
}
