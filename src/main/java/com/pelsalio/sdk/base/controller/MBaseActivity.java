/*
 * Base screen that runs a fixed setup order in onCreate: set the layout from initLayoutId, then
 * read the bundle, build the views, and load the data. The back key is routed to an overridable
 * onKeyBack, which by default does the normal back action.
 */
package com.pelsalio.sdk.base.controller;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class MBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        initBundle();
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键交给 onKeyBack 处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        onBackPressed();
    }

    public abstract int initLayoutId();
    public abstract void initBundle();
    public abstract void initView();
    public abstract void initData();

}
