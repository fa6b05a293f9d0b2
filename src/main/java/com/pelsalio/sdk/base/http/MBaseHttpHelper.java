/*
 * Shares one lazily built OkHttp client to send GET, JSON, multipart and download requests
 * asynchronously. Each result goes to an MBaseICallback on the main thread as (code, message,
 * body). Subclasses supply the optional auth interceptor and a default URL. Every string request
 * passes through enqueue, while downloadFile has its own handler that delivers bytes. A network or
 * read failure reports CODE_NETWORK_ERROR; an HTTP error reports its status code with a message
 * built by errorMessage.
 */
package com.pelsalio.sdk.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelsalio.sdk.base.http.interceptor.MBasicAuthInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * REST 请求基类：结果以 (code, message, body) 在主线程回调，code 为 HTTP 状态码，"200" 为成功
 */
public abstract class MBaseHttpHelper {
    public static final String TAG = "HTTP_HELPER";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // 网络不通、超时等请求没有得到应答
    public static final String CODE_NETWORK_ERROR = "-1";

    /**
     * Built on the first getClient call and reused for every later request; read it only through
     * getClient so that the lazy setup and its lock apply.
     */
    private OkHttpClient client;

    public abstract MBasicAuthInterceptor getBasicAuthInterceptor();

    @NonNull
    public abstract String defaultConnectionURL(Context context);

    /**
     * Synchronized so that concurrent first calls build a single client. The interceptor is
     * fetched only during that first build, so a later change in getBasicAuthInterceptor does not
     * reach this client.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            MBasicAuthInterceptor authInterceptor = getBasicAuthInterceptor();
            // With a null interceptor, requests go out without the auth step.
            if (authInterceptor != null) {
                builder.addInterceptor(authInterceptor);
            }
            client = builder.build();
        }
        return client;
    }

    public void get(Context context, String url, MBaseICallback<String> callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    public void postJson(Context context, String url, String json, MBaseICallback<String> callback) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    public void putJson(Context context, String url, String json, MBaseICallback<String> callback) {
        enqueue(new Request.Builder().url(url).put(RequestBody.create(JSON, json)).build(), callback);
    }

    public void deleteJson(Context context, String url, MBaseICallback<String> callback) {
        enqueue(new Request.Builder().url(url).delete().build(), callback);
    }

    public void postFileByte(Context context, String url, String mediaType, String name, String fileName,
                             byte[] data, MBaseICallback<String> callback) {
        // Null headers and params make multipart add only the file part.
        postFileByte(context, url, mediaType, null, null, name, fileName, data, callback);
    }

    public void postFileByte(Context context, String url, String mediaType, Map<String, String> headers,
                             Map<String, String> params, String name, String fileName, byte[] data,
                             MBaseICallback<String> callback) {
        // The byte array becomes the file part's content with the given media type; name is the
        // form field and fileName the part's filename.
        enqueue(multipart(url, headers, params, name, fileName, RequestBody.create(MediaType.parse(mediaType), data)), callback);
    }

    public void uploadFile(Context context, String url, String mediaType, Map<String, String> headers,
                           Map<String, String> params, String name, String fileName, File file,
                           MBaseICallback<String> callback) {
        enqueue(multipart(url, headers, params, name, fileName, RequestBody.create(MediaType.parse(mediaType), file)), callback);
    }

    /**
     * 下载文件，成功时 body 为文件内容
     */
    public void downloadFile(Context context, String url, MBaseICallback<byte[]> callback) {
        getClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response arrived, so the callback gets code -1, the exception text as
                // message, and no data.
                post(callback, CODE_NETWORK_ERROR, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response after its body is read, on the error path
                // too.
                try (Response r = response) {
                    // The whole body is read into memory before the status check, so a large
                    // download is held entirely in one byte array.
                    byte[] bytes = r.body().bytes();
                    if (r.isSuccessful()) {
                        post(callback, String.valueOf(r.code()), r.message(), bytes);
                    } else {
                        // Unlike enqueue, a failed download delivers null data; the error body
                        // serves only to build the message.
                        post(callback, String.valueOf(r.code()), errorMessage(r, new String(bytes)), null);
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported like a network failure, with
                    // code -1.
                    post(callback, CODE_NETWORK_ERROR, e.getMessage(), null);
                }
            }
        });
    }

    private Request multipart(String url, Map<String, String> headers, Map<String, String> params,
                              String name, String fileName, RequestBody file) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Params with a null value are skipped rather than sent as empty fields.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        // The file part is appended after all the form fields.
        body.addFormDataPart(name, fileName, file);
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader appends, so a header name already present is added again rather than
                // replaced.
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        return request.build();
    }

    private void enqueue(Request request, MBaseICallback<String> callback) {
        // Logs the method and URL of every string request at debug level before it is sent.
        LogUtils.d(TAG, request.method() + " " + request.url());
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, request.url() + " failed: " + e.getMessage());
                post(callback, CODE_NETWORK_ERROR, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    // string() consumes the body once; it is read before the status check so that
                    // both branches can pass it on.
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        post(callback, String.valueOf(r.code()), r.message(), body);
                    } else {
                        // On an HTTP error the raw body is still passed as data, so callers can
                        // parse structured error replies. For example, a 409 with
                        // {"Message":"Phone taken"} yields code "409" and message "Phone taken".
                        post(callback, String.valueOf(r.code()), errorMessage(r, body), body);
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, request.url() + " failed: " + e.getMessage());
                    post(callback, CODE_NETWORK_ERROR, e.getMessage(), null);
                }
            }
        });
    }

    /**
     * 服务器错误信息：JSON 中的 Message，否则为应答正文或状态描述
     */
    private static String errorMessage(Response response, String body) {
        try {
            // A body that is not a JSON object, such as plain text or an array, throws here and
            // falls through to the fallback.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            if (json.has("Message")) {
                // A Message that is JSON null or not a primitive makes getAsString throw, which
                // also leads to the fallback.
                return json.get("Message").getAsString();
            }
        } catch (Exception ignored) {
        }
        // For example, a 404 with an empty body gives the response's reason phrase, such as "Not
        // Found", and a non-JSON body is returned unchanged.
        return body.isEmpty() ? response.message() : body;
    }

    /**
     * Nothing happens when callback is null, so callers may pass null to fire and forget.
     */
    private <T> void post(MBaseICallback<T> callback, String code, String message, T data) {
        if (callback != null) {
            // OkHttp runs its callbacks on its own worker threads. Posting to the main looper lets
            // the callback touch views. A new Handler is made for each result.
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(code, message, data));
        }
    }
}
