/*
 * Signs the user in with a phone number or email address and a one-time code, then sets up device
 * and push handling. The send button requests a code through sendAuthCode, which picks the phone
 * or email endpoint from the account format and starts the TimerButton on success. login validates
 * the fields and the privacy checkbox, calls the app server, and passes the returned JSON pair to
 * FenrofenUser. Success there saves the session and calls initCameraDeviceHandler. That step
 * either hands control to externalLoginCallback or opens MainActivity, showing a
 * notification-permission dialog first when notifications are off.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.PushHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.LoginRequest;
import com.belreza.app.daoaifamily.http.model.request.SendEmailAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.request.SendPhoneAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.response.LoginResponse;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.OppoPushPermissionUtils;
import com.belreza.app.daoaifamily.utils.RegularUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.belreza.app.daoaifamily.widget.NoLineClickableSpan;
import com.google.gson.Gson;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.pelsalio.sdk.base.controller.MBaseActivity;
import com.pelsalio.sdk.base.dialog.DialogLoading;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.timerbutton.TimerButton;

/**
 * App Login interface
 */
public class LoginActivity extends MBaseActivity {
    /**
     * Static, so it is shared by all instances and lasts until the next startActivity call
     * replaces it; when it is non-null it receives the login result instead of this screen opening
     * MainActivity.
     */
    public static MBaseICallback<Void> externalLoginCallback = null;

    public EditText accountInput;
    public EditText authCodeInput;
    public TimerButton sendAuthCodeButton;
    public CheckBox privacyCheckBox;
    public TextView privacyPolicyLabel;
    public TextView loginButton;

    public DialogLoading loadingDialog;
    public DialogDefaultAskAffirm oppoPermissionDialog;

    /**
     * Set once the camera handler has answered with no external callback registered; onResume then
     * opens the main screen, which covers the return from the notification settings screen.
     */
    public boolean pendingMainNavigation = false;

    public static void setInvoker(MBaseICallback<Void> callback) {
        externalLoginCallback = callback;
    }

    /**
     * Entry point for a fresh login: it clears any earlier callback and clears the task the screen
     * is launched into, so this screen starts at the root of that task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        setInvoker(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Entry point from a running flow: it keeps the existing task and registers the callback that
     * initCameraDeviceHandler will call.
     */
    public static void startActivity(Context context, MBaseICallback<Void> callback) {
        Intent intent = new Intent(context, LoginActivity.class);
        setInvoker(callback);
        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
    }

    @Override
    public void initData() {
        // Both buttons share clickListener, which routes clicks by view id.
        sendAuthCodeButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        setupPrivacyPolicyText();

        // Created here, before any click can reach login, because login shows it without a null
        // check.
        loadingDialog = new DialogLoading(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        accountInput = findViewById(R.id.et_account);
        authCodeInput = findViewById(R.id.et_auth_code);
        sendAuthCodeButton = findViewById(R.id.tb_sent_auth_code);
        privacyCheckBox = findViewById(R.id.cb_agree_privacy_policy);
        privacyPolicyLabel = findViewById(R.id.tv_privacy_policy_label);
        loginButton = findViewById(R.id.tv_login);
    }

    @Override
    public void onDestroy() {
        // Stopping the countdown and dismissing a visible dialog before super.onDestroy keeps the
        // timer and the dialog window from outliving the activity.
        sendAuthCodeButton.stop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // True only after a successful login with no external callback, so an ordinary first
        // resume does nothing here.
        if (pendingMainNavigation) {
            MainActivity.startActivity(this);
            onBackPressed();
        }
    }

    public final void setupPrivacyPolicyText() {
        // Agreement always starts unchecked, so login is refused until the user ticks the box on
        // this screen.
        privacyCheckBox.setChecked(false);

        String privacyPolicyLabel = getString(R.string.label_agree_privacy_policy);
        SpannableStringBuilder builder = new SpannableStringBuilder(privacyPolicyLabel);
        // The two clickable spans use fixed character offsets, 7 to 13 and 14 to 20, into the
        // localized label. If a translation changes the wording, the links cover different
        // characters, and a label shorter than 20 characters makes setSpan throw.
        builder.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(LoginActivity.this, "http://api.vendor.example/baby-terms.html");
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(LoginActivity.this, "http://api.vendor.example/baby-privacy.html");
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed so that taps on the TextView reach the spans' onClick.
        this.privacyPolicyLabel.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyPolicyLabel.setText(builder);
    }

    public final void sendAuthCode() {
        // Spaces around the account are trimmed before both the empty check and the format checks.
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(R.string.tips_phone_or_email_empty);
            return;
        }

        // The phone test runs first, so an account that matches both patterns gets a phone code.
        if (RegularUtils.isMobile(account)) {
            sendPhoneAuthCode(account);
        } else if (RegularUtils.isEmail(account)) {
            sendEmailAuthCode(account);
        } else {
            ToastUtils.showShort(R.string.tips_phone_or_email_error);
        }
    }

    public final void sendPhoneAuthCode(String phone) {
        SendPhoneAuthCodeRequest request = new SendPhoneAuthCodeRequest();
        request.setPhone(phone);

        HttpHelper.getInstance().sendPhoneAuthCode(this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    return;
                }

                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button available.
                sendAuthCodeButton.start();
            }
        });
    }

    public final void sendEmailAuthCode(String email) {
        SendEmailAuthCodeRequest request = new SendEmailAuthCodeRequest();
        request.setEmail(email);

        HttpHelper.getInstance().sendEmailAuthCode(this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    return;
                }

                sendAuthCodeButton.start();
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own toast: empty
     * account, account that is neither phone nor email, empty code, privacy not agreed. Only then
     * is the loading dialog shown and the request sent.
     */
    public final void login() {
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(R.string.tips_phone_or_email_empty);
            return;
        }

        if (!RegularUtils.isMobile(account) && !RegularUtils.isEmail(account)) {
            ToastUtils.showShort(R.string.tips_phone_or_email_error);
            return;
        }

        String authCode = authCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showShort(R.string.tips_auth_code_empty);
            return;
        }

        if (!privacyCheckBox.isChecked()) {
            ToastUtils.showShort(R.string.tips_please_agree_protocol_first);
            return;
        }

        loadingDialog.show();

        LoginRequest request = new LoginRequest();
        // The same mobile test as in sendAuthCode picks the field, so the code is sent under the
        // account type that requested it; the code goes in the sms field in both cases.
        if (RegularUtils.isMobile(account)) {
            request.setPhone(account);
        } else {
            request.setEmail(account);
        }
        request.setSmsCode(authCode);

        HttpHelper.getInstance().login(this, request, new MBaseICallback<LoginResponse>() {
            @Override
            public void onCallback(String code, String msg, LoginResponse loginResponse) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A success code with a null body is also handled as a failure, because
                // loginWithFenrofenUser reads from the response.
                if (!"200".equals(code) || loginResponse == null) {
                    loadingDialog.dismiss();

                    ToastUtils.showShort(msg);
                    return;
                }

                loginWithFenrofenUser(loginResponse);
            }
        });
    }

    /**
     * Second stage of login: the FenrofenUser SDK signs in with the two JSON strings from the app
     * server's response, and both strings must be non-empty.
     */
    public final void loginWithFenrofenUser(LoginResponse loginResponse) {
        String redirectionJson = loginResponse.getRedirectionJson();
        String loginJson = loginResponse.getLoginJson();
        if (TextUtils.isEmpty(redirectionJson) || TextUtils.isEmpty(loginJson)) {
            ToastUtils.showShort(R.string.error_sdk_login_params_empty);
            return;
        }

        FenrofenUser.getInstance().loginWithExternalData(redirectionJson, loginJson, new ILoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loadingDialog.dismiss();

                // Session state is recorded in this order: the in-memory login flag, the whole
                // LoginResponse serialized with Gson, and the current time in milliseconds as the
                // manual login time.
                BelreZaApplication.isLogin = true;
                PreferencesHelper.getInstance().getUserInfoPreferences()
                        .saveUserInfo(new Gson().toJson(loginResponse));
                PreferencesHelper.getInstance().getConfigPreferences()
                        .saveManualLoginTime(System.currentTimeMillis());

                // Once the SDK session exists, the MQTT connection, history sharing, camera
                // handler and push setup are started in turn.
                FenrofenUser.getInstance().connectMqttServer(getApplication());

                CameraDeviceHandler.getInstance().getCameraDeviceShareHandler().startHistoryShare();

                initCameraDeviceHandler();

                new PushHandler().init(getApplicationContext());
            }

            @Override
            public void onError(int errCode, String error) {
                // The SDK's error text is shown unchanged, and the user stays on this screen to
                // retry.
                loadingDialog.dismiss();
                ToastUtils.showShort(error);
            }
        });
    }

    /**
     * Initializes the camera device handler, then hands the result to the external callback
     * or continues to the main screen.
     */
    public final void initCameraDeviceHandler() {
        // The handler's code and message are forwarded unchanged to the external callback, which
        // then takes over navigation; in that case this screen neither opens MainActivity nor
        // closes.
        CameraDeviceHandler.getInstance().init(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void aVoid) {
                if (externalLoginCallback != null) {
                    externalLoginCallback.onCallback(code, msg, null);
                } else {
                    // Raised before the permission check so that, if the user leaves for the
                    // notification settings, the next onResume completes the navigation.
                    pendingMainNavigation = true;

                    // OPPO 手机检查推送权限
                    if (OppoPushPermissionUtils.areNotificationsEnabled(LoginActivity.this)) {
                        MainActivity.startActivity(LoginActivity.this);
                        onBackPressed();
                    } else {
                        showPushPermissionDialog();
                    }
                }
            }
        });
    }

    /**
     * Builds the dialog with false as its second argument and sets the label and button texts
     * after show(). The left button rejects and the right button opens settings, as handled by
     * oppoPermissionListener.
     */
    public final void showPushPermissionDialog() {
        oppoPermissionDialog = new DialogDefaultAskAffirm(this, false);
        oppoPermissionDialog.setDialogListener(oppoPermissionListener);
        oppoPermissionDialog.show();
        oppoPermissionDialog.setLabel(R.string.tips_oppo_push_permission);
        oppoPermissionDialog.setBtnLeftAndRight(StringUtils.getString(R.string.btn_reject),
                StringUtils.getString(R.string.btn_to_open));
    }

    /**
     * Ids that match none of the three branches are ignored.
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.tb_sent_auth_code == v.getId()) {
                sendAuthCode();
            } else if (R.id.tv_login == v.getId()) {
                login();
            }
        }
    };

    public DialogDefaultAskAffirm.DialogListener oppoPermissionListener =
            new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            // Rejecting still continues to the main screen, and notifications simply stay off.
            oppoPermissionDialog.dismiss();
            MainActivity.startActivity(LoginActivity.this);

            onBackPressed();
        }

        @Override
        public void right() {
            // Leaves for the permission screen without navigating; the move to MainActivity
            // happens later in onResume through pendingMainNavigation.
            oppoPermissionDialog.dismiss();
            OppoPushPermissionUtils.setNotification(LoginActivity.this);
        }
    };
}
