/*
 * Holds one message or alarm entry as Gson reads it from JSON, mapping each key in @SerializedName
 * onto a public field. Besides ids that tie it to a user, baby and device, it carries display
 * data: a title, an image, a video, two icon strings and an alarm text. It also holds integer
 * temperature and humidity readings. Each getter returns its field and each setter replaces it. No
 * field is derived from another, so related values such as CreateTime, AlarmTime and Day are
 * stored independently.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class MessageItemResponse {
    @SerializedName("EventId")
    public String eventId;
    /**
     * Type and EventType are separate keys, both kept as text, and nothing here relates or checks
     * them.
     */
    @SerializedName("Type")
    public String type;
    @SerializedName("EventType")
    public String eventType;//事件类型
    /**
     * IsShow defaults to false when absent. Its setter is named setShow.
     */
    @SerializedName("IsShow")
    public boolean isShow;
    @SerializedName("Title")
    public String title;
    @SerializedName("Image")
    public String image;//图片
    @SerializedName("Video")
    public String video;
    /**
     * Both readings are ints, so Gson cannot read a JSON number with a fraction into them. A
     * missing key leaves 0, which looks the same as a real reading of 0.
     */
    @SerializedName("Temperature")
    public int temperature;
    @SerializedName("Humidity")
    public int humidity;
    @SerializedName("CreateTime")
    public String createTime;//创建时间
    @SerializedName("UserId")
    public String userId;
    @SerializedName("BabyId")
    public String babyId;
    @SerializedName("DeviceId")
    public String deviceId;
    @SerializedName("DeviceAlarmMessage")
    public String deviceAlarmMessage;//告警信息
    @SerializedName("Day")
    public String day;
    /**
     * The key is spelled MsgID with a capital ID, while the field and accessors use msgId. The
     * field can be renamed, but the annotation text must stay exact.
     */
    @SerializedName("MsgID")
    public String msgId;
    @SerializedName("AlarmTime")
    public String alarmTime;//触发时间
    @SerializedName("Icon")
    public String icon;//图标
    /**
     * Icon and IconWhite are separate strings, and either can be null on its own.
     */
    @SerializedName("IconWhite")
    public String iconWhite;

    public String getAlarmTime() {
        return this.alarmTime;
    }

    public String getBabyId() {
        return this.babyId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDay() {
        return this.day;
    }

    public String getDeviceAlarmMessage() {
        return this.deviceAlarmMessage;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventType() {
        return this.eventType;
    }

    public int getHumidity() {
        return this.humidity;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconWhite() {
        return this.iconWhite;
    }

    public String getImage() {
        return this.image;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public int getTemperature() {
        return this.temperature;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVideo() {
        return this.video;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDeviceAlarmMessage(String deviceAlarmMessage) {
        this.deviceAlarmMessage = deviceAlarmMessage;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconWhite(String iconWhite) {
        this.iconWhite = iconWhite;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
