/*
 * Describes one room: its ID, name, checked flag and display target, its devices as objects and as
 * an ID list, its device parts, and two maps from string keys to integer flags, one for
 * permissions and one for push closing.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenrofenRoom implements Serializable {

	private String roomId;
	private String roomName;
	private boolean isCheck;
	/**
	 * Every collection starts empty, so the getters are non-null by default. roomDeviceList and
	 * roomDeviceIdList are stored apart, so updating one never changes the other.
	 */
	private List<CameraInfo> roomDeviceList = new ArrayList<>();
	private List<String> roomDeviceIdList = new ArrayList<>();
	private int roomTarget; // 0(不在广场显示)，1(在广场显示)
	private Map<String, Integer> devicePermissionMap = new HashMap<>(); // 设备权限 (0没有权限,1有权限)
	private List<DevicePartInfo> devicePartInfoList = new ArrayList<>();
	/**
	 * Accessed through getDeviceclosePushMap and setDeviceclosePushMap. Like the other collection
	 * setters, the setter stores the given map itself.
	 */
	private Map<String, Integer> deviceClosePushMap = new HashMap<>();

	/**
	 * Constructors set at most roomName and isCheck; roomId stays null and roomTarget stays 0
	 * until set.
	 */
	public FenrofenRoom(){

	}

	public FenrofenRoom(String roomName, boolean isCheck) {
		this.roomName = roomName;
		this.isCheck = isCheck;
	}

	public FenrofenRoom(String roomName) {
		this.roomName = roomName;
	}

	public List<DevicePartInfo> getDevicePartInfoList() {
		return devicePartInfoList;
	}

	public Map<String, Integer> getDevicePermissionMap() {
		return devicePermissionMap;
	}

	public Map<String, Integer> getDeviceclosePushMap() {
		return deviceClosePushMap;
	}

	public List<String> getRoomDeviceIdList() {
		return roomDeviceIdList;
	}

	public List<CameraInfo> getRoomDeviceList() {
		return roomDeviceList;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getRoomTarget() {
		return roomTarget;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setDevicePartInfoList(List<DevicePartInfo> devicePartInfoList) {
		this.devicePartInfoList = devicePartInfoList;
	}

	public void setDevicePermissionMap(Map<String, Integer> devicePermissionMap) {
		this.devicePermissionMap = devicePermissionMap;
	}

	public void setDeviceclosePushMap(Map<String, Integer> deviceClosePushMap) {
		this.deviceClosePushMap = deviceClosePushMap;
	}

	public void setRoomDeviceIdList(List<String> roomDeviceIdList) {
		this.roomDeviceIdList = roomDeviceIdList;
	}

	public void setRoomDeviceList(List<CameraInfo> roomDeviceList) {
		this.roomDeviceList = roomDeviceList;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomTarget(int roomTarget) {
		this.roomTarget = roomTarget;
	}

}
