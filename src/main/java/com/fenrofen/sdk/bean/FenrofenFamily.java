/*
 * Describes one family: its name, ID, location, join status, default, owner and checked flags, a
 * user name, and the rooms and devices that belong to it.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenrofenFamily implements Serializable {
	private String familyName;
	private String familyId;
	private int joinStatus; // 加入状态
	private boolean isCheck;
	private String location;
	private boolean isDefault;
	private boolean owner; // 该家庭是否属于本人
	/**
	 * Both lists start as empty ArrayLists, so their getters are non-null by default. The setters
	 * store the caller's list itself rather than copying it, so later changes to that list show
	 * here, and passing null makes the getter return null.
	 */
	private List<FenrofenRoom> roomList = new ArrayList<>();
	private List<CameraInfo> familyDeviceList = new ArrayList<>();
	private String userName;

	/**
	 * Leaves every string null, every flag false and joinStatus 0; the other constructor sets only
	 * familyName.
	 */
	public FenrofenFamily(){

	}

	public FenrofenFamily(String familyName) {
		this.familyName = familyName;
	}


	public List<CameraInfo> getFamilyDeviceList() {
		return familyDeviceList;
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getFamilyName() {
		return familyName;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public String getLocation() {
		return location;
	}

	public List<FenrofenRoom> getRoomList() {
		return roomList;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setFamilyDeviceList(List<CameraInfo> familyDeviceList) {
		this.familyDeviceList = familyDeviceList;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public void setRoomList(List<FenrofenRoom> roomList) {
		this.roomList = roomList;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
