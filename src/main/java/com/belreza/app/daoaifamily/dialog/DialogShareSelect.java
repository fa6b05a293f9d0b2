/*
 * Share-target picker with two share icons and a cancel button. The icons call the
 * DialogListener's wx() and friendCircle(), and cancel closes the dialog.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belreza.app.daoaifamily.R;
import com.pelsalio.sdk.base.dialog.MBaseDialog;

/**
 * class: 分享选择弹框（微信好友 / 朋友圈）
 */
public class DialogShareSelect extends MBaseDialog {

    public ImageView wxView;
    public ImageView friendCircleView;
    public TextView cancelView;

    public DialogListener dialogListener;

    public DialogShareSelect(@NonNull Context context) {
        super(context);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_share_select;
    }

    @Override
    public void initView() {
        wxView = findViewById(R.id.iv_wx);
        friendCircleView = findViewById(R.id.iv_friend_circle);
        cancelView = findViewById(R.id.tv_cancel);
    }

    @Override
    public void initData() {
        // The share icons leave the dialog open, so dismissing after a choice is up to the
        // listener. With no listener set, they do nothing.
        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.wx();
                }
            }
        });
        friendCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.friendCircle();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only button that closes the dialog itself; it does not notify the listener.
                dismiss();
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {

        // 分享到微信好友
        void wx();

        // 分享到朋友圈
        void friendCircle();
    }
}
