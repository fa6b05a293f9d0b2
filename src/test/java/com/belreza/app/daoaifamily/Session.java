package com.belreza.app.daoaifamily;

import static org.junit.Assert.assertEquals;

import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.LoginRequest;
import com.belreza.app.daoaifamily.http.model.request.SendPhoneAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.response.LoginResponse;
import com.belreza.stubs.AppServer;

import org.robolectric.RuntimeEnvironment;

/** Logs in to the app server as the login screen does: a code sent to the phone, then the login with it. */
public class Session {
    public static LoginResponse appLogin(AppServer server, String phone) {
        HttpHelper http = HttpHelper.getInstance();
        SendPhoneAuthCodeRequest send = new SendPhoneAuthCodeRequest();
        send.setPhone(phone);
        assertEquals("200", Await.<Void>call(cb -> http.sendPhoneAuthCode(RuntimeEnvironment.getApplication(), send, cb)).code);
        LoginRequest request = new LoginRequest();
        request.setPhone(phone);
        request.setSmsCode(server.codes.get(phone));
        Await.Answer<LoginResponse> answer = Await.call(cb -> http.login(RuntimeEnvironment.getApplication(), request, cb));
        assertEquals(answer.message, "200", answer.code);
        return answer.data;
    }
}
