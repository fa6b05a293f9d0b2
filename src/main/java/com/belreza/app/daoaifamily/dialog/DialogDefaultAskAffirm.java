/*
 * General left/right question dialog whose title, message and button texts can be set at any time.
 * Each setter stores its value in a field and shows it at once if the views already exist.
 * initData shows whatever was stored before the views were built, then wires both buttons to a
 * DialogListener.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belreza.app.daoaifamily.R;
import com.pelsalio.sdk.base.dialog.MBaseDialog;

/**
 * class: 通用询问弹框（左：取消，右：确认）
 * 视图在第一次show()时创建，先调用的setter保存在字段中，创建视图后再显示
 */
public class DialogDefaultAskAffirm extends MBaseDialog {

    public TextView titleView;
    public TextView labelView;
    public TextView leftView;
    public TextView rightView;

    /**
     * 0 means no title was set, so the layout's own title stays.
     */
    public int titleResId;
    /**
     * Null means no message was set, so the layout's own text stays.
     */
    public CharSequence label;
    public String leftText;
    public String rightText;

    public DialogListener dialogListener;

    public DialogDefaultAskAffirm(@NonNull Context context) {
        super(context);
    }

    public DialogDefaultAskAffirm(@NonNull Context context, boolean canceledOnTouchOutside) {
        super(context, canceledOnTouchOutside);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_defult_ask_affirm;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        labelView = findViewById(R.id.tv_label);
        leftView = findViewById(R.id.tv_left);
        rightView = findViewById(R.id.tv_right);
    }

    @Override
    public void initData() {
        showTitle();
        showLabel();
        showBtnLeftAndRight();

        // Neither button dismisses the dialog itself. Without a listener, clicks do nothing.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.left();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.right();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setTitleLabel(int resId) {
        this.titleResId = resId;
        if (titleView != null) {
            showTitle();
        }
    }

    /**
     * Resolves the string at once through mContext, then takes the String path.
     */
    public void setLabel(int resId) {
        setLabel(mContext.getString(resId));
    }

    public void setLabel(String text) {
        this.label = text;
        if (labelView != null) {
            showLabel();
        }
    }

    public void setBtnLeftAndRight(String left, String right) {
        this.leftText = left;
        this.rightText = right;
        // Only leftView is checked, because initView binds both buttons together.
        if (leftView != null) {
            showBtnLeftAndRight();
        }
    }

    /**
     * Returns null until initView has run; callers can use it to change the left button directly.
     */
    public TextView getTvLeft() {
        return leftView;
    }

    private void showTitle() {
        // A title of 0 is skipped, so setTitleLabel(0) after a title was shown does not clear it.
        if (titleResId != 0) {
            titleView.setText(titleResId);
        }
    }

    private void showLabel() {
        if (label != null) {
            labelView.setText(label);
        }
    }

    private void showBtnLeftAndRight() {
        // A null text leaves that button's layout text, so setBtnLeftAndRight(null, "OK") changes
        // only the right button.
        if (leftText != null) {
            leftView.setText(leftText);
        }
        if (rightText != null) {
            rightView.setText(rightText);
        }
    }

    public interface DialogListener {

        void left();

        void right();
    }
}
