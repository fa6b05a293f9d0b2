/*
 * Base dialog using the library dialog style. onCreate sets the content view from initLayoutId,
 * applies the outside-touch cancel flag, and then calls initView and initData in that order, so
 * subclasses have their views before data is loaded.
 */
package com.pelsalio.sdk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelsalio.sdk.base.R;

public abstract class MBaseDialog extends Dialog {

    public Context mContext;
    /**
     * Defaults to false and is read only in onCreate, so changing it after the dialog is created
     * does not reach the window.
     */
    public boolean canceledOnTouchOutside = false;

    public MBaseDialog(@NonNull Context context) {
        super(context, R.style.moyu_base_dialog_style);
        this.mContext = context;
    }

    public MBaseDialog(@NonNull Context context, boolean canceledOnTouchOutside) {
        super(context, R.style.moyu_base_dialog_style);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.mContext = context;
    }



    public void destroy(){
        // Only clears the stored context reference.
        mContext=null;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initView();
        initData();
    }

    public abstract int initLayoutId();
    public abstract void initView();
    public abstract void initData();

}
