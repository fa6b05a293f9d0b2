/*
 * Confirmation dialog that shows the entered Wi-Fi name and password before pairing continues,
 * with cancel and confirm forwarded to a DialogListener. setWifiData keeps its values in fields
 * and shows them at once if the views exist; otherwise initData shows them. Callers can therefore
 * set the data before or after the views are built.
 */
package com.belreza.app.daoaifamily.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belreza.app.daoaifamily.R;
import com.pelsalio.sdk.base.dialog.MBaseDialog;

/**
 * class: 添加设备 确认Wi-Fi信息弹框
 */
public class DialogAddDeviceConfirmWifi extends MBaseDialog {

    public TextView wifiNameView;
    public TextView wifiPasswordView;
    public TextView cancelView;
    public TextView confirmView;

    /**
     * Kept so that initData can show values set before the views existed.
     */
    public String wifiName;
    public String wifiPassword;

    public DialogListener dialogListener;

    public DialogAddDeviceConfirmWifi(@NonNull Context context) {
        super(context);
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_add_device_confirm_wifi;
    }

    @Override
    public void initView() {
        wifiNameView = findViewById(R.id.tv_wifi_name);
        wifiPasswordView = findViewById(R.id.tv_wifi_pwd);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    public void initData() {
        // Shows any data stored by an earlier setWifiData call.
        showWifiData();

        // Neither button dismisses the dialog here; the listener decides. Without a listener the
        // clicks do nothing.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.cancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.confirm();
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setWifiData(String wifiName, String wifiPassword) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        // The views are null until initView runs; until then only the fields change.
        if (wifiNameView != null) {
            showWifiData();
        }
    }

    private void showWifiData() {
        // Each line reads "label: value". A null value leaves that line's layout text, so
        // setWifiData("Home", null) updates only the name line.
        if (wifiName != null) {
            wifiNameView.setText(mContext.getString(R.string.label_wifi_name) + ": " + wifiName);
        }
        if (wifiPassword != null) {
            wifiPasswordView.setText(mContext.getString(R.string.label_wifi_pwd) + ": " + wifiPassword);
        }
    }

    public interface DialogListener {

        // 返回修改
        void cancel();

        // 确认并继续配网
        void confirm();
    }
}
