/*
 * Stand-in for the native picture decryption of com.dormelin.utils.FenrofenMediaUtil (libmrplayer), as a Robolectric
 * shadow (registered in src/test/resources/robolectric.properties): the cameras here store their alarm pictures
 * unencrypted, so decoding one copies it to the target and returns 0 (ok), or -1 when it can't be read or written.
 */
package com.belreza.stubs.device;

import com.dormelin.utils.FenrofenMediaUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@Implements(value = FenrofenMediaUtil.class, isInAndroidSdk = false)
public class ShadowFenrofenMediaUtil {

    @Implementation
    protected static int decodePic(String targetPath, String sourcePath, byte[] pwd) {
        try {
            Files.copy(Paths.get(sourcePath), Paths.get(targetPath), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
