/*
 * Holds one device event message as a mutable record: ids, time strings, image and video links, AI
 * results, read state and assorted flags and types, each behind a plain getter and setter. The
 * only method with logic is addUrl, which appends an array of links to urList. List fields are
 * stored and handed out by reference, so a list passed to a setter or taken from a getter is the
 * very object this message holds. Java serialization of an instance also needs every object inside
 * its lists to be serializable.
 */
package com.fenrofen.sdk.bean;

import com.fenrofen.sdk.VideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No setter checks its value, so strings and lists may be set to null and numbers to any value,
 * including 0 and negatives.
 */
public class DeviceAlarmMessage implements Serializable {
   private long deviceID;
   private long msgID;
   private String tumbnailPic; // 缩略图
   private String imgUrl;
   /**
    * Event and creation times are kept as strings, and nothing here parses or compares them, so
    * their format is whatever the sender supplied.
    */
   private String eventTime; // 事件时间
   private String createDate; // 消息创建时间
   /**
    * Held apart from createDate; no method derives one from the other.
    */
   private String createDateReverse;
   private int videoDuration; // 时长
   private int eventType;
   private String decibel;
   private int msgTypeID;
   private int channel;
   private long userID;
   private int cloudImgType;
   private int cloudType;
   private String callbackUser;
   private long userIDS;
   private String faceName;
   private String relayLicenseID;
   private int delMsgFlag;
   private boolean isFromServer;
   private boolean issecret;
   /**
    * Starts null, unlike the other list fields, so getAiVideoInfoList returns null until
    * setAiVideoInfoList supplies a list.
    */
   private List<AiVideoInfo> aiVideoInfoList;
   /**
    * The string forms aiVideoInfo and aiInfo are kept apart from their list counterparts, and
    * setting one never updates the other.
    */
   private String aiVideoInfo;
   /**
    * Starts as an empty list, as do aiInfoTypeList, urList, urList2 and videoUrl, so their getters
    * return a list rather than null until a setter passes null.
    */
   private List<AiInfo> aiInfoList=new ArrayList<AiInfo>();
   private String aiInfo;
   private List<String> aiInfoTypeList=new ArrayList<String>();
   private String isRead;
   private String imageUrl; // 事件图片
   /**
    * imageUrl1 and imageUrl2 start as empty strings while imageUrl starts null. String methods on
    * the first two getters' results won't hit null before a setter runs, unlike getImageUrl.
    */
   private String imageUrl1="";
   private String imageUrl2="";
   private String defaultImage;
   private int imageAlertType;
   /**
    * addUrl appends here, so links build up across calls until setUrList swaps in another list.
    */
   private List<String> urList=new ArrayList<String>(); //传入的事件图片集合
   /**
    * No method here adds to urList2; it changes only through setUrList2 or through the list
    * getUrList2 returns.
    */
   private List<String> urList2=new ArrayList<String>();
   /**
    * Appends each element of urls to urList in array order, keeping earlier entries, duplicates
    * and null elements. For example, with urList [a] and urls {b, a}, the list becomes [a, b, a].
    * A null array throws NullPointerException, as does any call after setUrList(null).
    */
   public void addUrl(String[] urls){
	   for(String s: urls){
		   urList.add(s);
	   }
   }
   /**
    * Returns the held list itself, not a copy, so edits made through it change this message.
    */
   public List<String> getUrList2() {
	return urList2;
   }
   public void setUrList2(List<String> urList2) {
	this.urList2 = urList2;
   }
   public List<String> getUrList() {
	return urList;
   }

    /**
     * Stores the reference without copying, so later addUrl calls write into the caller's list; a
     * list that rejects add makes addUrl throw.
     */
    public void setUrList(List<String> urList) {
	this.urList = urList;
    }

   //视频所有信息
   private List<VideoInfo> videoUrl = new ArrayList<VideoInfo>();

   private String storageType;
   private String deviceUuid;
   private long historyEventEnable;

   public String getAiInfo() {
       return aiInfo;
   }

   public List<AiInfo> getAiInfoList() {
       return aiInfoList;
   }

   public List<String> getAiInfoTypeList() {
       return aiInfoTypeList;
   }

   public String getAiVideoInfo() {
       return aiVideoInfo;
   }

   public List<AiVideoInfo> getAiVideoInfoList() {
       return aiVideoInfoList;
   }

   public String getCallbackUser() {
       return callbackUser;
   }

   public int getChannel() {
       return channel;
   }

   public int getCloudImgType() {
       return cloudImgType;
   }

   public int getCloudType() {
       return cloudType;
   }

   public String getCreateDate() {
       return createDate;
   }

   public String getCreateDateReverse() {
       return createDateReverse;
   }

   public String getDecibel() {
       return decibel;
   }

   public String getDefaultImage() {
       return defaultImage;
   }

   public int getDelMsgFlag() {
       return delMsgFlag;
   }

   public long getDeviceID() {
       return deviceID;
   }

   public String getDeviceUuid() {
       return deviceUuid;
   }

   public String getEventTime() {
       return eventTime;
   }

   public int getEventType() {
       return eventType;
   }

   public String getFaceName() {
       return faceName;
   }

   public long getHistoryEventEnable() {
       return historyEventEnable;
   }

   public int getImageAlertType() {
       return imageAlertType;
   }

   public String getImageUrl() {
       return imageUrl;
   }

   public String getImageUrl1() {
       return imageUrl1;
   }

   public String getImageUrl2() {
       return imageUrl2;
   }

   public String getImgUrl() {
       return imgUrl;
   }

   public String getIsRead() {
       return isRead;
   }

   public long getMsgID() {
       return msgID;
   }

   public int getMsgTypeID() {
       return msgTypeID;
   }

   public String getRelayLicenseID() {
       return relayLicenseID;
   }

   public String getStorageType() {
       return storageType;
   }

   public String getTumbnailPic() {
       return tumbnailPic;
   }

   public long getUserID() {
       return userID;
   }

   public long getUserIDS() {
       return userIDS;
   }

   public int getVideoDuration() {
       return videoDuration;
   }

   /**
    * Returns the live video list, which starts empty, so entries added through it become part of
    * this message.
    */
   public List<VideoInfo> getVideoUrl() {
       return videoUrl;
   }

   public boolean isFromServer() {
       return isFromServer;
   }

   public boolean isIssecret() {
       return issecret;
   }

   public void setAiInfo(String aiInfo) {
       this.aiInfo = aiInfo;
   }

   /**
    * Replaces the list reference; passing null makes getAiInfoList return null and drops the
    * initial empty list.
    */
   public void setAiInfoList(List<AiInfo> aiInfoList) {
       this.aiInfoList = aiInfoList;
   }

   public void setAiInfoTypeList(List<String> aiInfoTypeList) {
       this.aiInfoTypeList = aiInfoTypeList;
   }

   public void setAiVideoInfo(String aiVideoInfo) {
       this.aiVideoInfo = aiVideoInfo;
   }

   public void setAiVideoInfoList(List<AiVideoInfo> aiVideoInfoList) {
       this.aiVideoInfoList = aiVideoInfoList;
   }

   public void setCallbackUser(String callbackUser) {
       this.callbackUser = callbackUser;
   }

   public void setChannel(int channel) {
       this.channel = channel;
   }

   public void setCloudImgType(int cloudImgType) {
       this.cloudImgType = cloudImgType;
   }

   public void setCloudType(int cloudType) {
       this.cloudType = cloudType;
   }

   public void setCreateDate(String createDate) {
       this.createDate = createDate;
   }

   public void setCreateDateReverse(String createDateReverse) {
       this.createDateReverse = createDateReverse;
   }

   public void setDecibel(String decibel) {
       this.decibel = decibel;
   }

   public void setDefaultImage(String defaultImage) {
       this.defaultImage = defaultImage;
   }

   public void setDelMsgFlag(int delMsgFlag) {
       this.delMsgFlag = delMsgFlag;
   }

   public void setDeviceID(long deviceID) {
       this.deviceID = deviceID;
   }

   public void setDeviceUuid(String deviceUuid) {
       this.deviceUuid = deviceUuid;
   }

   public void setEventTime(String eventTime) {
       this.eventTime = eventTime;
   }

   public void setEventType(int eventType) {
       this.eventType = eventType;
   }

   public void setFaceName(String faceName) {
       this.faceName = faceName;
   }

   /**
    * The setter drops the field's is prefix, pairing with isFromServer().
    */
   public void setFromServer(boolean isFromServer) {
       this.isFromServer = isFromServer;
   }

   public void setHistoryEventEnable(long historyEventEnable) {
       this.historyEventEnable = historyEventEnable;
   }

   public void setImageAlertType(int imageAlertType) {
       this.imageAlertType = imageAlertType;
   }

   public void setImageUrl(String imageUrl) {
       this.imageUrl = imageUrl;
   }

   public void setImageUrl1(String imageUrl1) {
       this.imageUrl1 = imageUrl1;
   }

   public void setImageUrl2(String imageUrl2) {
       this.imageUrl2 = imageUrl2;
   }

   public void setImgUrl(String imgUrl) {
       this.imgUrl = imgUrl;
   }

   public void setIsRead(String isRead) {
       this.isRead = isRead;
   }

   public void setIssecret(boolean issecret) {
       this.issecret = issecret;
   }

   public void setMsgID(long msgID) {
       this.msgID = msgID;
   }

   public void setMsgTypeID(int msgTypeID) {
       this.msgTypeID = msgTypeID;
   }

   public void setRelayLicenseID(String relayLicenseID) {
       this.relayLicenseID = relayLicenseID;
   }

   public void setStorageType(String storageType) {
       this.storageType = storageType;
   }

   public void setTumbnailPic(String tumbnailPic) {
       this.tumbnailPic = tumbnailPic;
   }

   public void setUserID(long userID) {
       this.userID = userID;
   }

   public void setUserIDS(long userIDS) {
       this.userIDS = userIDS;
   }

   public void setVideoDuration(int videoDuration) {
       this.videoDuration = videoDuration;
   }

   /**
    * Replaces the whole video list by reference; the previous list is dropped, not merged.
    */
   public void setVideoUrl(List<VideoInfo> videoUrl) {
       this.videoUrl = videoUrl;
   }
}
