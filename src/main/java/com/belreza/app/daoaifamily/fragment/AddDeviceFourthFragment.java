package com.belreza.app.daoaifamily.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.enums.Language;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.Locale;

/**
 * 添加设备第四步：提示将显示配网二维码，带着 Wi-Fi 信息进入第五步
 */
public class AddDeviceFourthFragment extends MBaseLazyLoadFragment {
    public static final String TAG = "ADD_DEVICE_FOURTH_FRAGMENT";

    public HeaderView headerView;
    public CheckBox soundCheckBox;
    public ImageView animImage;
    public TextView nextStepButton;
    /**
     * 是否播放语音提示
     */
    public boolean playSound;
    /**
     * 媒体播放器
     */
    public MediaPlayer mediaPlayer;

    /**
     * 第三步填写的 Wi-Fi 名称、密码和配网 token
     */
    public String wifiName;
    public String wifiPassword;
    public String token;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_fourth;
    }

    @Override
    public void initBundle() {
        playSound = getAddDeviceActivity().isPlaySound();
    }

    @Override
    public void initView(View contentView) {
        headerView = contentView.findViewById(R.id.header_view);
        soundCheckBox = contentView.findViewById(R.id.cb_play_sound);
        animImage = contentView.findViewById(R.id.gv_anim);
        nextStepButton = contentView.findViewById(R.id.tv_next_step);
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_add_camera)
                .showImageLeft(R.mipmap.btn_back, onClickListener);
        nextStepButton.setOnClickListener(onClickListener);
        Glide.with(this).load(R.mipmap.gif_add_device_fourth).into(animImage);

        prepareMediaPlayer();
        soundCheckBox.setChecked(playSound);
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
                playSound = isChecked;
                getAddDeviceActivity().setPlaySound(isChecked);
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // 其他页面可能改了声音开关
        playSound = getAddDeviceActivity().isPlaySound();
        soundCheckBox.setChecked(playSound);
        if (playSound) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    public final MBaseOnClickListener onClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.tv_next_step == v.getId()) {
                AddDeviceFifthFragment fifthFragment = getAddDeviceActivity().getAddDeviceFifthFragment();
                fifthFragment.setWifiInfo(wifiName, wifiPassword, token);
                getAddDeviceActivity().addFragment(AddDeviceFourthFragment.this, fifthFragment, AddDeviceFifthFragment.TAG);
            }
        }
    };

    /**
     * 按语言准备语音提示
     */
    public final void prepareMediaPlayer() {
        int resId;
        if (Language.ENGLISH.equals(Locale.getDefault().getLanguage())) {
            resId = R.raw.add_device_fourth_en;
        } else {
            resId = R.raw.add_device_fourth_zh;
        }
        mediaPlayer = MediaPlayer.create(getContext(), resId);
    }

    /**
     * 设置 Wi-Fi 信息，进入第五步时交给二维码页
     */
    public void setWifiInfo(String wifiName, String wifiPassword, String token) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.token = token;
    }

    public final AddDeviceActivity getAddDeviceActivity() {
        return (AddDeviceActivity) getActivity();
    }
}
