/*
 * Wraps the vendor SDK's device-sharing calls and turns their results into the app's
 * MBaseICallback form. Success is reported as "200" with a localized message, and failure as the
 * SDK's numeric code in string form with the SDK's message. When sharing a device succeeds, a
 * confirmation request for the baby is also sent to the app's own server before the caller is
 * told. Incoming share messages can be accepted one at a time or all at once, and those two paths
 * report nothing back. Each method starts its request and returns at once; results arrive later on
 * the SDK callback.
 */
package com.belreza.app.daoaifamily.handle;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.ShareBabyConfirmRequest;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.pelsalio.sdk.base.http.MBaseICallback;

import java.util.ArrayList;

public class CameraDeviceShareHandler {

    /**
     * Posts status 1 for the given baby to the app server. The reply is received but not acted on,
     * so it does not change the share result the caller gets.
     */
    private void requestBabyConfirm(Context context, String babyId) {
        ShareBabyConfirmRequest request = new ShareBabyConfirmRequest();
        request.setBabyId(babyId);
        request.setStatus(1);
        HttpHelper.getInstance().shareBabyConfirm(context, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String resultCode, String resultDesc, Void unused) {

            }
        });
    }

    public void cancelShareDevice(String deviceId, String userAccount, String phoneCode, MBaseICallback<Void> callback) {
        // The callback is optional in every public method here, and each branch checks it for null
        // before reporting.
        FenrofenUser.getInstance().cancelShareDevice(deviceId, userAccount, phoneCode, new IResultCallback() {

            @Override
            public void onError(int arg0, String arg1) {
                if(callback!=null){
                    callback.onCallback(String.valueOf(arg0),arg1,null);
                }
            }

            @Override
            public void onSuccess() {
                if(callback!=null){
                    // A cancel carries no data, so null is passed as the payload next to the
                    // localized success text.
                    callback.onCallback("200", StringUtils.getString(R.string.success_cancel_share_success),null);
                }
            }
        });
    }

    public void getShareListForDevice(String deviceId, MBaseICallback<ArrayList<ShareUserInfo>> callback) {
        FenrofenUser.getInstance().getShareListForDevice(deviceId,new IShareUserListCallback() {
            @Override
            public void onError(int resultCode, String resultDesc) {
                if(callback!=null){
                    callback.onCallback(String.valueOf(resultCode),resultDesc,null);
                }
            }

            @Override
            public void onSuccess(ArrayList<ShareUserInfo> arg0) {
                if(callback!=null){
                    // The SDK's share list is handed to the caller as received, under code "200".
                    callback.onCallback("200",StringUtils.getString(R.string.success),arg0);
                }
            }
        });
    }

    public void shareDevice(Context context, String babyId, String deviceId, String userAccount, String phoneCode, MBaseICallback<Void> callback) {
        FenrofenUser.getInstance().shareDevice(deviceId, userAccount, phoneCode, new IResultCallback() {
            @Override
            public void onSuccess() {
                //sync confirm status
                confirmBabyShare(CameraDeviceShareHandler.this, context, babyId);
                // The caller is told of success right after the confirmation request is sent,
                // without waiting for that request's reply.
                if(callback!=null){
                    callback.onCallback("200",StringUtils.getString(R.string.success_share_success),null);
                }
            }

            @Override
            public void onError(int code, String resultDesc) {
                if(callback!=null){
                    callback.onCallback(String.valueOf(code),resultDesc,null);
                }
            }
        });
    }


    /**
     * Accepts the share message with the given id.
     */ 
    public void startAgree(String msgId) {
        // Action value 1 is passed to the SDK for this message. Neither outcome is passed on, so
        // callers cannot tell whether accepting worked.
        FenrofenUser.getInstance().dealShareMessage(msgId, 1, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Accepts all pending share messages.
     */
    public void startHistoryShare() {
        FenrofenUser.getInstance().getShareMessage(new IShareMessageCallback() {
            @Override
            public void onSuccess(ArrayList<ShareMessage> list) {
                // Each pending message is accepted with its own request through startAgree. If
                // fetching the list fails, nothing is accepted.
                for (ShareMessage m : list) {
                    startAgree(m.getMsgID());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Static helper that reaches the private requestBabyConfirm through the given handler
     * instance; shareDevice passes its own outer instance.
     */
    private static void confirmBabyShare(final CameraDeviceShareHandler shareHandler, Context context, String babyId) {
        shareHandler.requestBabyConfirm(context, babyId);
    }
}
