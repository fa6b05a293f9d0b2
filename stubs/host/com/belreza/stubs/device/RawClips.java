/*
 * The phone's media player for the app's own clips (the add-device voice prompts, the doorbell ring): under
 * Robolectric MediaPlayer.create(context, R.raw.x) answers null unless the host knows the clip, where a phone plays
 * it. This hands the host's media player every raw clip of the app with its real length, read from the clip's WAV
 * header. The launcher and the tests call it once the application exists.
 */
package com.belreza.stubs.device;

import android.content.Context;

import com.belreza.app.daoaifamily.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class RawClips {
    public static void register(Context context) throws IOException, IllegalAccessException {
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(durationMillis(context, id), 0));
        }
    }

    /** The length of a PCM WAV clip: its data chunk's size over the byte rate of its fmt chunk. */
    private static int durationMillis(Context context, int id) throws IOException {
        byte[] wav;
        try (InputStream in = context.getResources().openRawResource(id)) {
            wav = in.readAllBytes();
        }
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        for (int pos = 12; pos + 8 <= wav.length; pos += 8 + buffer.getInt(pos + 4)) {
            if (new String(wav, pos, 4, StandardCharsets.US_ASCII).equals("data")) {
                return (int) (buffer.getInt(pos + 4) * 1000L / buffer.getInt(28));
            }
        }
        throw new IOException("not a WAV clip: " + context.getResources().getResourceEntryName(id));
    }
}
