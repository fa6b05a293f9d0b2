package com.belreza.app.daoaifamily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelsalio.sdk.base.http.MBaseICallback;

import java.util.function.Consumer;

/** Runs the main looper until an asynchronous call answers its callback. */
public class Await {
    public static class Answer<T> {
        public String code, message;
        public T data;
    }

    public static <T> Answer<T> call(Consumer<MBaseICallback<T>> call) {
        Answer<T> answer = new Answer<>();
        boolean[] done = {false};
        call.accept((code, message, data) -> {
            answer.code = code;
            answer.message = message;
            answer.data = data;
            done[0] = true;
        });
        long end = System.currentTimeMillis() + 15_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no answer", done[0]);
        return answer;
    }
}
