/*
 * Callback contract that reports a play event as two ints: a type and a status.
 */
package com.fenrofen.ffplayer.callback;

public interface PPSPlayCallback {
    void onPlayCallback(int type, int status);
}
