package com.belreza.app.daoaifamily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.LoginRequest;
import com.belreza.app.daoaifamily.http.model.request.SendPhoneAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.response.LoginResponse;
import com.belreza.stubs.AppServer;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ILoginCallback;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

/** Logs in to the app server as the login screen does: a code sent to the phone, then the login with it. */
public class Session {
    /** The host's part of Paho's Android service: the service that MqttAndroidClient binds to. */
    public static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the real MqttService binder for its component, so the app's bindService
        // connects instead of failing.
        IBinder binder = Robolectric.setupService(MqttService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), binder);
    }

    /** Logs in to the cloud with the app server's login data, as the start does after the app login. */
    public static UserInfo cloudLogin(AppServer server, String phone) {
        // Each call does a fresh app login. Its redirection and login JSON feed the cloud login.
        LoginResponse login = appLogin(server, phone);
        Await.Answer<UserInfo> answer = Await.call(cb -> FenrofenUser.getInstance().loginWithExternalData(login.getRedirectionJson(),
                login.getLoginJson(), new ILoginCallback() {
                    // Both outcomes are mapped to Await's (code, message, data) form, with "1001"
                    // for success.
                    public void onSuccess(UserInfo info) { cb.onCallback("1001", "", info); }
                    public void onError(int code, String message) { cb.onCallback(String.valueOf(code), message, null); }
                }));
        // The cloud's message is the assertion text, so a failed login shows its reason.
        assertEquals(answer.message, "1001", answer.code);
        return answer.data;
    }

    public static LoginResponse appLogin(AppServer server, String phone) {
        HttpHelper http = HttpHelper.getInstance();
        SendPhoneAuthCodeRequest send = new SendPhoneAuthCodeRequest();
        send.setPhone(phone);
        assertEquals("200", Await.<Void>call(cb -> http.sendPhoneAuthCode(RuntimeEnvironment.getApplication(), send, cb)).code);
        LoginRequest request = new LoginRequest();
        request.setPhone(phone);
        // The code the app server recorded for this phone when it was sent above.
        request.setSmsCode(server.codes.get(phone));
        Await.Answer<LoginResponse> answer = Await.call(cb -> http.login(RuntimeEnvironment.getApplication(), request, cb));
        assertEquals(answer.message, "200", answer.code);
        return answer.data;
    }
}
