/*
 * Runs a camera barcode scanner and returns the outcome to the calling activity through setResult.
 * The view delegates camera errors and decoded text back here. Each outcome sets errorCode,
 * errorMessage and scanData, packs them through sendResult, then leaves. The camera runs between
 * onStart and onStop.
 */
package com.belreza.app.daoaifamily.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.zxing.core.BarcodeType;
import com.belreza.app.daoaifamily.zxing.core.QRCodeView;
import com.belreza.app.daoaifamily.zxing.view.ZXingView;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

public class ScanActivity extends BelreZaBaseActivity implements QRCodeView.Delegate {
    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static ZXingView zxingView;
    public HeaderView header;
    public TextView flashlightView;

    public boolean flashlightOn = false;

    /**
     * Result codes set below: 1000 for a camera error or empty decode, 1001 for a successful scan,
     * 1002 for a user cancel; 0 is only the initial value.
     */
    public int errorCode = 0;
    public String errorMessage = StringUtils.getString(R.string.error_cancel);
    public String scanData = "";

    @Override
    public int initLayoutId() {
        return R.layout.activity_zxing_scan;
    }

    @Override
    public void initBundle() {

    }

    @Override
    public void initView() {
        header = findViewById(R.id.header_view);
        flashlightView = findViewById(R.id.tv_light);
        zxingView = findViewById(R.id.zxingview);
    }

    @Override
    public void initData() {
        header.showTextTitleHeader(R.string.title_scan)
                .showImageLeft(R.mipmap.btn_white_back, clickListener);
        header.getHeaderTitle().setTextColor(ColorUtils.getColor(R.color.color_white));

        flashlightView.setOnClickListener(clickListener);
        
        zxingView.setDelegate(this);
        
        // Limits decoding to the scanner's high-frequency barcode set; no hint map is passed.
        zxingView.setType(BarcodeType.HIGH_FREQUENCY, null);
    }

    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.tv_light == v.getId()) {
                // The flag flips first, and the flashlight call then follows its new value, so
                // each tap alternates on and off.
                flashlightOn = !flashlightOn;
                if (flashlightOn) {
                    zxingView.openFlashlight();
                } else {
                    zxingView.closeFlashlight();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The scanner view is released before the base class tears down the activity.
        zxingView.onDestroy();
        super.onDestroy();
    }

    public final void sendResult() {
        Intent intent = new Intent();

        // The three values travel in one Bundle under the "result" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putString("errorMessage", errorMessage);
        bundle.putString("scanData", scanData);

        intent.putExtra("result", bundle);
        // The result is always RESULT_OK, even for a cancel or an error, so callers must check
        // errorCode in the bundle.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms to signal a successful decode.
        vibrator.vibrate(200);
    }

    @Override
    public void onKeyBack() {
        errorCode = 1002;
        errorMessage = getString(R.string.error_cancel);
        // A cancel returns null scanData, whereas failures return an empty string.
        scanData = null;
        sendResult();
        super.onKeyBack();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        errorCode = 1000;
        errorMessage = StringUtils.getString(R.string.zxing_camera_error);
        scanData = "";
        sendResult();
        onBackPressed();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty decode is reported as a failure and gets no vibration.
        if (TextUtils.isEmpty(result)) {
            errorCode = 1000;
            errorMessage = StringUtils.getString(R.string.zxing_scan_fail);
            scanData = "";
        } else {
            vibrate();
            errorCode = 1001;
            errorMessage = StringUtils.getString(R.string.zxing_scan_success);
            scanData = result;
        }

        sendResult();
        onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera opens each time the screen becomes visible and is closed in onStop, so
        // returning to the screen restarts scanning.
        zxingView.startCamera();
        zxingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onStop() {
        zxingView.stopCamera();
        super.onStop();
    }
}
