/*
 * Extends the camera info bean with the id of a bound device. WriteClassName makes fastjson put
 * the class name into its JSON output, so deserializing can rebuild this subclass rather than the
 * parent type.
 */
package com.fenrofen.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fenrofen.sdk.bean.CameraInfo;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName)
public class NewIoTDeviceInfo extends CameraInfo {

    private String bindDeviceID;

    public String getBindDeviceID() {
        return bindDeviceID;
    }

    public void setBindDeviceID(String bindDeviceID) {
        this.bindDeviceID = bindDeviceID;
    }
}
