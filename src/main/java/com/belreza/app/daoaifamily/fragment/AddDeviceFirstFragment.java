/*
 * First step of adding a device. It gives the shared voice-step base its layout, animation and
 * voice prompt. Next moves on to the second step, and back cancels the whole flow.
 */
package com.belreza.app.daoaifamily.fragment;

import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;

/**
 * 添加设备第一步：摄像机通电开机
 */
public class AddDeviceFirstFragment extends AddDeviceVoiceStepFragment {
    public static final String TAG = "ADD_DEVICE_FIRST_FRAGMENT";

    public static AddDeviceFirstFragment newInstance() {
        return new AddDeviceFirstFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_first;
    }

    @Override
    public int getAnimResId() {
        return R.mipmap.gif_add_device_first;
    }

    @Override
    public int getVoiceResId(boolean english) {
        return english ? R.raw.add_device_first_en : R.raw.add_device_first_zh;
    }

    @Override
    public void nextStep() {
        AddDeviceSecondFragment secondFragment = getAddDeviceActivity().getAddDeviceSecondFragment();
        // Hides this step and records it on the back stack, so back from step two returns here.
        getAddDeviceActivity().addFragment(this, secondFragment, AddDeviceSecondFragment.TAG);
    }

    /**
     * 第一页返回即取消添加
     */
    @Override
    public void onKeyBack() {
        // Reports code "-2" and the cancel message through the activity's callback instead of
        // returning to an earlier fragment.
        getAddDeviceActivity().callback("-2", StringUtils.getString(R.string.error_cancel));
    }
}
