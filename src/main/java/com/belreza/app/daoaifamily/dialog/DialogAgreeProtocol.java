/*
 * Two-button dialog for the user agreement and privacy policy. The left and right buttons reach a
 * DialogListener as left() and right(), and the constructor flag decides whether a tap outside
 * cancels it.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belreza.app.daoaifamily.R;
import com.pelsalio.sdk.base.dialog.MBaseDialog;

/**
 * class: 用户协议与隐私政策弹框（左：不同意，右：同意）
 */
public class DialogAgreeProtocol extends MBaseDialog {

    public TextView leftView;
    public TextView rightView;

    public DialogListener dialogListener;

    public DialogAgreeProtocol(@NonNull Context context, boolean canceledOnTouchOutside) {
        super(context, canceledOnTouchOutside);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_agree_protocol;
    }

    @Override
    public void initView() {
        leftView = findViewById(R.id.tv_left);
        rightView = findViewById(R.id.tv_right);
    }

    @Override
    public void initData() {
        // Neither button dismisses the dialog here; the listener must do it. With no listener set,
        // clicks are ignored.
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

    /**
     * Can be set before or after show, because the click handlers read the field at click time.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {

        // 不同意
        void left();

        // 同意
        void right();
    }
}
