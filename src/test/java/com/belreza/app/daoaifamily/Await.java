package com.belreza.app.daoaifamily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelsalio.sdk.base.http.MBaseICallback;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Runs the main looper until an asynchronous call answers its callback. */
public class Await {
    public static class Answer<T> {
        public String code, message;
        public T data;
    }

    public static <T> Answer<T> call(Consumer<MBaseICallback<T>> call) {
        Answer<T> answer = new Answer<>();
        // Arrays let the callback lambda set values. Callbacks run on the main looper, which until
        // drives on this thread.
        boolean[] done = {false};
        call.accept((code, message, data) -> {
            answer.code = code;
            answer.message = message;
            answer.data = data;
            done[0] = true;
        });
        assertTrue("no answer", until(() -> done[0]));
        return answer;
    }

    /** Runs the main looper until the condition holds (true) or 15 seconds pass (false). */
    public static boolean until(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round also moves the looper's clock 10 ms forward.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // the app's own clock moves on too, so that its delayed tasks run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The sleep gives background threads, such as OkHttp's, time to answer between
                // checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }
}
