/*
 * Drives the settings screen of a baby with a camera from end to end. Each test first seeds the
 * fake cloud's camera record or the app server's per-device settings. It then signs in, waits for
 * the Baby tab to connect the camera, opens settings from the gear, taps or touches widgets, and
 * polls the fakes until the expected change lands. Camera state lives in the cloud's iot object,
 * and hazard and fence settings live in the app server's settings map. The helpers look both up
 * again on every check, so a poll sees what the app wrote after the tap.
 */
package com.belreza.app.daoaifamily.activity;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.dialogText;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static com.fenrofen.sdk.FenrofenUser.IOT_HUMAN_TRACK;
import static com.fenrofen.sdk.FenrofenUser.IOT_MUSIC_VOLUME;
import static com.fenrofen.sdk.FenrofenUser.IOT_SD_CAPACITY;
import static com.fenrofen.sdk.FenrofenUser.IOT_SD_REMAINING;
import static com.fenrofen.sdk.FenrofenUser.IOT_SD_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.stubs.AppServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device settings screen of a baby whose camera is connected, and its hazard and fence screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * Serial of the one camera every test binds; it keys the cloud's camera record.
     */
    private static final String SN = "BM1-0017";
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set before each test; it keys the app server's settings and the connection check.
     */
    private String deviceId;
    /**
     * Assigned by settings() and by the offline test, which signs in without waiting for a
     * connection.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each one starts with the baby Mia already bound to the
        // camera. Tests that need other camera state change it before calling settings().
        deviceId = host.babyWithCamera(PHONE, "Mia", SN);
    }

    /**
     * Looks the iot object up on each call, so a poll inside Await.until sees what the app writes
     * after the first read.
     */
    private JsonObject iot() {
        return host.cloud.cameras.get(SN).getAsJsonObject("iot");
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in, lets the Baby tab connect its camera, and opens the settings from its gear. */
    private DeviceDetailInfoActivity settings() {
        main = host.signIn(PHONE);
        // Waits until the handler reports the camera connected before tapping the gear; the
        // offline test covers a camera that does not connect.
        assertTrue(Await.until(() -> CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)));
        tap(main.findViewById(R.id.iv_device_setting));
        // The cast fails the test if the gear started anything other than the settings screen.
        return (DeviceDetailInfoActivity) next(main);
    }

    /** Taps a row that asks first, checks the question and confirms it. */
    private static void confirm(View row, int question) {
        tap(row);
        // Compares the dialog's label with the string resource before confirming, so a row that
        // skips its question fails here.
        assertEquals(text(question), dialogText(R.id.tv_label));
        tap(dialog().findViewById(R.id.tv_right));
    }

    /**
     * Sends one tap at (x, y) in the view's own coordinates: a DOWN then an UP with the same time
     * stamps, so no drag or long press is seen.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // Returns the event to the pool that obtain() took it from.
            event.recycle();
        }
    }

    /**
     * Reads one named section, such as FenceSetting or MonitoringSetting, as the app server holds
     * it now.
     */
    private JsonObject setting(String name) {
        return host.app.settings.get(deviceId).getAsJsonObject(name);
    }

    @Test
    public void humanTrackingAndMusicVolumeAreSetOnTheCamera() {
        iot().addProperty(IOT_HUMAN_TRACK, 1);
        iot().addProperty(IOT_MUSIC_VOLUME, 70);
        DeviceDetailInfoActivity s = settings();
        // Both values come from the seeded iot, so the screen has loaded the camera's state before
        // any tap.
        assertTrue(Await.until(() -> s.humanTrackSwitch.isChecked() && s.musicVolumeBar.getProgress() == 70));

        tap(s.humanTrackSwitch);
        assertTrue(Await.until(() -> iot().get(IOT_HUMAN_TRACK).getAsInt() == 0));
        View bar = s.musicVolumeBar;
        // Touches 30% of the way along the track past the left padding: x = paddingLeft + 0.3 ×
        // (width − paddingLeft − paddingRight), at half the height. The next line expects volume
        // 30.
        touch(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.3f, bar.getHeight() / 2f);
        assertTrue(Await.until(() -> iot().get(IOT_MUSIC_VOLUME).getAsInt() == 30));
        // The switch stays off after the volume change, so sending one property does not reset the
        // other.
        assertFalse(s.humanTrackSwitch.isChecked());
    }

    @Test
    public void sdFormatNeedsACardThenWipesIt() {
        // Status 0 is the no-card case; the question is still asked before the card is checked.
        iot().addProperty(IOT_SD_STATUS, 0);
        DeviceDetailInfoActivity s = settings();
        View row = s.findViewById(R.id.layout_sdcard_format);
        confirm(row, R.string.tips_ask_affirm_format_sdcard);
        toast(R.string.error_device_sdcard_empty);

        // A card is now reported, and the same row is confirmed again without reopening the
        // screen.
        iot().addProperty(IOT_SD_STATUS, 1);
        confirm(row, R.string.tips_ask_affirm_format_sdcard);
        toast(R.string.success);
        // The stuck-tips dialog must be hidden once the format ends. getShownDialogs proves it was
        // shown at some point, even though it is already closed.
        assertTrue(Await.until(() -> !s.stuckTipsDialog.isShowing()));
        assertTrue(ShadowDialog.getShownDialogs().contains(s.stuckTipsDialog));
        // the format is done by the camera's next read: all of the card is free again
        assertTrue(Await.until(() -> iot().get(IOT_SD_REMAINING).equals(iot().get(IOT_SD_CAPACITY))));
    }

    @Test
    public void rebootIsAskedThenSent() {
        DeviceDetailInfoActivity s = settings();
        confirm(s.findViewById(R.id.layout_device_reboot), R.string.tips_ask_affirm_reboot_device);
        toast(R.string.success);
        // Exactly one reboot reached the camera from a single confirm.
        assertEquals(1, host.cloud.cameras.get(SN).get("reboots").getAsInt());
    }

    @Test
    public void firmwareUpToDateThenUpgradesToThePublishedOne() {
        DeviceDetailInfoActivity s = settings();
        View row = s.findViewById(R.id.layout_update_firmware);
        // With no firmware published, the tap only toasts that the version is current, and the
        // camera keeps 1.0.0.
        tap(row);
        toast(R.string.tips_is_new_version);
        assertEquals("1.0.0", iot().get("108").getAsString());

        // Publishes for the model name that this camera's serial starts with, so the next tap
        // finds an upgrade.
        host.cloud.publishFirmware("BM1", "1.1.0", "Quieter night vision");
        tap(row);
        assertTrue(Await.until(() -> "1.1.0".equals(iot().get("108").getAsString())));
        // the update task polls the camera's version until it is the new one (its first look is after 5 s)
        toast(R.string.success_device_update_success);
        // The progress dialog is closed once success is reported.
        assertFalse(s.stuckTipsDialog.isShowing());
    }

    @Test
    public void deleteUnbindsTheCameraFromTheBaby() {
        DeviceDetailInfoActivity s = settings();
        confirm(s.findViewById(R.id.layout_device_delete), R.string.tips_ask_affirm_delete_device);
        // Deleting closes the settings screen.
        assertTrue(Await.until(s::isFinishing));
        // Finds the baby by name on the app server and checks that its device link is empty; get()
        // fails the test if the baby was removed instead.
        JsonObject baby = host.app.babies.values().stream().filter(b -> "Mia".equals(AppServer.str(b, "Name"))).findFirst().get();
        assertEquals("", AppServer.str(baby, "DeviceId"));
    }

    @Test
    public void hazardMonitoringSwitchesAreSaved() {
        // Monitoring starts on with no scenes, so after the cot tap the crib is the only scene.
        host.app.settings.put(deviceId, JsonParser.parseString("{FenceSetting:{PixelHeight:0,PixelWidth:0,IsEnabled:0,Vertices:[]},"
                + "MonitoringSetting:{IsEnabled:1,MonitoringScene:[]}}").getAsJsonObject());
        DeviceDetailInfoActivity s = settings();
        tap(s.findViewById(R.id.layout_hazard_monitoring));
        HazardMonitoringActivity hazard = (HazardMonitoringActivity) next(s);
        assertTrue(Await.until(hazard.monitoringSwitch::isChecked));

        tap(hazard.babyCotSwitch);
        assertTrue(Await.until(() -> setting("MonitoringSetting").getAsJsonArray("MonitoringScene").toString()
                .equals("[{\"Name\":\"crib\",\"IsEnabled\":1}]")));
        tap(hazard.monitoringSwitch);
        // Turning the main switch off is saved as IsEnabled 0.
        assertTrue(Await.until(() -> setting("MonitoringSetting").get("IsEnabled").getAsInt() == 0));
    }

    @Test
    public void virtualFenceNeedsThreePointsAndIsSavedInCameraPixels() {
        // The camera frame is 1280×720, and the fence starts disabled with no vertices.
        host.app.settings.put(deviceId, JsonParser.parseString("{FenceSetting:{PixelHeight:720,PixelWidth:1280,IsEnabled:0,Vertices:[]},"
                + "MonitoringSetting:{IsEnabled:0,MonitoringScene:[]}}").getAsJsonObject());
        DeviceDetailInfoActivity s = settings();
        tap(s.findViewById(R.id.layout_virtual_fence));
        VirtualFenceActivity fence = (VirtualFenceActivity) next(s);
        // Waits for the fence screen to load the frame size before drawing, because the saved
        // points are expressed in it.
        assertTrue(Await.until(() -> fence.pixelWidth == 1280));
        View draw = fence.findViewById(R.id.fdv_draw);
        int w = draw.getWidth(), h = draw.getHeight();
        // Two points, at (w/4, h/4) and (3w/4, h/4), are one short of a polygon.
        touch(draw, w / 4f, h / 4f);
        touch(draw, w * 3 / 4f, h / 4f);
        tap(fence.findViewById(R.id.tv_save));
        toast(R.string.error_params_error);
        // A rejected save leaves the server's vertices untouched.
        assertEquals(0, setting("FenceSetting").getAsJsonArray("Vertices").size());

        touch(draw, w / 2f, h * 3 / 4f);
        tap(fence.findViewById(R.id.tv_save));
        toast(R.string.success_update_success);
        JsonObject saved = setting("FenceSetting");
        assertEquals(1, saved.get("IsEnabled").getAsInt());
        // Points are stored in camera pixels, in the order drawn: (w/4, h/4) becomes (1280/4,
        // 720/4) = (320, 180), (3w/4, h/4) becomes (960, 180), and (w/2, 3h/4) becomes (640, 540).
        assertEquals("[{\"X\":320,\"Y\":180},{\"X\":960,\"Y\":180},{\"X\":640,\"Y\":540}]",
                saved.getAsJsonArray("Vertices").toString());
    }

    @Test
    public void offlineCameraAsksToReconnectThenConnects() {
        // The camera is offline at sign-in, so the Baby tab shows its refresh-connect prompt
        // instead of connecting.
        host.cloud.cameras.get(SN).addProperty("online", false);
        iot().addProperty(IOT_HUMAN_TRACK, 1);
        main = host.signIn(PHONE);
        assertTrue(Await.until(() -> main.findViewById(R.id.tv_click_refresh_connect).getVisibility() == View.VISIBLE));
        tap(main.findViewById(R.id.iv_device_setting));
        // Unlike settings(), this opens the screen without a connection.
        DeviceDetailInfoActivity s = (DeviceDetailInfoActivity) next(main);

        // On a disconnected camera, the reboot row asks to reconnect instead of asking to reboot.
        tap(s.findViewById(R.id.layout_device_reboot));
        assertEquals(text(R.string.tips_disconnected_device), dialogText(R.id.tv_label));
        assertEquals(text(R.string.btn_retry_connect), dialogText(R.id.tv_right));
        // The camera comes back before retry is tapped, so the reconnect succeeds.
        host.cloud.cameras.get(SN).addProperty("online", true);
        tap(dialog().findViewById(R.id.tv_right));
        toast(R.string.success_connect_success);
        assertTrue(CameraDeviceHandler.getInstance().isDeviceConnect(deviceId));
        assertTrue(Await.until(s.humanTrackSwitch::isChecked));
        // The confirming tap only reconnected; no reboot was sent.
        assertEquals(0, host.cloud.cameras.get(SN).get("reboots").getAsInt());
    }
}
