/*
 * Holds one candidate member for a family: user identity, display name, account, avatar link, the
 * target family, whether an invitation was already sent, and that family's device list. All state
 * is private and reached through plain getters and setters that store values exactly as given,
 * with no checks or copying. Strings start null, hasInvited starts false, and familyDevices starts
 * as an empty list.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyMemberToAdd implements Serializable {

    private String userId;
    private String familyId;
    private String userName;
    private String familyName;
    private String userAccount;
    private String imageUrl;
    private boolean hasInvited;
    /**
     * Starts empty rather than null, so getFamilyDevices returns a usable list until
     * setFamilyDevices replaces it; the getter hands out the stored list itself, so a caller that
     * adds to it changes this object.
     */
    private List<CameraInfo> familyDevices = new ArrayList<>();

    /**
     * @return 设备列表
     */
    public List<CameraInfo> getFamilyDevices() {
        return familyDevices;
    }

    /**
     * @return 家庭Id
     */
    public String getFamilyId() {
        return familyId;
    }

    /**
     * @return 家庭名
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * @return 头像链接
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return 用户账号
     */
    public String getUserAccount() {
        return userAccount;
    }

    /**
     * @return 用户Id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return 是否已经邀请
     */
    public boolean isHasInvited() {
        return hasInvited;
    }

    /**
     * @param familyDevices 设置设备列表
     */
    public void setFamilyDevices(List<CameraInfo> familyDevices) {
        // Keeps the given reference as is, and null is accepted.
        this.familyDevices = familyDevices;
    }

    /**
     * @param familyId 设置家庭ID
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * @param familyName 设置家庭名字
     */
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * @param hasInvited 设置是否邀请
     */
    public void setHasInvited(boolean hasInvited) {
        this.hasInvited = hasInvited;
    }

    /**
     * @param imageUrl 设置头像链接
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @param userAccount 设置用户账号
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * @param userId 设置用户Id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param userName 设置用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
