/*
 * Follows pushes from CloudServer's publisher, through a Broker attached to the cloud, into the
 * MQTT client that FenrofenUser connects after login. start installs a dynamic proxy as the SDK's
 * MqttMessageCallback and records each call in arrived. One test replaces the proxy with the app's
 * MyMessageHandler and watches for the sticky AddDeviceSuccessEvent it is expected to post. Every
 * test waits for the subscription on the user's topic before anything is published. Servers are
 * stopped in the reverse order of their start.
 */
package com.fenrofen.sdk.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.Session;
import com.belreza.app.daoaifamily.eventbus.AddDeviceSuccessEvent;
import com.belreza.app.daoaifamily.handle.MyMessageHandler;
import com.belreza.stubs.AppServer;
import com.belreza.stubs.Broker;
import com.belreza.stubs.CloudServer;
import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.RequestParams;
import com.fenrofen.sdk.http.StringCallback;
import com.fenrofen.sdk.utils.SdkUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Pushes from the cloud stand-in through the real broker to the app's message handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MqttPushTest {
    private CloudServer cloud;
    private Broker broker;
    private AppServer app;
    private final FenrofenUser user = FenrofenUser.getInstance();
    /** What reached the app's MqttMessageCallback: method name and first argument. */
    private final List<String> arrived = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        cloud = new CloudServer().start();
        // Attaching the broker to the cloud lets messages sent through cloud.publisher reach MQTT
        // subscribers.
        broker = new Broker().attach(cloud);
        app = new AppServer().useCloud(cloud).start();
        System.setProperty("belreza.api.url", app.url());
        Session.bindMqttService();
        // Every callback method returns null here. That works only for void or object return
        // types, because a null returned for a primitive return type makes the proxy call throw.
        FenrofenSdk.init(RuntimeEnvironment.getApplication(), (MqttMessageCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MqttMessageCallback.class}, (proxy, method, args) -> {
                    // Proxy passes null args to a method with no parameters. A call to
                    // loginOnOtherDevices() is therefore recorded as the bare name
                    // "loginOnOtherDevices", which is what the tests search for.
                    arrived.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
    }

    @After
    public void stop() throws Exception {
        // The MQTT client is disconnected and the session cleared while the servers are still
        // running.
        user.disConnectMqttService();
        user.removeUserInfo();
        app.stop();
        broker.stop();
        cloud.stop();
        System.clearProperty("belreza.api.url");
    }

    private UserInfo loginAndConnect(String phone) throws InterruptedException {
        UserInfo info = Session.cloudLogin(app, phone);
        user.connectMqttServer(RuntimeEnvironment.getApplication());
        // the app listens once its subscription has reached the broker
        assertTrue(Await.until(() -> broker.subscriptions(user.getMqttIotInfo().getSubTopic()) > 0));
        return info;
    }

    @Test
    public void cameraJoiningReachesMyMessageHandler() throws Exception {
        // Re-initialising with the app's handler replaces the recording proxy for this test, so
        // arrived stays empty here.
        FenrofenSdk.init(RuntimeEnvironment.getApplication(), new MyMessageHandler(RuntimeEnvironment.getApplication()));
        // Sticky events left by earlier tests are removed, so the wait below can only succeed on
        // an event from this join.
        EventBus.getDefault().removeAllStickyEvents();
        loginAndConnect("13800138000");
        cloud.addCamera("BM1-0001", "BM1");
        String token = Await.<String>call(cb -> user.getToken(new IGetTokenCallback() {
            public void onSuccess(String t, int leftTime, int smartSwitch) { cb.onCallback("1001", "", t); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data;
        assertEquals(1001, cloud.join("BM1-0001", token));
        // The device ID the cloud assigned at join, which the event must carry.
        String deviceId = cloud.cameras.get("BM1-0001").get("deviceID").getAsString();
        assertTrue(Await.until(() -> EventBus.getDefault().getStickyEvent(AddDeviceSuccessEvent.class) != null));
        assertEquals(deviceId, EventBus.getDefault().getStickyEvent(AddDeviceSuccessEvent.class).getDeviceId());
    }

    @Test
    public void expiredAndRepeatedMessagesAreDropped() throws Exception {
        UserInfo info = loginAndConnect("13800138000");
        String topic = user.getMqttIotInfo().getSubTopic();
        // One minute before the login time, read as epoch milliseconds. A message stamped this
        // early is expected to be dropped as expired.
        long before = Long.parseLong(info.getLoginTime()) - 60_000;
        cloud.publisher.accept(topic, "{\"msgid\":\"104\",\"t\":" + before + ",\"pfCompatID\":\"old\"}");
        // The same payload is sent twice with a current timestamp. Only one copy should reach the
        // callback.
        String repeat = "{\"msgid\":\"104\",\"t\":" + System.currentTimeMillis() + ",\"pfCompatID\":\"p1\"}";
        cloud.publisher.accept(topic, repeat);
        cloud.publisher.accept(topic, repeat);
        assertTrue(Await.until(() -> arrived.contains("loginOnOtherDevices")));
        // The result of this wait is ignored. It only lets one more second pass so that a late
        // duplicate could still arrive before counting.
        long end = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > end);
        // Exactly one call: the expired message dropped and the repeated one delivered once.
        assertEquals(1, arrived.stream().filter("loginOnOtherDevices"::equals).count());
    }

    @Test
    public void loginElsewhereEndsTheSession() throws Exception {
        UserInfo info = loginAndConnect("13800138000");
        assertFalse(arrived.contains("loginOnOtherDevices"));
        // the same account logs in to the cloud on another phone
        RequestParams params = new RequestParams(2);
        params.put("userAccount", info.getUserAccount());
        params.put("userToken", info.getUserToken());
        String api = "/v1/app/user/login";
        assertEquals("1001", Await.<Void>call(cb -> OkGo.<String>post(cloud.url() + api).headers(SdkUtils.getOKHttpHeader(api))
                .params(params.getSignatureParams()).execute(new StringCallback((data, code) ->
                        cb.onCallback(String.valueOf(data.getResultCode()), data.getErrorMessage(), null)))).code);
        assertTrue(Await.until(() -> arrived.contains("loginOnOtherDevices")));
        // After that push the MQTT utilities are expected to report the user as logged out.
        assertTrue(MqttMangerUtils.getInstance().isLoginOut());
    }
}
