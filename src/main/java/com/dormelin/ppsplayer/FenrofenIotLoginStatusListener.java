/*
 * Callback that reports a single integer login status, given as one of these constants.
 */
package com.dormelin.ppsplayer;

public interface FenrofenIotLoginStatusListener {
    int IOT_LOGIN = 1;
    int IOT_LOGOUT = 2;

    int IOT_DISCONNECT = 11;
    int IOT_LOGINFAILED = 12;
    void onFenrofenIotLoginStatusListener(int status);
}
