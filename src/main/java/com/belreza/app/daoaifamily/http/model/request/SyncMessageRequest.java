/*
 * Holds one event record for syncing. Eleven fields are written by Gson as JSON: IDs, day,
 * readings and alarm details. Four transient fields, which Gson skips, carry the media that goes
 * with the record. The media can be given either as a byte array or as a File, along with its type
 * and name. Nothing in this class chooses between the two or checks that either one is set, and
 * every field has a getter and a setter.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class SyncMessageRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("BabyId")
    public String babyId;
    @SerializedName("DeviceId")
    public String deviceId;
    @SerializedName("Day")
    public String day;
    @SerializedName("Temperature")
    public int temperature;
    @SerializedName("Humidity")
    public int humidity;
    @SerializedName("Decibel")
    public String decibel;
    @SerializedName("MsgID")
    public String msgId;
    @SerializedName("AlarmTime")
    public String alarmTime;//触发时间
    @SerializedName("EventType")
    public String eventType;//事件类型
    @SerializedName("DeviceAlarmMessage")
    public String deviceAlarmMessage;//告警信息
    // 上传的文件，不参与JSON
    public transient String mediaType;
    public transient String fileName;
    /**
     * Kept by reference: changes a caller makes to the array after setImageByte also change what
     * this request holds.
     */
    public transient byte[] imageByte;
    public transient File file;

    public String getAlarmTime() {
        return this.alarmTime;
    }

    public String getBabyId() {
        return this.babyId;
    }

    public String getDay() {
        return this.day;
    }

    public String getDecibel() {
        return this.decibel;
    }

    public String getDeviceAlarmMessage() {
        return this.deviceAlarmMessage;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEventType() {
        return this.eventType;
    }

    public File getFile() {
        return this.file;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getHumidity() {
        return this.humidity;
    }

    public byte[] getImageByte() {
        return this.imageByte;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getMsgID() {
        return this.msgId;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDecibel(String decibel) {
        this.decibel = decibel;
    }

    public void setDeviceAlarmMessage(String deviceAlarmMessage) {
        this.deviceAlarmMessage = deviceAlarmMessage;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMsgID(String msgId) {
        this.msgId = msgId;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
