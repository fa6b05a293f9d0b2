/*
 * Exercises FenrofenUser's login state, device list, settings, SD card, sharing and error-code
 * messages against a CloudServer and an AppServer linked by useCloud. Logins go through
 * Session.cloudLogin, and useCloud makes each login provision the account on the cloud. A camera
 * is made to join through cloud.join with a token the user gets from getToken. Each SDK callback
 * interface is adapted onto MBaseICallback, so Await.call returns an Answer with a string code in
 * which "1001" means success. FenrofenUser is a shared singleton, so stop clears its user info
 * before the servers go down.
 */
package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.Await.Answer;
import com.belreza.app.daoaifamily.Session;
import com.belreza.stubs.AppServer;
import com.belreza.stubs.CloudServer;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.pelsalio.sdk.base.http.MBaseICallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** FenrofenUser against the cloud stand-in, logged in with the data that the app server hands out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenrofenUserTest {
    private AppServer app;
    private CloudServer cloud;
    /**
     * Read each time JUnit creates a test instance. After a test sets mInstance to null, later
     * tests pick up the newly created singleton.
     */
    private final FenrofenUser user = FenrofenUser.getInstance();

    @Before
    public void start() throws Exception {
        cloud = new CloudServer().start();
        app = new AppServer().useCloud(cloud).start();
        // The AppServer binds a free port, so its URL changes on every run. It is handed over
        // through this property before init and cleared again in stop.
        System.setProperty("belreza.api.url", app.url());
        // No MQTT message callback is passed, because these tests receive no pushes.
        FenrofenSdk.init(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void stop() {
        // Without this, the next test would start logged in, and
        // loginFromTheAppServersDataKeepsTheSession asserts at its start that nobody is.
        user.removeUserInfo();
        app.stop();
        cloud.stop();
        System.clearProperty("belreza.api.url");
    }

    /**
     * Forwards a numeric error code as its decimal string with null data, and returns the same
     * callback.
     */
    private static MBaseICallback<Void> done(MBaseICallback<Void> cb, int code, String message) {
        cb.onCallback(String.valueOf(code), message, null);
        return cb;
    }

    /**
     * "1001" is the success code, the same value cloud.join returns for a successful join.
     */
    private static IResultCallback result(MBaseICallback<Void> cb) {
        return new IResultCallback() {
            public void onSuccess() { cb.onCallback("1001", "", null); }
            public void onError(int code, String message) { done(cb, code, message); }
        };
    }

    private static ISetDeviceParamsCallback set(MBaseICallback<Void> cb) {
        return new ISetDeviceParamsCallback() {
            public void onSuccess() { cb.onCallback("1001", "", null); }
            public void onFailed(int code, String message) { done(cb, code, message); }
        };
    }

    private UserInfo cloudLogin(String phone) {
        return Session.cloudLogin(app, phone);
    }

    private List<CameraInfo> devices() {
        Answer<FenrofenDevice> answer = Await.call(cb -> user.getDeviceList(new IDevListCallback() {
            public void onSuccess(FenrofenDevice device) { cb.onCallback("1001", "", device); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        }));
        return answer.data.getAllList();
    }

    /**
     * Registers the serial with the cloud, gets a join token for the logged-in user and has the
     * camera join with it. It returns the first device, so it expects the account to hold no other
     * camera.
     */
    private CameraInfo joinedCamera(String sn) {
        cloud.addCamera(sn, "BM1");
        String token = Await.<String>call(cb -> user.getToken(new IGetTokenCallback() {
            public void onSuccess(String t, int leftTime, int smartSwitch) { cb.onCallback("1001", "", t); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data;
        assertEquals(1001, cloud.join(sn, token));
        return devices().get(0);
    }

    @Test
    public void loginFromTheAppServersDataKeepsTheSession() {
        assertFalse(user.isLogin());
        UserInfo info = cloudLogin("13800138000");
        assertEquals("13800138000", info.getUserAccount());
        assertTrue(info.getUserID() > 0);
        assertTrue(user.isLogin());
        assertEquals(cloud.url(), FenrofenSmartSdk.apiServer);
        // A successful login also fills the MQTT IoT info with a non-empty token.
        assertFalse(user.getMqttIotInfo().getIotToken().isEmpty());

        // a new start reads the session back from storage
        FenrofenUser.mInstance = null;
        // With the singleton dropped, the new instance is expected to restore the account without
        // a new login.
        assertEquals("13800138000", FenrofenUser.getInstance().getUserInfo().getUserAccount());
        assertTrue(FenrofenUser.getInstance().isLogin());
    }

    @Test
    public void cameraJoinsThenItsSettingsRoundTrip() {
        cloudLogin("13800138000");
        assertTrue(devices().isEmpty());
        CameraInfo camera = joinedCamera("bm1-0001");
        // The serial was added in lower case and is expected back in upper case.
        assertEquals("BM1-0001", camera.getSnNum());
        user.setCameraInfo(camera);

        assertEquals("1001", Await.<Void>call(cb -> user.setLED(1, set(cb))).code);
        assertEquals("1001", Await.<Void>call(cb -> user.setMusicVolume(30, set(cb))).code);
        DeviceParams params = Await.<DeviceParams>call(cb -> user.getDeviceParams(new IGetDeviceParamsCallback() {
            public void onSuccess(DeviceParams p) { cb.onCallback("1001", "", p); }
            public void onFailed(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data;
        assertEquals(1, params.getLedEnable());
        assertEquals(30, params.getMusicVolume());
        // The test never sets 24. The value comes from the cloud's camera parameters.
        assertEquals(24, params.getTemperature());

        assertEquals("1001", Await.<Void>call(cb -> user.startSDCardFormat(new ISDCardFormatCallback() {
            public void onSuccess() { cb.onCallback("1001", "", null); }
            public void onFailed(int code, String message) { done(cb, code, message); }
        })).code);
        SDCardInfo sd = Await.<SDCardInfo>call(cb -> user.getSDCardInfo(new ISDCardInfoCallback() {
            public void onSuccess(SDCardInfo info) { cb.onCallback("1001", "", info); }
            public void onFailed(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data;
        assertEquals(1, sd.getSdStatus());
        // Right after a format the card is expected to report all of its capacity as free.
        assertEquals(sd.getSdCapacity(), sd.getSdRemainingCapacity());
    }

    @Test
    public void shareOfferedThenAccepted() {
        // Logging the recipient in once provisions that account on both servers, through
        // AppServer.login and cloud.provision. It must exist before shareDevice names it.
        cloudLogin("13900139000");
        user.removeUserInfo();
        cloudLogin("13800138000");
        CameraInfo camera = joinedCamera("BM1-0002");
        // The camera is shared by its cloud device ID to a phone number with country code "86".
        assertEquals("1001", Await.<Void>call(cb -> user.shareDevice(camera.getDeviceID(), "13900139000", "86", result(cb))).code);

        cloudLogin("13900139000");
        ArrayList<ShareMessage> messages = Await.<ArrayList<ShareMessage>>call(cb -> user.getShareMessage(new IShareMessageCallback() {
            public void onSuccess(ArrayList<ShareMessage> list) { cb.onCallback("1001", "", list); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data;
        assertEquals(1, messages.size());
        // Passing 1 accepts the share. After that the recipient's device list holds the camera,
        // flagged as held as a friend.
        assertEquals("1001", Await.<Void>call(cb -> user.dealShareMessage(messages.get(0).getMsgID(), 1, result(cb))).code);
        List<CameraInfo> shared = devices();
        assertEquals("BM1-0002", shared.get(0).getSnNum());
        assertTrue(shared.get(0).isAsFriend());
    }

    @Test
    public void errorCodesMapToTheirMessages() {
        UserInfo me = cloudLogin("13800138000");
        CameraInfo camera = joinedCamera("BM1-0003");
        // Sharing with your own account is expected to fail with 1022, and an unknown device ID
        // with 1007. Each code's message comes from the app's string resources, so it is compared
        // with getString rather than with literal text.
        Answer<Void> self = Await.call(cb -> user.shareDevice(camera.getDeviceID(), me.getUserAccount(), "86", result(cb)));
        assertEquals("1022", self.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_cannot_add_yourself), self.message);
        Answer<Void> unknown = Await.call(cb -> user.renameDevice("999999", 2, "Nursery", result(cb)));
        assertEquals("1007", unknown.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_data_not_exist), unknown.message);
    }
}
