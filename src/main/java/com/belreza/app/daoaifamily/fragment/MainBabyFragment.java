/*
 * Runs the home screen for the selected baby. It reads the account's baby list from MainActivity,
 * picks a current baby, and then shows one of three things: an empty page, a no-device page, or
 * the camera panel with live preview, controls and today's messages. Camera work goes through the
 * CameraDeviceHandler singleton: refreshBabyViews connects when needed, and deviceReady then
 * starts the parameter timer, the preview, the message load and the SD-card query. Each checkbox
 * handler reverts its own box on failure while the shared isIgnoreChecked flag is raised, so the
 * revert does not run the handler again. The flags isPreviewing, isStoppingPreview and
 * isPreviewResumePending coordinate stopping and restarting the preview when the page is hidden
 * and shown.
 */
package com.belreza.app.daoaifamily.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddBabyActivity;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.activity.BabyDetailInfoActivity;
import com.belreza.app.daoaifamily.activity.DeviceDetailInfoActivity;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.MainFullscreenPlayActivity;
import com.belreza.app.daoaifamily.activity.MessageDetailActivity;
import com.belreza.app.daoaifamily.activity.MusicListActivity;
import com.belreza.app.daoaifamily.activity.ScanActivity;
import com.belreza.app.daoaifamily.adapter.MainMessageListAdapter;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.dialog.PopMainBabyList;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.MessageSyncHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.MessageListRequest;
import com.belreza.app.daoaifamily.http.model.request.ScanAddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.BabyDetailInfoResponse;
import com.belreza.app.daoaifamily.http.model.response.MessageItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.MessageInfo;
import com.belreza.app.daoaifamily.model.MusicInfo;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.task.DeviceParamsRefreshTask;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.DateSpanUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.fenrofen.sdk.bean.DeviceParams;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.CircleImageView;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.pelsalio.sdk.base.widget.RecycleViewDivider;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * APP首页
 */
public class MainBabyFragment extends MBaseLazyLoadFragment {

    public static final String TAG = "BABY_FRAGMENT";

    /**
     * Creates the fragment with no arguments. The user comes from MainActivity in initBundle or
     * onFragmentVisible, and the baby list comes from MainActivity on each sync.
     */
    public static MainBabyFragment newInstance() {
        return new MainBabyFragment();
    }

    public HeaderView headerView;                // 标题
    public ImageView ivTopBg;                    // 顶部背景
    public RelativeLayout layoutNoBaby;          // 暂无宝宝信息
    public TextView tvAddBaby;                   // 添加宝宝
    public RelativeLayout layoutNoDevice;        // 暂无摄像头
    public RelativeLayout layoutBabyInfo;        // 宝宝资料
    public CircleImageView civAvatar;            // 宝宝头像
    public TextView tvNickname;                  // 宝宝昵称
    public TextView tvBirthdaySpan;              // 宝宝生日表达
    public TextView tvAddDevice;                 // 添加设备
    public LinearLayout layoutBabyContent;       // 宝宝内容

    /**
     * Container for the video surface. initView builds videoView in code and adds it here, so the
     * layout file holds no surface of its own.
     */
    public FrameLayout frameLayout;
    public PPSGLSurfaceView videoView;     // 视频预览容器
    /**
     * Overlay that hides the video while the device is connecting, the preview is loading or has
     * failed, or the user has paused it. The retry hints appear on top of it.
     */
    public View blackVideoLayout;                // 视频黑屏提示资源
    public TextView tvTemperature;               // 环境温度
    public TextView tvHumidity;                  // 环境湿度
    public TextView tvWifiStrength;              // wifi信号强度
    public ImageView ivDeviceSetting;            // 摄像头设置
    public CheckBox cbLed;                       // LED开关
    public CheckBox cbSound;                     // 声音开关
    public ImageView ivFullScreen;               // 全屏开关
    public TextView tvPreviewTips;               // 预览提示语
    public TextView tvClickRefreshConnect;       // 连接失败重试
    public TextView tvClickRefreshPreview;       // 预览失败重试
    public TextView tvClickRequestAdd;           // 申请添加

    public CheckBox cbPlay;                      // 暂停开关
    public ImageView ivRecord;                   // 日志
    public CheckBox cbVideoRecord;               // 录像
    public ImageView ivSnapShot;                 // 抓拍
    public LinearLayout layoutMusicList;         // 【自定义】音乐列表
    public CheckBox cbPlayMusic;                 // 音乐播放开关
    public TextView tvMusicName;                 // 【自定义】音乐名称
    public TextView tvMusicAuthor;               // 【自定义】音乐作者
    public CheckBox cbRgbLed;                    // RGBLED开关
    public CheckBox cbSpeak;                     // 说话开关

    public SwipeRefreshLayout messageRefreshLayout;    // 消息刷新布局
    public RecyclerView mRecyclerView;           // 消息列表
    public TextView tvMessageEmpty;              // 信息列表空提示
    public MainMessageListAdapter mAdapter;      // 消息列表适配器

    /**
     * One dialog instance, reused by showAskConnectDialog whenever an action needs a connected
     * device. Its right button reconnects through mDialogListener.
     */
    public DialogDefaultAskAffirm askDialog;     // 提示框
    /**
     * Started in deviceReady and stopped in onFragmentInVisible. It pushes temperature, humidity,
     * wifi and LED readings to mDeviceParamsRefreshListener.
     */
    public DeviceParamsRefreshTask mRefreshTask; // 设备参数刷新任务
    public PopMainBabyList babyListPopup;        // 账号下的多个宝宝弹窗

    /**
     * Snapshot of MainActivity's list, taken in onBabyListChanged. It is handed to the popup each
     * time the menu opens.
     */
    public List<BabyInfo> babyList;              // 宝宝列表
    public UserInfo userInfo;                    // 当前账号
    /**
     * Null when the account has no babies or when the detail page reports a deletion.
     * selectInitialBaby matches on its id to keep the same baby selected across list refreshes.
     */
    public BabyInfo baby;                        // 当前展示的宝宝

    //-----------------------------------摄像头参数状态------------------------------
    public boolean initResume = true;        // 首次无宝宝时弹出添加宝宝
    /**
     * True only after startPreview reports success. It is cleared when a stop succeeds or a start
     * fails, and speaking, recording and snapshots require it.
     */
    public boolean isPreviewing = false;     // 是否正在预览
    /**
     * Raised for the whole time a stop request is in flight. deviceReady checks it so that a new
     * start is not sent while the device is still stopping.
     */
    public boolean isStoppingPreview = false; // 正在停止预览中
    /**
     * Starts true. It is cleared as soon as startPreview gets any result, and set again when
     * deviceReady arrives during a stop. The stop callback restarts the preview only while this is
     * true and the user did not pause.
     */
    public boolean isPreviewResumePending = true; // 停止预览后需要重新开始预览
    public boolean isSpeaking = false;        // 是否正在对讲
    /**
     * Set by the play checkbox. When true, a finished stop shows the paused hint and does not
     * auto-restart.
     */
    public boolean isPreviewStoppedByUser = false; // 预览是否被用户停止
    /**
     * Raised around every setChecked the code makes itself, so the checkbox handlers return early
     * instead of sending a device command. Each raise is followed by a reset on the next lines.
     */
    public boolean isIgnoreChecked = false;   // 忽略checkbox状态

    /**
     * Set by getStorageInfo. Opening the music list and playing music both refuse while it is
     * false.
     */
    public boolean isSdCardReady = false;     // 设备用于存储录音与SD卡是否可作写入操作
    /**
     * Server message from the last failed storage query, shown as the refusal toast. It is reset
     * to empty on success.
     */
    public String sdCardError = "";           // SD卡状态错误

    public boolean isRecording = false;       // 是否录像中
    /**
     * Millisecond timestamp from a successful startRecord. stopRecord uses it to enforce the
     * five-second minimum, and it is zeroed when recording ends.
     */
    public long recordStartTime = 0;          // 录像开始时间
    /**
     * Kept from startRecord so stopRecord can pass the finished file to the media scanner.
     */
    private String recordVideoPath;           // 录像文件路径

    /**
     * Filled by refreshMusic. While it is null, turning on play music opens the music list instead
     * of sending a play command.
     */
    public MusicInfo currentMusic;            // 当前设备音乐
    //-----------------------------------摄像头参数状态------------------------------

    /**
     * 扫一扫返回结果
     */
    public final void handleScanResult(String scanData) {
        // An empty or null scan result ends here with a toast, and no request is sent.
        if (TextUtils.isEmpty(scanData)) {
            ToastUtils.showShort(R.string.error_scan_result_empty);
            return;
        }
        // 请求扫一扫 添加宝宝
        requestAddBabyFromScan(scanData);
    }

    /**
     * 扫一扫添加宝宝请求
     */
    public final void requestAddBabyFromScan(String babyId) {
        // The scanned text is sent as-is as the baby id to join. The user id comes from userInfo,
        // which must already be loaded.
        ScanAddBabyRequest request = new ScanAddBabyRequest();
        request.setBabyId(babyId);
        request.setUserId(userInfo.getUserId());
        // Phone is preferred as the contact value. The email goes into the same phone field only
        // when the phone is empty.
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            request.setPhone(userInfo.getPhone());
        } else {
            request.setPhone(userInfo.getEmail());
        }

        HttpHelper.getInstance().scanAddBaby(getContext(), request,
                new MBaseICallback<BabyDetailInfoResponse>() {
                    @Override
                    public void onCallback(String httpCode, String msg, BabyDetailInfoResponse response) {
                        // Success needs both code "200" and a non-null body. Anything else shows
                        // the server message and leaves the list untouched.
                        if (!"200".equals(httpCode) || response == null) {
                            ToastUtils.showShort(msg);
                            return;
                        }
                        // 刷新宝宝列表
                        syncBabyList();
                    }
                });
    }

    /**
     * The left button only closes the dialog. The right button clears every overlay and retry hint
     * first, so the reconnect starts from a blank video area that connectDevice then fills with
     * its own progress text.
     */
    public DialogDefaultAskAffirm.DialogListener mDialogListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askDialog.dismiss();
        }

        @Override
        public void right() {
            askDialog.dismiss();
            tvPreviewTips.setVisibility(View.GONE);
            tvClickRefreshConnect.setVisibility(View.GONE);
            tvClickRefreshPreview.setVisibility(View.GONE);
            tvClickRequestAdd.setVisibility(View.GONE);
            blackVideoLayout.setVisibility(View.GONE);
            // 连接设备
            connectDevice();
        }
    };

    /**
     * Routes every camera checkbox to its handler by view id. Each handler checks isIgnoreChecked
     * itself, which is how code-driven setChecked calls are absorbed.
     */
    public CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (R.id.cb_led == buttonView.getId()) {
                updateLed(isChecked);
            } else if (R.id.cb_sound == buttonView.getId()) {
                updateSound(isChecked);
            } else if (R.id.cb_play == buttonView.getId()) {
                updatePlay(isChecked); // 摄像头预览开关
            } else if (R.id.cb_video_record == buttonView.getId()) {
                updateVideoRecord(isChecked);
            } else if (R.id.cb_play_music == buttonView.getId()) {
                updatePlayMusic(isChecked);
            } else if (R.id.cb_rgb_led == buttonView.getId()) {
                updateRGBLed(isChecked);
            } else if (R.id.cb_speak == buttonView.getId()) {
                updateSpeak(isChecked);
            }
        }
    };

    /**
     * Opening a message is refused while speaking or recording. Code "201" from the detail page
     * means something changed there, so today's list is reloaded.
     */
    public MainMessageListAdapter.OnItemClickListener mItemClickListener = new MainMessageListAdapter.OnItemClickListener() {
        @Override
        public void OnClick(MessageInfo info) {
            if (!isCanLeave()) {
                return;
            }
            // 详情页
            MessageDetailActivity.startActivity(getContext(), info, new MBaseICallback<Void>() {
                @Override
                public void onCallback(String code, String msg, Void data) {
                    if ("201".equals(code)) {
                        // 页面有刷新
                        loadMessages();
                    }
                }
            });
        }
    };

    /**
     * Handles the baby popup. Each choice closes the popup before acting, so the add, switch and
     * scan flows start with it already dismissed.
     */
    public PopMainBabyList.OnItemClickListener mDialogItemListener = new PopMainBabyList.OnItemClickListener() {
        @Override
        public void onAdd() {
            babyListPopup.dismiss();
            // 弹出添加宝宝页
            openAddBaby(false);
        }

        @Override
        public void onClick(BabyInfo babyInfo) {
            babyListPopup.dismiss();
            // Picking the baby already shown does nothing. Any other pick replaces baby and runs
            // refreshBabyViews, which connects to that baby's device or reuses an existing
            // connection.
            if (babyInfo.getBabyId().equals(baby.getBabyId())) {
                // 跳过重复切换
                return;
            }
            // 切换当前宝宝
            baby = babyInfo;
            // 重新刷新
            refreshBabyViews();
        }

        @Override
        public void onScan() {
            babyListPopup.dismiss();
            startScan();
        }
    };

    /**
     * Central click handler. The header buttons are matched by a resource name lookup rather than
     * R.id constants, and MBaseOnClickListener delivers clicks through onMultiClick.
     */
    public final MBaseOnClickListener mClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                // 菜单：显示宝宝列表
                babyListPopup.showAsDropDown(headerView.getHeaderIvLeft(),
                        SizeUtils.dp2px(8), SizeUtils.dp2px(-10));
                // The list and the current baby are given to the popup after it is shown, so it
                // always reflects the latest snapshot from onBabyListChanged.
                babyListPopup.setBabyList(baby, babyList);
            } else if (ResourceUtils.getIdByName("header_iv_right") == v.getId()) {
                // 消息：显示消息列表
                if (!isCanLeave()) {
                    return;
                }
                // 切换消息页
                getMainActivity().switchMessageFragment(MainBabyFragment.this);
            } else if (R.id.layout_main_baby_info == v.getId()) {
                // 宝宝资料
                openBabyDetail();
            } else if (R.id.tv_add_baby == v.getId()) {
                // 添加宝宝
                openAddBaby(true);
            } else if (R.id.tv_add_device == v.getId()) {
                // 添加设备
                openAddDevice(baby);
            } else if (R.id.tv_click_refresh_connect == v.getId()) {
                // Each retry hint hides itself before retrying. connectDevice, startPreview and
                // openAddDevice then show their own progress or result views.
                tvClickRefreshConnect.setVisibility(View.GONE);
                connectDevice();
            } else if (R.id.tv_click_refresh_preview == v.getId()) {
                tvClickRefreshPreview.setVisibility(View.GONE);
                startPreview();
            } else if (R.id.tv_click_request_add == v.getId()) {
                tvClickRequestAdd.setVisibility(View.GONE);
                openAddDevice(baby);
            } else if (R.id.iv_device_setting == v.getId()) {
                // 设置
                openDeviceDetail();
            } else if (R.id.iv_fullscreen == v.getId()) {
                // 全屏
                openFullscreen();
            } else if (R.id.iv_record == v.getId()) {
                // 录像
                openRecord();
            } else if (R.id.iv_snapshot == v.getId()) {
                // 抓拍
                snapshot();
            } else if (R.id.layout_music_list == v.getId()) {
                // 音乐列表
                openMusicList();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_baby;
    }

    @Override
    public void initBundle() {
        // May still be null if MainActivity has not loaded the user yet. onFragmentVisible fetches
        // it again in that case.
        userInfo = getMainActivity().getUserInfo();
    }

    @Override
    public void initView(View view) {
        headerView = view.findViewById(R.id.header_view);
        ivTopBg = view.findViewById(R.id.iv_main_baby_top);
        layoutNoBaby = view.findViewById(R.id.layout_main_no_baby);
        tvAddBaby = view.findViewById(R.id.tv_add_baby);
        layoutNoDevice = view.findViewById(R.id.layout_main_baby_no_device);
        layoutBabyInfo = view.findViewById(R.id.layout_main_baby_info);
        civAvatar = view.findViewById(R.id.civ_baby_avatar);
        tvNickname = view.findViewById(R.id.tv_baby_nickname);
        tvBirthdaySpan = view.findViewById(R.id.tv_baby_birthday_span);
        tvAddDevice = view.findViewById(R.id.tv_add_device);
        layoutBabyContent = view.findViewById(R.id.layout_main_baby_content);
        frameLayout = view.findViewById(R.id.layout_video);
        // The surface is created in code from the container's current size and added as its child.
        // startPreview later passes this same instance to the device handler.
        videoView = new PPSGLSurfaceView(getContext(), frameLayout.getWidth(), frameLayout.getHeight());
        frameLayout.addView(videoView);
        blackVideoLayout = view.findViewById(R.id.layout_black_video);
        tvTemperature = view.findViewById(R.id.tv_temperature);
        tvHumidity = view.findViewById(R.id.tv_humidity);
        tvWifiStrength = view.findViewById(R.id.tv_wifi_strength);
        ivDeviceSetting = view.findViewById(R.id.iv_device_setting);
        cbLed = view.findViewById(R.id.cb_led);
        cbSound = view.findViewById(R.id.cb_sound);
        ivFullScreen = view.findViewById(R.id.iv_fullscreen);
        tvPreviewTips = view.findViewById(R.id.tv_preview_tips);
        tvClickRefreshConnect = view.findViewById(R.id.tv_click_refresh_connect);
        tvClickRefreshPreview = view.findViewById(R.id.tv_click_refresh_preview);
        tvClickRequestAdd = view.findViewById(R.id.tv_click_request_add);
        cbPlay = view.findViewById(R.id.cb_play);
        ivRecord = view.findViewById(R.id.iv_record);
        cbVideoRecord = view.findViewById(R.id.cb_video_record);
        ivSnapShot = view.findViewById(R.id.iv_snapshot);
        layoutMusicList = view.findViewById(R.id.layout_music_list);
        cbPlayMusic = view.findViewById(R.id.cb_play_music);
        tvMusicName = view.findViewById(R.id.tv_music_name);
        tvMusicAuthor = view.findViewById(R.id.tv_music_author);
        cbRgbLed = view.findViewById(R.id.cb_rgb_led);
        cbSpeak = view.findViewById(R.id.cb_speak);
        messageRefreshLayout = view.findViewById(R.id.srl_message_list);
        mRecyclerView = view.findViewById(R.id.rv_message_list);
        tvMessageEmpty = view.findViewById(R.id.tv_message_empty);
        // The dialog, popup and refresh task are created here because initData attaches listeners
        // to them. initView must therefore run before initData.
        askDialog = new DialogDefaultAskAffirm(getContext());
        babyListPopup = new PopMainBabyList(getContext());
        mRefreshTask = new DeviceParamsRefreshTask();
    }

    @Override
    public void initData() {
        headerView.showImageTitleHeader(R.mipmap.icon_main_title)    // 标题
                .showImageLeft(R.mipmap.btn_menu, mClickListener)        // 菜单
                .showImageRight(R.mipmap.btn_new_message, mClickListener);       // 消息

        layoutBabyInfo.setOnClickListener(mClickListener);
        tvAddBaby.setOnClickListener(mClickListener);
        tvAddDevice.setOnClickListener(mClickListener);
        babyListPopup.setItemClickListener(mDialogItemListener);
        askDialog.setDialogListener(mDialogListener);

        //------------------------------------------- 摄像头组件控制 ----------------------------------------
        videoView.setKeepScreenOn(true);
        ivDeviceSetting.setOnClickListener(mClickListener);
        cbLed.setOnCheckedChangeListener(mCheckedChangeListener);
        cbSound.setOnCheckedChangeListener(mCheckedChangeListener);
        ivFullScreen.setOnClickListener(mClickListener);
        tvClickRefreshConnect.setOnClickListener(mClickListener);
        tvClickRefreshPreview.setOnClickListener(mClickListener);
        tvClickRequestAdd.setOnClickListener(mClickListener);
        cbPlay.setOnCheckedChangeListener(mCheckedChangeListener);
        ivRecord.setOnClickListener(mClickListener);
        cbVideoRecord.setOnCheckedChangeListener(mCheckedChangeListener);
        ivSnapShot.setOnClickListener(mClickListener);
        layoutMusicList.setOnClickListener(mClickListener);
        cbPlayMusic.setOnCheckedChangeListener(mCheckedChangeListener);
        cbRgbLed.setOnCheckedChangeListener(mCheckedChangeListener);
        cbSpeak.setOnCheckedChangeListener(mCheckedChangeListener);

        // Messages use a vertical list with a 20 dp transparent gap between items.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, SizeUtils.dp2px(20), android.R.color.transparent));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new MainMessageListAdapter(getContext());
        mAdapter.setItemClickListener(mItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        // 刷新组件
        messageRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_theme));
        // A pull shows the spinner and reloads today's messages. loadMessages hides the spinner
        // when its request returns.
        messageRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载最近一天数据
                messageRefreshLayout.setRefreshing(true);
                loadMessages();
            }
        });

        // From here on, each timer tick lands in mDeviceParamsRefreshListener.
        mRefreshTask.setListener(mDeviceParamsRefreshListener);
    }

    /**
     * Gate used before navigation and before opening other pages. It refuses while talkback or
     * recording is active, because both are tied to this screen's live session. Otherwise it
     * returns true.
     */
    public boolean isCanLeave() {
        // 摄像头控制
        if (isSpeaking) {
            ToastUtils.showShort(R.string.tips_please_stop_speak_first);
            return false;
        }
        if (isRecording) {
            ToastUtils.showShort(R.string.tips_please_stop_record_video_first);
            return false;
        }
        return true;
    }

    /**
     * Casts the host activity. This only works while the fragment is attached to MainActivity.
     */
    public final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * 设备连接
     */
    public final void connectDevice() {
        // The device id comes from the current baby, so baby must be non-null here.
        String deviceId = baby.getDeviceId();

        blackVideoLayout.setVisibility(View.VISIBLE);
        tvPreviewTips.setVisibility(View.VISIBLE);
        tvPreviewTips.setText(R.string.tips_loading_connecting_device);
        // The callback first hides the progress text. Code "200" means connected, "-30017" gets
        // its own hint, and any other code shows the message and the connect-retry hint.
        CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String errorMessage, Void response) {
                // 连接结束
                tvPreviewTips.setVisibility(View.GONE);
                if ("200".equals(code)) {
                    // 连接成功 开始播放视频
                    MessageSyncHandler.getInstance().start(getContext(), false, baby.getUserId(), baby.getBabyId(), baby.getDeviceId());
                    deviceReady();
                    return;
                }
                // For this code a shared baby gets the retry-connect hint, while a baby owned by
                // the account gets the request-add hint, which opens the add-device page.
                if ("-30017".equals(code)) {
                    // 未添加到设备列表,提示用户点击添加
                    blackVideoLayout.setVisibility(View.VISIBLE);
                    if (baby.isShare()) {
                        tvClickRefreshConnect.setVisibility(View.VISIBLE);
                    } else {
                        tvClickRequestAdd.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                ToastUtils.showShort(errorMessage);
                blackVideoLayout.setVisibility(View.VISIBLE);
                tvClickRefreshConnect.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 打开宝宝详情
     */
    public final void openBabyDetail() {
        // The detail page answers "200" with updated info or "201" when the baby was deleted.
        if (!isCanLeave()) {
            return;
        }
        // 打开宝宝详情
        BabyDetailInfoActivity.startActivity(getContext(), baby, new MBaseICallback<BabyInfo>() {
            @Override
            public void onCallback(String code, String msg, BabyInfo response) {
                if ("200".equals(code)) {
                    // 更新基本资料
                    if (response == null) {
                        return;
                    }
                    // 当前宝宝信息
                    if (getCurrentBaby().getBabyId().equals(response.getBabyId())) {
                        baby = response;
                    }
                    // 刷新资料
                    showBabyInfo(baby);
                } else if ("201".equals(code)) {
                    // 删除宝宝
                    baby = null;
                }
            }
        });
    }

    /**
     * 添加设备
     */
    public final void openAddDevice(BabyInfo babyInfo) {
        if (!isCanLeave()) {
            return;
        }
        // On success the baby list is synced again, so a newly bound device id reaches
        // refreshBabyViews and the camera panel appears.
        AddDeviceActivity.startActivity(getContext(), babyInfo, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    return;
                }
                // 刷新宝宝列表
                syncBabyList();
            }
        });
    }

    /**
     * 跳转设备详情页
     */
    public final void openDeviceDetail() {
        if (!isCanLeave()) {
            return;
        }

        // No callback is given, so nothing on this screen is refreshed when the device page
        // closes.
        DeviceDetailInfoActivity.startActivity(getContext(), baby, null);
    }

    /**
     * 跳转全屏播放页
     */
    public final void openFullscreen() {
        if (!isCanLeave()) {
            return;
        }
        // Fullscreen needs a live connection. Without one, the reconnect dialog is shown instead.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            showAskConnectDialog();
            return;
        }

        String userId = baby.getUserId();
        String babyId = baby.getBabyId();
        String deviceId = baby.getDeviceId();

        MainFullscreenPlayActivity.startActivity(getContext(), userId, babyId, deviceId);
    }

    /**
     * 跳转音乐列表页
     */
    public final void openMusicList() {
        if (!isCanLeave()) {
            return;
        }

        // The music list needs both a connected device and a successful storage query. Otherwise
        // it shows the dialog or the stored storage error.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            showAskConnectDialog();
            return;
        }
        // 未获取到设备存储空间信息
        if (!isSdCardReady) {
            ToastUtils.showShort(sdCardError);
            return;
        }

        MusicListActivity.startActivity(getContext(), baby.getDeviceId());
    }

    /**
     * 跳转录像日志页
     */
    public final void openRecord() {
        if (!isCanLeave()) {
            return;
        }
        // The Android 13 media permissions are requested only when the device runs API 33 or later
        // and the app also targets it. For example, an API 34 device with a lower target asks for
        // the legacy external-storage pair.
        boolean storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        String[] permissions = storage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only when every permission is granted does MainActivity switch to the record page. A
        // denial only shows a toast.
        AppStorePermissionUtils.permission(getContext(),
                R.string.permission_get_storage_title, R.string.permission_get_storage_value, permissions,
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 跳转
                        getMainActivity().switchRecordFragment(MainBabyFragment.this);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.error_main_record_not_permission_error);
                    }
                });
    }

    /**
     * 弹窗询问重新连接设备
     */
    public final void showAskConnectDialog() {
        // The dialog is shown first and then given its label and button texts.
        askDialog.show();
        askDialog.setLabel(R.string.tips_disconnected_device);
        askDialog.setBtnLeftAndRight(StringUtils.getString(R.string.btn_cancel),
                StringUtils.getString(R.string.btn_retry_connect));
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Every time the page becomes visible the baby list is synced again, which leads to
        // onBabyListChanged and possibly a reconnect and a new preview.
        if (userInfo == null) {
            userInfo = getMainActivity().getUserInfo();
        }
        // 宝宝列表信息同步
        syncBabyList();
    }

    /**
     * 页面不可见时暂停预览
     */
    @Override
    public void onFragmentInVisible() {
        // Hiding the page pauses the preview. isPreviewStoppedByUser stays false, and
        // isPreviewResumePending is normally false after a completed start, so the stop callback
        // does not restart it. The next onFragmentVisible sync reaches deviceReady and starts it
        // again.
        if (isPreviewing) {
            blackVideoLayout.setVisibility(View.VISIBLE);
            stopPreview(); // 切换页时暂停预览
        }

        // Stops the parameter polling while hidden. deviceReady starts it again.
        if (mRefreshTask != null) {
            mRefreshTask.stop();
        }
        super.onFragmentInVisible();
    }

    /**
     * 扫一扫结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in result handling, including a null Intent, ends with its message shown
        // as a toast.
        try {
            switch (requestCode) {
                // Request code 1 is the one startScan uses for ScanActivity.
                case 1:
                    // Result code 1002 shows the cancel toast but does not return, so the bundle
                    // is still read and may produce a second toast.
                    if (resultCode == 1002) {
                        ToastUtils.showShort(R.string.error_cancel);
                    }
                    Bundle bundle = data.getBundleExtra("result");
                    if (bundle == null) {
                        ToastUtils.showShort(R.string.error_unknown);
                        return;
                    }
                    int errorCode = bundle.getInt("errorCode");
                    String errorMessage = bundle.getString("errorMessage");
                    String scanData = bundle.getString("scanData");
                    // Error code 1000 or a missing scan string shows the scanner's own message.
                    // Only a usable string reaches handleScanResult.
                    if (errorCode == 1000 || scanData == null) {
                        ToastUtils.showShort(errorMessage);
                        return;
                    }
                    handleScanResult(scanData);
                    break;
                // Any other request code is reported as an unknown error.
                default:
                    ToastUtils.showShort(R.string.error_unknown);
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * An empty name or birthday leaves the previous text in place. The birthday string is turned
     * into a display span by DateSpanUtils.
     */
    public final void showBabyInfo(BabyInfo baby) {
        String babyName = baby.getName();
        String birthday = baby.getBirthday();

        if (!TextUtils.isEmpty(babyName))
            tvNickname.setText(babyName);
        if (!TextUtils.isEmpty(birthday))
            tvBirthdaySpan.setText(DateSpanUtils.getBirthdaySpanNow(birthday));
        String avatar = baby.getAvatar();
        // The avatar loads through Glide with a default image on failure. Exceptions raised while
        // starting the load are printed, not thrown.
        try {
            Glide.with(this)
                    .load(avatar)
                    .error(R.mipmap.icon_main_baby_default_avatar)
                    .into(civAvatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 宝宝列表信息同步
     */
    public final void syncBabyList() {
        // The callback ignores the result code, so the views are rebuilt from whatever list
        // MainActivity holds after the refresh.
        getMainActivity().refreshBabyList(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                // 取最近一次的宝宝列表信息,若宝宝列表为空返回空白界面，反之展示信息
                onBabyListChanged();
            }
        });
    }

    /**
     * 宝宝列表变更
     */
    public final void onBabyListChanged() {
        babyList = getMainActivity().getBabyList();
        // A null or empty list clears the current baby and switches to the no-baby layout. The
        // menu button is made invisible, not gone, so the header keeps its spacing.
        if (babyList == null || babyList.isEmpty()) {
            baby = null;
            headerView.setBackgroundResource(R.mipmap.bg_header_view);
            headerView.getHeaderIvLeft().setVisibility(View.INVISIBLE); // 没有宝宝 隐藏选择宝宝菜单按钮
            ivTopBg.setVisibility(View.GONE);
            layoutBabyInfo.setVisibility(View.GONE);
            layoutNoDevice.setVisibility(View.GONE);
            layoutBabyContent.setVisibility(View.GONE);
            layoutNoBaby.setVisibility(View.VISIBLE); // 没宝宝界面

            // Only the first empty list opens the add-baby page automatically, as an initial
            // entry.
            if (initResume) {
                // 空数据,弹出添加宝宝页
                openAddBaby(true);
                initResume = false;
            }
            return;
        }
        // 未选择宝宝时选择初始宝宝
        selectInitialBaby(babyList);
        // 刷新宝宝相关视图
        refreshBabyViews();
    }

    /**
     * 选择初始宝宝
     *
     * @param babyList 列表中选择默认/第一个
     */
    public final void selectInitialBaby(List<BabyInfo> babyList) {
        // With no current baby, the first item flagged default is taken. With a current baby, the
        // item with the same id replaces it, so fresh server data is used. If that id is missing
        // from the list, baby keeps its old object.
        for (BabyInfo item : babyList) {
            if (baby == null) {
                if (item.isDefault()) {
                    baby = item;
                    return;
                }
                continue;
            }
            if (item.getBabyId().equals(baby.getBabyId())) {
                baby = item;
                return; // 找到选择的宝宝
            }
        }
        // 默认第一个
        if (baby == null) {
            baby = babyList.get(0);
        }
    }

    public BabyInfo getCurrentBaby() {
        return baby;
    }

    public void setCurrentBaby(BabyInfo baby) {
        this.baby = baby;
    }

    /**
     * 刷新所有相关视图
     */
    public final void refreshBabyViews() {
        // Switches from the no-baby look to the baby look: transparent header, top image, info
        // block and visible menu button.
        headerView.setBackgroundColor(ColorUtils.getColor(R.color.color_transparent));
        layoutNoBaby.setVisibility(View.GONE);
        ivTopBg.setVisibility(View.VISIBLE);
        layoutBabyInfo.setVisibility(View.VISIBLE);
        headerView.getHeaderIvLeft().setVisibility(View.VISIBLE);

        // 刷新基本资料
        showBabyInfo(baby);

        String deviceId = baby.getDeviceId();
        // 未绑定设备时显示空白页,提示添加设备
        if (TextUtils.isEmpty(deviceId)) {
            layoutBabyContent.setVisibility(View.GONE);
            layoutNoDevice.setVisibility(View.VISIBLE);
            return;
        }

        // 展示宝宝内容
        layoutNoDevice.setVisibility(View.GONE);
        layoutBabyContent.setVisibility(View.VISIBLE);

        // All hints and overlays are hidden and the readings reset to placeholders, so the
        // previous baby's state does not show while this device connects.
        tvPreviewTips.setVisibility(View.GONE);
        tvClickRefreshConnect.setVisibility(View.GONE);
        tvClickRefreshPreview.setVisibility(View.GONE);
        tvClickRequestAdd.setVisibility(View.GONE);
        blackVideoLayout.setVisibility(View.GONE);
        tvTemperature.setText("--℃");
        tvHumidity.setText("--%");

        // An already-connected device skips the connect step and goes straight to deviceReady.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            connectDevice();
        } else {
            deviceReady();
        }
    }

    /**
     * 打开添加宝宝页
     */
    public final void openAddBaby(boolean isInitEnter) {
        // An initial entry skips the isCanLeave check. Any other entry is refused while speaking
        // or recording. isInitEnter is also passed on to AddBabyActivity.
        if (!isInitEnter && !isCanLeave()) {
            return;
        }
        AddBabyActivity.startActivity(getContext(), userInfo.getUserId(), isInitEnter, new MBaseICallback<BabyInfo>() {
            @Override
            public void onCallback(String code, String msg, BabyInfo info) {
                // A new baby leads straight to the add-device page for it. Any other result only
                // shows the message.
                if ("200".equals(code) && info != null) {
                    // 添加宝宝成功后 进入添加设备页
                    openAddDevice(info);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * 设备连接成功
     */
    public final void deviceReady() {
        // 启动定时器
        mRefreshTask.start();
        // 自动开始预览
        if (isStoppingPreview) {
            isPreviewResumePending = true; // 停止预览中,等待启动新的预览
        } else {
            startPreview();
        }

        // Messages and storage info are requested right after the preview request, without waiting
        // for its result.
        loadMessages();
        getStorageInfo();
    }

    /**
     * 获取设备存储空间信息
     */
    public final void getStorageInfo() {
        // A successful storage query allows music access and reads the current track. A failure
        // keeps the message for later refusal toasts.
        CameraDeviceHandler.getInstance().getSdCardInfo(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                if ("200".equals(code)) {
                    // 获取空间状态成功后,可用于设备录音和音乐资源访问了,刷新音乐状态
                    isSdCardReady = true;
                    sdCardError = "";

                    refreshMusic();
                    return;
                }
                isSdCardReady = false;
                sdCardError = msg;
            }
        });
    }

    /**
     * 刷新当前使用的音乐
     */
    public final void refreshMusic() {
        // A null response or a non-200 code leaves the current music and its labels unchanged.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().getCurrentMusic(new MBaseICallback<MusicInfo>() {
            @Override
            public void onCallback(String code, String msg, MusicInfo response) {
                if ("200".equals(code) && response != null) {
                    currentMusic = response;

                    String musicName = response.getName();
                    boolean isPlaying = response.isPlaying();

                    tvMusicName.setText(musicName);
                    tvMusicAuthor.setText(StringUtils.getString(R.string.label_music_author));
                    // The box is set with the flag raised, so showing the device's playing state
                    // does not send a play or pause command back.
                    isIgnoreChecked = true;
                    cbPlayMusic.setChecked(isPlaying);
                    isIgnoreChecked = false;
                }
            }
        });
    }

    /**
     * 开启摄像头预览
     */
    public final void startPreview() {
        //进入设备自动播放
        tvPreviewTips.setVisibility(View.VISIBLE);
        tvPreviewTips.setText(R.string.tips_loading_device_preview);
        blackVideoLayout.setVisibility(View.VISIBLE);
        // Both the tip and the overlay are hidden first. Only on failure is the overlay shown
        // again, with the preview-retry hint.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().startPreview(videoView, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                tvPreviewTips.setVisibility(View.GONE);
                blackVideoLayout.setVisibility(View.GONE);
                // Any result, success or failure, cancels a pending auto-restart.
                isPreviewResumePending = false; // 预览已有结果,取消自动预览操作
                if ("200".equals(code)) {
                    // 预览成功,请求设备声音状态
                    isPreviewing = true;
                    // After a successful preview, the sound setting saved on the phone is applied
                    // to the device.
                    restoreSound();
                } else {
                    isPreviewing = false;
                    // 预览失败,黑屏loading变为重试选项
                    blackVideoLayout.setVisibility(View.VISIBLE);
                    tvClickRefreshPreview.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取设备当前声音状态
     */
    public final void restoreSound() {
        // 同步本地保存的设备声音状态
        boolean isOpen = PreferencesHelper.getInstance().getConfigPreferences()
                .getDeviceSound();
        // This call is made with isIgnoreChecked down, so if the box value changes, the cbSound
        // listener runs updateSound with the same value as well.
        cbSound.setChecked(isOpen);

        // The device call takes a mute flag, so a saved "sound on" value is sent as mute false.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateSound(!isOpen);
    }

    /**
     * LED控制
     */
    public final void updateLed(boolean isChecked) {
        // Requires a current baby, and returns at once for code-driven changes.
        if (baby == null || isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            // Without a connection, the box is flipped back quietly and the reconnect dialog is
            // shown.
            isIgnoreChecked = true;
            cbLed.setChecked(!isChecked);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateLed(isChecked, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                // On success the box already shows the new state. On failure it is flipped back
                // and the message is shown.
                if ("200".equals(code)) {
                    return;
                }
                // 还原
                isIgnoreChecked = true;
                cbLed.setChecked(!isChecked);
                isIgnoreChecked = false;
                ToastUtils.showShort(msg + "");
            }
        });
    }

    /**
     * 声音控制
     */
    public final void updateSound(boolean isOpen) {
        if (baby == null) {
            return;
        }
        // Code-driven changes, such as those from refreshMusic or restoreSound guards, must not
        // save or send anything.
        if (isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            isIgnoreChecked = true;
            cbSound.setChecked(!isOpen);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }

        // 持久化设备声音状态
        PreferencesHelper.getInstance().getConfigPreferences()
                .saveDeviceSound(isOpen);

        // 接口参数为静音模式 开启静音模式=关闭声音
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateSound(!isOpen);
    }

    /**
     * 预览停止与播放开关
     */
    public final void updatePlay(boolean isChecked) {
        // Unlike the other handlers, this one does not check for a null baby before reading its
        // device id.
        if (isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            isIgnoreChecked = true;
            cbPlay.setChecked(!isChecked);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }
        // Checking the box clears the pause flag and starts a preview.
        if (isChecked) {
            isPreviewStoppedByUser = false;
            startPreview();
            return;
        }
        // 用户停止预览
        isPreviewStoppedByUser = true;
        stopPreview();
    }

    /**
     * RGB LED开关
     */
    public final void updateRGBLed(boolean isChecked) {
        if (baby == null || isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            isIgnoreChecked = true;
            // On this path the box is forced off whatever value was attempted, and not simply
            // inverted.
            cbRgbLed.setChecked(false);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateRGBLed(isChecked, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                if (!"200".equals(code)) {
                    // 还原
                    isIgnoreChecked = true;
                    // A failed device call flips the box back to its previous state.
                    cbRgbLed.setChecked(!isChecked);
                    isIgnoreChecked = false;
                    ToastUtils.showShort(msg + "");
                }
            }
        });
    }

    /**
     * 对讲开关
     */
    public final void updateSpeak(boolean isChecked) {
        if (baby == null || isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            isIgnoreChecked = true;
            cbSpeak.setChecked(false);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }
        // 未开启预览
        if (!isPreviewing) {
            isIgnoreChecked = true;
            cbSpeak.setChecked(false);
            isIgnoreChecked = false;
            ToastUtils.showShort(R.string.tips_loading_device_preview);
            return;
        }
        // Turning on goes through the microphone permission before startSpeak. Turning off calls
        // stopSpeak, which does nothing unless a session is active.
        if (isChecked) {
            //对讲需要录音权限 如果没有就先申请权限
            requestSpeakPermission();
            return;
        }
        stopSpeak();
    }

    /**
     * 录像开关
     */
    public final void updateVideoRecord(boolean isStartRecord) {
        if (baby == null || isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            isIgnoreChecked = true;
            // Without a connection, the box returns to its previous value and the reconnect dialog
            // is shown.
            cbVideoRecord.setChecked(!isStartRecord);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }
        // 未开启预览
        if (!isPreviewing) {
            isIgnoreChecked = true;
            // Recording needs a running preview, so the box is forced off.
            cbVideoRecord.setChecked(false);
            isIgnoreChecked = false;
            ToastUtils.showShort(R.string.error_device_not_previewing);
            return;
        }
        //要确认有存储权限 不然保存不了录像文件
        boolean storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        String[] permissions = storage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        AppStorePermissionUtils.permission(getContext(),
                R.string.permission_get_storage_title, R.string.permission_get_storage_value, permissions,
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 取到保存的相册地址
                        String photoAlbum = getAlbumPath();
                        // The album folder is needed both to start a file and to stop one. If it
                        // cannot be created, only a toast is shown.
                        if (TextUtils.isEmpty(photoAlbum)) {
                            ToastUtils.showShort(R.string.error_main_record_create_album_error);
                            return;
                        }
                        if (isStartRecord) {
                            startRecord(photoAlbum);
                        } else {
                            stopRecord();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // A denial flips the box back to where it was before the tap.
                        isIgnoreChecked = true;
                        cbVideoRecord.setChecked(!isStartRecord);
                        isIgnoreChecked = false;
                        ToastUtils.showShort(R.string.error_video_record_not_permission_error);
                    }
                });
    }

    /**
     * 播放音乐开关
     */
    public final void updatePlayMusic(boolean isChecked) {
        // Play music checks run in order: baby, connection, storage, then a selected track.
        if (baby == null || isIgnoreChecked) {
            return;
        }
        // 未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            isIgnoreChecked = true;
            cbPlayMusic.setChecked(!isChecked);
            isIgnoreChecked = false;
            showAskConnectDialog();
            return;
        }
        // 未获取到设备存储空间信息
        if (!isSdCardReady) {
            isIgnoreChecked = true;
            cbPlayMusic.setChecked(!isChecked);
            isIgnoreChecked = false;
            ToastUtils.showShort(sdCardError);
            return;
        }
        // 打开音乐页,选择一首歌
        if (currentMusic == null) {
            isIgnoreChecked = true;
            cbPlayMusic.setChecked(!isChecked);
            isIgnoreChecked = false;

            MusicListActivity.startActivity(getContext(), baby.getDeviceId());
            return;
        }
        if (isChecked) {
            playMusic();
            return;
        }
        pauseMusic();
    }

    /**
     * 请求对讲权限
     */
    public final void requestSpeakPermission() {
        // Talkback needs only the microphone. A denial shows a toast and leaves cbSpeak as it is.
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        AppStorePermissionUtils.permission(getContext(), R.string.permission_get_speak_title, R.string.permission_get_speak_value, permissions,
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 唤起对讲
                        startSpeak();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.error_main_speak_not_permission_error);
                    }
                });
    }

    /**
     * 唤起对讲
     */
    public final void startSpeak() {
        //开始对讲
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().startSpeak(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                // On failure the box is unchecked. On success isSpeaking is set, which blocks
                // navigation through isCanLeave until stopSpeak succeeds.
                if (!"200".equals(code)) {
                    // 还原
                    ToastUtils.showShort(msg);
                    isIgnoreChecked = true;
                    cbSpeak.setChecked(false);
                    isIgnoreChecked = false;
                } else {
                    isSpeaking = true;
                    ToastUtils.showShort(msg);

                }
            }
        });
    }

    /**
     * 播放音乐
     */
    public final void playMusic() {
        // Uses the id of the track loaded by refreshMusic. A failure unchecks the box, and the
        // message is shown in either case.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .playMusic(currentMusic.getId(), new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String msg, Void response) {
                        if (!"200".equals(code)) {
                            // 还原
                            isIgnoreChecked = true;
                            cbPlayMusic.setChecked(false);
                            isIgnoreChecked = false;
                        }
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 暂停音乐
     */
    public final void pauseMusic() {
        // A failed pause sets the box back to checked, because the music is still playing.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler()
                .pauseMusic(currentMusic.getId(), new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String msg, Void response) {
                        if (!"200".equals(code)) {
                            // 还原
                            isIgnoreChecked = true;
                            cbPlayMusic.setChecked(true);
                            isIgnoreChecked = false;
                        }
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 截图
     */
    public final void snapshot() {
        // 摄像头未连接
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(baby.getDeviceId())) {
            showAskConnectDialog();
            return;
        }
        // 摄像头尚未开启预览
        if (!isPreviewing) {
            ToastUtils.showShort(R.string.error_device_not_previewing);
            return;
        }

        String[] permissions;
        // Same API-level permission choice as openRecord and updateVideoRecord.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        AppStorePermissionUtils.permission(getContext(),
                R.string.permission_get_storage_title, R.string.permission_get_storage_value, permissions,
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 取到保存的快照相册地址
                        String photoAlbum = getAlbumPath();
                        // A null or empty album path, which getAlbumPath returns when the folder
                        // cannot be created, stops the snapshot with a toast.
                        if (TextUtils.isEmpty(photoAlbum)) {
                            ToastUtils.showShort(R.string.error_main_record_create_album_error);
                            return;
                        }
                        snapshotSave(photoAlbum);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.error_snapshot_not_permission_error);
                    }
                });
    }

    /**
     * 快照保存
     *
     * @param preVideoPath 相册目录
     */
    public final void snapshotSave(String preVideoPath) {
        // The file is named from the current millisecond timestamp, so a capture at millisecond
        // 12345 is saved as 12345.jpg in the album folder.
        final String newFileName = System.currentTimeMillis() + ".jpg";
        String photoPath = preVideoPath + "/" + newFileName;
        // 保存图片到本地
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().snapshot(photoPath, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                if ("200".equals(code)) {
                    // 刷新相册
                    String[] paths = new String[]{photoPath};
                    // Only a saved picture is handed to the media scanner, so it shows up in the
                    // gallery. The device message is shown either way.
                    MediaScannerConnection.scanFile(getContext(), paths, null, null);
                }

                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 开始录像
     *
     * @param preVideoPath 相册目录
     */
    public final void startRecord(String preVideoPath) {
        // The video path is built the same way with an .mp4 suffix. It is stored in
        // recordVideoPath only after the device confirms the start.
        final String newFileName = System.currentTimeMillis() + ".mp4";
        String videoPath = preVideoPath + "/" + newFileName;

        // 保存视频到本地
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().startVideoRecord(videoPath, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                if (!"200".equals(code)) {
                    // 还原
                    ToastUtils.showShort(msg);
                    isIgnoreChecked = true;
                    cbVideoRecord.setChecked(false);
                    isIgnoreChecked = false;
                    return;
                }

                // 录像成功
                isRecording = true;
                recordStartTime = System.currentTimeMillis();
                recordVideoPath = videoPath;
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 停止录像
     */
    public final void stopRecord() {
        // Unchecking when nothing is recording only clears the start time.
        if (!isRecording) {
            recordStartTime = 0;
            return;
        }
        // A stop within five seconds is refused and the box is checked again. For example, 3000 ms
        // or exactly 5000 ms after the start is refused, while 5001 ms proceeds to the device
        // call.
        if (System.currentTimeMillis() - recordStartTime <= 1000 * 5) {
            // 录像超过5s才能关闭
            isIgnoreChecked = true;
            ToastUtils.showShort(R.string.tips_record_time_too_short);
            cbVideoRecord.setChecked(true);
            isIgnoreChecked = false;
            return;
        }
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().stopVideoRecord(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void response) {
                // A failed stop leaves recording active and re-checks the box. A successful stop
                // clears the state and registers the finished file with the media scanner.
                if (!"200".equals(code)) {
                    // 还原
                    ToastUtils.showShort(msg);
                    isIgnoreChecked = true;
                    cbVideoRecord.setChecked(true);
                    isIgnoreChecked = false;
                    return;
                }

                // 停止录像成功
                isRecording = false;
                recordStartTime = 0;
                // 刷新相册
                String[] paths = new String[]{recordVideoPath};
                MediaScannerConnection.scanFile(getContext(), paths, null, null);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 停止播放
     */
    public final void stopPreview() {
        // The stopping flag stays up until the device answers. deviceReady uses it to defer a new
        // start.
        isStoppingPreview = true;
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().stopPreview(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void o) {
                isStoppingPreview = false;
                // A failed stop keeps isPreviewing true, so the preview-dependent controls still
                // treat the video as running.
                if (!"200".equals(code)) {
                    // 停止播放 失败
                    ToastUtils.showShort(msg);
                    return;
                }

                // 停止播放成功
                isPreviewing = false;
                // A pause by the user ends with the paused hint over a black video. That state
                // stays until cbPlay is checked again.
                if (isPreviewStoppedByUser) {
                    // 主动停止播放后显示提示语
                    tvPreviewTips.setVisibility(View.VISIBLE);
                    tvPreviewTips.setText(R.string.label_device_stop_preview);
                    blackVideoLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // A restart happens only if deviceReady asked for one while this stop was in
                // flight.
                if (isPreviewResumePending) {
                    // 开始播放
                    startPreview();
                }
            }
        });
    }

    /**
     * 停止对讲
     */
    public final void stopSpeak() {
        // Without an active session this returns at once, so unchecking a box that never started
        // talkback sends nothing.
        if (!isSpeaking) {
            return;
        }
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().stopSpeak(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void o) {
                // A failed stop keeps the session marked active and re-checks the box.
                if (!"200".equals(code)) {
                    // 停止失败,还原
                    ToastUtils.showShort(msg);
                    isIgnoreChecked = true;
                    cbSpeak.setChecked(true);
                    isIgnoreChecked = false;
                    return;
                }

                // 对讲关闭成功
                isSpeaking = false;
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 启动扫码
     */
    public final void startScan() {
        if (!isCanLeave()) {
            return;
        }
        // The scanner needs the camera and vibration. Request code 1 ties the result to the case 1
        // branch of onActivityResult.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
        AppStorePermissionUtils.permission(getContext(), R.string.permission_get_scan_camera_title, R.string.permission_get_scan_camera_value, permissions,
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(getContext(), ScanActivity.class), 1);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.error_scan_not_permission_error);
                    }
                });
    }

    /**
     * 相册处理,首次创建时登记到系统相册
     */
    public final String getAlbumPath() {
        // The album is a fixed-name folder under the public Pictures directory. The existing path
        // is returned on later calls, and null is returned only when mkdirs fails.
        String path = "BelreZaFamily";
        // 获取系统相册相片路径
        File appFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);
        if (!appFile.exists()) {
            if (!appFile.mkdirs()) {
                return null;
            }
            // On first creation an image entry is inserted into MediaStore and the folder is
            // scanned, so it appears in gallery apps. DATE_ADDED is in seconds and DATE_TAKEN in
            // milliseconds.
            ContentResolver cr = getContext().getContentResolver();
            ContentValues values = new ContentValues();
            //文件夹名
            values.put(MediaStore.Images.Media.TITLE, path);
            //描述
            values.put(MediaStore.Images.Media.DESCRIPTION, StringUtils.getString(R.string.label_from_belreza_create_album));
            //显示名称
            values.put(MediaStore.Images.Media.DISPLAY_NAME, path);
            //媒体类型
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            //添加时间
            values.put(MediaStore.Images.Media.DATE_ADDED, (System.currentTimeMillis() / 1000));
            //时间
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            Uri value = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A failed insert is only logged. The folder path is still returned and the captures
            // still go there.
            if (value == null) {
                Log.e(BelreZaApplication.LOG_TAG, "create album error");
            } else {
                String[] paths = new String[]{appFile.getAbsolutePath()};
                MediaScannerConnection.scanFile(getContext(), paths, null, null);
            }
        }
        return appFile.getAbsolutePath();
    }

    /**
     * 消息通知
     */
    public final void loadMessages() {
        // Messages need both the user and a selected baby. Without them no request is made.
        if (userInfo == null || baby == null) {
            return;
        }
        String userId = userInfo.getUserId();
        String babyId = baby.getBabyId();

        // Only today is requested, written as an eight-digit year-month-day string in the device's
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis())); // 最近一天数据
        MessageListRequest request = new MessageListRequest();
        request.setUserId(userId);
        request.setBabyId(babyId);
        request.setDate(date);

        HttpHelper.getInstance().queryMessageList(getContext(), request, new MBaseICallback<List<MessageItemResponse>>() {
            @Override
            public void onCallback(String code, String msg, List<MessageItemResponse> response) {
                // The pull-to-refresh spinner is stopped first, so it ends on success, failure and
                // an empty list alike.
                messageRefreshLayout.setRefreshing(false);
                if (!"200".equals(code) || response == null) {
                    ToastUtils.showShort(msg);
                    return;
                }

                List<MessageInfo> messageList = new ArrayList<>();
                // Items whose show flag is false are dropped before conversion to MessageInfo.
                for (MessageItemResponse item : response) {
                    if (item.isShow()) {
                        // 只保留需要显示的消息
                        messageList.add(MessageInfo.formatMessageItemResponse(item));
                    }
                }

                // 按照时间从新到旧
                Collections.sort(messageList, new Comparator<MessageInfo>() {
                    @Override
                    public int compare(MessageInfo info1, MessageInfo info2) {
                        // The arguments are compared in reverse, so the newest alarm time comes
                        // first.
                        return (info2.getAlarmTime().compareTo(info1.getAlarmTime()));
                    }
                });

                // 更新消息列表
                if (messageList.isEmpty()) {
                    tvMessageEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    return;
                }

                tvMessageEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.refreshData(messageList);
            }
        });
    }

    /**
     * 周期更新视图信息
     */
    public DeviceParamsRefreshTask.OnDeviceParamsRefreshListener mDeviceParamsRefreshListener = new DeviceParamsRefreshTask.OnDeviceParamsRefreshListener() {
        @Override
        public void refresh(DeviceParams params) {
            if (getContext() == null) {
                return; // fragment被销毁
            }
            if (params == null) {
                tvTemperature.setText("--℃");
                tvHumidity.setText("--%");
                return;
            }
            int temperature = params.getTemperature();
            tvTemperature.setText(StringUtils.getString(R.string.label_device_temperature, temperature));

            int humidity = params.getHumidity();
            tvHumidity.setText(StringUtils.getString(R.string.label_device_humidity, humidity));

            // Signal buckets by value: 90 or more gives icon 4, 71 to 89 icon 3, 51 to 70 icon 2,
            // and 31 to 50 icon 1. Anything at or below 30 gives icon 0 with the same poor label
            // as icon 1. For example, 90 lands in the first bucket and 70 in the third.
            int rssi = params.getWifiStrength();
            if (rssi >= 90) { // 强
                Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_4);
                tvWifiStrength.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvWifiStrength.setText(R.string.label_device_wifi_good);
            } else if (rssi <= 90 && rssi > 70) { // 次强
                Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_3);
                tvWifiStrength.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvWifiStrength.setText(R.string.label_device_wifi_general);
            } else if (rssi <= 70 && rssi > 50) {  // 中
                Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_2);
                tvWifiStrength.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvWifiStrength.setText(R.string.label_device_wifi_instability);
            } else if (rssi <= 50 && rssi > 30) {  // 弱
                Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_1);
                tvWifiStrength.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvWifiStrength.setText(R.string.label_device_wifi_poor);
            } else {  // 无
                Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_wifi_0);
                tvWifiStrength.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvWifiStrength.setText(R.string.label_device_wifi_poor);
            }

            // The LED boxes mirror the device, where a value of 1 means on. They are set with the
            // flag raised so that polling never sends LED commands back to the device.
            isIgnoreChecked = true;
            boolean isLedOpen = params.getLedEnable() == 1;
            cbLed.setChecked(isLedOpen);

            boolean isRgbLedOpen = params.getRgbLightSwitch() == 1;
            cbRgbLed.setChecked(isRgbLedOpen);
            isIgnoreChecked = false;
        }
    };

}
