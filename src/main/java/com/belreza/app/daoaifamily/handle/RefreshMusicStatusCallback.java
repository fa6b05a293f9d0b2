/*
 * Starts reading the camera's current music. On failure it reports through
 * CameraDeviceOperateHandler.postMusicResult. On success it fetches the full music list and passes
 * the playing track's id and flag to GetMusicListCallback, which finishes the lookup.
 */
package com.belreza.app.daoaifamily.handle;

import android.util.Log;

import com.belreza.app.daoaifamily.BelreZaApplication;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.pelsalio.sdk.base.http.MBaseICallback;

import java.util.ArrayList;

public class RefreshMusicStatusCallback implements IRefreshMusicStatusCallback {

    /**
     * Package-private so that GetMusicListCallback can post its result through the same handler
     * and callback.
     */
    final CameraDeviceOperateHandler handler;
    final MBaseICallback callback;

    public RefreshMusicStatusCallback(final CameraDeviceOperateHandler cameraDeviceOperateHandler, final MBaseICallback cb) {
        this.handler = cameraDeviceOperateHandler;
        this.callback = cb;
    }

    @Override
    public void onFailed(int resultCode, String resultDesc) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getCurrentMusic:onFailed: resultCode =" + resultCode+"-resultDesc ="+resultDesc);
        CameraDeviceOperateHandler.postMusicResult(handler,callback, String.valueOf(resultCode),resultDesc,null);
    }

    @Override
    public void onSuccess(String musicID,boolean isPlayFlag, ArrayList<FenrofenMusic> arrayList) {
        // This instance is passed on so that the second step reuses its handler and callback.
        FenrofenUser.getInstance().getMusicList(new GetMusicListCallback(this, musicID, isPlayFlag));
    }
}
