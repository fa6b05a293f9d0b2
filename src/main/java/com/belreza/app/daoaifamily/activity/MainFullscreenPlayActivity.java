/*
 * Shows the full-screen live view of one camera device whose id arrives in the launching Intent.
 * The lifecycle drives the flow: onResume either shows a reconnect dialog or starts the periodic
 * parameter poll plus the preview, and onPause stops both. Toggles for talk, sound and recording,
 * the snapshot button and a four-way pan/tilt menu all act through the CameraDeviceHandler
 * singleton, whose callbacks report success with the string code "200". Shared flags tie those
 * asynchronous callbacks to the checkboxes, and suppressListener is raised around each
 * programmatic setChecked so that the change listener ignores the echo.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.task.DeviceParamsRefreshTask;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.belreza.app.daoaifamily.widget.RoundMenuView;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.io.File;

/**
 * 全屏视频播放界面
 */
public class MainFullscreenPlayActivity extends BelreZaBaseActivity {
    public ImageView backButton;//顶部返回
    public FrameLayout videoLayout;//相机预览布局
    public PPSGLSurfaceView playerView;//相机预览view
    public TextView temperatureText;//温度
    public TextView humidityText;//湿度
    public TextView wifiStrengthText;//wifi强度
    public TextView previewTipsText;//预览提示文字
    public TextView refreshConnectText;//刷新连接
    public TextView refreshPreviewText;//刷新预览
    public CheckBox speakCheckBox;//对讲
    public CheckBox videoRecordCheckBox;//录制视频
    public ImageView snapshotButton;//截屏
    public CheckBox soundCheckBox;//声音
    public RoundMenuView roundMenuView;//云台控制视图
    public DialogDefaultAskAffirm askDialog;//询问窗

    public static final String BUNDLE_USER_ID = "BUNDLE_USER_ID";//用户id
    public static final String BUNDLE_BABY_ID = "BUNDLE_BABY_ID";//宝宝id
    public static final String BUNDLE_DEVICE_ID = "BUNDLE_DEVICE_ID";//设备id
    public DeviceParamsRefreshTask refreshTask;//定时执行任务(获取设备相关参数)
    public String deviceId;//设备id
    /**
     * Raised only for the length of a programmatic setChecked, so checkChangeListener and
     * toggleVideoRecord return early. Each place that sets it to true sets it back to false right
     * after the call, so it never stays set between user events.
     */
    public boolean suppressListener = false;//是否屏蔽监听
    /**
     * Set when the microphone permission is granted. Cleared by each outcome of startSpeak,
     * including its disconnected early return, and by unchecking the box. startPreview reads it so
     * that a talk request is started again once the preview comes up.
     */
    public boolean speakPending = false;//是否等待说话
    /**
     * True only after a successful start-talk callback and false again only after a successful
     * stop callback. isCanLeave and stopSpeak read it.
     */
    public boolean speaking = false;//是否说话中
    /**
     * Set together with recordStartTime only when the start-record callback succeeds.
     * stopVideoRecord uses the two to enforce a minimum clip length.
     */
    public boolean recording = false;//是否录制中
    public long recordStartTime = 0L;//录制开始时间
    /**
     * Full path of the clip being written, stored when the start succeeds and passed to the media
     * scanner once the stop succeeds.
     */
    private String recordFilePath;//录制文件路径

    //入口方法  启动界面
    public static void startActivity(Context ctx, String userId, String babyId, String deviceId) {
        Intent intent = new Intent(ctx, MainFullscreenPlayActivity.class);
        intent.putExtra(BUNDLE_USER_ID, userId);
        intent.putExtra(BUNDLE_BABY_ID, babyId);
        intent.putExtra(BUNDLE_DEVICE_ID, deviceId);
        ctx.startActivity(intent);
    }

    //监听点击组件
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Dispatches by view id. Each retry label hides itself before retrying its action, so
            // it stays hidden unless that action fails again and shows it.
            if (R.id.iv_back == v.getId()) {
                //点击返回按钮
                MainFullscreenPlayActivity.this.onKeyBack();
            } else if (R.id.tv_click_refresh_connect == v.getId()) {
                //点击刷新连接
                refreshConnectText.setVisibility(View.GONE);
                //连接设备
                connectDevice();
            } else if (R.id.tv_click_refresh_preview == v.getId()) {
                //点击刷新预览
                refreshPreviewText.setVisibility(View.GONE);
                //开始预览
                startPreview();
            } else if (R.id.iv_snapshot == v.getId()) {
                //点击截图  会校验权限  校验通过后开始截图
                takeSnapshot();
            }
        }
    };

    /**
     * 对讲点击事件  会校验权限  授予权限后标记等待对讲
     */
    public final void requestSpeakPermission() {
        // Requests RECORD_AUDIO through the app's permission helper, with a title and explanation.
        // On grant it marks the talk as pending and starts it at once. On denial it only shows a
        // toast and leaves the speak box as it is.
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        //校验权限
        AppStorePermissionUtils.permission(this, R.string.permission_get_speak_title, R.string.permission_get_speak_value, permissions, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                //对讲
                speakPending = true;
                startSpeak();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.error_update_avatar_not_permission_error);
            }
        });
    }

    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This listener is shared by the speak, sound and record boxes. Returning here while
            // suppressListener is set keeps programmatic reverts from running toggleSpeak,
            // applySound or toggleVideoRecord again.
            if (suppressListener) {
                return;
            }
            if (R.id.cb_speak == buttonView.getId()) {
                //对讲开关
                toggleSpeak(isChecked);
            } else if (R.id.cb_sound == buttonView.getId()) {
                //声音开关
                applySound(isChecked);
            } else if (R.id.cb_video_record == buttonView.getId()) {
                //录制视频
                toggleVideoRecord(isChecked);
            }
        }
    };
    //监听弹窗
    public DialogDefaultAskAffirm.DialogListener dialogListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            //左边按钮点击
            askDialog.dismiss();
            // Cancel leaves through onBackPressed directly, so the isCanLeave checks that
            // onKeyBack applies are not run on this path.
            onBackPressed();
        }

        @Override
        public void right() {
            //右边按钮点击
            askDialog.dismiss();
            //连接设备
            connectDevice();
        }
    };

    //监听刷新任务相关数据（温度  湿度  wifi强度）
    public DeviceParamsRefreshTask.OnDeviceParamsRefreshListener refreshListener = new DeviceParamsRefreshTask.OnDeviceParamsRefreshListener() {
        @Override
        public void refresh(DeviceParams deviceParams) {
            // Drops updates that arrive after the activity is destroyed, so no view is touched
            // then.
            if (isDestroyed()) {
                return;
            }
            // With no data, only temperature and humidity get placeholders; the Wi-Fi label and
            // icon keep whatever they showed last.
            if (deviceParams == null) {
                //未获取到设备数据时显示默认数据
                temperatureText.setText("--℃");
                humidityText.setText("--%");
                return;
            }
            //温度
            int temperature = deviceParams.getTemperature();
            temperatureText.setText(StringUtils.getString(R.string.label_device_temperature, temperature));
            //湿度
            int humidity = deviceParams.getHumidity();
            humidityText.setText(StringUtils.getString(R.string.label_device_humidity, humidity));
            //wifi强度
            int wifiStrength = deviceParams.getWifiStrength();
            Drawable drawable;
            // Strength picks one of five icons by band: 95 gives level 4 with the good label, 80
            // gives level 3, 60 gives level 2, 40 gives level 1, and 30 or below gives level 0.
            // The two lowest bands share the poor label, and exactly 90 takes this first branch.
            if (wifiStrength >= 90) {
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_4);
                wifiStrengthText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                wifiStrengthText.setText(R.string.label_device_wifi_good);
            } else if (wifiStrength <= 90 && wifiStrength > 70) {
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_3);
                wifiStrengthText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                wifiStrengthText.setText(R.string.label_device_wifi_general);
            } else if (wifiStrength <= 70 && wifiStrength > 50) {
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_2);
                wifiStrengthText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                wifiStrengthText.setText(R.string.label_device_wifi_instability);
            } else if (wifiStrength <= 50 && wifiStrength > 30){
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_1);
                wifiStrengthText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                wifiStrengthText.setText(R.string.label_device_wifi_poor);
            }else {
                drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_0);
                wifiStrengthText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                wifiStrengthText.setText(R.string.label_device_wifi_poor);
            }
        }
    };

    @Override
    public int initLayoutId() {
        return R.layout.activity_main_fullscreen_play;
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // With no Intent, the screen toasts an error and backs out, and deviceId stays null.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        deviceId = intent.getStringExtra(BUNDLE_DEVICE_ID);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        //相机预览布局
        videoLayout = findViewById(R.id.layout_video);
        // The surface view is sized from the layout's current width and height and added as its
        // child, so videoLayout hosts the stream.
        playerView = new PPSGLSurfaceView(this, videoLayout.getWidth(), videoLayout.getHeight());
        videoLayout.addView(playerView);

        temperatureText = findViewById(R.id.tv_temperature);
        humidityText = findViewById(R.id.tv_humidity);
        wifiStrengthText = findViewById(R.id.tv_wifi_strength);
        previewTipsText = findViewById(R.id.tv_preview_tips);
        refreshConnectText = findViewById(R.id.tv_click_refresh_connect);
        refreshPreviewText = findViewById(R.id.tv_click_refresh_preview);
        speakCheckBox = findViewById(R.id.cb_speak);
        videoRecordCheckBox = findViewById(R.id.cb_video_record);
        snapshotButton = findViewById(R.id.iv_snapshot);
        soundCheckBox = findViewById(R.id.cb_sound);
        roundMenuView = findViewById(R.id.round_menu_view);
        initRoundMenu();

        // initData later attaches listeners to the dialog and the refresh task created here, so it
        // depends on initView having run first.
        askDialog = new DialogDefaultAskAffirm(this);

        //定时刷新
        refreshTask = new DeviceParamsRefreshTask();
    }

    /**
     * 初始化云台控制视图
     */
    public final void initRoundMenu() {
        // Adds four segments that share the same colours and arrow bitmap. Their click handlers
        // send the pan/tilt commands down, left, up and right, in that order. The method then sets
        // a transparent centre with a stroke ring and its own icon.
        RoundMenuView.RoundMenu roundMenu = new RoundMenuView.RoundMenu();
        roundMenu.solidColor = ColorUtils.getColor(R.color.bg_round_menu_view_default);
        roundMenu.selectSolidColor = ColorUtils.getColor(R.color.bg_round_menu_view_selected);
        roundMenu.strokeColor = ColorUtils.getColor(R.color.bg_round_menu_view_stroke);
        roundMenu.icon = ImageUtils.getBitmap(R.mipmap.icon_round_menu_view_arrow);
        roundMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下
                FenrofenUser.getInstance().startPTZControl("down");
            }
        };
        roundMenuView.addRoundMenu(roundMenu);

        roundMenu = new RoundMenuView.RoundMenu();
        roundMenu.solidColor = ColorUtils.getColor(R.color.bg_round_menu_view_default);
        roundMenu.selectSolidColor = ColorUtils.getColor(R.color.bg_round_menu_view_selected);
        roundMenu.strokeColor = ColorUtils.getColor(R.color.bg_round_menu_view_stroke);
        roundMenu.icon = ImageUtils.getBitmap(R.mipmap.icon_round_menu_view_arrow);
        roundMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //左
                FenrofenUser.getInstance().startPTZControl("left");
            }
        };
        roundMenuView.addRoundMenu(roundMenu);

        roundMenu = new RoundMenuView.RoundMenu();
        roundMenu.solidColor = ColorUtils.getColor(R.color.bg_round_menu_view_default);
        roundMenu.selectSolidColor = ColorUtils.getColor(R.color.bg_round_menu_view_selected);
        roundMenu.strokeColor = ColorUtils.getColor(R.color.bg_round_menu_view_stroke);
        roundMenu.icon = ImageUtils.getBitmap(R.mipmap.icon_round_menu_view_arrow);
        roundMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上
                FenrofenUser.getInstance().startPTZControl("up");
            }
        };
        roundMenuView.addRoundMenu(roundMenu);

        roundMenu = new RoundMenuView.RoundMenu();
        roundMenu.solidColor = ColorUtils.getColor(R.color.bg_round_menu_view_default);
        roundMenu.selectSolidColor = ColorUtils.getColor(R.color.bg_round_menu_view_selected);
        roundMenu.strokeColor = ColorUtils.getColor(R.color.bg_round_menu_view_stroke);
        roundMenu.icon = ImageUtils.getBitmap(R.mipmap.icon_round_menu_view_arrow);
        roundMenu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //右
                FenrofenUser.getInstance().startPTZControl("right");
            }
        };
        roundMenuView.addRoundMenu(roundMenu);

        roundMenuView.setCoreMenu(
                ColorUtils.getColor(R.color.color_transparent),
                ColorUtils.getColor(R.color.color_transparent),
                ColorUtils.getColor(R.color.bg_round_menu_view_stroke),
                1,
                0.43,
                ImageUtils.getBitmap(R.mipmap.icon_0),
                null
        );
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(clickListener);
        // Keeps the display awake while the player surface is attached.
        playerView.setKeepScreenOn(true);
        //视频播放提示文字（通过代码设置初始值隐藏文字）
        previewTipsText.setVisibility(View.GONE);
        //刷新连接
        refreshConnectText.setOnClickListener(clickListener);
        refreshConnectText.setVisibility(View.GONE);
        //刷新预览
        refreshPreviewText.setOnClickListener(clickListener);
        refreshPreviewText.setVisibility(View.GONE);
        //对讲点击事件
        speakCheckBox.setOnCheckedChangeListener(checkChangeListener);
        //录制视频事件
        videoRecordCheckBox.setOnCheckedChangeListener(checkChangeListener);
        //截屏事件
        snapshotButton.setOnClickListener(clickListener);
        //声音点击事件
        soundCheckBox.setOnCheckedChangeListener(checkChangeListener);
        //弹窗事件
        askDialog.setDialogListener(dialogListener);
        //定时任务事件
        refreshTask.setListener(refreshListener);
    }

    public boolean isCanLeave() {
        //是否能离开
        if (speaking) {
            ToastUtils.showShort(R.string.tips_please_stop_speak_first);
            return false;
        }
        if (recording) {
            ToastUtils.showShort(R.string.tips_please_stop_record_video_first);
            return false;
        }
        return true;
    }

    @Override
    public void onKeyBack() {
        if (!isCanLeave()) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onPause() {
        //停止预览
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().stopPreview(null);
        if (refreshTask != null) {
            refreshTask.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls super first, then checks the connection. When disconnected, only the dialog
        // appears. When connected, startRefreshTask starts the poll and the preview, which is the
        // same path a successful connectDevice takes.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            //未连接的情况下提示连接设备
            showDisconnectedDialog();
        } else {
            //开始定时获取设备相关数据任务 （温度  湿度  wifi强度）
            startRefreshTask();
        }
    }

    /**
     * 启动轮询获取  温度  湿度  wifi强度
     */
    public final void startRefreshTask() {
        //启动轮询
        refreshTask.start();
        //启动预览
        startPreview();
    }

    /**
     * 显示连接对话框
     */
    public final void showDisconnectedDialog() {
        // The dialog is shown before its label and buttons are set. The left button is cancel
        // (leave) and the right is retry (connect), both handled by dialogListener.
        askDialog.show();
        askDialog.setLabel(R.string.tips_disconnected_device);
        askDialog.setBtnLeftAndRight(StringUtils.getString(R.string.btn_cancel), StringUtils.getString(R.string.btn_retry_connect));
    }

    /**
     * 连接摄像机设备
     */
    public final void connectDevice() {
        // Shows the connecting tip, then asks the handler to connect to deviceId. Any code other
        // than "200" shows the retry label and leaves the connecting tip on screen. Success starts
        // the poll and the preview.
        previewTipsText.setVisibility(View.VISIBLE);
        previewTipsText.setText(R.string.tips_loading_connecting_device);
        //连接设备
        CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                if (!"200".equals(code)) {
                    //连接失败
                    refreshConnectText.setVisibility(View.VISIBLE);
                    return;
                }
                //连接成功
                startRefreshTask();
            }
        });
    }

    /**
     * 校验创建相册
     * 相册不存在时创建并加入媒体库
     *
     * @return 相册路径，创建失败时为null
     */
    public final String ensureAlbumDirectory() {
        // Resolves the public Pictures folder plus BelreZaFamily. It is created only when missing,
        // and a failed mkdirs returns null, which callers detect with TextUtils.isEmpty and report
        // as an album error.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BelreZaFamily");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
            ContentResolver mContentResolver = MainFullscreenPlayActivity.this.getContentResolver();
            // Only after creating the folder, an image row with title, description and timestamps
            // is inserted. DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so
            // 1234567890123 ms is stored as 1234567890 and 1234567890123.
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(MediaStore.Images.ImageColumns.TITLE, "BelreZaFamily");
            mContentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, StringUtils.getString(R.string.label_from_belreza_create_album));
            mContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "BelreZaFamily");
            mContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            mContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            mContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            Uri mediaUri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues);
            // A null insert is only logged, and the folder path is still returned, so callers
            // carry on with the folder mkdirs made. On success the folder is also passed to the
            // media scanner.
            if (mediaUri == null) {
                Log.e(BelreZaApplication.LOG_TAG, "create album error");
            } else {
                MediaScannerConnection.scanFile(MainFullscreenPlayActivity.this, new String[]{file.getAbsolutePath()}, null, null);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 启动预览
     */
    public final void startPreview() {
        // Renders the stream into playerView. On failure the handler's message replaces the
        // loading tip and stays visible; on success the tip hides. Both outcomes re-apply the
        // saved sound setting, and only success retries a talk that is still marked pending.
        previewTipsText.setVisibility(View.VISIBLE);
        previewTipsText.setText(R.string.tips_loading_device_preview);
        //开始预览
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().startPreview(playerView, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                if (!"200".equals(code)) {
                    previewTipsText.setText(msg);
                    restoreSound();
                    return;
                }
                previewTipsText.setVisibility(View.GONE);
                restoreSound();
                if (speakPending) {
                    startSpeak();
                }
            }
        });
    }

    /**
     * 截屏，保存到指定目录
     */
    public final void snapshot(final String dir) {
        // Names the image after the current milliseconds, for example dir/1234567890123.jpg. On
        // "200" that same path is scanned so it appears in the gallery, and the handler's message
        // is toasted either way.
        final String fileName = System.currentTimeMillis() + ".jpg";
        //截屏
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().snapshot(dir + "/" + fileName, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                if ("200".equals(code)) {
                    MediaScannerConnection.scanFile(MainFullscreenPlayActivity.this, new String[]{dir + "/" + fileName}, null, null);
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 截屏
     */
    public final void takeSnapshot() {
        // A snapshot needs a connected device. Otherwise the reconnect prompt is shown and no
        // permission is requested.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showDisconnectedDialog();
            return;
        }
        // On Android 13 and up, when the app also targets 13 or higher, the granular media-read
        // permissions replace the legacy storage pair. CAMERA is requested in both cases.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                : new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        //校验权限
        AppStorePermissionUtils.permission(this, R.string.permission_get_storage_title, R.string.permission_get_storage_value, permissions, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The album is checked or created only after permission is granted, since it is
                // written in shared storage.
                String dir = ensureAlbumDirectory();
                if (TextUtils.isEmpty(dir)) {
                    ToastUtils.showShort(R.string.error_main_record_create_album_error);
                    return;
                }
                //权限校验通过后直接进入  截屏动作
                snapshot(dir);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.error_snapshot_not_permission_error);
            }
        });
    }

    /**
     * 切换对讲
     */
    public final void toggleSpeak(boolean isChecked) {
        // Checking asks for the microphone permission first. Unchecking clears the pending flag
        // before stopping, so a preview that finishes later does not start the talk again.
        if (isChecked) {
            //点击开启对讲  请求权限
            requestSpeakPermission();
        } else {
            //关闭语音对讲
            speakPending = false;
            stopSpeak();
        }
    }

    /**
     * 开启语音对讲
     */
    public final void startSpeak() {
        // When disconnected, the pending flag is cleared and the box is unchecked silently before
        // the reconnect prompt appears.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            speakPending = false;
            suppressListener = true;
            speakCheckBox.setChecked(false);
            suppressListener = false;
            showDisconnectedDialog();
            return;
        }
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().startSpeak(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                // On failure the box is unchecked without re-entering the listener, and the
                // pending request is dropped.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    speakPending = false;
                    suppressListener = true;
                    speakCheckBox.setChecked(false);
                    suppressListener = false;
                    return;
                }
                // Pending is cleared only when the callback returns. So if a preview completes
                // before this, startPreview calls startSpeak a second time.
                speakPending = false;
                speaking = true;
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 停止语音对讲
     */
    public final void stopSpeak() {
        // When disconnected, the box is re-checked silently and the reconnect prompt is shown, so
        // the box still shows the talk as on.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            suppressListener = true;
            speakCheckBox.setChecked(true);
            suppressListener = false;
            showDisconnectedDialog();
            return;
        }
        // If no talk was ever confirmed (still pending, or its start failed), unchecking returns
        // here without calling the handler.
        if (!speaking) {
            return;
        }
        //停止语音对讲
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().stopSpeak(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                // A failed stop re-checks the box, since the talk is still running and speaking
                // stays true.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    suppressListener = true;
                    speakCheckBox.setChecked(true);
                    suppressListener = false;
                    return;
                }
                speaking = false;
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 开始录制视频
     *
     * @param dir 保存目录
     */
    public final void startVideoRecord(final String dir) {
        //视频名称
        final String fileName = System.currentTimeMillis() + ".mp4";
        //开启录制视频
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().startVideoRecord(dir + "/" + fileName, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                // A failed start unchecks the box silently and leaves recording, the start time
                // and the path unchanged.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    suppressListener = true;
                    videoRecordCheckBox.setChecked(false);
                    suppressListener = false;
                    return;
                }
                // The flag, start time and path are set together, only on success. The path joins
                // dir and the millisecond name, for example dir/1234567890123.mp4.
                recording = true;
                recordStartTime = System.currentTimeMillis();
                recordFilePath = dir + "/" + fileName;
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 停止录制视频
     */
    public final void stopVideoRecord() {
        // Nothing was recording (for example, the start failed), so only the start time is reset
        // and the box stays unchecked.
        if (!recording) {
            //未在录制
            recordStartTime = 0L;
            return;
        }
        // Clips must run longer than 5000 ms. Started at 10000 and stopped at 14000 gives 4000, so
        // the stop is refused and the box is re-checked while recording continues; exactly 5000 is
        // also refused, and 5001 goes through.
        if (System.currentTimeMillis() - recordStartTime <= 5000L) {
            //录制时间不足5秒
            suppressListener = true;
            ToastUtils.showShort(R.string.tips_record_time_too_short);
            videoRecordCheckBox.setChecked(true);
            suppressListener = false;
            return;
        }
        //关闭录制视频
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().stopVideoRecord(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                // A failed stop re-checks the box and keeps recording true, so leaving stays
                // blocked.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    suppressListener = true;
                    videoRecordCheckBox.setChecked(true);
                    suppressListener = false;
                    return;
                }
                // Only a successful stop clears the flags and scans the stored clip path into the
                // gallery.
                recording = false;
                recordStartTime = 0L;
                MediaScannerConnection.scanFile(MainFullscreenPlayActivity.this, new String[]{recordFilePath}, null, null);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 启用声音
     */
    public final void applySound(boolean isChecked) {
        // When disconnected, the box is reverted silently to its previous state and nothing is
        // saved.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            suppressListener = true;
            soundCheckBox.setChecked(!isChecked);
            suppressListener = false;
            showDisconnectedDialog();
            return;
        }
        // The preference stores the checkbox state, while updateSound receives its negation.
        // restoreSound uses the same negation, so for a given box state both paths send the
        // handler the same value.
        PreferencesHelper.getInstance().getConfigPreferences().saveDeviceSound(isChecked);
        //切换声音
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateSound(!isChecked);
    }

    /**
     * 按保存的设置恢复声音
     */
    public final void restoreSound() {
        // Runs after every preview attempt. This setChecked is not wrapped in suppressListener, so
        // when the box actually changes state, the listener also runs applySound with the same
        // value.
        boolean enable = PreferencesHelper.getInstance().getConfigPreferences().getDeviceSound();
        soundCheckBox.setChecked(enable);
        //切换声音
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateSound(!enable);
    }

    /**
     * 切换视频录制
     *
     * @param isChecked 是否开始录制
     */
    public final void toggleVideoRecord(final boolean isChecked) {
        // This returns early on a programmatic revert, on top of the same check in
        // checkChangeListener.
        if (suppressListener) {
            return;
        }
        // When disconnected, the box is reverted silently and the reconnect prompt is shown before
        // any permission request.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            suppressListener = true;
            videoRecordCheckBox.setChecked(!isChecked);
            suppressListener = false;
            showDisconnectedDialog();
            return;
        }
        String[] permissions;
        // Same permission choice as takeSnapshot: media-read permissions on Android 13 and up when
        // the app targets 13 or higher, legacy storage permissions otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        }
        AppStorePermissionUtils.permission(this, R.string.permission_get_storage_title, R.string.permission_get_storage_value, permissions, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Both starting and stopping pass through the permission request and this album
                // check. If the album cannot be resolved, the only effect is an error toast, and
                // the box keeps its new state.
                String dir = ensureAlbumDirectory();
                if (TextUtils.isEmpty(dir)) {
                    ToastUtils.showShort(R.string.error_main_record_create_album_error);
                    return;
                }
                if (isChecked) {
                    //视频录制
                    startVideoRecord(dir);
                } else {
                    //停止视频录制
                    stopVideoRecord();
                }
            }

            @Override
            public void onDenied() {
                // On denial the box is reverted silently to its previous state, so it matches the
                // recording state, which did not change.
                suppressListener = true;
                videoRecordCheckBox.setChecked(!isChecked);
                suppressListener = false;
                ToastUtils.showShort(R.string.error_video_record_not_permission_error);
            }
        });
    }
}
