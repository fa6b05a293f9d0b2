/*
 * Java side of a native IoT SDK. A static block loads the native libraries, and a lazily built
 * singleton exposes native methods to log in to and out of the server, reconnect, subscribe to
 * devices with a status check, get and set device parameters, and list devices. These methods use
 * string parameters and int or string results. iotResultCallback takes a result code, message and
 * length and hands all three to the instance listener, then writes a banner for known codes
 * through fenrofenLog. Login, logout, disconnect and start-login codes also go to a login-status
 * listener held in a static field. toErrorStr turns the negative codes in ConnectCode into short
 * English messages.
 */
package com.dormelin.ppsplayer;

import com.dormelin.listener.FenrofenIotListener;

public class fenrofenIot {
    /**
     * Result codes handled by iotResultCallback. Codes 3 to 10 are matched there by literal value,
     * so renumbering one of these constants would not change those cases.
     */
    public static final int RES_IOT_LOGIN = 0x01;
    public static final int RES_IOT_LOGOUT = 0x02;
    public static final int RES_IOT_START_LOGIN = 0x0d;
    public static final int RES_IOT_DISCONNECT = 0x0b;
    public static final int RES_DEVICE_SUBSCRIBE = 0x03;
    public static final int RES_DATA_RECV = 0x04;
    public static final int RES_ERROR_RECV = 0x05;
    public static final int RES_NOTIFY_RECV = 0x06;
    public static final int RES_DEVICE_P2P_CONNECT = 0x07;
    public static final int RES_DEVICE_P2P_CLOSE = 0x08;
    public static final int RES_REQUEST_RECV = 0x09;
    public static final int RES_RESPONSE_RECV = 0x0a;
    static final String TAG = "mrsdk-iot-java";
    private static fenrofenIot instance = null;
    public static int login_and_subscribe = 0;
    /**
     * Static, so one login-status listener is shared by every caller, even though it is set
     * through the instance method setFenrofenIotLoginStatusListener.
     */
    public static FenrofenIotLoginStatusListener fenrofenIotLoginStatusListener;
    private FenrofenIotListener fenrofenIotListener;

    static {
        // The libraries load in this order inside one try, so if one fails the rest are skipped.
        // The error is only printed and the class still initializes, so a native method that
        // depends on a missing library throws UnsatisfiedLinkError when it is called.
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
            System.out.println("loadLibrary failed:" + e.getMessage());
        }

    }

    private fenrofenIot() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. The constructor
     * is private, so this is the only way to obtain it.
     */
    public static fenrofenIot getInstance() {
        if (instance == null) {
            instance = new fenrofenIot();
        }

        return instance;
    }

    /**
     * Forwards the code unchanged to the static login-status listener. One must be set first,
     * because this call does not check for null.
     */
    public void iotLoginSatusCallback(int i) {
        fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(i);
    }

    /**
     * Every code reaches the instance listener first, including codes with no case below. For
     * example, 0x0c is delivered there but is neither logged nor sent to the login-status
     * listener.
     */
    public void iotResultCallback(int res, String msg, int len) {
        if (this.fenrofenIotListener != null) {
            this.fenrofenIotListener.onReceived(res, msg, len);
        }

        switch(res) {
            case RES_IOT_LOGIN:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "test---IOT_LOGIN");
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_IOT_LOGIN===================\n");
                // The message is logged only when len is positive. When len is zero or less, only
                // the two banner lines are written.
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                // Only login, logout, disconnect and start-login reach the login-status listener,
                // and it receives the constant itself rather than the message.
                if (fenrofenIotLoginStatusListener != null) {
                    fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(RES_IOT_LOGIN);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case RES_IOT_LOGOUT:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_IOT_LOGOUT===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                if (fenrofenIotLoginStatusListener != null) {
                    fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(RES_IOT_LOGOUT);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            // Cases 3 to 10 equal RES_DEVICE_SUBSCRIBE through RES_RESPONSE_RECV. They only log,
            // so apart from the instance listener nothing else is told about them.
            case 3:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_DEVICE_SUBSCRIBE===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 4:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_DATA_RECV===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 5:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_ERROR_RECV===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 6:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_NOTIFY_RECV===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 7:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_DEVICE_P2P_CONNECT===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 8:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_DEVICE_P2P_CLOSE===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 9:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_REQUEST_RECV===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case 10:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_RESPONSE_RECV===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            // RES_IOT_DISCONNECT is 0x0b (11) and RES_IOT_START_LOGIN is 0x0d (13), so by value
            // they come after case 10.
            case RES_IOT_DISCONNECT:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_IOT_DISCONNECT===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }
                if (fenrofenIotLoginStatusListener != null) {
                    fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(RES_IOT_DISCONNECT);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
            case RES_IOT_START_LOGIN:
                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================RES_IOT_START_LOGIN===================\n");
                if (len > 0) {
                    fenrofenLog.getInstance().print(1, "mrsdk-iot-java", msg);
                }
                if (fenrofenIotLoginStatusListener != null){
                    fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(RES_IOT_START_LOGIN);
                }

                fenrofenLog.getInstance().print(1, "mrsdk-iot-java", "===================================================\n");
                break;
        }

    }

    public void setFenrofenIotListener(FenrofenIotListener fenrofenIotListener) {
        this.fenrofenIotListener = fenrofenIotListener;
    }

    public void setFenrofenIotLoginStatusListener(FenrofenIotLoginStatusListener listener) {
       // Writes the static field, which replaces the listener for all users of the class. Passing
       // null turns off the forwarding in iotResultCallback.
       fenrofenIot.fenrofenIotLoginStatusListener=listener;
    }

    /**
     * Maps -24 through -19 to the messages that match ConnectCode. Any other code, including 0 and
     * positive values, returns null, so callers must handle a null string.
     */
    public static String toErrorStr(int code) {
        String errorStr = null;
        switch(code) {
            case -24:
                errorStr = "device connections full";
                break;
            case -23:
                errorStr = "device connect timeout";
                break;
            case -22:
                errorStr = "device status not online";
                break;
            case -21:
                errorStr = "device status null";
                break;
            case -20:
                errorStr = "iot server disconnected";
                break;
            case -19:
                errorStr = "device not subscribed";
        }

        return errorStr;
    }

    /**
     * Parameters go to the native library as a single string and the result comes back as an int
     * status. toErrorStr can put a name to the negative values listed in ConnectCode.
     */
    public native int iotServerLogin(String params);

    public native int iotServerLogout();

    public native int iotReconnectServer();

    public native int iotSubscribeDeviceWithCheckStatus(String params);

    public native int iotSetDeviceParams(String params);

    public native int iotGetDeviceParams(String params);

    public native String iotPrintAllDevices();

    /**
     * Holds the same numbers as the literal cases in toErrorStr. Changing a value here does not
     * change those literals.
     */
    public interface ConnectCode {
        int ERROR_IOT_DEVICE_CONNECT_FULL = -24;
        int ERROR_IOT_DEVICE_OPEN_TIMEOUT = -23;
        int ERROR_IOT_DEVICE_STATUS_NOT_ONLINE = -22;
        int ERROR_IOT_DEVICE_STATUS_NULL = -21;
        int ERROR_IOT_SVR_DISCONNECTED = -20;
        int ERROR_IOT_DEVICE_NOT_SUBSCRIBED = -19;
    }
}
