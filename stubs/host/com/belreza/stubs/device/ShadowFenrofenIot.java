/*
 * Stand-in for the IoT link of the native com.dormelin.ppsplayer.fenrofenIot (libppsdk and its libraries), as a
 * Robolectric shadow (registered in src/test/resources/robolectric.properties): only iotReconnectServer, the link
 * to the cloud's IoT server reconnecting, which here counts the reconnects and answers 0 (ok).
 */
package com.belreza.stubs.device;

import com.dormelin.ppsplayer.fenrofenIot;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

@Implements(value = fenrofenIot.class, isInAndroidSdk = false)
public class ShadowFenrofenIot {
    private static final AtomicInteger RECONNECTS = new AtomicInteger();

    /** How often the link has reconnected in this JVM. */
    public static int reconnects() {
        return RECONNECTS.get();
    }

    @Implementation
    protected int iotReconnectServer() {
        RECONNECTS.incrementAndGet();
        return 0;
    }
}
