/*
 * Loading dialog whose layout shows an optional text label in the tv_label view.
 */
package com.pelsalio.sdk.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelsalio.sdk.base.R;

public class DialogLoading extends MBaseDialog {
    public TextView labelView;
    /**
     * Holds a label given before the dialog is created, because labelView is looked up only in
     * initView.
     */
    private String pendingLabel;
    public DialogLoading(@NonNull Context context) {
        super(context);
    }

    public DialogLoading(@NonNull Context context, boolean canceledOnTouchOutside) {
        super(context, canceledOnTouchOutside);

    }

    @Override
    public int initLayoutId() {
        return R.layout.moyu_base_dialog_loading;
    }

    @Override
    public void initView() {
        labelView = findViewById(R.id.tv_label);
        // Applies a label that setLabelData stored before the view existed.
        if (pendingLabel != null && labelView != null) {
            labelView.setText(pendingLabel);
        }
    }

    @Override
    public void initData() {
    }

    public void setLabelData(String label) {
        // A null or empty label is ignored, so the current text stays.
        if (!TextUtils.isEmpty(label)) {
            if (labelView == null) {
                pendingLabel = label;
            } else {
                labelView.setText(label);
            }
        }
    }
}
