/*
 * Shared base for add-device step screens that show a step animation and play a voice prompt
 * chosen by language. AddDeviceActivity holds the sound setting. Each step reads it in initBundle
 * and again whenever it becomes visible, and writes it back when the box is toggled, so every step
 * follows one choice. The MediaPlayer is created in initData, started or paused as the step shows,
 * hides or is toggled, and released with the view. One listener sends back, next and other clicks
 * to onKeyBack, nextStep or onStepClick.
 */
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
 * 带语音提示的添加设备步骤（第一、二、四步）：标题、动画、声音开关与下一步
 */
public abstract class AddDeviceVoiceStepFragment extends MBaseLazyLoadFragment {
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
     * 步骤动画
     */
    public abstract int getAnimResId();

    /**
     * 语音提示
     */
    public abstract int getVoiceResId(boolean english);

    /**
     * 进入下一步
     */
    public abstract void nextStep();

    /**
     * 本步骤其他按钮的点击
     */
    public void onStepClick(View v) {
    }

    @Override
    public void initBundle() {
        // Takes the sound flag from the activity before any views exist.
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
        // Glide loads the animation resource into the image view, tied to this fragment's
        // lifecycle.
        Glide.with(this).load(getAnimResId()).into(animImage);

        // Must run before the checkbox listener and the visibility callbacks, which use
        // mediaPlayer without a null check.
        prepareMediaPlayer();
        // Set before the listener is attached, so the initial state does not start playback.
        soundCheckBox.setChecked(playSound);
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
                // Storing it in the activity makes later steps pick up the same choice in
                // onFragmentVisible.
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
        // With sound on, the prompt restarts from the beginning each time the step is shown.
        if (playSound) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        // Pauses rather than stops, so the player stays ready for the next time the step is shown.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Released with the view; the null field marks that prepareMediaPlayer must build a new
        // player.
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
                nextStep();
            } else {
                onStepClick(v);
            }
        }
    };

    /**
     * 按语言准备语音提示
     */
    public final void prepareMediaPlayer() {
        // Passes true to getVoiceResId when Language.ENGLISH equals the default locale's language
        // code, and false otherwise.
        mediaPlayer = MediaPlayer.create(getContext(), getVoiceResId(Language.ENGLISH.equals(Locale.getDefault().getLanguage())));
    }

    public final AddDeviceActivity getAddDeviceActivity() {
        // Assumes the host is AddDeviceActivity; with any other host the cast throws.
        return (AddDeviceActivity) getActivity();
    }
}
