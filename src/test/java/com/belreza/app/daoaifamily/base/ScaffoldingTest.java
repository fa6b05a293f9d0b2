/*
 * Checks the shared base layer on Robolectric with a plain Application: fragment stacking and back
 * handling in the base fragment activity, preference persistence across a new helper instance,
 * BabyInfo parceling, the two-button ask dialog, click debouncing and the countdown button. Most
 * tests drive time through the main looper's shadow, so posted work and delayed callbacks run only
 * when a test idles it. The preferences test replaces the helper's static instance and resets it
 * at the end, so later tests start from a fresh helper.
 */
package com.belreza.app.daoaifamily.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.http.model.response.BabyItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.google.gson.Gson;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.timerbutton.TimerButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The base screens, preferences, dialogs and widgets that every screen stands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaffoldingTest {

    /**
     * Minimal concrete host for the base fragment activity; it borrows the add-device layout so
     * getFrameLayoutId names a real container, and its init hooks do nothing, so only the base
     * class behaviour is exercised.
     */
    public static class Host extends BelreZaBaseFragmentActivity {
        public int getFrameLayoutId() { return R.id.layout_add_device; }
        public int initLayoutId() { return R.layout.activity_add_device; }
        public void initBundle() { }
        public void initView() { }
        public void initData() { }
    }

    /**
     * Lazy-load fragment that counts its visibility callbacks, so the test can tell how often it
     * was shown or hidden; the SDK's loading view is its layout only because it inflates.
     */
    public static class Step extends MBaseLazyLoadFragment {
        public int visibleCount, invisibleCount;
        public void initBundle() { }
        public int getLayoutId() { return com.pelsalio.sdk.base.R.layout.moyu_base_dialog_loading; }
        public void initData() { }
        public void initView(View view) { }
        public void onFragmentVisible() { visibleCount++; }
        public void onFragmentInVisible() { invisibleCount++; }
    }

    @Test
    public void addFragmentHidesAndShowsAndBackReturns() {
        // setup() creates, starts and resumes the activity, so fragment transactions can be
        // committed on it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Step first = new Step(), second = new Step();
        // A null source fragment adds the first step with nothing to hide; idling the main looper
        // lets the pending transaction run before the checks.
        host.addFragment(null, first, "FIRST");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getFragmentVisible());
        assertSame(first, host.getSupportFragmentManager().findFragmentById(R.id.layout_add_device));

        // Adding the second step hides the first, which fires its invisible callback once.
        host.addFragment(first, second, "SECOND");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isHidden());
        assertFalse(first.getFragmentVisible());
        assertEquals(1, first.invisibleCount);
        assertTrue(second.getFragmentVisible());

        // the back key goes through onKeyBack to the previous step, then leaves
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the first back, the first step is shown again, its visible count reaching 2 (first
        // show plus return), the second step is removed and the activity stays open; with one step
        // left, the next back finishes it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isHidden());
        assertEquals(2, first.visibleCount);
        assertFalse(second.isAdded());
        assertFalse(host.isFinishing());
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.isFinishing());
    }

    @Test
    public void preferencesSurviveARestart() {
        // The utilcode library needs the application before the helper reads or writes its stores.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        // Fresh stores: the protocol dialog is still due and no user is signed in.
        assertTrue(prefs.getConfigPreferences().isShowAgreeProtocolDialog());
        assertNull(prefs.getUserInfoPreferences().getUserInfo());
        prefs.getConfigPreferences().saveShowAgreeProtocolDialog(false);
        prefs.getConfigPreferences().saveManualLoginTime(1234L);
        prefs.getConfigPreferences().saveLanguage("en");
        prefs.getUserInfoPreferences().saveUserInfo("{\"UserId\":\"u1\",\"Name\":\"Ann\",\"LoginJson\":\"{}\"}");

        // Dropping the static instance makes getInstance build a new helper, which has to read the
        // saved values back, as after a process restart.
        PreferencesHelper.instance = null;
        prefs = PreferencesHelper.getInstance();
        assertFalse(prefs.getConfigPreferences().isShowAgreeProtocolDialog());
        assertEquals(1234L, prefs.getConfigPreferences().getManualLoginTime());
        assertEquals("en", prefs.getConfigPreferences().getLanguage());
        assertEquals("u1", prefs.getUserInfoPreferences().getUserInfo().getUserId());
        assertEquals("Ann", prefs.getUserInfoPreferences().getUserInfo().getName());
        // Saving an empty string clears the user, and getUserInfo then returns null rather than a
        // blank user.
        prefs.getUserInfoPreferences().saveUserInfo("");
        assertNull(prefs.getUserInfoPreferences().getUserInfo());
        // Reset so later tests do not inherit this helper.
        PreferencesHelper.instance = null;
    }

    @Test
    public void babyTravelsThroughAnIntent() {
        // Gson maps the capitalised keys onto the response, which formatBabyItemResponse turns
        // into the BabyInfo that screens pass in intents.
        BabyItemResponse item = new Gson().fromJson("{\"BabyId\":\"b1\",\"Name\":\"Mia\",\"Gender\":2,\"Birthday\":\"2025-01-02\","
                + "\"UserId\":\"u1\",\"DeviceId\":\"cam1\",\"IsDefault\":true,\"IsShare\":false}", BabyItemResponse.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(BabyInfo.formatBabyItemResponse(item), 0);
        // Writing leaves the parcel's position at the end; rewinding to 0 lets readParcelable
        // start at the written data.
        parcel.setDataPosition(0);
        BabyInfo baby = parcel.readParcelable(BabyInfo.class.getClassLoader());
        assertEquals("b1", baby.getBabyId());
        assertEquals("Mia", baby.getName());
        assertEquals(2, baby.getGender());
        assertEquals("2025-01-02", baby.getBirthday());
        assertEquals("cam1", baby.getDeviceId());
        assertTrue(baby.isDefault());
        assertFalse(baby.isShare());
    }

    @Test
    public void askDialogTakesItsTextAfterShowAndAnswers() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DialogDefaultAskAffirm dialog = new DialogDefaultAskAffirm(host);
        // One-element array, so the anonymous listener can record which button answered.
        final String[] answer = {null};
        dialog.setDialogListener(new DialogDefaultAskAffirm.DialogListener() {
            public void left() { answer[0] = "left"; }
            public void right() { answer[0] = "right"; }
        });
        // The label and button texts are set only after show(), and the checks confirm they still
        // reach the dialog's views.
        dialog.show();
        dialog.setLabel(R.string.tips_exit_app);
        dialog.setBtnLeftAndRight("No", "Yes");
        assertEquals(host.getString(R.string.tips_exit_app), ((TextView) dialog.findViewById(R.id.tv_label)).getText().toString());
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.tv_right)).getText().toString());
        // Clicking the right text view reaches the listener's right(), not left().
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals("right", answer[0]);
    }

    @Test
    public void clicksAreDebounced() {
        final int[] clicks = {0};
        // onMultiClick is the hook the debouncing listener calls for each click it lets through.
        MBaseOnClickListener listener = new MBaseOnClickListener() {
            public void onMultiClick(View v) { clicks[0]++; }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(listener);
        // Two clicks with no time between them count once.
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        // Advancing the looper clock by 600 ms is enough for the listener to accept the next
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void timerButtonCountsDownThenReenables() {
        TimerButton button = new TimerButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // start() disables the button while it counts.
        button.start();
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 seconds the label shows the seconds left; the pattern accepts one second either
        // side, since the tick at the 30-second mark may or may not have run yet.
        assertTrue(button.getText().toString().matches("(29|30|31)s"));
        // Past the end of the countdown the button is enabled again and reads Resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("Resend", button.getText().toString());

        button.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // stop() ends a running countdown early and re-enables the button at once.
        button.stop();
        assertTrue(button.isEnabled());
    }
}
