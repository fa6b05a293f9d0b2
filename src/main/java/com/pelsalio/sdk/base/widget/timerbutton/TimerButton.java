/*
 * Button that, once start() is called, disables itself and counts down, showing the seconds left.
 * When the count ends it re-enables itself with the retry text and its original background. Texts,
 * durations and backgrounds come from XML attributes read in the constructor, with defaults of 60
 * s in steps of 1 s. stop() ends a running countdown early with the same reset. start() overwrites
 * the stored timer reference, so stop() cancels only the latest timer.
 */
package com.pelsalio.sdk.base.widget.timerbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.pelsalio.sdk.base.R;

/**
 * 倒计时按钮（发送验证码）
 */
public class TimerButton extends AppCompatButton {
    // 默认总时长 60s，间隔 1s（单位 ms）
    public static final int DEFAULT_TOTAL_TIME = 60 * 1000;
    public static final int DEFAULT_INTERVAL_TIME = 1000;

    private String againText;
    private long totalTime;
    private long intervalTime;
    private Drawable defaultBackground;
    private Drawable unfocusedBackground;
    private CountDownTimer countDownTimer;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.moyu_base_TimerButton);
        String defaultText = a.getString(R.styleable.moyu_base_TimerButton_moyu_base_defaultText);
        againText = a.getString(R.styleable.moyu_base_TimerButton_moyu_base_againText);
        totalTime = a.getInt(R.styleable.moyu_base_TimerButton_moyu_base_totalTime, DEFAULT_TOTAL_TIME);
        intervalTime = a.getInt(R.styleable.moyu_base_TimerButton_moyu_base_intervalTime, DEFAULT_INTERVAL_TIME);
        defaultBackground = a.getDrawable(R.styleable.moyu_base_TimerButton_moyu_base_defaultBackground);
        unfocusedBackground = a.getDrawable(R.styleable.moyu_base_TimerButton_moyu_base_unfocusedBackground);
        a.recycle();

        // 未配置默认文字/背景时沿用按钮自身的
        if (defaultText != null) {
            setText(defaultText);
        }
        if (defaultBackground != null) {
            setBackground(defaultBackground);
        } else {
            // Keeping the current background lets reset() restore it after the unfocused one was
            // shown.
            defaultBackground = getBackground();
        }
        if (againText == null) {
            againText = context.getString(R.string.moyu_base_timer_button_resent_label);
        }
    }

    /**
     * 开始倒计时：按钮不可点，每个间隔显示剩余秒数
     */
    public void start() {
        setEnabled(false);
        if (unfocusedBackground != null) {
            setBackground(unfocusedBackground);
        }
        countDownTimer = new CountDownTimer(totalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding rather than truncating makes the first tick show the full total, e.g.
                // 59980 ms left gives 60s rather than 59s.
                setText(Math.round(millisUntilFinished / 1000f) + "s");
            }

            @Override
            public void onFinish() {
                // Cleared before reset, so a later stop() finds no running timer and does nothing.
                countDownTimer = null;
                reset();
            }
        }.start();
    }

    /**
     * 停止倒计时，恢复可点
     */
    public void stop() {
        // Without a running timer stop() leaves text and state untouched, so the button keeps its
        // initial text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            reset();
        }
    }

    private void reset() {
        setEnabled(true);
        setText(againText);
        setBackground(defaultBackground);
    }
}
