/*
 * Plain help screen for adding a device, showing a titled header whose back arrow calls onKeyBack.
 * The header is bound in initView and set up in initData, which relies on headerView already being
 * assigned. The screen takes no extras, so initBundle is empty.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

/**
 * 功    能：添加设备帮助页面
 */

public class AddDeviceHelperActivity extends BelreZaBaseActivity {

    /**
     * 头部
     */
    public HeaderView headerView;

    /**
     * 页面点击监听
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The back arrow's ID is looked up by name at runtime, and clicks on any other view
            // using this listener do nothing.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            }
        }
    };

    /**
     * 启动页面
     *
     * @param context   上下文
     */
    public static void startActivity(Context context) {
        // No extras or result callback are attached here.
        Intent intent = new Intent(context, AddDeviceHelperActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_device_helper;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_add_device_look_help)
                .showImageLeft(R.mipmap.btn_back, clickListener);
    }

    @Override
    public void initBundle() {

    }
}
