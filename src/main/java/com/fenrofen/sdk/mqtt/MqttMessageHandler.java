/*
 * Receives raw MQTT message strings, drops expired and repeated ones, and routes each remaining
 * message by its integer msgid to listener callbacks. A single shared instance holds one slot per
 * listener type, filled by the setters and read during dispatch, so a listener only hears messages
 * that arrive after it is set. Duplicate suppression keeps recent pfCompatID values in two bounded
 * lists that take turns receiving new IDs. Device status messages (msgid 809) are split by key
 * into several independent callbacks, and their values are read either flat or wrapped in a
 * "value" object depending on the current camera's IoT type.
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.FenrofenIotController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as the IMessageCallback that receives incoming message text; all parsing, filtering and
 * dispatch happen inside messageArrived.
 */
public class MqttMessageHandler implements IMessageCallback {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    private static MqttMessageHandler mInstance;
    /**
     * General listener for account, sharing, doorbell, family and unhandled messages; each slot
     * below holds one listener, a setter replaces the previous one, and null means that kind of
     * message is parsed but not delivered.
     */
    private MqttMessageCallback mqttMessageCallback;
    private IDeviceUpgradePercentCallback deviceUpgradePercentCallback;
    private IDeviceUpgradeAllPercentCallback deviceUpgradeAllPercentCallback;
    private IGetRefreshInfoCallback refreshInfoCallback;
    private IRefreshWifiCallback refreshWifiCallback;
    private IRefreshTempAndHumCallback refreshTempAndHumCallback;
    private IRefreshFlightCallback refreshFlightCallback;
    private IRefreshMusicStatusCallback refreshMusicStatusCallback;
    private ISDCardInfoCallback sDCardInfoCallback;
    private ISDCardFormatPercentCallback sDCardFormatPercentCallback;


    /**
     * Capacity of each pfCompatID list; with two lists, between MAX_ID + 1 and 2 * MAX_ID recent
     * IDs are remembered once both have filled.
     */
    private static final int MAX_ID = 100;
    private final ArrayList<String> compatIdList1 = new ArrayList<>();
    private final ArrayList<String> compatIdList2 = new ArrayList<>();
    /**
     * Selects the list that receives new IDs, 1 or 2; it flips only when the active list is full.
     */
    private int tag = 1;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static MqttMessageHandler getInstance() {
        if (mInstance == null) {
            synchronized (MqttMessageHandler.class) {
                if (mInstance == null) {
                    mInstance = new MqttMessageHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Exposes the registered listeners so other code can reach them; returns null if none was set.
     */
    public IDeviceUpgradeAllPercentCallback getDeviceUpgradeAllPercentCallback() {
        return deviceUpgradeAllPercentCallback;
    }

    public IDeviceUpgradePercentCallback getDeviceUpgradePercentCallback() {
        return deviceUpgradePercentCallback;
    }

    public ISDCardFormatPercentCallback getsDCardFormatPercentCallback() {
        return sDCardFormatPercentCallback;
    }

    @Override
    public synchronized void messageArrived(String message) {
        Logger.i(TAG, "message--arrived: " + message);
        // Expired messages are dropped before any JSON parsing, so they are neither recorded as
        // seen nor dispatched.
        if (SdkUtils.isExpiredMqttMessage(message)) {
            return;
        }
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(message);
            // When the payload is wrapped in "msg", all later lookups, including pfCompatID and
            // msgid, read the inner object, and the outer one is discarded.
            if (jsonObject.has("msg")) {
                jsonObject = jsonObject.optBaseJSONObject("msg");
            }

            // Drop duplicate messages; recent pfCompatIDs are kept in two alternating lists
            if (jsonObject.has("pfCompatID") && compatIdList1 != null && compatIdList2 != null) {
                String pfCompatID = jsonObject.optString("pfCompatID");
                int iotSignID = jsonObject.optInt("iotSignID");
                // An ID is a duplicate if either list holds it, so the window covers the active
                // list and the previous full one.
                if (compatIdList1.contains(pfCompatID) || compatIdList2.contains(pfCompatID)) {
                    Logger.i(TAG, "message--filter--iotSignID: " + iotSignID + "; pfCompatID: " + pfCompatID + "; [" + compatIdList1.size() + ", " + compatIdList2.size() + "]");
                    return;
                } else if (tag == 1) {
                    if (compatIdList1.size() < MAX_ID) {
                        compatIdList1.add(pfCompatID);
                    } else {
                        tag = 2;
                        // On the first switch the other list is still partly empty, so it is only
                        // cleared when it already holds MAX_ID entries from an earlier round.
                        if (compatIdList2.size() >= MAX_ID) {
                            compatIdList2.clear();
                        }
                        compatIdList2.add(pfCompatID);
                    }
                } else if (tag == 2) {
                    if (compatIdList2.size() < MAX_ID) {
                        compatIdList2.add(pfCompatID);
                    } else {
                        tag = 1;
                        if (compatIdList1.size() >= MAX_ID) {
                            compatIdList1.clear();
                        }
                        compatIdList1.add(pfCompatID);
                    }
                }

            }
            // A message without msgid reads as 0 and falls through to the default branch, which
            // hands it to otherMessage.
            int msgid = jsonObject.optInt("msgid", 0);
            switch (msgid) {
                // Upgrade progress: only runs when item 1003 exists, and then 1001 and 1002 are
                // also read; the single-percent listener gets only the 1003 value, while the
                // all-percent listener gets 1003, 1001 and 1002 in that order.
                case 803:
                    BaseJSONObject deviceJson = jsonObject.optBaseJSONObject("items");
                    if (deviceJson.has("1003")) {
                        int inNum = deviceJson.optBaseJSONObject("1001").optInt("value");
                        int outNum = deviceJson.optBaseJSONObject("1002").optInt("value");
                        int iotNum = deviceJson.optBaseJSONObject("1003").optInt("value");
                        if (deviceUpgradePercentCallback != null) {
                            Logger.i(TAG, "--->upgradeDevicePercent--IOT: " + iotNum);
                            deviceUpgradePercentCallback.onSuccess(iotNum);
                        }
                        if (deviceUpgradeAllPercentCallback != null) {
                            Logger.i(TAG, "--->upgradeDevicePercent--IOT: " + iotNum + "--" + inNum + "--" + outNum);
                            deviceUpgradeAllPercentCallback.onSuccess(iotNum, inNum, outNum);
                        }
                    }
                    break;

                // Card format progress is reported from item 1004 alone; a message without it
                // leaves the listener uncalled.
                case 806:
                    BaseJSONObject deviceJson2 = jsonObject.optBaseJSONObject("items");
                    if (deviceJson2.has("1004")) {
                        int percent = deviceJson2.optBaseJSONObject("1004").optInt("value");
                        if (sDCardFormatPercentCallback != null) {
                            Logger.i(TAG, "--->SDCardFormatPercent--IOT: " + percent);
                            sDCardFormatPercentCallback.onSuccess(percent);
                        }
                    }
                    break;

                // Device status: the blocks below test for separate item keys, so one message can
                // fire several listeners, one after another in the order written.
                case 809:
                    BaseJSONObject json = jsonObject.optBaseJSONObject("items");
                    // Card info is built only when status, capacity and remaining capacity (114,
                    // 115, 116) are all present.
                    if (json.has("114") && json.has("115") && json.has("116")) {
                        int sdStatus;
                        String cap, remain;
                        // IoT type 2 carries each item as a bare value, other types as an object
                        // whose "value" field holds it; every block in this case repeats that
                        // choice.
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            sdStatus = json.optInt("114");
                            cap = json.optString("115");
                            remain = json.optString("116");
                        } else {
                            BaseJSONObject sdStatusJson = json.optBaseJSONObject("114");
                            BaseJSONObject sdCapacityJson = json.optBaseJSONObject("115");
                            BaseJSONObject sdRemainingCapacityJson = json.optBaseJSONObject("116");
                            sdStatus = sdStatusJson.optInt("value");
                            cap = sdCapacityJson.optString("value");
                            remain = sdRemainingCapacityJson.optString("value");
                        }
                        SDCardInfo sdCardInfo = new SDCardInfo();
                        sdCardInfo.setSdStatus(sdStatus);
                        sdCardInfo.setSdCapacity(cap);
                        sdCardInfo.setSdRemainingCapacity(remain);
                        if (sDCardInfoCallback != null) {
                            Logger.i(TAG, "--->getSDCardInfo--IOT: status: " + sdStatus + "; capacity: " + cap + "; remainingCapacity: " + remain);
                            sDCardInfoCallback.onSuccess(sdCardInfo);
                        }
                    }

                    // Item 1007 drives the refresh-info and Wi-Fi listeners; which one fires
                    // depends on whether 1010 is also present.
                    if (json.has("1007")) {
                        RefreshInfo info = new RefreshInfo();
                        int wifiStrength;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            wifiStrength = json.optInt("1007");
                        } else {
                            BaseJSONObject wifiStrengthJson = json.optBaseJSONObject("1007");
                            wifiStrength = wifiStrengthJson.optInt("value");
                        }

                        // The RGB light status is stored on the RefreshInfo before either branch
                        // below, so it reaches the refresh-info listener whether or not 1010 is
                        // present.
                        if (json.has("1014")) {
                            int rgbLightStatus;
                            if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                                rgbLightStatus = json.optInt("1014");
                            } else {
                                BaseJSONObject rgbLightStatusJson = json.optBaseJSONObject("1014");
                                rgbLightStatus = rgbLightStatusJson.optInt("value");
                            }
                            info.setRgbLightStatus(rgbLightStatus);
                        }

                        // With 1010 present, the siren timeout is read from 1013 too and the full
                        // status goes to the refresh-info listener only; the Wi-Fi-only listener
                        // is not called in this branch.
                        if (json.has("1010")) {
                            int lightStatus, sirenTimeout;
                            if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                                lightStatus = json.optInt("1010");
                                sirenTimeout = json.optInt("1013");
                            } else {
                                BaseJSONObject lightStatusJson = json.optBaseJSONObject("1010");
                                BaseJSONObject sirenTimeoutJson = json.optBaseJSONObject("1013");
                                lightStatus = lightStatusJson.optInt("value");
                                sirenTimeout = sirenTimeoutJson.optInt("value");
                            }
                            if (refreshInfoCallback != null) {
                                info.setWifiStrength(wifiStrength);
                                info.setLightStatus(lightStatus);
                                info.setSirenTimeout(sirenTimeout);
                                Logger.i(TAG, "--->getRefreshInfo--IOT: wifiStrength: " + wifiStrength + "; lightStatus: " + lightStatus + "; sirenTimeout: " + sirenTimeout);
                                refreshInfoCallback.onSuccess(info);
                            }

                        } else {
                            if (refreshWifiCallback != null) {
                                Logger.i(TAG, "--->getWifiStrength--IOT: wifiStrength: " + wifiStrength);
                                refreshWifiCallback.onSuccess(wifiStrength);
                            }
                            if (refreshInfoCallback != null) {
                                info.setWifiStrength(wifiStrength);
                                Logger.i(TAG, "--->getRefreshInfo--IOT: wifiStrength: " + wifiStrength);
                                refreshInfoCallback.onSuccess(info);
                            }
                        }
                    }

                    // Either key is enough; on the non-type-2 path a missing item object gives 0
                    // before temperature conversion, so a message with only 1009 reports the
                    // converted value of 0 as temperature.
                    if (json.has("1008") || json.has("1009")) {
                        int temp, humidity;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            temp = SdkUtils.getTemperature(json.optInt("1008"));
                            humidity = json.optInt("1009");
                        } else {
                            BaseJSONObject tempJson = json.optBaseJSONObject("1008");
                            BaseJSONObject humJson = json.optBaseJSONObject("1009");
                            // The raw reading is passed through SdkUtils.getTemperature before
                            // delivery, while humidity is passed unchanged.
                            temp = SdkUtils.getTemperature(tempJson != null ? tempJson.optInt("value") : 0);
                            humidity = humJson != null ? humJson.optInt("value") : 0;
                        }
                        if (refreshTempAndHumCallback != null) {
                            Logger.i(TAG, "--->getTemperatureHumidity--IOT: temp: " + temp + "; hum: " + humidity);
                            refreshTempAndHumCallback.onSuccess(temp, humidity);
                        }
                    }

                    // The light-only listener fires just when 1010 comes without 1007; when both
                    // are present the light status was already delivered through refresh info
                    // above.
                    if (json.has("1010") && !json.has("1007")) {
                        int lightStatus;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            lightStatus = json.optInt("1010");
                        } else {
                            BaseJSONObject lightStatusJson = json.optBaseJSONObject("1010");
                            lightStatus = lightStatusJson.optInt("value");
                        }
                        if (refreshFlightCallback != null) {
                            Logger.i(TAG, "--->getFlightLightStatus--IOT: lightStatus: " + lightStatus);
                            refreshFlightCallback.onSuccess(lightStatus);
                        }
                    }

                    // The music item holds a JSON string that is parsed a second time, and only
                    // when a music listener is set.
                    if (json.has("1012")) {
                        String music;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            music = json.optString("1012");
                        } else {
                            BaseJSONObject musicJson = json.optBaseJSONObject("1012");
                            music = musicJson.optString("value");
                        }
                        if (refreshMusicStatusCallback != null) {
                            Logger.i(TAG, "--->getPlayMusicStatus--IOT: musicStatus: " + music);
                            try {
                                // A parse failure of the inner string is reported to the listener
                                // as onFailed with code 101 rather than reaching the outer catch,
                                // so the rest of this message is unaffected.
                                BaseJSONObject musicJson = new BaseJSONObject(music);
                                musicJson.optBaseJSONArray("list");
                                // The list always holds exactly one entry built from the same
                                // fields passed separately to onSuccess.
                                ArrayList<FenrofenMusic> fenrofenMusicList = new ArrayList<FenrofenMusic>();
                                String musicID = musicJson.optString("id", "");
                                // Only a playing value of 1 counts as playing; a missing field
                                // gives 0, so false, and a missing dlpct gives -1.
                                boolean playing = musicJson.optInt("playing", 0) == 1;
                                int downloadPercent = musicJson.optInt("dlpct", -1);

                                FenrofenMusic fenrofenMusic = new FenrofenMusic();
                                fenrofenMusic.setMusicID(musicID);
                                fenrofenMusic.setPlaying(playing);
                                fenrofenMusic.setDownloadPercent(downloadPercent);
                                fenrofenMusicList.add(fenrofenMusic);

                                refreshMusicStatusCallback.onSuccess(musicID, playing, fenrofenMusicList);
                            } catch (JSONException e) {
                                Logger.e(this.getClass().getName(), e.getMessage());
                                refreshMusicStatusCallback.onFailed(101, "Parse json error");
                            }
                        }
                    }
                    break;
                // Doorbell call: envelope fields are copied into the "data" object so the listener
                // gets one flat JSON string.
                case 111:
                case 134:
                case 201:
                    BaseJSONObject dataObj = jsonObject.optBaseJSONObject("data");
                    // t, msgid and iotType are always written, defaulting when absent; platIot and
                    // iotSignID are added only when the envelope has them.
                    dataObj.put("t", jsonObject.optLong("t"));
                    dataObj.put("msgid", jsonObject.optInt("msgid"));
                    dataObj.put("iotType", jsonObject.optInt("iotType"));
                    if (jsonObject.has("platIot")) {
                        dataObj.put("platIot", jsonObject.optInt("platIot"));
                    }
                    if (jsonObject.has("iotSignID")) {
                        dataObj.put("iotSignID", jsonObject.optInt("iotSignID"));
                    }
                    // True when the data has no hostKey or an empty one; passed to the listener
                    // alongside the JSON.
                    boolean nullHostKey = dataObj.optString("hostKey") == null || dataObj.optString("hostKey").equals("");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onDoorbellCall(dataObj.toString(), nullHostKey);
                    }
                    break;

                // Sharing cancelled: device name and ID are read from "data" when present,
                // otherwise from the top level, and default to empty strings.
                case 103:
                    String deviceName = "";
                    String deviceID = "";
                    if (jsonObject.has("data")) {
                        BaseJSONObject jsonObject2 = jsonObject.optBaseJSONObject("data");
                        deviceName = jsonObject2.optString("deviceName", "");
                        deviceID = jsonObject2.optString("deviceID", "");
                    } else {
                        deviceName = jsonObject.optString("deviceName", "");
                        deviceID = jsonObject.optString("deviceID", "");
                    }
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onCancelSharingDevice(deviceID, deviceName);
                    }
                    break;

                // The connection flag is cleared after notifying the listener, and even when no
                // listener is set.
                case 104:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.loginOnOtherDevices();
                    }
                    FenrofenIotController.isConnected = false;
                    break;

                // Accepted and ignored; listing it here keeps it from reaching otherMessage
                // through the default branch.
                case 200:
                    break;

                // Device-add results are passed on as the whole message JSON, leaving parsing to
                // the listener.
                case 170:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceSuccess(jsonObject.toString());
                    }
                    break;
                case 171:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceFailed(jsonObject.toString());
                    }
                    break;

                case 172:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceFailedUnbundled(jsonObject.toString());
                    }
                    break;

                case 173:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onChimeDeviceLimit(jsonObject.toString());
                    }
                    break;

                case 140:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.deviceUnbundled();
                    }
                    break;

                // A received device is forwarded as the full message JSON.
                case 180:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.ReceivedDevice(jsonObject.toString());
                    }
                    break;

                // Accepted and ignored so it does not fall through to otherMessage.
                case 210:
                    break;

                // The discount period (0 when absent) is stored as text under a key made of a
                // cloud-server prefix and the current user ID, before the listener is told.
                case 230:
                    long discountPeriod1 = jsonObject.optLong("discountPeriod", 0);
                    MMKVUtil.setData(MMKVUtil.CLOUD_SERVER_HINT + FenrofenUser.getInstance().getUserInfo().getUserID(), String.valueOf(discountPeriod1));
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onCloudServiceDis();
                    }
                    break;

                // Same as 230 but stored under the AI-service prefix; both cases end with the same
                // onCloudServiceDis notification, so the listener must read storage to tell them
                // apart.
                case 231:
                    long discountPeriod2 = jsonObject.optLong("discountPeriod", 0);
                    MMKVUtil.setData(MMKVUtil.CLOUD_AI_HINT + FenrofenUser.getInstance().getUserInfo().getUserID(), String.valueOf(discountPeriod2));
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onCloudServiceDis();
                    }
                    break;

                // All family messages share one path and are converted by
                // JsonUtil.getFamilyMqttMsg before delivery.
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 217:
                case 224:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onFamilyMessage(JsonUtil.getFamilyMqttMsg(jsonObject));
                    }
                    break;
                // Both listener overloads are called, the first with the device type name and the
                // second without it, so a listener implementing both sees the request twice.
                case 181:
                    String shareName1 = jsonObject.optString("shareName", "");
                    String deviceName1 = jsonObject.optString("deviceName", "");
                    String deviceTypeName1 = jsonObject.optString("deviceTypeName", "");
                    String msgID1 = jsonObject.optString("msgID", "");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.requestReceivingDevice(shareName1, deviceName1, deviceTypeName1, msgID1);
                        mqttMessageCallback.requestReceivingDevice(shareName1, deviceName1, msgID1);
                    }
                    break;

                // Share requests follow the same pattern as 181: both overloads are invoked with
                // the same share name, device name and message ID.
                case 182:
                    String shareName2 = jsonObject.optString("shareName", "");
                    String deviceName2 = jsonObject.optString("deviceName", "");
                    String deviceTypeName2 = jsonObject.optString("deviceTypeName", "");
                    String msgID2 = jsonObject.optString("msgID", "");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.requestShareDevice(shareName2, deviceName2, deviceTypeName2, msgID2);
                        mqttMessageCallback.requestShareDevice(shareName2, deviceName2, msgID2);
                    }
                    break;

                // The device name comes from "data" when present, otherwise from the top level,
                // defaulting to an empty string.
                case 183:
                    String name = "";
                    if (jsonObject.has("data")) {
                        name = jsonObject.optBaseJSONObject("data").optString("deviceName", "");
                    } else {
                        name = jsonObject.optString("deviceName", "");
                    }
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onPermissionChanged(name);
                    }
                    break;

                // Any msgid not listed above, including 0 for a missing field, is forwarded with
                // its number and the JSON after any "msg" unwrapping.
                default:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.otherMessage(msgid, jsonObject.toString());
                    }
                    break;
            }

        } catch (JSONException e) {
            Logger.e(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * Replaces the current listener; passing null stops delivery, since every dispatch checks for
     * null first.
     */
    public void setDeviceUpgradeAllPercentCallback(IDeviceUpgradeAllPercentCallback deviceUpgradeAllPercentCallback) {
        this.deviceUpgradeAllPercentCallback = deviceUpgradeAllPercentCallback;
    }

    public void setDeviceUpgradePercentCallback(IDeviceUpgradePercentCallback deviceUpgradePercentCallback) {
        this.deviceUpgradePercentCallback = deviceUpgradePercentCallback;
    }

    /**
     * The general listener receives every message not handled by a dedicated status listener.
     */
    public void setMqttMessageCallback(MqttMessageCallback mqttMessageCallback) {
        this.mqttMessageCallback = mqttMessageCallback;
    }

    public void setRefreshFlightCallback(IRefreshFlightCallback refreshFlightCallback) {
        this.refreshFlightCallback = refreshFlightCallback;
    }

    public void setRefreshInfoCallback(IGetRefreshInfoCallback refreshInfoCallback) {
        this.refreshInfoCallback = refreshInfoCallback;
    }

    public void setRefreshMusicStatusCallback(IRefreshMusicStatusCallback refreshMusicStatusCallback) {
        this.refreshMusicStatusCallback = refreshMusicStatusCallback;
    }

    public void setRefreshTempAndHumCallback(IRefreshTempAndHumCallback refreshTempAndHumCallback) {
        this.refreshTempAndHumCallback = refreshTempAndHumCallback;
    }

    public void setRefreshWifiCallback(IRefreshWifiCallback refreshWifiCallback) {
        this.refreshWifiCallback = refreshWifiCallback;
    }

    /**
     * Registered listener is also read back through getsDCardFormatPercentCallback.
     */
    public void setSDCardFormatPercentCallback(ISDCardFormatPercentCallback sDCardFormatPercentCallback) {
        this.sDCardFormatPercentCallback = sDCardFormatPercentCallback;
    }

    /**
     * Card info is only sent to this listener when a status message holds items 114, 115 and 116
     * together.
     */
    public void setSDCardInfoCallback(ISDCardInfoCallback sDCardInfoCallback) {
        this.sDCardInfoCallback = sDCardInfoCallback;
    }
}
