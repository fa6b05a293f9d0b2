/*
 * Process-wide holder for an Android Context, which callers set once through setContext and which
 * audio code reads through getInstance.
 */
package com.dormelin;

import android.content.Context;

public class DeviceSdkContext {

    public final static DeviceSdkContext instance = new DeviceSdkContext();
    public Context context;

    public static DeviceSdkContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
