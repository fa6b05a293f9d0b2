/*
 * Stand-in for the app's own REST server (HttpHelper's host, https://api.babymonitor.example), which can't be
 * reached here. A small working server on 127.0.0.1: accounts by phone or e-mail with the login codes it issues,
 * babies with their camera binding and family shares, events with their uploaded pictures and videos, device
 * settings, profiles and app versions, all in memory and changed by the requests. It serves every path that
 * HttpHelper calls and answers errors as {"Message": ...} with an HTTP error status.
 */
package com.belreza.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    /** The Basic credentials the app sends (HttpHelper.getBasicAuthInterceptor). */
    public static final String USER = "YOUR_BASIC_AUTH_USERNAME", PASSWORD = "YOUR_BASIC_AUTH_PASSWORD";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Object[]> routes = new ArrayList<>();
    private int nextId = 1;

    /** account (phone or e-mail) → the last code sent to it */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> babies = new LinkedHashMap<>();
    /** babyId → the users it is shared with */
    public final Map<String, Set<String>> shares = new HashMap<>();
    public final Map<String, Integer> shareStatus = new HashMap<>();
    public final Map<String, JsonObject> events = new LinkedHashMap<>();
    public final Map<String, JsonObject> settings = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> pages = new HashMap<>();
    public final List<JsonObject> versions = new ArrayList<>();
    /** Builds the cloud login data (LoginJson, RedirectionJson) for a user; the cloud stand-in replaces it. */
    public BiFunction<JsonObject, String, String[]> cloudLogin = (user, account) -> new String[]{
            obj("userAccount", account, "userToken", token()).toString(), obj().toString()};

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        publishVersion("Android", 10200, "V1.2.0", "");
        pages.put("privacy", "Privacy policy of BelreZa Family.");
        pages.put("terms", "Terms of service of BelreZa Family.");
        routes();
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Logins hand out accounts of this cloud: its address and the account's token (LoginJson, RedirectionJson). */
    public AppServer useCloud(CloudServer cloud) {
        cloudLogin = (user, account) -> new String[]{
                obj("userAccount", account, "userToken", cloud.provision(account, str(user, "Name")), "nickName", str(user, "Name")).toString(),
                obj("apiServer", cloud.url(), "openApiServer", cloud.url(), "logServer", cloud.url(), "partnerId", "belreza",
                        "countryCode", "86").toString()};
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void publishVersion(String deviceType, int versionCode, String versionName, String url) {
        versions.add(obj("DeviceType", deviceType, "VersionCode", versionCode, "VersionName", versionName,
                "Url", url, "IsForce", "0", "Status", 1));
    }

    private void routes() {
        route("POST", "/api/v1/Account/SendSMSCode", (m, r) -> sendCode(r.body().get("Phone")));
        route("POST", "/api/v1/Account/SendEmailCode", (m, r) -> sendCode(r.body().get("Email")));
        route("POST", "/api/v1/Account/Login", (m, r) -> login(r.body()));
        route("GET", "/api/v1/Account/Logout", (m, r) -> null);
        route("GET", "/api/v1/Apps/Update/([^/]+)/([^/]+)", (m, r) -> latestVersion(m.group(1)));
        route("GET", "/api/v1/Apps/Info/([^/]+)", (m, r) -> {
            String page = pages.get(m.group(1));
            if (page == null) throw new Failure(404, "No such page");
            return page;
        });
        route("GET", "/api/v1/Apps/([^/]+)/Settings", (m, r) -> setting(m.group(1)));
        route("POST", "/api/v1/Apps/([^/]+)/Settings/FenceSettings", (m, r) -> {
            JsonObject fence = setting(m.group(1)).getAsJsonObject("FenceSetting"), body = r.body();
            for (String key : new String[]{"PixelHeight", "PixelWidth", "IsEnabled", "Vertices"}) {
                if (body.has(key)) fence.add(key, body.get(key));
            }
            return null;
        });
        route("POST", "/api/v1/Apps/([^/]+)/Settings/FenceStatus", (m, r) -> {
            setting(m.group(1)).getAsJsonObject("FenceSetting").addProperty("IsEnabled", r.flag());
            return null;
        });
        route("POST", "/api/v1/Apps/([^/]+)/Settings/MonitoringStatus", (m, r) -> {
            setting(m.group(1)).getAsJsonObject("MonitoringSetting").addProperty("IsEnabled", r.flag());
            return null;
        });
        route("POST", "/api/v1/Apps/([^/]+)/Settings/MonitoringScene", (m, r) -> {
            JsonObject body = r.body();
            JsonArray scenes = setting(m.group(1)).getAsJsonObject("MonitoringSetting").getAsJsonArray("MonitoringScene");
            JsonObject scene = null;
            for (JsonElement s : scenes) {
                if (s.getAsJsonObject().get("Name").getAsString().equals(str(body, "Name"))) scene = s.getAsJsonObject();
            }
            if (scene == null) {
                scene = obj("Name", str(body, "Name"));
                scenes.add(scene);
            }
            scene.addProperty("IsEnabled", body.has("IsEnabled") ? body.get("IsEnabled").getAsInt() : 0);
            return null;
        });

        route("GET", "/api/v1/Users/([^/]+)", (m, r) -> profile(user(m.group(1))));
        route("PUT", "/api/v1/Users/([^/]+)", (m, r) -> {
            String name = str(r.body(), "Name");
            if (name.isEmpty()) throw new Failure(400, "Nickname is required");
            user(m.group(1)).addProperty("Name", name);
            return null;
        });
        route("PUT", "/api/v1/Users/([^/]+)/phone", (m, r) -> changeAccount(user(m.group(1)), "Phone", r.body()));
        route("PUT", "/api/v1/Users/([^/]+)/email", (m, r) -> changeAccount(user(m.group(1)), "Email", r.body()));
        route("POST", "/api/v1/Users/([^/]+)/Avatar", (m, r) -> {
            JsonObject user = user(m.group(1));
            user.addProperty("Avatar", saveFile(r.multipart().file));
            return profile(user);
        });
        route("DELETE", "/api/v1/Users/([^/]+)", (m, r) -> {
            String userId = user(m.group(1)).get("UserId").getAsString();
            users.remove(userId);
            babies.values().removeIf(b -> userId.equals(str(b, "UserId")));
            shares.values().forEach(s -> s.remove(userId));
            return null;
        });

        route("GET", "/api/v1/Babys/([^/]+)/Babys", (m, r) -> babyList(user(m.group(1))));
        route("POST", "/api/v1/Babys/Baby/([^/]+)/Share/([^/]+)", (m, r) -> {
            JsonObject baby = babies.get(m.group(1));
            String userId = user(m.group(2)).get("UserId").getAsString();
            if (baby == null) throw new Failure(404, "Baby not found");
            if (userId.equals(str(baby, "UserId"))) throw new Failure(400, "This is your own baby");
            shares.computeIfAbsent(str(baby, "BabyId"), k -> new LinkedHashSet<>()).add(userId);
            return sharedCopy(baby);
        });
        route("POST", "/api/v1/Babys/ShareBabyConfirm/([^/]+)", (m, r) -> {
            if (!babies.containsKey(m.group(1))) throw new Failure(404, "Baby not found");
            shareStatus.put(m.group(1), r.body().has("Status") ? r.body().get("Status").getAsInt() : 0);
            return null;
        });
        route("POST", "/api/v1/Babys/([^/]+)/Baby/([^/]*)", (m, r) -> saveBaby(user(m.group(1)), m.group(2), r.body()));
        route("GET", "/api/v1/Babys/([^/]+)/Baby/([^/]+)", (m, r) -> visibleBaby(user(m.group(1)), m.group(2)));
        route("DELETE", "/api/v1/Babys/([^/]+)/Baby/([^/]+)", (m, r) -> {
            String userId = user(m.group(1)).get("UserId").getAsString();
            JsonObject baby = visibleBaby(users.get(userId), m.group(2));
            if (userId.equals(str(baby, "UserId"))) {
                babies.remove(m.group(2));
                shares.remove(m.group(2));
                events.values().removeIf(e -> m.group(2).equals(str(e, "BabyId")));
            } else {
                shares.get(m.group(2)).remove(userId);
            }
            return null;
        });
        route("GET", "/api/v1/Babys/([^/]+)/Baby/([^/]+)/Share", (m, r) -> {
            JsonObject baby = ownBaby(user(m.group(1)), m.group(2));
            JsonArray family = new JsonArray();
            for (String memberId : shares.getOrDefault(m.group(2), Set.of())) {
                JsonObject member = users.get(memberId), item = baby.deepCopy();
                String account = account(member);
                item.addProperty("UserId", memberId);
                item.addProperty("Phone", str(member, "Phone"));
                item.addProperty("Email", str(member, "Email"));
                item.addProperty("IsShare", true);
                item.add("ShareAccountInfo", obj("nickName", str(member, "Name"), "userAccount", account,
                        "phoneCode", str(member, "Phone").isEmpty() ? "" : "86", "emailCode", "", "userID", memberId));
                family.add(item);
            }
            return family;
        });
        route("POST", "/api/v1/Babys/([^/]+)/Baby/([^/]+)/Avatar", (m, r) -> {
            JsonObject baby = ownBaby(user(m.group(1)), m.group(2));
            baby.addProperty("Avatar", saveFile(r.multipart().file));
            return baby;
        });

        route("POST", "/api/v1/Events/([^/]+)/([^/]+)/([^/]+)/Event", (m, r) -> addEvent(user(m.group(1)), m.group(2), m.group(3), r.multipart()));
        route("GET", "/api/v1/Events/([^/]+)/Baby/([^/]+)/Day/([^/]+)/Events", (m, r) -> {
            visibleBaby(user(m.group(1)), m.group(2));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : events.values()) {
                if (m.group(2).equals(str(e, "BabyId")) && m.group(3).equals(str(e, "Day"))) list.add(e);
            }
            list.sort((a, b) -> str(b, "AlarmTime").compareTo(str(a, "AlarmTime")));
            JsonArray array = new JsonArray();
            list.forEach(array::add);
            return array;
        });
        route("DELETE", "/api/v1/Events/([^/]+)/Event/([^/]+)", (m, r) -> {
            JsonObject user = user(m.group(1)), event = events.get(m.group(2));
            if (event == null) throw new Failure(404, "Event not found");
            visibleBaby(user, str(event, "BabyId"));
            events.remove(m.group(2));
            return null;
        });
    }

    // ---- accounts

    private Object sendCode(JsonElement account) {
        if (account == null || account.getAsString().trim().isEmpty()) throw new Failure(400, "Phone number or e-mail is required");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account.getAsString().trim(), code);
        System.out.println("[AppServer] code for " + account.getAsString() + ": " + code);
        return null;
    }

    private void checkCode(String account, JsonElement code) {
        if (code == null || !code.getAsString().equals(codes.get(account))) throw new Failure(400, "Wrong verification code");
        codes.remove(account);
    }

    private Object login(JsonObject body) {
        String phone = str(body, "Phone"), email = str(body, "Email"), account = phone.isEmpty() ? email : phone;
        if (account.isEmpty()) throw new Failure(400, "Phone number or e-mail is required");
        checkCode(account, body.get("SmsCode"));
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (account.equals(str(u, phone.isEmpty() ? "Email" : "Phone"))) user = u;
        }
        if (user == null) {
            String userId = "U" + (nextId++);
            user = obj("UserId", userId, "Name", account, "Phone", phone, "Email", email, "Avatar", "",
                    "CreationTime", now());
            users.put(userId, user);
        }
        String[] cloud = cloudLogin.apply(user, account);
        JsonObject answer = profile(user);
        answer.addProperty("DeviceType", "Android");
        answer.addProperty("LoginJson", cloud[0]);
        answer.addProperty("RedirectionJson", cloud[1]);
        answer.addProperty("ExpirationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        return answer;
    }

    private Object changeAccount(JsonObject user, String key, JsonObject body) {
        String value = str(body, key);
        if (value.isEmpty()) throw new Failure(400, key + " is required");
        checkCode(value, body.get("VerifyCode"));
        user.addProperty(key, value);
        return null;
    }

    private JsonObject user(String userId) {
        JsonObject user = users.get(userId);
        if (user == null) throw new Failure(404, "User not found");
        return user;
    }

    private static String account(JsonObject user) {
        return str(user, "Phone").isEmpty() ? str(user, "Email") : str(user, "Phone");
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"UserId", "Name", "Phone", "Email", "Avatar", "CreationTime"}) p.add(key, user.get(key));
        return p;
    }

    // ---- babies

    private Object saveBaby(JsonObject user, String babyId, JsonObject body) {
        String userId = str(user, "UserId");
        JsonObject baby = babies.get(babyId);
        if (baby == null) {
            if (str(body, "Name").isEmpty()) throw new Failure(400, "Nickname is required");
            babyId = "B" + (nextId++);
            baby = obj("BabyId", babyId, "UserId", userId, "Phone", account(user), "Avatar", "", "Gender", 1,
                    "Birthday", "", "DeviceId", "", "IsDefault", ownBabies(userId).isEmpty(), "IsShare", false, "CreateTime", now());
            babies.put(babyId, baby);
        } else if (!userId.equals(str(baby, "UserId"))) {
            throw new Failure(403, "Only the owner can change this baby");
        }
        for (String key : new String[]{"Name", "Birthday", "Gender", "DeviceId", "DeviceName", "DeviceInfo"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) baby.add(key, body.get(key));
        }
        if (body.has("IsDefault") && body.get("IsDefault").getAsBoolean()) {
            for (JsonObject b : ownBabies(userId)) b.addProperty("IsDefault", b == baby);
        }
        return baby;
    }

    private List<JsonObject> ownBabies(String userId) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject b : babies.values()) if (userId.equals(str(b, "UserId"))) own.add(b);
        return own;
    }

    private JsonArray babyList(JsonObject user) {
        String userId = str(user, "UserId");
        JsonArray list = new JsonArray();
        ownBabies(userId).forEach(list::add);
        for (JsonObject b : babies.values()) {
            if (shares.getOrDefault(str(b, "BabyId"), Set.of()).contains(userId)) list.add(sharedCopy(b));
        }
        return list;
    }

    private static JsonObject sharedCopy(JsonObject baby) {
        JsonObject copy = baby.deepCopy();
        copy.addProperty("IsShare", true);
        copy.addProperty("IsDefault", false);
        return copy;
    }

    private JsonObject visibleBaby(JsonObject user, String babyId) {
        JsonObject baby = babies.get(babyId);
        String userId = str(user, "UserId");
        if (baby != null && userId.equals(str(baby, "UserId"))) return baby;
        if (baby != null && shares.getOrDefault(babyId, Set.of()).contains(userId)) return sharedCopy(baby);
        throw new Failure(404, "Baby not found");
    }

    private JsonObject ownBaby(JsonObject user, String babyId) {
        JsonObject baby = babies.get(babyId);
        if (baby == null || !str(user, "UserId").equals(str(baby, "UserId"))) throw new Failure(404, "Baby not found");
        return baby;
    }

    // ---- events and settings

    private Object addEvent(JsonObject user, String babyId, String deviceId, Multipart form) {
        visibleBaby(user, babyId);
        if (form.file == null) throw new Failure(400, "No file uploaded");
        String msgId = form.fields.getOrDefault("MsgID", "");
        JsonObject event = null;
        for (JsonObject e : events.values()) {
            if (!msgId.isEmpty() && msgId.equals(str(e, "MsgID")) && babyId.equals(str(e, "BabyId"))) event = e;
        }
        if (event == null) {
            String eventId = "E" + (nextId++);
            event = obj("EventId", eventId, "UserId", str(user, "UserId"), "BabyId", babyId, "DeviceId", deviceId,
                    "IsShow", true, "Image", "", "Video", "", "Icon", "", "IconWhite", "", "CreateTime", now());
            events.put(eventId, event);
        }
        String eventType = form.fields.getOrDefault("EventType", "");
        event.addProperty("Type", eventType);
        event.addProperty("EventType", eventType);
        event.addProperty("Title", eventType);
        for (String key : new String[]{"DeviceAlarmMessage", "Day", "MsgID", "AlarmTime", "Decibel"}) {
            event.addProperty(key, form.fields.getOrDefault(key, ""));
        }
        event.addProperty("Temperature", Integer.parseInt(form.fields.getOrDefault("Temperature", "0")));
        event.addProperty("Humidity", Integer.parseInt(form.fields.getOrDefault("Humidity", "0")));
        event.addProperty(form.fileType.startsWith("video") ? "Video" : "Image", saveFile(form.file));
        return null;
    }

    private JsonObject setting(String deviceId) {
        return settings.computeIfAbsent(deviceId, k -> obj(
                "FenceSetting", obj("PixelHeight", 0, "PixelWidth", 0, "IsEnabled", 0, "Vertices", new JsonArray()),
                "MonitoringSetting", obj("IsEnabled", 0, "MonitoringScene", new JsonArray())));
    }

    private JsonObject latestVersion(String deviceType) {
        JsonObject latest = null;
        for (JsonObject v : versions) {
            if (deviceType.equals(str(v, "DeviceType"))
                    && (latest == null || v.get("VersionCode").getAsInt() > latest.get("VersionCode").getAsInt())) latest = v;
        }
        if (latest == null) throw new Failure(404, "No version for " + deviceType);
        return latest;
    }

    private String saveFile(byte[] data) {
        String name = "f" + (nextId++);
        files.put(name, data);
        return url() + "/files/" + name;
    }

    // ---- plumbing

    private interface Handler {
        Object handle(Matcher m, Req r) throws IOException;
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Multipart {
        final Map<String, String> fields = new HashMap<>();
        byte[] file;
        String fileType = "";
    }

    private static class Req {
        final HttpExchange exchange;
        final byte[] bytes;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.bytes = exchange.getRequestBody().readAllBytes();
        }

        JsonObject body() {
            try {
                return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(400, "Bad JSON");
            }
        }

        int flag() {
            String query = exchange.getRequestURI().getQuery();
            Matcher m = Pattern.compile("isEnabled=(\\d+)").matcher(query == null ? "" : query);
            if (!m.find()) throw new Failure(400, "isEnabled is required");
            return Integer.parseInt(m.group(1));
        }

        Multipart multipart() {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (!b.find()) throw new Failure(400, "Not multipart");
            String data = new String(bytes, StandardCharsets.ISO_8859_1);
            Multipart form = new Multipart();
            for (String part : data.split("--" + Pattern.quote(b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4, part.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher contentType = Pattern.compile("(?i)Content-Type: *([^\\r\\n]+)").matcher(head);
                if (head.contains("filename=")) {
                    form.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    form.fileType = contentType.find() ? contentType.group(1) : "";
                } else if (name.find()) {
                    form.fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return form;
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path), handler});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        try {
            Req req = new Req(exchange);
            Object answer = null;
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                answer = files.get(path.substring(7));
                if (answer == null) throw new Failure(404, "No such file");
            } else {
                String auth = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
                if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) throw new Failure(401, "Unauthorized");
                Handler found = null;
                Matcher match = null;
                for (Object[] route : routes) {
                    Matcher m = ((Pattern) route[1]).matcher(path);
                    if (route[0].equals(exchange.getRequestMethod()) && m.matches()) {
                        found = (Handler) route[2];
                        match = m;
                        break;
                    }
                }
                if (found == null) throw new Failure(404, "No such path");
                synchronized (this) {
                    answer = found.handle(match, req);
                }
            }
            out = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        } catch (Failure f) {
            status = f.status;
            out = obj("Message", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) o.add((String) keyValues[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) keyValues[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) keyValues[i], (Boolean) v);
            else o.addProperty((String) keyValues[i], v == null ? null : v.toString());
        }
        return o;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
