/*
 * Receives the Fenrofen SDK's MQTT callbacks and turns a few of them into app actions, while most
 * only log or do nothing. A successful device add is parsed from JSON and posted as a sticky
 * EventBus event. A login elsewhere ends the MQTT session and the camera connection. One numeric
 * code in otherMessage starts message syncing, and an incoming device-share request is agreed to
 * at once through CameraDeviceHandler.
 */
package com.belreza.app.daoaifamily.handle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.eventbus.AddDeviceSuccessEvent;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FamilyMqttMsg;
import com.fenrofen.sdk.bean.MqttMsg;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageHandler implements MqttMessageCallback {

    public Context context;
    public NotificationHandler notificationHandler;

    /**
     * Building the NotificationHandler here also registers its notification channel on Android 8.0
     * and later, since that happens in its constructor.
     */
    public MyMessageHandler(Context context) {
        this.context = context;
        notificationHandler = new NotificationHandler(context);
    }


    @Override
    public void addDeviceFailed(String message) {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:addDeviceFailed: message =" + message);
    }

    @Override
    public void addDeviceFailedUnbundled(String s) {

    }

    @Override
    public void addDeviceSuccess(String message) {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:addDeviceSuccess: message =" + message);
        try {
            JSONObject rootObj =new JSONObject(message);
            int msgid = rootObj.optInt("msgid");
            // Only msgid 170 is handled; optInt yields 0 when the key is missing, so such messages
            // also return here.
            if(msgid != 170) return;
            JSONObject payloadObj = rootObj.optJSONObject("data");
            if(payloadObj == null) return;
            // optString gives an empty string for a missing key, which the isEmpty check turns
            // into an early return.
            String thirdDeviceId = payloadObj.optString("deviceID");
            if(TextUtils.isEmpty(thirdDeviceId)) return;
            AddDeviceSuccessEvent addDeviceSuccessEvent = new AddDeviceSuccessEvent();
            addDeviceSuccessEvent.setDeviceId(thirdDeviceId);
            // Sticky posting keeps the latest event in EventBus, so a subscriber registered after
            // this call still receives the device id.
            EventBus.getDefault().postSticky(addDeviceSuccessEvent);
        } catch (JSONException e) {
            // Malformed JSON is not swallowed here but rethrown unchecked to whatever calls this
            // callback.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deviceUnbundled() {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:deviceUnbundled");
    }

    /**
     * 在其他设备登陆
     */
    @Override
    public void loginOnOtherDevices() {
        // the camera's controller first: removeUserInfo lets go of it
        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        // MQTT is dropped before the user info is removed, and the camera link is closed after
        // both; the outcome of closing it is ignored.
        FenrofenUser.getInstance().disConnectMqttService();
        FenrofenUser.getInstance().removeUserInfo();
        // Skipped when no controller was held or it is not connected, so stopConnect is only
        // called on a live connection.
        if (controller != null && controller.isConnected()) {
            controller.stopConnect(new FenrofenDeviceListener() {
                @Override
                public void onFailed(String s) {
                    //连接断开失败
                }

                @Override
                public void onSuccess(String s) {
                    //连接断开成功
                }
            });
        }
    }

    /**
     * 云服务到期
     */
    @Override
    public void onCloudServiceDis() {
    }

    @Override
    public void onCancelSharingDevice(String deviceId, String deviceName) {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:onCancelSharingDevice: s" + deviceId + "--s1 =" + deviceName);
    }

    @Override
    public void onChimeDeviceLimit(String s) {

    }

    @Override
    public void onDoorbellCall(String bellInfo, boolean noHostKey) {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:onDoorbellCall: s=" + bellInfo + "--b =" + noHostKey);
    }

    @Override
    public void onFamilyMessage(FamilyMqttMsg familyMqttMsg) {
        if (!familyMqttMsg.getItemList().isEmpty()) {
            for (MqttMsg.MsgItem item : familyMqttMsg.getItemList()) {
                if (TextUtils.isEmpty(item.name)) {
                    String username = "";
                    // Only items with an empty name reach here: for msgid 212 the name comes from
                    // the message's own user name, otherwise from the logged-in user's nickname,
                    // so a user X gives the item name X's home.
                    if (familyMqttMsg.getMsgId() == 212) {
                        username = familyMqttMsg.getUserName();
                    } else {
                        username = FenrofenUser.getInstance().getUserInfo().getNickName();
                    }
                    // Locale.CHINA only changes how numbers are formatted, so with a single %s the
                    // text is the same on every locale.
                    item.name = String.format(Locale.CHINA, "%s's home", username);
                }
            }

        }
        if (familyMqttMsg.getMsgId() == 210) {
        } else if (familyMqttMsg.getMsgId() == 211) {
        } else if (familyMqttMsg.getMsgId() == 212) {
        } else if (familyMqttMsg.getMsgId() == 213) {
        } else if (familyMqttMsg.getMsgId() == 215) {

        } else if (familyMqttMsg.getMsgId() == 216) {

        }
    }

    @Override
    public void onVoiceDoorbellCall(String s) {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:onVoiceDoorbellCall: s" + s);
    }

    @Override
    public void otherMessage(int code, String msg) {
        // Each message with code 189 calls start again on the MessageSyncHandler singleton, before
        // the message is logged.
        if (code == 189) {
            MessageSyncHandler.getInstance().start(context);
        }
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:otherMessage: i" + code + "--s =" + msg);
    }

    @Override
    public void ReceivedDevice(String s) {

    }

    @Override
    public void requestReceivingDevice(String shareName, String deviceName, String msgId) {
        Log.i(BelreZaApplication.LOG_TAG, "MyMessageHandler:requestReceivingDevice: shareName=" + shareName +
                "--deviceName =" + deviceName + "--msgId =" + msgId);
        // The share is agreed to without asking the user, using only msgId; shareName and
        // deviceName are just logged.
        CameraDeviceHandler.getInstance().getCameraDeviceShareHandler().startAgree(msgId);
    }

    @Override
    public void requestReceivingDevice(String s, String s1, String s2, String s3) {

    }

    @Override
    public void requestShareDevice(String s, String s1, String s2) {

    }

    @Override
    public void requestShareDevice(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onPermissionChanged(String s) {

    }
}
