/*
 * Lets the user draw a polygon fence over a device's picture area and saves it to the server in
 * device pixel coordinates. loadFence fetches the stored setting at start and records the device
 * pixel size in pixelWidth and pixelHeight. Once the drawing view has been laid out, showFence
 * scales the stored vertices into view coordinates. saveFence scales the other way, sends the
 * vertices with the pixel size, and on success keeps that size so later saves use the same scale.
 * Reset clears the drawing, and saving an empty drawing sends the fence as disabled.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.Vertices;
import com.belreza.app.daoaifamily.http.model.request.DeviceSettingRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateFenceRequest;
import com.belreza.app.daoaifamily.http.model.response.DeviceSettingResponse;
import com.belreza.app.daoaifamily.http.model.response.FenceSetting;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.belreza.app.daoaifamily.widget.FenceDrawView;
import com.pelsalio.sdk.base.dialog.DialogLoading;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟围栏：在画面区域内画多边形，顶点按设备画面像素（PixelWidth x PixelHeight）保存
 */
public class VirtualFenceActivity extends BelreZaBaseActivity {
    /**
     * Intent extra key for the device id; startActivity writes it and initBundle reads it.
     */
    public static final String BUNDLE_DEVICE_ID = "BUNDLE_DEVICE_ID";

    public HeaderView headerView;
    public FenceDrawView fenceDrawView;
    public TextView resetView;
    public TextView saveView;
    public DialogLoading loadingDialog;

    public String deviceId;
    // 设备画面像素尺寸，未设置过围栏时为 0
    public int pixelWidth = 0;
    public int pixelHeight = 0;

    /**
     * Puts the device id into the intent as given; nothing here checks it, so a null id reaches
     * both requests unchanged.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, VirtualFenceActivity.class);
        intent.putExtra(BUNDLE_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // With no intent the screen closes through onBackPressed, and the return skips reading the
        // id.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        deviceId = intent.getStringExtra(BUNDLE_DEVICE_ID);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_virtual_fence;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        fenceDrawView = findViewById(R.id.fdv_draw);
        resetView = findViewById(R.id.tv_reset);
        saveView = findViewById(R.id.tv_save);
        loadingDialog = new DialogLoading(this);
    }

    /**
     * Connects the header back icon and both action buttons to one shared listener, then starts
     * loading. It relies on initView having already bound the views.
     */
    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_virtual_fence)
                .showImageLeft(R.mipmap.btn_back, clickListener);
        resetView.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);

        loadFence();
    }

    /**
     * The header back icon is matched by its resource name at runtime, and the other buttons by
     * their R ids. Clicks from any other view are ignored.
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.tv_reset == v.getId()) {
                fenceDrawView.reset();
            } else if (R.id.tv_save == v.getId()) {
                saveFence();
            }
        }
    };

    /**
     * 加载已保存的围栏
     */
    public final void loadFence() {
        // Queries the device's settings, which include any saved fence.
        DeviceSettingRequest request = new DeviceSettingRequest();
        request.setDeviceId(deviceId);
        HttpHelper.getInstance().queryDeviceSetting(this, request, new MBaseICallback<DeviceSettingResponse>() {
            @Override
            public void onCallback(String code, String msg, DeviceSettingResponse response) {
                // The answer can arrive after the screen has closed; the views are not touched
                // then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Any code other than "200" shows the server message and leaves the drawing empty,
                // with the pixel size still 0.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    return;
                }
                // 没有设置过围栏
                final FenceSetting fenceSetting = response.getFenceSetting();
                if (fenceSetting == null) {
                    return;
                }
                // Stored before anything is drawn, because showFence divides by this size and
                // saveFence reuses it.
                pixelWidth = fenceSetting.getPixelWidth();
                pixelHeight = fenceSetting.getPixelHeight();
                // 等 View 有了尺寸再换算
                fenceDrawView.post(new Runnable() {
                    @Override
                    public void run() {
                        showFence(fenceSetting.getVertices());
                    }
                });
            }
        });
    }

    /**
     * 设备像素坐标 -> View 坐标
     */
    public final void showFence(List<Vertices> verticesList) {
        // Nothing is drawn when the list is null or the pixel size is unknown, which also keeps
        // the divisions below off zero.
        if (verticesList == null || pixelWidth <= 0 || pixelHeight <= 0) {
            return;
        }
        // Each axis scales by view size over device size. For a 1920x1080 device in a 960x540 view
        // both scales are 0.5, so vertex (400, 200) is drawn at (200, 100).
        float scaleX = (float) fenceDrawView.getWidth() / pixelWidth;
        float scaleY = (float) fenceDrawView.getHeight() / pixelHeight;
        List<PointF> points = new ArrayList<>();
        for (Vertices vertices : verticesList) {
            points.add(new PointF(vertices.getX() * scaleX, vertices.getY() * scaleY));
        }
        fenceDrawView.setVertices(points);
    }

    /**
     * 保存围栏：View 坐标 -> 设备像素坐标；清空后保存即关闭围栏
     */
    public final void saveFence() {
        List<PointF> points = fenceDrawView.getVertices();
        // 至少三个点才能围成区域
        if (!points.isEmpty() && points.size() < 3) {
            ToastUtils.showShort(R.string.error_params_error);
            return;
        }
        // 未设置过围栏时按 View 尺寸保存
        int width = pixelWidth > 0 ? pixelWidth : fenceDrawView.getWidth();
        int height = pixelHeight > 0 ? pixelHeight : fenceDrawView.getHeight();
        // Maps view points back to device pixels. With a 1920x1080 device and a 960x540 view,
        // (200.4, 100.6) becomes (401, 201) after rounding. With no known device size the width
        // equals the view width, so both scales are 1 and view coordinates are saved as they are.
        float scaleX = (float) width / fenceDrawView.getWidth();
        float scaleY = (float) height / fenceDrawView.getHeight();
        List<Vertices> verticesList = new ArrayList<>();
        for (PointF point : points) {
            Vertices vertices = new Vertices();
            vertices.setX(Math.round(point.x * scaleX));
            vertices.setY(Math.round(point.y * scaleY));
            verticesList.add(vertices);
        }

        UpdateFenceRequest request = new UpdateFenceRequest();
        request.setDeviceId(deviceId);
        request.setPixelWidth(width);
        request.setPixelHeight(height);
        // The enabled flag is 1 only when vertices exist; the empty list left by a reset goes out
        // with flag 0.
        request.setIsEnabled(verticesList.isEmpty() ? 0 : 1);
        request.setVertices(verticesList);

        // Shown before the request. The callback dismisses it unless the screen is already
        // finishing.
        loadingDialog.show();
        HttpHelper.getInstance().updateFence(this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                if ("200".equals(code)) {
                    // Keeping the sent size means a fence first saved in view pixels is reloaded
                    // and rescaled with that same size.
                    pixelWidth = width;
                    pixelHeight = height;
                    ToastUtils.showShort(R.string.success_update_success);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }
}
