/*
 * Hosts a multi-step add-device flow made of six fragments inside a single frame layout, and
 * returns the final result to a callback supplied by the caller. startActivity passes the baby
 * info as a parcelable extra and keeps the callback in the static invoker. initBundle reads the
 * extra back, and initData creates every step fragment up front but adds only the first. Public
 * getters expose the baby info, the playSound flag and each step fragment to other code. callback
 * records a result and finishes through finishWithResult, and onDestroy clears the static invoker.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseFragmentActivity;
import com.belreza.app.daoaifamily.fragment.AddDeviceFifthFragment;
import com.belreza.app.daoaifamily.fragment.AddDeviceFinishFragment;
import com.belreza.app.daoaifamily.fragment.AddDeviceFirstFragment;
import com.belreza.app.daoaifamily.fragment.AddDeviceFourthFragment;
import com.belreza.app.daoaifamily.fragment.AddDeviceSecondFragment;
import com.belreza.app.daoaifamily.fragment.AddDeviceThirdFragment;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;

/**
 * 功    能：添加设备页面
 */

public class AddDeviceActivity extends BelreZaBaseFragmentActivity {

    /**
     * 宝宝信息
     */
    public static final String BUNDLE_BABY_INFO = "BUNDLE_BABY_INFO";

    /**
     * 结果回调
     */
    public static MBaseICallback<Void> invoker;

    /**
     * 添加设备第一页
     */
    public AddDeviceFirstFragment firstFragment;

    /**
     * 添加设备第二页
     */
    public AddDeviceSecondFragment secondFragment;

    /**
     * 添加设备第三页
     */
    public AddDeviceThirdFragment thirdFragment;

    /**
     * 添加设备第四页
     */
    public AddDeviceFourthFragment fourthFragment;

    /**
     * 配置设备第五页
     */
    public AddDeviceFifthFragment fifthFragment;

    /**
     * 完成
     */
    public AddDeviceFinishFragment finishFragment;

    /**
     * 宝宝信息
     */
    public BabyInfo babyInfo;

    /**
     * 结果码
     */
    public String resultCode = "-1";

    /**
     * 结果描述
     */
    public String resultMessage = StringUtils.getString(R.string.error_unknown);

    /**
     * 是否播放声音
     */
    public boolean playSound = true;

    /**
     * 启动页面
     *
     * @param context           上下文
     * @param babyInfo          宝宝信息
     * @param callbackInvoker   结果回调
     */
    public static void startActivity(Context context, BabyInfo babyInfo, MBaseICallback<Void> callbackInvoker) {
        Intent intent = new Intent(context, AddDeviceActivity.class);
        // The extra is read back with getParcelableExtra in initBundle, so BabyInfo travels as a
        // Parcelable.
        intent.putExtra(BUNDLE_BABY_INFO, babyInfo);
        setInvoker(callbackInvoker);
        context.startActivity(intent);
    }

    public static void setInvoker(MBaseICallback<Void> callbackInvoker) {
        invoker = callbackInvoker;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // 页面
        firstFragment = AddDeviceFirstFragment.newInstance();
        secondFragment = AddDeviceSecondFragment.newInstance();
        // The first two steps come from newInstance factories and the rest from plain
        // constructors; all six are created here, although only the first is added.
        thirdFragment = new AddDeviceThirdFragment();
        fourthFragment = new AddDeviceFourthFragment();
        fifthFragment = new AddDeviceFifthFragment();
        finishFragment = new AddDeviceFinishFragment();

        addFragment(null, firstFragment, "ADD_DEVICE_FIRST_FRAGMENT");
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // With no intent, babyInfo stays null and the activity finishes with the default -1
        // unknown-error result.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        // 宝宝信息
        babyInfo = intent.getParcelableExtra(BUNDLE_BABY_INFO);
    }

    /**
     * 返回回调信息
     *
     * @param resultCode    结果码
     * @param resultMessage 结果描述
     */
    public void callback(String resultCode, String resultMessage) {
        // The values are stored before finishWithResult, so the Runnable it posts reads them when
        // it delivers the callback.
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        finishWithResult();
    }

    /**
     * 结束页面返回结果
     */
    public final void finishWithResult() {
        // Once finishing has begun, further calls deliver nothing, even though callback has
        // already overwritten the stored code and message.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (invoker != null) {
                    // This flow has no data to return, so only the code and message reach the
                    // caller.
                    invoker.onCallback(resultCode,resultMessage, null);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static callback so it is not kept after the activity is destroyed.
        invoker = null;
    }

    /**
     * 是否播放声音
     *
     * @return      是否播放声音
     */
    public boolean isPlaySound() {
        return this.playSound;
    }

    /**
     * 设置是否播放声音
     *
     * @param playSound     是否播放声音
     */
    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
    }

    /**
     * 获取宝宝信息
     *
     * @return      宝宝信息
     */
    public BabyInfo getBabyInfo() {
        return this.babyInfo;
    }

    /**
     * 获取添加设备页面一
     *
     * @return      添加设备页面一
     */
    public AddDeviceFirstFragment getAddDeviceFirstFragment() {
        return this.firstFragment;
    }

    /**
     * 获取添加设备页面二
     *
     * @return      添加设备页面二
     */
    public AddDeviceSecondFragment getAddDeviceSecondFragment() {
        return this.secondFragment;
    }

    /**
     * 获取添加设备页面三
     *
     * @return      添加设备页面三
     */
    public AddDeviceThirdFragment getAddDeviceThirdFragment() {
        return this.thirdFragment;
    }

    /**
     * 获取添加设备页面四
     *
     * @return      添加设备页面四
     */
    public AddDeviceFourthFragment getAddDeviceFourthFragment() {
        return this.fourthFragment;
    }

    /**
     * 获取添加设备页面五
     *
     * @return      添加设备页面五
     */
    public AddDeviceFifthFragment getAddDeviceFifthFragment() {
        return this.fifthFragment;
    }

    /**
     * 获取添加设备完成页面
     *
     * @return      添加设备完成页面
     */
    public AddDeviceFinishFragment getAddDeviceFinishFragment() {
        return this.finishFragment;
    }

    @Override
    public int getFrameLayoutId() {
        // This is the container view where addFragment places each step fragment.
        return R.id.layout_add_device;
    }
}
