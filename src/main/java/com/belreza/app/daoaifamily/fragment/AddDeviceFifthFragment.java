/*
 * One step of the add-device flow: it shows a QR code that FenrofenUser builds from a Wi-Fi name,
 * password and security type. setWifiInfo must be called before initData, because initData
 * generates the code straight away from those three fields. A single click listener handles the
 * header back arrow, the help button and the next-step button, using the view id to decide. The
 * next-step button asks the host AddDeviceActivity for its finish fragment and adds it, so this
 * fragment works only when hosted by that activity.
 */
package com.belreza.app.daoaifamily.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.activity.AddDeviceHelperActivity;
import com.belreza.app.daoaifamily.model.DeviceInfo;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFifthFragment extends MBaseLazyLoadFragment {
    public static final String TAG = "ADD_DEVICE_FIFTH_FRAGMENT";
    /**
     * wifi名
     */
    public String wifiName;
    /**
     * wifi密码
     */
    public String wifiPassword;
    /**
     * wifi加密方式
     */
    public String wifiSecurity;
    /**
     * 其他 控件
     */
    public HeaderView headerView;
    public ImageView qrCodeImage;
    public TextView helpButton;
    public TextView nextStepButton;
    /**
     * 设备列表
     */
    public List<DeviceInfo> deviceList;

    public static AddDeviceFifthFragment newInstance() {
        return new AddDeviceFifthFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_fifth;
    }

    @Override
    public void initBundle() {

    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_scan_qrcode)
                .showImageLeft(R.mipmap.btn_back, onClickListener);

        helpButton.setOnClickListener(onClickListener);
        nextStepButton.setOnClickListener(onClickListener);

        deviceList = new ArrayList<>();
        // The QR code is built from whatever the Wi-Fi fields hold at this moment. If setWifiInfo
        // has not run yet, all three are passed as null.
        generateQrCode();
    }

    @Override
    public void initView(View contentView) {
        headerView = contentView.findViewById(R.id.header_view);
        qrCodeImage = contentView.findViewById(R.id.iv_qrcode);

        helpButton = contentView.findViewById(R.id.tv_help);
        nextStepButton = contentView.findViewById(R.id.tv_next_step);
    }

    /**
     * One listener serves the header arrow and both buttons, choosing its action by the id of the
     * clicked view.
     */
    public MBaseOnClickListener onClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The back arrow belongs to HeaderView's own layout, so its id is looked up by
            // resource name at runtime instead of through this app's R.id.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                // 后退
                onKeyBack();
            } else if (R.id.tv_help == v.getId()) {
                // 点击帮助
                startHelperActivity();
            } else if (R.id.tv_next_step == v.getId()) {
                // 进入设备添加完成界面
                goToFinishFragment();
            }
        }
    };

    /**
     * 生成二维码
     */
    public final void generateQrCode() {
        // Only the success result is handled: the bitmap goes straight into qrCodeImage. The final
        // false is passed to the SDK as is.
        FenrofenUser.getInstance().createQRCode(wifiName, wifiPassword, wifiSecurity, new ICreateQRCodeCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                qrCodeImage.setImageBitmap(bitmap);
            }
        }, false);
    }

    /**
     * 获取添加设备界面Activity
     */
    public final AddDeviceActivity getAddDeviceActivity() {
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        return (AddDeviceActivity) getActivity();
    }

    /**
     * 进入扫码帮助界面
     */
    public final void startHelperActivity() {
        AddDeviceHelperActivity.startActivity(getContext());
    }

    /**
     * 进入设备添加完成界面
     */
    public final void goToFinishFragment() {
        // The host owns the finish fragment instance. This fragment passes itself as the current
        // page to addFragment, together with the finish fragment's TAG.
        AddDeviceFinishFragment addDeviceFinishFragment = getAddDeviceActivity().getAddDeviceFinishFragment();
        getAddDeviceActivity().addFragment(this, addDeviceFinishFragment, AddDeviceFinishFragment.TAG);
    }

    /**
     * 设置WiFi信息 用于生成二维码
     */
    public void setWifiInfo(String wifiName, String wifiPassword, String wifiSecurity) {
        // This only stores the values. The QR code is not rebuilt, so a call made after initData
        // has no visible effect until generateQrCode runs again.
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.wifiSecurity = wifiSecurity;
    }
}
