/*
 * Raises or lowers audio volume through MwAudioSdk's static volume calls, reached through a lazily
 * created singleton.
 */
package com.fenrofen.sdk.utils;

import com.vc.audio.MwAudioListener;
import com.vc.audio.MwAudioSdk;

public class MwAudioUtil {

    private static MwAudioUtil instance;

    private MwAudioUtil(){

    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public synchronized static MwAudioUtil getInstance() {
        if (instance == null) {
            instance = new MwAudioUtil();
        }

        return instance;
    }

    public void addAudioVolume(){
        // The success and failure callbacks are empty, so the result of the volume change is
        // dropped.
        MwAudioSdk.addAudioVolume(new MwAudioListener() {
            @Override
            public void PPSuccessHandler(String strData) {

            }

            @Override
            public void PPFailureError(int pType, String errMsg) {

            }
        });
    }

    public void downAudioVolume(){
        MwAudioSdk.downAudioVolume(new MwAudioListener() {

            @Override
            public void PPSuccessHandler(String strData) {

            }

            @Override
            public void PPFailureError(int pType, String errMsg) {

            }
        });
    }
}
