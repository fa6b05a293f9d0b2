/*
 * Adapts OkHttp's Callback so that every outcome becomes a ResponseData handed to a
 * ResultListener. Network failures and all HTTP responses, including error status codes, end in
 * deliver. deliver posts the listener call to the main thread through FenrofenExecutors.
 */
package com.fenrofen.sdk.http;

import com.fenrofen.sdk.utils.FenrofenExecutors;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把 OkHttp 的结果转成 ResponseData，在主线程交给 listener
 */
public class StringCallback implements Callback {

    public interface ResultListener {
        /**
         * @param data        返回数据
         * @param requestCode http 状态码，没有应答时为 0
         */
        void onResult(ResponseData data, int requestCode);
    }

    private final ResultListener listener;

    public StringCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With no reply, the status is 0 and the body is empty, which gives ResponseData a result
        // code of 0 and the exception text as its message.
        deliver(new ResponseData(call.request().url().toString(), 0, "", e.getMessage()), 0);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String url = call.request().url().toString();
        int code = response.code();
        String body = "";
        String message = response.message();
        // try-with-resources closes the body even when reading it fails. string() consumes the
        // stream, so it is read only once here.
        try (ResponseBody responseBody = response.body()) {
            if (responseBody != null) {
                body = responseBody.string();
            }
        } catch (IOException e) {
            // A read error keeps the status code but replaces the HTTP message with the exception
            // text, and the body stays empty.
            message = e.getMessage();
        }
        deliver(new ResponseData(url, code, body, message), code);
    }

    private void deliver(ResponseData data, int requestCode) {
        // Moves the listener call off the OkHttp worker thread that invoked this callback and onto
        // the main thread.
        FenrofenExecutors.runOnMainThread(() -> listener.onResult(data, requestCode));
    }
}
