/*
 * Holds light, siren and PIR settings as plain ints and strings, with one getter and one setter
 * per field that store and return values unchanged. Nothing here checks ranges, links fields
 * together or parses the schedule strings; ints default to 0 and strings to null until set.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or renaming a field changes it, and objects stored before such a change no
 * longer deserialize.
 */
public class FlightParams implements Serializable {

    /**
     * Only the field carries the deprecation mark, so getPirEnable and setPirEnable still read and
     * write it with no compiler warning.
     */
    @Deprecated
    private int pirEnable;
    private int linkLightingEnable;
    private int linkSirenEnable;
    private int brightness;
    /**
     * Each setter writes one field only, so turning scheduleEnable on or off leaves scheduleFrom,
     * scheduleTo and multiSchedule as they were.
     */
    private int scheduleEnable;
    /**
     * Stored as raw text; no format is checked and nothing requires scheduleFrom to come before
     * scheduleTo.
     */
    private String scheduleFrom;
    private String scheduleTo;
    /**
     * Independent of the single from and to pair; nothing here keeps the two schedule forms
     * consistent.
     */
    private String multiSchedule;
    /**
     * No unit is fixed in this class for the three durations, and negative values are accepted as
     * given.
     */
    private int sirenDuration;
    private int manualLightingDuration;
    private int pirDuration;
    private int lightStatus;

    /**
     * @return 亮度
     */
    public int getBrightness() {
        return brightness;
    }

    /**
     * @return 光线状态
     */
    public int getLightStatus() {
        return lightStatus;
    }

    /**
     * @return 光线关联状态
     */
    public int getLinkLightingEnable() {
        return linkLightingEnable;
    }

    /**
     * @return 关联的警报声状态
     */
    public int getLinkSirenEnable() {
        return linkSirenEnable;
    }

    /**
     * @return 手动灯持续时间
     */
    public int getManualLightingDuration() {
        return manualLightingDuration;
    }

    /**
     * @return 多时段计划
     */
    public String getMultiSchedule() {
        return multiSchedule;
    }

    /**
     * @return PIR传感器持续时间
     */
    public int getPirDuration() {
        return pirDuration;
    }

    /**
     * @return 是否关联PIR
     */
    public int getPirEnable() {
        return pirEnable;
    }

    /**
     * @return 是否使用了灯光计划
     */
    public int getScheduleEnable() {
        return scheduleEnable;
    }

    /**
     * @return 灯光计划开始时间
     */
    public String getScheduleFrom() {
        return scheduleFrom;
    }

    /**
     * @return 灯光计划结束时间
     */
    public String getScheduleTo() {
        return scheduleTo;
    }

    /**
     * @return 警报声持续时间
     */
    public int getSirenDuration() {
        return sirenDuration;
    }

    /**
     * @param brightness 设置亮度
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * @param lightStatus 设置灯光状态
     */
    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    /**
     * @param linkLightingEnable 设置关联灯光状态
     */
    public void setLinkLightingEnable(int linkLightingEnable) {
        this.linkLightingEnable = linkLightingEnable;
    }

    /**
     * @param linkSirenEnable 设置关联警报声状态
     */
    public void setLinkSirenEnable(int linkSirenEnable) {
        this.linkSirenEnable = linkSirenEnable;
    }

    /**
     * @param manualLightingDuration 设置手动灯光持续时间
     */
    public void setManualLightingDuration(int manualLightingDuration) {
        this.manualLightingDuration = manualLightingDuration;
    }

    /**
     * @param multiSchedule 设置多时段计划
     */
    public void setMultiSchedule(String multiSchedule) {
        this.multiSchedule = multiSchedule;
    }

    /**
     * @param pirDuration 设置PIR持续时间
     */
    public void setPirDuration(int pirDuration) {
        this.pirDuration = pirDuration;
    }

    /**
     * @param pirEnable 设置是否关联PIR
     */
    public void setPirEnable(int pirEnable) {
        this.pirEnable = pirEnable;
    }

    /**
     * @param scheduleEnable 设置灯光日程状态
     */
    public void setScheduleEnable(int scheduleEnable) {
        this.scheduleEnable = scheduleEnable;
    }

    /**
     * @param scheduleFrom 设置灯光日程开始时间
     */
    public void setScheduleFrom(String scheduleFrom) {
        this.scheduleFrom = scheduleFrom;
    }

    /**
     * @param scheduleTo 设置灯光日程结束时间
     */
    public void setScheduleTo(String scheduleTo) {
        this.scheduleTo = scheduleTo;
    }

    /**
     * @param sirenDuration 设置警报声持续时间
     */
    public void setSirenDuration(int sirenDuration) {
        this.sirenDuration = sirenDuration;
    }

}
