/*
 * Copies a camera's alarm messages to the app server one calendar day at a time, going back from
 * today for up to seven days. A run begins in start, which records the user, baby and device ids
 * and reads temperature and humidity once. For each day it then fetches the message ids the server
 * already holds and pages through the device's alarm messages. It drops the messages already held
 * and uploads the rest, either as a decoded image or as a video converted to MP4. The fields
 * syncing, currentSyncDay, calendar and the two message lists carry the run's state between these
 * asynchronous callbacks, so only one run should be active at a time.
 */
package com.belreza.app.daoaifamily.handle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.MessageListRequest;
import com.belreza.app.daoaifamily.http.model.request.SyncMessageRequest;
import com.belreza.app.daoaifamily.http.model.response.MessageItemResponse;
import com.google.gson.Gson;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.utils.SdkUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageSyncHandler {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static MessageSyncHandler instance;

    public static MessageSyncHandler getInstance() {
        if (instance == null) {
            synchronized (MessageSyncHandler.class) {
                if (instance == null) {
                    instance = new MessageSyncHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Set by the five-argument start and reused by start(Context) to run the sync again.
     */
    private String userId;
    private String babyId;
    private String deviceId;
    /**
     * When true, a run covers only the day it starts on; when false, it walks back one day at a
     * time.
     */
    private boolean syncOnce = false;

    /**
     * Days 0 to 6 are processed, so a full run covers today and the six days before it.
     */
    private final static int MAX_SYNC_DAYS = 7;


    public void start(Context context) {
        // A run in progress is left alone. syncing is set when a run begins and cleared when it
        // ends.
        if (syncing) {
            return;
        }
        // Without ids from an earlier five-argument start, there is nothing to sync.
        if(TextUtils.isEmpty(userId)|| TextUtils.isEmpty(babyId)|| TextUtils.isEmpty(deviceId)){
            syncing = false;
            return;
        }
        // Reruns pass once = true, so only the current day's messages are checked.
        start(context,true,userId,babyId,deviceId);
    }

    public void start(Context context, boolean once, String userid, String babyid, String deviceid) {
        // The ids are stored before the connection check, so a later start(Context) can retry with
        // them even if this call returns early.
        this.userId = userid;
        this.babyId = babyid;
        this.deviceId = deviceid;
        this.syncOnce = once;
        boolean status = CameraDeviceHandler.getInstance().isDeviceConnect(deviceid);
        if (!status) {
            return;
        }
        // The day counter and calendar are reset here. syncDay reads the calendar for the date,
        // and the later steps move it back one day after each day.
        syncing = true;
        currentSyncDay = 0;
        calendar = Calendar.getInstance();
        CameraDeviceHandler.getInstance().getDeviceParams(new MBaseICallback<DeviceParams>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, DeviceParams deviceParams) {
                int humidity = 0;
                int temperature = 0;
                // If reading the parameters fails, zero is uploaded for both readings and the run
                // still goes on.
                if ("200".equals(resultCode) && deviceParams != null) {
                    temperature = deviceParams.getTemperature();
                    humidity = deviceParams.getHumidity();
                }
                syncDay(context, userid, babyid, deviceid, temperature, humidity);
            }
        });
    }

    private void decodeImage(final Context context, final String userId, final String babyId, final String deviceId,
                             final String date, final int temperature, final int humidity, final String decibel, final String msgId,
                             final String eventType, final String alarmTime, final String imageUrl, final String alarmMessage) {
        Log.i("MessageSync", "decodeImage");
        // Messages without an image URL are skipped and nothing is uploaded for them.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        downloadImage(context, imageUrl, new MBaseICallback<byte[]>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, byte[] imageByte) {
                if ("200".equals(resultCode) && imageByte != null) {
                    FenrofenDeviceController deviceController = FenrofenUser.getInstance().getController();
                    // The decoding key comes from the currently connected controller, so nothing
                    // is uploaded when there is no controller or no camera info.
                    if (deviceController == null) {
                        return;
                    }
                    BaseDeviceInfo info = deviceController.getCameraInfo();
                    if (info == null) {
                        return;
                    }
                    String key = info.getSnNum();
                    // The camera's serial number is the key here. The returned array holds the
                    // decoded bytes at index 0 and a success flag at index 1.
                    Object[] r = SdkUtils.handleEncodedImage(imageUrl, imageByte, key, null);
                    boolean result = (boolean) r[1];
                    if (!result) {
                        Log.i("MessageSync", "decodeImage result = false");
                        return;
                    }
                    byte[] desImage = (byte[]) r[0];
                    uploadImageAlertMessage(context, userId, babyId, deviceId, date, temperature, humidity, decibel, msgId, eventType, alarmTime, desImage, alarmMessage);
                }
            }
        });
    }

    /**
     * The pictures are downloaded.
     */
    private void downloadImage(Context context, String urlString, MBaseICallback<byte[]> loadCb) {
        HttpHelper.getInstance().downloadImage(context, urlString, new MBaseICallback<byte[]>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, byte[] imageByte) {
                // loadCb may be null; in that case the download result is dropped.
                if (loadCb != null) {
                    loadCb.onCallback(resultCode, resultDesc, imageByte);
                }
            }
        });
    }


    private void downloadAndUploadVideo(final Context context, final String userId, final String babyId, final String deviceId,
                                        final String date, final int temperature, final int humidity, final String decibel, final String msgId,
                                        final String eventType, final String alarmTime, final List<VideoInfo> list, final String alarmMessage) {
        // The playlist and the MP4 get millisecond-timestamp names under the app cache directory.
        String cachePath = context.getCacheDir().getAbsolutePath();
        String m3u8Path = cachePath + "/Message/Video/m3u8";
        String m3u8FileName = System.currentTimeMillis() + ".m3u8";
        File m3u8File = new File(m3u8Path, m3u8FileName);
        // Builds the playlist for the clip list at m3u8File; the existence check at the end of
        // this method depends on it.
        SdkUtils.getM3U8Path(list, m3u8File.getAbsolutePath());
        // The caller only passes a non-empty list. The first clip's URL must contain "__", and the
        // piece after the first "__" names the video type. For example, "a__v2x__b" splits into
        // three pieces and gives "v2x".
        String key = list.get(0).getUrl();
        String[] keys = key.split("__");
        String videoType = keys[1];
        String mp4Path = cachePath + "/Message/Video/mp4";
        String mp4FileName = System.currentTimeMillis() + ".mp4";
        File mp4File = new File(mp4Path, mp4FileName);
        // Types starting with "vn" are converted with an empty password. Types starting with "v2"
        // need a password derived from the camera serial number. Any other type is not converted.
        if (videoType.startsWith("vn")) {
            SdkUtils.downloadMp4FromM3U8(m3u8File.getAbsolutePath(), mp4File.getAbsolutePath(), "");
        } else if (videoType.startsWith("v2")) {
            FenrofenDeviceController deviceController = FenrofenUser.getInstance().getController();
            if (deviceController == null) {
                return;
            }
            BaseDeviceInfo info = deviceController.getCameraInfo();
            if (info == null) {
                return;
            }
            String savekey = info.getSnNum();
            String video_pwd = SdkUtils.formatLicenceId(savekey);
            SdkUtils.downloadMp4FromM3U8(m3u8File.getAbsolutePath(), mp4File.getAbsolutePath(), video_pwd);
        }
        // The upload depends on the playlist file existing, not on the MP4 file.
        if (m3u8File.exists()) {
            uploadVideoAlertMessage(context, userId, babyId, deviceId, date, temperature, humidity, decibel, msgId, eventType, alarmTime, mp4FileName, mp4File, alarmMessage);
        }
    }

    private int currentSyncDay = 0;
    private Calendar calendar;
    /**
     * Formats each day as yyyyMMdd, the date string sent both to the server and to the device
     * query.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private boolean syncing = false;
    /**
     * Ids of messages the server already holds. querySyncedMessages appends to it and
     * filterMessages checks against it; nothing here removes entries, so ids from earlier days and
     * runs stay in it.
     */
    private List<String> syncedMessageIdList = new ArrayList<>();

    private void querySyncedMessages(final Context context, final String userId, final String babyId, final String deviceId, final String date, final int temperature, final int humidity) {
        Log.i("MessageSync", "getSynchronizedMessage :  date =" + date);
        MessageListRequest request = new MessageListRequest();
        request.setUserId(userId);
        request.setBabyId(babyId);
        request.setDate(date);
        HttpHelper.getInstance().queryMessageList(context, request, new MBaseICallback<List<MessageItemResponse>>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, List<MessageItemResponse> messageItemList) {
                // A failed query adds no ids, so every device message of that day counts as not
                // yet synced.
                if ("200".equals(resultCode) && messageItemList != null) {
                    for (MessageItemResponse item : messageItemList) {
                        syncedMessageIdList.add(item.getMsgId());
                    }
                }
                Log.i("MessageSync", "getSynchronizedMessage : Size = " + syncedMessageIdList.size());
                // Cleared before the first page so that messages from a previous day do not mix
                // into this one.
                deviceAlarmMessages.clear();
                // The first page starts from event time "0" with page index 1.
                fetchAlertMessages(context, userId, babyId, deviceId, date, temperature, humidity, "0", 1);
            }
        });
    }

    /**
     * Alarm messages gathered across all pages of the day being synced.
     */
    private List<DeviceAlarmMessage> deviceAlarmMessages = new ArrayList<>();

    private void fetchAlertMessages(final Context context, final String userId, final String babyId, final String deviceId, final String date, final int temperature, final int humidity, final String eventTime, final int pageIndex) {
        Log.i("MessageSync", "getDeviceAlertMessage");
        MBaseICallback<List<DeviceAlarmMessage>> cb = new MBaseICallback<List<DeviceAlarmMessage>>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, List<DeviceAlarmMessage> deviceAlarmMessageList) {
                // An error or an empty page ends paging, and whatever pages arrived before it are
                // still filtered and uploaded.
                if (!"200".equals(resultCode) || deviceAlarmMessageList == null || deviceAlarmMessageList.isEmpty()) {
                    Log.i("MessageSync", "getDeviceAlertMessage error: resultCode = " + resultCode + ";resultDesc = " + resultDesc);
                    filterMessages(context, userId, babyId, deviceId, date, temperature, humidity);
                    return;
                }
                deviceAlarmMessages.addAll(deviceAlarmMessageList);
                // a full page means there may be more messages after the last one
                if (deviceAlarmMessageList.size() >= 20) {
                    // The next request continues from the last message's event time with page
                    // index 0. For example, a day with 45 messages comes in pages of 20, 20 and 5,
                    // and the short last page ends the loop.
                    DeviceAlarmMessage m = deviceAlarmMessageList.get(deviceAlarmMessageList.size() - 1);
                    fetchAlertMessages(context, userId, babyId, deviceId, date, temperature, humidity, m.getEventTime(), 0);
                } else {
                    filterMessages(context, userId, babyId, deviceId, date, temperature, humidity);
                }
            }
        };
        // deviceId must be a decimal number, or parseLong throws NumberFormatException.
        long did = Long.parseLong(deviceId);
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().getAlertMessage(did, date, eventTime, pageIndex, cb);
    }

    private void filterMessages(final Context context, final String userId, final String babyId, final String deviceId, final String date, final int temperature, final int humidity) {
        Log.i("MessageSync", "filterMessage");
        List<DeviceAlarmMessage> waitUploadMessageList = new ArrayList<>();
        // With no device messages the day is finished: a multi-day run moves one day back, and a
        // single-day run ends.
        if (deviceAlarmMessages.isEmpty()) {
            Log.i("MessageSync", "deviceAlarmMessagesListByDate is empty");
            if (!syncOnce) {
                currentSyncDay++;
                calendar.add(Calendar.DATE, -1);
                syncDay(context, userId, babyId, deviceId, temperature, humidity);
            } else {
                syncing = false;
            }
            return;
        }
        Log.i("MessageSync", "deviceAlarmMessagesListByDate Size =" + deviceAlarmMessages.size());
        for (DeviceAlarmMessage m : deviceAlarmMessages) {
            String id = String.valueOf(m.getMsgID());
            // Ids are compared as strings, the same form the server's message list returned.
            if (!syncedMessageIdList.contains(id)) {
                waitUploadMessageList.add(m);
            }
        }
        uploadAlarmMessages(context, userId, babyId, deviceId, date, temperature, humidity, waitUploadMessageList);
    }

    private void uploadAlarmMessages(final Context context, final String userId, final String babyId, final String deviceId, final String date, final int temperature, final int humidity, List<DeviceAlarmMessage> waitUploadMessageList) {
        if (waitUploadMessageList.isEmpty()) {
            Log.i("MessageSync", "waitUploadMessageList is empty");
            if (!syncOnce) {
                currentSyncDay++;
                calendar.add(Calendar.DATE, -1);
                syncDay(context, userId, babyId, deviceId, temperature, humidity);
            } else {
                syncing = false;
            }
            return;
        }
        Log.i("MessageSync", "waitUploadMessageList size = " + waitUploadMessageList.size());
        // Each message uploads through its own asynchronous chain. Messages without video go down
        // the image path.
        for (DeviceAlarmMessage m : waitUploadMessageList) {
            List<VideoInfo> videoUrl = m.getVideoUrl();
            String decibel = m.getDecibel();
            String eventType = String.valueOf(m.getImageAlertType());
            String msgId = String.valueOf(m.getMsgID());
            String eventTime = m.getEventTime();
            // The whole device message is serialized to JSON and sent along with the upload.
            String alarmMessage = new Gson().toJson(m);
            if (videoUrl == null || videoUrl.isEmpty()) {
                String imgUrl = m.getImageUrl();
                decodeImage(context, userId, babyId, deviceId, date, temperature, humidity, decibel, msgId, eventType, eventTime, imgUrl, alarmMessage);
            } else {
                downloadAndUploadVideo(context, userId, babyId, deviceId, date, temperature, humidity, decibel, msgId, eventType, eventTime, videoUrl, alarmMessage);
            }
        }
        // The next day starts right after the uploads are launched, without waiting for any of
        // them to finish.
        if (!syncOnce) {
            currentSyncDay++;
            calendar.add(Calendar.DATE, -1);
            syncDay(context, userId, babyId, deviceId, temperature, humidity);
        } else {
            syncing = false;
        }
    }

    private void syncDay(final Context activity, final String userId, final String babyId, final String deviceId, final int temperature, final int humidity) {
        Log.i("MessageSync", "sync : currentSyncDay = " + currentSyncDay);
        // Reaching seven processed days ends the run and clears syncing.
        if (currentSyncDay >= MAX_SYNC_DAYS) {
            syncing = false;
            return;
        }
        Date date = calendar.getTime();
        String day = format.format(date);
        Log.i("MessageSync", "sync : userId = " + userId + ";babyId = " + babyId + ";date =" + day + ";temperature =" + temperature + ";humidity =" + humidity);
        querySyncedMessages(activity, userId, babyId, deviceId, day, temperature, humidity);
    }


    /**
     * Sends the decoded image together with the day's readings and the message fields. The file
     * name is a millisecond timestamp, and the reply is only logged.
     */
    private void uploadImageAlertMessage(Context context, String userId, String babyId, String deviceId, String date, int temperature, int humidity, String decibel, String msgId, String eventType, String alarmTime, byte[] imageBytes, String alarmMessage) {
        Log.i("MessageSync", "uploadImageAlertMessage : userId = " + userId + ";babyId = " + babyId + ";deviceId =" + deviceId + ";date =" + date + ";temperature =" + temperature + ";humidity =" + humidity + ";decibel =" + decibel + ";msgId =" + msgId + ";eventType =" + eventType + ";alarmTime =" + alarmTime+ ";deviceAlarmMessage =" + alarmMessage);
        SyncMessageRequest request = new SyncMessageRequest();
        request.setUserId(userId);
        request.setBabyId(babyId);
        request.setDeviceId(deviceId);
        request.setDay(date);
        request.setTemperature(temperature);
        request.setHumidity(humidity);
        request.setDecibel(decibel);
        request.setMsgID(msgId);
        request.setAlarmTime(alarmTime);
        request.setEventType(eventType);
        request.setImageByte(imageBytes);
        request.setDeviceAlarmMessage(alarmMessage);
        request.setMediaType("image/jpeg");
        request.setFileName(System.currentTimeMillis() + ".jpg");
        HttpHelper.getInstance().syncImageMessage(context, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, Void unused) {
                Log.i("MessageSync", "uploadImageAlertMessage : resultCode = " + resultCode + ";resultDesc = " + resultDesc);
            }
        });
    }

    /**
     * Sends the same fields as the image upload, but carries the MP4 file and the name chosen in
     * downloadAndUploadVideo. The reply is only logged.
     */
    private void uploadVideoAlertMessage(Context context, String userId, String babyId, String deviceId, String date, int temperature, int humidity, String decibel, String msgId, String eventType, String alarmTime, String fileName, File file, String alarmMessage) {
        Log.i("MessageSync", "uploadImageAlertMessage : userId = " + userId + ";babyId = " + babyId + ";deviceId =" + deviceId + ";date =" + date + ";temperature =" + temperature + ";humidity =" + humidity + ";decibel =" + decibel + ";msgId =" + msgId + ";eventType =" + eventType + ";alarmTime =" + alarmTime+ ";fileName ="+fileName + ";deviceAlarmMessage =" + alarmMessage);
        SyncMessageRequest request = new SyncMessageRequest();
        request.setUserId(userId);
        request.setBabyId(babyId);
        request.setDeviceId(deviceId);
        request.setDay(date);
        request.setTemperature(temperature);
        request.setHumidity(humidity);
        request.setDecibel(decibel);
        request.setMsgID(msgId);
        request.setAlarmTime(alarmTime);
        request.setEventType(eventType);
        request.setFileName(fileName);
        request.setFile(file);
        request.setMediaType("video/mp4");
        request.setDeviceAlarmMessage(alarmMessage);
        HttpHelper.getInstance().syncVideoMessage(context, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, Void unused) {
                Log.i("MessageSync", "uploadImageAlertMessage : resultCode = " + resultCode + ";resultDesc = " + resultDesc);
            }
        });
    }


}
