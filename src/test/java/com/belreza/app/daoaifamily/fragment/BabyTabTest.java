/*
 * Robolectric tests for MainActivity's baby tab. They act through the app's views and check both
 * the screen and the server state AppHost holds: host.app for babies, events and shares, and
 * host.cloud for cameras and alarms. Babies are created directly through HttpHelper before or
 * during a session, and the tab then reloads when the user switches away and back. Helpers walk
 * the five-step add-device wizard and read its Wi-Fi details and token back from the QR code with
 * ZXing. Others pick a baby from the header popup, find views by text and wait for started
 * activities, since most results arrive asynchronously and are polled with Await.until.
 */
package com.belreza.app.daoaifamily.fragment;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static com.belreza.stubs.AppServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.Session;
import com.belreza.app.daoaifamily.activity.AddBabyActivity;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.MessageDetailActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** The Baby tab (MainActivity's tab 0): its babies, adding a baby and a camera, today's alerts, a shared baby's QR. */
@RunWith(RobolectricTestRunner.class)
public class BabyTabTest {
    @Rule
    public final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headerMenuPicksAnotherBaby() {
        MainActivity main = host.signIn(PHONE);
        MainBabyFragment tab = main.getBabyFragment();
        // A new account is first sent to AddBabyActivity; leaving it by its header's left icon
        // returns to an empty tab whose baby menu is hidden.
        tap(((AddBabyActivity) next(main)).headerView.getHeaderIvLeft());
        assertEquals(View.INVISIBLE, tab.headerView.getHeaderIvLeft().getVisibility());
        // two babies, neither with a camera, made on the account's other phone; the tab is shown again
        baby(main.getUserInfo().getUserId(), "Mia");
        // Babies made through HttpHelper are not seen until the tab reloads, which switching to
        // tab 5 and back triggers.
        baby(main.getUserInfo().getUserId(), "Leo");
        tap(main.tabMenu.tabLayout5);
        tap(main.tabMenu.tabLayout1);
        // The first baby added becomes current. It has no camera, so the no-device layout shows
        // and the menu icon appears.
        assertTrue(Await.until(() -> "Mia".contentEquals(tab.tvNickname.getText())));
        assertEquals(View.VISIBLE, tab.layoutNoDevice.getVisibility());
        assertEquals(View.VISIBLE, tab.headerView.getHeaderIvLeft().getVisibility());
        // Choosing Leo in the popup updates both the nickname view and getCurrentBaby.
        pick(tab, "Leo");
        assertEquals("Leo", tab.tvNickname.getText().toString());
        assertEquals("Leo", tab.getCurrentBaby().getName());
    }

    @Test
    public void newAccountIsAskedOnceForItsBabyThenAddsOne() {
        MainActivity main = host.signIn(PHONE);
        // This automatic AddBabyActivity is the one-time ask, and cancelling it shows the
        // error_cancel toast.
        AddBabyActivity asked = (AddBabyActivity) next(main);
        tap(asked.headerView.getHeaderIvLeft());
        assertTrue(Await.until(() -> context.getString(R.string.error_cancel).equals(ShadowToast.getTextOfLatestToast())));
        MainBabyFragment tab = main.getBabyFragment();
        tap(main.tabMenu.tabLayout5);
        tap(main.tabMenu.tabLayout1);
        // A second of real time lets any delayed start happen; nothing may start, so the ask is
        // not repeated.
        idle(1000);
        assertNull("asked again", shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, tab.layoutNoBaby.getVisibility());

        tap(tab.tvAddBaby);
        AddBabyActivity add = (AddBabyActivity) next(main);
        // Next with an empty nickname is refused with a toast and creates nothing.
        tap(add.nextStepText);
        toast(R.string.tips_baby_nickname_empty);
        add.nicknameInput.setText("Mia");
        tap(add.birthdayText);
        // The birthday dialog is confirmed with the platform's OK button, found by its text.
        tap(withText(dialog().getWindow().getDecorView(), context.getString(android.R.string.ok)));
        tap(add.nextStepText);
        // the baby is made, and the add-device wizard starts for it
        Intent wizard = started(main, AddDeviceActivity.class);
        // The only baby on the app server must carry the typed name and the birthday the screen
        // chose. The wizard gets that baby's id through the BabyInfo extra.
        JsonObject baby = host.app.babies.values().iterator().next();
        assertEquals("Mia", str(baby, "Name"));
        assertEquals(add.birthday, str(baby, "Birthday"));
        assertEquals(str(baby, "BabyId"), wizard.<BabyInfo>getParcelableExtra(AddDeviceActivity.BUNDLE_BABY_INFO).getBabyId());
    }

    @Test
    public void wizardAddsACameraToTheBabysCardAndASecondWaitsForItsOwn() throws Exception {
        // Session.appLogin gives the account's user id before the UI signs in, so the babies
        // already exist at the first load.
        String me = Session.appLogin(host.app, PHONE).getUserId();
        String mia = baby(me, "Mia"), leo = baby(me, "Leo");
        // Two cameras of model BM1 exist in the cloud but belong to no baby until they join.
        host.cloud.addCamera("BM1-0001", "BM1");
        host.cloud.addCamera("BM1-0002", "BM1");
        // The phone reports a connected Wi-Fi network before the wizard runs.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = host.signIn(PHONE);
        host.pushChannel(PHONE); // the camera's "joined" comes by MQTT
        MainBabyFragment tab = main.getBabyFragment();
        // Mia is current and has no camera, so the tab shows its add-device layout.
        assertTrue(Await.until(() -> tab.layoutNoDevice.getVisibility() == View.VISIBLE));

        tap(tab.tvAddDevice);
        ActivityController<AddDeviceActivity> first = open(main);
        // the camera in the field reads the phone's QR code and joins with its token
        assertEquals(1001, host.cloud.join("BM1-0001", wizard(first.get())));
        // After the join the wizard closes itself; the controller then drives pause, stop and
        // destroy as the system would.
        assertTrue(Await.until(() -> first.get().isFinishing()));
        first.pause().stop().destroy();
        JsonObject camera = host.cloud.cameras.get("BM1-0001");
        // The camera's device id is stored on Mia, and the camera is named after her.
        assertEquals(str(camera, "deviceID"), str(host.app.babies.get(mia), "DeviceId"));
        assertEquals("Mia", str(camera, "deviceName"));
        // The tab then shows the baby's content with the new camera as its device.
        assertTrue(Await.until(() -> tab.layoutBabyContent.getVisibility() == View.VISIBLE));
        assertEquals(str(camera, "deviceID"), tab.getCurrentBaby().getDeviceId());

        pick(tab, "Leo");
        tap(tab.tvAddDevice);
        ActivityController<AddDeviceActivity> second = open(main);
        // The second run stops at its waiting step, with the QR's token not yet used.
        String token = wizard(second.get());
        // Two seconds pass with no join, so the wizard must still be waiting and Leo's DeviceId
        // must still be empty.
        idle(2000);
        assertFalse("added before its camera joined", second.get().isFinishing());
        assertEquals("", str(host.app.babies.get(leo), "DeviceId"));
        assertEquals(1001, host.cloud.join("BM1-0002", token));
        assertTrue(Await.until(() -> second.get().isFinishing()));
        // Leo gets the second camera and Mia keeps the first, so a join binds only the baby the
        // wizard was started for.
        assertEquals(str(host.cloud.cameras.get("BM1-0002"), "deviceID"), str(host.app.babies.get(leo), "DeviceId"));
        assertEquals(str(camera, "deviceID"), str(host.app.babies.get(mia), "DeviceId"));
        second.pause().stop().destroy();
    }

    @Test
    public void todaysAlertOpensItsDetailAndItsDeleteReloadsTheList() throws Exception {
        // a new app process: no alert synced yet
        host.babyWithCamera(PHONE, "Mia", "BM1-0001");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // One alarm with a 64 by 36 image is put on the camera before the app starts.
        host.cloud.addAlarm("BM1-0001", 1, jpeg.toByteArray());
        MainActivity main = host.signIn(PHONE);
        MainBabyFragment tab = main.getBabyFragment();
        // the app's own sync brings the camera's alert to the app server once the camera connects
        assertTrue(Await.until(() -> host.app.events.size() == 1));
        // the person pulls the list down to refresh it
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(tab.messageRefreshLayout, "mListener").onRefresh();
        // The refreshed list must hold exactly one row, with the empty text hidden.
        assertTrue(Await.until(() -> tab.mRecyclerView.getChildCount() == 1));
        assertEquals(View.GONE, tab.tvMessageEmpty.getVisibility());

        tap(tab.mRecyclerView.getChildAt(0));
        MessageDetailActivity detail = (MessageDetailActivity) next(main);
        tap(detail.findViewById(R.id.iv_delete));
        // Confirming removes the event on the app server, and the list reloads to empty.
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(Await.until(() -> tab.tvMessageEmpty.getVisibility() == View.VISIBLE));
        assertTrue(host.app.events.isEmpty());
    }

    @Test
    public void scanningASharedBabysQrJoinsIt() throws Exception {
        // A baby owned by another account; its id is the text of the shared QR code.
        String shared = baby(Session.appLogin(host.app, "13900139000").getUserId(), "Mia");
        String me = Session.appLogin(host.app, PHONE).getUserId();
        baby(me, "Leo");
        AppHost.backCamera();
        MainActivity main = host.signIn(PHONE);
        MainBabyFragment tab = main.getBabyFragment();
        assertTrue(Await.until(() -> "Leo".contentEquals(tab.tvNickname.getText())));

        // An id no baby has gets a "Baby not found" toast and joins nothing.
        scan(main, tab, "B404");
        assertTrue(Await.until(() -> "Baby not found".equals(ShadowToast.getTextOfLatestToast())));
        scan(main, tab, shared);
        // Scanning the shared baby adds this account to that baby's shares on the app server.
        assertTrue(Await.until(() -> host.app.shares.getOrDefault(shared, Set.of()).contains(me)));
    }

    /** A baby of the account, made before its login (the first one is its default). */
    private String baby(String userId, String name) {
        AddBabyRequest baby = new AddBabyRequest();
        baby.setUserId(userId);
        baby.setName(name);
        // Birthday and gender are fixed, and only the name differs between babies.
        baby.setBirthday("2025-06-01");
        baby.setGender(1);
        // Await.call blocks until HttpHelper's callback arrives and returns its response; the
        // baby's id comes from its data.
        return Await.<AddBabyResponse>call(cb -> HttpHelper.getInstance().addOrUpdateBaby(context, baby, cb)).data.getBabyId();
    }

    /** Header menu → the baby's row in the popup list. */
    private static void pick(MainBabyFragment tab, String name) {
        tap(tab.headerView.getHeaderIvLeft());
        RecyclerView list = tab.babyListPopup.recyclerView;
        // A one-element array lets the lambda below store the row it found.
        View[] row = {null};
        assertTrue(Await.until(() -> {
            // Each poll scans the visible rows for one whose subtree has a TextView with the name,
            // since rows may bind only after the popup opens.
            for (int i = 0; i < list.getChildCount(); i++) if (withText(list.getChildAt(i), name) != null) row[0] = list.getChildAt(i);
            return tab.babyListPopup.isShowing() && row[0] != null;
        }));
        tap(row[0]);
        // A tap on a row must close the popup.
        assertFalse(tab.babyListPopup.isShowing());
    }

    /** Steps one to five of the add-device wizard, to its waiting step; returns the token that the QR code carries. */
    private String wizard(AddDeviceActivity add) throws Exception {
        // Each step's fragment must be visible before its views are used; shown waits for that and
        // returns the fragment.
        shown(add.firstFragment);
        assertTrue("no voice prompt", add.firstFragment.mediaPlayer.isPlaying());
        tap(view(add.firstFragment, R.id.tv_next_step));
        tap(view(shown(add.secondFragment), R.id.tv_next_step));
        ((EditText) view(shown(add.thirdFragment), R.id.et_wifi_name)).setText("Home");
        tap(view(add.thirdFragment, R.id.tv_next_step));
        // Next with a Wi-Fi name but no password is refused with a toast.
        toast(R.string.tips_wifi_password_empty);
        ((EditText) view(add.thirdFragment, R.id.et_wifi_password)).setText("secret12");
        tap(view(add.thirdFragment, R.id.tv_next_step));
        // The confirm dialog after step three must be accepted to move on.
        tap(dialog().findViewById(R.id.tv_confirm));
        tap(view(shown(add.fourthFragment), R.id.tv_next_step));
        ImageView qr = (ImageView) view(shown(add.fifthFragment), R.id.iv_qrcode);
        // The QR bitmap's pixels are handed to ZXing, and PURE_BARCODE tells the reader the image
        // holds only the code.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        JsonObject wifi = JsonParser.parseString(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText()).getAsJsonObject();
        // The QR text is JSON in which s is the Wi-Fi name, p its password and t the token the
        // camera joins with.
        assertEquals("Home", str(wifi, "s"));
        assertEquals("secret12", str(wifi, "p"));
        // Next on the fifth step leads to the waiting step, which plays its own voice prompt.
        tap(view(add.fifthFragment, R.id.tv_next_step));
        shown(add.finishFragment);
        assertTrue("no voice prompt", add.finishFragment.mediaPlayer.isPlaying());
        // Returns the token so the test can make a camera join with it.
        return str(wifi, "t");
    }

    /** Header menu → scan; the phone's camera sees a QR code of the text; its result goes back to the tab. */
    private static void scan(MainActivity main, MainBabyFragment tab, String text) throws Exception {
        tap(tab.headerView.getHeaderIvLeft());
        tap(tab.babyListPopup.scanAddBabyButton);
        // AppHost.scan hands the text to the activity as the scan result.
        AppHost.scan(main, text);
    }

    private static <T extends MBaseLazyLoadFragment> T shown(T fragment) {
        // Polls the lazy-load fragment's visibility flag, and the failure message names the
        // fragment that never appeared.
        assertTrue(fragment.getClass().getSimpleName() + " not shown", Await.until(() -> fragment.getFragmentVisible()));
        return fragment;
    }

    private static View view(Fragment fragment, int id) {
        // getView is null until the fragment's view exists, which is why callers check with shown
        // first.
        return fragment.getView().findViewById(id);
    }

    private static View withText(View view, String text) {
        // contentEquals compares any CharSequence, spans included, with the wanted text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Searches depth-first over children; the first match in view order wins, and null means
        // no match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so the value is kept in the array
        // for the asserts below.
        assertTrue(type.getSimpleName() + " not started", Await.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Like AppHost.next, keeping the activity's controller, so that it can be closed as the system would. */
    private static ActivityController<AddDeviceActivity> open(Activity from) {
        // setup() creates, starts and resumes the wizard from the intent that the given activity
        // started.
        return Robolectric.buildActivity(AddDeviceActivity.class, started(from, AddDeviceActivity.class)).setup();
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition turns true once the wall clock passes end; the result of until is ignored
        // because only the delay matters.
        Await.until(() -> System.currentTimeMillis() > end);
    }
}
