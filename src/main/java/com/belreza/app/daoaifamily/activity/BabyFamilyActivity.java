/*
 * Shows the baby family members of one device, marks the ones the device is already shared with,
 * and lets the user share the device with a member or remove one. The launcher passes the device
 * id and member list in the intent and parks a result callback in a static field, which gets the
 * result code and message when the screen closes and is cleared in onDestroy. Removing a member is
 * a chain: the confirm dialog, then cancelling the share, then deleting the baby record on the
 * server, then updating the list. selectedInfo carries the chosen member through that chain.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.adapter.BabyFamilyListAdapter;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.CameraDeviceShareHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.DeleteBabyRequest;
import com.belreza.app.daoaifamily.model.BabyFamilyInfo;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.ArrayList;

public class BabyFamilyActivity extends BelreZaBaseActivity {
    public static final String BUNDLE_FAMILY_LIST = "BUNDLE_FAMILY_LIST";
    public static final String BUNDLE_DEVICE_ID = "BUNDLE_DEVICE_ID";

    public HeaderView headerView;
    public RecyclerView recyclerView;
    public TextView emptyLabel;
    public BabyFamilyListAdapter adapter;
    public DialogDefaultAskAffirm askAffirmDialog;

    public String deviceId;
    public ArrayList<BabyFamilyInfo> familyList;
    public BabyFamilyInfo selectedInfo;
    /**
     * Defaults reported when the screen closes; in this class only onKeyBack replaces them, with
     * "-2" and the cancel message, so every other close path reports "-1" with the unknown-error
     * text.
     */
    public String resultCode = "-1";
    public String resultMessage = StringUtils.getString(R.string.error_unknown);

    /**
     * Static so the callback handed to startActivity reaches the new activity instance; only one
     * callback is held at a time, and a later launch replaces it.
     */
    public static MBaseICallback<Void> invoker;

    public static void setInvoker(MBaseICallback<Void> invoker) {
        BabyFamilyActivity.invoker = invoker;
    }

    public static void startActivity(Context context, String deviceId, ArrayList<BabyFamilyInfo> familyList, MBaseICallback<Void> invoker) {
        Intent intent = new Intent(context, BabyFamilyActivity.class);
        intent.putParcelableArrayListExtra(BUNDLE_FAMILY_LIST, familyList);
        intent.putExtra(BUNDLE_DEVICE_ID, deviceId);

        setInvoker(invoker);

        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes at once and reports the
        // default "-1" result.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        deviceId = intent.getStringExtra(BUNDLE_DEVICE_ID);
        // The list may be null if the extra is missing; initData treats null and empty the same
        // and shows the empty label.
        familyList = intent.getParcelableArrayListExtra(BUNDLE_FAMILY_LIST);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_baby_family_list;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);

        recyclerView = findViewById(R.id.rv_baby_family_list);
        emptyLabel = findViewById(R.id.tv_list_empty_label);

        askAffirmDialog = new DialogDefaultAskAffirm(this);
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_baby_family)
                .showImageLeft(R.mipmap.btn_back, backClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new BabyFamilyListAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        askAffirmDialog.setDialogListener(dialogListener);

        // The adapter is filled only inside the refreshShareStatus callback, so the visible list
        // stays blank until the share query returns.
        if (familyList != null && !familyList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.GONE);

            /*
              mark users the device is already shared with
             */
            refreshShareStatus();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the report and finish when the activity is already closing or gone, for example
        // when onKeyBack follows an earlier close.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The callback is called before finish, on the UI thread, with whatever resultCode and
        // resultMessage hold at that moment.
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (invoker != null) {
                    invoker.onCallback(resultCode, resultMessage, null);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        invoker = null;
    }

    @Override
    public void onKeyBack() {
        resultCode = "-2";
        resultMessage = StringUtils.getString(R.string.error_cancel);
        onBackPressed();
    }

    public MBaseOnClickListener backClickListener = new MBaseOnClickListener() {

        @Override
        public void onMultiClick(View v) {
            // The header's left image is looked up by resource name, so only clicks on that view
            // count as a cancel.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            }
        }
    };

    public BabyFamilyListAdapter.OnItemClickListener itemClickListener = new BabyFamilyListAdapter.OnItemClickListener() {

        @Override
        public void OnConfirm(BabyFamilyInfo info) {
            shareWithUser(info);
        }

        @Override
        public void OnDelete(BabyFamilyInfo info) {
            // The member is remembered here because the dialog callback has no argument; right()
            // and then cancelShare and deleteBaby read it from this field.
            askAffirmDialog.show();
            askAffirmDialog.setLabel(R.string.tips_ask_affirm_delete_baby_family);
            selectedInfo = info;
        }
    };

    public DialogDefaultAskAffirm.DialogListener dialogListener = new DialogDefaultAskAffirm.DialogListener() {

        @Override
        public void left() {
            // Dismissing leaves selectedInfo set, and the next delete tap overwrites it.
            askAffirmDialog.dismiss();
        }

        @Override
        public void right() {
            // The right button confirms removal and starts the cancel-share then delete chain.
            askAffirmDialog.dismiss();
            cancelShare();
        }
    };

    public final void shareWithUser(BabyFamilyInfo info) {
        // Sharing needs a device, so with no device id only a hint toast is shown.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.showShort(R.string.tips_please_add_device_first);
            return;
        }
        CameraDeviceShareHandler shareHandler = CameraDeviceHandler.getInstance().getCameraDeviceShareHandler();
        String babyId = info.getBabyId();
        String userId = info.getUserAccount();
        String phoneCode = info.getPhoneCode();
        shareHandler.shareDevice(this, babyId, deviceId, userId, phoneCode, new MBaseICallback<Void>() {

            @Override
            public void onCallback(String resultCode, String resultMessage, Void object) {
                // The server message is shown whatever the code; the member's shared mark and the
                // list are not refreshed here.
                ToastUtils.showShort(resultMessage);
            }
        });
    }

    public final void refreshShareStatus() {
        CameraDeviceShareHandler shareHandler = CameraDeviceHandler.getInstance().getCameraDeviceShareHandler();
        shareHandler.getShareListForDevice(deviceId, new MBaseICallback<ArrayList<ShareUserInfo>>() {

            @Override
            public void onCallback(String resultCode, String resultMessage, ArrayList<ShareUserInfo> result) {
                // On any code other than "200" the list is still shown, only without shared marks.
                if (!"200".equals(resultCode)) {
                    adapter.refreshData(familyList);
                    return;
                }
                // A member counts as shared if any share entry has the same account and status
                // "1". For example, entries for account A with status "0" and "1" still mark A as
                // shared. Marks are only ever set to true here, never cleared.
                for (BabyFamilyInfo info : familyList) {
                    for (ShareUserInfo shareUserInfo : result) {
                        if (info.getUserAccount().equals(shareUserInfo.getUserAccount())
                                && "1".equals(shareUserInfo.getShareStatus())) {
                            info.setShared(true);
                        }
                    }
                }
                adapter.refreshData(familyList);
            }
        });
    }

    public final void cancelShare() {
        CameraDeviceShareHandler shareHandler = CameraDeviceHandler.getInstance().getCameraDeviceShareHandler();
        // Relies on selectedInfo having been set by OnDelete before the dialog was confirmed.
        String userAccount = selectedInfo.getUserAccount();
        String phoneCode = selectedInfo.getPhoneCode();
        shareHandler.cancelShareDevice(deviceId, userAccount, phoneCode, new MBaseICallback<Void>() {

            @Override
            public void onCallback(String resultCode, String resultMessage, Void object) {
                // The baby record is deleted only after the share is cancelled; on failure the
                // member stays in the list and only the message is shown.
                if (!"200".equals(resultCode)) {
                    ToastUtils.showShort(resultMessage);
                    return;
                }
                deleteBaby();
            }
        });
    }

    public final void deleteBaby() {
        DeleteBabyRequest request = new DeleteBabyRequest();
        request.setUserId(selectedInfo.getUserId());
        request.setBabyId(selectedInfo.getBabyId());
        HttpHelper.getInstance().deleteBaby(this, request, new MBaseICallback<Void>() {

            @Override
            public void onCallback(String resultCode, String resultMessage, Void object) {
                // The reply can arrive after the screen has closed, when touching views and the
                // list is pointless.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!"200".equals(resultCode)) {
                    ToastUtils.showShort(resultMessage);
                    return;
                }
                ToastUtils.showShort(R.string.success_delete_success);
                // The member is removed by object from the local list and the selection cleared,
                // so a later delete needs a fresh choice.
                familyList.remove(selectedInfo);
                selectedInfo = null;
                if (familyList != null && !familyList.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLabel.setVisibility(View.GONE);
                    adapter.refreshData(familyList);
                } else {
                    // When the last member is removed the adapter is not refreshed; the list is
                    // hidden and the empty label shown instead.
                    recyclerView.setVisibility(View.GONE);
                    emptyLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
