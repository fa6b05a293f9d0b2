package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

/**
 * Reports the current music id, whether it is playing and the music list, or an error code and
 * message.
 */
public interface IRefreshMusicStatusCallback {
    void onSuccess(String musicId, boolean isPlaying, ArrayList<FenrofenMusic> musicList);

    void onFailed(int errorCode, String errorMsg);
}
