/*
 * Opens a URL, such as an app store page or a download link, with an ACTION_VIEW intent.
 */
package com.belreza.app.daoaifamily.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开应用市场/下载地址
 */
public class AppStoreUtils {

    public static void goToSpecificAppStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
