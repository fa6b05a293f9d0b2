/*
 * Listens for connectivity broadcasts and asks the shared FenrofenIotController to reconnect when
 * a connectivity-change action arrives after this receiver's first delivery. The isFirst flag
 * belongs to each instance, so every newly created receiver skips its own first broadcast.
 */
package com.fenrofen.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrofen.sdk.FenrofenIotController;
import com.fenrofen.sdk.utils.Logger;

public class FenrofenReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    /**
     * Starts true and is cleared by the first onReceive call. It is never reset.
     */
    private boolean isFirst = true;

    public FenrofenReceiver() {
    }

    /**
     * Returns true only when a ConnectivityManager is available and its active network is both
     * connected and in the CONNECTED state. A null manager or no active network gives false.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null != info && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                }
            }
        }
        return isConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "--->onReceive--change: " + intent.getAction());

        // The first broadcast is delivered on registration and is ignored
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Only the connectivity-change action leads to a reconnect. Any other action reaching this
        // point is logged and dropped.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.i(TAG, "--->onReceive--changeAndConnected");
            FenrofenIotController.getInstance().reconnect();

        }
    }
}
