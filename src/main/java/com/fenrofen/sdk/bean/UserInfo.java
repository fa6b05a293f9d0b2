/*
 * Serializable record of one account: numeric id, account name, nickname, session token, client
 * id, country code, partner id, two server addresses, a push alias, a login time and an IoT type
 * code. Every field is a plain get/set pair with no validation, so strings stay null and the
 * numbers stay 0 until they are set. RequestParams.getSignatureParams reads the token from this
 * object and appends it after "&key=" when it signs a request. It uses an empty string when this
 * object or its token is null.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private long          userID;
    private String        userAccount;
    private String        nickName;
    /**
     * Serves as the signing secret in RequestParams, so changing it changes the sign of every
     * request built after the change.
     */
    private String        userToken;
    private String        clientID;
    private String        countryCode;
    private String        partnerId;
    private String        apiServer;
    private String        logServer;
    private String        jpushAlias;
    /**
     * Kept as a plain String, so no date format is parsed or enforced here.
     */
    private String        loginTime;
    /**
     * Plain int code with no meaning or range defined in this class; it defaults to 0.
     */
    private int           iotType;

    public String getApiServer() {
        return apiServer;
    }

    public String getClientID() {
        return clientID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getIotType() {
        return iotType;
    }

    public String getJpushAlias() {
        return jpushAlias;
    }

    public String getLogServer() {
        return logServer;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIotType(int iotType) {
        this.iotType = iotType;
    }

    public void setJpushAlias(String jpushAlias) {
        this.jpushAlias = jpushAlias;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
