/*
 * Pairs a device ID with a bound device ID, public and unchecked.
 */
package com.fenrofen.sdk.bean;

public class IoTDeviceBindingInfo {

    public String deviceID;
    public String bindDeviceID;

}
