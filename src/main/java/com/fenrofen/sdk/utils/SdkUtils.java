/*
 * Shared helpers for the SDK's cloud calls and media files. They normalise device serials, sign
 * open-API and header-authenticated requests with HMAC-SHA1, and build the small JSON request
 * bodies. They also drop MQTT messages older than the login, download the IoT key store, and turn
 * alarm videos and images into local files. getTimeOut and getSignature share the static expires
 * value, so a request must call getTimeOut first and send the same expiry that it signs.
 * downloadAWSKeyStore runs asynchronously and reports through its callback, while
 * downloadMp4FromM3U8 blocks and reads a playlist in the form getM3U8Path writes.
 */
package com.fenrofen.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.dormelin.utils.FenrofenMediaUtil;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class SdkUtils {
    private static final String TAG = "SdkUtils";
    // open API 签名有效期（秒）
    private static final long EXPIRES_SECONDS = 600;
    // 最近一次 getTimeOut 的过期时间，getSignature 用它签名
    private static String expires = "";

    /**
     * 设备 sn：去空格，大写
     */
    public static String formatSn(String sn) {
        // Locale.ROOT makes the case mapping independent of the device language, so a Turkish
        // locale cannot turn 'i' into a dotted capital. For example " bm1-0101 " becomes
        // "BM1-0101". A null argument throws NullPointerException from trim().
        return sn.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * 录像/图片密码用的 licence id：去空格，大写
     */
    public static String formatLicenceId(String licenceId) {
        // Licence ids follow the serial rules exactly, so changing formatSn also changes the key
        // that handleEncodedImage uses to decrypt v2 images.
        return formatSn(licenceId);
    }

    /**
     * @return 过期时间（秒），并记下来给 getSignature 用
     */
    public static String getTimeOut() {
        // The result is seconds since the epoch plus 600: at 5,000,000 ms it is "5600". The value
        // also overwrites the static field, so getSignature must run before another getTimeOut
        // call replaces it.
        expires = String.valueOf(System.currentTimeMillis() / 1000 + EXPIRES_SECONDS);
        return expires;
    }

    /**
     * open API 签名：Base64(HMAC-SHA1(accessKey, path + "\n" + action + "\n" + expires))
     */
    public static String getSignature(String path, String action, String accessKey) {
        // Signs with the expiry stored by the latest getTimeOut call, not a fresh one. The three
        // parts are joined by newlines, so path, action and expiry must reach the server exactly
        // as signed.
        return hmacSha1Base64(path + "\n" + action + "\n" + expires, accessKey);
    }

    /**
     * App 接口请求头
     */
    public static Map<String, String> getOKHttpHeader(String path) {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // A missing user or token is sent as an empty bearer value rather than dropping the
        // header, so the map always holds both keys.
        String userToken = userInfo == null || userInfo.getUserToken() == null ? "" : userInfo.getUserToken();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + userToken);
        headers.put("partnerId", FenrofenSmartSdk.partnerId == null ? "" : FenrofenSmartSdk.partnerId);
        return headers;
    }

    /**
     * 头部签名（表单 POST）："FENROFEN accessId:" + Base64(HMAC-SHA1(accessKey, POST\n\napplication/json\nDate\npath?action=))
     * body 不在请求里发出，不参与签名
     */
    public static String getAuthorization(String body, String accessId, String path, String action, String accessKey) {
        return headerAuthorization("", accessId, path, action, accessKey);
    }

    /**
     * 头部签名（json POST）：同 getAuthorization，第二行为 body 的 Content-MD5
     */
    public static String getPostAuthorization(String body, String accessId, String path, String action, String accessKey) {
        // The body's MD5 fills the second line of the string-to-sign, so the body sent must be
        // byte-for-byte the one signed here.
        return headerAuthorization(Md5.getInstance().encrypt(body), accessId, path, action, accessKey);
    }

    private static String headerAuthorization(String contentMd5, String accessId, String path, String action, String accessKey) {
        // The string-to-sign has five lines: method, content MD5 (empty for forms), content type,
        // current GMT time, and path plus action. For path "/v1/dev" and action "get" the last
        // line is "/v1/dev?action=get". The time is read here, at signing.
        String content = "POST" + "\n" + contentMd5 + "\n" + "application/json" + "\n" + getGmtTime() + "\n" + path + "?action=" + action;
        // The result is "FENROFEN " + accessId + ":" + signature. A failed HMAC still yields the
        // prefix and colon, just with nothing after it.
        return "FENROFEN " + accessId + ":" + hmacSha1Base64(content, accessKey);
    }

    private static String hmacSha1Base64(String content, String key) {
        // A null digest or any exception is logged and becomes an empty string, so callers must
        // treat "" as a failed signature.
        try {
            byte[] signature = HmacshaUtil.HmacSHA1Encrypt(content, key);
            return signature == null ? "" : BaseUtils.encode(signature);
        } catch (Exception e) {
            Logger.e(TAG, "hmacSha1: " + e.getMessage());
            return "";
        }
    }

    /**
     * @return RFC 1123 格式的 GMT 时间
     */
    public static String getGmtTime() {
        // Each call makes a new formatter because SimpleDateFormat is not thread-safe. Locale.US
        // keeps day and month names in English whatever the device language, and the GMT zone
        // makes the hour independent of the phone's zone.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * {"iot":[keys]}，空列表表示全部
     */
    public static String getParamsJson(List<String> keys) {
        BaseJSONObject json = new BaseJSONObject();
        // Keys keep the list's order. An empty list gives an empty iot array, and a null list
        // throws NullPointerException.
        json.put("iot", toArray(keys.iterator()));
        return json.toString();
    }

    /**
     * {"iot":[keys],"channel":channel}
     */
    public static String getParamsJson(List<String> keys, int channel) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("iot", toArray(keys.iterator()));
        json.put("channel", channel);
        return json.toString();
    }

    /**
     * {"iot":{data},"channel":channel}
     */
    public static String setParamsJson(BaseJSONObject data, int channel) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("iot", data);
        json.put("channel", channel);
        return json.toString();
    }

    /**
     * {"dp":{data}}
     */
    public static String setParamsJsonDp(BaseJSONObject data) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("dp", data);
        return json.toString();
    }

    /**
     * {"user":[data 的 key]}
     */
    public static String getUserParamsJson(BaseJSONObject data) {
        BaseJSONObject json = new BaseJSONObject();
        // Only the key names of data are sent and its values are ignored, so the same object
        // passed to setUserParamsJson can ask for those fields back.
        json.put("user", toArray(data.keys()));
        return json.toString();
    }

    /**
     * {"user":{data}}
     */
    public static String setUserParamsJson(BaseJSONObject data) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("user", data);
        return json.toString();
    }

    private static BaseJSONArray toArray(Iterator<String> keys) {
        BaseJSONArray array = new BaseJSONArray();
        // Consumes the iterator, adding each key as one string element in the order it is yielded.
        while (keys.hasNext()) {
            array.put(keys.next());
        }
        return array;
    }

    /**
     * 温度：设备上报的就是摄氏度
     */
    public static int getTemperature(int temperature) {
        return temperature;
    }

    /**
     * 消息时间 t（毫秒）早于本次登录时间的为过期消息
     */
    public static boolean isExpiredMqttMessage(String message) {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // Without a logged-in user or a login time nothing can be compared, so every message is
        // kept.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginTime())) {
            return false;
        }
        try {
            BaseJSONObject json = new BaseJSONObject(message);
            if (json.has("msg")) {
                // Some messages wrap their payload in a msg object, and the timestamp is then read
                // from inside it.
                json = json.optBaseJSONObject("msg");
            }
            // A missing t counts as 0, so it is older than any positive login time. Example: with
            // login time "2000", t 1500 gives true (dropped) and t 2500 gives false.
            return json.optLong("t", 0) < Long.parseLong(userInfo.getLoginTime());
        } catch (JSONException | NumberFormatException e) {
            // Unparsable JSON or a non-numeric login time keeps the message instead of dropping
            // it.
            return false;
        }
    }

    /**
     * MQTT 的 TLS：默认 SSLContext，信任由运行环境的信任库决定
     */
    public static SSLSocketFactory getIotFactory(Application application) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /**
     * 下载 AWS IoT 证书库到 AWSMqttService 读取的位置（应用私有目录 app_aws/awsiot）
     */
    public static void downloadAWSKeyStore(Context context, String url, IDownloadFileCallback callback) {
        // The key store always lands at this one path, and FileOutputStream truncates, so each
        // download replaces the previous file.
        File file = new File(context.getDir("aws", Context.MODE_PRIVATE), "awsiot");
        // HttpUrl.get throws IllegalArgumentException for a malformed url on the calling thread,
        // before anything is enqueued. The headers carry the user's bearer token and partnerId.
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(getOKHttpHeader(HttpUrl.get(url).encodedPath())))
                .build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures report code 0, which keeps them apart from the HTTP status
                // codes passed in the branch below.
                FenrofenExecutors.runOnMainThread(() -> callback.onError(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a failed status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        FenrofenExecutors.runOnMainThread(() -> callback.onError(response.code(), response.message()));
                        return;
                    }
                    long totalSize = body.contentLength();
                    long startTime = System.currentTimeMillis();
                    long currentSize = 0;
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            currentSize += len;
                            // current is copied into an effectively final local because the lambda
                            // below cannot capture the changing currentSize.
                            long current = currentSize;
                            long duration = Math.max(System.currentTimeMillis() - startTime, 1);
                            // Gives bytes per second so far, with duration at least 1 ms so the
                            // division never hits zero. Example: 16,384 bytes after 200 ms gives
                            // 81,920.
                            long speed = current * 1000 / duration;
                            // contentLength is -1 when the server sends no length, so the fraction
                            // stays 0 rather than going negative.
                            float fraction = totalSize > 0 ? (float) current / totalSize : 0;
                            // One progress callback is posted per read, so each one covers at most
                            // 8 KB.
                            FenrofenExecutors.runOnMainThread(() -> callback.downloadProgress(current, totalSize, fraction, speed));
                        }
                    }
                    // Success is reported only after the inner try has closed the output stream,
                    // so the file is complete when the callback sees it.
                    FenrofenExecutors.runOnMainThread(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    // Removes the partly written key store before reporting the error.
                    file.delete();
                    FenrofenExecutors.runOnMainThread(() -> callback.onError(0, e.getMessage()));
                }
            }
        });
    }

    /**
     * 按片段顺序写 m3u8 播放列表
     */
    public static void getM3U8Path(List<VideoInfo> videoInfoList, String m3u8Path) {
        // Each segment becomes a "#EXTINF:0," line followed by its URL, in list order.
        // #EXT-X-ENDLIST marks the playlist as complete rather than live. A null list throws
        // NullPointerException.
        StringBuilder builder = new StringBuilder("#EXTM3U\n");
        for (VideoInfo info : videoInfoList) {
            builder.append("#EXTINF:0,\n").append(info.getUrl()).append("\n");
        }
        builder.append("#EXT-X-ENDLIST\n");
        // A failed write is only logged, and the caller gets no signal.
        if (!FileIOUtils.writeFileFromString(m3u8Path, builder.toString())) {
            Logger.e(TAG, "getM3U8Path: write failed " + m3u8Path);
        }
    }

    /**
     * 读 m3u8，依次下载各片段并拼接到 mp4 文件（同步，需在子线程调用）
     *
     * @param pwd 加密（v2）录像的密码，录像按设备加密原样保存，播放时用
     */
    public static void downloadMp4FromM3U8(String m3u8Path, String mp4Path, String pwd) {
        File mp4File = new File(mp4Path);
        // Segments are appended below, so a file left from an earlier run must go first. This also
        // means an early return leaves no mp4 behind.
        mp4File.delete();
        Logger.i(TAG, "downloadMp4FromM3U8: " + m3u8Path + " -> " + mp4Path + (TextUtils.isEmpty(pwd) ? "" : " (encrypted)"));
        List<String> lines = FileIOUtils.readFile2List(m3u8Path);
        // A missing or unreadable playlist ends the call with nothing written.
        if (lines == null) {
            Logger.e(TAG, "downloadMp4FromM3U8: no m3u8 " + m3u8Path);
            return;
        }
        for (String line : lines) {
            String url = line.trim();
            // Blank lines and playlist tags are skipped, and every other line is taken as a
            // segment URL, in file order.
            if (url.isEmpty() || url.startsWith("#")) {
                continue;
            }
            Request request = new Request.Builder().url(url).build();
            // execute() blocks this thread until the segment arrives, and the try closes the
            // response.
            try (Response response = OkGo.getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // body.bytes() holds one whole segment in memory before it is appended. A failed
                // status, a missing body or a failed append deletes the partial mp4 and stops, so
                // the file is either every segment joined or absent. Example: segments "ab" and
                // "cd" give "abcd".
                if (!response.isSuccessful() || body == null
                        || !FileIOUtils.writeFileFromBytesByStream(mp4File, body.bytes(), true)) {
                    Logger.e(TAG, "downloadMp4FromM3U8: failed " + url + " code " + response.code());
                    mp4File.delete();
                    return;
                }
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException comes from Request.Builder.url on a line that is not an
                // http(s) URL, and it is handled like a network failure.
                Logger.e(TAG, "downloadMp4FromM3U8: failed " + url + " " + e.getMessage());
                mp4File.delete();
                return;
            }
        }
    }

    /**
     * 处理告警图片：url 带 "__v2" 的是加密图片，用设备 licence id 解密
     *
     * @param key     设备 sn
     * @param tempDir 解密用的临时目录，null 为系统临时目录
     * @return {byte[] 图片, Boolean 是否成功}
     */
    public static Object[] handleEncodedImage(String url, byte[] data, String key, File tempDir) {
        // Images without the __v2 marker are returned unchanged and flagged as successful.
        if (!url.contains("__v2")) {
            return new Object[]{data, true};
        }
        File source = null;
        File target = null;
        try {
            // Both files are created inside the try so the finally block can delete whichever
            // exist. A null tempDir uses the default temporary-file directory.
            source = File.createTempFile("pic", ".pvr", tempDir);
            target = File.createTempFile("pic", ".jpg", tempDir);
            if (!FileIOUtils.writeFileFromBytesByStream(source, data)) {
                return new Object[]{null, false};
            }
            // decodePic gets the output path first, then the encrypted source and the formatted
            // licence id as key bytes. Only a return of 0 is read as success.
            int ret = FenrofenMediaUtil.decodePic(target.getAbsolutePath(), source.getAbsolutePath(),
                    formatLicenceId(key).getBytes());
            byte[] image = ret == 0 ? FileIOUtils.readFile2BytesByStream(target) : null;
            // A zero return with an empty or unreadable output still counts as failure.
            boolean ok = image != null && image.length > 0;
            if (!ok) {
                Logger.e(TAG, "handleEncodedImage: decode failed, ret " + ret);
            }
            return new Object[]{image, ok};
        } catch (IOException e) {
            Logger.e(TAG, "handleEncodedImage: " + e.getMessage());
            return new Object[]{null, false};
        } finally {
            // Runs on every return path, including the early one after a failed source write, so
            // both temporary files are removed whether decoding worked or not.
            if (source != null) {
                source.delete();
            }
            if (target != null) {
                target.delete();
            }
        }
    }
}
