/*
 * Stand-in for the camera cloud (FenrofenSmartSdk.apiServer with the app API under /v1/app, and
 * FenrofenSmartSdk.fenrofenPlatOpenApiServer with the open IoT API under /openapi), which can't be reached here.
 * A small working server on 127.0.0.1: cloud accounts provisioned for the app server's logins, cameras "in the
 * field" that join an account with an add-device token, their owners, names, shares and share messages, alarm
 * messages with their pictures, music lists and play state, firmware versions, IoT properties and commands, all
 * in memory and changed by the requests. It checks the Bearer token and MD5 sign of the app API and the HMAC
 * signature of the open API, and answers as the cloud protocol says: {"resultCode":1001,"result":...} or
 * {"resultCode":...,"errorMessage":...}, {"iot":...} or {"errid":...,"reason":...}. What the cloud would push
 * over MQTT goes to `publisher`.
 */
package com.belreza.stubs;

import static com.belreza.stubs.AppServer.obj;
import static com.belreza.stubs.AppServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    /** The IoT properties of a new camera (spec §2 keys); a String default makes the key a String one. */
    private static final Object[] IOT_DEFAULTS = {"105", 24, "106", 50, "107", 80, "108", "1.0.0", "109", "V1.0.0",
            "110", 0, "111", 0, "112", 0, "113", 50, "114", 1, "115", "30000", "116", "20000", "117", 0, "118", 0,
            "119", 0, "120", 0, "121", 0, "122", 0, "123", 0, "124", 0, "125", 0, "126", "0"};
    private static final int TOKEN_SECONDS = 600;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** path (app API) or "path action" (open API) → handler */
    private final Map<String, Handler> routes = new HashMap<>();
    private long nextId = 100001;

    /** userAccount → account: the login fields, userToken, iotToken, subTopic, accessId, accessKey, push settings */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** sn (upper case) → camera: snNum, model, deviceID, deviceName, owner, online, iot, music, bell, pan, tilt, reboots */
    public final Map<String, JsonObject> cameras = new LinkedHashMap<>();
    /** add-device token → {userAccount, expires (ms)} */
    public final Map<String, JsonObject> addTokens = new HashMap<>();
    /** msgID → share offer: msgID, date, state ("0" pending, "1" accepted, "2" refused), shareName, deviceName, snNum, from, to */
    public final Map<String, JsonObject> shareMessages = new LinkedHashMap<>();
    /** sn → its alarm messages, oldest first */
    public final Map<String, List<JsonObject>> alarms = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** published firmware: platform (platform code or model), code, description, url */
    public final List<JsonObject> firmware = new ArrayList<>();
    /** The MQTT broker given out by /v1/app/user/iot. */
    public String mqttHost = "127.0.0.1";
    public int mqttPort = 1883;
    /** Gets what the cloud pushes: (the account's subTopic, JSON message); the MQTT stand-in attaches here. */
    public BiConsumer<String, String> publisher = (topic, json) -> {};
    private int pushes;
    /** The running cloud, where the camera stand-in (device/ShadowCameraPlayer) looks up the camera it connects to. */
    public static volatile CloudServer current;

    public CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        routes();
    }

    public CloudServer start() {
        server.start();
        current = this;
        return this;
    }

    public void stop() {
        server.stop(0);
        if (current == this) current = null;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The account's userToken; the account is made on first use (spec §4). */
    public synchronized String provision(String account, String nickName) {
        JsonObject a = accounts.get(account);
        if (a == null) {
            long id = nextId++;
            a = obj("userID", id, "userAccount", account, "nickName", nickName, "countryCode", "86", "clientID", "app" + id,
                    "iotType", 1, "jpushAlias", "u" + id, "userToken", token(), "iotToken", token(),
                    "subTopic", "belreza/app/" + id, "accessId", "ak" + id, "accessKey", token());
            accounts.put(account, a);
        }
        a.addProperty("nickName", nickName);
        return str(a, "userToken");
    }

    public synchronized JsonObject addCamera(String sn, String model) {
        JsonObject camera = obj("snNum", formatSn(sn), "model", model, "deviceID", "", "deviceName", "", "owner", "",
                "online", true, "protocolVersion", 1, "iot", obj(IOT_DEFAULTS), "music", new JsonArray(), "bell", "idle", "pan", 0, "tilt", 0, "reboots", 0);
        cameras.put(formatSn(sn), camera);
        return camera;
    }

    /** The camera read the QR code with this add-device token (spec §3).
     * Returns 1001 joined, 1007 no such camera, 1037 token not live, 1013 already owned. */
    public synchronized int join(String sn, String token) {
        JsonObject camera = cameras.get(formatSn(sn)), t = addTokens.get(token);
        if (camera == null) return 1007;
        if (t == null || t.get("expires").getAsLong() < System.currentTimeMillis()) return 1037;
        if (!str(camera, "owner").isEmpty()) return 1013;
        String snNum = str(camera, "snNum");
        camera.addProperty("deviceID", String.valueOf(nextId++));
        camera.addProperty("deviceName", "Camera " + snNum.substring(Math.max(0, snNum.length() - 4)));
        camera.addProperty("owner", str(t, "userAccount"));
        camera.addProperty("online", true);
        push(accounts.get(str(t, "userAccount")), "170", "data", cameraInfo(camera, false));
        return 1001;
    }

    /** A camera alarm with its picture and, for a video alarm, the segments of its recording; returns the msgID. */
    public synchronized long addAlarm(String sn, int eventType, byte[] image, byte[]... videoSegments) {
        JsonObject camera = camera(sn);
        long msgID = nextId++;
        String name = "alarm" + msgID + ".jpg";
        files.put(name, image);
        long now = System.currentTimeMillis();
        JsonArray video = new JsonArray();
        for (int i = 0; i < videoSegments.length; i++) {
            // an unencrypted recording: "__vn" in the segment's URL ("__v2" would be one encrypted with the camera's key)
            files.put("alarm" + msgID + "-" + i + "__vn.ts", videoSegments[i]);
            video.add(obj("url", url() + "/files/alarm" + msgID + "-" + i + "__vn.ts", "msgID", msgID));
        }
        JsonObject alarm = obj("msgID", msgID, "deviceID", Long.parseLong("0" + str(camera, "deviceID")),
                "eventTime", format("yyyyMMddHHmmss", now), "createDate", format("yyyy-MM-dd HH:mm:ss", now),
                "eventType", eventType, "imageAlertType", eventType, "imageUrl", url() + "/files/" + name, "videoUrl", video, "decibel", "0");
        alarms.computeIfAbsent(str(camera, "snNum"), k -> new ArrayList<>()).add(alarm);
        for (JsonObject a : viewers(camera)) push(a, "189", "deviceID", str(camera, "deviceID"), "msgID", msgID, "eventType", eventType);
        return msgID;
    }

    /** A lullaby on the camera; returns the musicID. */
    public synchronized String addMusic(String sn, String name) {
        String musicID = String.valueOf(nextId++);
        camera(sn).getAsJsonArray("music").add(obj("musicID", musicID, "musicName", name, "musicUrl", "",
                "musicFormat", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "mp3",
                "isPlaying", false, "downloadPercent", 100));
        return musicID;
    }

    public synchronized void publishFirmware(String platformOrModel, String code, String description) {
        String name = "firmware-" + platformOrModel + "-" + code + ".bin";
        files.put(name, (platformOrModel + " " + code + "\n" + description).getBytes(StandardCharsets.UTF_8));
        firmware.add(obj("platform", platformOrModel, "code", code, "description", description, "url", url() + "/files/" + name));
    }

    private void routes() {
        route("/v1/app/user/login", (a, c, p) -> {
            need(p, "userAccount", "userToken");
            JsonObject account = accounts.get(p.get("userAccount"));
            if (account == null) throw new Failure(1018, "Account does not exist");
            if (!str(account, "userToken").equals(p.get("userToken"))) throw new Failure(1023, "Login expired");
            // a new login ends the session on the other phone
            if (account.has("loggedIn")) push(account, "104");
            account.addProperty("loggedIn", true);
            JsonObject user = new JsonObject();
            for (String key : new String[]{"userID", "userAccount", "nickName", "countryCode", "clientID", "iotType", "jpushAlias"}) {
                user.add(key, account.get(key));
            }
            return user;
        });
        route("/v1/app/user/iot", (a, c, p) -> obj("host", mqttHost, "port", String.valueOf(mqttPort), "clientId", str(a, "clientID"),
                "iotId", "app_" + str(a, "userID"), "iotToken", str(a, "iotToken"), "subTopic", str(a, "subTopic"), "protocol", "mqtt",
                "keepalive", "60", "iotVersion", "1", "accessId", str(a, "accessId"), "accessKey", str(a, "accessKey")));
        route("/v1/app/user/push-token", (a, c, p) -> {
            need(p, "pushType");
            // Xiaomi (3) and vivo (7) push by the account's alias: their token is empty
            if (!p.get("pushType").equals("3") && !p.get("pushType").equals("7")) need(p, "pushToken");
            a.addProperty("pushType", Integer.parseInt(p.get("pushType")));
            a.addProperty("pushToken", p.get("pushToken"));
            return null;
        });
        route("/v1/app/user/language", (a, c, p) -> {
            need(p, "language");
            a.addProperty("language", p.get("language"));
            return null;
        });

        route("/v1/app/device/list", (a, c, p) -> {
            JsonArray ipcs = new JsonArray();
            for (JsonObject camera : cameras.values()) {
                boolean own = str(a, "userAccount").equals(str(camera, "owner"));
                if (own || share(camera, str(a, "userAccount"), "1") != null) ipcs.add(cameraInfo(camera, !own));
            }
            // a baby monitor account holds only cameras; the other device kinds come back empty
            return obj("ipcs", ipcs, "doorBells", new JsonArray(), "chimes", new JsonArray(), "voiceBells", new JsonArray(),
                    "fourthGenerations", new JsonArray(), "batteryCameras", new JsonArray(), "flightCameras", new JsonArray(), "nvrs", new JsonArray());
        });
        route("/v1/app/device/rename", (a, c, p) -> {
            need(p, "deviceID", "channel", "deviceName");
            own(a, c).addProperty("deviceName", p.get("deviceName"));
            return null;
        });
        route("/v1/app/device/token", (a, c, p) -> {
            String token = token();
            addTokens.put(token, obj("userAccount", str(a, "userAccount"), "expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000L));
            return obj("token", token, "leftTime", TOKEN_SECONDS, "smartSwitch", 0);
        });
        route("/v1/app/device/firmware/check", (a, c, p) -> {
            need(p, "deviceID", "snNum", "tp");
            String current = str(c.getAsJsonObject("iot"), "108");
            JsonObject newest = null;
            for (JsonObject f : firmware) {
                if (forDevice(f, c, p) && compare(str(f, "code"), current) > 0
                        && (newest == null || compare(str(f, "code"), str(newest, "code")) > 0)) newest = f;
            }
            if (newest == null) {
                return obj("newVersion", current, "upgradeDescription", "", "upgradeUrl", "", "forceUpgrade", false, "upgradeStatus", 0);
            }
            return obj("newVersion", str(newest, "code"), "upgradeDescription", str(newest, "description"),
                    "upgradeUrl", str(newest, "url"), "forceUpgrade", false, "upgradeStatus", 1);
        });
        route("/v1/app/device/firmware/version", (a, c, p) -> {
            need(p, "deviceID");
            return obj("devVersion", str(c.getAsJsonObject("iot"), "108"), "protocolVersion", c.get("protocolVersion").getAsInt());
        });
        route("/v1/app/device/firmware/upgrade", (a, c, p) -> {
            need(p, "deviceID", "upgradeUrl", "newVersion");
            online(c);
            if (firmware.stream().noneMatch(f -> forDevice(f, c, p) && str(f, "code").equals(p.get("newVersion")))) {
                throw new Failure(1007, "No such firmware");
            }
            upgrade(c, p.get("newVersion"));
            return null;
        });

        route("/v1/app/share/list", (a, c, p) -> {
            need(p, "deviceID");
            own(a, c);
            JsonArray list = new JsonArray();
            for (JsonObject m : shareMessages.values()) {
                JsonObject to = accounts.get(str(m, "to"));
                if (str(m, "snNum").equals(str(c, "snNum")) && !"2".equals(str(m, "state"))) {
                    list.add(obj("shareUserID", to.get("userID"), "shareStatus", str(m, "state"), "userName", str(to, "nickName"),
                            "userIcon", "", "shareAccessSign", 0, "userAccount", str(to, "userAccount")));
                }
            }
            return list;
        });
        route("/v1/app/share/add", (a, c, p) -> {
            need(p, "deviceID", "userAccount");
            own(a, c);
            String to = p.get("userAccount");
            if (to.equals(str(a, "userAccount"))) throw new Failure(1022, "Cannot share to yourself");
            if (!accounts.containsKey(to)) throw new Failure(1018, "Account does not exist");
            if (share(c, to, "0", "1") != null) throw new Failure(1021, "Device already shared to this user");
            String msgID = String.valueOf(nextId++);
            shareMessages.put(msgID, obj("msgID", msgID, "date", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()), "state", "0",
                    "shareName", str(a, "nickName"), "deviceName", str(c, "deviceName"), "snNum", str(c, "snNum"),
                    "from", str(a, "userAccount"), "to", to));
            push(accounts.get(to), "181", "shareName", str(a, "nickName"), "deviceName", str(c, "deviceName"),
                    "deviceTypeName", str(c, "model"), "msgID", msgID);
            return null;
        });
        route("/v1/app/share/cancel", (a, c, p) -> {
            need(p, "deviceID", "userAccount");
            if (!p.get("userAccount").equals(str(a, "userAccount"))) own(a, c);
            JsonObject m = share(c, p.get("userAccount"), "0", "1");
            if (m == null) throw new Failure(1007, "Device is not shared to this user");
            shareMessages.remove(str(m, "msgID"));
            return null;
        });
        route("/v1/app/share/messages", (a, c, p) -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : shareMessages.values()) {
                if (str(m, "to").equals(str(a, "userAccount")) && "0".equals(str(m, "state"))) {
                    list.add(obj("msgID", str(m, "msgID"), "date", str(m, "date"), "state", str(m, "state"),
                            "shareName", str(m, "shareName"), "deviceName", str(m, "deviceName")));
                }
            }
            return list;
        });
        route("/v1/app/share/deal", (a, c, p) -> {
            need(p, "msgID", "state");
            JsonObject m = shareMessages.get(p.get("msgID"));
            if (m == null || !str(m, "to").equals(str(a, "userAccount")) || !"0".equals(str(m, "state"))) {
                throw new Failure(1007, "No such share message");
            }
            if (!p.get("state").equals("1") && !p.get("state").equals("2")) throw new Failure(1003, "state must be 1 or 2");
            m.addProperty("state", p.get("state"));
            return null;
        });

        route("/v1/app/alarm/list", (a, c, p) -> {
            // a page of the day's alarms after the given eventTime (yyyyMMddHHmmss; "0" for the first page), oldest first
            need(p, "deviceID", "day", "eventTime", "num");
            long after = Long.parseLong(p.get("eventTime"));
            int size = Integer.parseInt(p.get("num"));
            JsonArray page = new JsonArray();
            for (JsonObject m : alarms.getOrDefault(str(c, "snNum"), List.of())) {
                if (page.size() < size && str(m, "eventTime").startsWith(p.get("day")) && Long.parseLong(str(m, "eventTime")) > after) page.add(m);
            }
            return page;
        });

        route("/v1/app/music/list", (a, c, p) -> {
            need(p, "deviceID");
            return c.getAsJsonArray("music");
        });
        route("/v1/app/music/status", (a, c, p) -> {
            need(p, "deviceID");
            for (JsonElement m : c.getAsJsonArray("music")) {
                if (m.getAsJsonObject().get("isPlaying").getAsBoolean()) return m;
            }
            return new JsonObject();
        });
        route("/v1/app/music/play", (a, c, p) -> {
            need(p, "deviceID", "musicID");
            JsonObject music = music(online(c), p.get("musicID"));
            for (JsonElement m : c.getAsJsonArray("music")) m.getAsJsonObject().addProperty("isPlaying", m == music);
            return null;
        });
        route("/v1/app/music/pause", (a, c, p) -> {
            need(p, "deviceID", "musicID");
            music(online(c), p.get("musicID")).addProperty("isPlaying", false);
            return null;
        });

        route("/v1/app/bell/answer", (a, c, p) -> {
            need(p, "deviceID");
            if (p.getOrDefault("trustee", "").isEmpty()) {
                // an answer without a trustee is the heartbeat of the call in progress
                if (str(online(c), "bell").equals("idle")) throw new Failure(1003, "trustee is missing");
                c.addProperty("bellHeartbeats", c.has("bellHeartbeats") ? c.get("bellHeartbeats").getAsInt() + 1 : 1);
                return "Call " + str(c, "bell");
            }
            online(c).addProperty("bell", "1".equals(p.get("trustee")) ? "trustee" : "answered");
            return "Call " + str(c, "bell") + " by " + str(a, "nickName");
        });
        route("/v1/app/bell/hangup", (a, c, p) -> {
            need(p, "deviceID");
            online(c).addProperty("bell", "idle");
            return null;
        });
        route("/v1/app/ptz", (a, c, p) -> {
            need(p, "deviceID", "direction");
            String direction = p.get("direction"), axis = direction.equals("up") || direction.equals("down") ? "tilt" : "pan";
            if (!Arrays.asList("up", "down", "left", "right").contains(direction)) {
                throw new Failure(1003, "direction must be up, down, left or right");
            }
            online(c).addProperty(axis, c.get(axis).getAsInt() + (direction.equals("up") || direction.equals("right") ? 1 : -1));
            return null;
        });

        route("/openapi/device/config get", (a, c, p) -> {
            finishFormat(c);
            Set<String> keys = new HashSet<>();
            JsonObject params = params(p), iot = c.getAsJsonObject("iot"), out = new JsonObject();
            if (params.has("iot")) params.getAsJsonArray("iot").forEach(k -> keys.add(k.getAsString()));
            for (String key : iot.keySet()) if (keys.isEmpty() || keys.contains(key)) out.add(key, iot.get(key));
            return obj("iot", out);
        });
        route("/openapi/device/config set", (a, c, p) -> {
            JsonObject data = params(p).getAsJsonObject("iot"), iot = c.getAsJsonObject("iot"), out = new JsonObject();
            for (String key : data.keySet()) {
                JsonElement value = data.get(key);
                if (iot.has(key)) {
                    iot.add(key, iot.getAsJsonPrimitive(key).isString() ? new JsonPrimitive(value.getAsString())
                            : new JsonPrimitive(value.getAsInt()));
                    out.add(key, iot.get(key));
                    continue;
                }
                if (key.equals("802")) {
                    c.addProperty("reboots", c.get("reboots").getAsInt() + 1);
                } else if (key.equals("806")) {
                    iot.addProperty("114", 3);
                    for (JsonObject v : viewers(c)) push(v, "806", "deviceID", str(c, "deviceID"), "items", obj("1004", obj("value", 0)));
                } else if (key.equals("803")) {
                    upgrade(c, value.getAsString());
                } else {
                    continue;
                }
                out.add(key, value);
            }
            return obj("iot", out);
        });
        route("/openapi/device/status query", (a, c, p) -> obj("status", c.get("online").getAsBoolean() ? "online" : "offline"));
        route("/openapi/device/awaken set", (a, c, p) -> {
            c.addProperty("awakened", System.currentTimeMillis());
            return new JsonObject();
        });
    }

    // ---- devices

    private JsonObject camera(String sn) {
        JsonObject camera = cameras.get(formatSn(sn));
        if (camera == null) throw new IllegalArgumentException("No camera " + sn);
        return camera;
    }

    private JsonObject cameraInfo(JsonObject camera, boolean asFriend) {
        return obj("deviceID", str(camera, "deviceID"), "deviceName", str(camera, "deviceName"), "snNum", str(camera, "snNum"),
                "model", str(camera, "model"), "iotType", 1, "protocolVersion", 1, "userAccount", str(camera, "owner"),
                "asFriend", asFriend, "vtk", 1, "evt", 1, "mpc", 1, "ptz", 1, "tmpr", 1, "hmd", 1);
    }

    /** The camera the account owns or has accepted as a share. */
    private JsonObject visible(JsonObject account, JsonObject camera) {
        String user = str(account, "userAccount");
        if (camera != null && !user.isEmpty() && (user.equals(str(camera, "owner")) || share(camera, user, "1") != null)) return camera;
        return null;
    }

    private JsonObject own(JsonObject account, JsonObject camera) {
        if (!str(account, "userAccount").equals(str(camera, "owner"))) throw new Failure(1033, "Only the owner may do this");
        return camera;
    }

    private static JsonObject online(JsonObject camera) {
        if (!camera.get("online").getAsBoolean()) throw new Failure(1035, "Device offline");
        return camera;
    }

    private JsonObject share(JsonObject camera, String to, String... states) {
        for (JsonObject m : shareMessages.values()) {
            if (str(m, "snNum").equals(str(camera, "snNum")) && str(m, "to").equals(to)
                    && Arrays.asList(states).contains(str(m, "state"))) return m;
        }
        return null;
    }

    /** The accounts that have the camera in their list: the owner and the accepted shares. */
    private List<JsonObject> viewers(JsonObject camera) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts.values()) if (visible(a, camera) != null) list.add(a);
        return list;
    }

    private static JsonObject music(JsonObject camera, String musicID) {
        for (JsonElement m : camera.getAsJsonArray("music")) {
            if (musicID.equals(str(m.getAsJsonObject(), "musicID"))) return m.getAsJsonObject();
        }
        throw new Failure(1007, "No such music");
    }

    private static boolean forDevice(JsonObject firmware, JsonObject camera, Map<String, String> p) {
        return str(firmware, "platform").equals(p.getOrDefault("tp", "")) || str(firmware, "platform").equals(str(camera, "model"));
    }

    private void upgrade(JsonObject camera, String code) {
        camera.getAsJsonObject("iot").addProperty("108", code);
        camera.getAsJsonObject("iot").addProperty("109", "V" + code);
        JsonObject done = obj("value", 100);
        JsonObject items = obj("1001", done, "1002", done, "1003", done);
        for (JsonObject a : viewers(camera)) push(a, "803", "deviceID", str(camera, "deviceID"), "items", items);
    }

    /** A format started by command 806 is done by the next read. */
    private void finishFormat(JsonObject camera) {
        JsonObject iot = camera.getAsJsonObject("iot");
        if (iot.get("114").getAsInt() != 3) return;
        iot.addProperty("114", 1);
        iot.add("116", iot.get("115"));
        for (JsonObject a : viewers(camera)) push(a, "806", "deviceID", str(camera, "deviceID"), "items", obj("1004", obj("value", 100)));
    }

    /**
     * Until Broker.attach replaces the no-op publisher, every push made here is dropped, whereas
     * the cloud would deliver it over MQTT to the account's subTopic.
     */
    private void push(JsonObject account, String msgid, Object... fields) {
        long now = System.currentTimeMillis();
        JsonObject msg = obj("msgid", msgid, "time", now, "t", now, "pfCompatID", token(), "iotSignID", ++pushes);
        obj(fields).entrySet().forEach(e -> msg.add(e.getKey(), e.getValue()));
        publisher.accept(str(account, "subTopic"), msg.toString());
    }

    /** Compares dotted firmware codes part by part, numbers as numbers. */
    private static int compare(String x, String y) {
        String[] a = x.split("\\D+"), b = y.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            BigInteger u = new BigInteger(i < a.length && !a[i].isEmpty() ? a[i] : "0");
            BigInteger v = new BigInteger(i < b.length && !b[i].isEmpty() ? b[i] : "0");
            if (u.compareTo(v) != 0) return u.compareTo(v);
        }
        return 0;
    }

    // ---- plumbing

    private interface Handler {
        Object handle(JsonObject account, JsonObject camera, Map<String, String> params);
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        boolean open = path.startsWith("/openapi/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        Object out;
        if (path.startsWith("/files/") && method.equals("GET")) {
            out = files.get(path.substring(7));
            if (out == null) status = 404;
        } else {
            Map<String, String> p = form(open ? exchange.getRequestURI().getRawQuery() : new String(body, StandardCharsets.UTF_8));
            Handler handler = routes.get(open ? path + " " + p.get("action") : path);
            if (handler == null || !method.equals(open ? "GET" : "POST")) {
                status = 404;
                out = null;
            } else {
                try {
                    synchronized (this) {
                        out = open ? openCall(handler, path, p) : appCall(handler, exchange, path, p);
                    }
                } catch (Failure f) {
                    out = open ? obj("errid", f.code, "reason", f.getMessage()) : obj("resultCode", f.code, "errorMessage", f.getMessage());
                } catch (RuntimeException e) {
                    out = open ? obj("errid", 400, "reason", "Params")
                            : obj("resultCode", 1003, "errorMessage", "Bad param: " + e.getMessage());
                }
            }
        }
        byte[] bytes = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** §1: the Bearer token and the MD5 sign, then {"resultCode":1001,"result":...}. */
    private JsonObject appCall(Handler handler, HttpExchange exchange, String path, Map<String, String> p) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer", "").trim();
        StringBuilder text = new StringBuilder();
        new TreeMap<>(p).forEach((k, v) -> {
            if (!k.equals("sign")) text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v);
        });
        if (!md5(text + "&key=" + token).equals(p.get("sign"))) throw new Failure(1023, "Login expired");
        JsonObject account = null;
        for (JsonObject a : accounts.values()) if (!token.isEmpty() && token.equals(str(a, "userToken"))) account = a;
        if (account == null && !path.equals("/v1/app/user/login")) throw new Failure(1023, "Login expired");
        JsonObject camera = null;
        if (!p.getOrDefault("deviceID", "").isEmpty()) {
            for (JsonObject c : cameras.values()) if (p.get("deviceID").equals(str(c, "deviceID"))) camera = visible(account, c);
            if (camera == null) throw new Failure(1007, "Device does not exist");
        }
        Object result = handler.handle(account, camera, p);
        JsonObject answer = obj("resultCode", 1001);
        if (result instanceof JsonElement) answer.add("result", (JsonElement) result);
        else if (result != null) answer.addProperty("result", result.toString());
        return answer;
    }

    /** §2: the accessid's account, the HMAC signature and expiry, and the device it may see. */
    private Object openCall(Handler handler, String path, Map<String, String> p) {
        JsonObject account = null;
        for (JsonObject a : accounts.values()) if (str(a, "accessId").equals(p.get("accessid"))) account = a;
        String expires = p.getOrDefault("expires", "");
        String signed = path + "\n" + p.get("action") + "\n" + expires;
        if (account == null || !hmac(str(account, "accessKey"), signed).equals(p.get("signature"))) {
            throw new Failure(401, "Signature");
        }
        if (!expires.matches("\\d+") || Long.parseLong(expires) < System.currentTimeMillis() / 1000) throw new Failure(401, "Timeout");
        JsonObject camera = visible(account, cameras.get(formatSn(p.getOrDefault("deviceid", ""))));
        if (camera == null) throw new Failure(404, "Device not found");
        return handler.handle(account, camera, p);
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String key : keys) if (p.getOrDefault(key, "").isEmpty()) throw new Failure(1003, key + " is missing");
    }

    private static JsonObject params(Map<String, String> p) {
        String params = p.get("params");
        if (params == null) return new JsonObject();
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(params), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return p;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String formatSn(String sn) {
        return sn.trim().toUpperCase();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
