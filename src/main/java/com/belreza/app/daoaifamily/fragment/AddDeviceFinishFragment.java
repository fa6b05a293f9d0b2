/*
 * The final add-device screen: it shows a countdown and a looping animation, plays an optional
 * voice prompt, and waits for a sticky AddDeviceSuccessEvent. The fragment registers with EventBus
 * while it is visible and unregisters while it is hidden, so the event is delivered when the
 * fragment registers. On that event it fetches the camera list and finds the device by ID, renames
 * the device and saves the baby with addOrUpdateBaby, then initialises the cloud service. Each
 * stage marks its icon as pressed. The host's callback receives "200" on success, "-3" when the
 * countdown times out, and the server's code and message if the list fetch fails. A failed baby
 * save only shows a toast.
 */
package com.belreza.app.daoaifamily.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.enums.Language;
import com.belreza.app.daoaifamily.eventbus.AddDeviceSuccessEvent;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.DeviceInfo;
import com.belreza.app.daoaifamily.task.AddDeviceWaitTask;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.google.gson.Gson;
import com.fenrofen.sdk.bean.CameraInfo;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceFinishFragment extends MBaseLazyLoadFragment {
    public static final String TAG = "ADD_DEVICE_FINISH_FRAGMENT";
    /**
     * 其他 控件
     */
    public HeaderView headerView;
    public CheckBox soundCheckBox;
    /**
     * 记录播放音乐
     */
    public boolean playSound;
    /**
     * 倒计时动画 控件
     */
    public LottieAnimationView lottieView;
    public TextView countdownText;
    /**
     * 判断部件状态的图片
     */
    public ImageView searchIcon;
    public ImageView cloudIcon;
    public ImageView initIcon;

    /**
     * 时间格式
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * 倒计时
     */
    public AddDeviceWaitTask waitTask;
    /**
     * 是否结束
     */
    public boolean finished = false;
    /**
     * 媒体播放器
     */
    public MediaPlayer mediaPlayer;


    public static AddDeviceFinishFragment newInstance() {
        return new AddDeviceFinishFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_finish;
    }

    @Override
    public void initBundle() {
        // The sound preference is read from the host, and the checkbox listener writes every
        // change back to it, so the choice outlives this fragment.
        playSound = getAddDeviceActivity().isPlaySound();
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_connection_network)
                .showImageLeft(R.mipmap.btn_back, headerClickListener);

        // All three progress icons start in their normal state. onResult and the later stages
        // switch them to pressed.
        searchIcon.setImageResource(R.mipmap.icon_add_device_loading_search_normal);
        cloudIcon.setImageResource(R.mipmap.icon_add_device_loading_cloud_normal);
        initIcon.setImageResource(R.mipmap.icon_add_device_loading_init_normal);

        // The player must exist before the checkbox listener is attached, because that listener
        // may call start or pause on it.
        prepareMediaPlayer();

        soundCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change acts on the player: off to on starts it and on to off pauses it.
                // For example, with playSound already true, setChecked(true) at 596 runs neither
                // branch, and playback starts from onFragmentVisible instead.
                if (playSound == false && isChecked) {
                    mediaPlayer.start();
                }
                if (playSound == true && isChecked == false) {
                    mediaPlayer.pause();
                }
                playSound = isChecked;
                getAddDeviceActivity().setPlaySound(isChecked);
            }
        });
        // This brings the checkbox in line with the stored preference. As traced above, it never
        // starts playback by itself.
        soundCheckBox.setChecked(playSound);

        // The animation is loaded by file name and loops until the view is destroyed.
        lottieView.setAnimation("add_device_loading.json");
        lottieView.loop(true);
        lottieView.playAnimation();

        waitTask.setAddDeviceWaitTaskListener(new AddDeviceWaitTask.AddDeviceWaitTaskListener() {
            @Override
            public void countdown(long remaining) {
                // The remaining milliseconds are formatted as a time of day with mm:ss. In a time
                // zone with a whole-hour offset, 90000 ms shows as "01:30".
                Date date = new Date(remaining);
                countdownText.setText(timeFormat.format(date));
            }

            @Override
            public void finish() {
                // "-3" is the code that reports a timeout to the host.
                getAddDeviceActivity().callback("-3", StringUtils.getString(R.string.error_add_device_timeout));
            }

            @Override
            public void check() {
            }
        });
        // The countdown starts only after its listener is attached, so the first tick already
        // updates countdownText.
        waitTask.start();
    }

    @Override
    public void initView(View contentView) {
        headerView = contentView.findViewById(R.id.header_view);
        countdownText = contentView.findViewById(R.id.tv_countdown);
        lottieView = contentView.findViewById(R.id.lav_loading);

        soundCheckBox = contentView.findViewById(R.id.cb_play_sound);

        searchIcon = contentView.findViewById(R.id.iv_add_device_loading_search);
        cloudIcon = contentView.findViewById(R.id.iv_add_device_loading_cloud);
        initIcon = contentView.findViewById(R.id.iv_add_device_loading_init);

        // The task is created in initView so that it exists when initData attaches its listener.
        waitTask = new AddDeviceWaitTask();
    }

    @Override
    public void onDestroyView() {
        // 播放器 销毁
        if (mediaPlayer != null) {
            // The field is set to null after release, so the guard above stops a second release.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 倒计时 停止
        if (waitTask != null) {
            // Stopping the task keeps finish from reporting a timeout after the view has gone.
            waitTask.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();

        // Unregistering here and registering in onFragmentVisible keep the pair balanced. A sticky
        // event posted while the fragment is hidden is delivered when it registers again.
        EventBus.getDefault().unregister(this);
        // Pausing only while the player is playing keeps the pause call from reaching a player
        // that has stopped or never started.
        if (playSound && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        EventBus.getDefault().register(this);

        // After a pause, start resumes from where the prompt stopped.
        if (playSound) {
            mediaPlayer.start();
        }
    }

    public final MBaseOnClickListener headerClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                // 点击返回
                onKeyBack();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onResult(final AddDeviceSuccessEvent event) {
        // The event is removed first so that becoming visible again does not deliver it a second
        // time.
        EventBus.getDefault().removeStickyEvent(event);
        searchIcon.setImageResource(R.mipmap.icon_add_device_loading_search_pressed);

        // The event carries only an ID, so the full camera entry is taken from the SDK's device
        // list.
        CameraDeviceHandler.getInstance().getDeviceList(new MBaseICallback<List<CameraInfo>>() {
            @Override
            public void onCallback(String code, String msg, List<CameraInfo> cameraInfoList) {
                // code is compared as a string. A "200" with a null list goes to the else branch.
                if ("200".equals(code) && cameraInfoList != null) {
                    String deviceId = event.getDeviceId();
                    for (CameraInfo cameraInfo : cameraInfoList) {
                        // The first camera whose ID matches wins. If none matches, nothing further
                        // happens here and the countdown runs on toward its timeout.
                        if (cameraInfo.getDeviceID().equals(deviceId)) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDeviceId(cameraInfo.getDeviceID());
                            deviceInfo.setDeviceName(cameraInfo.getDeviceName());
                            Gson gson = new Gson();
                            // The whole CameraInfo is stored on the device as JSON, and addBaby
                            // sends it with the request.
                            deviceInfo.setDeviceInfo(gson.toJson(cameraInfo));
                            addBaby(deviceInfo);
                            break;
                        }
                    }
                } else {
                    // String.valueOf passes the server's code through, and turns a null code into
                    // the text "null".
                    getAddDeviceActivity().callback(String.valueOf(code), msg);
                }
            }
        });
    }

    /**
     * 绑定宝宝成功后，初始化服务
     */
    public final void initCloudService() {
        cloudIcon.setImageResource(R.mipmap.icon_add_device_loading_cloud_pressed);
        CameraDeviceHandler.getInstance().init(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void result) {
                // The code that init returns is not examined. The prompt stops and the host
                // receives "200" whatever the result.
                mediaPlayer.stop();
                getAddDeviceActivity().callback("200", StringUtils.getString(R.string.success_add_success));
            }
        });
    }

    /**
     * 播放器 制备
     */
    public final void prepareMediaPlayer() {
        // Only English picks the English prompt. Chinese and every other language, for example
        // "fr", use the Chinese file.
        int resId = 0;
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Language.CHINESE)) {
            resId = getResources().getIdentifier("add_device_finish_zh", "raw", getContext().getPackageName());
        } else if (language.equals(Language.ENGLISH)) {
            resId = getResources().getIdentifier("add_device_finish_en", "raw", getContext().getPackageName());
        } else {
            resId = getResources().getIdentifier("add_device_finish_zh", "raw", getContext().getPackageName());
        }
        mediaPlayer = MediaPlayer.create(getContext(), resId);
    }


    /**
     * 获取设备界面Activity
     *
     * @return AddDeviceActivity
     */
    public final AddDeviceActivity getAddDeviceActivity() {
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        return (AddDeviceActivity) getActivity();
    }

    /**
     * 添加 宝宝
     */
    public final void addBaby(DeviceInfo deviceInfo) {
        cloudIcon.setImageResource(R.mipmap.icon_add_device_loading_cloud_pressed);
        //绑定成功后重命名设备名称
        BabyInfo babyInfo = getAddDeviceActivity().getBabyInfo();
        // The device is renamed to the baby's name before the baby record is saved.
        CameraDeviceHandler.getInstance().renameDeviceName(deviceInfo.getDeviceId(), babyInfo.getName());

        CameraDeviceHandler.getInstance().renameDeviceName(deviceInfo.getDeviceId(), babyInfo.getName());
        // The request combines the host's babyInfo with the matched device, and the device name is
        // set to the baby's name to match the rename.
        AddBabyRequest request = new AddBabyRequest();
        request.setUserId(babyInfo.getUserId());//所属用户ID
        request.setName(babyInfo.getName());//宝宝名称
        request.setBirthday(babyInfo.getBirthday());//宝宝生日
        request.setGender(babyInfo.getGender());//宝宝性别
        request.setDeviceId(deviceInfo.getDeviceId());//设备ID
        request.setDeviceName(babyInfo.getName());//设备名称
        request.setDeviceInfo(deviceInfo.getDeviceInfo());//设备信息（实体转json即可）
        request.setDefault(babyInfo.isDefault());//是否默认
        request.setBabyId(babyInfo.getBabyId());//宝宝ID
        HttpHelper.getInstance().addOrUpdateBaby(getContext(), request, new MBaseICallback<AddBabyResponse>() {
            @Override
            public void onCallback(String code, String msg, AddBabyResponse result) {
                // On failure only a toast is shown. The host is not called back and the countdown
                // keeps running, so in the end the timeout reports "-3".
                if ("200".equals(code) && result != null) {
                    initCloudService();
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }
}
