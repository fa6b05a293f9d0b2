/*
 * Parcelable copy of a MessageItemResponse that reuses its fields by extending it.
 * formatMessageItemResponse copies nineteen fields through the response's getters. The Parcel
 * constructor and writeToParcel move the same nineteen fields in one fixed order. The message's
 * image and video are carried as strings, not as bytes.
 */
package com.belreza.app.daoaifamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belreza.app.daoaifamily.http.model.response.MessageItemResponse;

/**
 * 宝宝告警消息（图片/视频）
 */
public class MessageInfo extends MessageItemResponse implements Parcelable {

    public MessageInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes. temperature and humidity are ints placed
     * between strings, so a mismatch would misread every later field.
     */
    protected MessageInfo(Parcel in) {
        eventId = in.readString();
        type = in.readString();
        eventType = in.readString();
        // isShow comes from one byte and is true for any nonzero value; a written 1 reads back as
        // true.
        isShow = in.readByte() != 0;
        title = in.readString();
        image = in.readString();
        video = in.readString();
        temperature = in.readInt();
        humidity = in.readInt();
        createTime = in.readString();
        userId = in.readString();
        babyId = in.readString();
        deviceId = in.readString();
        deviceAlarmMessage = in.readString();
        day = in.readString();
        msgId = in.readString();
        alarmTime = in.readString();
        icon = in.readString();
        iconWhite = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(type);
        dest.writeString(eventType);
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(video);
        dest.writeInt(temperature);
        dest.writeInt(humidity);
        dest.writeString(createTime);
        dest.writeString(userId);
        dest.writeString(babyId);
        dest.writeString(deviceId);
        dest.writeString(deviceAlarmMessage);
        dest.writeString(day);
        dest.writeString(msgId);
        dest.writeString(alarmTime);
        dest.writeString(icon);
        dest.writeString(iconWhite);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    /**
     * A null response throws NullPointerException at the first getter, while null fields inside
     * the response are copied as null.
     */
    public static MessageInfo formatMessageItemResponse(MessageItemResponse response) {
        MessageInfo info = new MessageInfo();
        info.eventId = response.getEventId();
        info.type = response.getType();
        info.eventType = response.getEventType();
        info.isShow = response.isShow();
        info.title = response.getTitle();
        info.image = response.getImage();
        info.video = response.getVideo();
        info.temperature = response.getTemperature();
        info.humidity = response.getHumidity();
        info.createTime = response.getCreateTime();
        info.userId = response.getUserId();
        info.babyId = response.getBabyId();
        info.deviceId = response.getDeviceId();
        info.deviceAlarmMessage = response.getDeviceAlarmMessage();
        info.day = response.getDay();
        info.msgId = response.getMsgId();
        info.alarmTime = response.getAlarmTime();
        info.icon = response.getIcon();
        info.iconWhite = response.getIconWhite();
        // Any field added to this copy must also be added to both parcel methods at matching
        // positions, or it is lost when the message crosses a Parcel.
        return info;
    }
}
