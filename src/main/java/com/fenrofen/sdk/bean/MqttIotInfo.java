/*
 * Carries the connection data for a device-side IoT link: broker host, port, protocol, keep-alive,
 * client and IoT ids, token, product key, device name and secret, region, a certificate field and
 * a subscription topic. A second group holds AWS fields, with their own port and an access key and
 * id. All 24 values are Strings, and they travel through an Android Parcel in one fixed order
 * shared by writeToParcel and CREATOR. clone makes a shallow copy through Object.clone, and the
 * accessors only read and write fields.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cloneable is required for super.clone() in clone() to succeed; without it clone() returns null
 * after printing a stack trace.
 */
public class MqttIotInfo implements Parcelable, Cloneable {
    private String iotVersion;
    private String subTopic;// 云推送topic
    private String iotId;
    private String protocol;
    private String clientId;
    /**
     * port and awsPort are separate fields, so one object can carry different ports for the plain
     * and the AWS connection.
     */
    private String port;
    private String crtUrls;
    private String keepalive;
    private String host;
    private String iotToken;
    private String productKey;
    private String deviceName;
    private String deviceSecret;
    /**
     * region is independent of cognitoRegion in the AWS group; each is set and parcelled on its
     * own.
     */
    private String region;

    // AWS 使用字段
    private String awsClientId;
    private String endpoint;
    private String cognitoPoolId;
    private String cognitoRegion;
    private String iotPolicyName;
    private String thingName;
    private String awsSubTopic;
    private String awsPort;
    private String accessKey;
    private String accessId;

    @Override
    public Object clone() {
        // o stays null if super.clone throws, so callers can get null back. On success, each
        // String field is shared with the original.
        MqttIotInfo o = null;
        try {
            o = (MqttIotInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAwsClientId() {
        return awsClientId;
    }

    public String getAwsPort() {
        return awsPort;
    }

    public String getAwsSubTopic() {
        return awsSubTopic;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public String getCognitoRegion() {
        return cognitoRegion;
    }

    public String getCrtUrls() {
        return crtUrls;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getIotId() {
        return iotId;
    }

    public String getIotPolicyName() {
        return iotPolicyName;
    }

    public String getIotToken() {
        return iotToken;
    }

    public String getIotVersion() {
        return iotVersion;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public String getPort() {
        return port;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRegion() {
        return region;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public String getThingName() {
        return thingName;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAwsClientId(String awsClientId) {
        this.awsClientId = awsClientId;
    }

    public void setAwsPort(String awsPort) {
        this.awsPort = awsPort;
    }

    public void setAwsSubTopic(String awsSubTopic) {
        this.awsSubTopic = awsSubTopic;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        this.cognitoPoolId = cognitoPoolId;
    }

    public void setCognitoRegion(String cognitoRegion) {
        this.cognitoRegion = cognitoRegion;
    }

    public void setCrtUrls(String crtUrls) {
        this.crtUrls = crtUrls;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIotPolicyName(String iotPolicyName) {
        this.iotPolicyName = iotPolicyName;
    }

    public void setIotToken(String iotToken) {
        this.iotToken = iotToken;
    }

    public void setIotVersion(String iotVersion) {
        this.iotVersion = iotVersion;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel. Inserting or reordering a
        // field on only one side shifts every following value into the wrong field. Null fields
        // are written and read back as null.
        dest.writeString(this.iotVersion);
        dest.writeString(this.subTopic);
        dest.writeString(this.iotId);
        dest.writeString(this.protocol);
        dest.writeString(this.clientId);
        dest.writeString(this.port);
        dest.writeString(this.crtUrls);
        dest.writeString(this.keepalive);
        dest.writeString(this.host);
        dest.writeString(this.iotToken);
        dest.writeString(this.productKey);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceSecret);
        dest.writeString(this.region);

        // The ten AWS entries follow the first 14, so accessId is the 24th and last value on both
        // sides.
        dest.writeString(this.awsClientId);
        dest.writeString(this.endpoint);
        dest.writeString(this.cognitoPoolId);
        dest.writeString(this.cognitoRegion);
        dest.writeString(this.iotPolicyName);
        dest.writeString(this.thingName);
        dest.writeString(this.awsSubTopic);
        dest.writeString(this.awsPort);
        dest.writeString(this.accessKey);
        dest.writeString(this.accessId);
    }

    /**
     * Android finds this factory by the exact public static name CREATOR.
     */
    public static final Parcelable.Creator<MqttIotInfo> CREATOR = new Parcelable.Creator<MqttIotInfo>() {
        public MqttIotInfo createFromParcel(Parcel in) {
            // The new object's fields all start as null, and each one is filled by direct
            // assignment in the order they were written.
            MqttIotInfo mqttInfo = new MqttIotInfo();
            mqttInfo.iotVersion = in.readString();
            mqttInfo.subTopic = in.readString();
            mqttInfo.iotId = in.readString();
            mqttInfo.protocol = in.readString();
            mqttInfo.clientId = in.readString();
            mqttInfo.port = in.readString();
            mqttInfo.crtUrls = in.readString();
            mqttInfo.keepalive = in.readString();
            mqttInfo.host = in.readString();
            mqttInfo.iotToken = in.readString();
            mqttInfo.productKey = in.readString();
            mqttInfo.deviceName = in.readString();
            mqttInfo.deviceSecret = in.readString();
            mqttInfo.region = in.readString();

            mqttInfo.awsClientId = in.readString();
            mqttInfo.endpoint = in.readString();
            mqttInfo.cognitoPoolId = in.readString();
            mqttInfo.cognitoRegion = in.readString();
            mqttInfo.iotPolicyName = in.readString();
            mqttInfo.thingName = in.readString();
            mqttInfo.awsSubTopic = in.readString();
            mqttInfo.awsPort = in.readString();
            mqttInfo.accessKey = in.readString();
            mqttInfo.accessId = in.readString();
            return mqttInfo;
        }

        // Gives the platform a correctly typed array when unparcelling arrays of this type.
        public MqttIotInfo[] newArray(int size) {
            return new MqttIotInfo[size];
        }
    };
}
