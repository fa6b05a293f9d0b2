/*
 * Shows the details of one pushed alarm message. The JSON passed in the launch intent is parsed
 * for the device id, device name and message time. The screen then loads the matching baby profile
 * over HTTP and, separately, connects to the camera and pages through that day's alarm records to
 * find the one whose event time equals the message time. That alarm is shown either as a decoded
 * image or as an mp4 rebuilt from an m3u8 playlist in the cache directory. initBundle must run
 * before initData, because every later step reads deviceId and msgDate. Leaving with the back
 * button disconnects the camera before the page finishes.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.BabyListRequest;
import com.belreza.app.daoaifamily.http.model.response.BabyItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.PushMessageDetailData;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.DateSpanUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.google.gson.Gson;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.utils.SdkUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.CircleImageView;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description 推送消息详情界面
 */
public class PushMessageDetailActivity extends BelreZaBaseActivity {

    /**
     * Extra key under which startActivity stores the message JSON and initBundle reads it back.
     */
    public static final String BUNDLE_MESSAGE_INFO = "BUNDLE_MESSAGE_INFO";

    private HeaderView headerView;
    private ImageView arrowImage;
    private CircleImageView babyAvatar;
    private TextView babyNickname;
    private TextView babyBirthday;
    private FrameLayout videoLayout;
    private VideoView videoView;
    private ImageView videoPlayImage;
    private ImageView messageImage;
    private TextView messageTitle;
    private TextView messageValue;

    private String bundleMessageInfo;
    /**
     * Parsed form of bundleMessageInfo; the three fields below are copied out of it once in
     * initBundle.
     */
    private PushMessageDetailData messageDetail;
    /**
     * Compared with each baby's device id, and parsed as a long for the alarm query, so it must
     * hold numeric text.
     */
    private String deviceId;
    private String deviceName;
    /**
     * Must be in "yyyyMMddHHmmss" form, since loadAlertMessagesOfDay parses it that way and
     * findMatchingAlarm compares it verbatim with each record's event time.
     */
    private String msgDate;

    /**
     * 启动消息详情页
     *
     * @param context     context
     * @param messageInfo 消息体（json）
     */
    public static void startActivity(Context context, String messageInfo) {
        Intent intent = new Intent(context, PushMessageDetailActivity.class);
        intent.putExtra(BUNDLE_MESSAGE_INFO, messageInfo);
        // Android requires NEW_TASK when the given context is not an Activity, so this lets
        // callers without an Activity open the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_push_message_detail;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        arrowImage = findViewById(R.id.iv_right_arrow);
        babyAvatar = findViewById(R.id.civ_baby_avatar);
        babyNickname = findViewById(R.id.tv_baby_nickname);
        babyBirthday = findViewById(R.id.tv_baby_birthday_span);
        videoLayout = findViewById(R.id.layout_video);
        videoView = findViewById(R.id.video_view);
        videoPlayImage = findViewById(R.id.iv_video_play);
        messageImage = findViewById(R.id.iv_message_img);
        messageTitle = findViewById(R.id.tv_message_title);
        messageValue = findViewById(R.id.tv_message_value);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // Every failed check in this method shows a toast and calls onBackPressed, so a page with
        // bad input never reaches the device and network loading.
        if (null == intent) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        bundleMessageInfo = intent.getStringExtra(BUNDLE_MESSAGE_INFO);
        if (null == bundleMessageInfo) {
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
            return;
        }

        // Gson returns null for empty JSON text, which the next check turns into the same
        // parameter-error exit.
        messageDetail = new Gson().fromJson(bundleMessageInfo, PushMessageDetailData.class);

        if (null == messageDetail) {
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
            return;
        }

        deviceId = messageDetail.getDeviceID();
        deviceName = messageDetail.getDeviceName();
        msgDate = messageDetail.getMsgDate();

        // All three values must be non-empty. deviceId drives the connection and the baby match,
        // and msgDate drives both the day query and the final match.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(msgDate)) {
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
        }
    }

    @Override
    public void initData() {
        headerView.showImageTitleHeader(R.mipmap.icon_main_title).showImageLeft(R.mipmap.btn_white_back, clickListener);
        arrowImage.setVisibility(View.GONE);

        videoPlayImage.setOnClickListener(clickListener);

        // If initBundle's failure path has already begun finishing the page, loading is skipped,
        // because deviceId or msgDate may still be unset.
        if (isFinishing()) {
            return;
        }

        loadBabyInfo();
        connectDeviceAndLoad();
    }

    /**
     * 返回键
     */
    @Override
    public void onKeyBack() {
        // finish runs only inside the disconnect callback and ignores its code, so the page closes
        // whether or not the disconnect succeeded.
        CameraDeviceHandler.getInstance().disconnect(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String errorMsg, Void noData) {
                finish();
            }
        });
    }

    private final MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            //返回键
            if (ResourceUtils.getIdByName("header_iv_left") == id) {
                onKeyBack();
            } else if (R.id.iv_video_play == id) {
                videoPlayImage.setVisibility(View.GONE);
                messageImage.setVisibility(View.GONE);
                videoView.start();
            }

        }
    };

    /**
     * 连接设备后查询 msgDate 对应的告警数据
     */
    private void connectDeviceAndLoad() {
        // An existing connection to this device is reused, and the query starts at once.
        if (CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            loadAlertMessagesOfDay();
            return;
        }

        CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String errorMsg, Void noData) {
                // Only code "200" counts as success. On any other code the error is toasted, no
                // alarm is loaded and the media area stays as laid out.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(errorMsg);
                    return;
                }
                loadAlertMessagesOfDay();
            }
        });
    }

    /**
     * 查询当天所有的告警数据
     */
    private void loadAlertMessagesOfDay() {
        // inputFormat reads the 14-digit message time, and dateFormat keeps only its first 8
        // digits, the day the alarm query expects.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        List<DeviceAlarmMessage> subAlerts = new ArrayList<>();

        try {
            Date date = inputFormat.parse(msgDate);
            String day = dateFormat.format(date);
            // The first page is requested with event time "0" and page index 1, into an empty list
            // shared by every later page.
            queryAlertMessages(subAlerts, day, "0", 1);
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
        }
    }

    /**
     * 查询告警记录，一批满 20 条时以最后一条记录的 eventTime 作为起点继续查询
     *
     * @param list           已查询到的告警消息
     * @param day            需要查询的日期，格式为"yyyyMMdd"
     * @param eventTime      从何时开始查询，第一次查询传 "0"
     * @param pageIndex      分页参数
     */
    private void queryAlertMessages(List<DeviceAlarmMessage> list, String day, String eventTime, int pageIndex) {
        // All pages accumulate in the same list, and the final search runs once, from whichever
        // callback stops the paging.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().getAlertMessage(Long.parseLong(deviceId), day, eventTime, pageIndex,
                new MBaseICallback<List<DeviceAlarmMessage>>() {
                    @Override
                    public void onCallback(String code, String errorMsg, List<DeviceAlarmMessage> deviceAlarmMessages) {

                        // A failed, null or empty page ends the paging. The records gathered so
                        // far are still searched, so a failure on a later page keeps the earlier
                        // pages.
                        if (!"200".equals(code) || null == deviceAlarmMessages || deviceAlarmMessages.isEmpty()) {
                            findMatchingAlarm(list);
                            return;
                        }

                        list.addAll(deviceAlarmMessages);

                        // A page of 20 or more is treated as full, and the next request starts
                        // from that page's last event time with page index 0. Example: pages of
                        // 20, 20 and 7 mean three requests and 47 records searched.
                        if (deviceAlarmMessages.size() >= 20) {
                            DeviceAlarmMessage message = deviceAlarmMessages.get(deviceAlarmMessages.size() - 1);
                            queryAlertMessages(list, day, message.getEventTime(), 0);
                            return;
                        }

                        findMatchingAlarm(list);
                    }
                });
    }


    /**
     * 查找与 msgDate 匹配的告警数据
     *
     * @param list 所有的告警数据列表
     */
    private void findMatchingAlarm(List<DeviceAlarmMessage> list) {
        // The first record whose event time string equals msgDate exactly is shown. If none
        // matches, nothing is displayed.
        for (DeviceAlarmMessage message : list) {
            if (message.getEventTime().equals(msgDate)) {
                showAlarmMessage(message);
                break;
            }
        }
    }

    /**
     * 显示告警数据
     *
     * @param deviceAlarmMessage 告警数据
     */
    private void showAlarmMessage(DeviceAlarmMessage deviceAlarmMessage) {
        // 视频信息列表
        List<VideoInfo> videoInfoList = deviceAlarmMessage.getVideoUrl();
        // A null or empty video list makes the alarm an image alarm. Otherwise the video segments
        // are used and the image URL is not read.
        String eventTime = deviceAlarmMessage.getEventTime();
        String jsonData = new Gson().toJson(deviceAlarmMessage);

        // 是否为图片
        if (null == videoInfoList || videoInfoList.isEmpty()) {
            //图片处理
            loadAlarmImage(eventTime,deviceAlarmMessage.getImageUrl(), jsonData);
            return;
        }
        //视频处理
        loadAlarmVideo(eventTime,videoInfoList, jsonData);
    }


    /**
     * 展示告警消息图片
     * @param eventTime 消息事件时间
     * @param url 文件地址
     */
    private void loadAlarmImage(String eventTime,String url, String jsonData) {
        // With no image URL the media area is left unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //请求图片
        downloadImage(this, url, new MBaseICallback<byte[]>() {
            @Override
            public void onCallback(String code, String msg, byte[] imgByte) {
                if ("200".equals(code)) {
                    if (null == imgByte) {
                        return;
                    }

                    // The serial number comes from the SDK's current controller's camera info. If
                    // there is no controller or no camera info, the image is dropped without any
                    // message.
                    FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
                    if (null == controller) {
                        return;
                    }

                    BaseDeviceInfo baseDeviceInfo = controller.getCameraInfo();
                    if (null == baseDeviceInfo) {
                        return;
                    }

                    String sn = baseDeviceInfo.getSnNum();
                    //解析图片
                    Object[] data = SdkUtils.handleEncodedImage(url, imgByte, sn, null);
                    if (!(boolean)data[1]) {
                        return;
                    }
                    showMessageMedia(eventTime,(byte[]) data[0],null);
                }
            }
        });
    }

    /**
     * 下载视频文件
     *
     * @param videoInfoList 视频地址列表
     * @param jsonData json数据
     */
    private void loadAlarmVideo(String eventTime,List<VideoInfo> videoInfoList,String jsonData) {

        //m3u8 文件存储目录
        String m3u8DirPath = getCacheDir().getAbsolutePath() + "/Message/Video/m3u8";
        // The cache file names come from the current time in milliseconds, so each viewing writes
        // new files instead of overwriting older ones.
        String m3u8Name = System.currentTimeMillis() + ".m3u8";
        File m3u8FilePath = new File(m3u8DirPath, m3u8Name);
        // 参数含义：视频片段的信息以及保存的 m3u8 路径
        SdkUtils.getM3U8Path(videoInfoList, m3u8FilePath.getAbsolutePath());
        // 按首个片段地址中 "__" 之后部分的前缀选择下载方式
        String str = videoInfoList.get(0).getUrl();
        // The first segment URL must contain "__", or split[1] throws. The text after it selects
        // the download variant.
        String[] split = str.split("__");
        String key = split[1];


        //mp4 文件存储目录
        String mp4DirPath = getCacheDir().getAbsolutePath() + "/Message/Video/mp4";
        String mp4Name = System.currentTimeMillis() + ".mp4";
        File mp4FilePath = new File(mp4DirPath, mp4Name);

        //下载视频
        if (key.startsWith("vn")) {
            SdkUtils.downloadMp4FromM3U8(m3u8FilePath.getAbsolutePath(), mp4FilePath.getAbsolutePath(), "");
        } else if (key.startsWith("v2")) {
            FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
            if (null == controller) {
                return;
            }
            BaseDeviceInfo baseDeviceInfo = controller.getCameraInfo();
            if (null == baseDeviceInfo) {
                return;
            }
            String sn = baseDeviceInfo.getSnNum();
            String licenceId = SdkUtils.formatLicenceId(sn);
            SdkUtils.downloadMp4FromM3U8(m3u8FilePath.getAbsolutePath(), mp4FilePath.getAbsolutePath(), licenceId);
        }

        // Only a missing playlist file stops here. showMessageMedia separately checks that the mp4
        // exists before showing any video.
        if (!m3u8FilePath.exists()) {
            return;
        }
        showMessageMedia(eventTime,null,mp4FilePath);
    }

    /**
     * 下载图片
     *
     * @param context  context
     * @param imageUrl 地址
     */
    private void downloadImage(Context context, String imageUrl
            , final MBaseICallback<byte[]> listener) {
        // Thin wrapper that forwards the HTTP result unchanged. A null listener just drops it.
        HttpHelper.getInstance().downloadImage(context, imageUrl, new MBaseICallback<byte[]>() {
            @Override
            public void onCallback(String code, String msg, byte[] data) {
                if (null != listener) {
                    listener.onCallback(code, msg, data);
                }
            }
        });
    }

    /**
     * 加载宝宝信息
     */
    private void loadBabyInfo() {
        // Without a stored user there is no id to query babies for, so the page is closed.
        UserInfo userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
        if (null == userInfo) {
            onBackPressed();
            return;
        }
        BabyListRequest request = new BabyListRequest();
        request.setUserId(userInfo.getUserId());

        HttpHelper.getInstance().queryBabyList(this, request
                , new MBaseICallback<List<BabyItemResponse>>() {
                    @Override
                    public void onCallback(String code, String errorMsg, List<BabyItemResponse> data) {
                        // The response can arrive after the page has closed, and then touching the
                        // views is skipped.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        if (!"200".equals(code)) {
                            return;
                        }

                        // The first baby whose device id equals this page's device is shown. A
                        // baby with a null device id simply does not match.
                        for (BabyItemResponse response : data) {
                            BabyInfo babyInfo = BabyInfo.formatBabyItemResponse(response);
                            String deviceId = babyInfo.getDeviceId();

                            if (PushMessageDetailActivity.this.deviceId.equals(deviceId)) {
                                showBabyInfo(babyInfo);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 显示宝宝信息
     *
     * @param babyInfo 宝宝信息 model
     */
    private void showBabyInfo(BabyInfo babyInfo) {
        String nickname = babyInfo.getName();
        String babyBirthdayStr = babyInfo.getBirthday();
        if (!TextUtils.isEmpty(nickname)) {
            babyNickname.setText(nickname);
        }

        if (!TextUtils.isEmpty(babyBirthdayStr)) {
            // An empty name or birthday leaves that text view as set by the layout.
            String birthdaySpan = DateSpanUtils.getBirthdaySpanNow(babyBirthdayStr);
            babyBirthday.setText(birthdaySpan);
        }

        String avatarUrl = babyInfo.getAvatar();

        // A failed avatar load falls back to the default avatar image. Exceptions thrown by Glide
        // itself, for example when the page is already destroyed, are only logged.
        try {
            Glide.with(this)
                    .asBitmap()
                    .load(avatarUrl)
                    .error(R.mipmap.icon_main_baby_default_avatar)
                    .into(babyAvatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示消息的相关媒体信息
     * @param eventTime  消息事件时间
     * @param imgInfo 图片信息
     * @param videoPath 视频路径信息
     */
    private void showMessageMedia(String eventTime, byte[] imgInfo, File videoPath) {
        try {
            // The event time is turned into a relative time label. A parse failure leaves the
            // label unchanged and does not block the media.
            long dateTimestamp = DateSpanUtils.convertToTimestamp(eventTime);
            String dateSpan = DateSpanUtils.getRelativeTime(dateTimestamp);
            if (!TextUtils.isEmpty(dateSpan)) {
                messageValue.setText(dateSpan);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //显示图片
        if (null != imgInfo && imgInfo.length > 0) {
            videoLayout.setVisibility(View.GONE);
            messageImage.setVisibility(View.VISIBLE);
            videoPlayImage.setVisibility(View.GONE);
            try {
                Bitmap bitmap = BitmapFactory
                        .decodeByteArray(imgInfo, 0, imgInfo.length);

                // decodeByteArray returns null for bytes it cannot decode, and the error icon is
                // shown instead.
                if (null != bitmap) {
                    messageImage.setImageBitmap(bitmap);
                }else {
                    messageImage.setImageResource(R.mipmap.icon_message_detail_image_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageImage.setImageResource(R.mipmap.icon_message_detail_image_error);
            }

            return;
        }

        // A missing video file leaves the media area as it was, so the alarm shows only its time
        // label.
        if (null != videoPath && videoPath.exists()) {
            //显示视频
            videoLayout.setVisibility(View.VISIBLE);
            messageImage.setVisibility(View.VISIBLE);
            videoPlayImage.setVisibility(View.VISIBLE);

            //获取帧图
            String videoFullPath = videoPath.getAbsolutePath();
            Bitmap imgBitmap = extractVideoFrame(videoFullPath);
            if (imgBitmap != null) {
                try {
                    Glide.with(this)
                            .asBitmap()
                            .load(imgBitmap)
                            .centerCrop()
                            .error(R.mipmap.icon_message_detail_image_error)
                            .into(messageImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                messageImage.setImageResource(R.mipmap.icon_message_detail_image_error);
            }

            //播放视频
            Uri videoUri = Uri.fromFile(videoPath);
            videoView.setVideoURI(videoUri);
            MediaController  mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            // After playback ends, the poster and play button return so the video can be replayed.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoPlayImage.setVisibility(View.VISIBLE);
                    messageImage.setVisibility(View.VISIBLE);
                }
            });
            videoView.requestFocus();
        }
    }

    /**
     * Returns a preview frame of the local video file, or null if the file cannot be read or
     * yields no frame.
     */
    private Bitmap extractVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // 设置媒体文件的数据源
            retriever.setDataSource(videoPath);

            // 获取视频中的默认帧作为预览图
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // release runs in finally so the retriever is freed on failure too. Its
                // IOException is rethrown unchecked, while extraction errors are only logged.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return bitmap;
    }
}
