/*
 * Stand-in for the native QR encryption of com.dormelin.utils.FenrofenQRUtil (libmrplayer), as a Robolectric shadow
 * (registered in src/test/resources/robolectric.properties): the camera stand-in reads its provisioning QR code in
 * the clear, so the content is the text itself, as UTF-8 bytes, and a QR code of it decodes back to the text.
 */
package com.belreza.stubs.device;

import com.dormelin.utils.FenrofenQRUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(value = FenrofenQRUtil.class, isInAndroidSdk = false)
public class ShadowFenrofenQRUtil {

    @Implementation
    protected static byte[] encryptQR(String wifiJson) {
        return wifiJson.getBytes(StandardCharsets.UTF_8);
    }
}
