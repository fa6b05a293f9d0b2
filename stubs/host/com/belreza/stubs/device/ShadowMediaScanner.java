/*
 * The phone's media scanner, as a Robolectric shadow of MediaScannerConnection (registered in
 * src/test/resources/robolectric.properties): a file handed to scanFile is put into the media store
 * (MediaStoreProvider), as the system's scanner does on a phone, and the caller hears back its content URI.
 */
package com.belreza.stubs.device;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        MediaStoreProvider store = MediaStoreProvider.get();
        for (String path : paths) {
            android.net.Uri uri = store.scanned(new File(path));
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
