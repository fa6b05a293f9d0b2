/*
 * Finishes reading the camera's current music. It starts from the track id and play state that
 * RefreshMusicStatusCallback received and searches the fetched music list for that track. The
 * match is marked playing or not, converted to MusicInfo, and handed to
 * CameraDeviceOperateHandler.postMusicResult with the original caller's callback.
 */
package com.belreza.app.daoaifamily.handle;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.model.MusicInfo;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.callback.IGetMusicListCallback;

import java.util.ArrayList;

public class GetMusicListCallback implements IGetMusicListCallback {

    private final RefreshMusicStatusCallback refreshCallback;
    private final String musicId;
    private final boolean playing;

    public GetMusicListCallback(final RefreshMusicStatusCallback refreshCallback, final String musicId, final boolean playing) {
        this.refreshCallback = refreshCallback;
        this.musicId = musicId;
        this.playing = playing;
    }

    @Override
    public void onError(int resultCode, String resultDesc) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getCurrentMusic:onError: resultCode =" + resultCode+"-resultDesc ="+resultDesc);
        // SDK failures are forwarded with the numeric code turned into a string and no payload.
        CameraDeviceOperateHandler.postMusicResult(refreshCallback.handler, refreshCallback.callback, String.valueOf(resultCode),resultDesc,null);
    }

    @Override
    public void onSuccess(ArrayList<FenrofenMusic> arrayList) {
        MusicInfo musicInfo = null;
        for (FenrofenMusic m: arrayList) {
            // Only the first track whose id matches is used; the loop stops there.
            if (musicId.equals(m.getMusicID())) {
                m.setPlaying(playing);
                musicInfo = MusicInfo.formatFenrofenMusic(m);
                break;
            }
        }
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getCurrentMusic:onSuccess");
        // Code "200" is sent even when no track matched, and in that case the payload is null.
        CameraDeviceOperateHandler.postMusicResult(refreshCallback.handler, refreshCallback.callback, "200",StringUtils.getString(R.string.success),musicInfo);
    }
}
