/*
 * Robolectric tests for the Mine tab of the main activity and the screens it opens, driven through
 * the AppHost rule. The rule supplies sign-in, a stub app server (host.app, with its users,
 * babies, codes, files and versions) and a stub cloud (host.cloud). Each test seeds the server
 * with baby() first, signs in, and reaches a screen through mine(), personalInfo() or settings().
 * It then taps views and checks both the UI and the server's maps, waiting on asynchronous work
 * with Await.until. Results between screens are handed back by hand with returnResult, and
 * pickAvatar runs the shared album, picker and crop path for both avatar tests.
 */
package com.belreza.app.daoaifamily.fragment;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.dialogText;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static com.belreza.stubs.AppServer.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.Session;
import com.belreza.app.daoaifamily.activity.AddBabyActivity;
import com.belreza.app.daoaifamily.activity.EditUserEmailActivity;
import com.belreza.app.daoaifamily.activity.EditUserNickNameActivity;
import com.belreza.app.daoaifamily.activity.EditUserPhoneActivity;
import com.belreza.app.daoaifamily.activity.LanguageSettingActivity;
import com.belreza.app.daoaifamily.activity.LoginActivity;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.PersonalInfoActivity;
import com.belreza.app.daoaifamily.activity.WebActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.preferences.ConfigPreferences;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

/** The Mine tab (tab 4) and the screens it opens: profile, personal info, log out, delete account, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own host with
     * fresh server state.
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Used for string lookups, granting permissions and opening the content resolver; it is the
     * same application the activities run in.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void cardShowsTheAccountAndItsBabiesAndAddsOne() {
        // Every test seeds a baby, because mine() waits for a non-empty baby list and would fail
        // its await on an account without one.
        baby(PHONE, "Mia");
        // The nickname is written to the server record before sign-in, so the card can only show
        // it by reading what the server holds.
        user().addProperty("Name", "Mama");
        MainActivity main = host.signIn(PHONE);
        MainMineFragment mine = mine(main);
        assertEquals("Mama", mine.nicknameText.getText().toString());
        assertEquals(PHONE, mine.accountText.getText().toString());
        assertEquals("My babies (1)", mine.myBabyText.getText().toString());
        // With exactly one baby seeded, the first row of the list is that baby.
        assertEquals("Mia", ((TextView) mine.babyListView.getChildAt(0).findViewById(R.id.tv_baby_name)).getText().toString());
        tap(mine.addBabyText);
        // The add screen opened from the card's add text is started with isFirst false.
        assertFalse(((AddBabyActivity) next(main)).isFirst);
    }

    @Test
    public void scanToAddBabyJoinsAnotherAccountsBabyOrIsCancelled() throws Exception {
        // The baby belongs to a second phone number, and its id is the code the scanner reads so
        // that this account joins it.
        String shared = baby("13900139000", "Leo");
        baby(PHONE, "Mia");
        // A back camera is set up before the scanner is opened.
        AppHost.backCamera();
        MainActivity main = host.signIn(PHONE);
        MainMineFragment mine = mine(main);
        tap(mine.scanAddBabyText);
        // A scan that answers null counts as cancelled and shows error_cancel, leaving the list at
        // one baby.
        AppHost.scan(main, null);
        toast(R.string.error_cancel);
        tap(mine.scanAddBabyText);
        AppHost.scan(main, shared);
        // Both the count label and the number of list rows must reach two, since the label and the
        // list can update at different times.
        assertTrue(Await.until(() -> "My babies (2)".equals(mine.myBabyText.getText().toString()) && mine.babyListView.getChildCount() == 2));
        String names = "";
        // The order of the two rows is not fixed, so the names are joined and searched for the
        // shared baby instead of read at one index.
        for (int i = 0; i < 2; i++) names += ((TextView) mine.babyListView.getChildAt(i).findViewById(R.id.tv_baby_name)).getText();
        assertTrue(names, names.contains("Leo"));
    }

    @Test
    public void personalInfoChangesNicknamePhoneAndEmailAtTheServer() {
        baby(PHONE, "Mia");
        MainActivity main = host.signIn(PHONE);
        user().addProperty("Name", "Mama");
        PersonalInfoActivity info = personalInfo(main);
        assertEquals("Mama", info.nicknameText.getText().toString());  // as the server holds it now
        tap(info.nicknameLayout);
        EditUserNickNameActivity nick = (EditUserNickNameActivity) next(info);
        // A nickname of only spaces counts as empty and is rejected with a toast.
        nick.nicknameEdit.setText("  ");
        tap(nick.saveView);
        toast(R.string.tips_user_nickname_empty);
        nick.nicknameEdit.setText("Mum");
        tap(nick.saveView);
        // The info screen shows the new name once the save completes, and the server record must
        // carry it too.
        assertTrue(Await.until(() -> "Mum".equals(info.nicknameText.getText().toString())));
        assertEquals("Mum", str(user(), "Name"));

        tap(info.phoneLayout);  // a phone is bound: asked first
        // tv_right is the confirming button of the app's dialog, used the same way for phone,
        // logout and delete.
        tap(dialog().findViewById(R.id.tv_right));
        EditUserPhoneActivity phone = (EditUserPhoneActivity) next(info);
        // Ten digits are rejected with tips_phone_error, while the eleven-digit number below is
        // accepted.
        phone.phoneEdit.setText("1390013900");
        tap(phone.sendAuthCodeButton);
        toast(R.string.tips_phone_error);
        String newPhone = "13900139001";
        phone.phoneEdit.setText(newPhone);
        tap(phone.sendAuthCodeButton);
        // The stub server keeps the last code sent for each phone or email in codes, and the test
        // reads it back as the person would from the message.
        assertTrue(Await.until(() -> host.app.codes.containsKey(newPhone)));
        phone.authCodeEdit.setText(host.app.codes.get(newPhone));
        tap(phone.saveView);
        assertTrue(Await.until(() -> newPhone.equals(info.phoneText.getText().toString())));
        // The user is found by id rather than with user(), because user() filters on the old phone
        // number and would throw after the change.
        assertEquals(newPhone, str(host.app.users.get(info.userId), "Phone"));

        tap(info.emailLayout);  // none bound yet
        EditUserEmailActivity email = (EditUserEmailActivity) next(info);
        // An address without a dot in its domain part is rejected with tips_email_error.
        email.emailEdit.setText("mama@example");
        tap(email.sendAuthCodeButton);
        toast(R.string.tips_email_error);
        email.emailEdit.setText("mama@example.com");
        tap(email.sendAuthCodeButton);
        assertTrue(Await.until(() -> host.app.codes.containsKey("mama@example.com")));
        email.authCodeEdit.setText(host.app.codes.get("mama@example.com"));
        tap(email.saveView);
        assertTrue(Await.until(() -> "mama@example.com".equals(info.emailText.getText().toString())));
        assertEquals("mama@example.com", str(host.app.users.get(info.userId), "Email"));

        // Leaving by the header's back button returns to the main activity, whose Mine fragment
        // then shows the new nickname and the new phone as its account.
        tap(info.findViewById(com.pelsalio.sdk.base.R.id.header_iv_left));
        assertTrue(Await.until(() -> "Mum".equals(main.mineFragment.nicknameText.getText().toString())));
        assertEquals(newPhone, main.mineFragment.accountText.getText().toString());
    }

    @Test
    public void avatarByAlbumAndByCameraReachesTheServerCropped() throws Exception {
        baby(PHONE, "Mia");
        PersonalInfoActivity info = personalInfo(host.signIn(PHONE));
        tap(info.avatarLayout);  // the person declines the camera and album
        // The negative button declines the permission prompt, so no picker is opened and a toast
        // explains why.
        tap(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        toast(R.string.error_update_avatar_not_permission_error);
        // Camera access plus both media and legacy storage read permissions are granted, so the
        // grant holds whichever set the running SDK level asks for.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a photo of the phone's album, found by the media scanner
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        // The public pictures folder may not exist in the test file system, so it is created
        // before the photo is written.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            jpeg(out, 800, 600);
        }
        // A one-element array lets the scanner callback hand back the content uri, since a lambda
        // cannot assign a local variable.
        Uri[] inAlbum = {null};
        MediaScannerConnection.scanFile(context, new String[]{photo.getPath()}, null, (path, uri) -> inAlbum[0] = uri);
        // As the album answer, the person returns an intent whose data is the scanned photo's uri.
        String byAlbum = pickAvatar(info, chooser -> new Intent().setData(inAlbum[0]));
        // the camera offered beside the album writes its photo where it is asked to, and answers no data
        String byCamera = pickAvatar(info, chooser -> {
            // The picker is a chooser whose first initial intent is the camera capture; its
            // EXTRA_OUTPUT uri is where the app expects the photo, so the app must read it from
            // there when the answer carries no data.
            Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            try (OutputStream out = context.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                jpeg(out, 480, 640);
            }
            return null;
        });
        // Each upload is stored under its own server path, so the two avatars differ.
        assertNotEquals(byAlbum, byCamera);
    }

    @Test
    public void logOutThenInAgainAfterASignInElsewhereTheBabyTabConnects() throws Exception {
        // babyWithCamera returns the id of the camera device, checked again after the second
        // login.
        String deviceId = host.babyWithCamera(PHONE, "Mia", "BM1-0001");
        MainActivity main = host.signIn(PHONE);
        // The baby tab must be previewing before logout, so the later disconnect is of a live
        // connection.
        assertTrue(Await.until(() -> main.getBabyFragment().isPreviewing));
        // The first controller is kept so its connection can still be checked after the SDK drops
        // it.
        FenrofenDeviceController first = FenrofenUser.getInstance().getController();
        PersonalInfoActivity info = personalInfo(main);
        tap(info.logoutLayout);
        // The logout dialog's label carries the confirm-logout text before it is accepted.
        assertEquals(context.getString(R.string.tips_ask_affirm_logout), dialogText(R.id.tv_label));
        tap(dialog().findViewById(R.id.tv_right));
        LoginActivity login = (LoginActivity) next(info);
        // Logging out clears the stored user info string to empty.
        assertEquals("", PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfoStr());
        // the account signs in on another phone: this phone's push channel, left open, hears it and lets go of the camera
        host.pushChannel(PHONE);
        signInOnAnotherPhone();
        // The sign-in elsewhere logs the SDK user out and disconnects the old controller, after
        // which the SDK holds no controller at all.
        assertTrue(Await.until(() -> !FenrofenUser.getInstance().isLogin() && !first.isConnected()));
        assertNull(FenrofenUser.getInstance().getController());

        // Signing in again from the same login screen must open a main activity whose baby tab
        // previews the same device and finds its SD card ready.
        MainBabyFragment baby = ((MainActivity) host.login(login, PHONE, null)).getBabyFragment();
        assertTrue(Await.until(() -> baby.isPreviewing && baby.isSdCardReady));
        assertEquals(deviceId, baby.baby.getDeviceId());
    }

    @Test
    public void deleteAccountLeavesForLoginAndTheServerForgetsTheUser() {
        baby(PHONE, "Mia");
        PersonalInfoActivity info = personalInfo(host.signIn(PHONE));
        tap(info.unsubscribeLayout);
        tap(dialog().findViewById(R.id.tv_right));
        // Deleting the account starts the login screen from the info screen.
        assertTrue(next(info) instanceof LoginActivity);
        assertFalse(host.app.users.containsKey(info.userId));
        // The only baby seeded belonged to this user, so an empty babies map shows that the server
        // dropped the user's babies too.
        assertTrue(host.app.babies.isEmpty());
    }

    @Test
    public void settingsKeepSwitchesOpenLanguagesAndClearTheCache() throws IOException {
        baby(PHONE, "Mia");
        MainActivity main = host.signIn(PHONE);
        // 1536 KiB is 1,572,864 bytes, which the settings screen shows as "1.50MB".
        File clip = new File(main.getCacheDir(), "clips/a.bin");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[1536 * 1024]);
        Activity settings = settings(main);
        ConfigPreferences config = PreferencesHelper.getInstance().getConfigPreferences();
        // The current values are read first, so each switch only has to flip whatever default it
        // starts from.
        boolean notify = config.isReceiveMessageShowNotify(), hardware = config.enableHardwareAcceleration(),
                smallWindow = config.enableSmallWindowPlayer();
        tap(settings.findViewById(R.id.switch_show_notify));
        tap(settings.findViewById(R.id.switch_enable_hardware_acceleration));
        tap(settings.findViewById(R.id.switch_small_window_player));
        assertEquals(!notify, config.isReceiveMessageShowNotify());
        assertEquals(!hardware, config.enableHardwareAcceleration());
        assertEquals(!smallWindow, config.enableSmallWindowPlayer());
        tap(settings.findViewById(R.id.layout_language_setting));
        assertTrue(next(settings) instanceof LanguageSettingActivity);

        assertEquals("1.50MB", cacheSize(settings));
        tap(settings.findViewById(R.id.layout_clear_cache));
        toast(R.string.success_clear_cache_success);
        assertFalse(clip.exists());
        assertEquals("0B", cacheSize(settings));
        // A settings screen opened afresh also reads 0B, so the size is measured again rather than
        // only relabelled.
        assertEquals("0B", cacheSize(settings(main)));
    }

    @Test
    public void settingsCheckForUpdateOpenTermsAndPrivacyAndSendFeedback() {
        baby(PHONE, "Mia");
        Activity settings = settings(host.signIn(PHONE));
        tap(settings.findViewById(R.id.layout_app_version));
        // With no newer version published, the check says the app is up to date.
        toast(R.string.tips_is_new_version);
        // A newer published version makes the next check show the update dialog, and confirming it
        // starts an activity whose data is the published link.
        host.app.publishVersion("Android", 10300, "V1.3.0", "https://store.example/belreza");
        tap(settings.findViewById(R.id.layout_app_version));
        assertTrue(Await.until(() -> dialog() != null
                && context.getString(R.string.tips_has_new_version).equals(dialogText(R.id.tv_label))));
        tap(dialog().findViewById(R.id.tv_right));
        assertEquals("https://store.example/belreza", shadowOf(settings).getNextStartedActivity().getDataString());

        tap(settings.findViewById(R.id.layout_protocol));
        assertEquals("http://api.vendor.example/belreza-baby-terms.html", shadowOf(((WebActivity) next(settings)).webView).getLastLoadedUrl());
        tap(settings.findViewById(R.id.layout_terms));
        assertEquals("http://api.vendor.example/belreza-baby-privacy.html", shadowOf(((WebActivity) next(settings)).webView).getLastLoadedUrl());

        tap(settings.findViewById(R.id.layout_feedback));
        // Feedback starts a chooser that wraps an ACTION_SEND intent, read from the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // With activity checking on, starting an intent that no installed activity handles fails,
        // and the app answers that failure with the install-email toast.
        shadowOf(context).checkActivities(true);  // no app on the phone takes it
        tap(settings.findViewById(R.id.layout_feedback));
        toast(R.string.tips_please_install_email_first);
    }

    // ---- helpers

    private interface Person {
        /**
         * Returns the result data the picker hands back, or null when the answer carries no data.
         */
        Intent answer(Intent picker) throws IOException;
    }

    /** Taps the avatar, answers the picker as the person does and lets the crop run; checks what the server keeps. */
    private String pickAvatar(PersonalInfoActivity info, Person person) throws IOException {
        // The old avatar path is kept so the wait below can tell when the server has stored the
        // new one.
        String before = str(host.app.users.get(info.userId), "Avatar");
        tap(info.avatarLayout);
        // The app's own album screen opens first, and it starts the system picker.
        Activity album = next(info);
        Intent picker = shadowOf(album).getNextStartedActivity();
        // The person's answer is delivered to the album screen as an OK result.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, person.answer(picker));
        // The album screen finishes and returns to the info screen, which then starts the crop
        // screen; that screen's result is returned last, in the same order the app starts them.
        returnResult(album, info);
        returnResult(next(info), info);
        assertTrue(Await.until(() -> !before.equals(str(host.app.users.get(info.userId), "Avatar"))));
        String avatar = str(host.app.users.get(info.userId), "Avatar");
        // The stored file is keyed by the part of the path after the last slash; both the 800x600
        // and 480x640 sources must come out 200 by 200.
        BufferedImage kept = ImageIO.read(new ByteArrayInputStream(host.app.files.get(avatar.substring(avatar.lastIndexOf('/') + 1))));
        assertEquals(200, kept.getWidth());
        assertEquals(200, kept.getHeight());
        return avatar;
    }

    /** The account signs in to the cloud on another phone, as that phone's SDK does. */
    private void signInOnAnotherPhone() throws Exception {
        // The form uses the account's current token from the stub cloud, as another phone's SDK
        // would.
        String form = "userAccount=" + PHONE + "&userToken=" + str(host.cloud.accounts.get(PHONE), "userToken");
        // The signature is the MD5 digest of the form with a key suffix appended.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((form + "&key=").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection login = (HttpURLConnection) new URL(host.cloud.url() + "/v1/app/user/login").openConnection();
        login.setDoOutput(true);
        // %032x pads the digest to 32 hex digits, because a BigInteger drops leading zero bytes; a
        // digest starting with 0x0a would otherwise print only 31 digits.
        login.getOutputStream().write((form + "&sign=" + String.format("%032x", new BigInteger(1, md5))).getBytes(StandardCharsets.UTF_8));
        // The test only checks the response's resultCode, not its other fields.
        assertTrue(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"resultCode\":1001"));
    }

    /** A finished screen's result goes back to the one that started it. */
    private static void returnResult(Activity from, Activity to) {
        // from must have called finish, otherwise it has no result to hand back.
        assertTrue(from.isFinishing());
        // from's own start intent is passed as the request intent, so the result is matched to the
        // request that started it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void jpeg(OutputStream out, int width, int height) throws IOException {
        // ImageIO.write returns false when no writer exists for the format, so the assert ensures
        // a real JPEG of the given size was written.
        assertTrue(ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out));
    }

    /** This account, waiting before its login with a baby that has no camera yet; returns the baby's id. */
    private String baby(String phone, String name) {
        AddBabyRequest baby = new AddBabyRequest();
        // The account is logged in at the app server first to learn its user id, before the test's
        // own sign-in.
        baby.setUserId(Session.appLogin(host.app, phone).getUserId());
        baby.setName(name);
        baby.setBirthday("2026-01-01");
        baby.setGender(1);
        baby.setDefault(true);
        // Await.call turns the callback into a blocking answer, and only code "200" counts as
        // added.
        Await.Answer<AddBabyResponse> added = Await.call(cb -> HttpHelper.getInstance().addOrUpdateBaby(context, baby, cb));
        assertEquals("200", added.code);
        return added.data.getBabyId();
    }

    private com.google.gson.JsonObject user() {
        // orElseThrow fails the test when no user has PHONE, for instance after the phone number
        // has been changed.
        return host.app.users.values().stream().filter(u -> PHONE.equals(str(u, "Phone"))).findFirst().orElseThrow();
    }

    private static MainMineFragment mine(MainActivity main) {
        // The tab is switched only after the baby list has loaded.
        assertTrue(Await.until(() -> !main.getBabyList().isEmpty()));
        tap(main.findViewById(R.id.tab_menu5));
        // The fragment is returned only once it reports itself visible, so its views are filled.
        assertTrue(Await.until(() -> main.mineFragment.getFragmentVisible()));
        return main.mineFragment;
    }

    private static PersonalInfoActivity personalInfo(MainActivity main) {
        tap(mine(main).userInfoLayout);
        PersonalInfoActivity info = (PersonalInfoActivity) next(main);
        // The info screen is returned only after its loading dialog closes, meaning the user data
        // has arrived.
        assertTrue(Await.until(() -> !info.loadingDialog.isShowing()));
        return info;
    }

    private static Activity settings(MainActivity main) {
        // The visible fragment is reused rather than tapping the tab again, so settings() can be
        // called twice in one test.
        MainMineFragment mine = main.mineFragment.getFragmentVisible() ? main.mineFragment : mine(main);
        tap(mine.settingLayout);
        return next(main);
    }

    private static String cacheSize(Activity settings) {
        return ((TextView) settings.findViewById(R.id.tv_clear_cache_cache_size)).getText().toString();
    }
}
