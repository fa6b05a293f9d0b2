/*
 * Keeps one MQTT connection per backend, an AWSMqttService for iotType 2 and a PPMqttService
 * otherwise, and drives its connect, subscribe and reconnect cycle, passing parsed messages to the
 * SDK callback. addConnectIot builds a service, which leads to the first attempt. Each attempt is
 * a Runnable posted on that backend's own Handler. Failure and loss callbacks post the same
 * Runnable again, and the delay grows by one second per attempt up to 60. The backends share state
 * through per-backend connected, connecting and fatal flags, attempt counters, and the isLoginOut
 * flag, which disConnectService and a msgid 104 message set to stop reconnecting. A lost
 * connection past the login-time limit first fetches a new IoT token and then rebuilds.
 */
package com.fenrofen.sdk.mqtt;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IMqttLogCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.OkLogger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONException;

public class MqttMangerUtils {
    private static MqttMangerUtils instance;
    /**
     * Bound to the Looper of the thread that first creates the singleton, so getInstance must
     * first run on a thread with a Looper; the callback returns false and only posted Runnables
     * are used. It is kept apart from handlerAWS so that removeCallbacksAndMessages(null) on one
     * backend leaves the other's queued attempts in place.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Queues the AWS backend's connect attempts in the same way.
     */
    private Handler handlerAWS = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Replaced on each build and set to null on teardown; queued Runnables and callbacks check for
     * null because an attempt can outlive the service it was posted for.
     */
    private PPMqttService mMqttService;
    private AWSMqttService mAWSMqttService;
    /**
     * The + is the MQTT single-level wildcard: with product key pk and device name dev, the
     * deprecated paths subscribe to /point/set/pk/dev/+.
     */
    private String MQTT_TOPIC_FORMAT = "/point/set/%s/%s/+";
    /**
     * Connecting is set before an attempt is posted and cleared by its result; connected is set by
     * a successful connect. reConnectIot and addConnectIot both refuse to start while either flag
     * is true.
     */
    private boolean isAliConnected = false;
    private boolean isAliConnecting = false;
    private boolean isAWSConnected = false;
    private boolean isAWSConnecting = false;
    /**
     * Set by a connect failure whose text contains (32111); while true, further connectFailed
     * calls on the shared callback return at once, until the 60-second rebuild clears it.
     */
    private boolean isAliFatalError = false;
    private boolean isAWSFatalError = false;
    /**
     * Seconds before the next queued retry; each run of the attempt Runnable adds one until it
     * reaches 60, and resetNum sets it back to 3.
     */
    private int AliReconnectDelay = 3; //秒
    private int AWSReconnectDelay = 3; //秒
    /**
     * Attempts since the last resetNum, checked against the Max fields; resetNum sets those to
     * Integer.MAX_VALUE.
     */
    private int AliReconnectSum = 0;
    private int AWSReconnectSum = 0;
    private int AliReconnectMax = Integer.MAX_VALUE;
    private int AWSReconnectMax = Integer.MAX_VALUE;
    /**
     * Saved by each build; the shared callbacks and Runnables read mqttIotInfo for topics and log
     * data, so it must be set before the first attempt runs.
     */
    private UserInfo userInfo;
    private MqttInfo mqttInfo;
    private MqttIotInfo mqttIotInfo;
    /**
     * Kept so that rebuilds started later from callbacks have an Application to pass on.
     */
    private Application mContext;
    private IMqttLogCallback logCallback;
    /**
     * Set by disConnectService and by a msgid 104 message; while true, failure and loss callbacks
     * post no reconnect and messageArrived forwards nothing. A build or a successful connect sets
     * it back to false.
     */
    private boolean isLoginOut = false;

    /**
     * Lazy singleton; the first call also fixes the Looper that both Handler fields use.
     */
    public static synchronized MqttMangerUtils getInstance() {
        if (instance == null) {
            synchronized (MqttMangerUtils.class) {
                if (instance == null) {
                    instance = new MqttMangerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the AWS builder for iotType 2 and the PPMqttService builder otherwise, without the
     * connecting guards and counters that addConnectIot applies.
     */
    @Deprecated
    public void addConnect(int iotType, UserInfo userInfo, MqttInfo mqttInfo, Application mContext) {
        if (iotType == 2) {
            buildAWSMqttService(userInfo, mqttInfo, mContext);
        } else {
            buildMqttService(userInfo, mqttInfo, mContext);
        }
    }

    /**
     * Does nothing with no logged-in user or while that backend is already connecting or
     * connected. Otherwise it tears down any earlier service of that type and then builds a new
     * one. The PPMqttService build posts its first attempt at once; the AWS build waits for its
     * ready listener.
     */
    public synchronized void addConnectIot(int iotType, UserInfo userInfo, MqttIotInfo mqttIotInfo, Application mContext) {
        if (FenrofenUser.getInstance().getUserInfo() == null) {
            return;
        }
        if (iotType == 2) {   //2 AWS，其他 阿里
            if (isAWSConnecting || isAWSConnected) {
                return;
            } else {
                if (mAWSMqttService != null) {
                    Logger.i("tag", "mqttIot服务--连接入口--先置空--iotType: " + iotType);
                    mAWSMqttService.disconnect();
                    mAWSMqttService = null;
                }
                Logger.i("tag", "mqttIot服务--连接入口--iotType: " + iotType);
                // Set before building so that a second addConnectIot during the asynchronous AWS
                // initialisation returns early.
                isAWSConnecting = true;
                buildAWSMqttIotService(userInfo, mqttIotInfo, mContext);
            }
        } else {
            if (isAliConnecting || isAliConnected) {
                return;
            } else {
                if (mMqttService != null) {
                    Logger.i("tag", "mqttIot服务--连接入口--先置空--iotType: " + iotType);
                    mMqttService.disconnect();
                    mMqttService.close();
                    mMqttService = null;
                }
                Logger.i("tag", "mqttIot服务--连接入口--iotType: " + iotType);
                isAliConnecting = true;
                buildMqttIotService(userInfo, mqttIotInfo, mContext);
            }
        }
    }

    /**
     * isLoginOut is raised first so that connectFailed or connectionLost callbacks fired by the
     * disconnects below return without queuing a reconnect; clearing both handlers drops attempts
     * that are already queued.
     */
    public void disConnectService() {
        isLoginOut = true;
        handler.removeCallbacksAndMessages(null);
        handlerAWS.removeCallbacksAndMessages(null);
        if (mMqttService != null) {
            isAliConnected = false;
            isAliConnecting = false;
            Logger.i("tag", "mqttIot服务--退出登录：");
            mMqttService.disconnect();
            mMqttService.close();
            mMqttService = null;
        }
        if (mAWSMqttService != null) {
            isAWSConnected = false;
            isAWSConnecting = false;
            Logger.i("tag", "AWSmqttIot服务--退出登录：");
            mAWSMqttService.disconnect();
            mAWSMqttService = null;
        }
    }

    public PPMqttService getConnection() {
        return mMqttService;
    }

    public AWSMqttService getAWSConnection() {
        return mAWSMqttService;
    }

    /**
     * Reports false whenever no user is logged in, even if a service is still connected.
     */
    public boolean isConnected(int iotType) {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (userInfo != null) {
            if (iotType == 2) {
                if (mAWSMqttService != null && mAWSMqttService.isConnected()) {
                    return true;
                }
            } else {
                if (mMqttService != null && mMqttService.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLoginOut() {
        return isLoginOut;
    }

    /**
     * /////////////////内部/////////////////
     */
    @Deprecated
    private void buildMqttService(UserInfo userInfo, MqttInfo mqttInfo, Application mContext) {
        // Without mqttInfo it signs with the user token and targets a fixed broker on port 8883;
        // with mqttInfo it signs the product key and device name with the IoT secret. The password
        // is an HMAC-SHA1 signature passed through BaseUtils.encode, or empty if signing throws;
        // the service is built with autoReconnect(true).
        if (mMqttService != null) {
            mMqttService.close();
        }
        this.mContext = mContext;
        this.mqttInfo = mqttInfo;
        String radom = getRandomString();
        String serverUrl;
        String clientId;
        String userName;
        String passWord;
        if (mqttInfo == null) {
            // Example with client ID abc and random suffix /0472: the MQTT client ID becomes
            // abc-/0472 and the user name abc-<millis>-/0472.
            int tlsport = 8883;
            clientId = userInfo.getClientID() + "-" + radom;
            userName = userInfo.getClientID() + "-" + System.currentTimeMillis() + "-" + radom;
            String content = userInfo.getClientID() + "-" + System.currentTimeMillis() + "-" + radom;
            try {
                byte[] signature = HmacshaUtil.HmacSHA1Encrypt(content, userInfo.getUserToken());
                passWord = BaseUtils.encode(signature);
            } catch (Exception e) {
                passWord = "";
                OkLogger.e(e);
            }
            serverUrl = "ssl://" + "mqtts.broker.example" + ":" + tlsport;
            int keepAliveInterval = 60;
            mMqttService = new PPMqttService.Builder()
                    .autoReconnect(true)
                    .clientId(userInfo.getClientID() + "-" + radom)
                    .serverUrl(serverUrl)
                    .keepAliveInterval(keepAliveInterval)
                    .userName(userName)
                    .passWord(passWord)
                    .cleanSession(false)
                    .timeOut(20)
                    .bulid(mContext);
        } else {
            // With product key pk and device name dev, content is iot-dev/pk/dev, which is also
            // the user name, and the client ID becomes iot-dev/pk/dev/0472 for suffix /0472.
            String content = String.format("iot-dev/%s/%s", mqttInfo.getProductKey(), mqttInfo.getDeviceName());
            clientId = content + radom;
            userName = content;
            try {
                byte[] signature = HmacshaUtil.HmacSHA1Encrypt(mqttInfo.getProductKey() + "|" + mqttInfo.getDeviceName(), mqttInfo.getIotSecret());
                passWord = BaseUtils.encode(signature);
            } catch (Exception e) {
                passWord = "";
                OkLogger.e(e);
            }
            int tlsport = 8883;
            // A missing or non-numeric tlsport keeps the 8883 default.
            try {
                tlsport = Integer.valueOf(mqttInfo.getTlsport());
            } catch (Exception e) {

            }
            serverUrl = "ssl://" + mqttInfo.getHostname() + ":" + tlsport;
            // Parsed without a fallback, so a non-numeric keepalive throws NumberFormatException
            // out of this method before the service is built.
            int keepAliveInterval = Integer.valueOf(mqttInfo.getKeepalive());

            mMqttService = new PPMqttService.Builder()
                    .autoReconnect(true)
                    .clientId(clientId)
                    .serverUrl(serverUrl)
                    .keepAliveInterval(keepAliveInterval)
                    .userName(userName)
                    .passWord(passWord)
                    .cleanSession(false)
                    .timeOut(20)
                    .bulid(mContext);
        }
        connect();
    }

    /**
     * Builds the service used by addConnectIot and by each rebuild after a token refresh or a
     * (32111) failure. autoReconnect is off because retries run through this class's handler. The
     * port falls back to 1883 when getPort is not a number, while the scheme stays ssl. It then
     * clears isLoginOut, resets the counters and posts the first attempt.
     */
    private void buildMqttIotService(UserInfo userInfo, MqttIotInfo mqttIotInfo, Application mContext) {
        this.userInfo = userInfo;
        this.mContext = mContext;
        this.mqttIotInfo = mqttIotInfo;
        int port = 1883;
        try {
            port = Integer.valueOf(mqttIotInfo.getPort());
        } catch (Exception e) {

        }
        mMqttService = new PPMqttService.Builder()
                .autoReconnect(false)
                .clientId(mqttIotInfo.getClientId())
                .serverUrl("ssl://" + mqttIotInfo.getHost() + ":" + port)
                .keepAliveInterval(300)  //心跳 单位 s
                .userName(mqttIotInfo.getIotId())
                .passWord(mqttIotInfo.getIotToken())
                .cleanSession(false)
                .timeOut(20)
                .socketFactory(SdkUtils.getIotFactory(mContext))
                .bulid(mContext);
        Logger.i("tag", "mqttIot服务--重新创建mqttService--User: " + userInfo.getUserAccount() + "--" + userInfo.getUserID() + "; Host: " + mqttIotInfo.getHost()
                + "; Port: " + port + "; ClientId: " + mqttIotInfo.getClientId());
        isLoginOut = false;
        resetNum(1);
        connectIot();
    }

    /**
     * Appending @@@ and the current time gives each rebuild a new client ID. No attempt is posted
     * here: connectAWSIot runs only when the ready listener fires, after initAWSMobileClient.
     */
    private void buildAWSMqttIotService(UserInfo userInfo, MqttIotInfo mqttIotInfo, Application mContext) {
        this.userInfo = userInfo;
        this.mContext = mContext;
        this.mqttIotInfo = mqttIotInfo;
        /////AWS///
        mAWSMqttService = new AWSMqttService.Builder()
                .autoReconnect(false)
                .clientId(mqttIotInfo.getAwsClientId() + "@@@" + System.currentTimeMillis())  //必传 必须唯一
                .endpoint(mqttIotInfo.getEndpoint())
                .cognitoPoolId(mqttIotInfo.getCognitoPoolId())
                .cognitoRegion(mqttIotInfo.getCognitoRegion())
                .iotPolicyName(mqttIotInfo.getIotPolicyName())
                .keepAliveInterval(15)  //心跳 单位 s
                .cleanSession(false)
                .timeOut(30)
                .readyListener(new AWSMqttService.AWSReadyListener() {
                    @Override
                    public void ready() {
                        connectAWSIot();
                    }
                })
                .build(mContext);
        mAWSMqttService.initAWSMobileClient();
        Logger.i("tag", "mqttIot服务--重新创建--AWS mqttService");
        isLoginOut = false;
        resetNum(2);
    }

    /**
     * Builds nothing when mqttInfo is null; otherwise it connects at once through connectAWS, and
     * the builder's autoReconnect(true) stands in place of the retry logic used elsewhere in this
     * class.
     */
    @Deprecated
    private void buildAWSMqttService(UserInfo userInfo, MqttInfo mqttInfo, Application mContext) {
        this.mContext = mContext;
        this.mqttInfo = mqttInfo;
        String radom = getRandomString();
        if (mqttInfo != null) {
            /////AWS///
            mAWSMqttService = new AWSMqttService.Builder()
                    .autoReconnect(true)
                    .clientId(mqttInfo.getClientid() + "-" + radom)  //必传 必须唯一
                    .endpoint(mqttInfo.getEndpoint())
                    .cognitoPoolId(mqttInfo.getCognitoPoolId())
                    .cognitoRegion(mqttInfo.getCognitoRegion())
                    .iotPolicyName(mqttInfo.getIotPolicyName())
                    .keepAliveInterval(15)  //心跳 单位 s
                    .cleanSession(false)
                    .timeOut(30)
                    .build(mContext);
            connectAWS();
        }
    }

    /**
     * On success it subscribes with QoS 2, either to fenrofen/app/<client ID> when no mqttInfo was
     * given or to MQTT_TOPIC_FORMAT filled with product key and device name. Failure and loss only
     * log, since this path queues no retries.
     */
    @Deprecated
    private void connect() {
        mMqttService.connect(new MqttCallBack() {
            @Override
            public void connectSuccess(IMqttToken asyncActionToken) {
                int qos = 2;
                String topic;
                if (mqttInfo == null) {
                    topic = "fenrofen/app/" + FenrofenUser.getInstance().getUserInfo().getClientID();
                } else {
                    topic = String.format(MQTT_TOPIC_FORMAT, mqttInfo.getProductKey(), mqttInfo.getDeviceName());
                }
                String[] topics = new String[]{topic};
                mMqttService.subscribe(topics, new int[]{qos});
                Logger.i("tag", "mqtt服务连接成功：" + topic);
            }

            @Override
            public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
                Logger.i("tag", "mqtt服务连接失败：");
            }

            @Override
            public void connectionLost(Throwable cause) {
                //连接丢失，会进行自动重连
            }

            @Override
            public void messageArrived(String topic, String message, int qos) {
                Logger.i("tag", "mqtt服务--消息：" + message);
                MqttMangerUtils.this.messageArrived(1, topic, message);
            }

            @Override
            public void subscribeSuccess(IMqttToken token) {
            }

            @Override
            public void subscribeFailed(IMqttToken token, Throwable exception) {
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * Same flow as connect, run on the AWS service and subscribing with QoS 1.
     */
    @Deprecated
    private void connectAWS() {
        mAWSMqttService.connect(new MqttCallBack() {
            @Override
            public void connectSuccess(IMqttToken asyncActionToken) {
                String topic;
                if (mqttInfo == null) {
                    topic = "fenrofen/app/" + FenrofenUser.getInstance().getUserInfo().getClientID();
                } else {
                    topic = String.format(MQTT_TOPIC_FORMAT, mqttInfo.getProductKey(), mqttInfo.getDeviceName());
                }
                mAWSMqttService.subscribe(topic, AWSIotMqttQos.QOS1);
                Logger.i("tag", "AWS mqtt服务连接成功：" + topic);
            }

            @Override
            public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
                Logger.i("tag", "AWS mqtt服务连接失败：");
            }

            @Override
            public void connectionLost(Throwable cause) {
                //连接丢失，会进行自动重连
            }

            @Override
            public void messageArrived(String topic, String message, int qos) {
                Logger.i("tag", "AWS mqtt服务--消息：" + message);
                MqttMangerUtils.this.messageArrived(2, topic, message);
            }

            @Override
            public void subscribeSuccess(IMqttToken token) {
            }

            @Override
            public void subscribeFailed(IMqttToken token, Throwable exception) {
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * The callback gets start, success, failure and loss events tagged 1 or 2 for the backend;
     * null turns them off.
     */
    public void setLogCallBack(IMqttLogCallback callback) {
        this.logCallback = callback;
    }

    /**
     * 阿里
     */
    private MqttCallBack mqttCallBack = new MqttCallBack() {
        // One callback instance serves every attempt made by connectIotRunnable. On success it
        // clears the connecting and fatal flags and isLoginOut, resets the counters, and drops any
        // queued attempt. It then subscribes to getSubTopic with QoS 2.
        @Override
        public void connectSuccess(IMqttToken asyncActionToken) {
            if (logCallback != null) {
                String object = "";
                if (asyncActionToken != null) {
                    object = asyncActionToken.toString();
                }
                logCallback.connectSuccess(object, 1);
            }
            if (asyncActionToken != null) {
                Logger.i("tag", "mqttIot服务--连接成功：" + asyncActionToken.toString());
            } else {
                Logger.i("tag", "mqttIot服务--连接成功：");
            }
            isAliConnected = true;
            isAliConnecting = false;
            isAliFatalError = false;
            isLoginOut = false;
            resetNum(1);
            handler.removeCallbacksAndMessages(null);
            if (mMqttService != null) {
                String subTopic = mqttIotInfo.getSubTopic();
                int qos = 2;
                mMqttService.subscribe(new String[]{subTopic}, new int[]{qos});
            }
        }

        @Override
        public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
            // During the 60-second wait after a (32111) failure, later failures are ignored so
            // they cannot queue competing attempts.
            if (isAliFatalError) {
                return;
            }
            if (logCallback != null) {
                String object = "";
                if (asyncActionToken != null) {
                    object = asyncActionToken.toString();
                }
                String msg = "";
                if (exception != null) {
                    msg = "1.toString: "+ exception.toString();
                    msg = msg + "; "+ "2.Message: "+exception.getMessage();
                    msg = msg + "; "+ "3.LocalizedMessage: "+exception.getLocalizedMessage();
                }
                logCallback.connectFailed(object, msg, 1);
            }
            Logger.i("tag", "mqttIot服务--连接失败：object: " + (asyncActionToken != null ? asyncActionToken.toString() : "") +
                    "; msg: " + (exception != null ? exception.toString() : ""));
            // Both flags are cleared before branching because reConnectIot refuses to queue while
            // either is true.
            isAliConnected = false;
            isAliConnecting = false;
            if (isLoginOut) {
                return;
            }
            // A failure whose text contains (4) becomes a synthetic msgid 104 message, labelled as
            // a bad user name or password, fed through messageArrived. Its t is the current time,
            // so the login-time filter there does not drop it, and the 104 handling then sets
            // isLoginOut. No reconnect is queued in this branch.
            if (exception!=null && exception.toString().contains("(4)")) {
                BaseJSONObject successInfo = new BaseJSONObject();
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                long time = System.currentTimeMillis();
                String dateTime = sd.format(time);
                successInfo.put("msgid", 104);
                successInfo.put("invalidtype", "错误的用户名或密码 (4)");
                successInfo.put("invalidtime", dateTime);
                successInfo.put("t", ""+time);
                getInstance().messageArrived(1, successInfo.toString());
            } else if (exception!=null && exception.toString().contains("(32111)")) {
                isAliFatalError = true;
                handler.removeCallbacksAndMessages(null);
                if (mMqttService != null) {
                    mMqttService = null;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAliFatalError = false;
                        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
                        MqttIotInfo mqttIotInfo = FenrofenUser.getInstance().getMqttIotInfo();
                        if (userInfo != null && mqttIotInfo != null) {
                            buildMqttIotService(userInfo, mqttIotInfo, mContext);
                        }
                    }
                }, 60 * 1000*1);
            } else if (!isAliConnected && !isAliConnecting && AliReconnectSum < AliReconnectMax) {
                reConnectIot(AliReconnectDelay);
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            if (logCallback != null) {
                String msg = "";
                if (cause != null) {
                    msg = "1.toString: "+ cause.toString();
                    msg = msg + "; "+ "2.Message: "+cause.getMessage();
                    msg = msg + "; "+ "3.LocalizedMessage: "+cause.getLocalizedMessage();
                }
                logCallback.connectionLost(msg, 1);
            }
            if (cause == null) {
                Logger.i("tag", "mqttIot服务--断开连接：arg0为空：");
            } else {
                Logger.i("tag", "mqttIot服务--断开连接：" + cause.toString());
            }
            // Only isAliConnected is cleared here; isAliConnecting keeps its value, and
            // reConnectIot will not queue while it is true.
            isAliConnected = false;
            if (isLoginOut) {
                return;
            }
            // Past the login-time limit in isExpired a new token is fetched and the service
            // rebuilt; otherwise check1023 decides whether to retry.
            if (isExpired()) {
                Logger.i("tag", "mqttIot服务--断开连接：超过5天，重新获取token重连");
                refreshIotToken(1);
            } else if (!isAliConnected && !isAliConnecting && AliReconnectSum < AliReconnectMax) {
                check1023();
            }
        }

        @Override
        public void messageArrived(String topic, String message, int qos) {
            Logger.i("tag", "mqttIot服务--消息：" + message);
            MqttMangerUtils.this.messageArrived(1, topic, message);
        }

        @Override
        public void subscribeSuccess(IMqttToken token) {
            Logger.i("tag", "mqttIot服务--订阅成功：" + mqttIotInfo.getSubTopic());
        }

        @Override
        public void subscribeFailed(IMqttToken token, Throwable exception) {
            Logger.i("tag", "mqttIot服务--订阅失败：" + mqttIotInfo.getSubTopic());
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Runs one PPMqttService attempt. The counter and delay change before connect, so each retry
     * waits one second more than the last. After a reset the first attempt runs at once and moves
     * the delay from 3 to 4. A failure then waits 4 s, the next 5 s, and so on up to 60 s.
     */
    private Runnable connectIotRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns when the service was dropped in the meantime, as the (32111) branch,
            // disConnectService and a token refresh do.
            if (mMqttService == null) {
                return;
            }
            if (logCallback != null) {
                String clientId = "";
                String iotToken = "";
                if (mqttIotInfo != null) {
                    clientId = mqttIotInfo.getClientId();
                    iotToken = mqttIotInfo.getIotToken();
                }
                logCallback.startConnect(clientId, iotToken, 1);
            }
            Logger.i("tag", "mqttIot服务--开始连接：" + "第" + AliReconnectSum + "次");
            AliReconnectSum++;
            if (AliReconnectDelay < 60) {
                AliReconnectDelay++;
            }
            try {
                mMqttService.connect(mqttCallBack);
            } catch (Exception e) {
                mqttCallBack.connectFailed(null, null);
            }
        }
    };

    /**
     * AWS version of connectIotRunnable. It builds a new callback for each attempt and reports
     * getClientId and getIotToken to the log callback rather than the AWS client ID.
     */
    private Runnable connectAWSIotRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAWSMqttService == null) {
                return;
            }
            if (logCallback != null) {
                String clientId = "";
                String iotToken = "";
                if (mqttIotInfo != null) {
                    clientId = mqttIotInfo.getClientId();
                    iotToken = mqttIotInfo.getIotToken();
                }
                logCallback.startConnect(clientId, iotToken, 2);
            }
            Logger.i("tag", "AWSmqttIot服务--开始连接：" + "第" + AWSReconnectSum + "次");
            AWSReconnectSum++;
            if (AWSReconnectDelay < 60) {
                AWSReconnectDelay++;
            }
            mAWSMqttService.connect(new MqttCallBack() {
                @Override
                public void connectSuccess(IMqttToken asyncActionToken) {
                    if (logCallback != null) {
                        logCallback.connectSuccess("", 2);
                    }
                    Logger.i("tag", "AWSmqttIot服务--连接成功：");
                    isAWSConnected = true;
                    isAWSConnecting = false;
                    isAWSFatalError = false;
                    isLoginOut = false;
                    resetNum(2);
                    handlerAWS.removeCallbacksAndMessages(null);
                    if (mAWSMqttService != null) {
                        // Subscribes to getAwsSubTopic with QoS 1 once connected.
                        String subTopic = mqttIotInfo.getAwsSubTopic();
                        mAWSMqttService.subscribe(subTopic, AWSIotMqttQos.QOS1);
                    }
                }

                @Override
                public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
                    Logger.i("tag", "AWSmqttIot服务--连接失败：" + (exception != null ? exception.toString() : ""));
                    isAWSConnected = false;
                    isAWSConnecting = false;
                    if (isLoginOut) {
                        return;
                    }
                    if (AWSReconnectSum < AWSReconnectMax) {
                        reConnectAWSIot(AWSReconnectDelay);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    if (logCallback != null) {
                        String msg = "";
                        if (cause != null) {
                            msg = "1.toString: "+ cause.toString();
                            msg = msg + "; "+ "2.Message: "+cause.getMessage();
                            msg = msg + "; "+ "3.LocalizedMessage: "+cause.getLocalizedMessage();
                        }
                        logCallback.connectionLost(msg, 2);
                    }
                    if (cause == null) {
                        Logger.i("tag", "AWSmqttIot服务--断开连接：arg0为空：");
                    } else {
                        Logger.i("tag", "AWSmqttIot服务--断开连接：" + cause.toString());
                    }
                    // Both flags are cleared here, so a retry can be queued; past the login-time
                    // limit the token is refreshed instead.
                    isAWSConnected = false;
                    isAWSConnecting = false;
                    if (isLoginOut) {
                        return;
                    }
                    if (isExpired()) {
                        Logger.i("tag", "AWSmqttIot服务--断开连接：超过5天，重新获取token重连");
                        refreshIotToken(2);
                    } else if (!isAWSConnected && !isAWSConnecting && AWSReconnectSum < AWSReconnectMax) {
                        reConnectAWSIot(AWSReconnectDelay);
                    }
                }

                @Override
                public void messageArrived(String topic, String message, int qos) {
                    Logger.i("tag", "AWSmqttIot服务--消息：" + message);
                    MqttMangerUtils.this.messageArrived(2, topic, message);
                }

                @Override
                public void subscribeSuccess(IMqttToken token) {
                    Logger.i("tag", "AWSmqttIot服务--订阅成功：" + mqttIotInfo.getSubTopic());
                }

                @Override
                public void subscribeFailed(IMqttToken token, Throwable exception) {
                    Logger.i("tag", "AWSmqttIot服务--订阅失败：" + mqttIotInfo.getSubTopic());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
    };

    /**
     * Utils
     */
    private String getRandomString() {
        // Returns / followed by four decimal digits, each 0 to 9, for example /0472; two calls can
        // return the same value.
        String radom = "/";
        for (int i = 0; i < 4; ++i) {
            radom += String.valueOf(((int) (Math.random() * 10)));
        }
        return radom;
    }

    /**
     * Posts an attempt with no delay, replacing anything still queued; it is skipped when no
     * service exists or the service already reports connected.
     */
    private void connectIot() {
        if (mMqttService != null && !mMqttService.isConnected()) {
            handler.removeCallbacksAndMessages(null);
            isAliConnecting = true;
            Logger.i("tag", "mqttIot服务--connectIot");
            handler.postDelayed(connectIotRunnable, 0);
        }
    }

    private void connectAWSIot() {
        if (mAWSMqttService != null && !mAWSMqttService.isConnected()) {
            handlerAWS.removeCallbacksAndMessages(null);
            isAWSConnecting = true;
            Logger.i("tag", "mqttIot服务--AWS connectIot");
            handlerAWS.postDelayed(connectAWSIotRunnable, 0);
        }
    }

    /**
     * Refuses while an attempt is connecting or connected and after logout. When accepted, it
     * replaces any queued attempt with one due after time seconds, so 4 becomes a 4000 ms post.
     */
    private void reConnectIot(int time) {
        if (isAliConnecting || isAliConnected || isLoginOut) {
            return;
        }
        if (mMqttService != null && !mMqttService.isConnected() && AliReconnectSum < AliReconnectMax) {
            handler.removeCallbacksAndMessages(null);
            isAliConnecting = true;
            Logger.i("tag", "mqttIot服务--reConnectIot");
            handler.postDelayed(connectIotRunnable, time * 1000);
        }
    }

    /**
     * Applies the same rules with the AWS handler, flags and counters.
     */
    private void reConnectAWSIot(int time) {
        if (isAWSConnecting || isAWSConnected || isLoginOut) {
            return;
        }
        if (mAWSMqttService != null && !mAWSMqttService.isConnected() && AWSReconnectSum < AWSReconnectMax) {
            handlerAWS.removeCallbacksAndMessages(null);
            isAWSConnecting = true;
            Logger.i("tag", "AWSmqttIot服务--reConnectIot");
            handlerAWS.postDelayed(connectAWSIotRunnable, time * 1000);
        }
    }

    /**
     * True when the stored login time, in epoch milliseconds, is at least six days (518,400,000
     * ms) old; no user or a missing, empty or 0 login time counts as not expired.
     */
    private boolean isExpired() {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (userInfo != null) {
            String loginTime = userInfo.getLoginTime();
            if (loginTime != null && !loginTime.equals("") && !loginTime.equals("0")) {
                long lastTime = Long.valueOf(loginTime);
                long endTime = System.currentTimeMillis();
                boolean isExpired = endTime - lastTime >= 6L * 24 * 3600 * 1000;
                return isExpired;
            }
        }
        return false;
    }

    /**
     * Asks FenrofenUser for a new IoT token. Error code 1023 ends reconnecting; other errors retry
     * the backend named by iotType with its current delay.
     */
    private void refreshIotToken(final int iotType) {
        FenrofenUser.getInstance().getIotToken(new IStringResultCallback() {
            @Override
            public void onError(int code, String error) {
                Logger.i("tag", "mqttIot服务--刷新token失败-code: " + code + "; error: " + error);
                if (code == 1023) {
                    return;
                }
                if (iotType == 2) {
                    if (AWSReconnectSum < AWSReconnectMax) {
                        reConnectAWSIot(AWSReconnectDelay);
                    }
                } else {
                    if (AliReconnectSum < AliReconnectMax) {
                        reConnectIot(AliReconnectDelay);
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("tag", "mqttIot服务--刷新token成功: " + result);
                // Both handlers are cleared and both services torn down, whichever backend asked
                // for the refresh. The stored IoT info then gets the new iotToken, and the login
                // time is set to now, which restarts the six-day clock and the message time
                // filter. The rebuild follows the stored user's iot type, not the iotType
                // argument.
                handler.removeCallbacksAndMessages(null);
                handlerAWS.removeCallbacksAndMessages(null);
                if (mMqttService != null) {
                    mMqttService.disconnect();
                    mMqttService.close();
                    mMqttService = null;
                }
                if (mAWSMqttService != null) {
                    mAWSMqttService.disconnect();
                    mAWSMqttService = null;
                }
                try {
                    BaseJSONObject jsonObject = new BaseJSONObject(result);
                    String newToken = jsonObject.optString("iotToken");
                    UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
                    MqttIotInfo mqttIotInfo = FenrofenUser.getInstance().getMqttIotInfo();
                    if (userInfo != null && mqttIotInfo != null) {
                        mqttIotInfo.setIotToken(newToken);
                        long time = System.currentTimeMillis();
                        if (time>0) {
                            userInfo.setLoginTime(""+time);
                        }
                        FenrofenUser.getInstance().saveMqttIotInfo(mqttIotInfo);
                        FenrofenUser.getInstance().saveUser(userInfo);
                        if (userInfo.getIotType() == 2) {
                            buildAWSMqttIotService(userInfo, mqttIotInfo, mContext);
                        } else {
                            buildMqttIotService(userInfo, mqttIotInfo, mContext);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only from the PPMqttService loss path. Error code 1023 clears isLoginOut without
     * retrying; other errors retry when idle, and success retries directly, with reConnectIot's
     * own guards still in force.
     */
    private void check1023() {
        FenrofenUser.getInstance().check1023(new IStringResultCallback() {
            @Override
            public void onError(int code, String error) {
                Logger.i("tag", "mqttIot服务--check1023-errorCode: " + code + "; errorMsg: " + error);
                if (code == 1023) {
                    isLoginOut = false;
                } else {
                    if (!isAliConnected && !isAliConnecting && AliReconnectSum < AliReconnectMax) {
                        reConnectIot(AliReconnectDelay);
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("tag", "mqttIot服务--check1023成功: " + result);
                reConnectIot(AliReconnectDelay);
            }
        });
    }

    /**
     * Restores the starting retry state for one backend: zero attempts, a 3-second delay and an
     * uncapped maximum. Runs on each of the two IoT builds and on each successful connect.
     */
    private void resetNum(int iotType) {
        if (iotType == 2) {
            AWSReconnectSum = 0;
            AWSReconnectDelay = 3;
            AWSReconnectMax = Integer.MAX_VALUE;
        } else {
            AliReconnectSum = 0;
            AliReconnectDelay = 3;
            AliReconnectMax = Integer.MAX_VALUE;
        }
    }

    /**
     * 消息
     */
    public void messageArrived(int iotType, String message) {
        // Entry for messages built outside an MQTT delivery, such as the synthetic msgid 104 from
        // connectFailed; it logs a fixed text and passes an empty topic.
        Logger.i("tag", "mqttIot服务--接口返回；错误的 (4)--异地登录104");
        messageArrived(iotType, "", message);
    }

    /**
     * Parses the payload and unwraps a nested msg object when there is one. It then drops messages
     * whose t is older than the stored login time: with login time 1000, t 900 is dropped. A
     * payload without t reads as 0 and is dropped whenever a login time is stored. The topic is
     * not used.
     */
    private void messageArrived(int iotType, String topic, String message) {
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(message);
            if (jsonObject.has("msg")) {
                jsonObject = jsonObject.optBaseJSONObject("msg");
            }
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            long time = jsonObject.optLong("t", 0);
            if (userInfo != null && userInfo.getLoginTime() != null && !userInfo.getLoginTime().equals("")) {
                long loginTime = Long.valueOf(FenrofenUser.getInstance().getUserInfo().getLoginTime());
                if (time < loginTime) {
                    return;
                }
            }
            if (!isLoginOut) {
                String msgId = jsonObject.optString("msgid");
                // A msgid of 104 sets isLoginOut, which stops reconnecting on both backends. The
                // forwarded JSON gains invalidtype, invalidtime formatted from t, and an empty
                // url. This message is still forwarded because the isLoginOut check ran before the
                // flag changed.
                if (msgId.equals("104")) {
                    Logger.i("tag", "mqttIot服务--异地登录104");
                    isLoginOut = true;
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                    long lastTime = time;
                    String dateTime = sd.format(lastTime);
                    jsonObject.put("invalidtype", "MQTT返回");
                    jsonObject.put("invalidtime", dateTime);
                    jsonObject.put("url", "");
                }
                FenrofenSdk.getInstance().getCallback().messageArrived(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
