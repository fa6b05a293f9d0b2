/*
 * Stand-in for the camera at the other end of a P2P session: the native methods of
 * com.dormelin.ppsplayer.CameraPlayer (libPPCS_API, libppsdk, libmrplayer, ...) that the camera jobs call, as a
 * Robolectric shadow (registered in src/test/resources/robolectric.properties). Like the native library it answers
 * on its own thread, through the listeners and the player's callbacks (reinited, startPlaySuccessCallback, ...):
 * - connect: the licence id must be a camera of the running CloudServer (CloudServer.current), and online;
 * - preview and playback: a 640x360 stream that the player decodes in software;
 * - snapshot: a real JPEG of the current frame; recording: a real MP4 (ftyp + moov) with the recorded duration;
 * - the SD card: for each day, 20 minutes from the start of every third hour (the first hour set by the camera's sn
 *   and the day), nothing after now; the day query answers {"videos":[{"st":seconds,"et":seconds},...]}, and
 *   playback and seek only start inside those ranges.
 */
package com.belreza.stubs.device;

import com.belreza.stubs.CloudServer;
import com.dormelin.ppsplayer.AudioTrackPlayer;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PPSMediaCodec;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@Implements(value = CameraPlayer.class, isInAndroidSdk = false)
public class ShadowCameraPlayer {
    static final int WIDTH = 640;
    static final int HEIGHT = 360;
    private static final AtomicInteger HANDLES = new AtomicInteger();
    /** The P2P library's thread: the answers come from here, in order. */
    private static final ExecutorService P2P = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "p2p-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    @RealObject
    private CameraPlayer player;
    /** The connected camera's licence id (its sn), null when not connected. */
    private volatile String camera;
    private volatile boolean previewing;
    /** The playback position, yyyyMMddHHmmss; null when there is no playback. */
    private volatile String playbackTime;
    private volatile String recordPath;
    private volatile long recordStart;
    /** Whether the camera hears the phone: a talk started on this session and not stopped. */
    public volatile boolean talking;

    @Implementation
    protected int login2(String paramsInfo, CameraPlayerListener listener) {
        String licenseId = JsonParser.parseString(paramsInfo).getAsJsonObject().get("licenseId").getAsString();
        CloudServer cloud = CloudServer.current;
        JsonObject known = null;
        if (cloud != null) {
            synchronized (cloud) {
                known = cloud.cameras.get(licenseId);
            }
        }
        if (known == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_REQUEST_FAILED);
        }
        if (!known.get("online").getAsBoolean()) {
            return fail(listener, CameraPlayer.PPSPLAYER_DEVICE_OFFLINE);
        }
        camera = licenseId;
        P2P.execute(() -> listener.PPSuccessHandler(CameraMsg.createMsg("connectIPC success", CameraPlayer.PPSPLAYER_OK)));
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected void loginOut(int handle, CameraPlayerListener listener) {
        camera = null;
        previewing = false;
        talking = false;
        playbackTime = null;
        recordPath = null;
        P2P.execute(() -> listener.PPSuccessHandler(CameraMsg.createMsg("disconnectIPC success", CameraPlayer.PPSPLAYER_OK)));
    }

    @Implementation
    protected int ppstartPlay(PPSGLSurfaceView videoView, PPSMediaCodec ppsMediaCodec, ByteBuffer mbuffer, AudioTrackPlayer audioTrack,
                              ByteBuffer abuffer, int lHandle, int type, int channel, int id, CameraPlayerListener listener) {
        if (camera == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST);
        }
        previewing = true;
        P2P.execute(() -> {
            streamSize();
            listener.PPSuccessHandler(CameraMsg.createMsg("startPreview success", CameraPlayer.PPSPLAYER_OK));
            player.startPlaySuccessCallback();
        });
        return 0;
    }

    @Implementation
    protected int ppstopPlay(int mhandle, CameraPlayerListener listener) {
        previewing = false;
        return ok(listener, "stopPreview success");
    }

    @Implementation
    protected int snapShot(int mhandle, String rootpath, int type, CameraPlayerListener listener) {
        if (!(type == 0 ? previewing : playbackTime != null)) {
            return fail(listener, CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
        }
        int tint = camera.hashCode() & 0xffffff;
        P2P.execute(() -> {
            BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    frame.setRGB(x, y, ((x * 255 / WIDTH) << 16 | (y * 255 / HEIGHT) << 8) ^ tint);
                }
            }
            try (OutputStream out = new FileOutputStream(rootpath)) {
                ImageIO.write(frame, "jpg", out);
            } catch (IOException e) {
                listener.PPFailureError(String.valueOf(CameraPlayer.PPSPLAYER_PATH_INVALID));
                return;
            }
            listener.PPSuccessHandler(rootpath);
        });
        return 0;
    }

    @Implementation
    protected int startRecord(int mhandle, String fullpathfile, int type, CameraPlayerListener listener) {
        if (!(type == 0 ? previewing : playbackTime != null)) {
            return fail(listener, CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
        }
        try {
            new FileOutputStream(fullpathfile).close();
        } catch (IOException e) {
            return fail(listener, CameraPlayer.PPSPLAYER_PATH_INVALID);
        }
        recordPath = fullpathfile;
        recordStart = System.currentTimeMillis();
        return ok(listener, "startRecord success");
    }

    @Implementation
    protected int stopRecord(int mhandle, int type, CameraPlayerListener listener) {
        String path = recordPath;
        if (path == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_REQUEST_FAILED);
        }
        recordPath = null;
        long duration = System.currentTimeMillis() - recordStart;
        P2P.execute(() -> {
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(mp4(duration));
            } catch (IOException e) {
                listener.PPFailureError(String.valueOf(CameraPlayer.PPSPLAYER_IOException));
                return;
            }
            listener.PPSuccessHandler(path);
        });
        return 0;
    }

    @Implementation
    protected int startVoiceForVQE(int mhandle, String brand, String model, CameraPlayerListener listener) {
        return talk(listener);
    }

    @Implementation
    protected int startVoice(int mhandle, String brand, String model, CameraPlayerListener listener) {
        return talk(listener);
    }

    @Implementation
    protected int stopVoice(int mhandle, CameraPlayerListener listener) {
        talking = false;
        return ok(listener, "stopvoicetalk success");
    }

    /** Device requests; the one the jobs send is the day's SD card recordings: {"cmd":"playbackTimes","date":"yyyyMMdd"}. */
    @Implementation
    protected int commomrequest2(int mhandle, String urlParam, CameraPlayerListener listener) {
        if (camera == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST);
        }
        JsonObject request = JsonParser.parseString(urlParam).getAsJsonObject();
        if (!"playbackTimes".equals(request.get("cmd").getAsString())) {
            return fail(listener, CameraPlayer.PPSPLAYER_NOT_SUPPORT);
        }
        JsonArray videos = new JsonArray();
        for (int[] range : recordings(camera, request.get("date").getAsString())) {
            JsonObject video = new JsonObject();
            video.addProperty("st", range[0]);
            video.addProperty("et", range[1]);
            videos.add(video);
        }
        JsonObject answer = new JsonObject();
        answer.add("videos", videos);
        P2P.execute(() -> listener.PPSuccessHandler(answer.toString()));
        return 0;
    }

    /** path: where to start, yyyyMMddHHmmss */
    @Implementation
    protected int ppstartPlayback(PPSGLSurfaceView videoView, PPSMediaCodec ppsMediaCodec, ByteBuffer mbuffer, AudioTrackPlayer audioTrack,
                                  ByteBuffer abuffer, int lHandle, String path, int start, CameraPlayerListener listener) {
        if (camera == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST);
        }
        if (!recorded(path)) {
            return fail(listener, CameraPlayer.PPSPLAYER_REQUEST_FAILED);
        }
        playbackTime = path;
        P2P.execute(() -> {
            streamSize();
            player.startPlaybackSuccessCallback();
        });
        return 0;
    }

    @Implementation
    protected int ppseekPlayback(int lHandle, String time, CameraPlayerListener listener, CameraPlayerVideoSeekListener seekListener) {
        if (playbackTime == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
        }
        if (!recorded(time)) {
            return fail(listener, CameraPlayer.PPSPLAYER_REQUEST_FAILED);
        }
        playbackTime = time;
        P2P.execute(() -> {
            listener.PPSuccessHandler(CameraMsg.createMsg("seek success", CameraPlayer.PPSPLAYER_OK));
            player.SeekSuccess();
        });
        return 0;
    }

    @Implementation
    protected int ppspausePlayback(int mhandle, CameraPlayerListener listener) {
        return playbackTime == null ? fail(listener, CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST) : ok(listener, "pause success");
    }

    @Implementation
    protected int ppscontinuePlayback(int lHandle, CameraPlayerListener listener) {
        return playbackTime == null ? fail(listener, CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST) : ok(listener, "resume success");
    }

    @Implementation
    protected int ppstopPlayback(int mhandle, CameraPlayerListener listener) {
        playbackTime = null;
        return ok(listener, "stopPlayback success");
    }

    /** The SD card's recordings of a day (yyyyMMdd) as {start, end} seconds of the day. */
    static List<int[]> recordings(String sn, String day) {
        List<int[]> ranges = new ArrayList<>();
        LocalDate date = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE);
        LocalDateTime now = LocalDateTime.now();
        for (int hour = Math.floorMod((sn + day).hashCode(), 3); hour < 24 && date.atTime(hour, 0).isBefore(now); hour += 3) {
            LocalDateTime end = date.atTime(hour, 20);
            ranges.add(new int[]{hour * 3600, (end.isBefore(now) ? end : now).toLocalTime().toSecondOfDay()});
        }
        return ranges;
    }

    private boolean recorded(String time) {
        try {
            int second = LocalTime.parse(time.substring(8), DateTimeFormatter.ofPattern("HHmmss")).toSecondOfDay();
            for (int[] range : recordings(camera, time.substring(0, 8))) {
                if (range[0] <= second && second <= range[1]) {
                    return true;
                }
            }
        } catch (DateTimeException | IndexOutOfBoundsException e) {
            // not a time: nothing recorded there
        }
        return false;
    }

    private int talk(CameraPlayerListener listener) {
        if (camera == null) {
            return fail(listener, CameraPlayer.PPSPLAYER_CONNECT_IPC_FIRST);
        }
        talking = true;
        return ok(listener, "startvoicetalk success");
    }

    /** The stream's first frame gives its size: the player sets up its software-decoding buffers. */
    private void streamSize() {
        ReflectionHelpers.callInstanceMethod(player, "reinited",
                ClassParameter.from(int.class, WIDTH), ClassParameter.from(int.class, HEIGHT));
    }

    private static int ok(CameraPlayerListener listener, String msg) {
        P2P.execute(() -> listener.PPSuccessHandler(CameraMsg.createMsg(msg, CameraPlayer.PPSPLAYER_OK)));
        return 0;
    }

    private static int fail(CameraPlayerListener listener, int code) {
        P2P.execute(() -> listener.PPFailureError(String.valueOf(code)));
        return code;
    }

    /** A movie of the recorded duration, with no tracks: ftyp, then moov with its mvhd. */
    private static byte[] mp4(long durationMs) {
        ByteBuffer file = ByteBuffer.allocate(24 + 8 + 108);
        file.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200).put(ascii("isom")).put(ascii("mp41"));
        file.putInt(8 + 108).put(ascii("moov"));
        file.putInt(108).put(ascii("mvhd")).putInt(0)        // version 0, flags
                .putInt(0).putInt(0)                           // creation, modification time
                .putInt(1000).putInt((int) durationMs)         // timescale: ms, duration
                .putInt(0x00010000).putShort((short) 0x0100)   // rate 1.0, volume 1.0
                .put(new byte[10])                             // reserved
                .putInt(0x00010000).putInt(0).putInt(0)        // unity matrix
                .putInt(0).putInt(0x00010000).putInt(0)
                .putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24])                             // pre_defined
                .putInt(1);                                    // next track ID
        return file.array();
    }

    private static byte[] ascii(String fourCc) {
        return fourCc.getBytes(StandardCharsets.US_ASCII);
    }
}
