package com.belreza.app.daoaifamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belreza.app.daoaifamily.activity.LoginActivity;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.ScanActivity;
import com.belreza.app.daoaifamily.activity.SplashActivity;
import com.belreza.app.daoaifamily.handle.MessageSyncHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.stubs.AppServer;
import com.belreza.stubs.Broker;
import com.belreza.stubs.CloudServer;
import com.belreza.stubs.device.MediaStoreProvider;
import com.belreza.stubs.device.RawClips;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** A test's phone (a rule): the stand-ins running, the app pointed at them, and a person's hands on its screens. */
public class AppHost extends ExternalResource {
    public static final String PHONE = "13800138000";
    public CloudServer cloud;
    public Broker broker;
    public AppServer app;

    @Override
    protected void before() throws Exception {
        // The utility library needs the application before any app code logs through LogUtils.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // a fresh process: none of the app's state left by an earlier test
        PreferencesHelper.instance = null;
        // Cleared by reflection so that the next test builds a new handler.
        ReflectionHelpers.setStaticField(MessageSyncHandler.class, "instance", null);
        // The servers start in dependency order: the broker and the app server both take the
        // running cloud.
        cloud = new CloudServer().start();
        broker = new Broker().attach(cloud);
        app = new AppServer().useCloud(cloud).start();
        System.setProperty("belreza.api.url", app.url());
        // The service binding must be in place before the app connects over MQTT.
        Session.bindMqttService();
        RawClips.register(RuntimeEnvironment.getApplication());
        MediaStoreProvider.get();
    }

    @Override
    protected void after() {
        // The user is disconnected and cleared before the servers stop, so nothing keeps talking
        // to them.
        FenrofenUser.getInstance().disConnectMqttService();
        FenrofenUser.getInstance().removeUserInfo();
        PreferencesHelper.instance = null;
        app.stop();
        try {
            broker.stop();
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so the failure is wrapped.
            throw new IllegalStateException(e);
        }
        cloud.stop();
        System.clearProperty("belreza.api.url");
    }

    /** The dialog in front, if one shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a showing one counts. dialogText fails
        // with a NullPointerException when none shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Waits until the activity starts another one, and builds that one as the system would. */
    public static Activity next(Activity from) {
        // An array lets the lambda keep the intent. getNextStartedActivity consumes it, so the
        // intent must be stored the first time it is seen.
        Intent[] started = {null};
        assertTrue("nothing started from " + from.getClass().getSimpleName(),
                Await.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        try {
            // setup() creates, starts and resumes the activity, so the one returned is on screen.
            return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0])
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A person's tap: not faster than the screens' double-tap guard. */
    public static void tap(View view) {
        // 600 ms of main-looper time pass before each click, so the screens' guard does not drop
        // the tap as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** The launcher, started anew: what earlier screens started is behind us. */
    public static Activity splash() {
        // Drains the record of started activities so that earlier starts are not taken for new
        // ones.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The latest toast is this text, or becomes it soon. */
    public static void toast(int text) {
        String want = RuntimeEnvironment.getApplication().getString(text);
        Await.until(() -> want.equals(ShadowToast.getTextOfLatestToast()));
        // until may time out without failing. This assertion reports the last toast seen.
        assertEquals(want, ShadowToast.getTextOfLatestToast());
    }

    /** The phone's back camera, which the app may use (the scanner's). */
    public static void backCamera() {
        // Granted up front so that the scanner's permission check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera 0, facing back.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The scanner that the screen opened: its camera sees a QR code of the text (null: the person backs out); the result goes back. */
    public static void scan(Activity from, String text) throws Exception {
        ScanActivity scan = (ScanActivity) next(from);
        if (text == null) {
            // The person leaves through the header's back arrow.
            tap(scan.findViewById(com.pelsalio.sdk.base.R.id.header_iv_left));
        } else {
            SurfaceView preview = scan.findViewById(R.id.zxing_bg_qrcode_camera_preview);
            // Robolectric does not create the surface itself. Each holder callback is told the
            // surface exists so the scanner opens its camera.
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            Camera camera = ReflectionHelpers.getField(ScanActivity.zxingView, "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A square code as tall as the preview, drawn at the frame's left edge.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            // A YUV 4:2:0 frame: full luminance plus half as much chroma. For example, 640x480
            // gives 307200 + 153600 = 460800 bytes.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            // 128 makes the chroma neutral. Only the luminance plane is overwritten below.
            Arrays.fill(frame, (byte) 128);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Dark modules become 0. Everything else becomes 255, including the columns
                    // right of the code.
                    frame[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
        }
        assertTrue(Await.until(scan::isFinishing));
        // Hands the scanner's result to the opener, as the system does when an activity finishes.
        shadowOf(from).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** Asks for a code for the phone, types it (or the given wrong one), ticks the box and logs in. */
    public Activity login(LoginActivity login, String phone, String code) {
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        // Removing an old code makes the wait below see only the newly sent one.
        app.codes.remove(phone);
        tap(login.findViewById(R.id.tb_sent_auth_code));
        assertTrue(Await.until(() -> app.codes.containsKey(phone)));
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(code == null ? app.codes.get(phone) : code);
        login.privacyCheckBox.setChecked(true);
        tap(login.findViewById(R.id.tv_login));
        // With a wrong code the login screen stays, so it is returned instead of waiting for
        // another activity.
        return code == null ? next(login) : login;
    }

    /** Waits until the app listens to the account's pushes: it has subscribed to the account's topic at the broker. */
    public void pushChannel(String phone) {
        String topic = AppServer.str(cloud.accounts.get(phone), "subTopic");
        assertTrue("no push channel", Await.until(() -> broker.subscriptions(topic) > 0));
    }

    /** From the launcher through the agreement and the login, to the main screen. */
    public MainActivity signIn(String phone) {
        Activity splash = splash();
        // The agreement dialog does not always show. It is confirmed only when present.
        if (dialog() != null) tap(dialog().findViewById(R.id.tv_right));
        return (MainActivity) login((LoginActivity) next(splash), phone, null);
    }

    /**
     * Waiting for this account before its login: its baby, bound to a camera "in the field" that joined the account
     * with an add-device token, as the add-device wizard does. Returns the camera's deviceID.
     */
    public String babyWithCamera(String phone, String babyName, String sn) {
        // Logs in over HTTP and to the cloud directly, without going through any screen.
        String userId = Session.appLogin(app, phone).getUserId();
        Session.cloudLogin(app, phone);
        cloud.addCamera(sn, "BM1");
        // The token's onSuccess is mapped to "1001", and join must also answer 1001.
        assertEquals(1001, cloud.join(sn, Await.<String>call(cb -> FenrofenUser.getInstance().getToken(new IGetTokenCallback() {
            public void onSuccess(String token, int leftTime, int smartSwitch) { cb.onCallback("1001", "", token); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data));
        // Cameras are keyed by the upper-cased serial.
        String deviceId = AppServer.str(cloud.cameras.get(sn.toUpperCase()), "deviceID");
        AddBabyRequest baby = new AddBabyRequest();
        baby.setUserId(userId);
        baby.setName(babyName);
        baby.setBirthday("2026-01-01");
        baby.setGender(1);
        baby.setDefault(true);
        baby.setDeviceId(deviceId);
        assertEquals("200", Await.<AddBabyResponse>call(cb -> HttpHelper.getInstance().addOrUpdateBaby(RuntimeEnvironment.getApplication(), baby, cb)).code);
        // Logged out again so that the test's own sign-in starts from nothing.
        FenrofenUser.getInstance().removeUserInfo();
        return deviceId;
    }
}
