/*
 * Wraps the scene HTTP API. Each public method fills a RequestParams, posts its signed form to
 * FenrofenSmartSdk.apiServer plus an endpoint path with headers computed for that same path, and
 * tags the request with TAG. Every response handler treats result code 1001 as success: it either
 * maps the JSON "result" through JsonUtil or hands back data the caller supplied. Any other code
 * goes to callback.onError with the server's code and message. createScene and modifyScene share
 * getSceneRequestParams, which turns actions, conditions and preconditions into JSON text fields.
 * getInstance returns one lazily created shared instance.
 */
package com.fenrofen.sdk.scene;

import android.text.TextUtils;

import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.RequestParams;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.http.StringCallback;
import com.fenrofen.sdk.http.request.PostRequest;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.scene.bean.PreCondition;
import com.fenrofen.sdk.scene.bean.PreConditionExpr;
import com.fenrofen.sdk.scene.bean.SceneBean;
import com.fenrofen.sdk.scene.bean.SceneCondition;
import com.fenrofen.sdk.scene.bean.SceneLogResBean;
import com.fenrofen.sdk.scene.bean.SceneTask;
import com.fenrofen.sdk.scene.bean.TaskListBean;
import com.fenrofen.sdk.scene.callback.IFenrofenResultCallback;
import com.fenrofen.sdk.scene.util.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenrofenSceneManager {
    /**
     * Used both as the log tag and as the tag attached to every request this class sends.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Each path is appended to FenrofenSmartSdk.apiServer and is also passed to
     * SdkUtils.getOKHttpHeader, so the headers are built for the exact endpoint being called.
     */
    public final String API_GET_SCENE_LIST = "/v1/app/scenes/list";//获取场景列表
    public final String API_GET_SCENE_DEVICES = "/v1/app/scenes/devices";//获取场景设备列表
    public final String API_GET_DEVICE_OPERATION_LIST = "/v1/app/scenes/linkages";//获取设备操作列表
    public final String API_CREATE_SCENE = "/v1/app/scenes/add";//新增场景
    public final String API_UPDATE_SCENE = "/v1/app/scenes/update";//修改场景
    public final String API_ENABLE_AUTOMATIC_SCENE = "/v1/app/scenes/enable";//启用禁用场景名
    public final String API_TRIGGER_MANUAL_SCENE = "/v1/app/scenes/trigger";//触发手动场景类型
    public final String API_DELETE_SCENE = "/v1/app/scenes/remove";//删除场景
    public final String API_GET_SCENE_LOG = "/v1/app/scenes/logs";//获取场景日志

    private static FenrofenSceneManager mInstance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances. The instance keeps
     * only constant fields, so calls share no mutable state through it.
     */
    public static synchronized FenrofenSceneManager getInstance() {
        if (mInstance == null) {
            mInstance = new FenrofenSceneManager();
        }
        return mInstance;
    }

    /**
     * 获取条件设备列表
     *
     * @param callback 数据返回回调类
     */
    public void getConditionDevList(String homeId, final IFenrofenResultCallback<List<CameraInfo>> callback) {
        Logger.i(TAG, "--->getConditionDevList,apiServer:" + FenrofenSmartSdk.apiServer);
        RequestParams requestParams = new RequestParams(5);
        // The home's devices are requested with listType "condition". getTaskDevList calls the
        // same endpoint with "action", and only that value and the JsonUtil parser differ.
        requestParams.put("homeId", homeId);
        requestParams.put("listType", "condition");
        Logger.i(TAG, "--->getConditionDevList--start");
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_GET_SCENE_DEVICES).headers(SdkUtils.getOKHttpHeader(API_GET_SCENE_DEVICES)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->getConditionDevList:" + data.getResult());
                    // Result code 1001 is the only success case. The "result" array of the
                    // response JSON is parsed into the list passed to onSuccess.
                    if (data.getResultCode() == 1001) {
                        callback.onSuccess(JsonUtil.getConditionDevList(data.getJsonResult().optBaseJSONArray("result")));
                    } else {
                        Logger.i("tag", "--->getConditionDevList ,code:" + data.getResultCode() + " ;message:" + data.getErrorMessage());
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * 获取任务设备列表
     *
     * @param callback 数据返回回调类
     */
    public void getTaskDevList(String homeId, final IFenrofenResultCallback<List<CameraInfo>> callback) {
        Logger.i(TAG, "--->getTaskDevList,apiServer:" + FenrofenSmartSdk.apiServer);
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("homeId", homeId);
        // Same devices endpoint as the condition list, but listType "action" selects devices
        // usable as scene tasks.
        requestParams.put("listType", "action");
        Logger.i(TAG, "--->getTaskDevList--start");
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_GET_SCENE_DEVICES).headers(SdkUtils.getOKHttpHeader(API_GET_SCENE_DEVICES)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->getTaskDevList:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        // Parsed by JsonUtil.getTaskDevList, whereas the condition list uses
                        // getConditionDevList.
                        callback.onSuccess(JsonUtil.getTaskDevList(data.getJsonResult().optBaseJSONArray("result")));
                    } else {
                        Logger.i(TAG, "--->getTaskDevList ,code:" + data.getResultCode() + " ;message:" + data.getErrorMessage());
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * 获取设备条件集合
     *
     * @param callback 数据返回回调类
     */
    public void getDeviceConditionOperationList(String deviceId, final IFenrofenResultCallback<List<TaskListBean>> callback) {
        Logger.i(TAG, "--->getDeviceConditionOperationList,apiServer:" + FenrofenSmartSdk.apiServer);
        RequestParams requestParams = new RequestParams(5);
        // The device is sent under the key "deviceID", unlike the "homeId" key used by the
        // home-level calls.
        requestParams.put("deviceID", deviceId);
        requestParams.put("listType", "condition");
        Logger.i(TAG, "--->getDeviceConditionOperationList--start");
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_GET_DEVICE_OPERATION_LIST).headers(SdkUtils.getOKHttpHeader(API_GET_DEVICE_OPERATION_LIST)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->getDeviceConditionOperationList:" + data.getResult());
                    if (data.getResultCode() == 1001) {

                        // Condition and task operation lists are both parsed with
                        // JsonUtil.getTaskListBeans into TaskListBean entries.
                        callback.onSuccess(JsonUtil.getTaskListBeans(data.getJsonResult().optBaseJSONArray("result")));
                    } else {
                        Logger.i(TAG, "--->getDeviceConditionOperationList ,code:" + data.getResultCode() + " ;message:" + data.getErrorMessage());
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * 获取设备任务集合操作列表
     *
     * @param callback 数据返回回调类
     */
    public void getDeviceTaskOperationList(String deviceId, final IFenrofenResultCallback<List<TaskListBean>> callback) {
        Logger.i(TAG, "--->getDeviceTaskOperationList,apiServer:" + FenrofenSmartSdk.apiServer);
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("deviceID", deviceId);
        // Same linkages endpoint as the condition variant; listType "action" asks for operations
        // the device can perform.
        requestParams.put("listType", "action");
        Logger.i(TAG, "--->getDeviceTaskOperationList--start");
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_GET_DEVICE_OPERATION_LIST).headers(SdkUtils.getOKHttpHeader(API_GET_DEVICE_OPERATION_LIST)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->getDeviceTaskOperationList:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        callback.onSuccess(JsonUtil.getTaskListBeans(data.getJsonResult().optBaseJSONArray("result")));
                    } else {
                        Logger.i(TAG, "--->getDeviceTaskOperationList ,code:" + data.getResultCode() + " ;message:" + data.getErrorMessage());
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * 获取场景列表
     *
     * @param callback 数据返回回调类
     */
    public void getSceneList(String homeId, final IFenrofenResultCallback<List<SceneBean>> callback) {
        Logger.i(TAG, "--->getSceneList,apiServer:" + FenrofenSmartSdk.apiServer);
        RequestParams requestParams = new RequestParams(5);
        // Only the home id is sent, so the server returns every scene of that home.
        requestParams.put("homeId", homeId);
        Logger.i(TAG, "--->getSceneList--start");
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_GET_SCENE_LIST).headers(SdkUtils.getOKHttpHeader(API_GET_SCENE_LIST)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->getSceneList:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        callback.onSuccess(JsonUtil.getSceneBeans(data.getJsonResult().optBaseJSONArray("result")));

                    } else {
                        Logger.i(TAG, "--->getSceneList failed ,code:" + data.getResultCode() + " ;message:" + data.getErrorMessage());
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    public void createScene(String homeId, final String name, final boolean stickyOnTop, final String background, final String displayColor, final String coverIcon,
                            final List<SceneCondition> conditions, final List<SceneTask> actions, List<PreCondition> preConditions,
                            final int matchType, final IFenrofenResultCallback<SceneBean> callback) {
        // The shared builder produces the scene body, and enable is then forced to "true", so
        // every scene created here is submitted enabled.
        RequestParams requestParams = getSceneRequestParams(homeId, name, stickyOnTop, background, displayColor, coverIcon, conditions, actions, preConditions, matchType);
        requestParams.put("enable", String.valueOf(true));
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_CREATE_SCENE).headers(SdkUtils.getOKHttpHeader(API_CREATE_SCENE)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->createScene:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        // The returned bean is assembled from the caller's own arguments plus the
                        // sceneId read from the response's result object. If that object has no
                        // sceneId, the id is an empty string.
                        SceneBean bean = SceneBean.createSceneBean(name,
                                data.getJsonResult().optBaseJSONObject("result").optString("sceneId", ""),
                                stickyOnTop, background, displayColor, coverIcon, conditions, actions, preConditions, matchType);
                        callback.onSuccess(bean);
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * Triggers a scene by home and scene id. Success carries no data, so IResultCallback.onSuccess
     * takes no arguments.
     */
    public void executeScene(String homeId, String sceneId, final IResultCallback callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("homeId", homeId);
        requestParams.put("sceneId", sceneId);
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_TRIGGER_MANUAL_SCENE).headers(SdkUtils.getOKHttpHeader(API_TRIGGER_MANUAL_SCENE)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->executeScene:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    public void enableScene(String homeId, String sceneId, final boolean enable, final IResultCallback callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("homeId", homeId);
        requestParams.put("sceneId", sceneId);
        // String.valueOf sends the flag as the text "true" or "false".
        requestParams.put("enable", String.valueOf(enable));
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_ENABLE_AUTOMATIC_SCENE).headers(SdkUtils.getOKHttpHeader(API_ENABLE_AUTOMATIC_SCENE)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->enableScene:" + enable + " " + data.getResult());
                    if (data.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    public void modifyScene(String homeId, final SceneBean bean, final IFenrofenResultCallback<SceneBean> callback) {
        // Reuses the same builder as createScene, so an update sends the full scene content, not
        // just changed fields.
        RequestParams requestParams = getSceneRequestParams(homeId, bean.getName(), bean.isStickyOnTop(), bean.getBackground(),
                bean.getDisplayColor(), bean.getCoverIcon(), bean.getConditions(), bean.getActions(), bean.getPreConditions(),
                bean.getMatchType());
        // The sceneId identifies which existing scene the update replaces.
        requestParams.put("sceneId", bean.getId());
        // enable is sent only when the bean has conditions, i.e. for automatic scenes. Updates to
        // manual scenes carry no enable field.
        if (bean.getConditions() != null && bean.getConditions().size() > 0) {
            requestParams.put("enable", String.valueOf(bean.isEnabled()));
        }
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_UPDATE_SCENE).headers(SdkUtils.getOKHttpHeader(API_UPDATE_SCENE)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->updateScene:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        // On success the caller's own bean is returned unchanged. The response
                        // body is not read beyond its result code.
                        callback.onSuccess(bean);
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    public void deleteScene(String homeId, String sceneId, final IResultCallback callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("homeId", homeId);
        // String concatenation turns a null sceneId into the text "null" rather than omitting the
        // parameter.
        requestParams.put("sceneId", "" + sceneId);
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_DELETE_SCENE).headers(SdkUtils.getOKHttpHeader(API_DELETE_SCENE)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->deleteScene:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    public void getSceneLogs(String homeId, int pageNum, int pageSize, final IFenrofenResultCallback<SceneLogResBean> callback) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("homeId", homeId);
        // Page number and size are sent as decimal strings exactly as given, with no range checks
        // here.
        requestParams.put("pageNum", "" + pageNum);
        requestParams.put("pageSize", "" + pageSize);
        OkGo.<String>post(FenrofenSmartSdk.apiServer + API_GET_SCENE_LOG).headers(SdkUtils.getOKHttpHeader(API_GET_SCENE_LOG)).params(requestParams.getSignatureParams()).tag(TAG).execute(new StringCallback(
                (data, requestCode) -> {
                    Logger.i(TAG, "--->getSceneLog:" + data.getResult());
                    if (data.getResultCode() == 1001) {
                        // The "result" object is parsed into a SceneLogResBean holding the
                        // requested page of log entries.
                        callback.onSuccess(JsonUtil.getSceneLogResBean(data.getJsonResult().optBaseJSONObject("result")));
                    } else {
                        callback.onError(data.getResultCode(), data.getErrorMessage());
                    }
                }));
    }

    /**
     * Builds the parameters shared by create and update. The actions list must not be null,
     * because its size is read unconditionally. Conditions may be null or empty, which makes the
     * scene manual and skips matchType, conditionList and preconditions entirely.
     */
    public RequestParams getSceneRequestParams(String homeId, String name, boolean stickyOnTop, String background,
                                               String displayColor, String coverIcon, List<SceneCondition> conditions,
                                               List<SceneTask> actions, List<PreCondition> preConditions, int matchType) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.put("homeId", homeId);
        requestParams.put("name", name);
        requestParams.put("image", background);
        requestParams.put("color", displayColor);
        // Example: null or zero conditions give "manual", while a list with one condition gives
        // "automatic".
        String sceneType = conditions == null || conditions.size() == 0 ? "manual" : "automatic";
        requestParams.put("sceneType", sceneType);
        Map<String, Object> map;
        //Action
        BaseJSONArray actionArray = new BaseJSONArray();
        // Each action becomes one JSON object with orderNum set to its index, so the list order is
        // what the server receives as execution order.
        for (int i = 0; i < actions.size(); i++) {
            SceneTask action = actions.get(i);
            BaseJSONObject actionObj;

            actionObj = new BaseJSONObject();
            BaseJSONObject objProperty = new BaseJSONObject();
            // actionId is added only when the task already has a non-empty id, so actions without
            // one are sent without the key.
            if (!TextUtils.isEmpty(action.getId())) {
                actionObj.put("actionId", action.getId());
            }
            actionObj.put("actionExecutor", action.getActionExecutor());
            // The executor string selects the entityType and which fields are filled. A null
            // executor makes the switch throw NullPointerException. An unmatched executor still
            // adds the action, with no entityType and an empty entity.
            switch (action.getActionExecutor()) {
                case "ruleTrigger":
                case "ruleEnable":
                case "ruleDisable":
                    actionObj.put("entityType", 4);
                    actionObj.put("entityName", action.getEntityName());
                    actionObj.put("entityId", action.getEntityId());
                    break;
                case "dpIssue":
                    actionObj.put("entityType", 3);
                    actionObj.put("entityName", action.getEntityName());
                    actionObj.put("entityId", action.getEntityId());
                    // Every executor property is copied under its own key, with booleans turned
                    // into 1 or 0. For example, {"k": true} becomes {"k": 1}. The map must not be
                    // null.
                    map = action.getExecutorProperty();
                    for (String key : map.keySet()) {
                        Object value = map.get(key);
                        if (value instanceof Boolean) {
                            value = (boolean) value ? 1 : 0;
                        }
                        objProperty.put(key, value);
                    }
                    break;
                // A push action carries only its entityType and an empty entity object.
                case "appPushTrigger":
                    actionObj.put("entityType", 5);
                    break;
                case "delay":
                    actionObj.put("entityType", 2);
                    actionObj.put("entityName", action.getEntityName());
                    map = action.getExecutorProperty();
                    // "minutes" and "seconds" must be String values holding integers, or the cast
                    // or parse throws. Total minutes are split into hours: "135" gives hours 2 and
                    // minutes 15. Seconds are reduced modulo 60 without carrying, so "75" gives
                    // 15.
                    int hours = Integer.parseInt((String) map.get("minutes")) / 60;
                    int minutes = Integer.parseInt((String) map.get("minutes")) % 60;
                    int seconds = Integer.parseInt((String) map.get("seconds")) % 60;
                    objProperty.put("hours", hours);
                    objProperty.put("minutes", minutes);
                    objProperty.put("seconds", seconds);
                    break;
            }
            // The entity object is always attached, even when left empty.
            actionObj.put("entity", objProperty);
            actionObj.put("orderNum", i);
            actionArray.put(actionObj);
        }

        // The action array is sent as a single JSON text value inside the form parameters.
        requestParams.put("actionList", actionArray.toString());
        if (conditions != null && conditions.size() > 0) {
            // matchType is sent only for automatic scenes and is written as a decimal string.
            requestParams.put("matchType", String.valueOf(matchType));
            // Condition
            BaseJSONArray conditionArray = new BaseJSONArray();
            for (int i = 0; i < conditions.size(); i++) {
                SceneCondition condition = conditions.get(i);
                BaseJSONObject conditionObj = new BaseJSONObject();
                BaseJSONObject objExpr;
                objExpr = new BaseJSONObject();
                // As with actions, conditionId is added only when the condition already has a
                // non-empty id.
                if (!TextUtils.isEmpty(condition.getId())) {
                    conditionObj.put("conditionId", condition.getId());
                }
                // A condition whose entityId is "timer" is a timer. The first element of its expr
                // must be a HashMap, from which timeZoneId, loops, time and date are copied.
                if ("timer".equals(condition.getEntityId())) {
                    conditionObj.put("entityType", 1);
                    conditionObj.put("entityId", "timer");
                    conditionObj.put("entityName", condition.getEntityName());
                    HashMap<String, Object> map1 = (HashMap<String, Object>) condition.getExpr().get(0);
                    objExpr.put("timeZoneId", map1.get("timeZoneId"));
                    objExpr.put("loops", map1.get("loops"));
                    objExpr.put("time", map1.get("time"));
                    objExpr.put("date", map1.get("date"));
                } else {
                    conditionObj.put("entityType", 3);
                    conditionObj.put("entityId", condition.getEntityId());
                    conditionObj.put("entityName", condition.getEntityName());
                    // For a device condition, the first expr element is a list read by position:
                    // index 1 is the operator and index 2 is the value, and index 0 is not read
                    // here. Example: [x, "==", true] with sub-id s gives {"s": 1, "operator":
                    // "=="}.
                    List<Object> list = (List<Object>) condition.getExpr().get(0);
                    Object valueObj = list.get(2);
                    if (valueObj instanceof Boolean) {
                        valueObj = (boolean) valueObj ? 1 : 0;
                    }
                    objExpr.put(condition.getEntitySubIds(), valueObj);
                    objExpr.put("operator", list.get(1));
                }
                conditionObj.put("entity", objExpr);
                conditionObj.put("orderNum", i);
                conditionArray.put(conditionObj);
            }

            // Like the action list, the conditions go as one JSON text parameter.
            requestParams.put("conditionList", conditionArray.toString());
            // Preconditions are read only for automatic scenes. Each one maps its expr's start,
            // end, loops, timeInterval and time zone, the last written under the key "timezoneId".
            if (preConditions != null) {
                BaseJSONArray preconditionArray = new BaseJSONArray();
                for (int i = 0; i < preConditions.size(); i++) {
                    PreCondition preCondition = preConditions.get(i);
                    PreConditionExpr expr = preCondition.getExpr();
                    BaseJSONObject obj = new BaseJSONObject();
                    obj.put("start", expr.getStart());
                    obj.put("end", expr.getEnd());
                    obj.put("loops", expr.getLoops());
                    obj.put("timezoneId", expr.getTimeZoneId());
                    obj.put("timeInterval", expr.getTimeInterval());
                    preconditionArray.put(obj);
                }
                // Only the first precondition is sent, as a single JSON object string rather than
                // an array. An empty list sends no preconditions key at all.
                if (preconditionArray.length() > 0) {
                    requestParams.put("preconditions", preconditionArray.get(0).toString());
                }
            }
        }

        return requestParams;
    }
}
