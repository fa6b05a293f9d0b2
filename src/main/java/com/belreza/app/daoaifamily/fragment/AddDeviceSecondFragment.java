/*
 * Second step of adding a device. On top of the shared voice-step screen it adds a help button
 * that opens the helper screen, and next moves to the third step.
 */
package com.belreza.app.daoaifamily.fragment;

import android.view.View;
import android.widget.TextView;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddDeviceHelperActivity;

/**
 * 添加设备第二步：长按复位键，听到提示音后进入下一步
 */
public class AddDeviceSecondFragment extends AddDeviceVoiceStepFragment {
    public static final String TAG = "ADD_DEVICE_SECOND_FRAGMENT";

    public TextView helpButton;

    public static AddDeviceSecondFragment newInstance() {
        return new AddDeviceSecondFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_second;
    }

    @Override
    public void initView(View contentView) {
        // The base binds the header, sound switch, animation and next button first. The help
        // button then uses the base's click listener, which passes views it does not recognise to
        // onStepClick.
        super.initView(contentView);
        helpButton = contentView.findViewById(R.id.tv_help);
        helpButton.setOnClickListener(onClickListener);
    }

    @Override
    public int getAnimResId() {
        return R.mipmap.gif_add_device_second;
    }

    @Override
    public int getVoiceResId(boolean english) {
        return english ? R.raw.add_device_second_en : R.raw.add_device_second_zh;
    }

    @Override
    public void nextStep() {
        AddDeviceThirdFragment thirdFragment = getAddDeviceActivity().getAddDeviceThirdFragment();
        getAddDeviceActivity().addFragment(this, thirdFragment, AddDeviceThirdFragment.TAG);
    }

    /**
     * 没有听到提示音
     */
    @Override
    public void onStepClick(View v) {
        // Only the help button is handled here; any other view is ignored.
        if (R.id.tv_help == v.getId()) {
            AddDeviceHelperActivity.startActivity(getContext());
        }
    }
}
