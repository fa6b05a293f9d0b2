/*
 * Returns the music list as an ArrayList of FenrofenMusic, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

public interface IGetMusicListCallback {
    void onSuccess(ArrayList<FenrofenMusic> musicList);

    void onError(int errorCode, String errorMsg);
}
