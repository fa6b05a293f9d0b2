/*
 * Callback receiving a command code, its response text and a result.
 */
package com.dormelin.listener;

public interface FenrofenIotListener {
    void onReceived(int cmd, String response, int result);
}
