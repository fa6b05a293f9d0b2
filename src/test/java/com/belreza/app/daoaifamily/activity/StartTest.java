/*
 * Runs the app from its launcher activity against the fake app server, cloud and broker, and
 * covers what happens around login. That means the agreement dialog, the version check, the login
 * page's links and input checks, a first login with a pending share, automatic login on later
 * starts, and leaving by pressing back twice. Every test but the first clears the agreement flag,
 * so the splash goes straight on.
 */
package com.belreza.app.daoaifamily.activity;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.dialogText;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.splash;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.Session;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the start: from the launcher activity, with the app server, the cloud and the broker running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppHost host = new AppHost();

    /**
     * The code is passed as given: the wrong-code case passes "000000", and the others pass null.
     */
    private Activity login(LoginActivity login, String code) {
        return host.login(login, PHONE, code);
    }

    @Test
    public void firstLaunchAsksForTheAgreement() {
        // The first splash is declined; the dialog's left button finishes it.
        Activity declined = splash();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_title_agree_protocol), dialogText(R.id.tv_title));
        tap(dialog().findViewById(R.id.tv_left));
        assertTrue(declined.isFinishing());

        // A new splash asks again after the decline.
        Activity splash = splash();
        assertNotNull(dialog());
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(next(splash) instanceof LoginActivity);
        // Accepting clears the flag, so later starts skip the dialog.
        assertFalse(PreferencesHelper.getInstance().getConfigPreferences().isShowAgreeProtocolDialog());
    }

    @Test
    public void versionCheckShowsUpdateOrNoNetwork() {
        PreferencesHelper.getInstance().getConfigPreferences().saveShowAgreeProtocolDialog(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored before the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = splash();
        assertTrue(Await.until(() -> dialog() != null));
        // With no network, the splash shows a retry dialog instead of a version answer.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_retry), dialogText(R.id.tv_retry));

        // Publishes version code 10300 for Android, so the retried check has a version to offer.
        host.app.publishVersion("Android", 10300, "V1.3.0", "https://store.example/belreza");
        shadowOf(cm).setActiveNetworkInfo(network);
        tap(dialog().findViewById(R.id.tv_retry));
        assertTrue(Await.until(() -> dialog() != null && dialogText(R.id.tv_label)
                .equals(RuntimeEnvironment.getApplication().getString(R.string.tips_has_new_version))));
        // The update dialog has no left button, and the splash stays open behind it.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_left).getVisibility());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void loginPageLinksOpenTheTermsAndThePrivacyPolicy() {
        PreferencesHelper.getInstance().getConfigPreferences().saveShowAgreeProtocolDialog(false);
        LoginActivity login = (LoginActivity) next(splash());
        Spanned label = (Spanned) login.privacyPolicyLabel.getText();
        // The label holds exactly two links, Terms first and Policy second; each is checked by its
        // text and by the page its click opens.
        ClickableSpan[] links = label.getSpans(0, label.length(), ClickableSpan.class);
        String[][] pages = {{"Terms", "http://api.vendor.example/baby-terms.html"}, {"Policy", "http://api.vendor.example/baby-privacy.html"}};
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            assertTrue(label.subSequence(label.getSpanStart(links[i]), label.getSpanEnd(links[i])).toString().startsWith(pages[i][0]));
            links[i].onClick(login.privacyPolicyLabel);
            // Each click starts a WebActivity, and the URL its web view last loaded is compared.
            assertEquals(pages[i][1], shadowOf(((WebActivity) next(login)).webView).getLastLoadedUrl());
        }
    }

    @Test
    public void loginChecksThenLogsInToTheMainScreen() {
        PreferencesHelper.getInstance().getConfigPreferences().saveShowAgreeProtocolDialog(false);
        host.cloud.addCamera("BM1-0001", "BM1");
        LoginActivity login = (LoginActivity) next(splash());
        // The checks come in this order: empty account, bad account, missing code, agreement not
        // ticked, then a wrong code from the server. Each field is filled just enough to reach the
        // next check.
        tap(login.findViewById(R.id.tb_sent_auth_code));
        toast(R.string.tips_phone_or_email_empty);
        ((EditText) login.findViewById(R.id.et_account)).setText("not an account");
        tap(login.findViewById(R.id.tv_login));
        toast(R.string.tips_phone_or_email_error);
        ((EditText) login.findViewById(R.id.et_account)).setText(PHONE);
        tap(login.findViewById(R.id.tv_login));
        toast(R.string.tips_auth_code_empty);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText("123456");
        tap(login.findViewById(R.id.tv_login));
        toast(R.string.tips_please_agree_protocol_first);
        // Submitting 000000 brings back the server's error text as a toast.
        login(login, "000000");
        assertTrue(Await.until(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));

        // waiting for this (existing) account: a camera that a grandparent shared, and the push service of a Huawei phone
        host.cloud.provision(PHONE, PHONE);
        // Signs in to the cloud as the sharing account, to set up the share before this account
        // logs in.
        Session.cloudLogin(host.app, "13900139000");
        // Await.call turns the callback into a return value: the token goes through as data, and
        // join with it must return 1001.
        assertEquals(1001, host.cloud.join("BM1-0001", Await.<String>call(cb -> FenrofenUser.getInstance().getToken(new IGetTokenCallback() {
            public void onSuccess(String token, int leftTime, int smartSwitch) { cb.onCallback("1001", "", token); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).data));
        String deviceId = host.cloud.cameras.get("BM1-0001").get("deviceID").getAsString();
        // Shares the camera to this phone with country code 86; 1001 is what the success callback
        // reports.
        assertEquals("1001", Await.<Void>call(cb -> FenrofenUser.getInstance().shareDevice(deviceId, PHONE, "86", new IResultCallback() {
            public void onSuccess() { cb.onCallback("1001", "", null); }
            public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
        })).code);
        // Signs the sharing account out of the SDK, so the login below starts with no session.
        FenrofenUser.getInstance().removeUserInfo();
        // The maker is set on the static Build field, so the login takes that maker's push path.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");

        Activity main = login(login, null);
        assertTrue(main instanceof MainActivity);
        assertTrue(FenrofenUser.getInstance().isLogin());
        // Login also connects the broker.
        assertTrue(Await.until(() -> MqttMangerUtils.getInstance().isConnected(1)));
        assertNotNull(main.findViewById(R.id.main_tab_menu));
        // the pending share was accepted and the push token reached the cloud
        assertTrue(Await.until(() -> host.cloud.shareMessages.values().stream()
                .anyMatch(m -> PHONE.equals(m.get("to").getAsString()) && "1".equals(m.get("state").getAsString()))));
        assertTrue(Await.until(() -> host.cloud.accounts.get(PHONE).has("pushToken")));
    }

    @Test
    public void nextStartLogsInByItselfUntilThirtyDaysPass() {
        PreferencesHelper.getInstance().getConfigPreferences().saveShowAgreeProtocolDialog(false);
        login((LoginActivity) next(splash()), null);
        // the app is closed, then started again
        FenrofenUser.getInstance().disConnectMqttService();
        assertEquals(MainActivity.class, next(splash()).getClass());

        // Moves the last manual login back 31 days, past the 30-day limit: 31 × 24 × 3600 × 1000 =
        // 2,678,400,000 ms. That is above 2,147,483,647, which is why the literal is long; as an
        // int it would overflow.
        PreferencesHelper.getInstance().getConfigPreferences().saveManualLoginTime(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        assertEquals(LoginActivity.class, next(splash()).getClass());
    }

    @Test
    public void backTwiceOnTheMainScreenLeaves() {
        PreferencesHelper.getInstance().getConfigPreferences().saveShowAgreeProtocolDialog(false);
        Activity main = login((LoginActivity) next(splash()), null);
        // The first back only warns and keeps the screen open.
        main.onBackPressed();
        toast(R.string.tips_exit_app);
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        int[] exit = {-1};
        // Intercepts System.exit for the second back: the status is recorded, and a
        // SecurityException stops the JVM from exiting. checkPermission allows everything else,
        // including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission permission) { }
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            main.onBackPressed();
            // The exception may surface from either call; both end in the empty catch.
            Await.until(() -> exit[0] == 0);
        } catch (SecurityException ignored) {
        } finally {
            // Restored in finally, so a failure here cannot leave exits blocked for later tests.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exit[0]);
        assertTrue(main.isFinishing());
        // Leaving also drops the broker connection.
        assertFalse(MqttMangerUtils.getInstance().isConnected(1));
    }
}
