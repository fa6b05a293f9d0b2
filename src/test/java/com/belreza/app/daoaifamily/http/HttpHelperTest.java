/*
 * Calls HttpHelper's request methods against an AppServer started fresh for each test, whose URL
 * is passed through a system property. Await.call turns each callback into an Answer with code,
 * message and data. The tests check successes ("200") and server refusals ("400", "404"). They
 * also check the client-side codes for an unparsable answer ("-10001") and for no server at all
 * ("-1"). The plain Application class is used as the Robolectric application, so each call runs
 * against the server alone.
 */
package com.belreza.app.daoaifamily.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.belreza.app.daoaifamily.Await;
import com.belreza.app.daoaifamily.Await.Answer;
import com.belreza.app.daoaifamily.Session;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.BabyFamilyListRequest;
import com.belreza.app.daoaifamily.http.model.request.BabyListRequest;
import com.belreza.app.daoaifamily.http.model.request.CheckAppVersionRequest;
import com.belreza.app.daoaifamily.http.model.request.DeleteMessageRequest;
import com.belreza.app.daoaifamily.http.model.request.DeviceSettingRequest;
import com.belreza.app.daoaifamily.http.model.request.LoginRequest;
import com.belreza.app.daoaifamily.http.model.request.MessageListRequest;
import com.belreza.app.daoaifamily.http.model.request.ScanAddBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.SendEmailAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.request.SendPhoneAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.request.SyncMessageRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateMonitoringSceneRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateMonitoringStatusRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateUserPhoneRequest;
import com.belreza.app.daoaifamily.http.model.request.UserInfoRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.http.model.response.AppVersionResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyDetailInfoResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyFamilyItemResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyItemResponse;
import com.belreza.app.daoaifamily.http.model.response.DeviceSettingResponse;
import com.belreza.app.daoaifamily.http.model.response.LoginResponse;
import com.belreza.app.daoaifamily.http.model.response.MessageItemResponse;
import com.belreza.app.daoaifamily.http.model.response.UserInfoResponse;
import com.belreza.stubs.AppServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

/** HttpHelper against the app server stand-in: each group of calls, and how answers and errors reach the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {
    /**
     * Started in start and stopped in stop, so no account, code or event carries over from one
     * test to the next.
     */
    private AppServer server;
    /**
     * One HttpHelper instance serves every test; versionCheckAndErrorPaths relies on it taking the
     * base URL from the property at each call, since it changes the property mid-test.
     */
    private final HttpHelper http = HttpHelper.getInstance();
    private Context context;

    @Before
    public void start() throws Exception {
        server = new AppServer().start();
        // The base URL of the server just started, cleared again in stop.
        System.setProperty("belreza.api.url", server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("belreza.api.url");
    }

    private LoginResponse login(String phone) {
        // Session.appLogin runs the code-then-login sequence against this server for the phone.
        return Session.appLogin(server, phone);
    }

    private AddBabyResponse addBaby(String userId, String babyId, String name, String deviceId) {
        // Birthday and gender are fixed; gender 2 is checked after listing. An empty babyId makes
        // a new baby, while an existing one updates it.
        AddBabyRequest request = new AddBabyRequest();
        request.setUserId(userId);
        request.setBabyId(babyId);
        request.setName(name);
        request.setBirthday("2025-03-04");
        request.setGender(2);
        request.setDeviceId(deviceId);
        Answer<AddBabyResponse> answer = Await.call(cb -> http.addOrUpdateBaby(context, request, cb));
        // On failure, the server's message is the assertion text.
        assertEquals(answer.message, "200", answer.code);
        return answer.data;
    }

    @Test
    public void codeThenLogin() {
        // The code 000000 is refused with 400, the server's message and no data.
        LoginRequest wrong = new LoginRequest();
        wrong.setPhone("13800138000");
        wrong.setSmsCode("000000");
        Answer<LoginResponse> refused = Await.call(cb -> http.login(context, wrong, cb));
        assertEquals("400", refused.code);
        assertEquals("Wrong verification code", refused.message);
        assertNull(refused.data);

        LoginResponse user = login("13800138000");
        assertFalse(user.getUserId().isEmpty());
        assertEquals("13800138000", user.getPhone());
        assertFalse(user.getLoginJson().isEmpty());
        // the same phone logs in to the same account; a code is good once
        assertEquals(user.getUserId(), login("13800138000").getUserId());

        SendEmailAuthCodeRequest email = new SendEmailAuthCodeRequest();
        email.setEmail("parent@example.com");
        // The code sent by email is then read back from server.codes, where the server keeps it by
        // address.
        Await.<Void>call(cb -> http.sendEmailAuthCode(context, email, cb));
        LoginRequest byEmail = new LoginRequest();
        byEmail.setEmail("parent@example.com");
        byEmail.setSmsCode(server.codes.get("parent@example.com"));
        Answer<LoginResponse> answer = Await.call(cb -> http.login(context, byEmail, cb));
        assertEquals("parent@example.com", answer.data.getEmail());
        // The email login makes an account of its own, apart from the phone's.
        assertFalse(answer.data.getUserId().equals(user.getUserId()));
    }

    @Test
    public void babyAddedListedBoundAndShared() {
        String owner = login("13800138000").getUserId();
        AddBabyResponse baby = addBaby(owner, "", "Mia", "");
        // An account's first baby is its default.
        assertTrue(baby.isDefault());
        // The same babyId with a device id updates the baby, so the list still shows one baby, now
        // with CAM-1.
        addBaby(owner, baby.getBabyId(), "Mia", "CAM-1");

        BabyListRequest list = new BabyListRequest();
        list.setUserId(owner);
        List<BabyItemResponse> babies = Await.<List<BabyItemResponse>>call(cb -> http.queryBabyList(context, list, cb)).data;
        assertEquals(1, babies.size());
        assertEquals("Mia", babies.get(0).getName());
        assertEquals("CAM-1", babies.get(0).getDeviceId());
        assertEquals(2, babies.get(0).getGender());

        String family = login("13900139000").getUserId();
        ScanAddBabyRequest scan = new ScanAddBabyRequest();
        scan.setBabyId(baby.getBabyId());
        scan.setUserId(family);
        scan.setPhone("13900139000");
        // A second account adds the baby by scanning its id and gets it as shared, in the answer
        // and in its own list.
        Answer<BabyDetailInfoResponse> shared = Await.call(cb -> http.scanAddBaby(context, scan, cb));
        assertTrue(shared.data.isShare());
        list.setUserId(family);
        assertTrue(Await.<List<BabyItemResponse>>call(cb -> http.queryBabyList(context, list, cb)).data.get(0).isShare());

        BabyFamilyListRequest members = new BabyFamilyListRequest();
        members.setUserId(owner);
        members.setBabyId(baby.getBabyId());
        List<BabyFamilyItemResponse> items = Await.<List<BabyFamilyItemResponse>>call(cb -> http.queryBabyFamilyList(context, members, cb)).data;
        // The owner's family list shows the second phone as a sharing account.
        assertEquals("13900139000", items.get(0).getShareAccountInfo().getUserAccount());

        scan.setUserId(owner);
        // The owner scanning its own baby is refused with 400.
        assertEquals("400", Await.<BabyDetailInfoResponse>call(cb -> http.scanAddBaby(context, scan, cb)).code);
    }

    @Test
    public void eventUploadedListedAndDeleted() throws Exception {
        String userId = login("13800138000").getUserId();
        String babyId = addBaby(userId, "", "Mia", "CAM-1").getBabyId();
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        SyncMessageRequest image = new SyncMessageRequest();
        image.setUserId(userId);
        image.setBabyId(babyId);
        image.setDeviceId("CAM-1");
        image.setDay("20261211");
        image.setMsgID("77");
        image.setAlarmTime("20261211083000");
        image.setEventType("cry");
        image.setTemperature(24);
        image.setHumidity(51);
        image.setMediaType("image/jpeg");
        image.setFileName("77.jpg");
        image.setImageByte(jpeg);
        // The image event is sent first, with the image bytes in the request.
        assertEquals("200", Await.<Void>call(cb -> http.syncImageMessage(context, image, cb)).code);
        File mp4 = File.createTempFile("event77", ".mp4");
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The same request, msgID included, is reused for the video; the list still holds one
        // event, which now has a Video.
        image.setMediaType("video/mp4");
        image.setFileName("77.mp4");
        image.setFile(mp4);
        assertEquals("200", Await.<Void>call(cb -> http.syncVideoMessage(context, image, cb)).code);

        MessageListRequest list = new MessageListRequest();
        list.setUserId(userId);
        list.setBabyId(babyId);
        list.setDate("20261211");
        List<MessageItemResponse> events = Await.<List<MessageItemResponse>>call(cb -> http.queryMessageList(context, list, cb)).data;
        assertEquals(1, events.size());
        MessageItemResponse event = events.get(0);
        assertEquals(24, event.getTemperature());
        assertFalse(event.getVideo().isEmpty());
        // Downloading the event's image URL returns exactly the bytes uploaded.
        assertArrayEquals(jpeg, Await.<byte[]>call(cb -> http.downloadImage(context, event.getImage(), cb)).data);

        DeleteMessageRequest delete = new DeleteMessageRequest();
        delete.setUserId(userId);
        delete.setEventId(event.getEventId());
        assertEquals("200", Await.<Void>call(cb -> http.deleteMessage(context, delete, cb)).code);
        assertTrue(Await.<List<MessageItemResponse>>call(cb -> http.queryMessageList(context, list, cb)).data.isEmpty());
        // Deleting the same event again answers 404.
        assertEquals("404", Await.<Void>call(cb -> http.deleteMessage(context, delete, cb)).code);
    }

    @Test
    public void settingsAndProfileRoundTrip() {
        UpdateMonitoringStatusRequest status = new UpdateMonitoringStatusRequest();
        status.setDeviceId("CAM-1");
        status.setIsEnabled(1);
        // Monitoring settings are saved and queried with no login, by device id alone.
        Await.<Void>call(cb -> http.updateMonitoringStatus(context, status, cb));
        UpdateMonitoringSceneRequest scene = new UpdateMonitoringSceneRequest();
        scene.setDeviceId("CAM-1");
        scene.setName("crib");
        scene.setIsEnabled(1);
        Await.<Void>call(cb -> http.updateMonitoringScene(context, scene, cb));
        DeviceSettingRequest query = new DeviceSettingRequest();
        query.setDeviceId("CAM-1");
        DeviceSettingResponse setting = Await.<DeviceSettingResponse>call(cb -> http.queryDeviceSetting(context, query, cb)).data;
        assertEquals(1, setting.getMonitoringSetting().getIsEnabled());
        assertEquals("crib", setting.getMonitoringSetting().getMonitoringScene().get(0).getName());
        assertEquals(1, setting.getMonitoringSetting().getMonitoringScene().get(0).getIsEnabled());

        String userId = login("13800138000").getUserId();
        SendPhoneAuthCodeRequest send = new SendPhoneAuthCodeRequest();
        send.setPhone("13700137000");
        Await.<Void>call(cb -> http.sendPhoneAuthCode(context, send, cb));
        UpdateUserPhoneRequest phone = new UpdateUserPhoneRequest();
        phone.setUserId(userId);
        phone.setPhone("13700137000");
        // The phone change uses the code the server kept for the new number.
        phone.setVerifyCode(server.codes.get("13700137000"));
        assertEquals("200", Await.<Void>call(cb -> http.updateUserPhone(context, phone, cb)).code);
        UserInfoRequest who = new UserInfoRequest();
        who.setUserId(userId);
        assertEquals("13700137000", Await.<UserInfoResponse>call(cb -> http.getUserInfo(context, who, cb)).data.getPhone());
    }

    @Test
    public void versionCheckAndErrorPaths() throws Exception {
        CheckAppVersionRequest version = new CheckAppVersionRequest();
        version.setVersionCode("10200");
        // With nothing newer published, the answer carries the versionCode that was sent, 10200.
        assertEquals(10200, Await.<AppVersionResponse>call(cb -> http.checkAppVersion(context, version, cb)).data.getVersionCode());
        // Once a version 10300 is published for Android, the same check returns it with its URL.
        server.publishVersion("Android", 10300, "V1.3.0", "https://store.example/belreza");
        AppVersionResponse newer = Await.<AppVersionResponse>call(cb -> http.checkAppVersion(context, version, cb)).data;
        assertEquals(10300, newer.getVersionCode());
        assertEquals("https://store.example/belreza", newer.getUrl());

        // an answer that does not parse
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with an HTML body, which cannot parse as the expected JSON.
        garbage.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        System.setProperty("belreza.api.url", "http://127.0.0.1:" + garbage.getAddress().getPort());
        Answer<AppVersionResponse> bad = Await.call(cb -> http.checkAppVersion(context, version, cb));
        // A body that fails to parse is reported as -10001 with the parse error string.
        assertEquals("-10001", bad.code);
        assertEquals(context.getString(com.belreza.app.daoaifamily.R.string.error_parse_error), bad.message);
        // stop(0) closes at once, but the property still points at that port, so the next call
        // finds no server and reports -1.
        garbage.stop(0);

        // no server at all
        Answer<AppVersionResponse> offline = Await.call(cb -> http.checkAppVersion(context, version, cb));
        assertEquals("-1", offline.code);
    }
}
