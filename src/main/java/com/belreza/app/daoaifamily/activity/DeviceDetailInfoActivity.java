/*
 * Shows and edits the settings of one camera device bound to a baby. It reads the baby record from
 * the launching Intent, shows the device ID, and routes taps, switch flips and slider moves either
 * to CameraDeviceHandler commands or to other screens. Format, reboot, delete, tracking, volume
 * and firmware update each first check that the device is connected; if it is not, they open the
 * shared ask dialog with a reconnect option. Firmware update is a chain of asynchronous calls
 * ending in startUpdate, after which DeviceUpdateTask calls back into checkUpdateState while a
 * target version is pending. The static resultCallback, set before launch, receives resultCode and
 * resultMessage when the screen closes.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.dialog.DialogStuckTips;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.task.DeviceUpdateTask;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.pelsalio.sdk.base.dialog.DialogLoading;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 设备详细信息
 */
public class DeviceDetailInfoActivity extends BelreZaBaseActivity {

    /**
     * Bundle 宝宝信息
     */
    public static final String BUNDLE_BABY_INFO = "BUNDLE_BABY_INFO";


    /**
     * 结果回调码
     */
    public String resultCode = "-1";
    /**
     * 结果回调提示
     */
    public String resultMessage = StringUtils.getString(R.string.error_unknown);

    /**
     * 是否忽略开关改变
     */
    public boolean ignoreSwitchChange = false;

    /**
     * 结果回调
     */
    public static MBaseICallback<Void> resultCallback;

    /**
     * 头部控件
     */
    public HeaderView headerView;

    /**
     * 宝宝信息
     */
    public BabyInfo babyInfo;

    /**
     * 设备ID
     */
    public TextView deviceIdText;

    /**
     * 虚拟围栏
     */
    public RelativeLayout virtualFenceLayout;

    /**
     * 隐患监测
     */
    public RelativeLayout hazardMonitoringLayout;

    /**
     * 云存储
     */
    public RelativeLayout cloudStorageLayout;

    /**
     * 音乐音量调节
     */
    public SeekBar musicVolumeBar;

    /**
     * 格式化sdcard
     */
    public RelativeLayout sdcardFormatLayout;

    /**
     * 设备重启
     */
    public RelativeLayout deviceRebootLayout;

    /**
     * 升级固件
     */
    public RelativeLayout updateFirmwareLayout;

    /**
     * 删除设备
     */
    public RelativeLayout deviceDeleteLayout;

    /**
     * 智能跟踪
     */
    public Switch humanTrackSwitch;

    /**
     * 询问对话框
     */
    public DialogDefaultAskAffirm askDialog;

    /**
     * 卡顿提示对话框
     */
    public DialogStuckTips stuckTipsDialog;

    /**
     * 加载对话框
     */
    public DialogLoading loadingDialog;


    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * 正在升级的目标版本号
     */
    public String targetVersion;

    /**
     * 固件升级轮询任务器
     */
    public DeviceUpdateTask updateTask;


    /**
     * view 点击监听器
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        // One handler serves the header back icon and every settings row; a view whose id matches
        // none of the branches is ignored.
        @Override
        public void onMultiClick(View view) {
            // The back icon's id is resolved by name at runtime through ResourceUtils rather than
            // through an R.id constant, so the view must keep the name header_iv_left.
            if (ResourceUtils.getIdByName("header_iv_left") == view.getId()) {
                onKeyBack();
            } else if (R.id.layout_virtual_fence == view.getId()) {
                openVirtualFence();
            } else if (R.id.layout_hazard_monitoring == view.getId()) {
                openHazardMonitoring();
            } else if (R.id.layout_cloud_storage == view.getId()) {
                // The cloud storage row leaves the app for a WeChat mini program instead of
                // opening a screen here.
                openWeChatMiniProgram();
            } else if (R.id.layout_sdcard_format == view.getId()) {
                // Format, reboot and delete go through confirm methods, so no device command is
                // sent until the user accepts a dialog.
                confirmFormatSdcard();
            } else if (R.id.layout_device_reboot == view.getId()) {
                confirmReboot();
            } else if (R.id.layout_update_firmware == view.getId()) {
                checkDeviceForUpdate();
            } else if (R.id.layout_device_delete == view.getId()) {
                confirmDeleteDevice();
            }
        }
    };

    /**
     * 智能跟踪开关改变监听器
     */
    public CompoundButton.OnCheckedChangeListener humanTrackListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (R.id.switch_human_track == compoundButton.getId()) {
                // This also fires when code calls setChecked, as loadDeviceParams does, so a
                // loaded value that differs from the switch state is sent back to the device;
                // setHumanTrack uses ignoreSwitchChange to keep its own reverts from doing that.
                setHumanTrack(b);
            }
        }
    };

    /**
     * 滑块进度改变监听器
     */
    public SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // The fromUser flag is ignored, so progress set from code (loadDeviceParams, the reset
            // to 0 when offline) is also sent to the device, and each step of a drag sends one
            // command.
            setMusicVolume(i);
        }

        // Nothing happens when a drag starts or ends; the volume is sent on each progress change
        // instead.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 设备未连接
     */
    public DialogDefaultAskAffirm.DialogListener disconnectedListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askDialog.dismiss();
        }

        @Override
        public void right() {
            askDialog.dismiss();
            // Retry only reconnects; the action the user first tried is not resumed and must be
            // tapped again.
            connectDevice();
        }
    };

    /**
     * 格式化sdcard监听器
     */
    public DialogDefaultAskAffirm.DialogListener formatListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askDialog.dismiss();
        }

        @Override
        public void right() {
            askDialog.dismiss();
            // Formatting does not start directly: checkSdcardInfo queries the card first and then
            // decides whether to call startSdcardFormat.
            checkSdcardInfo();
        }
    };

    /**
     * 设备重启监听器
     */
    public DialogDefaultAskAffirm.DialogListener rebootListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askDialog.dismiss();
        }

        @Override
        public void right() {
            askDialog.dismiss();
            // The reboot is sent without a loading dialog; only the result message is shown.
            doReboot();
        }
    };

    /**
     * 删除设备监听器
     */
    public DialogDefaultAskAffirm.DialogListener deleteListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askDialog.dismiss();
        }

        @Override
        public void right() {
            askDialog.dismiss();
            // Removing the device is done by saving the baby record again through saveBaby, not by
            // a device command.
            saveBaby();
        }
    };

    /**
     * 固件升级任务监听器
     */
    public DeviceUpdateTask.DeviceUpdateWaitTaskListener updateWaitListener = new DeviceUpdateTask.DeviceUpdateWaitTaskListener() {
        @Override
        public void check() {
            // checkUpdateState clears targetVersion on success, so ticks from the task after that
            // point send nothing.
            if (targetVersion != null) {
                checkUpdateState(deviceId, targetVersion);
            }
        }
    };

    /**
     * 开始界面
     *
     * @param context  上下文
     * @param babyInfo 宝宝信息
     * @param callback 结果回调
     */
    public static void startActivity(Context context, final BabyInfo babyInfo, MBaseICallback<Void> callback) {
        Intent intent = new Intent(context, DeviceDetailInfoActivity.class);
        // BabyInfo travels as a Parcelable extra and is read back in initBundle under the same
        // key.
        intent.putExtra(BUNDLE_BABY_INFO, babyInfo);
        // The callback is stored in a static field before the Activity starts because it cannot
        // travel in the Intent; a later launch replaces it and onDestroy clears it.
        setInvoker(callback);
        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // With no Intent there is no baby record, so the screen shows an error and closes through
        // onBackPressed, which reports the default -1 code.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        babyInfo = intent.getParcelableExtra(BUNDLE_BABY_INFO);
        // deviceId is copied out once here and is the key for every connection check and device
        // command below.
        deviceId = babyInfo.getDeviceId();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_device_detail_info;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        deviceIdText = findViewById(R.id.tv_device_id);
        virtualFenceLayout = findViewById(R.id.layout_virtual_fence);
        hazardMonitoringLayout = findViewById(R.id.layout_hazard_monitoring);
        cloudStorageLayout = findViewById(R.id.layout_cloud_storage);
        musicVolumeBar = findViewById(R.id.sb_music_volume);
        sdcardFormatLayout = findViewById(R.id.layout_sdcard_format);
        deviceRebootLayout = findViewById(R.id.layout_device_reboot);
        updateFirmwareLayout = findViewById(R.id.layout_update_firmware);
        deviceDeleteLayout = findViewById(R.id.layout_device_delete);
        humanTrackSwitch = findViewById(R.id.switch_human_track);
        // One ask dialog, one stuck-tips dialog and one loading dialog are created per screen and
        // reused; showAskDialog replaces the text and listener on each use.
        askDialog = new DialogDefaultAskAffirm(this);
        stuckTipsDialog = new DialogStuckTips(this);
        loadingDialog = new DialogLoading(this);
        // The task is created here but only started after startUpdate reports success.
        updateTask = new DeviceUpdateTask();
    }

    @Override
    public void initData() {
        // The back icon shares clickListener, which maps it to onKeyBack, so the header back
        // reports a cancel code.
        headerView.showTextTitleHeader(R.string.title_device_detail_info).showImageLeft(R.mipmap.btn_back, clickListener);
        deviceIdText.setText(StringUtils.getString(R.string.label_device_id, deviceId));
        virtualFenceLayout.setOnClickListener(clickListener);
        hazardMonitoringLayout.setOnClickListener(clickListener);
        cloudStorageLayout.setOnClickListener(clickListener);
        musicVolumeBar.setOnSeekBarChangeListener(volumeListener);
        sdcardFormatLayout.setOnClickListener(clickListener);
        deviceRebootLayout.setOnClickListener(clickListener);
        updateFirmwareLayout.setOnClickListener(clickListener);
        deviceDeleteLayout.setOnClickListener(clickListener);
        // The listeners are attached before loadDeviceParams runs, so the first values read from
        // the device pass through them as well.
        humanTrackSwitch.setOnCheckedChangeListener(humanTrackListener);
        updateTask.setDeviceUpdateWaitTaskListener(updateWaitListener);
        loadDeviceParams();
    }

    /**
     * 打开微信小程序
     */
    public final void openWeChatMiniProgram() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //以下为取到的后台AppId
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        //拉起小程序页面的可带参路径,不填默认拉起小程序首页
        req.path = "?appid=YOUR_MINI_PROGRAM_APP_ID&path=pages/order/list";
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = 0;

        // sendReq hands the launch request to the WeChat app; its return value is not checked, and
        // this screen stays open behind it.
        api.sendReq(req);

    }


    /**
     * 连接设备2
     */
    public final void connectDevice() {
        // Both outcomes show the handler's message; only code 200 also reloads the switch and
        // volume from the device.
        CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                if ("200".equals(code)) {
                    ToastUtils.showShort(message);
                    loadDeviceParams();
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 保存宝宝
     */
    public final void saveBaby() {
        // The loading dialog stays up until the server answers or the screen is gone.
        loadingDialog.show();

        AddBabyRequest request = new AddBabyRequest();
        request.setUserId(babyInfo.getUserId());
        request.setName(babyInfo.getName());
        request.setBirthday(babyInfo.getBirthday());
        request.setGender(babyInfo.getGender());
        // Every field is copied from babyInfo except the device ID, which is set explicitly here;
        // the success branch below reports this save as a delete.
        request.setDeviceId("");
        request.setDefault(babyInfo.isDefault());
        request.setBabyId(babyInfo.getBabyId());

        HttpHelper.getInstance().addOrUpdateBaby(this, request, new MBaseICallback<AddBabyResponse>() {
            @Override
            public void onCallback(String code, String message, AddBabyResponse addBabyResponse) {
                // The response can arrive after the screen has closed; returning here avoids
                // touching the dialogs of a finished Activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                // Success needs both code 200 and a non-null body, e.g. a 200 with a null body
                // only shows a toast. The code and message are set before onBackPressed so the
                // caller receives 200 and the delete text.
                if ("200".equals(code) && addBabyResponse != null) {
                    resultCode = "200";
                    resultMessage = StringUtils.getString(R.string.success_delete_success);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }


    /**
     * 询问删除设备
     */
    public final void confirmDeleteDevice() {
        // When offline, the user gets the reconnect dialog instead of the delete confirmation.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showAskDialog(R.string.tips_disconnected_device, R.string.btn_cancel, R.string.btn_retry_connect, disconnectedListener);
            return;
        }
        showAskDialog(R.string.tips_ask_affirm_delete_device, R.string.btn_cancel, R.string.btn_confirm, deleteListener);
    }

    /**
     * 询问格式化sdcard
     */
    public final void confirmFormatSdcard() {
        // When offline, the user gets the reconnect dialog instead of the format confirmation.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showAskDialog(R.string.tips_disconnected_device, R.string.btn_cancel, R.string.btn_retry_connect, disconnectedListener);
            return;
        }
        showAskDialog(R.string.tips_ask_affirm_format_sdcard, R.string.btn_cancel, R.string.btn_confirm, formatListener);
    }

    /**
     * 加载设备参数
     */
    public final void loadDeviceParams() {
        // Only a 200 with non-null params updates the UI; any failure leaves the switch and slider
        // as they are, with no message.
        CameraDeviceHandler.getInstance().getDeviceParams(new MBaseICallback<DeviceParams>() {
            @Override
            public void onCallback(String code, String message, DeviceParams deviceParams) {
                if ("200".equals(code) && deviceParams != null) {
                    int humanTrack = deviceParams.getHumanTrackEnable();
                    // Tracking arrives as an int and only 1 turns the switch on, e.g. 0 or 2 leave
                    // it off.
                    humanTrackSwitch.setChecked(humanTrack == 1);

                    int volume = deviceParams.getMusicVolume();
                    // The device value goes into the SeekBar without scaling, so it is read in the
                    // bar's own units.
                    musicVolumeBar.setProgress(volume);
                }
            }
        });
    }

    /**
     * 检查sdcard信息
     */
    public final void checkSdcardInfo() {
        CameraDeviceHandler.getInstance().getSdCardInfo(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                // These two codes stop with a toast; every other code, success or not, goes on to
                // format.
                if ("-30015".equals(code) || "-30016".equals(code)) {
                    ToastUtils.showShort(message);
                    return;
                }
                startSdcardFormat();
            }
        });
    }

    /**
     * 打开隐患监测
     */
    public final void openHazardMonitoring() {
        // Opens the hazard monitoring screen for this device without a connection check.
        HazardMonitoringActivity.startActivity(this, deviceId);
    }

    /**
     * 重启
     */
    public final void doReboot() {
        CameraDeviceHandler.getInstance().rebootDevice(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                // The result message is shown whatever the code.
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 询问重启
     */
    public final void confirmReboot() {
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showAskDialog(R.string.tips_disconnected_device, R.string.btn_cancel, R.string.btn_retry_connect, disconnectedListener);
            return;
        }
        showAskDialog(R.string.tips_ask_affirm_reboot_device, R.string.btn_cancel, R.string.btn_confirm, rebootListener);
    }

    /**
     * 显示询问对话框
     *
     * @param labelResId   标题
     * @param leftResId    左
     * @param rightResId   右
     * @param dialogListener 监听器
     */
    public final void showAskDialog(int labelResId, int leftResId, int rightResId, DialogDefaultAskAffirm.DialogListener dialogListener) {
        // The dialog is shown first and then given its label, buttons and listener, so one
        // instance serves every prompt and the latest call's listener handles the next button
        // press.
        askDialog.show();
        askDialog.setLabel(labelResId);
        askDialog.setBtnLeftAndRight(StringUtils.getString(leftResId), StringUtils.getString(rightResId));
        askDialog.setDialogListener(dialogListener);
    }

    /**
     * 显示卡顿提示
     *
     * @param labelResId 标题
     */
    public final void showStuckTips(int labelResId) {
        stuckTipsDialog.show();
        // The label is set after show, as in showAskDialog, so the one instance serves both format
        // and update.
        stuckTipsDialog.setLabel(labelResId);
    }

    /**
     * 检查升级状态
     * <p>
     * 目前主要是在升级过程中调用，该方法需要循环调用
     *
     * @param deviceSn      设备ID
     * @param targetVersion 目标版本
     */
    public void checkUpdateState(String deviceSn, String targetVersion) {
        // Called on each tick of updateTask while targetVersion is set; a non-200 result is
        // ignored, so the next tick simply asks again.
        CameraDeviceHandler.getInstance().checkUpdateState(deviceSn, targetVersion, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                if ("200".equals(code)) {
                    // The qualified name is needed because the targetVersion parameter shadows the
                    // field; clearing the field makes updateWaitListener skip later ticks.
                    DeviceDetailInfoActivity.this.targetVersion = null;
                    stuckTipsDialog.dismiss();
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 开始格式sdcard
     */
    public final void startSdcardFormat() {
        // The stuck-tips dialog stays up until the format callback returns, whatever its code.
        showStuckTips(R.string.tips_loading_format_sdcard);
        CameraDeviceHandler.getInstance().startSDCardFormat(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                stuckTipsDialog.dismiss();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 开始固件升级
     *
     * @param updateUrl       下载地址
     * @param targetVersion   更新版本
     * @param fourGmodeUrl    4g模式下载地址
     * @param fourGmodeVersion 4g模式更新版本
     */
    public final void startFirmwareUpdate(String updateUrl, String targetVersion, String fourGmodeUrl, String fourGmodeVersion) {
        // targetVersion is stored before the request so updateWaitListener has a version to poll
        // for once the task starts.
        this.targetVersion = targetVersion;
        showStuckTips(R.string.tips_loading_update_device);
        CameraDeviceHandler.getInstance().startUpdate(deviceId, updateUrl, "", targetVersion, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                // On success the stuck tips stay visible and the task takes over; checkUpdateState
                // dismisses them when the device reports the target version.
                if ("200".equals(code)) {
                    // 启动更新任务
                    updateTask.start();
                } else {
                    // On failure the dialog closes and the message is shown; the task is not
                    // started.
                    stuckTipsDialog.dismiss();
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 设置智能跟踪开关
     *
     * @param enable 是否开启
     */
    public final void setHumanTrack(final boolean enable) {
        // The guard is raised while code reverts the switch, so the call that setChecked triggers
        // returns here without sending a command.
        if (ignoreSwitchChange) {
            return;
        }
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            // When offline, the switch is flipped back with the guard raised, e.g. turning it on
            // while disconnected leaves it off and shows the reconnect dialog.
            showAskDialog(R.string.tips_disconnected_device, R.string.btn_cancel, R.string.btn_retry_connect, disconnectedListener);
            ignoreSwitchChange = true;
            humanTrackSwitch.setChecked(!enable);
            ignoreSwitchChange = false;
            return;
        }
        // The switch keeps its new state while the command runs; the callback restores the old
        // state only if the device reports a non-200 code.
        CameraDeviceHandler.getInstance().openHumanTrack(enable, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                if (!"200".equals(code)) {
                    ignoreSwitchChange = true;
                    humanTrackSwitch.setChecked(!enable);
                    ignoreSwitchChange = false;
                    // Concatenating an empty string turns a null message into the text null rather
                    // than passing null to the toast.
                    ToastUtils.showShort(message + "");
                }
            }
        });
    }

    /**
     * 设置音乐音量，这里开始滑块逻辑判断
     *
     * @param volume 音量
     */
    public final void setMusicVolume(int volume) {
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showAskDialog(R.string.tips_disconnected_device, R.string.btn_cancel, R.string.btn_retry_connect, disconnectedListener);
            // This reset to 0 also goes through volumeListener and so back into this method.
            musicVolumeBar.setProgress(0);
            return;
        }
        // Volume goes through the operate handler returned by getCameraDeviceOperateHandler, not
        // through the top-level handler used elsewhere.
        CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().setMusicVolume(volume, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                // On failure the device's values are reloaded, so the slider moves back to what
                // the device reports.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(message);
                    loadDeviceParams();
                }
            }
        });
    }

    /**
     * 检查设备固件
     */
    public final void checkDeviceForUpdate() {
        // The update chain runs only when connected: fetchFirmwareCodeAndCheck, then
        // checkFirmwareUpdate, then startFirmwareUpdate.
        if (!CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            showAskDialog(R.string.tips_disconnected_device, R.string.btn_cancel, R.string.btn_retry_connect, disconnectedListener);
            return;
        }
        fetchFirmwareCodeAndCheck();
    }

    /**
     * 获取固件代号，并检查
     */
    public final void fetchFirmwareCodeAndCheck() {
        // The parameters are read again from the device to get its firmware code before asking for
        // new firmware.
        CameraDeviceHandler.getInstance().getDeviceParams(new MBaseICallback<DeviceParams>() {
            @Override
            public void onCallback(String code, String message, DeviceParams deviceParams) {
                if ("200".equals(code) && deviceParams != null) {
                    String firmwareCode = deviceParams.getFirmwareCode();
                    checkFirmwareUpdate(firmwareCode);
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 检查固件升级
     *
     * @param firmwareCode 固件代号
     */
    public final void checkFirmwareUpdate(final String firmwareCode) {
        // Asks the handler whether new firmware exists for this deviceId; failures and null
        // results only show the message.
        CameraDeviceHandler.getInstance().checkNewFirmwareForDev(deviceId, new MBaseICallback<DeviceUpgradeInfo>() {
            @Override
            public void onCallback(String code, String message, DeviceUpgradeInfo deviceUpgradeInfo) {
                if ("200".equals(code) && deviceUpgradeInfo != null) {
                    int status = deviceUpgradeInfo.getUpgradeStatus();
                    // For example, status 0 shows the latest-version toast and stops, while 1 or
                    // any other non-zero value reads the URLs and versions and starts the update.
                    if (status == 0) {
                        ToastUtils.showShort(R.string.tips_is_new_version);
                        return;
                    }
                    String updateUrl = deviceUpgradeInfo.getUpgradeUrl();
                    String targetVersion = deviceUpgradeInfo.getNewVersion();
                    String fourGmodeUrl = deviceUpgradeInfo.getFourGModeUrl();
                    String fourGmodeVersion = deviceUpgradeInfo.getFourGModeVersion();
                    startFirmwareUpdate(updateUrl, targetVersion, fourGmodeUrl, fourGmodeVersion);
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 打开虚拟围栏
     */
    public final void openVirtualFence() {
        // Opens the virtual fence screen for this device without a connection check.
        VirtualFenceActivity.startActivity(this, deviceId);
    }

    /**
     * 设置结果回调器
     *
     * @param callback 回调callback
     */
    public static void setInvoker(MBaseICallback<Void> callback) {
        // Replaces any earlier callback; being static, it is shared by every instance of this
        // screen.
        resultCallback = callback;
    }

    @Override
    public void onBackPressed() {
        // Once the Activity is already finishing or destroyed, a later call, such as a late
        // network callback, neither reports nor finishes again.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The callback and finish run on the main thread even when this is reached from a network
        // callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    // Reports the current code and message: 200 after a delete, -2 after the
                    // header back, otherwise the default -1 with the unknown-error text, e.g.
                    // after the system back key.
                    resultCallback.onCallback(resultCode, resultMessage, null);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the caller's callback once this screen is gone; the next
        // launch sets it again through startActivity.
        resultCallback = null;
    }

    @Override
    public void onKeyBack() {
        // The header back marks the result as a cancel before closing, so the caller can tell it
        // apart from the default -1.
        resultCode = "-2";
        resultMessage = StringUtils.getString(R.string.error_cancel);
        onBackPressed();
    }
}
