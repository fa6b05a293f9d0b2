/*
 * Drives the main activity's record, message and playback tabs through the AppHost rule, then
 * checks the views, the files on external storage, the MediaStore rows and the state held by
 * host.app and host.cloud. Each test seeds its data first: album files scanned into MediaStore,
 * alarms at host.cloud and events at host.app. It then signs in and taps through the screens,
 * polling with Await.until instead of asserting at once. The helpers find laid-out RecyclerView
 * items, turn date picker wheels and drag the time ruler with synthetic touch events. Where no
 * public accessor exists, they read the camera's playback position and listener fields by
 * reflection.
 */
package com.belreza.app.daoaifamily.fragment;

import static com.belreza.app.daoaifamily.AppHost.PHONE;
import static com.belreza.app.daoaifamily.AppHost.dialog;
import static com.belreza.app.daoaifamily.AppHost.next;
import static com.belreza.app.daoaifamily.AppHost.tap;
import static com.belreza.app.daoaifamily.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belreza.stubs.AppServer.str;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.AppHost;
import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.RecordImageDetailActivity;
import com.belreza.app.daoaifamily.activity.RecordVideoDetailActivity;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.widget.TimeRulerView;
import com.belreza.stubs.AppServer;
import com.fenrofen.sdk.FenrofenUser;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** The Record, Message and Playback tabs: the phone's album, the alerts at the app server and the camera's SD card. */
@RunWith(RobolectricTestRunner.class)
public class RecordMessagePlaybackTest {
    /**
     * Camera serial passed to babyWithCamera; host.cloud keys its alarm list by it.
     */
    private static final String SN = "BM1-0001";
    /**
     * Image content used both for the album photo and for the attached image of each cloud alarm.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
    /**
     * Permissions granted through the Robolectric shadow application once the refusal path has
     * been checked; until then the record tab shows the not-permission toast.
     */
    private static final String[] MEDIA = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    @Rule
    public final AppHost host = new AppHost();

    /** The RecyclerView's item at a position, once laid out. */
    private static View item(RecyclerView list, int position) {
        // A one-element array lets the lambda store the holder it finds, since a lambda may only
        // capture effectively final locals.
        RecyclerView.ViewHolder[] holder = {null};
        // findViewHolderForAdapterPosition returns null until the item is bound and laid out, so
        // the lookup is repeated; if the wait gives up, the failure names the missing position.
        assertTrue("no item " + position, Await.until(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null));
        return holder[0].itemView;
    }

    /**
     * Formats the resource with its arguments, so expected labels such as the year heading are
     * built exactly as the screen builds them.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Taps a tab of the main screen and waits for its fragment's view. */
    private static <F extends androidx.fragment.app.Fragment> F tab(MainActivity main, View tab, F fragment) {
        // Waits for both the view and isVisible, because a fragment can already have a view while
        // another tab is still shown over it.
        tap(tab);
        assertTrue(Await.until(() -> fragment.getView() != null && fragment.isVisible()));
        return fragment;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A file in the album, taken at the given time, handed to the media scanner as the app does. */
    private static File album(String name, byte[] data, LocalDateTime taken) throws Exception {
        // Files go into the app's folder under the public Pictures directory; mkdirs does nothing
        // if the folder already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BelreZaFamily");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        // The capture time becomes the file's modification time, in the system zone; for example,
        // 10:00 local on the given day becomes the epoch millis of that instant. The record tab's
        // year and month grouping is checked against these times.
        file.setLastModified(taken.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // The scan adds the file to MediaStore; the deletion checks later expect those rows to be
        // gone.
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }

    private static int rows(android.net.Uri uri) {
        // Counts every row at the URI with no projection or filter; try-with-resources closes the
        // cursor even when getCount throws.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void recordTabGroupsTheAlbumByYearAndMonthAndDeletesFromTheDetails() throws Exception {
        File photo = album("1.jpg", JPEG, LocalDateTime.of(2025, 3, 8, 10, 0));
        // The movie's later year must come first in the list, ahead of the photo's year.
        File movie = album("2.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, LocalDateTime.of(2026, 1, 2, 10, 0));
        MainActivity main = host.signIn(PHONE);
        MainRecordFragment record = main.recordFragment;

        // storage refused once: the tab says so
        tap(main.tabMenu.tabLayout2);
        // The first tap on the record tab asks for storage; refusing with the negative button must
        // produce the not-permission toast.
        assertTrue(Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        toast(R.string.error_main_record_not_permission_error);

        // After the grant, leaving for another tab and coming back makes the record tab load
        // again, now with access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        tap(main.tabMenu.tabLayout1);
        tap(main.tabMenu.tabLayout2);
        // Years are listed newest first: position 0 holds the movie's year and position 1 the
        // photo's.
        View year = item(record.recordListView, 0);
        assertEquals(string(R.string.label_year, 2026), text(year, R.id.tv_year));
        assertEquals(string(R.string.label_year, 2025), text(item(record.recordListView, 1), R.id.tv_year));
        // Each year item holds its own RecyclerView of months, and each month item holds one of
        // media items, so the lookup goes down two levels.
        View month = item(year.findViewById(R.id.rv_record_month), 0);
        assertEquals(string(R.string.label_month, 1), text(month, R.id.tv_month));

        // the video: its detail deletes the file and its row, and the list reloads without it
        tap(item(month.findViewById(R.id.rv_record), 0));
        // next returns the activity that main started, here the video detail.
        RecordVideoDetailActivity video = (RecordVideoDetailActivity) next(main);
        tap(video.findViewById(R.id.iv_delete));
        // tv_right is the confirming button of the delete dialog.
        tap(dialog().findViewById(R.id.tv_right));
        // The list has reloaded once only the photo's year is left.
        assertTrue(Await.until(() -> record.yearListAdapter.getItemCount() == 1));
        assertFalse(movie.exists());
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        assertTrue(video.isFinishing());

        // the picture, the same way: nothing left
        month = item(item(record.recordListView, 0).findViewById(R.id.rv_record_month), 0);
        tap(item(month.findViewById(R.id.rv_record), 0));
        RecordImageDetailActivity image = (RecordImageDetailActivity) next(main);
        tap(image.findViewById(R.id.iv_delete));
        tap(dialog().findViewById(R.id.tv_right));
        // With the album empty, the record tab shows its empty text in place of the list.
        assertTrue(Await.until(() -> record.emptyText.getVisibility() == View.VISIBLE));
        assertFalse(photo.exists());
        assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void messageTabShowsTheSyncedAlertsByDayAndTheDetailDownloadsAndDeletes() throws Exception {
        // Seeds an account whose baby is bound to the camera; the returned device id links the
        // events seeded below to it.
        String deviceId = host.babyWithCamera(PHONE, "Mia", SN);
        // Type 1 is an image alarm.
        host.cloud.addAlarm(SN, 1, JPEG);
        JsonObject first = host.cloud.alarms.get(SN).get(0);
        // Keeps the yyyyMMdd part and sets the time to midnight, so this alarm is older than the
        // video alarm added next; for example, a time of 143015 becomes 000000.
        first.addProperty("eventTime", str(first, "eventTime").substring(0, 8) + "000000");
        // Type 2 is a video alarm made of two segments; its returned msgID later names the
        // downloaded file and identifies its event.
        long video = host.cloud.addAlarm(SN, 2, JPEG, "segment-0,".getBytes(), "segment-1".getBytes());
        // Already at the app server: one event of yesterday at noon, which today's list must leave
        // out.
        alert(deviceId, "900", "Yesterday", LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "120000");
        MainActivity main = host.signIn(PHONE);
        // Three events: the two alarms synced at sign-in plus the one seeded for yesterday.
        assertTrue("the camera's alerts reach the app server", Await.until(() -> host.app.events.size() == 3));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);

        tab(main, main.tabMenu.tabLayout3, main.messageFragment);
        RecyclerView alerts = main.messageFragment.getView().findViewById(R.id.rv_message_list);
        // Today's list holds only the two synced alerts.
        assertTrue(Await.until(() -> alerts.getAdapter().getItemCount() == 2));

        // newest first: the video alert; download it twice, then delete it
        tap(item(alerts, 0));
        Activity detail = next(main);
        // A video alert's detail shows its video layout and play button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_video).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_video_play).getVisibility());
        tap(detail.findViewById(R.id.iv_download));
        toast(R.string.success_download_success);
        // The download lands in Pictures/NurseryApp/Message, named after the alarm's msgID.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NurseryApp/Message/" + video + ".mp4");
        // The saved video is the two segments joined in their order.
        assertEquals("segment-0,segment-1", new String(Files.readAllBytes(saved.toPath())));
        tap(detail.findViewById(R.id.iv_download));
        // A second download of the same alert is refused with the already-downloaded toast.
        toast(R.string.error_message_video_is_download);
        tap(detail.findViewById(R.id.iv_delete));
        tap(dialog().findViewById(R.id.tv_right));
        // Confirming the delete closes the detail and leaves one alert in the list.
        assertTrue(Await.until(() -> detail.isFinishing() && alerts.getAdapter().getItemCount() == 1));
        // The app server must no longer hold any event whose MsgID is the video alarm's id.
        assertFalse(host.app.events.values().stream().anyMatch(e -> String.valueOf(video).equals(str(e, "MsgID"))));

        // the picture alert left
        tap(item(alerts, 0));
        Activity picture = next(main);
        // A picture alert hides the video layout and shows the image instead.
        assertEquals(View.GONE, picture.findViewById(R.id.layout_video).getVisibility());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_message_img).getVisibility());

        // yesterday on the week strip (today is the last day)
        tap(item(main.messageFragment.getView().findViewById(R.id.rv_week), 5));
        assertTrue(Await.until(() -> "Yesterday".equals(text(item(alerts, 0), R.id.tv_message_title))));
        // Yesterday's list holds only the seeded event.
        assertEquals(1, alerts.getAdapter().getItemCount());
    }

    @Test
    public void playbackTabWithNoBabyAnswersAFailure() {
        MainActivity main = host.signIn(PHONE);
        tab(main, main.tabMenu.tabLayout4, main.playbackFragment);
        TextView tips = main.playbackFragment.tipsText;
        // The expected tip is a string from the SDK's own resources, not the app's.
        String answer = string(com.fenrofen.sdk.R.string.toast_param_null);
        // The failure message carries the tip as last read, so a wrong text is visible in the
        // report.
        assertTrue(tips.getText().toString(), Await.until(() -> answer.contentEquals(tips.getText())));
        // Without a baby, the playback tab only shows the failure; the main screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void playbackTabPlaysYesterdayFromTheRulerAndSeeksToAnAlert() throws Exception {
        String deviceId = host.babyWithCamera(PHONE, "Mia", SN);
        LocalDate day = LocalDate.now().minusDays(1);
        String yesterday = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        // Three alerts of yesterday, at minute 5 of hours 0, 1 and 2, with msgIds 900 to 902; for
        // example, hour 1 gives a time ending in 010500.
        for (int hour = 0; hour < 3; hour++) alert(deviceId, "90" + hour, "Alert " + hour, yesterday + "0" + hour + "0500");
        MainActivity main = host.signIn(PHONE);
        assertTrue(Await.until(() -> CameraDeviceHandler.getInstance().isDeviceConnect(deviceId)));
        MainPlaybackFragment playback = tab(main, main.tabMenu.tabLayout4, main.playbackFragment);
        // The ruler and dates are used only after the fragment reports the SD card ready.
        assertTrue(Await.until(() -> playback.sdCardReady));

        // the date: yesterday, on the picker's wheels
        tap(playback.dateText);
        DatePicker picker = (DatePicker) dialog();
        // The wheel layout's first three children are the year, month and day wheels, turned in
        // that order.
        DateWheelLayout wheels = picker.getWheelLayout();
        turn((NumberPicker) wheels.getChildAt(0), day.getYear());
        turn((NumberPicker) wheels.getChildAt(1), day.getMonthValue());
        turn((NumberPicker) wheels.getChildAt(2), day.getDayOfMonth());
        // Confirms the chosen date through the second child of the header row that sits beside the
        // wheels.
        tap(((ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0)).getChildAt(1));

        // the ruler holds the SD card's day: 20 minutes from every third hour
        TimeRulerView ruler = playback.timeRulerView;
        // Eight recordings on the ruler, one every third hour across the day.
        assertTrue(Await.until(() -> ruler.timeRanges.size() == 8));
        // Range bounds are seconds of the day, so integer division by 3600 gives the first
        // recording's hour.
        int firstHour = ruler.timeRanges.get(0).start / 3600;
        for (int i = 0; i < 8; i++) {
            // Starts step by 3 hours from the first one: with a first hour of 0, they are 0,
            // 10800, 21600 and so on.
            assertEquals((firstHour + 3 * i) * 3600, ruler.timeRanges.get(i).start);
            // Each range lasts 1200 seconds, which is 20 minutes.
            assertEquals(1200, ruler.timeRanges.get(i).end - ruler.timeRanges.get(i).start);
        }
        // Ten minutes into the second recording; with a first hour of 0, that is second 11400, or
        // 03:10:00.
        drag(ruler, (firstHour + 3) * 3600 + 600);
        // The camera must then play from that moment; %02d pads the hour, so a first hour of 0
        // gives a time ending in 031000.
        assertTrue(Await.until(() -> (yesterday + String.format("%02d1000", firstHour + 3)).equals(cameraAt())));
        assertTrue(Await.until(() -> playback.playing && playback.tipsText.getVisibility() == View.GONE));

        // a time with no recording
        drag(ruler, (firstHour + 3) * 3600 + 1800);
        assertTrue(Await.until(() -> string(R.string.tips_not_playback).contentEquals(playback.tipsText.getText())));

        // the alert at the recorded hour (the list is newest first)
        RecyclerView alerts = playback.messageRecyclerView;
        // All three of yesterday's alerts are listed.
        assertTrue(Await.until(() -> alerts.getAdapter().getItemCount() == 3));
        // Newest first puts hour 2 at index 0, so the alert of hour h sits at 2 - h; this needs
        // the first recording to fall in hours 0 to 2. With a first hour of 0, index 2 is tapped.
        tap(item(alerts, 2 - firstHour));
        // Tapping the alert seeks the camera to its own time, minute 5 of that hour.
        assertTrue(Await.until(() -> (yesterday + String.format("%02d0500", firstHour)).equals(cameraAt())));
        assertTrue(Await.until(() -> playback.tipsText.getVisibility() == View.GONE));
        // The ruler's offset is turned back into seconds as drag computes it, one unit per 6
        // seconds, and must point 300 seconds after the alert's hour.
        assertEquals(firstHour * 3600 + 300, Math.round(-ruler.offset / ruler.pixelsPerUnit * 6));
    }

    /** An alert of the account's baby already at the app server (synced earlier), at yyyyMMddHHmmss. */
    private void alert(String deviceId, String msgId, String title, String time) {
        // Takes the first baby the map yields, which is the account's only baby in these tests.
        JsonObject baby = host.app.babies.values().iterator().next();
        // Keys the event "E" plus msgId; Day is the first eight characters of the time, so it is
        // the yyyyMMdd part.
        host.app.events.put("E" + msgId, AppServer.obj("EventId", "E" + msgId, "UserId", str(baby, "UserId"), "BabyId", str(baby, "BabyId"),
                "DeviceId", deviceId, "IsShow", true, "Title", title, "Day", time.substring(0, 8), "AlarmTime", time, "MsgID", msgId));
    }

    /** Where the camera plays back its SD card now (yyyyMMddHHmmss). */
    private static String cameraAt() {
        // Reads the controller's private camera player by reflection.
        Object player = ReflectionHelpers.getField(FenrofenUser.getInstance().getController(), "cameraPlayer");
        // Shadow.extract returns the Robolectric shadow of that player, whose playbackTime field
        // holds the time last played or sought.
        return ReflectionHelpers.getField(Shadow.extract(player), "playbackTime");
    }

    /** A finger drags the ruler until its pointer is on the given second of the day, and lets go. */
    private static void drag(TimeRulerView ruler, int second) {
        // The finger goes down at x 500 and moves by the gap between the offset wanted for that
        // second and the current offset. With 2 pixels per unit, offset 0 and second 11400, x is
        // 500 - 3800 = -3300.
        float x = 500 + (-second / 6f * ruler.pixelsPerUnit - ruler.offset);
        // Down, move and up follow at event times 0, 10 and 20 ms on a fixed y, so the ruler sees
        // one drag ending at x.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** A wheel of the date picker turned to a value. */
    private static void turn(NumberPicker wheel, int value) {
        // The old value is kept for the listener call below.
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the private listener
        // is fetched by reflection and called the way a user's turn would.
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
        if (listener != null) listener.onValueChange(wheel, old, value);
    }
}
