/*
 * Drives FenrofenDeviceController through connect, preview, snapshot, MP4 recording and SD-card
 * playback against a CloudServer started fresh for each test. The tests check the files the
 * controller writes and the codes its listeners report. The await helper turns each listener-style
 * call into an Answer whose code and data the test reads straight away, so the steps run in a
 * fixed order. previewing() is the common first part of the snapshot and recording tests. Only
 * serial bm1a00042 is registered with the cloud, so the unknown-serial test is expected to fail at
 * connect.
 */
package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.Await.Answer;
import com.belreza.stubs.CloudServer;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** One camera session through FenrofenDeviceController, with the camera stand-in behind CameraPlayer's natives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenrofenDeviceControllerTest {
    /**
     * Created and started in start and stopped in stop, so no camera or session carries over
     * between tests.
     */
    private CloudServer cloud;
    /**
     * Snapshots and recordings go to the Robolectric application's cache directory.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void start() throws Exception {
        cloud = new CloudServer().start();
        cloud.addCamera("bm1a00042", "BM1");
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /**
     * onSuccess becomes code "200" with the message as both message and data. onFailed becomes
     * "-1" with null data. The tests compare those two code strings and read data for file paths
     * or the playback JSON.
     */
    private static Answer<String> await(Consumer<FenrofenDeviceListener> call) {
        return Await.call(cb -> call.accept(new FenrofenDeviceListener() {
            public void onSuccess(String message) { cb.onCallback("200", message, message); }
            public void onFailed(String message) { cb.onCallback("-1", message, null); }
        }));
    }

    /**
     * Binds the controller to a CameraInfo in which only the serial is set, before any connect
     * call uses it.
     */
    private static FenrofenDeviceController controller(String sn) {
        CameraInfo camera = new CameraInfo();
        camera.setSnNum(sn);
        FenrofenDeviceController controller = new FenrofenDeviceController();
        controller.setCameraInfo(camera);
        return controller;
    }

    private static PPSGLSurfaceView view() {
        // The 640-pixel width is what the snapshot test expects back as the JPEG width.
        return new PPSGLSurfaceView(RuntimeEnvironment.getApplication(), 640, 360);
    }

    private static FenrofenDeviceController previewing() {
        FenrofenDeviceController controller = controller("bm1a00042");
        assertEquals("200", await(controller::startConnect).code);
        assertTrue(controller.isConnected());
        // Any close reported while previewing fails the test, so a dropped stream cannot pass
        // unnoticed.
        assertEquals("200", await(l -> controller.startPreview(view(), 0, l, code -> fail("closed " + code))).code);
        assertTrue(controller.isPreviewing());
        return controller;
    }

    @Test
    public void connectThenPreviewThenSnapshotWritesAJpeg() throws Exception {
        FenrofenDeviceController controller = previewing();
        File photo = new File(dir, "snapshot.jpg");
        assertEquals(photo.getAbsolutePath(), await(l -> controller.snapshot(photo.getAbsolutePath(), l)).data);
        assertEquals(640, ImageIO.read(photo).getWidth());
    }

    @Test
    public void recordStartAndStopWritesAnMp4() throws Exception {
        FenrofenDeviceController controller = previewing();
        File video = new File(dir, "record.mp4");
        assertEquals("200", await(l -> controller.startRecordMP4(video.getAbsolutePath(), l, code -> fail("interrupted " + code))).code);
        assertEquals(video.getAbsolutePath(), await(controller::stopRecordMP4).data);
        byte[] mp4 = Files.readAllBytes(video.toPath());
        // The first MP4 box has its type at bytes 4 to 7. Finding moov at offset 28 means the ftyp
        // box is 24 bytes long and the movie header follows it directly.
        assertEquals("ftyp", new String(mp4, 4, 4, StandardCharsets.US_ASCII));
        assertEquals("moov", new String(mp4, 28, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void theDaysRangesPlayAndSeekInsideButNotOutside() {
        FenrofenDeviceController controller = controller("bm1a00042");
        assertEquals("200", await(controller::startConnect).code);
        // The data is a JSON list of "HHmmss-HHmmss" ranges recorded on the queried day, and the
        // cloud's camera is expected to report eight of them.
        Answer<String> day = await(l -> controller.getPlaybackVideoTimesInDay(2024, 5, 1, 1, l));
        List<String> ranges = new Gson().fromJson(day.data, new TypeToken<List<String>>() {}.getType());
        assertEquals(8, ranges.size());
        String[] first = ranges.get(0).split("-");
        // One second past the end of the first range, still as HHmmss. For example "081500"
        // becomes "081501".
        String afterFirst = LocalTime.parse(first[1], DateTimeFormatter.ofPattern("HHmmss")).plusSeconds(1)
                .format(DateTimeFormatter.ofPattern("HHmmss"));

        // A start time just past the first range is expected to be rejected, which relies on a gap
        // after that range. Times are passed as yyyyMMdd followed by HHmmss.
        assertEquals("-1", await(l -> controller.startPlaybackSDCard(view(), 1, "20240501" + afterFirst, l, code -> { })).code);
        assertEquals("200", await(l -> controller.startPlaybackSDCard(view(), 1, "20240501" + first[0], l, code -> { })).code);
        // Seeking to the exact end of the range is accepted and one second later is not, so a
        // range's end second counts as inside it.
        assertEquals("200", await(l -> controller.seekPlaybackSDCard("20240501" + first[1], l, () -> { })).code);
        assertEquals("-1", await(l -> controller.seekPlaybackSDCard("20240501" + afterFirst, l, () -> { })).code);
        assertEquals("200", await(controller::stopPlaybackSDCard).code);
    }

    @Test
    public void connectingToACameraTheCloudDoesNotKnowFails() {
        FenrofenDeviceController controller = controller("bm1a09999");
        Answer<String> failed = await(controller::startConnect);
        assertEquals("-1", failed.code);
        // The failure message is JSON, and its code field is expected to equal
        // CameraPlayer.PPSPLAYER_REQUEST_FAILED.
        assertEquals(CameraPlayer.PPSPLAYER_REQUEST_FAILED, JsonParser.parseString(failed.message).getAsJsonObject().get("code").getAsInt());
        assertFalse(controller.isConnected());
    }
}
