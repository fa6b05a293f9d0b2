/*
 * Holds the settings an MQTT client needs for one connection: broker host and ports, credentials,
 * client id, keep-alive, protocol, topics and device identity. A second group holds the fields
 * used for an AWS IoT connection through Cognito. Every value is a String, so numeric values such
 * as ports and keep-alive must be parsed by whoever reads them. Instances pass between Android
 * components as a Parcelable, and writeToParcel and CREATOR handle the 21 fields in one fixed
 * order. clone makes a field-by-field copy through Object.clone.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Cloneable is what lets super.clone() in clone() succeed. Without it, that call
 * throws, and clone() prints a stack trace and returns null.
 */
public class MqttInfo implements Parcelable, Cloneable {
    private String hostname;
    /**
     * tlsPort sits behind two getter spellings and two setter spellings, and all four read or
     * write this one value.
     */
    private String tlsPort;
    private String port;
    private String cacert;
    private String username;
    private String password;
    private String clientid;
    private String keepalive;
    private String protocol;
    private String subTopic;// 云推送topic
    private String pubTopic;//非云推送topic
    private String iotSecret;//秘钥
    private String deviceName;
    private String productKey;
    // AWS 使用字段
    private String awsClientId;
    private String endpoint;
    private String cognitoPoolId;
    private String cognitoRegion;
    private String iotPolicyName;
    private String thingName;
    private String awsSubTopic;

    @Override
    public Object clone() {
        // o starts as null, so the method returns null if super.clone throws, and callers should
        // expect that. The copy shares each String reference with the original, and Strings are
        // immutable.
        MqttInfo o = null;
        try {
            o = (MqttInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getAwsClientId() {
        return awsClientId;
    }

    public String getAwsSubTopic() {
        return awsSubTopic;
    }

    public String getCacert() {
        return cacert;
    }

    public String getClientid() {
        return clientid;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public String getCognitoRegion() {
        return cognitoRegion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIotPolicyName() {
        return iotPolicyName;
    }

    public String getIotSecret() {
        return iotSecret;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public String getPassword() {
        return password;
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

    public String getPubTopic() {
        return pubTopic;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public String getThingName() {
        return thingName;
    }

    /**
     * getTlSport and the deprecated getTlsport both return tlsPort, so switching callers between
     * them changes nothing.
     */
    public String getTlSport() {
        return tlsPort;
    }

    @Deprecated
    public String getTlsport() {
        return tlsPort;
    }

    public String getUsername() {
        return username;
    }

    public void setAwsClientId(String awsClientId) {
        this.awsClientId = awsClientId;
    }

    public void setAwsSubTopic(String awsSubTopic) {
        this.awsSubTopic = awsSubTopic;
    }

    public void setCacert(String cacert) {
        this.cacert = cacert;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        this.cognitoPoolId = cognitoPoolId;
    }

    public void setCognitoRegion(String cognitoRegion) {
        this.cognitoRegion = cognitoRegion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setIotPolicyName(String iotPolicyName) {
        this.iotPolicyName = iotPolicyName;
    }

    public void setIotSecret(String iotSecret) {
        this.iotSecret = iotSecret;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setPubTopic(String pubTopic) {
        this.pubTopic = pubTopic;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public void setTlsPort(String tlsPort) {
        this.tlsPort = tlsPort;
    }

    @Deprecated
    public void setTlsport(String tlsPort) {
        this.tlsPort = tlsPort;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 21 fields in a fixed order that createFromParcel reads back slot by slot. A
        // field added, removed or moved here must change the same way there, or every later value
        // lands in the wrong field. writeString accepts null and readString returns it as null, so
        // unset fields survive the round trip.
        dest.writeString(this.hostname);
        dest.writeString(this.tlsPort);
        dest.writeString(this.port);
        dest.writeString(this.cacert);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.clientid);
        dest.writeString(this.keepalive);
        dest.writeString(this.protocol);
        dest.writeString(this.subTopic);
        dest.writeString(this.pubTopic);
        dest.writeString(this.iotSecret);
        dest.writeString(this.deviceName);
        dest.writeString(this.productKey);

        // The seven AWS entries follow the 14 connection fields, so awsClientId is the 15th slot
        // on both sides.
        dest.writeString(this.awsClientId);
        dest.writeString(this.endpoint);
        dest.writeString(this.cognitoPoolId);
        dest.writeString(this.cognitoRegion);
        dest.writeString(this.iotPolicyName);
        dest.writeString(this.thingName);
        dest.writeString(this.awsSubTopic);
    }

    /**
     * Android looks up the unparcelling factory by the public static field name CREATOR, so the
     * name must stay.
     */
    public static final Parcelable.Creator<MqttInfo> CREATOR = new Parcelable.Creator<MqttInfo>() {
        public MqttInfo createFromParcel(Parcel in) {
            // Starts from the no-argument constructor with every field null, then assigns the
            // private fields directly, which the nested class may do, instead of going through
            // setters.
            MqttInfo mqttInfo = new MqttInfo();
            mqttInfo.hostname = in.readString();
            mqttInfo.tlsPort = in.readString();
            mqttInfo.port = in.readString();
            mqttInfo.cacert = in.readString();
            mqttInfo.username = in.readString();
            mqttInfo.password = in.readString();
            mqttInfo.clientid = in.readString();
            mqttInfo.keepalive = in.readString();
            mqttInfo.protocol = in.readString();
            mqttInfo.subTopic = in.readString();
            mqttInfo.pubTopic = in.readString();
            mqttInfo.iotSecret = in.readString();
            mqttInfo.deviceName = in.readString();
            mqttInfo.productKey = in.readString();

            mqttInfo.awsClientId = in.readString();
            mqttInfo.endpoint = in.readString();
            mqttInfo.cognitoPoolId = in.readString();
            mqttInfo.cognitoRegion = in.readString();
            mqttInfo.iotPolicyName = in.readString();
            mqttInfo.thingName = in.readString();
            mqttInfo.awsSubTopic = in.readString();
            return mqttInfo;
        }

        // Lets the platform allocate a typed array when it unparcels arrays or lists of this type.
        public MqttInfo[] newArray(int size) {
            return new MqttInfo[size];
        }
    };
}
