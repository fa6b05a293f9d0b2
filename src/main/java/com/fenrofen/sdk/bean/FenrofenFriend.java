/*
 * Holds one friend's account details: nickname, account name, friend ID, avatar URL, a flag,
 * create and cancel times, a public camera status and an isDeal string.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FenrofenFriend implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String nickName;
	private String accountName; // 账号
	private String userFriendID; // id
	private String imageUrl;
	private int flag;
	/**
	 * Public, with no getter or setter, so callers read and write it directly.
	 */
	public int cameraStatus;
	private long createDate;
	private long cancelDate;
	private String isDeal;

	public String getAccountName() {
		return accountName;
	}

	public long getCancelDate() {
		return cancelDate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getFlag() {
		return flag;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIsDeal() {
		return isDeal;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserFriendID() {
		return userFriendID;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setCancelDate(long cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserFriendID(String userFriendID) {
		this.userFriendID = userFriendID;
	}

	/**
	 * The text includes nickName, accountName and userFriendID only.
	 */
	@Override
	public String toString() {
		return "FriendDTO [nickName=" + nickName + ", accountName=" + accountName + ", userFriendID=" + userFriendID
				+ ", flag=]";
	}

}
