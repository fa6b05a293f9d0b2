/*
 * Extends the base device record with NVR-specific data: owning user id, type name and its gray
 * variant, version id, an update flag and a deprecated flag. Each value is read and written
 * through a plain accessor.
 */
package com.fenrofen.sdk.bean;

public class NVRInfo extends BaseDeviceInfo {
    private int userID;
    private String tp;
    private String nvrTypeName;
    private String nvrVersionID;
    /**
     * The explicit false matches Java's default; isUpdateVersion reports false until
     * setUpdateVersion(true) is called.
     */
    private boolean updateVersion = false;
    private String nvrTypeNameGray;
    @Deprecated
    private int nvrFlag;//nvr渠道标识

    public int getNvrFlag() {
        return nvrFlag;
    }

    public String getNvrTypeName() {
        return nvrTypeName;
    }

    public String getNvrTypeNameGray() {
        return nvrTypeNameGray;
    }

    public String getNvrVersionID() {
        return nvrVersionID;
    }

    /**
     * getTp and setTp are overridden as a pair so that both use this class's private tp field. If
     * only one were removed, a value set through one would not come back through the other.
     */
    @Override
    public String getTp() {
        return tp;
    }

    public int getUserID() {
        return userID;
    }

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    public void setNvrFlag(int nvrFlag) {
        this.nvrFlag = nvrFlag;
    }

    public void setNvrTypeName(String nvrTypeName) {
        this.nvrTypeName = nvrTypeName;
    }

    public void setNvrTypeNameGray(String nvrTypeNameGray) {
        this.nvrTypeNameGray = nvrTypeNameGray;
    }

    public void setNvrVersionID(String nvrVersionID) {
        this.nvrVersionID = nvrVersionID;
    }

    @Override
    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setUpdateVersion(boolean updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
