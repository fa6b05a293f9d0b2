/*
 * The start command's launcher: the host's part only (Robolectric is the Android that runs the app here). It starts
 * the stand-ins (app server, cloud, the real MQTT broker), points the app's settings at them, builds the manifest's
 * application and launcher activity through Robolectric and prints each screen that comes to the front (activity,
 * visible texts and dialogs). It then does what a person at the screen would: accepts the agreement, types the phone
 * number of -Dphone (default 13800138000), asks for a code, types the code the app server sent, ticks the box and
 * logs in, and shows the main screen. Run it as the README says.
 */
package com.belreza.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.SplashActivity;
import com.belreza.stubs.device.MediaStoreProvider;
import com.belreza.stubs.device.RawClips;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private Activity front;
    private String lastScreen = "";

    @Test
    public void start() throws Exception {
        CloudServer cloud = new CloudServer().start();
        Broker broker = new Broker().attach(cloud);
        AppServer app = new AppServer().useCloud(cloud).start();
        System.setProperty("belreza.api.url", app.url());
        IBinder binder = Robolectric.setupService(MqttService.class).onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class), binder);
        RawClips.register(RuntimeEnvironment.getApplication());
        MediaStoreProvider.get();
        String phone = System.getProperty("phone", "13800138000");
        System.out.println("== app server " + app.url() + ", cloud " + cloud.url() + ", MQTT broker 127.0.0.1:" + broker.port);

        front = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(3000);
        click(R.id.tv_right, "accept the agreement");
        run(4000);
        type(R.id.et_account, phone);
        click(R.id.tb_sent_auth_code, "send a code");
        run(2000);
        type(R.id.et_auth_code, app.codes.get(phone));
        ((CheckBox) front.findViewById(R.id.cb_agree_privacy_policy)).setChecked(true);
        click(R.id.tv_login, "log in");
        run(8000);
        broker.stop();
        app.stop();
        cloud.stop();
    }

    /** Lets the app run for a while, following the screens it starts and printing each one that comes to the front. */
    private void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    front = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("-- leaves the app: " + next);
                }
            }
            print();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void print() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        texts(front.getWindow().getDecorView(), texts);
        if (dialog != null && dialog.isShowing()) {
            texts.add("| dialog:");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        String screen = front.getClass().getSimpleName() + (front.isFinishing() ? " (finishing)" : "") + ": " + String.join(" / ", texts);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) screen += "   [toast: " + toast + "]";
        if (!screen.equals(lastScreen)) System.out.println("== " + screen);
        lastScreen = screen;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void click(int id, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog.findViewById(id) : front.findViewById(id);
        System.out.println("-> " + what);
        view.performClick();
    }

    private void type(int id, String text) {
        System.out.println("-> type " + text);
        ((EditText) front.findViewById(id)).setText(text);
    }
}
