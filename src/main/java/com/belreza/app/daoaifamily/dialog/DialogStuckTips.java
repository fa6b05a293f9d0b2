/*
 * A loading dialog with its own layout whose label can be set from a string resource id.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belreza.app.daoaifamily.R;
import com.pelsalio.sdk.base.dialog.DialogLoading;

/**
 * class: 耗时操作提示弹框（格式化SD卡、固件升级）
 */
public class DialogStuckTips extends DialogLoading {

    public DialogStuckTips(@NonNull Context context) {
        super(context);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_stuck_tips;
    }

    /**
     * Looks up the resource with the dialog's context and passes the text to the base
     * setLabelData.
     */
    public void setLabel(int resId) {
        setLabelData(mContext.getString(resId));
    }
}
