/*
 * Robolectric tests that drive the Baby tab's live card and the full-screen player against the
 * stubbed cloud in AppHost, which holds one camera under SN for the baby Mia. Each test can change
 * that camera's JSON, then signs in, taps views and polls with Await.until until the card's state
 * or the cloud's JSON shows the change. Reads of cloud JSON are wrapped in
 * synchronized(host.cloud), and a test can also hold that lock so that the cloud gives no answers.
 * Reflection reaches the controller's private CameraPlayer to fire its callbacks and read its
 * status bits.
 */
package com.belreza.app.daoaifamily.fragment;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.dialogText;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.MainFullscreenPlayActivity;
import com.belreza.app.daoaifamily.activity.MusicListActivity;
import com.belreza.app.daoaifamily.adapter.holder.MusicListHolder;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.widget.RoundMenuView;
import com.belreza.app.daoaifamily.widget.TabMenu;
import com.belreza.stubs.AppServer;
import com.belreza.stubs.device.ShadowCameraPlayer;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The Baby tab's live card and the full-screen player, on a camera "in the field" that the account's baby has. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    /**
     * Serial of the camera under test, used as the key into host.cloud.cameras.
     */
    private static final String SN = "BM1-7001";
    /**
     * Granted as one set before a snapshot or a recording, so that the album writes and media
     * store inserts can go ahead.
     */
    private static final String[] STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Set by signIn; tests that use it must sign in first.
     */
    private MainActivity main;
    private MainBabyFragment card;

    @Before
    public void start() throws Exception {
        // Runs before each test, so a test may still edit the camera's JSON, for example setting
        // online to false, before it calls signIn.
        host.babyWithCamera(PHONE, "Mia", SN);
    }

    /**
     * Formats a string resource with arguments, so that assertions compare against the exact text
     * the app shows, for example label_device_temperature with 24.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Signs in; the Baby tab connects to the camera by itself. */
    private void signIn(boolean previewing) {
        main = host.signIn(PHONE);
        card = main.getBabyFragment();
        // Callers pass false when the camera starts offline, because waiting for a preview that
        // never starts would fail the test.
        if (previewing) assertTrue(Await.until(() -> card.isPreviewing));
    }

    private JsonObject iot() {
        // Does not lock the cloud itself; callers that read or write the iot values hold
        // host.cloud around the call.
        return host.cloud.cameras.get(SN).getAsJsonObject("iot");
    }

    private boolean iotIs(String key, int value) {
        synchronized (host.cloud) {
            // Throws if the key is absent, because get returns null; the compared value is read as
            // an int.
            return iot().get(key).getAsInt() == value;
        }
    }

    private static CameraPlayer player() {
        // Reads the controller's private cameraPlayer field; after a disconnect the controller may
        // be rebuilt, so callers fetch the player again rather than keep it.
        return ReflectionHelpers.getField(FenrofenUser.getInstance().getController(), "cameraPlayer");
    }

    private static File album() {
        // The app's album folder under the public Pictures directory; it does not exist until the
        // first snapshot creates it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BelreZaFamily");
    }

    private static File[] albumFiles(String suffix) {
        File[] files = album().listFiles((dir, name) -> name.endsWith(suffix));
        // listFiles returns null while the folder is missing; returning an empty array keeps the
        // length checks valid before anything is saved.
        return files == null ? new File[0] : files;
    }

    /** A JPEG that the camera wrote into the album and that the media store lists. */
    private static void assertSnapshotInGallery() throws Exception {
        // Waits until there is exactly one JPEG and the media store also has a row for it, then
        // checks that the image is 640 pixels wide.
        assertTrue(Await.until(() -> albumFiles(".jpg").length == 1 && inGallery(albumFiles(".jpg")[0])));
        assertEquals(640, ImageIO.read(albumFiles(".jpg")[0]).getWidth());
    }

    private static boolean inGallery(File file) {
        // Looks up the image by its file path in the _data column; exactly one row means that the
        // insert recorded that path.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data = ?", new String[]{file.getAbsolutePath()}, null)) {
            return rows.getCount() == 1;
        }
    }

    private boolean playing(String musicID) {
        synchronized (host.cloud) {
            // Scans the camera's music array for the ID; an unknown ID ends in an AssertionError
            // instead of a false result.
            for (JsonElement m : host.cloud.cameras.get(SN).getAsJsonArray("music")) {
                JsonObject music = m.getAsJsonObject();
                if (musicID.equals(AppServer.str(music, "musicID"))) return music.get("isPlaying").getAsBoolean();
            }
        }
        throw new AssertionError("no music " + musicID);
    }

    @Test
    public void cardConnectsAndPreviewsAndReconnectsOnceTheCameraIsBack() {
        // The camera is offline at sign-in, so no preview starts and the card shows its
        // refresh-connect text instead.
        host.cloud.cameras.get(SN).addProperty("online", false);
        signIn(false);
        assertTrue(Await.until(() -> card.tvClickRefreshConnect.getVisibility() == View.VISIBLE));
        // a switch of the card while not connected: it turns back and the card asks to reconnect
        tap(card.cbLed);
        assertFalse(card.cbLed.isChecked());
        assertEquals(text(R.string.tips_disconnected_device), dialogText(R.id.tv_label));
        tap(dialog().findViewById(R.id.tv_left));

        // Back online; only the tap on the refresh text makes the card connect again.
        host.cloud.cameras.get(SN).addProperty("online", true);
        tap(card.tvClickRefreshConnect);
        assertTrue(Await.until(() -> card.isPreviewing));
        assertEquals(View.GONE, card.tvPreviewTips.getVisibility());
        assertEquals(View.GONE, card.blackVideoLayout.getVisibility());
        assertTrue(FenrofenUser.getInstance().getController().isPreviewing());

        // the camera narrows its picture: the frames fit the card's buffers and are drawn at their new size
        ReflectionHelpers.callInstanceMethod(player(), "reinited", ClassParameter.from(int.class, 480), ClassParameter.from(int.class, 360));
        PPSGLSurfaceView view = ReflectionHelpers.getField(player(), "ppsglSurfaceView");
        assertEquals(480, view.renderer.videoWidth);
    }

    @Test
    public void pauseSoundAndLightsOfTheCard() {
        signIn(true);
        // cbPlay toggles the preview: the first tap stops it and shows the stop tip, and the
        // second tap resumes it.
        tap(card.cbPlay);
        assertTrue(Await.until(() -> !card.isPreviewing));
        assertEquals(text(R.string.label_device_stop_preview), card.tvPreviewTips.getText().toString());
        assertFalse(FenrofenUser.getInstance().getController().isPreviewing());
        tap(card.cbPlay);
        assertTrue(Await.until(() -> card.isPreviewing && FenrofenUser.getInstance().getController().isPreviewing()));

        // Tapping sound flips the stored preference and the player's PlayMuted bit together; for
        // example, a box that was checked gives a preference of false with the mute bit set.
        boolean sound = card.cbSound.isChecked();
        tap(card.cbSound);
        assertEquals(!sound, PreferencesHelper.getInstance().getConfigPreferences().getDeviceSound());
        int status = ReflectionHelpers.getField(player(), "mstatus");
        assertEquals(sound, (status & CameraPlayer.PlayMuted) != 0);

        // a refresh answer that left the cloud before the tap (light off) only shows it: it sends nothing
        DeviceParams before = Await.<DeviceParams>call(cb -> CameraDeviceHandler.getInstance().getDeviceParams(cb)).data;
        assertEquals(0, before.getLedEnable());
        tap(card.cbLed);
        assertTrue(Await.until(() -> iotIs(FenrofenUser.IOT_LED, 1)));
        // Replaying the stale answer unchecks the box for a moment; the box then becomes checked
        // again, while the cloud keeps 1.
        card.mDeviceParamsRefreshListener.refresh(before);
        assertFalse(card.cbLed.isChecked());
        assertTrue(Await.until(() -> card.cbLed.isChecked()));
        assertTrue(iotIs(FenrofenUser.IOT_LED, 1));
        tap(card.cbRgbLed);
        assertTrue(Await.until(() -> iotIs(FenrofenUser.IOT_RGB_LIGHT, 1)));
    }

    @Test
    public void talkAsksForTheMicrophone() {
        signIn(true);
        tap(card.cbSpeak);
        // the app explains why it needs the microphone; the person declines
        tap(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        // Asserts that the refusal toast was shown; the player never enters talk mode.
        toast(R.string.error_main_speak_not_permission_error);
        ShadowCameraPlayer camera = Shadow.extract(player());
        assertFalse(camera.talking);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        if (card.cbSpeak.isChecked()) tap(card.cbSpeak); // the refusal left the switch on
        tap(card.cbSpeak);
        // With RECORD_AUDIO granted, the tap starts talking with no prompt and shows the success
        // toast.
        assertTrue(Await.until(() -> card.isSpeaking));
        toast(R.string.success_start_speak_success);
        assertTrue(camera.talking);
    }

    @Test
    public void snapshotAndRecordingGoToTheAlbum() throws Exception {
        signIn(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertFalse(album().exists()); // the first snapshot creates the album (no _data in its insert)
        tap(card.ivSnapShot);
        assertSnapshotInGallery();

        // Stopping within five seconds of the start is refused with a toast, and the box and the
        // recording both stay on.
        tap(card.cbVideoRecord);
        assertTrue(Await.until(() -> card.isRecording));
        tap(card.cbVideoRecord);
        toast(R.string.tips_record_time_too_short);
        assertTrue(card.cbVideoRecord.isChecked() && card.isRecording);
        // Polls the card's recordStartTime until more than 5000 ms have passed, so that the next
        // stop is accepted.
        assertTrue(Await.until(() -> System.currentTimeMillis() - card.recordStartTime > 5000));
        tap(card.cbVideoRecord);
        assertTrue(Await.until(() -> !card.isRecording && albumFiles(".mp4").length == 1 && albumFiles(".mp4")[0].length() > 0));
        ByteBuffer mp4 = ByteBuffer.wrap(Files.readAllBytes(albumFiles(".mp4")[0].toPath()));
        // The file must carry the ftyp type at byte offset 4, where an MP4 file's first box type
        // sits.
        assertEquals("ftyp", new String(mp4.array(), 4, 4));
        // Reads a big-endian 32-bit int at byte 56, which the test's message reports as recorded
        // milliseconds, and requires at least 5000.
        assertTrue("recorded ms: " + mp4.getInt(56), mp4.getInt(56) >= 5000);
    }

    @Test
    public void cardShowsTheCamerasTemperatureHumidityAndWifi() {
        signIn(true);
        // The stub's starting value gives 24 in the temperature text once the card has its first
        // answer.
        assertTrue(Await.until(() -> card.tvTemperature.getText().toString().equals(text(R.string.label_device_temperature, 24))));
        synchronized (host.cloud) {
            // Writes three iot values and turns the LED on; after the wait the card must show 31,
            // 62, poor wifi and a checked light.
            iot().addProperty("105", 31);
            iot().addProperty("106", 62);
            iot().addProperty("107", 45);
            iot().addProperty(FenrofenUser.IOT_LED, 1);
        }
        // Moves the main looper's clock forward five seconds so that delayed work posted there
        // runs and asks the cloud again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Await.until(() -> card.tvHumidity.getText().toString().equals(text(R.string.label_device_humidity, 62))));
        assertEquals(text(R.string.label_device_temperature, 31), card.tvTemperature.getText().toString());
        assertEquals(text(R.string.label_device_wifi_poor), card.tvWifiStrength.getText().toString());
        assertTrue(card.cbLed.isChecked());
        // no answer about the camera (it left the account): no values
        synchronized (host.cloud) {
            host.cloud.cameras.get(SN).addProperty("owner", "");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With no values, the card falls back to the dash placeholders for temperature and
        // humidity.
        assertTrue(Await.until(() -> card.tvTemperature.getText().toString().equals("--℃")));
        assertEquals("--%", card.tvHumidity.getText().toString());
    }

    @Test
    public void lullabyOnTheCardAndInTheMusicList() {
        String twinkle = host.cloud.addMusic(SN, "Twinkle.mp3"), brahms = host.cloud.addMusic(SN, "Brahms.mp3");
        // Marks the first track as playing before sign-in, so the card must show it checked with
        // its name.
        host.cloud.cameras.get(SN).getAsJsonArray("music").get(0).getAsJsonObject().addProperty("isPlaying", true);
        signIn(true);
        assertTrue(Await.until(() -> card.cbPlayMusic.isChecked() && "Twinkle.mp3".equals(card.tvMusicName.getText().toString())));
        // Each tap flips the track's isPlaying flag in the cloud, first off and then back on.
        tap(card.cbPlayMusic);
        assertTrue(Await.until(() -> !playing(twinkle)));
        tap(card.cbPlayMusic);
        assertTrue(Await.until(() -> playing(twinkle)));

        tap(card.layoutMusicList);
        // next returns the activity started from main, here the music list.
        MusicListActivity list = (MusicListActivity) next(main);
        // Waits for both tracks and for the volume bar to load the stub's starting volume of 50.
        assertTrue(Await.until(() -> list.musicListAdapter.getItemCount() == 2 && list.volumeSeekBar.getProgress() == 50));
        list.volumeSeekBar.setProgress(70);
        assertTrue(Await.until(() -> iotIs(FenrofenUser.IOT_MUSIC_VOLUME, 70)));
        // A one-slot array, because the lambda can only assign into an effectively final variable.
        RecyclerView.ViewHolder[] second = {null};
        assertTrue(Await.until(() -> (second[0] = list.recyclerView.findViewHolderForAdapterPosition(1)) != null));
        MusicListHolder holder = (MusicListHolder) second[0];
        assertEquals("Brahms.mp3", holder.nameView.getText().toString());
        tap(holder.playBox);
        // Starting the second track must also clear the first one's isPlaying flag.
        assertTrue(Await.until(() -> playing(brahms) && !playing(twinkle)));
    }

    @Test
    public void pickingABabyWhoseCameraIsGoneWhileTheMusicStatusIsOnItsWay() throws Exception {
        host.cloud.addMusic(SN, "Twinkle.mp3");
        host.babyWithCamera(PHONE, "Leo", "BM1-7002");
        host.cloud.cameras.get("BM1-7002").addProperty("owner", ""); // Leo's camera was reset: no longer the account's
        // Makes Mia the default baby, so that sign-in opens on her camera and not on Leo's.
        host.app.babies.values().forEach(b -> b.addProperty("IsDefault", AppServer.str(b, "Name").equals("Mia")));
        signIn(true);
        TabMenu tabs = main.findViewById(R.id.main_tab_menu);
        // Leaving for another tab and returning to tab 1 makes the card query the SD card again.
        tap(tabs.tabLayout5);
        synchronized (host.cloud) { // the cloud answers nothing while this is held
            tap(tabs.tabLayout1); // back on the Baby tab, the card asks the camera's SD card again
            assertTrue(Await.until(() -> card.isPreviewing));
        }
        // Sleeps outside the lock so that the SD card query can be answered before the looper runs
        // its result.
        Thread.sleep(300); // the SD card question is answered
        synchronized (host.cloud) {
            shadowOf(Looper.getMainLooper()).idle(); // its answer: the card asks for the music status
            tap(card.headerView.getHeaderIvLeft());
            RecyclerView babies = card.babyListPopup.recyclerView;
            assertTrue(Await.until(() -> babies.getChildCount() == 2));
            // Rows are matched by name, since the popup's order of the two babies is not fixed.
            for (int i = 0; i < 2; i++) {
                View item = babies.getChildAt(i);
                if (((TextView) item.findViewById(R.id.tv_baby_name)).getText().toString().equals("Leo")) tap(item);
            }
            // The camera info must be cleared while the lock still holds back the music status
            // answer.
            assertTrue(Await.until(() -> FenrofenUser.getInstance().getCameraInfo() == null));
        }
        // Once the lock is released and the late answer arrives, the card shows Leo with the
        // prompt to add a camera.
        assertTrue(Await.until(() -> card.tvClickRequestAdd.getVisibility() == View.VISIBLE));
        assertEquals("Leo", card.tvNickname.getText().toString());
    }

    @Test
    public void fullScreenTurnsTheCameraAndTakesASnapshot() throws Exception {
        signIn(true);
        tap(card.ivFullScreen);
        MainFullscreenPlayActivity full = (MainFullscreenPlayActivity) next(main);
        assertTrue(Await.until(() -> full.previewTipsText.getVisibility() == View.GONE));
        RoundMenuView pad = full.roundMenuView;
        assertTrue(pad.getWidth() > 0);
        // Taps at 40% of the pad's size from its center; screen y grows downward, so 270 degrees
        // gives (w/2, h/2 - 0.4h), which is up, and 180 gives (w/2 - 0.4w, h/2), which is left.
        for (int degrees : new int[]{270, 270, 180}) { // up, up, left
            float x = pad.getWidth() / 2f + (float) Math.cos(Math.toRadians(degrees)) * pad.getWidth() * 0.4f;
            float y = pad.getHeight() / 2f + (float) Math.sin(Math.toRadians(degrees)) * pad.getHeight() * 0.4f;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Two ups and one left must leave the camera at tilt 2 and pan -1 in the cloud.
        assertTrue(Await.until(() -> {
            synchronized (host.cloud) {
                return host.cloud.cameras.get(SN).get("tilt").getAsInt() == 2 && host.cloud.cameras.get(SN).get("pan").getAsInt() == -1;
            }
        }));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // No album yet, so the full-screen snapshot must also create the folder.
        assertFalse(album().exists());
        tap(full.snapshotButton);
        assertSnapshotInGallery();
        // talk, with the microphone already allowed: the camera hears the phone until the box is unticked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowCameraPlayer camera = Shadow.extract(player());
        tap(full.speakCheckBox);
        assertTrue(Await.until(() -> full.speaking && camera.talking));
        tap(full.speakCheckBox);
        assertTrue(Await.until(() -> !camera.talking));
        // the connection drops: ticking talk asks to reconnect, and the talk does not start by itself after the reconnect
        ReflectionHelpers.callInstanceMethod(player(), "deviceP2pDisconnectedCallback");
        assertTrue(Await.until(() -> !player().IsLogined()));
        tap(full.speakCheckBox);
        assertFalse(full.speakCheckBox.isChecked());
        assertEquals(text(R.string.tips_disconnected_device), dialogText(R.id.tv_label));
        // The right button reconnects, whereas the first test's left button dismissed the dialog.
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(Await.until(() -> FenrofenUser.getInstance().getController() != null && player().IsPreviewing()
                && full.previewTipsText.getVisibility() == View.GONE));
        // Extracts the shadow again, since the player after the reconnect can be a different
        // instance from the one whose shadow is held above.
        assertFalse(((ShadowCameraPlayer) Shadow.extract(player())).talking);
        // recording: back is blocked until it stops
        tap(full.videoRecordCheckBox);
        assertTrue(Await.until(() -> full.recording));
        // Back is refused while recording: a toast is shown and the activity keeps running.
        tap(full.backButton);
        toast(R.string.tips_please_stop_record_video_first);
        assertFalse(full.isFinishing());
    }
}
