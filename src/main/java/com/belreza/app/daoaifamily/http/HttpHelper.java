/*
 * Wraps the app's REST endpoints in one shared helper that turns typed request objects into URLs
 * and bodies and hands them to transport methods inherited from MBaseHttpHelper: get, postJson,
 * putJson, deleteJson, postFileByte, uploadFile and downloadFile. Most public calls first reject a
 * null request, then append path segments to defaultConnectionURL, then pass an anonymous
 * MBaseICallback<String> that adapts the raw code, message and body to the caller's typed
 * listener. Calls that return data parse the body with Gson only when the code is the string "200"
 * and the body is non-empty, and report a fixed parse-error code when parsing yields nothing. The
 * other calls forward the code and message with null data, or hand the raw body or bytes through
 * unchanged. The two overrides at the end supply the server root for every URL this class builds
 * and the basic-auth interceptor.
 */
package com.belreza.app.daoaifamily.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.http.interceptor.AuthInterceptor;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.BabyDetailInfoRequest;
import com.belreza.app.daoaifamily.http.model.request.BabyFamilyListRequest;
import com.belreza.app.daoaifamily.http.model.request.BabyListRequest;
import com.belreza.app.daoaifamily.http.model.request.CheckAppVersionRequest;
import com.belreza.app.daoaifamily.http.model.request.DeleteBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.DeleteMessageRequest;
import com.belreza.app.daoaifamily.http.model.request.DeviceSettingRequest;
import com.belreza.app.daoaifamily.http.model.request.LoginRequest;
import com.belreza.app.daoaifamily.http.model.request.LogoutRequest;
import com.belreza.app.daoaifamily.http.model.request.MessageListRequest;
import com.belreza.app.daoaifamily.http.model.request.PrivacyPolicyInfoRequest;
import com.belreza.app.daoaifamily.http.model.request.ScanAddBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.SendEmailAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.request.SendPhoneAuthCodeRequest;
import com.belreza.app.daoaifamily.http.model.request.ShareBabyConfirmRequest;
import com.belreza.app.daoaifamily.http.model.request.SyncMessageRequest;
import com.belreza.app.daoaifamily.http.model.request.UnsubscribeRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateBabyAvatarRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateFenceRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateFenceStatusRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateMonitoringSceneRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateMonitoringStatusRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateUserAvatarRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateUserEmailRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateUserInfoRequest;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalio.sdk.base.http.MBaseHttpHelper;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.http.interceptor.MBasicAuthInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reuses the SDK base helper's transport methods and overrides its URL root and auth interceptor.
 * It declares no instance fields and keeps no per-request state, so one shared instance can serve
 * every caller.
 */
public class HttpHelper extends MBaseHttpHelper {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed helper to other threads. Without volatile, a thread could see a non-null
     * reference before the constructor's writes are visible.
     */
    public static volatile HttpHelper instance;

    /**
     * Creates the shared helper lazily. The outer null check skips the lock once the instance
     * exists. The inner check, made while holding the class lock, stops two threads that both saw
     * null from each building their own helper.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Add or update baby info.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void addOrUpdateBaby(Context context, AddBabyRequest request, MBaseICallback<AddBabyResponse> listener) {
        // A null request is only logged, and the method returns without invoking the listener, so
        // the caller receives no callback for that call. Every request-taking method below starts
        // with the same guard.
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Add and update share one path. For example, user u1 and baby b2 give
        // <root>/api/v1/Babys/u1/Baby/b2. String concatenation turns a null id into the literal
        // text null inside the path.
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + request.getUserId() + "/Baby" + "/" + request.getBabyId();
        // Gson serializes the whole request object as the POST body, so every field Gson sees is
        // sent, including the ids that already appear in the path.
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                // With no listener the reply is simply dropped. The request itself has already
                // been handed to postJson by the time this callback runs.
                if (listener == null) {
                    return;
                }
                // Only the exact string "200" combined with a non-empty body reaches the parser.
                // TextUtils.isEmpty treats both null and "" as empty, so a "200" with no body
                // takes the else branch and arrives as "200" with null data.
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    AddBabyResponse temp = null;
                    try {
                        // Gson throws on malformed JSON, and the catch turns that into a null
                        // temp. A body holding the JSON literal null also parses to null. Both
                        // cases end in the parse-error branch below.
                        temp = new Gson().fromJson(response, AddBabyResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        // A parse failure replaces the server's code and message with the fixed
                        // code "-10001" and the localized parse-error string, so callers can tell
                        // it apart from a server error.
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    // Success always reports the literal "200" with the server's message and the
                    // parsed object, never with a null result.
                    listener.onCallback("200", message, temp);
                } else {
                    // Any code other than "200" is passed through unchanged with null data, with
                    // the server's message kept, so callers decide on failure from the code alone.
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Check app version.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void checkAppVersion(Context context, CheckAppVersionRequest request, MBaseICallback<AppVersionResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Both values become path segments; nothing is sent in a body because this is a GET. For
        // example, device type 1 and version code 42 give <root>/api/v1/Apps/Update/1/42.
        String url = defaultConnectionURL(context) + "/api/v1/Apps/Update" + "/" + request.getDeviceType()
                + "/" + request.getVersionCode();
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // Follows the same parse-or-forward rule as addOrUpdateBaby, typed to
                // AppVersionResponse: parse only on "200" with a body, "-10001" on a failed parse,
                // and forward everything else with null data.
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    AppVersionResponse temp = null;
                    try {
                        temp = new Gson().fromJson(response, AppVersionResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Sends a delete through deleteJson to the same Babys/{user}/Baby/{baby} path that
     * addOrUpdateBaby posts to, so only the verb differs. Any response body is discarded.
     */
    public void deleteBaby(Context context, DeleteBabyRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + request.getUserId() + "/Baby" + "/" + request.getBabyId();
        deleteJson(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // There is no success check here. The listener sees every code, including "200",
                // always with null data, so it must inspect the code itself to learn the outcome.
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Removes one event of a user through deleteJson. For example, user u1 and event e9 give
     * <root>/api/v1/Events/u1/Event/e9, and the result is reported like deleteBaby's.
     */
    public void deleteMessage(Context context, DeleteMessageRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        String url = defaultConnectionURL(context) + "/api/v1/Events" + "/" + request.getUserId() + "/Event" + "/" + request.getEventId();
        deleteJson(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Unlike the other calls, this one takes a complete URL from the caller instead of building
     * one on defaultConnectionURL. It has no request object, so there is no null-request guard.
     */
    public void downloadImage(Context context, String url, MBaseICallback<byte[]> listener) {
        downloadFile(context, url, new MBaseICallback<byte[]>() {
            @Override
            public void onCallback(String code, String message, byte[] response) {
                // The wrapper adds only the null-listener check. Code, message and the byte array
                // are forwarded exactly as downloadFile delivers them, without any parsing.
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, response);
            }
        });
    }

    /**
     * Get baby info.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void getBabyInfo(Context context, BabyDetailInfoRequest request, MBaseICallback<BabyDetailInfoResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Issues a GET on the single-baby path that addOrUpdateBaby and deleteBaby also use. For
        // example, user u1 and baby b2 give <root>/api/v1/Babys/u1/Baby/b2.
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + request.getUserId()
                + "/Baby" + "/" + request.getBabyId();
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // The body is parsed into BabyDetailInfoResponse only on "200" with content. An
                // unparsable body yields "-10001", and other codes are forwarded with null data.
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    BabyDetailInfoResponse temp = null;
                    try {
                        temp = new Gson().fromJson(response, BabyDetailInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Get basic auth interceptor.
     *
     * @return basic auth interceptor
     */
    @Override
    public MBasicAuthInterceptor getBasicAuthInterceptor() {
        // Returns a new AuthInterceptor built from two fixed strings each time it is called,
        // rather than caching one instance. Changing the basic-auth credentials means editing
        // these two arguments.
        return new AuthInterceptor("YOUR_BASIC_AUTH_USERNAME", "YOUR_BASIC_AUTH_PASSWORD");
    }

    /**
     * Query the information of the privacy policy.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void getPrivacyPolicyInfo(Context context, PrivacyPolicyInfoRequest request, MBaseICallback<String> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The tag becomes the final path segment. For example, a tag value of t gives
        // <root>/api/v1/Apps/Info/t.
        String url = defaultConnectionURL(context) + "/api/v1/Apps/Info" + "/" + request.getTag();
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // The body string is passed through raw for every code, without any parsing or
                // success check. A non-200 reply therefore still hands the listener whatever body
                // came back, possibly null.
                listener.onCallback(code, message, response);
            }
        });
    }

    /**
     * Query the information of user.
     *
     * @param context  context
     * @param request  the params data
     * @param listener callback
     */
    public void getUserInfo(Context context, UserInfoRequest request, MBaseICallback<UserInfoResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The user id is the only path segment. For example, user u1 gives <root>/api/v1/Users/u1.
        // unsubscribe and updateUserInfo address this same resource with other verbs.
        String url = defaultConnectionURL(context) + "/api/v1/Users" + "/" + request.getUserId();
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // The reply is parsed into UserInfoResponse only on "200" with a non-empty body.
                // Other codes are forwarded with null data, and a failed parse reports "-10001".
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    UserInfoResponse temp = null;
                    try {
                        temp = new Gson().fromJson(response, UserInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * login.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void login(Context context, LoginRequest request, MBaseICallback<LoginResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The login URL carries no user or device segment, so everything the server needs comes
        // from the JSON body built next.
        String url = defaultConnectionURL(context) + "/api/v1/Account/Login";
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // On "200" with a body, the LoginResponse is parsed and delivered. An empty or
                // unparsable body produces "-10001" with the parse-error text.
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    LoginResponse temp = null;
                    try {
                        temp = new Gson().fromJson(response, LoginResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    public void logout(Context context, LogoutRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The URL is fixed and sent as a GET with no body. The listener gets the server's code and
        // message with null data whatever the outcome.
        String url = defaultConnectionURL(context) + "/api/v1/Account/Logout";
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Query baby family list.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void queryBabyFamilyList(Context context, BabyFamilyListRequest request, MBaseICallback<List<BabyFamilyItemResponse>> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Appends a Share segment to the single-baby path. For example, user u1 and baby b2 give
        // <root>/api/v1/Babys/u1/Baby/b2/Share.
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + request.getUserId()
                + "/Baby" + "/" + request.getBabyId() + "/Share";
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    List<BabyFamilyItemResponse> temp = null;
                    try {
                        // The anonymous TypeToken subclass carries the generic element type to
                        // Gson, which List.class alone cannot express. A JSON empty array parses
                        // to an empty list and counts as success, while a JSON null counts as a
                        // parse error.
                        temp = new Gson().fromJson(response, new TypeToken<List<BabyFamilyItemResponse>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Query baby list.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void queryBabyList(Context context, BabyListRequest request, MBaseICallback<List<BabyItemResponse>> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The final segment is the plural Babys, unlike the single-baby path. For example, user u1
        // gives <root>/api/v1/Babys/u1/Babys.
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + request.getUserId() + "/Babys";
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    List<BabyItemResponse> temp = null;
                    try {
                        // Parses the body into a typed list through a TypeToken, for the same
                        // reason as in queryBabyFamilyList. An empty JSON array is delivered as an
                        // empty list with code "200".
                        temp = new Gson().fromJson(response, new TypeToken<List<BabyItemResponse>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Get device settings.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void queryDeviceSetting(Context context, DeviceSettingRequest request, MBaseICallback<DeviceSettingResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Settings are keyed by device id, not user id. The four update calls further down extend
        // this same Apps/{device}/Settings prefix with one more segment.
        String url = defaultConnectionURL(context) + "/api/v1/Apps" + "/" + request.getDeviceId() + "/Settings";
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // Parses into DeviceSettingResponse only for "200" with content, and reports
                // "-10001" when Gson yields nothing.
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    DeviceSettingResponse temp = null;
                    try {
                        temp = new Gson().fromJson(response, DeviceSettingResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * queryMessage list.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void queryMessageList(Context context, MessageListRequest request, MBaseICallback<List<MessageItemResponse>> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Messages are requested per user, baby and day. The date is inserted as getDate returns
        // it, with no URL encoding. For example, user u1, baby b2 and date D give
        // <root>/api/v1/Events/u1/Baby/b2/Day/D/Events.
        String url = defaultConnectionURL(context) + "/api/v1/Events" + "/" + request.getUserId() + "/Baby" + "/" + request.getBabyId() + "/Day"
                + "/" + request.getDate() + "/Events";
        get(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    List<MessageItemResponse> temp = null;
                    try {
                        // Same TypeToken list parse as the other list queries. An empty JSON array
                        // is a successful empty list, not an error.
                        temp = new Gson().fromJson(response, new TypeToken<List<MessageItemResponse>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Add baby by scanning.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void scanAddBaby(Context context, ScanAddBabyRequest request, MBaseICallback<BabyDetailInfoResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Here the baby id comes before the user id, the reverse of the other Babys paths, with a
        // fixed Baby segment first. For example, baby b2 and user u1 give
        // <root>/api/v1/Babys/Baby/b2/Share/u1.
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + "Baby" + "/" + request.getBabyId()
                + "/Share" + "/" + request.getUserId();
        // The request is also serialized whole into the POST body, so its ids travel both in the
        // path and in the JSON.
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // A successful reply is parsed as a full BabyDetailInfoResponse, the same type
                // that getBabyInfo returns.
                if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                    BabyDetailInfoResponse temp = null;
                    try {
                        temp = new Gson().fromJson(response, BabyDetailInfoResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (temp == null) {
                        listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                        return;
                    }
                    listener.onCallback("200", message, temp);
                } else {
                    listener.onCallback(code, message, null);
                }
            }
        });
    }

    /**
     * Posts the request as JSON to a fixed account URL. Only code and message reach the listener;
     * any body the server sends back is discarded.
     */
    public void sendEmailAuthCode(Context context, SendEmailAuthCodeRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        String url = defaultConnectionURL(context) + "/api/v1/Account/SendEmailCode";
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Has the same shape as sendEmailAuthCode, with its own fixed account URL. The listener
     * receives only code and message.
     */
    public void sendPhoneAuthCode(Context context, SendPhoneAuthCodeRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        String url = defaultConnectionURL(context) + "/api/v1/Account/SendSMSCode";
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Confirm the sharing of a baby.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void shareBabyConfirm(Context context, ShareBabyConfirmRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Only the baby id is in the path, after a fixed ShareBabyConfirm segment. For example,
        // baby b2 gives <root>/api/v1/Babys/ShareBabyConfirm/b2, and any other data travels in the
        // JSON body.
        String url = defaultConnectionURL(context) + "/api/v1/Babys/ShareBabyConfirm" + "/" + request.getBabyId();
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Uploads one event with its media held in memory as a byte array, sending the event fields as
     * a string map through postFileByte. syncVideoMessage builds the identical URL and map but
     * passes a file to uploadFile.
     */
    public void syncImageMessage(Context context, SyncMessageRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The ids are joined with no fixed segment between them. For example, user u1, baby b2 and
        // device d3 give <root>/api/v1/Events/u1/b2/d3/Event.
        String url = defaultConnectionURL(context) + "/api/v1/Events" + "/" + request.getUserId() + "/"
                + request.getBabyId() + "/" + request.getDeviceId() + "/Event";
        // Each map key is sent as a field name exactly as spelled here. A HashMap keeps no
        // insertion order, so nothing here fixes the order of the fields.
        Map<String, String> params = new HashMap<>();
        params.put("EventType", request.getEventType());
        // String.valueOf turns each reading into text; for example, a reading of 23.5 becomes
        // "23.5". If a getter returns a null object, the text "null" is sent, whereas the plain
        // string getters below can store an actual null value, which HashMap accepts.
        params.put("Decibel", String.valueOf(request.getDecibel()));
        params.put("Temperature", String.valueOf(request.getTemperature()));
        params.put("Humidity", String.valueOf(request.getHumidity()));
        params.put("DeviceAlarmMessage", request.getDeviceAlarmMessage());
        params.put("Day", request.getDay());
        params.put("MsgID", request.getMsgID());
        params.put("AlarmTime", request.getAlarmTime());
        // The file name is passed in two argument positions, and the argument after the media type
        // is null. This is the overload that takes the field map, unlike the shorter one used for
        // avatars.
        postFileByte(context, url, request.getMediaType(), null, params, request.getFileName(),
                request.getFileName(), request.getImageByte(), new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                // Only code and message are reported, with null data, so the caller cannot see any
                // body the server returns for the uploaded event.
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Builds the same URL and field map as syncImageMessage. The only difference is that the media
     * comes from request.getFile() and goes through uploadFile instead of a byte array.
     */
    public void syncVideoMessage(Context context, SyncMessageRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        String url = defaultConnectionURL(context) + "/api/v1/Events" + "/" + request.getUserId() + "/"
                + request.getBabyId() + "/" + request.getDeviceId() + "/Event";
        // This map repeats syncImageMessage's field by field, so a field added or renamed in one
        // method has to change in the other for image and video events to carry the same data.
        Map<String, String> params = new HashMap<>();
        params.put("EventType", request.getEventType());
        params.put("Decibel", String.valueOf(request.getDecibel()));
        params.put("Temperature", String.valueOf(request.getTemperature()));
        params.put("Humidity", String.valueOf(request.getHumidity()));
        params.put("DeviceAlarmMessage", request.getDeviceAlarmMessage());
        params.put("Day", request.getDay());
        params.put("MsgID", request.getMsgID());
        params.put("AlarmTime", request.getAlarmTime());
        uploadFile(context, url, request.getMediaType(), null, params, request.getFileName(),
                request.getFileName(), request.getFile(), new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * delete the account.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void unsubscribe(Context context, UnsubscribeRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Sends a delete through deleteJson to the user resource that getUserInfo reads. For
        // example, user u1 gives <root>/api/v1/Users/u1, and only code and message come back.
        String url = defaultConnectionURL(context) + "/api/v1/Users" + "/" + request.getUserId();
        deleteJson(context, url, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update baby's avatar.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateBabyAvatar(Context context, UpdateBabyAvatarRequest request, MBaseICallback<BabyDetailInfoResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Appends an Avatar segment to the single-baby path. For example, user u1 and baby b2 give
        // <root>/api/v1/Babys/u1/Baby/b2/Avatar.
        String url = defaultConnectionURL(context) + "/api/v1/Babys" + "/" + request.getUserId() + "/Baby" + "/" + request.getBabyId() + "/Avatar";
        // Uses the shorter postFileByte overload, which takes media type, name, file name and
        // bytes but no field map. The reply is parsed as the baby's full detail.
        postFileByte(context, url, request.getMediaType(), request.getName(), request.getFileName(),
                request.getAvatarByte(), new MBaseICallback<String>() {
                    @Override
                    public void onCallback(String code, String message, String response) {
                        if (listener == null) {
                            return;
                        }
                        // A "200" with content yields an updated BabyDetailInfoResponse. An
                        // unparsable body reports "-10001", and other codes come back with null
                        // data.
                        if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                            BabyDetailInfoResponse temp = null;
                            try {
                                temp = new Gson().fromJson(response, BabyDetailInfoResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (temp == null) {
                                listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                                return;
                            }
                            listener.onCallback("200", message, temp);
                        } else {
                            listener.onCallback(code, message, null);
                        }
                    }
                });
    }

    /**
     * Update fence settings.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateFence(Context context, UpdateFenceRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Adds the FenceSettings segment to the device settings prefix. For example, device d3
        // gives <root>/api/v1/Apps/d3/Settings/FenceSettings.
        String url = defaultConnectionURL(context) + "/api/v1/Apps" + "/" + request.getDeviceId()
                + "/Settings" + "/" + "FenceSettings";
        // The full request, device id included, is serialized as the POST body, and the reply
        // carries only code and message.
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update whether the fence is enabled.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateFenceStatus(Context context, UpdateFenceStatusRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // The flag is appended as a query parameter and is also inside the JSON body built next.
        // For example, a getIsEnabled value of true gives
        // .../Apps/d3/Settings/FenceStatus?isEnabled=true.
        String url = defaultConnectionURL(context) + "/api/v1/Apps" + "/" + request.getDeviceId()
                + "/Settings" + "/" + "FenceStatus" + "?isEnabled=" + request.getIsEnabled();
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update monitoring scenes.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateMonitoringScene(Context context, UpdateMonitoringSceneRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Adds the MonitoringScene segment to the device settings prefix. For example, device d3
        // gives <root>/api/v1/Apps/d3/Settings/MonitoringScene, with the scene data in the JSON
        // body.
        String url = defaultConnectionURL(context) + "/api/v1/Apps" + "/" + request.getDeviceId()
                + "/Settings" + "/" + "MonitoringScene";
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update whether the monitoring is enabled.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateMonitoringStatus(Context context, UpdateMonitoringStatusRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Like updateFenceStatus, the flag goes out twice, once in the query string and once in
        // the serialized body. For example, false gives
        // .../Settings/MonitoringStatus?isEnabled=false.
        String url = defaultConnectionURL(context) + "/api/v1/Apps" + "/" + request.getDeviceId()
                + "/Settings" + "/" + "MonitoringStatus" + "?isEnabled=" + request.getIsEnabled();
        String jsonParams = new Gson().toJson(request);
        postJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update user's avatar.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateUserAvatar(Context context, UpdateUserAvatarRequest request, MBaseICallback<UserInfoResponse> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Appends an Avatar segment to the user path. For example, user u1 gives
        // <root>/api/v1/Users/u1/Avatar.
        String url = defaultConnectionURL(context) + "/api/v1/Users" + "/" + request.getUserId() + "/Avatar";
        // Sends the avatar as bytes through the same short postFileByte overload that
        // updateBabyAvatar uses. The reply is parsed as the updated user info.
        postFileByte(context, url, request.getMediaType(), request.getName(), request.getFileName(),
                request.getAvatarByte(), new MBaseICallback<String>() {
                    @Override
                    public void onCallback(String code, String message, String response) {
                        if (listener == null) {
                            return;
                        }
                        // A "200" with content yields a UserInfoResponse. An empty body with "200"
                        // arrives as "200" with null data, and a failed parse reports "-10001".
                        if ("200".equals(code) && !TextUtils.isEmpty(response)) {
                            UserInfoResponse temp = null;
                            try {
                                temp = new Gson().fromJson(response, UserInfoResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (temp == null) {
                                listener.onCallback("-10001", StringUtils.getString(R.string.error_parse_error), null);
                                return;
                            }
                            listener.onCallback("200", message, temp);
                        } else {
                            listener.onCallback(code, message, null);
                        }
                    }
                });
    }

    /**
     * Update user's email.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateUserEmail(Context context, UpdateUserEmailRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Unlike the other user paths, the final segment here is lowercase email, and the request
        // goes out through putJson rather than postJson.
        String url = defaultConnectionURL(context) + "/api/v1/Users" + "/" + request.getUserId() + "/email";
        String jsonParams = new Gson().toJson(request);
        putJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update user info.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateUserInfo(Context context, UpdateUserInfoRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Issues a PUT on the same path that getUserInfo reads, with the whole request serialized
        // as JSON. The listener receives only code and message.
        String url = defaultConnectionURL(context) + "/api/v1/Users" + "/" + request.getUserId();
        String jsonParams = new Gson().toJson(request);
        putJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Update user's phone number.
     *
     * @param context  context
     * @param request  the params of request
     * @param listener callback
     */
    public void updateUserPhone(Context context, UpdateUserPhoneRequest request, MBaseICallback<Void> listener) {
        if (request == null) {
            LogUtils.e("HTTP_HELPER", "request params is empty");
            return;
        }
        // Uses a lowercase phone segment with putJson. For example, user u1 gives
        // <root>/api/v1/Users/u1/phone.
        String url = defaultConnectionURL(context) + "/api/v1/Users" + "/" + request.getUserId() + "/phone";
        String jsonParams = new Gson().toJson(request);
        putJson(context, url, jsonParams, new MBaseICallback<String>() {
            @Override
            public void onCallback(String code, String message, String response) {
                if (listener == null) {
                    return;
                }
                listener.onCallback(code, message, null);
            }
        });
    }

    /**
     * Get default connection url.
     *
     * @return default connection url
     */
    @Override
    @NonNull
    public String defaultConnectionURL(Context context) {
        // Reads the server root from a JVM system property on every call and falls back to a
        // built-in root when the property is unset. Because of this, a change to the property
        // affects the next URL built. Paths are appended directly, so a root ending in a slash
        // would produce a double slash.
        return System.getProperty("belreza.api.url", "https://api.babymonitor.example");
    }

}
