/*
 * Runs the incoming doorbell call screen: a ring loops while the name and avatar of the baby bound
 * to the calling device are loaded. Answering asks for camera and microphone permission, then
 * connects the device, sends the answer command, starts video preview and starts talk. Each step
 * runs inside the previous step's callback, and a failed step unwinds the steps already done.
 * Teardown is also a callback chain that ends by leaving the page, and onKeyBack picks where to
 * enter it from speakEnabled and the answer button's visibility. cameraInfo, parsed from the
 * launch intent, supplies the device ID and message ID used by every step.
 */
package com.belreza.app.daoaifamily.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.CameraDeviceOperateHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.BabyListRequest;
import com.belreza.app.daoaifamily.http.model.response.BabyItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.task.BellHeartBeatTask;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.google.gson.Gson;
import com.fenrofen.sdk.bean.CameraInfo;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.CircleImageView;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.util.List;

/**
 * 门铃呼叫(来电显示页面)
 */
public class BellCallActivity extends BelreZaBaseActivity {

    // <editor-fold defaultstate="collapsed" desc="OnMultiClickListener">
    private MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        // Hangup goes through onKeyBack so that it shares the back key's choice of teardown path.
        // Answer stops the ring, swaps the answer button for the video area, and then asks for
        // permissions, which starts the connect chain on success.
        @Override
        public void onMultiClick(View view) {
            if (R.id.iv_hangup == view.getId()) {
                onKeyBack();
            } else if (R.id.iv_answer == view.getId()) {
                if (ringPlayer.isPlaying()) {
                    ringPlayer.stop();
                }
                // Hiding the answer button is how onKeyBack later tells that the call was answered
                // before talk started, so it stops the preview instead of only closing the page.
                answerButton.setVisibility(View.GONE);
                // The video area starts INVISIBLE in initData and is revealed only after an
                // answer.
                videoLayout.setVisibility(View.VISIBLE);
                requestPermissions();
            }
        }
    };
    // </editor-fold>

    /**
     * 启动门铃呼叫页面
     */
    public static void startActivity(Context context, String bellInfo) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this page from a Context that is not an
        // Activity.
        Intent intent = new Intent(context, BellCallActivity.class);
        // bellInfo is a JSON string that initBundle parses into a CameraInfo.
        intent.putExtra(BUNDLE_BELL_INFO, bellInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final String BUNDLE_BELL_INFO = "BUNDLE_BELL_INFO";

    private RelativeLayout backgroundLayout;

    private CircleImageView babyAvatar;
    private TextView babyName;

    private FrameLayout videoLayout;
    private PPSGLSurfaceView videoView;

    private ImageView answerButton;
    private ImageView hangupButton;

    private MediaPlayer ringPlayer;

    /**
     * Started only after talk begins successfully and stopped in onDestroy.
     */
    private BellHeartBeatTask heartBeatTask;

    private CameraDeviceOperateHandler operateHandler;

    private CameraInfo cameraInfo;
    private String bellInfo;

    /**
     * 是否已开启语音对讲
     */
    private boolean speakEnabled = false;

    /**
     * 连接设备
     */
    private void connectCamera() {
        // Replaces the ringing background image with black once the call is being connected.
        backgroundLayout.setBackgroundResource(R.color.color_black);
        final String deviceId = cameraInfo.getDeviceID();
        // Skips connecting when the device already has a live connection.
        if (CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)) {
            answerBellCall(deviceId);
        } else {
            CameraDeviceHandler.getInstance().connectDevice(deviceId, new MBaseICallback<Void>() {
                @Override
                public void onCallback(String code, String msg, Void response) {
                    // A failed connect leaves the page directly, because there is no connection to
                    // close.
                    if (!"200".equals(code)) {
                        ToastUtils.showShort(msg);
                        onBackPressed();
                        return;
                    }
                    answerBellCall(deviceId);
                }
            });
        }
    }

    /**
     * 接听门铃来电
     *
     * @param deviceId 设备ID
     */
    private void answerBellCall(String deviceId) {
        // The message ID from the pushed bell info tells the device which ring is being answered.
        operateHandler.bellCallAnswer(String.valueOf(deviceId), String.valueOf(cameraInfo.getMsgID()), new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    // A failed answer disconnects, and disconnectCamera closes the page only if
                    // the disconnect succeeds.
                    disconnectCamera();
                    return;
                }
                startPreview();
            }
        });
    }

    /**
     * 发送挂断指令
     */
    private void sendHangup() {
        operateHandler.bellHangup(String.valueOf(cameraInfo.getDeviceID()), new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                // Moves on to stopping talk whatever the hangup result, so teardown still finishes
                // when the hangup command fails.
                stopSpeak();
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Camera is needed for the preview and RECORD_AUDIO for talk; both must be granted before
        // connecting.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        AppStorePermissionUtils
                .permission(this, R.string.permission_get_bell_call_title, R.string.permission_get_bell_call_value, permissions, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        connectCamera();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.error_bell_call_not_permission_error);
                        // If permission is denied, the page closes without connecting.
                        onBackPressed();
                    }
                });
    }

    /**
     * 断开设备连接
     */
    private void disconnectCamera() {
        CameraDeviceHandler.getInstance().disconnect(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    // If the disconnect fails, the page stays open and only the message is shown.
                    return;
                }
                onBackPressed();
            }
        });

    }

    /**
     * 挂断通话
     */
    private void hangupBell() {
        // Used when talk never started (preview failed, or stopped before talk): it sends hangup,
        // then disconnects, without a stop-talk step.
        String deviceID = cameraInfo.getDeviceID();
        operateHandler.bellHangup(deviceID, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                disconnectCamera();
            }
        });
    }

    /**
     * 停止预览画面
     */
    private void stopPreview() {
        operateHandler.stopPreview(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                // The chain continues whatever the stop result: stop preview, hang up, disconnect,
                // close.
                hangupBell();
            }
        });
    }

    /**
     * 加载宝贝信息
     */
    private void loadBabyInfo() {
        // Without a stored user there is no ID to query the baby list with, so the page closes.
        UserInfo userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
        if (userInfo == null) {
            onBackPressed();
            return;
        }
        BabyListRequest request = new BabyListRequest();
        request.setUserId(userInfo.getUserId());
        HttpHelper.getInstance().queryBabyList(this, request, new MBaseICallback<List<BabyItemResponse>>() {
            @Override
            public void onCallback(String code, String msg, List<BabyItemResponse> data) {
                // The reply can arrive after the page has closed, and touching its views then
                // would be wrong, so the reply is dropped.
                if (BellCallActivity.this.isFinishing() || BellCallActivity.this.isDestroyed()) {
                    return;
                }
                // On a failed query the page keeps the default name and avatar from the layout.
                if (!"200".equals(code)) {
                    return;
                }
                // Shows the first baby whose device ID matches the ringing device; if none match,
                // nothing changes.
                for (BabyItemResponse item : data) {
                    BabyInfo baby = BabyInfo.formatBabyItemResponse(item);
                    String deviceId = baby.getDeviceId();
                    if (cameraInfo.getDeviceID().equals(deviceId)) {
                        showBabyInfo(baby);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 通话结束
     */
    private void hangupCall() {
        // Entry point when talk is active: hang up, stop talk, stop preview, disconnect, close.
        sendHangup();
    }

    /**
     * 显示宝贝信息
     *
     * @param baby 宝贝信息
     */
    private void showBabyInfo(BabyInfo baby) {
        String name = baby.getName();
        // An empty name keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(name)) {
            babyName.setText(name);
        }
        String avatar = baby.getAvatar();
        // A failed image load shows the default avatar via error(); exceptions thrown while
        // starting the load are only logged.
        try {
            Glide.with(this)
                    .asBitmap()
                    .load(avatar)
                    .error(R.mipmap.icon_main_baby_default_avatar)
                    .into(babyAvatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始预览
     */
    private void startPreview() {
        operateHandler.startPreview(videoView, new MBaseICallback<Void>() {
            @Override
            public void onCallback(final String code, final String msg, final Void entity) {
                // A preview failure skips stopPreview and goes straight to hangup and disconnect.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    hangupBell();
                    return;
                }
                //更新预览声音设置
                CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().updateSound(false);
                //记录设备声音开关设置
                PreferencesHelper.getInstance().getConfigPreferences().saveDeviceSound(true);
                //开始语音对讲
                startSpeak();
            }
        });
    }

    /**
     * 开始语音广播
     */
    private void startSpeak() {
        operateHandler.startSpeak(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    // A talk failure unwinds the preview: stop preview, hang up, disconnect.
                    stopPreview();
                    return;
                }
                // Set only here and never cleared in this class; onKeyBack reads it to choose the
                // full hangup path.
                speakEnabled = true;
                heartBeatTask.start(cameraInfo.getDeviceID());
            }
        });
    }

    /**
     * 停止播放并断开连接
     */

    private void stopPreviewThenDisconnect() {
        // Unlike stopPreview, this does not send another hangup, because sendHangup has already
        // sent one before this point in the chain.
        operateHandler.stopPreview(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                disconnectCamera();
            }
        });
    }

    /**
     * 停止门铃语音广播
     */
    private void stopSpeak() {
        operateHandler.stopSpeak(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void entity) {
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                }
                // Continues to stop the preview and disconnect whatever the stop-talk result.
                stopPreviewThenDisconnect();
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="生命周期">
    @Override
    public int initLayoutId() {
        return R.layout.activity_bell_call;
    }

    @Override
    public void initView() {
        backgroundLayout = findViewById(R.id.layout_bell_call_background);
        backgroundLayout.setBackgroundResource(R.mipmap.bg_bell_call);
        videoLayout = findViewById(R.id.layout_video);
        int screenWidth = ScreenUtils.getScreenWidth();
        // The video area is sized 4:3 from the screen width; for example, a width of 1080 gives a
        // height of 1080 * 3 / 4 = 810.
        int screenHeight = screenWidth * 3 / 4;
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        videoLayout.setLayoutParams(layoutParams);
        videoView = new PPSGLSurfaceView(this, videoLayout.getWidth(), videoLayout.getHeight());
        videoLayout.addView(videoView);
        babyAvatar = findViewById(R.id.iv_baby_avatar);
        babyName = findViewById(R.id.tv_baby_name);
        answerButton = findViewById(R.id.iv_answer);
        hangupButton = findViewById(R.id.iv_hangup);
    }

    @Override
    public void initData() {
        videoView.setKeepScreenOn(true);
        answerButton.setOnClickListener(clickListener);
        hangupButton.setOnClickListener(clickListener);
        // INVISIBLE rather than GONE keeps the video area's space in the layout while ringing.
        videoLayout.setVisibility(View.INVISIBLE);
        answerButton.setVisibility(View.VISIBLE);
        hangupButton.setVisibility(View.VISIBLE);
        // The ring loops until answer or back stops it, and onDestroy releases the player.
        ringPlayer = MediaPlayer.create(this, R.raw.ring);
        ringPlayer.setLooping(true);
        ringPlayer.start();
        // Both this handler and startPreview's direct lookup come from the same
        // CameraDeviceHandler singleton.
        operateHandler = CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler();
        heartBeatTask = new BellHeartBeatTask();
        loadBabyInfo();
        if (!ringPlayer.isPlaying()) {
            ringPlayer.start();
        }
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        bellInfo = intent.getStringExtra(BUNDLE_BELL_INFO);
        if (TextUtils.isEmpty(bellInfo)) {
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
            return;
        }
        // Gson yields null for an empty or literal null JSON input, which the check below catches;
        // malformed JSON throws instead of returning null.
        cameraInfo = new Gson().fromJson(bellInfo, CameraInfo.class);
        if (cameraInfo == null) {
            ToastUtils.showShort(R.string.error_params_error);
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // stop() is called even when the heartbeat never started, for example when the page closes
        // while still ringing.
        heartBeatTask.stop();
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onKeyBack() {
        // The ring is stopped first, whichever teardown branch follows.
        if (ringPlayer.isPlaying()) {
            ringPlayer.stop();
        }
        // There are three states: talking (full hangup chain), answered but not yet talking (stop
        // preview chain), and still ringing (just leave).
        if (speakEnabled) {
            //挂断
            hangupCall();
        } else if (answerButton.getVisibility() == View.GONE) {
            //停止预览并断开连接
            stopPreview();
        } else {
            //退出页面
            onBackPressed();
        }
    }
    // </editor-fold>
}
