/*
 * Robolectric tests that drive the baby detail, "mine" list and family screens through the AppHost
 * rule. Each test first seeds accounts, babies and shares on the host's servers, then taps through
 * the screens as a person would. It checks both what the UI shows and what the servers stored. The
 * private helpers below carry out the navigation steps and look up ids in the app server's stored
 * JSON. The rule gives each test a fresh host.
 */
package com.belreza.app.daoaifamily.activity;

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

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.Session;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

/** Baby details and the family who scanned the baby: sharing the camera with them and shares coming in. */
@RunWith(RobolectricTestRunner.class)
public class BabyFamilyTest {
    /**
     * A second account, used as the family member who receives or offers shares.
     */
    private static final String GRANDMA = "13900139000";
    /**
     * Ids of the base library's header back and save buttons, which these screens reuse.
     */
    private static final int BACK = com.pelsalio.sdk.base.R.id.header_iv_left, SAVE = com.pelsalio.sdk.base.R.id.header_iv_right;
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void babyHeaderOpensDetailsWithTheShareQrAndSavesTheNickname() throws Exception {
        // babyWithCamera returns the camera's device id, and babyOf maps it to the baby that is
        // bound to that device.
        String babyId = babyOf(host.babyWithCamera(PHONE, "Mia", "BM1-0001"));
        MainActivity main = host.signIn(PHONE);
        View header = main.findViewById(R.id.layout_main_baby_info);
        // The header is tapped only once it is visible and the current baby has loaded; a tap made
        // earlier might open nothing.
        assertTrue(Await.until(() -> header.getVisibility() == View.VISIBLE && main.getBabyFragment().getCurrentBaby() != null));
        tap(header);
        BabyDetailInfoActivity detail = (BabyDetailInfoActivity) next(main);

        // the share QR holds the baby's id, which a family member's scan sends back
        Bitmap qr = ((BitmapDrawable) detail.shareQrcodeImage.getDrawable()).getBitmap();
        // Reads the QR bitmap's pixels row by row so ZXing can decode them and compare the text
        // with the baby id.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(babyId, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        // A nickname of only spaces must be rejected with a toast, and the screen must stay open.
        detail.nicknameInput.setText("  ");
        tap(detail.findViewById(SAVE));
        toast(R.string.tips_baby_nickname_empty);
        detail.nicknameInput.setText("Lina");
        tap(detail.findViewById(SAVE));
        // A valid save closes the detail screen. The new name must then appear both in the
        // server's record and in the main screen's header.
        assertTrue(Await.until(detail::isFinishing));
        assertEquals("Lina", str(host.app.babies.get(babyId), "Name"));
        assertEquals("Lina", ((TextView) main.findViewById(R.id.tv_baby_nickname)).getText().toString());
    }

    /** Deleting a shared baby must end only my share, not the owner's baby. */
    @Test
    public void mineListDeletesASharedBabysShareThenMyOwnBaby() {
        String mine = babyOf(host.babyWithCamera(PHONE, "Mia", "BM1-0001"));
        String grandmas = babyOf(host.babyWithCamera(GRANDMA, "Leo", "BM1-0002"));
        String me = userId(PHONE);
        host.app.shares.computeIfAbsent(grandmas, k -> new LinkedHashSet<>()).add(me);
        MainActivity main = host.signIn(PHONE);

        // Deleting the shared baby must keep grandma's baby on the server and remove only my user
        // from its shares.
        deleteFromMine(main, "Leo");
        assertTrue(host.app.babies.containsKey(grandmas));
        assertFalse(host.app.shares.get(grandmas).contains(me));

        // Deleting my own baby removes it from the server, and the count label drops to zero
        // babies with no current baby left.
        deleteFromMine(main, "Mia");
        assertFalse(host.app.babies.containsKey(mine));
        TextView count = main.findViewById(R.id.tv_my_baby);
        assertTrue(Await.until(() -> main.getString(R.string.label_my_babies, 0).equals(count.getText().toString())));
        assertNull(main.getBabyFragment().getCurrentBaby());
    }

    /** The camera is shared to (and taken back from) the family member's cloud account. */
    @Test
    public void familyRowSharesTheCameraWithAMemberWhoScannedAndCancels() {
        String mia = babyOf(host.babyWithCamera(PHONE, "Mia", "BM1-0001"));
        // Leo is a copy of Mia's record with a new id, an empty DeviceId and IsDefault false, so
        // it is a baby with no camera.
        JsonObject leo = host.app.babies.get(mia).deepCopy();
        leo.addProperty("BabyId", "B900");
        leo.addProperty("Name", "Leo");
        leo.addProperty("DeviceId", "");
        leo.addProperty("IsDefault", false);
        host.app.babies.put("B900", leo);
        String grandma = Session.appLogin(host.app, GRANDMA).getUserId();
        // Grandma is added as a family member of both babies, so she appears in each family list.
        for (String baby : new String[]{mia, "B900"}) host.app.shares.computeIfAbsent(baby, k -> new LinkedHashSet<>()).add(grandma);
        MainActivity main = host.signIn(PHONE);

        BabyDetailInfoActivity detail = openFromMine(main, "Leo");
        BabyFamilyActivity family = openFamily(detail);
        // Sharing from a baby with no device must only toast a hint, and no share message may
        // reach the cloud.
        tap(row(family.recyclerView, GRANDMA).findViewById(R.id.tv_confirm));
        toast(R.string.tips_please_add_device_first);
        assertTrue(host.cloud.shareMessages.isEmpty());
        tap(family.findViewById(BACK));
        tap(detail.findViewById(BACK));
        assertTrue(Await.until(detail::isFinishing));

        // Mia has a camera, so the same tap must send a share offer to the cloud.
        family = openFamily(openFromMine(main, "Mia"));
        View member = row(family.recyclerView, GRANDMA);
        tap(member.findViewById(R.id.tv_confirm));
        assertTrue(Await.until(() -> main.getString(R.string.success_share_success).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject offer = host.cloud.shareMessages.values().iterator().next();
        // The offer names Mia's camera serial, grandma's phone and state "0".
        assertEquals("BM1-0001 " + GRANDMA + " 0", str(offer, "snNum") + " " + str(offer, "to") + " " + str(offer, "state"));
        // The app server's share status for Mia must become 1 once the share succeeds.
        assertTrue(Await.until(() -> Integer.valueOf(1).equals(host.app.shareStatus.get(mia))));

        // Cancelling through the confirm dialog must clear the cloud's offer and take grandma out
        // of Mia's shares.
        tap(member.findViewById(R.id.tv_delete));
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(Await.until(() -> main.getString(R.string.success_delete_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.cloud.shareMessages.isEmpty());
        assertFalse(host.app.shares.get(mia).contains(grandma));
    }

    /** A share offered while I am logged in comes as MQTT message 181 and is accepted. */
    @Test
    public void cameraSharedWhileLoggedInIsAcceptedFromTheMqttMessage() {
        String deviceId = host.babyWithCamera(GRANDMA, "Leo", "BM1-0002");
        host.signIn(PHONE);
        host.pushChannel(PHONE);
        // The camera must not be in my list before the share, or the final check would prove
        // nothing.
        assertFalse(myCameras().contains(deviceId));

        // Grandma shares from her phone: the SDK's request, signed with her cloud token
        UserInfo me = FenrofenUser.getInstance().getUserInfo(), grandma = new UserInfo();
        grandma.setUserToken(str(host.cloud.accounts.get(GRANDMA), "userToken"));
        assertEquals("1001", Await.<Void>call(cb -> {
            // The SDK's user info is swapped to grandma's token so the request is signed as her.
            // Mine is restored right after the call is issued, before Await runs the looper.
            ReflectionHelpers.setField(FenrofenUser.getInstance(), "userInfo", grandma);
            FenrofenUser.getInstance().shareDevice(deviceId, PHONE, "86", new IResultCallback() {
                public void onSuccess() { cb.onCallback("1001", "", null); }
                public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
            });
            ReflectionHelpers.setField(FenrofenUser.getInstance(), "userInfo", me);
        }).code);

        // The app must answer the pushed offer by itself: an offer to my phone reaching state "1"
        // means it was accepted.
        assertTrue(Await.until(() -> host.cloud.shareMessages.values().stream()
                .anyMatch(m -> PHONE.equals(str(m, "to")) && "1".equals(str(m, "state")))));
        assertTrue(myCameras().contains(deviceId));
    }

    // ---- a person's steps

    private void deleteFromMine(MainActivity main, String baby) {
        // Opens the baby's detail from the mine list, deletes it, confirms the dialog, and waits
        // until the detail screen closes.
        BabyDetailInfoActivity detail = openFromMine(main, baby);
        tap(detail.deleteView);
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(Await.until(detail::isFinishing));
    }

    private static BabyDetailInfoActivity openFromMine(MainActivity main, String baby) {
        // Taps tabLayout5 of the main menu, then waits until the baby list view exists before
        // looking for rows.
        tap(main.tabMenu.tabLayout5);
        assertTrue(Await.until(() -> main.findViewById(R.id.rv_baby_list) != null));
        tap(row(main.findViewById(R.id.rv_baby_list), baby));
        // next builds the detail activity that the row tap started.
        return (BabyDetailInfoActivity) next(main);
    }

    private static BabyFamilyActivity openFamily(BabyDetailInfoActivity detail) {
        // The family layout is tapped only after familyList has loaded, so the family screen has
        // members to show.
        assertTrue(Await.until(() -> detail.familyList != null));
        tap(detail.familyLayout);
        return (BabyFamilyActivity) next(detail);
    }

    /** The list's row that shows the text, once it shows. */
    private static View row(View list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The search is repeated on every poll, because rows appear only after the list's data
        // arrives.
        assertTrue("no row " + text, Await.until(() -> {
            found.clear();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        // Climbs from the matching text view up to the list's direct child, which is the row the
        // tests tap or search inside.
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    // ---- the outside world

    private String babyOf(String deviceId) {
        // First baby whose DeviceId matches; get() throws NoSuchElementException if there is none,
        // which fails the test.
        return host.app.babies.values().stream().filter(b -> deviceId.equals(str(b, "DeviceId"))).findFirst().map(b -> str(b, "BabyId")).get();
    }

    private String userId(String phone) {
        // First stored user with that phone; get() throws if there is none.
        return host.app.users.values().stream().filter(u -> phone.equals(str(u, "Phone"))).findFirst().map(u -> str(u, "UserId")).get();
    }

    private static List<String> myCameras() {
        // Fetches my camera list from the SDK handler; on a non-"200" code, the answer's message
        // becomes the failure text.
        Await.Answer<List<CameraInfo>> list = Await.call(cb -> CameraDeviceHandler.getInstance().getDeviceList(cb));
        assertEquals(list.message, "200", list.code);
        return list.data.stream().map(CameraInfo::getDeviceID).collect(Collectors.toList());
    }
}
