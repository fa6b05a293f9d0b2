/*
 * Fourth step of adding a device. It holds the Wi-Fi name, password and token given through
 * setWifiInfo and hands them to the fifth step when the user moves on.
 */
package com.belreza.app.daoaifamily.fragment;

import com.belreza.app.daoaifamily.R;

/**
 * 添加设备第四步：提示将显示配网二维码，带着 Wi-Fi 信息进入第五步
 */
public class AddDeviceFourthFragment extends AddDeviceVoiceStepFragment {
    public static final String TAG = "ADD_DEVICE_FOURTH_FRAGMENT";

    /**
     * 第三步填写的 Wi-Fi 名称、密码和配网 token
     */
    public String wifiName;
    public String wifiPassword;
    public String token;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_fourth;
    }

    @Override
    public int getAnimResId() {
        return R.mipmap.gif_add_device_fourth;
    }

    @Override
    public int getVoiceResId(boolean english) {
        return english ? R.raw.add_device_fourth_en : R.raw.add_device_fourth_zh;
    }

    @Override
    public void nextStep() {
        AddDeviceFifthFragment fifthFragment = getAddDeviceActivity().getAddDeviceFifthFragment();
        // The values are handed over before the fifth step is added. They must be set through
        // setWifiInfo before next is tapped, otherwise nulls are passed on.
        fifthFragment.setWifiInfo(wifiName, wifiPassword, token);
        getAddDeviceActivity().addFragment(this, fifthFragment, AddDeviceFifthFragment.TAG);
    }

    /**
     * 设置 Wi-Fi 信息，进入第五步时交给二维码页
     */
    public void setWifiInfo(String wifiName, String wifiPassword, String token) {
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.token = token;
    }
}
