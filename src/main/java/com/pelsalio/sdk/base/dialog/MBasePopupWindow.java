/*
 * Base popup window that builds its content inside the constructor. initWindow inflates
 * initLayoutId, sizes the window to wrap its content, makes it focusable and touchable, and then
 * calls initView and initData. Because these hooks run from the superclass constructor, subclass
 * fields set in their own constructors are not yet assigned when the hooks run.
 */
package com.pelsalio.sdk.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public abstract class MBasePopupWindow extends PopupWindow {

    public Context mContext;
    /**
     * Must be set before initWindow runs, which is why the second constructor assigns it first.
     */
    public boolean outsideTouchable = false;
    public MBasePopupWindow(@NonNull Context context) {
        this.mContext = context;
        initWindow();
    }

    public MBasePopupWindow(@NonNull Context context, boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        this.mContext = context;
        initWindow();
    }
    public final void initWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout parameters are not applied, and
        // the size comes from the WRAP_CONTENT calls below.
        View view = inflater.inflate(initLayoutId(), null);
        // 设置popupWindow里面内容
        this.setContentView(view);
        // 设置宽高
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 弹出有焦点
        this.setFocusable(true);
        this.setElevation(0);
        this.setTouchable(true);
        this.setOutsideTouchable(outsideTouchable);
        initView(view);
        initData();

    }

    public abstract int initLayoutId();
    public abstract void initView(View parent);
    public abstract void initData();

    public void destroy(){
        mContext=null;
    }

}
