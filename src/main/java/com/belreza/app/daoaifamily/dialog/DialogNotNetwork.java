/*
 * No-network dialog with one retry button whose click goes to DialogListener.retry(). The
 * constructor flag decides whether a tap outside cancels it.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belreza.app.daoaifamily.R;
import com.pelsalio.sdk.base.dialog.MBaseDialog;

/**
 * class: 无网络提示弹框
 */
public class DialogNotNetwork extends MBaseDialog {

    public TextView retryView;

    public DialogListener dialogListener;

    public DialogNotNetwork(@NonNull Context context, boolean canceledOnTouchOutside) {
        super(context, canceledOnTouchOutside);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_not_network;
    }

    @Override
    public void initView() {
        retryView = findViewById(R.id.tv_retry);
    }

    @Override
    public void initData() {
        // The dialog stays open after the click. With no listener set, the click does nothing.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.retry();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {

        // 重试
        void retry();
    }
}
