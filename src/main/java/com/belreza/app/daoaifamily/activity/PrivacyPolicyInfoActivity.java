/*
 * Shows the text of one privacy or terms document, chosen by a tag passed in the launch intent.
 * startActivity puts the tag in the intent, and initBundle reads it back into policyTag. initView
 * creates the header, text view and loading dialog. initData then sets the title from the tag and
 * starts the request. The server reply is written into the text view, or its message is shown as a
 * toast.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.PrivacyPolicyInfoRequest;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.dialog.DialogLoading;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

public class PrivacyPolicyInfoActivity extends BelreZaBaseActivity {

    /**
     * Intent extra key under which startActivity stores the tag and initBundle reads it back.
     */
    public static final String BUNDLE_TAG = "BUNDLE_TAG";

    public HeaderView header;

    public TextView infoView;
    // 等待加载框
    public DialogLoading loading;
    // 协议标识;
    public String policyTag;

    public static void startActivity(Context context, String tag) {
        Intent intent = new Intent(context, PrivacyPolicyInfoActivity.class);
        intent.putExtra(BUNDLE_TAG, tag);
        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        if (null == intent) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        policyTag = intent.getStringExtra(BUNDLE_TAG);
        // An empty or missing tag shows an error and leaves the screen, since the request would
        // have nothing to ask for.
        if (TextUtils.isEmpty(policyTag)) {
            ToastUtils.showShort(R.string.error_privacy_policy_tag_empty);
            onBackPressed();
        }
    }

    @Override
    public void initData() {
        header.showImageLeft(R.mipmap.btn_back, leftClickListener);
        // Only an exact match with this address gets the protocol title; any other tag, including
        // null, gets the terms title.
        if ("http://api.vendor.example/baby-terms.html".equals(policyTag)) {
            header.showTextTitleHeader(R.string.title_protocol);
        } else {
            header.showTextTitleHeader(R.string.title_terms);
        }
        // Needs header and loading from initView, so initView must run before initData.
        loadPolicyInfo();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_privacy_policy_info;
    }

    @Override
    public void initView() {
        header = findViewById(R.id.header_view);
        infoView = findViewById(R.id.tv_info);
        loading = new DialogLoading(this);
    }

    public MBaseOnClickListener leftClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The listener may be shared, so only a view whose id matches the resource named
            // header_iv_left triggers the back action.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                PrivacyPolicyInfoActivity.this.onKeyBack();
            }
        }
    };

    public final void loadPolicyInfo() {
        loading.show();
        PrivacyPolicyInfoRequest request = new PrivacyPolicyInfoRequest();
        request.setTag(policyTag);
        HttpHelper.getInstance().getPrivacyPolicyInfo(this, request, new MBaseICallback<String>() {
            @Override
            public void onCallback(String statusCode, String msg, String response) {
                // Skips all view work once the activity is closing; the loading dialog is then
                // left undismissed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loading.dismiss();
                // Text is shown only for status "200" with a non-empty body; an empty body with
                // "200" shows msg instead.
                if ("200".equals(statusCode) && !TextUtils.isEmpty(response)) {
                    infoView.setText(response);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }
}
