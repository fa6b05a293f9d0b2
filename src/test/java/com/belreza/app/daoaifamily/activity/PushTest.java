/*
 * Robolectric tests that open PushActivity with each phone maker's notification extras, then check
 * the screens started and the cloud state that AppHost holds. Helpers build the tap's intent per
 * maker: two makers carry the whole message in one extra, and the rest carry one extra per field.
 * Other helpers sign in on a given maker and answer the doorbell's camera and microphone prompt.
 * The tests cover the push registration sent at login, where a tapped push leads, the doorbell
 * call's states, an alert found among a day's alarms, and a video alert saved as one mp4 after a
 * login.
 */
package com.belreza.app.daoaifamily.activity;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.splash;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.fenrofen.sdk.FenrofenUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Push: the registration at each login, a tapped push, the doorbell call and the pushed alert. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String SN = "BM1-0101";
    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() throws Exception {
        // The invoker is static on LoginActivity, so clearing it keeps one test's value from
        // reaching the next.
        LoginActivity.setInvoker(null);
    }

    @Test
    public void eachMakersPushServiceAndTheLanguageReachTheCloud() {
        // Xiaomi registers at the first login; the next start tells the cloud: by the account's alias, no token
        signInOn("Xiaomi", "13800000003");
        // Dropping MQTT and starting again from the splash acts as a new app start; with the
        // session saved, the splash goes straight to MainActivity.
        FenrofenUser.getInstance().disConnectMqttService();
        assertEquals(MainActivity.class, next(splash()).getClass());
        // Each maker has its own pushType in the account record, 3, 4 and 7 in the order tested;
        // the first and third makers send an empty token.
        assertPush("13800000003", 3, "", "en");
        // The alias the app saved in the maker's own preferences must equal the one the account
        // record keeps.
        assertEquals(alias("13800000003"), prefs("mipush", "alias"));

        signInOn("OPPO", "13800000004");
        // This maker's token is the register id the app saved in its own preferences file.
        assertPush("13800000004", 4, prefs("heytap_push", "register_id"), "en");

        // The saved language is read at the next login, so this account reports zh while the
        // earlier ones reported en.
        PreferencesHelper.getInstance().getConfigPreferences().saveLanguage("zh");
        signInOn("vivo", "13800000007");
        assertPush("13800000007", 7, "", "zh");
        assertEquals(alias("13800000007"), prefs("vivo_push", "alias"));
    }

    @Test
    public void aTappedPushOpensTheScreenOfItsTypeOrJustCloses() throws Exception {
        host.signIn(PHONE);
        // msgType "20" opens the doorbell call, an alert with msgType 0 opens its detail, and
        // msgType 5 opens only the main screen. Each PushActivity finishes after routing.
        assertEquals(BellCallActivity.class, routed(push("HUAWEI", "{\"msgType\":\"20\",\"deviceID\":\"1\",\"msgID\":\"9\"}")));
        assertEquals(PushMessageDetailActivity.class, routed(push("OPPO", alert("1", "20260301090000"))));
        assertEquals(MainActivity.class, routed(push("Xiaomi", "{\"msgType\":5}")));
        // a message the app can't read, or none: the screen closes and opens nothing
        for (PushActivity broken : new PushActivity[]{push("vivo", "{msgType"), push("Xiaomi", null)}) {
            // Malformed JSON in the single extra, and a tap with no extra at all, both finish
            // PushActivity without starting anything.
            assertTrue(broken.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void doorbellRingsIsAnsweredKeptAliveAndHungUp() {
        // The returned device id goes into the ring message so the call screen can show the baby's
        // name.
        String deviceId = host.babyWithCamera(PHONE, "Mia", SN);
        host.signIn(PHONE);
        String ring = "{\"msgType\":\"20\",\"deviceID\":\"" + deviceId + "\",\"msgID\":\"9\"}";
        // the camera is refused: the call closes
        BellCallActivity refused = (BellCallActivity) next(push("HUAWEI", ring));
        // Denying the permissions ends the call and shows the not-permitted toast.
        answer(refused, false);
        assertTrue(Await.until(refused::isFinishing));
        toast(R.string.error_bell_call_not_permission_error);

        BellCallActivity bell = (BellCallActivity) next(push("HUAWEI", ring));
        // ringPlayer is private, so it is read by reflection to check that the ring plays on
        // arrival and stops on answer.
        MediaPlayer ringPlayer = ReflectionHelpers.getField(bell, "ringPlayer");
        assertTrue(ringPlayer.isPlaying());
        TextView babyName = bell.findViewById(R.id.tv_baby_name);
        // The name arrives asynchronously, hence the wait.
        assertTrue(Await.until(() -> "Mia".equals(babyName.getText().toString())));
        answer(bell, true);
        assertFalse(ringPlayer.isPlaying());
        JsonObject camera = host.cloud.cameras.get(SN);
        // Answering moves the camera's bell state to answered.
        assertTrue(Await.until(() -> "answered".equals(camera.get("bell").getAsString())));
        // talking: the keep-alive repeats the answer every 5 s, the call stays answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Await.until(() -> camera.has("bellHeartbeats")));
        assertEquals("answered", camera.get("bell").getAsString());

        // Hanging up returns the camera to idle and closes the call screen.
        tap(bell.findViewById(R.id.iv_hangup));
        assertTrue(Await.until(() -> "idle".equals(camera.get("bell").getAsString()) && bell.isFinishing()));
    }

    @Test
    public void pushedAlertIsFoundPastTheDaysFirstPageAndShown() throws Exception {
        String deviceId = host.babyWithCamera(PHONE, "Mia", SN);
        // Only alarm 20 gets a 123-pixel-wide image and the rest get 32, so the width of the shown
        // bitmap proves which alarm the detail found.
        for (int i = 0; i < 22; i++) host.cloud.addAlarm(SN, 1, jpeg(i == 20 ? 123 : 32));
        // one morning of alarms, a second apart; the pushed one is the 21st (the first of the second page)
        List<JsonObject> alarms = host.cloud.alarms.get(SN);
        // Every eventTime shares one prefix and ends in its index as two-digit seconds, so index
        // 20 ends in 20, the value in the pushed alert.
        for (int i = 0; i < alarms.size(); i++) alarms.get(i).addProperty("eventTime", String.format("202603010900%02d", i));
        host.signIn(PHONE);

        PushMessageDetailActivity detail = (PushMessageDetailActivity) next(push("HUAWEI", alert(deviceId, "20260301090020")));
        ImageView image = detail.findViewById(R.id.iv_message_img);
        // The image loads asynchronously, so the wait ends only when a bitmap of the marked width
        // is set.
        assertTrue(Await.until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 123));
        TextView nickname = detail.findViewById(R.id.tv_baby_nickname);
        assertTrue(Await.until(() -> "Mia".equals(nickname.getText().toString())));

        // An eight-digit msgDate with no time of day cannot be used, so the screen closes with the
        // params-error toast.
        Activity badDate = next(push("HUAWEI", alert(deviceId, "20260301")));
        assertTrue(Await.until(badDate::isFinishing));
        toast(R.string.error_params_error);
        // a message without its time closes too, and looks nothing up for it
        Activity noDate = next(push("HUAWEI", "{\"msgType\":0,\"deviceID\":\"" + deviceId + "\",\"deviceName\":\"Camera 0101\"}"));
        // There is no wait here, because closing must already have happened during setup.
        assertTrue(noDate.isFinishing());
    }

    @Test
    public void pushWithoutASessionLogsInFirstThenShowsTheVideoAlert() throws Exception {
        String deviceId = host.babyWithCamera(PHONE, "Mia", SN);
        byte[] part1 = "ts-segment-1".getBytes(), part2 = "ts-segment-2".getBytes();
        // The extra byte arrays given to addAlarm are the video's segments; two are passed so the
        // saved mp4 has to join them.
        host.cloud.addAlarm(SN, 1, jpeg(32), part1, part2);
        String msgDate = host.cloud.alarms.get(SN).get(0).get("eventTime").getAsString();

        // With isLogin false the tap leads to LoginActivity first, and the push waits until the
        // login finishes.
        BelreZaApplication.isLogin = false; // the app's process starts with the tap
        LoginActivity login = (LoginActivity) next(push("vivo", alert(deviceId, msgDate)));
        // host.login completes the login and returns the screen started next, which must be the
        // push's detail.
        Activity detail = host.login(login, PHONE, null);
        assertEquals(PushMessageDetailActivity.class, detail.getClass());
        // The play button's appearance marks the video as ready, so the mp4 directory is read only
        // after it.
        assertTrue(Await.until(() -> detail.findViewById(R.id.iv_video_play).getVisibility() == View.VISIBLE));
        File[] mp4 = new File(detail.getCacheDir(), "Message/Video/mp4").listFiles();
        assertEquals(1, mp4.length);
        // The file holds the two segments back to back, in order, with nothing between them.
        assertArrayEquals((new String(part1) + new String(part2)).getBytes(), Files.readAllBytes(mp4[0].toPath()));

        // signed out later (as the Mine tab does), the next login goes to the main screen, not to this push again
        PreferencesHelper.getInstance().getUserInfoPreferences().saveUserInfo("");
        // Saving an empty user info ends the session, and the new login must not replay the push
        // already handled.
        LoginActivity.startActivity(detail);
        assertEquals(MainActivity.class, host.login((LoginActivity) next(detail), PHONE, null).getClass());
    }

    /** The app on a phone of this maker (its start, then the login of an account with no session on it). */
    private void signInOn(String maker, String phone) {
        // The manufacturer is set before initPushByManufacturer so the app picks that maker's push
        // service.
        ShadowBuild.setManufacturer(maker);
        ((BelreZaApplication) app).initPushByManufacturer();
        // Clearing the saved user makes the next signIn a fresh login for this phone number.
        PreferencesHelper.getInstance().getUserInfoPreferences().saveUserInfo("");
        host.signIn(phone);
    }

    private void assertPush(String phone, int type, String token, String language) {
        JsonObject account = host.cloud.accounts.get(phone);
        // Registration is sent asynchronously after login, so this waits until both fields are in
        // the account record.
        assertTrue(Await.until(() -> account.has("pushType") && account.has("language")));
        assertEquals(type, account.get("pushType").getAsInt());
        assertEquals(token, account.get("pushToken").getAsString());
        assertEquals(language, account.get("language").getAsString());
    }

    private String alias(String phone) {
        return host.cloud.accounts.get(phone).get("jpushAlias").getAsString();
    }

    private String prefs(String file, String key) {
        // Reads one maker's own preferences file, giving null when the key was never written.
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    private static String alert(String deviceId, String msgDate) {
        // Alerts are msgType 0 and carry the device id plus the msgDate that the detail screen
        // looks the alarm up by.
        return "{\"msgType\":0,\"deviceID\":\"" + deviceId + "\",\"deviceName\":\"Camera 0101\",\"msgDate\":\"" + msgDate + "\"}";
    }

    /** The tap on a vendor's notification: PushActivity with the extras that maker's push service puts. */
    private PushActivity push(String maker, String message) {
        // The manufacturer decides which extras PushActivity reads, so it is set before the
        // activity is built.
        ShadowBuild.setManufacturer(maker);
        Intent intent = new Intent(app, PushActivity.class);
        if (maker.equals("vivo") || maker.equals("Xiaomi")) {
            if (message != null) intent.putExtra(maker.equals("vivo") ? "vivo_msg" : "xiaomi_msg", message);
        } else {
            // Other makers get one string extra per JSON field, numbers included, so msgType 0
            // arrives as "0". A message here must be a JSON object.
            JsonParser.parseString(message).getAsJsonObject().entrySet().forEach(e -> intent.putExtra(e.getKey(), e.getValue().getAsString()));
        }
        // Drains activities started earlier so that getNextStartedActivity afterwards returns only
        // what this PushActivity starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // setup() runs create, start and resume, so any routing done in those steps has already
        // happened when this returns.
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    private Class<?> routed(PushActivity push) throws ClassNotFoundException {
        assertTrue(push.isFinishing());
        // Reads the class name from the next started intent; a push that started nothing fails
        // here with NullPointerException.
        return Class.forName(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps answer, agrees to the app's reason, and answers the system's camera and microphone prompt. */
    private void answer(BellCallActivity bell, boolean grant) {
        tap(bell.findViewById(R.id.iv_answer));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission prompt is the activity the call screen started after the rationale dialog
        // was accepted.
        Activity prompt = next(bell);
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        // Granting in the shadow application as well as in the results keeps later permission
        // checks in line with the answer.
        if (grant) shadowOf(app).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Delivers the results with the request code the prompt used, as the system would.
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked, results);
        // The prompt must ask for exactly the camera and then the microphone, in that order.
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), List.of(asked));
    }

    private static byte[] jpeg(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Makes an all-black image 24 pixels high; only the width varies, so that images can be
        // told apart.
        ImageIO.write(new BufferedImage(width, 24, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
