/*
 * Drives the background handlers after a real sign-in and checks four of their effects. Pushes
 * reach the SDK's progress callbacks, and a login elsewhere ends the session. Alarms reach the app
 * server, and the detection settings reach the camera. A connectivity change reconnects the IoT
 * link. connected() seeds a baby bound to the camera, signs in, waits until CameraDeviceHandler
 * reports the camera connected and only then opens the push channel. The helpers seed image alarms
 * with chosen event times, make distinct images, and look up events at host.app under its lock;
 * syncDone reads MessageSyncHandler's private syncing flag.
 */
package com.belreza.app.daoaifamily.handle;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.stubs.device.ShadowFenrofenIot;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.mqtt.MqttMessageHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

/** The background handlers, driven through the signed-in host.app, its Baby tab connected to a camera "in the field". */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    /**
     * Camera serial; the firmware is published for "BM1", the serial's leading part.
     */
    private static final String SN = "BM1-0001";
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Empty; each test seeds its own data, some through connected().
     */
    @Before
    public void start() throws Exception {
    }

    @After
    public void stop() throws Exception {
        // The callbacks live on the MqttMessageHandler singleton, so they are cleared after each
        // test to keep one test's listeners from collecting the next test's progress.
        MqttMessageHandler.getInstance().setSDCardFormatPercentCallback(null);
        MqttMessageHandler.getInstance().setDeviceUpgradeAllPercentCallback(null);
    }

    /** Signs in to an account whose baby has the camera, and waits until the Baby tab has connected to it. */
    private String connected() {
        String deviceId = host.babyWithCamera(PHONE, "Mia", SN);
        host.signIn(PHONE);
        assertTrue(Await.until(() -> CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)));
        // The push channel is opened only once the camera link is up, so the tests below start
        // with both.
        host.pushChannel(PHONE);
        return deviceId;
    }

    @Test
    public void pushesReachTheSdkAndLoginElsewhereEndsTheSession() {
        String deviceId = connected();
        // A CopyOnWriteArrayList lets the callbacks add entries from another thread while the
        // polling loop reads it.
        List<String> progress = new CopyOnWriteArrayList<>();
        MqttMessageHandler.getInstance().setSDCardFormatPercentCallback(p -> progress.add("format " + p));
        MqttMessageHandler.getInstance().setDeviceUpgradeAllPercentCallback(new IDeviceUpgradeAllPercentCallback() {
            public void onSuccess(int iot, int in, int out) { progress.add("upgrade " + iot + " " + in + " " + out); }
            public void onFailed(int code, String message) { }
        });
        // the camera starts formatting its card (806) and installs a new firmware (803)
        CameraDeviceHandler.getInstance().startSDCardFormat((c, m, v) -> { });
        host.cloud.publishFirmware("BM1", "1.1.0", "fixes");
        // Updates the connected camera from the URL of the firmware just published, to version
        // 1.1.0.
        CameraDeviceHandler.getInstance().startUpdate(deviceId, host.cloud.firmware.get(0).get("url").getAsString(), "", "1.1.0", (c, m, v) -> { });
        // Formatting reports a progress of 0, and the upgrade reports 100 for each of its three
        // parts.
        assertTrue(Await.until(() -> progress.contains("format 0") && progress.contains("upgrade 100 100 100")));

        // 104: the account logged in on another phone
        FenrofenDeviceController camera = FenrofenUser.getInstance().getController();
        long now = System.currentTimeMillis();
        // A raw message 104 on this user's subscribe topic, stamped with the current time and a
        // pfCompatID that names another phone.
        host.cloud.publisher.accept(FenrofenUser.getInstance().getMqttIotInfo().getSubTopic(),
                "{\"msgid\":\"104\",\"t\":" + now + ",\"time\":" + now + ",\"pfCompatID\":\"elsewhere\"}");
        // The kick logs the user out, drops MQTT connection 1 and disconnects the camera; the
        // third assertion's text is its failure message.
        assertTrue(Await.until(() -> !FenrofenUser.getInstance().isLogin()));
        assertFalse(MqttMangerUtils.getInstance().isConnected(1));
        assertTrue("the camera is still connected", Await.until(() -> !camera.isConnected()));
    }

    @Test
    public void alarmsReachTheAppServerOnConnectAndOnEachNewAlarm() throws Exception {
        String today = day(0);
        host.babyWithCamera(PHONE, "Mia", SN);
        // waiting at the cloud: 21 alarms of today (two pages), one of six days ago (the last day synced), one older
        for (int i = 1; i <= 21; i++) alarm(today + String.format("0000%02d", i), jpeg(i));
        long sixDaysAgo = alarm(day(6) + "120000", jpeg(22));
        long sevenDaysAgo = alarm(day(7) + "120000", jpeg(23));
        host.signIn(PHONE);
        // At least 22 events means the 21 of today plus the one of six days ago; the seven-day-old
        // alarm is never synced.
        assertTrue(Await.until(() -> host.app.events.size() >= 22 && syncDone()));
        for (JsonObject alarm : host.cloud.alarms.get(SN)) {
            // The alarm from seven days ago lies outside the synced days, so it has no event to
            // check.
            if (alarm.get("msgID").getAsLong() == sevenDaysAgo) continue;
            JsonObject event = event(alarm.get("msgID").getAsLong());
            assertEquals(alarm.get("eventTime").getAsString().substring(0, 8), event.get("Day").getAsString());
            // Each uploaded image must equal the cloud's file named "alarm", then the msgID, then
            // ".jpg".
            assertArrayEquals(host.cloud.files.get("alarm" + event.get("MsgID").getAsString() + ".jpg"), file(event, "Image"));
        }
        assertEquals(day(6), event(sixDaysAgo).get("Day").getAsString());
        // Upload count after the first sync, so the later checks can count only new uploads.
        int uploads = host.app.files.size();

        // a video alarm now (its push, 189, starts a sync of today), and one of yesterday whose push was lost
        BiConsumer<String, String> broker = host.cloud.publisher;
        // A no-op publisher drops the push of yesterday's alarm; the real broker is put back right
        // after.
        host.cloud.publisher = (topic, json) -> { };
        alarm(day(1) + "120000", jpeg(24));
        host.cloud.publisher = broker;
        byte[] one = "ts segment 1".getBytes(StandardCharsets.UTF_8), two = "ts segment 2".getBytes(StandardCharsets.UTF_8);
        long video = host.cloud.addAlarm(SN, 2, jpeg(25), one, two);
        assertTrue(Await.until(() -> find(video) != null && syncDone()));
        assertEquals(today, event(video).get("Day").getAsString());
        // The uploaded video is the two segments joined in their order.
        assertArrayEquals("ts segment 1ts segment 2".getBytes(StandardCharsets.UTF_8), file(event(video), "Video"));
        // Waits about one second for any late or repeated upload; the result of the wait is
        // ignored.
        long end = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > end);
        // nothing uploaded twice, nothing of yesterday
        assertEquals(23, host.app.events.size());
        // The file count grows by exactly one from the video alarm's sync.
        assertEquals(uploads + 1, host.app.files.size());
    }

    @Test
    public void connectPushesTheDetectionSettingsToTheCamera() {
        connected();
        // The camera's IoT properties as host.cloud holds them.
        JsonObject iot = host.cloud.cameras.get(SN).getAsJsonObject("iot");
        String[] on = {FenrofenUser.IOT_MOTION, FenrofenUser.IOT_PIR, FenrofenUser.IOT_SOUND, FenrofenUser.IOT_CRY, FenrofenUser.IOT_HUMAN};
        // Connecting sets the light color to "[255,0,0]" and turns on each of the five detection
        // switches.
        assertTrue(Await.until(() -> "[255,0,0]".equals(iot.get(FenrofenUser.IOT_RGB_LIGHT_COLOR).getAsString())
                && Arrays.stream(on).allMatch(key -> iot.get(key).getAsInt() == 1)));
        // The light mode is set to 0.
        assertEquals(0, iot.get(FenrofenUser.IOT_RGB_LIGHT_MODE).getAsInt());
    }

    @Test
    public void networkChangeReconnectsTheIotLink() {
        host.signIn(PHONE);
        // Reconnect count so far, read from the IoT shadow.
        int before = ShadowFenrofenIot.reconnects();
        // the first broadcast is the one a receiver gets on registration: skipped
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers each broadcast before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two broadcasts, the first skipped, give exactly one reconnect.
        assertEquals(before + 1, ShadowFenrofenIot.reconnects());
    }

    // ---- helpers

    private static String day(int daysAgo) {
        // BASIC_ISO_DATE gives yyyyMMdd; daysAgo 0 is today.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** An image alarm at the host.cloud, at the given event time (yyyyMMddHHmmss); returns its msgID. */
    private long alarm(String eventTime, byte[] jpeg) {
        // addAlarm stamps its own time; the code takes the last alarm in the serial's list as the
        // one just added and overwrites its eventTime.
        long msgID = host.cloud.addAlarm(SN, 1, jpeg);
        List<JsonObject> alarms = host.cloud.alarms.get(SN);
        alarms.get(alarms.size() - 1).addProperty("eventTime", eventTime);
        return msgID;
    }

    private static byte[] jpeg(int shade) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Sets the first pixel to shade times 0x0a0b0c, so each shade encodes different pixels;
        // shade 2 gives 0x141618.
        image.setRGB(0, 0, shade * 0x0a0b0c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private JsonObject find(long msgID) {
        // the server adds events under its own lock while the app syncs
        synchronized (host.app) {
            // MsgID is compared as text with the decimal form of msgID; the first match or null is
            // returned.
            return host.app.events.values().stream().filter(e -> e.get("MsgID").getAsString().equals(String.valueOf(msgID))).findFirst().orElse(null);
        }
    }

    private JsonObject event(long msgID) {
        JsonObject event = find(msgID);
        // Fails with the msgID when the alarm has no event at the app server.
        assertTrue("no event of alarm " + msgID, event != null);
        return event;
    }

    private byte[] file(JsonObject event, String field) {
        String url = event.get(field).getAsString();
        // The file key is the URL's last path segment: "a/b/c.jpg" gives "c.jpg".
        return host.app.files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private static boolean syncDone() {
        // Sync counts as done while the private syncing field is false.
        return !(boolean) ReflectionHelpers.getField(MessageSyncHandler.getInstance(), "syncing");
    }
}
