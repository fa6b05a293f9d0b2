/*
 * Sets up and runs an MQTT link to AWS IoT for the SDK. A Builder collects the endpoint, Cognito
 * pool and region, client id and connection options. initAWSMobileClient builds an
 * AWSConfiguration in memory and initializes AWSMobileClient; when that succeeds, initIoTClient
 * creates the MQTT manager and IoT clients and loads the client keystore, first downloading it
 * from the SDK's API server if it is not there. The ready listener fires, and connect can proceed,
 * only after the keystore loads. connect, publish and subscribe pass their results to the caller's
 * callbacks on the UI thread.
 */
package com.fenrofen.sdk.mqtt;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.utils.SdkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：aws mqtt客户端连接
 */
public class AWSMqttService {
    //构建AWSIotMqttManager实例时使用，唯一标识
    String clientId;
    /**
     * Log tag shared by every Log call in this class.
     */
    private final String TAG = "tag";
    // AWS的IOT服务终端节点
    private static final String CUSTOMER_SPECIFIC_ENDPOINT = "CHANGE_ME";
    // 证书组ID
    private static final String CERTIFICATE_ID = "1";
    // your iot thing policy
    private static final String AWS_IOT_POLICY_NAME = "CHANGE_ME";
    /**
     * initIoTClient copies this name and the password below into the static keystore fields, so
     * deleteAWSKeystore targets this same file.
     */
    private static final String KEYSTORE_NAME = "awsiot";
    private static final String KEYSTORE_PASSWORD = "123456";
    private static final Regions MY_REGION = Regions.US_EAST_2;
    // AWS Iot Keystore
    static String keystoreName;
    static String keystorePassword;
    static String keystorePath;
    static String certificateId;
    /**
     * Holds the certificate and key that connect hands to the MQTT manager. It stays null until a
     * keystore load succeeds.
     */
    KeyStore clientKeyStore = null;
    /**
     * Set to true only once clientKeyStore has loaded. connect does nothing while it is false.
     */
    private boolean canDoConnect = false;
    /**
     * Static, so each constructor call replaces it and the most recently built instance's context
     * is the one used by every instance and by deleteAWSKeystore.
     */
    private static Context context;
    AWSIotMqttManager mqttManager;
    /**
     * Starts as ConnectionLost so the first connect passes its gate. The status callback updates
     * it, and disconnect resets it.
     */
    AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus mqttStatus = AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost;

    private String endpoint = "";
    private String cognitoPoolId = "";
    private String cognitoRegion = "";
    private String iotPolicyName = "";
    /**
     * These initial values never take effect, because the constructor copies every setting from
     * the Builder, whose defaults differ (keep-alive 20, autoReconnect false).
     */
    private int timeOut = 10;
    private int keepAliveInterval = 60;
    private boolean cleanSession = false;
    private boolean autoReconnect = true;
    private MqttCallBack starMQTTCallBack;
    private AWSReadyListener awsReadyListener;

    /**
     * Removes the keystore file from the app-private "aws" directory, so the next initIoTClient
     * finds it missing and downloads it again. All exceptions are swallowed.
     */
    public static void deleteAWSKeystore() {
        try {
            File e = context.getDir("aws", Context.MODE_PRIVATE);
            File file = new File(e, keystoreName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }


    AWSIotClient mIotAndroidClient;
    AWSIotDataClient awsIotDataClient;

    /**
     * Runs from the AWSMobileClient initialize callback, because the IoT clients use
     * AWSMobileClient as their credentials provider.
     */
    private void initIoTClient() {
        mqttManager = new AWSIotMqttManager(clientId, endpoint);
        mqttManager.setCleanSession(cleanSession);
        mqttManager.setKeepAlive(keepAliveInterval);
        mqttManager.setConnectionStabilityTime(timeOut);  //连接超时时间
        mqttManager.setAutoReconnect(autoReconnect);

        mIotAndroidClient = new AWSIotClient(AWSMobileClient.getInstance());
        // cognitoRegion must be a name Regions.fromName accepts, such as "us-east-2". These lines
        // sit outside the try block, so a bad name throws out of the initialize callback.
        mIotAndroidClient.setRegion(Region.getRegion(Regions.fromName(cognitoRegion)));
        awsIotDataClient= new AWSIotDataClient(AWSMobileClient.getInstance());
        awsIotDataClient.setRegion(Region.getRegion(Regions.fromName(cognitoRegion)));
        // The same app-private "aws" directory that deleteAWSKeystore uses.
        keystorePath = context.getDir("aws", Context.MODE_PRIVATE).getAbsolutePath();
        keystoreName = KEYSTORE_NAME;
        keystorePassword = KEYSTORE_PASSWORD;
        certificateId = CERTIFICATE_ID;
        try {
            if (!AWSIotKeystoreHelper.isKeystorePresent(keystorePath, keystoreName)) {
                // onSuccess reads the keystore by keystorePath and keystoreName rather than from
                // the file it is passed, so it depends on the download being saved at exactly that
                // location.
                SdkUtils.downloadAWSKeyStore(context, FenrofenSmartSdk.apiServer + "/v1/user/aws/cert", new IDownloadFileCallback() {
                    @Override
                    public void onSuccess(File file) {
                        try {
                            clientKeyStore = AWSIotKeystoreHelper.getIotKeystore(certificateId,
                                    keystorePath, keystoreName, keystorePassword);
                            canDoConnect = true;
                            if (awsReadyListener != null) {
                                awsReadyListener.ready();
                            }
                        } catch (Exception e2) {
                            Log.e(TAG, "An error occurred retrieving cert/key from keystore.", e2);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // After a failed download canDoConnect stays false and ready never fires,
                        // so later connect calls do nothing and report nothing.
                        Log.e(TAG, "Keystore download failed: " + i + " " + s);
                    }

                    @Override
                    public void downloadProgress(long l, long l1, float v, long l2) {

                    }
                });
            } else {
                // If the keystore exists but has no entry for certificateId, nothing loads and
                // ready never fires.
                if (AWSIotKeystoreHelper.keystoreContainsAlias(certificateId, keystorePath,
                        keystoreName, keystorePassword)) {
                    Log.i(TAG, "Certificate " + certificateId
                            + " found in keystore - using for MQTT.");
                    clientKeyStore = AWSIotKeystoreHelper.getIotKeystore(certificateId, keystorePath,
                            keystoreName, keystorePassword);
                    //连接到服务器
                    canDoConnect = true;
                    if (awsReadyListener != null) {
                        awsReadyListener.ready();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred retrieving cert/key from keystore.", e);
        }
    }

    /**
     * Connects only when the keystore is ready and the last known status is ConnectionLost. While
     * Connecting, Connected or Reconnecting, the call is ignored apart from replacing the message
     * callback.
     */
    public void connect(MqttCallBack callback) {//连接服务器
        Log.d(TAG, "clientId = " + clientId);
        // Stored even when no connection is attempted, since subscribe reads this field when each
        // message arrives. Status events, by contrast, go to the callback captured by the call
        // that actually connected.
        this.starMQTTCallBack = callback;
        if (canDoConnect && mqttStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost) {
            try {
                mqttManager.connect(clientKeyStore, new AWSIotMqttClientStatusCallback() {
                    @Override
                    public void onStatusChanged(final AWSIotMqttClientStatus status,
                                                final Throwable throwable) {
                        Log.d(TAG, "Status = " + String.valueOf(status));
                        // Updated on the MQTT manager's callback thread before anything is posted
                        // to the UI thread, so isConnected sees the new state first.
                        mqttStatus = status;
                        switch (status) {
                            case Connecting:
                                break;
                            case Connected:
                                Log.i(TAG, "mqtt connect success ");
                                if (callback != null) {
                                    // Posted to the UI thread, so callers can update views from
                                    // connectSuccess.
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.connectSuccess(null);
                                        }
                                    });
                                }
                                break;
                            case Reconnecting:
                                break;
                            case ConnectionLost:
                                Log.i(TAG, "connectionLost");
                                if (callback != null) {
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.connectionLost(throwable);
                                        }
                                    });
                                }
                                break;
                        }
                    }
                });
            } catch (final Exception e) {
                Log.e(TAG, "Connection error.", e);
            }
        }
    }

    /**
     * Resetting the status lets a later connect pass its gate. If the manager's disconnect throws,
     * the status is left as it was.
     */
    public void disconnect() {
        try {
            mqttManager.disconnect();
            mqttStatus = AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost;
            Log.e(TAG, "Disconnect.");
        } catch (Exception e) {
            Log.e(TAG, "Disconnect error.", e);
        }
    }

    public AWSIotDataClient getAwsIotDataClient() {
        return awsIotDataClient;
    }

    /**
     * 第一步： 首次初始化AWSIoT
     */
    public void initAWSMobileClient() {
        // Builds the structure of an awsconfiguration.json file: Version, an empty IdentityManager
        // Default, and a CognitoIdentity Default entry holding the pool id and region from the
        // Builder.
        JSONObject configuration = new JSONObject();
        try {
            configuration.put("Version", "1.0");
            JSONObject identityManager = new JSONObject();
            JSONObject defaultIdentityManager = new JSONObject();
            identityManager.put("Default", defaultIdentityManager);
            configuration.put("IdentityManager", identityManager);

            JSONObject cognitoIdentity = new JSONObject();
            JSONObject cognitoIdentityDefaultIdentityManager = new JSONObject();
            cognitoIdentityDefaultIdentityManager.put("PoolId", cognitoPoolId);
            cognitoIdentityDefaultIdentityManager.put("Region", cognitoRegion);
            cognitoIdentity.put("Default", cognitoIdentityDefaultIdentityManager);
            JSONObject credentialsProvider = new JSONObject();
            credentialsProvider.put("CognitoIdentity", cognitoIdentity);
            configuration.put("CredentialsProvider", credentialsProvider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AWSConfiguration awsConfiguration = new AWSConfiguration(configuration);
        // 第一步，连接AWSIoT
        AWSMobileClient.getInstance().initialize(context, awsConfiguration, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {
                initIoTClient();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: ", e);

            }
        });

    }

    /**
     * Reports the last status seen by connect's callback or set by disconnect.
     */
    public boolean isConnected() {
        return mqttStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected;
    }

    /**
     * Maps the delivery status to success or fail on the UI thread. If publishString itself
     * throws, fail runs at once on the caller's thread instead.
     */
    public void publish(String topicName, String data, AWSIotMqttQos qos, AWSPublishCallback awsPublishCallback) {
        try {
            mqttManager.publishString(topicName,data, qos, new AWSIotMqttMessageDeliveryCallback(){

                @Override
                public void statusChanged(MessageDeliveryStatus status, Object userData) {
                    switch (status){
                        case Success:
                            if (awsPublishCallback != null) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        awsPublishCallback.success();
                                    }
                                });
                            }
                            break;
                        case Fail:
                            if (awsPublishCallback != null) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        awsPublishCallback.fail();
                                    }
                                });
                            }
                            break;
                    }
                }
            }, null);
        } catch (final Exception e) {
            Log.e(TAG, "Publish error.", e);
            if (awsPublishCallback!=null){
                awsPublishCallback.fail();
            }
        }
    }

    public interface AWSPublishCallback {
        void success();

        void fail();
    }

    /**
     * Each payload is decoded as UTF-8 on the UI thread and passed to starMQTTCallBack, which is
     * read at arrival time, so a later connect's callback receives messages from earlier
     * subscriptions.
     */
    public void subscribe(String topic, AWSIotMqttQos qos) {
        Log.d(TAG, "topic = " + topic);
        try {
            mqttManager.subscribeToTopic(topic, qos,
                    new AWSIotMqttNewMessageCallback() {
                        @Override
                        public void onMessageArrived(final String topic, final byte[] data) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String message = new String(data, "UTF-8");
                                        Log.d(TAG, "Message arrived:");
                                        Log.d(TAG, "   Topic: " + topic);
                                        Log.d(TAG, " Message: " + message);
                                        if (starMQTTCallBack != null) {
                                            // The QoS reported is the one requested for this
                                            // subscription, not a value read from the incoming
                                            // message.
                                            starMQTTCallBack.messageArrived(topic, message, qos.asInt());
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        // Java guarantees UTF-8 support, so this branch is not
                                        // reached in practice.
                                        Log.e(TAG, "Message encoding error.", e);
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "Subscription error.", e);
        }
    }

    /**
     * Private, so instances are created only through Builder.build. Every field is copied,
     * overwriting the field initializers above.
     */
    private AWSMqttService(Builder builder) {
        context = builder.context;
        endpoint = builder.endpoint;
        cognitoPoolId = builder.cognitoPoolId;
        cognitoRegion = builder.cognitoRegion;
        iotPolicyName = builder.iotPolicyName;
        clientId = builder.clientId;
        timeOut = builder.timeOut;
        keepAliveInterval = builder.keepAliveInterval;
        cleanSession = builder.cleanSession;
        autoReconnect = builder.autoReconnect;
        awsReadyListener = builder.awsReadyListener;
    }

    public interface AWSReadyListener {
        void ready();
    }

    /**
     * Setters return the Builder for chaining; build must come last because it supplies the
     * Context.
     */
    public static final class Builder {

        private String endpoint = "";
        private String cognitoPoolId = "";
        private String cognitoRegion = "";
        private String iotPolicyName = "";
        private int timeOut = 10;
        /**
         * These defaults are the ones a service actually gets when a setter is not called, for
         * example keepAliveInterval 20 and autoReconnect false. clientId stays null unless it is
         * set.
         */
        private int keepAliveInterval = 20;
        private boolean cleanSession = false;
        private boolean autoReconnect = false;
        private String clientId;
        private Context context;
        private AWSReadyListener awsReadyListener;

        public Builder() {
        }


        public Builder autoReconnect(boolean val) {
            autoReconnect = val;
            return this;
        }

        /**
         * Each build creates a new service, but all of them share the static context, which is set
         * to the one passed here.
         */
        public AWSMqttService build(Context context) {
            this.context = context;


            return new AWSMqttService(this);
        }

        public Builder cleanSession(boolean val) {
            cleanSession = val;
            return this;
        }

        public Builder clientId(String val) {
            clientId = val;
            return this;
        }

        public Builder cognitoPoolId(String val) {
            cognitoPoolId = val;
            return this;
        }

        public Builder cognitoRegion(String val) {
            cognitoRegion = val;
            return this;
        }

        public Builder endpoint(String val) {
            endpoint = val;
            return this;
        }


        public Builder iotPolicyName(String val) {
            iotPolicyName = val;
            return this;
        }

        public Builder keepAliveInterval(int val) {
            keepAliveInterval = val;
            return this;
        }

        public Builder readyListener(AWSReadyListener val) {
            awsReadyListener = val;
            return this;
        }

        public Builder timeOut(int val) {
            timeOut = val;
            return this;
        }


    }
}
