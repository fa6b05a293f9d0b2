/*
 * Identifies one device by numeric ID, name, UUID and serial number, plus a flag for whether it is
 * shared.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FenrofenSharedDevice implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes. deviceID
	 * starts at 0 and isShared at false until set.
	 */
	private static final long serialVersionUID = 1L;
	private long deviceID;
	private String deviceName;
	private String deviceUUID;
	private String snNum;
	private boolean isShared; // 是否分享给我的好友

	public long getDeviceID() {
		return deviceID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public String getSnNum() {
		return snNum;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setDeviceID(long deviceID) {
		this.deviceID = deviceID;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	public void setSnNum(String snNum) {
		this.snNum = snNum;
	}

}
