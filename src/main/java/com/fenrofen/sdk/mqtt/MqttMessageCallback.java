/*
 * Lists the app-level events that an implementer handles for MQTT pushes: device binding and
 * unbinding, sharing and transfer requests, doorbell calls, family messages, permission and
 * cloud-service changes, plus a generic code and message form.
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.bean.FamilyMqttMsg;

public interface MqttMessageCallback {

    void addDeviceSuccess(String message);

    void loginOnOtherDevices();  //被别人登陆

    void addDeviceFailed(String message);

    void addDeviceFailedUnbundled(String message);

    void deviceUnbundled();// 绑定关系失败

    @Deprecated
    void requestShareDevice(String shareName, String deviceName, String msgId); // 请求绑定设备


    /**
     * Supersedes the deprecated overload by adding deviceTypeName; implementers must still provide
     * both.
     */
    void requestShareDevice(String shareName, String deviceName, String deviceTypeName, String msgId);

    @Deprecated
    void requestReceivingDevice(String shareName, String deviceName, String msgId); //请求接收分享和转移


    /**
     * Same pattern: implementers must provide this overload and the deprecated one.
     */
    void requestReceivingDevice(String shareName, String deviceName, String deviceTypeName, String msgId);

    void ReceivedDevice(String deviceId); //接收设备成功

    void onChimeDeviceLimit(String deviceId); //发送给门铃其他门铃报警，门铃太多，超过门铃家族上限

    //家庭号回调
    void onFamilyMessage(FamilyMqttMsg familyMqttMsg);

    void onDoorbellCall(String bellInfo, boolean noHostKey);

    void onVoiceDoorbellCall(String deviceId);

    void onCloudServiceDis(); // 云存储服务过期

    void onPermissionChanged(String deviceId);  // 权限变化

    void onCancelSharingDevice(String deviceId, String deviceName); // 取消分享设备 主动推出分享  被推出

    /**
     * Generic form that carries a numeric code and message text.
     */
    void otherMessage(int code,String msg);



}
