/*
 * Describes a user whose families can be joined: name, join ID, avatar URL, account, and the list
 * of those families.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenrofenFamilyToJoin implements Serializable {

	private String userName;
	private String userId; // 加入id
	private String imageUrl; // 头像
	/**
	 * Starts as an empty list, so getFamilyList is non-null by default. setFamilyList stores the
	 * given list itself, and a null argument makes the getter return null.
	 */
	private List<FenrofenFamily> familyList = new ArrayList<>();
	private String userAccount; // 邮箱或者手机号

	public List<FenrofenFamily> getFamilyList() {
		return familyList;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setFamilyList(List<FenrofenFamily> familyList) {
		this.familyList = familyList;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
