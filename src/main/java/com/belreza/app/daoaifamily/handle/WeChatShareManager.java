/*
 * Shares images and videos to WeChat, either into a chat or to the timeline, chosen by each
 * method's friendCircle flag. Image and video-link shares go through the WeChat OpenSDK api
 * created and registered in the constructor, and image shares also carry a 150 by 150 PNG
 * thumbnail from toPngBytes and a transaction id from createTransactionId. A local video file is
 * instead handed to WeChat's own share activities with an Android send intent. Each share method
 * first checks that WeChat is installed and shows a toast if not.
 */
package com.belreza.app.daoaifamily.handle;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class WeChatShareManager {

    public IWXAPI api;

    public WeChatShareManager(Context context) {
        // The api object is created with signature checking on and registered with the same app id
        // before any request is sent; every share method depends on it.
        api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    /**
     * bitmap -> byte[]
     */
    public final byte[] toPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes are fully written before
        // the optional recycle, so recycling does not change the result.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 为每个请求构造一个唯一的标记符
     */
    public final String createTransactionId(String type) {
        // Appends the current millisecond time to type, so type img at 1234 ms gives img1234 and a
        // null type gives 1234; two calls in the same millisecond give the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns null when the source can't be read or no frame is found; getFrameAtTime with no time
     * lets the retriever choose the frame.
     */
    public final Bitmap extractVideoFrame(String filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on both paths, and a failure to release is rethrown
                // unchecked.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return bitmap;
    }

    /**
     * 共享图片到微信
     */
    public void shareImageToWeChat(Context activity, String filePath, boolean friendCircle) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.tips_please_install_wechat_first);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        // The image object is built from the full bitmap before that bitmap may be recycled below.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // createScaledBitmap can return the same instance when the size already matches, so the
        // source is only recycled when a new bitmap was made; the thumbnail itself is recycled
        // inside toPngBytes.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        if (bmp != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = toPngBytes(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("img");
        req.message = msg;
        // Timeline posts to the moments feed, while Session sends to a chat the user picks.
        req.scene = friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    public void shareImageUrlToWeChat(Context activity, String imgUrl, boolean friendCircle) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.tips_please_install_wechat_first);
            return;
        }
        HttpHelper.getInstance().downloadImage(activity, imgUrl, new MBaseICallback<byte[]>() {
            @Override
            public void onCallback(String code, String message, byte[] data) {
                // Only the string code 200 with non-null data counts as success; any other result
                // shows the returned message as a toast.
                if ("200".equals(code) && data != null) {
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    WXImageObject imgObj = new WXImageObject(bm);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    Bitmap bmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
                    if (bmp != bm) {
                        bm.recycle();
                    }
                    msg.thumbData = toPngBytes(bmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createTransactionId("img");
                    req.message = msg;
                    req.scene = friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    public void shareVideoToWeChat(Context context, String videoPath, String subject, String text, boolean friendCircle) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.tips_please_install_wechat_first);
            return;
        }

        Uri fileUri;
        File file = new File(videoPath);
        if (Build.VERSION.SDK_INT < 24) {
            fileUri = Uri.fromFile(file);
        } else {
            // From Android 7.0 a file Uri may not be passed to another app, so a content Uri is
            // made through FileProvider, whose authority must be declared in the manifest as the
            // package name plus .fileProvider.
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        Intent shareIntent = new Intent();
        if (friendCircle) {
            // The intent names WeChat's activities by explicit component, so no chooser appears;
            // if that activity is missing, startActivity throws and the catch shows the install
            // toast.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            shareIntent.setComponent(comp);
        } else {
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            shareIntent.setComponent(comp);
        }
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Lets WeChat read the content Uri created above.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.tips_please_install_wechat_first);
        }
    }

    /**
     * 分享视频链接到微信
     */
    public void shareVideoUrlToWeChat(Context activity, String title, String url, boolean friendCircle) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.tips_please_install_wechat_first);
            return;
        }

        WXVideoObject videoObj = new WXVideoObject();
        videoObj.videoUrl = url;                                // 视频链接
        WXMediaMessage msg = new WXMediaMessage(videoObj);
        msg.title = title;                                      // 标题
        // The title also serves as the description, and the transaction id is the plain
        // millisecond time with no type prefix.
        msg.description = title;                          // 描述

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }
}
