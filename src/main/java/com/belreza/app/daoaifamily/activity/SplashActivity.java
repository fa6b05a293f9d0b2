/*
 * Launch screen that gates entry to the app: it applies the hardware-acceleration preference, asks
 * for protocol agreement on first launch, checks for a newer version, then routes to login or to
 * the main screen. The steps are chained through callbacks. initData, or agreement in the protocol
 * dialog, schedules checkAppVersion after 1500 ms. The version reply or the update dialog then
 * calls checkLoginAndEnter, which either opens LoginActivity or calls loginWithSavedData. A
 * successful login ends in initCameraDevice, which opens MainActivity. Each route to LoginActivity
 * or MainActivity also finishes this screen.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.BuildConfig;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.dialog.DialogAgreeProtocol;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.dialog.DialogNotNetwork;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.PushHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.CheckAppVersionRequest;
import com.belreza.app.daoaifamily.http.model.response.AppVersionResponse;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.AppStoreUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.pelsalio.sdk.base.controller.MBaseActivity;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.tencent.bugly.crashreport.CrashReport;

public class SplashActivity extends MBaseActivity {

    /**
     * Each dialog field holds the instance last shown so that its listener can dismiss it.
     */
    private DialogDefaultAskAffirm mDialogUpdate;
    private DialogNotNetwork mDialogNetwork;
    private DialogAgreeProtocol mDialogAgreeProtocol;

    //检查更新地址
    private String mNewVersionUrl;

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initBundle() {

    }

    @Override
    public void initData() {
        // The saved preference is applied before anything else so the splash window itself uses
        // it; SettingActivity only ever turns the flag on.
        if (PreferencesHelper.getInstance().getConfigPreferences().enableHardwareAcceleration()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The first-launch path returns early, so crash reporting and the version check wait until
        // the user agrees.
        boolean show = PreferencesHelper.getInstance().getConfigPreferences().isShowAgreeProtocolDialog();
        if (show) {
            // Show agree dialog for time of first enter application .
            showAgreeProtocolDialog();
            return;
        } else {
            // Init crash report method.
            initCrashReport();
        }

        //检查更新
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after 1500 ms; checkAppVersion checks again that the
                // activity is alive, because it may have closed during the delay.
                checkAppVersion();
            }
        }, 1500);
    }

    /**
     * Init crash report by Tencent Bugly sdk .
     */
    private void initCrashReport() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Show agree protocol dialog for first launch application.
     */
    private void showAgreeProtocolDialog() {
        mDialogAgreeProtocol = new DialogAgreeProtocol(this, false);
        mDialogAgreeProtocol.setDialogListener(agreeProtocolListener);
        mDialogAgreeProtocol.show();
    }

    /**
     * Let User choose agree protocol strategy.
     */
    private DialogAgreeProtocol.DialogListener agreeProtocolListener = new DialogAgreeProtocol.DialogListener() {
        @Override
        public void left() {
            mDialogAgreeProtocol.dismiss();
            // Declining leaves without saving the choice, so the dialog appears again on the next
            // launch.
            onBackPressed();
        }

        @Override
        public void right() {
            mDialogAgreeProtocol.dismiss();
            // Save agree protocol permission strategy .
            PreferencesHelper.getInstance().getConfigPreferences().saveShowAgreeProtocolDialog(false);
            // Init crash report method.
            initCrashReport();
            // Check app version on UI thread.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the same 1500 ms delayed check as the non-first-launch path in
                    // initData.
                    checkAppVersion();
                }
            }, 1500);
        }
    };

    // =============================================================================================
    // Check version update.
    // =============================================================================================

    private void checkAppVersion() {
        // Covers the delayed first call and also the retries from the no-network dialog.
        if (isFinishing() || isDestroyed()) return;
        if (!NetworkUtils.isConnected()) {
            // Retry in that dialog calls this method again, so the user stays on this screen until
            // a connection exists.
            showNotNetworkDialog();
            return;
        }
        CheckAppVersionRequest request = new CheckAppVersionRequest();
        request.setVersionCode(String.valueOf(BuildConfig.VERSION_CODE));
        HttpHelper.getInstance().checkAppVersion(this, request, new MBaseICallback<AppVersionResponse>() {
            @Override
            public void onCallback(String code, String msgInfo, AppVersionResponse response) {
                if (isFinishing() || isDestroyed()) return;
                if ("200".equals(code) && response != null) {
                    int v = response.getVersionCode();

                    // The app counts as up to date when the build code is at least the server's:
                    // with build 12, replies of 11 or 12 continue to login and 13 prompts an
                    // update.
                    if (BuildConfig.VERSION_CODE >= v) {
                        checkLoginAndEnter();
                        return;
                    }
                    //有更新
                    mNewVersionUrl = response.getUrl();
                    showUpdateDialog(true);

                } else {
                    // A failed check does not block startup; it is logged and startup continues as
                    // if the app were up to date.
                    Log.e(BelreZaApplication.LOG_TAG, "check update error =" + code + "--" + msgInfo);
                    checkLoginAndEnter();
                }
            }
        });
    }

    private void showNotNetworkDialog() {
        mDialogNetwork = new DialogNotNetwork(this, false);
        mDialogNetwork.setDialogListener(notNetworkListener);
        mDialogNetwork.show();
    }

    /**
     * With has set to true the cancel button is hidden, so the prompt offers only the update.
     */
    private void showUpdateDialog(boolean has) {
        mDialogUpdate = new DialogDefaultAskAffirm(this, !has);
        mDialogUpdate.setDialogListener(askAffirmListener);
        mDialogUpdate.show();
        mDialogUpdate.setLabel(R.string.tips_has_new_version);
        mDialogUpdate.setBtnLeftAndRight(StringUtils.getString(R.string.btn_cancel),
                StringUtils.getString(R.string.btn_update));
        if (has) {
            mDialogUpdate.getTvLeft().setVisibility(View.GONE);
        }
    }

    private DialogNotNetwork.DialogListener notNetworkListener = new DialogNotNetwork.DialogListener() {
        @Override
        public void retry() {
            mDialogNetwork.dismiss();
            checkAppVersion();
        }
    };

    private DialogDefaultAskAffirm.DialogListener askAffirmListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            mDialogUpdate.dismiss();
            checkLoginAndEnter();
        }

        @Override
        public void right() {
            mDialogUpdate.dismiss();
            // An empty URL falls through to normal startup instead of opening the store.
            if (TextUtils.isEmpty(mNewVersionUrl)) {
                checkLoginAndEnter();
                return;
            }
            // After the store is opened the splash screen stays open and does not continue to
            // login.
            AppStoreUtils.goToSpecificAppStore(SplashActivity.this, mNewVersionUrl);
            ToastUtils.showShort(R.string.tips_downloading_belreza_notify);
        }
    };

    // =============================================================================================
    // Dealing with process between person login state, and auto login.
    // =============================================================================================

    /**
     * Check user login state by USER_INFO to auto login.
     */
    private void checkLoginAndEnter() {
        // Forces a fresh login once 30 days have passed since the last manual login:
        // 30*24*60*60*1000 = 2,592,000,000 ms, which is above the int maximum, so the L suffix
        // keeps the final multiplication in long arithmetic.
        long time = PreferencesHelper.getInstance().getConfigPreferences().getManualLoginTime();
        if ((System.currentTimeMillis() - time) >= 30 * 24 * 60 * 60 * 1000L) {
            // Overwrites the saved user info with an empty string before sending the user to
            // login.
            PreferencesHelper.getInstance().getUserInfoPreferences().saveUserInfo("");
            LoginActivity.startActivity(this);
            finish();
            return;
        }
        UserInfo userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
        // Auto login is tried only when both the stored user info and the SDK's own login state
        // are present.
        if (userInfo == null || !FenrofenUser.getInstance().isLogin()) {
            LoginActivity.startActivity(this);
            finish();
            return;
        }

        // The stored redirection and login JSON are passed back to the SDK instead of asking the
        // user for credentials.
        loginWithSavedData(userInfo.getRedirectionJson(), userInfo.getLoginJson());
    }

    /**
     * Method for login by saved AreaData & UserInfoData.
     *
     * @param mAreaDate redirectionData
     * @param mLoginDate LoginData
     */
    private void loginWithSavedData(String mAreaDate, String mLoginDate) {
        // If either saved string is missing, the user goes to manual login.
        if (TextUtils.isEmpty(mAreaDate) || TextUtils.isEmpty(mLoginDate)) {
            LoginActivity.startActivity(this);
            finish();
            return;
        }
        FenrofenUser.getInstance().loginWithExternalData(mAreaDate, mLoginDate, new ILoginCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                // Any SDK login error falls back to manual login.
                LoginActivity.startActivity(SplashActivity.this);
                finish();
            }

            @Override
            public void onSuccess(com.fenrofen.sdk.bean.UserInfo userInfo) {
                // On success the global login flag is set, and the SDK's MQTT connection, device
                // share handling and push handling are started around the device load; this screen
                // stays open until initCameraDevice's callback.
                BelreZaApplication.isLogin = true;
                FenrofenUser.getInstance().connectMqttServer(getApplication());
                // Start history device share manage.
                CameraDeviceHandler.getInstance().getCameraDeviceShareHandler().startHistoryShare();
                // Init camera devices.
                initCameraDevice();
                // Init push handle.
                new PushHandler().init(getApplicationContext());
            }
        });
    }

    private void initCameraDevice() {
        CameraDeviceHandler.getInstance().init(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msgInfo, Void aVoid) {
                // Opens the main screen whatever code the device init reports, so a failed init
                // does not hold the user on the splash screen.
                MainActivity.startActivity(SplashActivity.this);
                finish();
            }
        });
    }
}
