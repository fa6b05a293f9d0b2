/*
 * Wraps a native connection to a device for network setup. The factory checks the transport choice
 * and builds an instance, start opens a native connection and keeps its positive id, the request
 * methods send typed messages over it, and stop closes it. Responses come in through
 * commonCallback, which moves to the main thread and passes them to the single registered
 * CommonCallback. connectId is the shared state: zero or below means not connected, so requests
 * fail at once and responses are dropped. The static block loads the native libraries when the
 * class is first used.
 */
package com.dormelin.utils;

import android.util.Log;

import androidx.annotation.Keep;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.fenrofen.sdk.utils.FenrofenExecutors;

public class DeviceNetConfigNet {

    public static final int WAY_HTTP = 0;
    public static final int WAY_TCP = 1;

    public static final String PPS_TCP_IP = "192.168.0.1";
    public static final int PPS_TCP_PORT = 8091;

    //wifi list
    public static final int PPS_GET_NEAR_WIFI_INFO_REQ = 200012;
    /**
     * Each response code is its request code plus one; for example, request 200012 pairs with
     * response 200013.
     */
    public static final int PPS_GET_NEAR_WIFI_INFO_RSP = 200013;

    //ssid send
    public static final int PPS_SEND_WIFI_AND_BIND_REQ = 200014;
    public static final int PPS_SEND_WIFI_AND_BIND_RSP = 200015;

    //fail
    public static final int PPS_GET_AP_ERROR_CODE_REQ = 200016;
    public static final int PPS_GET_AP_ERROR_CODE_RSP = 200017;

    /**
     * Id of the open native connection, or -1 when there is none. start, stop, commonRequest and
     * commonCallback all treat only values above zero as connected.
     */
    public int connectId = -1;
    public CommonCallback callback;
    public String ip;
    public int port;


    public DeviceNetConfigNet(String ip, int port) {
        this.ip = ip;
        this.port = port;

    }


    public final void init() {

    }

    /**
     * Only WAY_HTTP (0) and WAY_TCP (1) pass the check; any other value throws. After the check,
     * both values build an instance from ip and port alone.
     */
    public static DeviceNetConfigNet newConfigurator(int way,  String ip, int port) {
        if (way != WAY_HTTP && way != WAY_TCP) {
            throw new IllegalArgumentException("not support way! " + way);
        }
        DeviceNetConfigNet configurator = new DeviceNetConfigNet( ip, port);
        configurator.init();
        return configurator;
    }

    public void registerCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears the stored callback whatever argument is passed.
     */
    public void unregisterCallback(CommonCallback callback) {
        this.callback = null;
    }

    public void start() {
        // Returns early when already connected, so a repeated start does not open a second
        // connection.
        if (connectId > 0) return;
        int id = start(ip, port);

        // A non-positive id from the native start leaves connectId as it was, so the instance
        // stays disconnected.
        if (id > 0) connectId = id;

    }

    public void stop() {
        if (connectId > 0) {
            // The native return value is ignored. Resetting to -1 afterwards makes later responses
            // and requests see no connection.
            stop(connectId);
            connectId = -1;
        }
    }

    public void requestDeviceWifiList(CameraPlayerListener listener) {
        commonRequest(PPS_GET_NEAR_WIFI_INFO_REQ,null,0,listener);
    }

    public void requestDeviceBind(String wifiInfo, CameraPlayerListener listener) {
        // The string is encoded with the platform default charset, and the length passed is that
        // byte array's length; a null wifiInfo throws NullPointerException.
        commonRequest(PPS_SEND_WIFI_AND_BIND_REQ, wifiInfo.getBytes(),wifiInfo.getBytes().length,listener);
    }

    public void requestDeviceFail( CameraPlayerListener listener) {
        commonRequest(PPS_GET_AP_ERROR_CODE_REQ,null,0,listener);
    }



    /////////////////// 快速切换 AP 配网///////////////////////////

    public void commonRequest(int requestType, byte[] data, int dt_len,CameraPlayerListener listener) {
        // With no connection, the listener, if given, gets a "no connect!" failure, and nothing is
        // sent.
        if (connectId > 0) {
            nativeCommonRequest(connectId, requestType, data, dt_len, listener);

        } else {
            if (listener != null) {
                listener.PPFailureError("no connect!");
            }
        }
    }

    @Keep
    private void commonCallback(int responseType, int status, String desc, byte[] data) {
        if (connectId <= 0) return;
        FenrofenExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because stop may run between posting and
                // running, and such late responses must be dropped.
                if (connectId <= 0) return;
                if (callback != null) {
                    callback.callback(responseType, status, desc, data);
                }
            }
        });


    }

    public interface CommonCallback {
        void callback(int responseType, int status, String desc, byte[] data);
    }

    @Keep
    private native int start(String ip, int port);

    @Keep
    private native int stop(int connectId);

    @Keep
    private native int nativeCommonRequest(int cid, int type, byte[] data, int dt_len, CameraPlayerListener listener);


    public interface StateCallback{
        void onStateChanged(boolean success);
    }


    // Loads the native libraries on class initialization.
    static {
        // Libraries load in the listed order. The first failure skips the rest and is only logged,
        // so the class still initializes and native calls can fail later.
        try {
            System.loadLibrary("hv");
            System.loadLibrary("ppr");
            System.loadLibrary("curl");
            System.loadLibrary("mrav");
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("AVAPIs");
            System.loadLibrary("PPCS_API");
            System.loadLibrary("ppsdk");
            System.loadLibrary("webrtc_apms");
            System.loadLibrary("remix");
            System.loadLibrary("soundtouch");
            System.loadLibrary("ppsaudio");
            System.loadLibrary("gpac");
            System.loadLibrary("faac");
            System.loadLibrary("mrplayer");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e("deviceConfigNet", "static initializer: "+e.getMessage() );
            System.out.println("loadLibrary failed:"+e.getMessage());
        }
    }
}
