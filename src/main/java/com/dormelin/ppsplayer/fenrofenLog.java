/*
 * Wraps a native logging library. It loads the same native libraries as the IoT class and keeps
 * one lazily built instance. It filters messages by level before passing them to native Print, and
 * it forwards level, encryption and buried-log settings to native code. createlibrarylog points
 * native log output at an AndroidJNI folder under the app's external files directory, and does so
 * only on its first call.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.util.Log;

import com.dormelin.DeviceSdkContext;

import java.io.File;

public class fenrofenLog {
    private static fenrofenLog instance = null;
    private static String Tag = "mrsdk-java";
    /**
     * Java-side copy of the encryption flag, so isEnableEnc can answer without calling native
     * code.
     */
    private boolean enableEnc;
    public static int inited = 0;

    static {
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
            Log.e("mrsdk", "static initializer: " + e.getMessage());
            e.printStackTrace();
            System.out.println("loadLibrary failed:" + e.getMessage());
        }

    }

    /**
     * Shared by all callers. The default of 0 lets every non-negative level through print until
     * setlevel changes it.
     */
    private static int printlevel = 0;

    private fenrofenLog() {
    }

    public static void createlibrarylog() {
        // inited is set to 1 before any directory work, so later calls do nothing even if this one
        // failed to create the folder.
        if (inited == 0) {
            inited = 1;
            String sdkdir = new String();
            Context context = DeviceSdkContext.getInstance().getContext();
            File saveFile = context.getExternalFilesDir("");
            // Example: with an external files path of /x, the result is /x/AndroidJNI/, ending in
            // a separator, and that string is what setLogPath receives.
            sdkdir = sdkdir + saveFile.getAbsolutePath() + File.separator + "AndroidJNI/";
            File dirFile = new File(sdkdir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            if (!dirFile.exists()) {
                Log.e(Tag, "create log failed:" + sdkdir);
            }

            fenrofenLog.getInstance().setLogPath(sdkdir);
        }

    }

    public static fenrofenLog getInstance() {
        if (instance == null) {
            instance = new fenrofenLog();
        }

        return instance;
    }

    /**
     * synchronized serializes calls on the single instance. A message reaches native Print only
     * when its level is at least printlevel; for example, with printlevel 2 a level-1 message is
     * dropped.
     */
    public synchronized void print(int level, String Tag, String msg) {
        if (level >= printlevel) {
            Print(level, Tag, msg);
        }

    }

    /**
     * Updates the Java filter and the native level together so that the two agree.
     */
    public void setlevel(int level) {
        printlevel = level;
        setLogLevel(level);
    }

    public byte[] encryptedLog(byte[] log) {
        return encLog(log);
    }

    public boolean isEnableEnc() {
        return enableEnc;
    }

    public void setLogEncrypt(boolean enableEnc) {
        this.enableEnc = enableEnc;
        enableLogEncrypt(enableEnc);
    }

    public native int setLogPath(String path);

    public native String getSupportedBuriedLogCaps();

    public native int setLogLevel(int level);

    private native byte[] encLog(byte[] log);

    public native int Print(int level, String tag, String msg);

    public native int setBuriedLogSwitch(int enable);

    public native int insertBuriedLog(String log);

    private native int enableLogEncrypt(boolean enable);

}
