/*
 * Lets the user change their mobile number. The screen is opened through startActivity with the
 * user id, the current phone and a result callback; it shows the number for editing, requests a
 * verification code for the entered number, and submits the number with that code through
 * HttpHelper.updateUserPhone. The callback is held in a static field that is set before launch and
 * cleared in onDestroy. Each exit path shown ends in onBackPressed, which reports the three result
 * fields to it and finishes. initView must run before initData, which uses the views, and
 * initBundle before initData, which shows the phone.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.SendPhoneAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateUserPhoneRequest;
import com.belreza.app.daoaifamily.utils.RegularUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.pelsalio.sdk.base.widget.timerbutton.TimerButton;

public class EditUserPhoneActivity extends BelreZaBaseActivity {

    /**
     * 用户ID
     */
    public static final String BUNDLE_USER_ID = "BUNDLE_USER_ID";
    /**
     * 用户手机
     */
    public static final String BUNDLE_USER_PHONE = "BUNDLE_USER_PHONE";

    /**
     * Taken from the intent extras. phone is replaced with the trimmed input on every save
     * attempt, and that value is returned as resultData on success.
     */
    public String userId, phone;

    public HeaderView headerView;
    public EditText phoneEdit, authCodeEdit;
    public TimerButton sendAuthCodeButton;
    public TextView saveView;

    /**
     * Reported by onBackPressed. The default "-1" with the unknown-error text reaches the caller
     * when the screen closes without a cancel or a successful save, as when initBundle finds no
     * intent; a cancel sets "-2", and a successful save sets "200".
     */
    public String resultCode = "-1";
    public String resultMessage = StringUtils.getString(R.string.error_unknown);
    public String resultData = "";

    /**
     * Shared by all instances: each startActivity or setInvoker overwrites it, and onDestroy
     * resets it to null.
     */
    public static MBaseICallback<String> callback;

    /**
     * The callback is stored before the intent is started, so it is in place by the time the new
     * activity reports back.
     */
    public static void startActivity(Context context, String userId, String phone, MBaseICallback<String> callback) {
        Intent intent = new Intent(context, EditUserPhoneActivity.class);
        intent.putExtra(BUNDLE_USER_ID, userId);
        intent.putExtra(BUNDLE_USER_PHONE, phone);
        setInvoker(callback);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_edit_user_phone;
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // With no intent the screen closes immediately and reports the default "-1" result; userId
        // and phone remain null.
        if (null == intent) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        userId = intent.getStringExtra(BUNDLE_USER_ID);
        phone = intent.getStringExtra(BUNDLE_USER_PHONE);
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        phoneEdit = findViewById(R.id.et_phone);
        authCodeEdit = findViewById(R.id.et_auth_code);
        sendAuthCodeButton = findViewById(R.id.tb_sent_auth_code);
        saveView = findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_edit_user_phone).showImageLeft(R.mipmap.btn_back, clickListener);
        sendAuthCodeButton.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);

        // A null or empty phone leaves the edit field as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    /**
     * 设置回调信息
     *
     * @param callback 回调信息
     */
    public static void setInvoker(MBaseICallback<String> callback) {
        EditUserPhoneActivity.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // After finishing or destruction has begun, further calls stop here and do not notify the
        // callback again. super.onBackPressed() is not called; finish() below closes the screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    // Fired before finish(), while this activity is still alive.
                    callback.onCallback(resultCode, resultMessage, resultData);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any countdown started by a code request, then releases the static callback.
        sendAuthCodeButton.stop();
        callback = null;
    }

    @Override
    public void onKeyBack() {
        // Records the exit as a user cancel, replacing the default unknown-error result.
        resultCode = "-2";
        resultMessage = StringUtils.getString(R.string.error_cancel);
        onBackPressed();
    }

    /**
     * Checks run in order and stop at the first failure with a toast and no request: empty phone,
     * format via RegularUtils.isMobile, then empty code. phone is assigned before the checks, so
     * it keeps the trimmed input even when a check fails.
     */
    public final void submitPhoneUpdate() {
        phone = phoneEdit.getText().toString().trim();
        String authCode = authCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.tips_phone_empty);
            return;
        }

        if (!RegularUtils.isMobile(phone)) {
            ToastUtils.showShort(R.string.tips_phone_error);
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showShort(R.string.tips_auth_code_empty);
            return;
        }

        UpdateUserPhoneRequest request = new UpdateUserPhoneRequest();
        request.setUserId(userId);
        request.setPhone(phone);
        request.setVerifyCode(authCode);
        HttpHelper.getInstance().updateUserPhone(EditUserPhoneActivity.this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void data) {
                // Ignores a reply that comes after the screen has closed, so no toast and no
                // second callback follow.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Success is only the exact string "200". Any other code, null included, shows the
                // server message and leaves the screen open for another attempt.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(message);
                    return;
                }

                resultCode = "200";
                resultMessage = message;
                // phone was trimmed before sending, so spaces typed around the number are not part
                // of resultData; the caller gets the same value that was submitted.
                resultData = phone;
                onBackPressed();
            }
        });
    }

    public final void sendAuthCode() {
        // This local copy shadows the phone field, so asking for a code does not change it; saving
        // reads the input again.
        String phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.tips_phone_empty);
            return;
        }

        if (!RegularUtils.isMobile(phone)) {
            ToastUtils.showShort(R.string.tips_phone_error);
            return;
        }

        SendPhoneAuthCodeRequest request = new SendPhoneAuthCodeRequest();
        request.setPhone(phone);
        HttpHelper.getInstance().sendPhoneAuthCode(EditUserPhoneActivity.this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (!"200".equals(code)) {
                    ToastUtils.showShort(message);
                    return;
                }

                // The countdown starts only after the server accepts the request. A failed request
                // leaves the button unstarted, so the user can ask again.
                sendAuthCodeButton.start();
            }
        });
    }

    /**
     * Initialized with the object, so it is ready when initData attaches it, even though it is
     * declared last. One listener covers the header back image, the send-code button and the save
     * text, and chooses the action by view id.
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View view) {
            // The id of the header's left image is resolved from its resource name at click time,
            // not through R.id.
            if (ResourceUtils.getIdByName("header_iv_left") == view.getId()) {
                onKeyBack();
            } else if (R.id.tb_sent_auth_code == view.getId()) {
                sendAuthCode();
            } else if (R.id.tv_save == view.getId()) {
                submitPhoneUpdate();
            }
        }
    };

}
