/*
 * Lets the user change their nickname. The screen is opened through startActivity with the user
 * id, the current nickname and a result callback, shows the name for editing, and sends the
 * trimmed value through HttpHelper.updateUserInfo. The callback sits in a static field that is set
 * before launch and cleared in onDestroy. Each exit path shown ends in onBackPressed, which hands
 * resultCode, resultMessage and resultData to the callback and then finishes. initView has to run
 * before initData, which uses the header, edit and save views.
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
import com.belreza.app.daoaifamily.http.model.request.UpdateUserInfoRequest;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

public class EditUserNickNameActivity extends BelreZaBaseActivity {

    /**
     * 用户ID
     */
    public static final String BUNDLE_USER_ID = "BUNDLE_USER_ID";
    /**
     * 用户昵称
     */
    public static final String BUNDLE_USER_NICK_NAME = "BUNDLE_USER_NICK_NAME";

    public String userId, nickName;

    public HeaderView headerView;
    public EditText nicknameEdit;
    public TextView saveView;

    /**
     * The default "-1" unknown-error result is what the caller receives if the screen closes
     * without a cancel or a successful save; onKeyBack sets "-2", and a successful save sets
     * "200".
     */
    public String resultCode = "-1";
    public String resultMessage = StringUtils.getString(R.string.error_unknown);
    public String resultData = "";

    /**
     * One static slot for all instances: a newer launch replaces the callback, and onDestroy
     * clears it.
     */
    public static MBaseICallback<String> callback;

    public static void startActivity(Context context, String userId, String nickName, MBaseICallback<String> callback) {
        Intent intent = new Intent(context, EditUserNickNameActivity.class);
        intent.putExtra(BUNDLE_USER_ID, userId);
        intent.putExtra(BUNDLE_USER_NICK_NAME, nickName);
        setInvoker(callback);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_edit_user_nickname;
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // With no intent there is no user to edit, so the screen reports the default result and
        // closes; userId stays null.
        if (null == intent) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        userId = intent.getStringExtra(BUNDLE_USER_ID);
        nickName = intent.getStringExtra(BUNDLE_USER_NICK_NAME);
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        nicknameEdit = findViewById(R.id.et_nickname);
        saveView = findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_edit_user_nickname).showImageLeft(R.mipmap.btn_back, clickListener);
        saveView.setOnClickListener(clickListener);

        if (!TextUtils.isEmpty(nickName)) {
            nicknameEdit.setText(nickName);
        }
    }

    /**
     * 设置回调信息
     *
     * @param callback 回调信息
     */
    public static void setInvoker(MBaseICallback<String> callback) {
        EditUserNickNameActivity.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // Returns once finishing has begun, so later back presses do not report the result again.
        // The base implementation is not called; finish() closes the screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    // Called before finish(), so the caller gets the result while this activity
                    // still exists.
                    callback.onCallback(resultCode, resultMessage, resultData);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static callback so it does not outlive this screen.
        callback = null;
    }

    @Override
    public void onKeyBack() {
        // Marks the exit as a cancel, replacing the default unknown-error result.
        resultCode = "-2";
        resultMessage = StringUtils.getString(R.string.error_cancel);
        onBackPressed();
    }

    /**
     * The nickname field takes the trimmed input before the check. Whitespace-only input therefore
     * becomes empty and is rejected with a toast, and no request is sent.
     */
    public final void submitNickNameUpdate() {
        nickName = nicknameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort(R.string.tips_user_nickname_empty);
            return;
        }

        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setUserId(userId);
        request.setName(nickName);
        HttpHelper.getInstance().updateUserInfo(EditUserNickNameActivity.this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void data) {
                // Drops replies that arrive after the screen has closed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Only the exact string "200" is success; any other code, null included, shows the
                // server message and keeps the screen open.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(message);
                    return;
                }

                resultCode = "200";
                resultMessage = message;
                // Example: the input "  Tom  " is saved as "Tom", which the caller receives as
                // resultData with code "200".
                resultData = nickName;
                onBackPressed();
            }
        });
    }

    /**
     * Built with the object, so it exists before initData hands it to the header and the save
     * view. The id of the header's left image is resolved by resource name at click time.
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View view) {
            if (ResourceUtils.getIdByName("header_iv_left") == view.getId()) {
                onKeyBack();
            } else if (R.id.tv_save == view.getId()) {
                submitNickNameUpdate();
            }
        }
    };

}
