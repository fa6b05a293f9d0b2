/*
 * Settings screen that mirrors three boolean preferences into switches and writes each toggle
 * straight back to ConfigPreferences, shows the size of the app cache directory and clears it, and
 * opens the language, web page and feedback screens. All row taps go through one click listener
 * that dispatches on view id, and all switches share one change listener. The version row sends
 * this build's version code to the server. When the reply carries a higher code, the returned URL
 * is kept in mNewVersionUrl, and the update dialog's confirm button hands that URL to the store
 * helper.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.BuildConfig;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.CheckAppVersionRequest;
import com.belreza.app.daoaifamily.http.model.response.AppVersionResponse;
import com.belreza.app.daoaifamily.preferences.ConfigPreferences;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.AppStoreUtils;
import com.belreza.app.daoaifamily.utils.SizeFormatUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.io.File;

public class SettingActivity extends BelreZaBaseActivity {

    private HeaderView mHeaderView;
    private Switch mReceiveMessageSwitch;
    private Switch mEnableHardwareSwitch;
    private Switch mEnableSmallWindowPlayerSwitch;
    private RelativeLayout mLanguageSettingLayout;
    private RelativeLayout mClearCacheLayout;
    private TextView mCacheSizeTv;
    private RelativeLayout mAppVersionLayout;
    private TextView mAppVersionTv;
    private RelativeLayout mProtocolLayout;
    private RelativeLayout mTermsLayout;
    private RelativeLayout mFeedbackLayout;

    /**
     * Assigned in initBundle; initData and the switch listener dereference it, so it must be set
     * before initData runs.
     */
    private ConfigPreferences mConfigPreferences;

    /**
     * Download URL from the latest version check that reported a newer version; read only when the
     * update dialog's confirm button is pressed.
     */
    private String mNewVersionUrl;
    /**
     * Replaced by a new dialog on every update prompt; the dialog listener dismisses whichever
     * instance is current.
     */
    private DialogDefaultAskAffirm mDialogUpdate;

    /**
     * Launches the screen with no extras; everything it shows is read from preferences and the
     * cache directory.
     */
    public static void startActivity(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mHeaderView = findViewById(R.id.header_view);
        mReceiveMessageSwitch = findViewById(R.id.switch_show_notify);
        mEnableHardwareSwitch = findViewById(R.id.switch_enable_hardware_acceleration);
        mEnableSmallWindowPlayerSwitch = findViewById(R.id.switch_small_window_player);
        mLanguageSettingLayout = findViewById(R.id.layout_language_setting);
        mClearCacheLayout = findViewById(R.id.layout_clear_cache);
        mCacheSizeTv = findViewById(R.id.tv_clear_cache_cache_size);
        mAppVersionLayout = findViewById(R.id.layout_app_version);
        mAppVersionTv = findViewById(R.id.tv_app_version);
        mProtocolLayout = findViewById(R.id.layout_protocol);
        mTermsLayout = findViewById(R.id.layout_terms);
        mFeedbackLayout = findViewById(R.id.layout_feedback);
    }

    @Override
    public void initBundle() {
        mConfigPreferences = PreferencesHelper.getInstance().getConfigPreferences();
    }

    @Override
    public void initData() {
        // The header's left image acts as the back button; its id is matched by resource name in
        // the click listener.
        mHeaderView.showTextTitleHeader(R.string.title_setting)
                .showImageLeft(R.mipmap.btn_back, clickListener);
        // Listeners are attached before setChecked, so when restoring a stored value changes a
        // switch's state, the listener fires and saves the same value again; for hardware
        // acceleration a restored true also sets the window flag.
        mReceiveMessageSwitch.setOnCheckedChangeListener(checkedChangeListener);
        mEnableHardwareSwitch.setOnCheckedChangeListener(checkedChangeListener);
        mEnableSmallWindowPlayerSwitch.setOnCheckedChangeListener(checkedChangeListener);
        mReceiveMessageSwitch.setChecked(mConfigPreferences.isReceiveMessageShowNotify());
        mEnableHardwareSwitch.setChecked(mConfigPreferences.enableHardwareAcceleration());
        mEnableSmallWindowPlayerSwitch.setChecked(mConfigPreferences.enableSmallWindowPlayer());

        mLanguageSettingLayout.setOnClickListener(clickListener);
        mClearCacheLayout.setOnClickListener(clickListener);
        mAppVersionLayout.setOnClickListener(clickListener);
        mProtocolLayout.setOnClickListener(clickListener);
        mTermsLayout.setOnClickListener(clickListener);
        mFeedbackLayout.setOnClickListener(clickListener);

        // The cache size is measured once when the screen opens and is not re-measured afterwards;
        // clearCache only resets the label.
        updateCacheSize();
        mAppVersionTv.setText("V1.2.0");
    }

    private MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The header's back image id is looked up by name at runtime rather than through an R
            // constant.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.layout_language_setting == v.getId()) {
                openLanguageSetting();
            } else if (R.id.layout_clear_cache == v.getId()) {
                clearCache();
            } else if (R.id.layout_app_version == v.getId()) {
                checkAppVersion();
            } else if (R.id.layout_protocol == v.getId()) {
                openTermsPage();
            } else if (R.id.layout_terms == v.getId()) {
                openPrivacyPage();
            } else if (R.id.layout_feedback == v.getId()) {
                sendFeedback();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (R.id.switch_show_notify == buttonView.getId()) {
                mConfigPreferences.saveReceiveMessageShowNotify(isChecked);
            } else if (R.id.switch_enable_hardware_acceleration == buttonView.getId()) {
                mConfigPreferences.saveEnableHardwareAcceleration(isChecked);
                // Only enabling sets the window flag; disabling just saves false, so an already
                // set flag stays on this window. SplashActivity reads the saved preference to
                // decide on the flag at the next launch.
                if (isChecked) {
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            } else if (R.id.switch_small_window_player == buttonView.getId()) {
                mConfigPreferences.saveEnableSmallWindowPlayer(isChecked);
            }
        }
    };

    private void openLanguageSetting() {
        LanguageSettingActivity.startActivity(this);
    }

    private void clearCache() {
        // Deletes only the contents of the app cache directory and leaves the directory itself in
        // place.
        File file = getCacheDir();
        if (file == null) return;
        FileUtils.deleteAllInDir(file);
        // The label is set straight to zero instead of measuring the emptied directory.
        mCacheSizeTv.setText("0B");
        ToastUtils.showShort(R.string.success_clear_cache_success);
    }

    private void updateCacheSize() {
        final File cacheDir = getCacheDir();
        if (cacheDir == null) {
            mCacheSizeTv.setText("0B");
            return;
        }
        // FileUtils.getLength totals the bytes under the directory; SizeFormatUtils picks a unit,
        // and the label is the number followed by that unit's short form.
        SizeFormatUtils.FileSize fileSize = SizeFormatUtils.formatFileSize(FileUtils.getLength(cacheDir));
        mCacheSizeTv.setText(fileSize.mSize + fileSize.mUnit.mShortValue);
    }

    private void sendFeedback() {
        try {
            // The send intent is wrapped in a chooser; an ActivityNotFoundException from starting
            // it becomes a toast asking the user to install an email app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@vendor.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.getString(R.string.label_feedback));
            startActivity(Intent.createChooser(intent, StringUtils.getString(R.string.label_send_feedback)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.tips_please_install_email_first);
        }
    }

    private void openTermsPage() {
        WebActivity.startActivity(this, "http://api.vendor.example/belreza-baby-terms.html");
    }

    private void openPrivacyPage() {
        WebActivity.startActivity(this, "http://api.vendor.example/belreza-baby-privacy.html");
    }

    // =============================================================================================
    // Check version update methods.
    // =============================================================================================

    private void checkAppVersion() {
        // The server receives this build's version code as a string.
        CheckAppVersionRequest request = new CheckAppVersionRequest();
        request.setVersionCode(String.valueOf(BuildConfig.VERSION_CODE));
        HttpHelper.getInstance().checkAppVersion(this, request, new MBaseICallback<AppVersionResponse>() {
            @Override
            public void onCallback(String code, String msgInfo, AppVersionResponse response) {
                // The reply can arrive after the screen has closed, so all UI work is skipped in
                // that case.
                if (isFinishing() || isDestroyed()) return;
                if("200".equals(code) && response != null) {
                    int v = response.getVersionCode();

                    // A newer version exists only if the server code is strictly greater: with
                    // this build at 12, a reply of 11 or 12 shows the up-to-date toast and 13
                    // opens the update dialog.
                    if (BuildConfig.VERSION_CODE >= v) {
                        ToastUtils.showShort(R.string.tips_is_new_version);
                        return;
                    }
                    //有更新
                    mNewVersionUrl = response.getUrl();
                    showUpdateDialog(true);

                } else {
                    // A non-200 code or a null body is logged, and the user sees the same toast as
                    // when the app is up to date.
                    Log.e(BelreZaApplication.LOG_TAG, "check update error =" + code + "--" + msgInfo);
                    ToastUtils.showShort(R.string.tips_is_new_version);
                }
            }
        });
    }

    /**
     * With has set to true, the left cancel button is hidden so only the update button remains;
     * has is also passed inverted as the dialog's second constructor argument.
     */
    private void showUpdateDialog(boolean has) {
        mDialogUpdate = new DialogDefaultAskAffirm(this, !has);
        mDialogUpdate.setDialogListener(dialogListener);
        mDialogUpdate.show();
        mDialogUpdate.setLabel(R.string.tips_has_new_version);
        mDialogUpdate.setBtnLeftAndRight(StringUtils.getString(R.string.btn_cancel), StringUtils.getString(R.string.btn_update));
        if (has) {
            mDialogUpdate.getTvLeft().setVisibility(View.GONE);
        }
    }

    private DialogDefaultAskAffirm.DialogListener dialogListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            mDialogUpdate.dismiss();
        }

        @Override
        public void right() {
            mDialogUpdate.dismiss();
            // The dialog is already dismissed; an empty or malformed URL stops here with an error
            // toast and never reaches the store helper.
            if (TextUtils.isEmpty(mNewVersionUrl) || !URLUtil.isValidUrl(mNewVersionUrl)) {
                ToastUtils.showShort(R.string.error_download_belreza_url_error);
                return;
            }
            //启动下载
            AppStoreUtils.goToSpecificAppStore(SettingActivity.this, mNewVersionUrl);
            // The toast follows the store request; nothing in this screen tracks the download
            // afterwards.
            ToastUtils.showShort(R.string.tips_downloading_belreza_notify);
        }
    };
}
