/*
 * Wraps a Paho MqttAndroidClient. The private constructor copies every setting from Builder and
 * calls init, which creates the client and its MqttConnectOptions; when no socket factory was
 * supplied, init also builds a TLS one. connect starts an asynchronous connection, and publish,
 * subscribe, disconnect, isConnected and close all act on the same client field. Connection
 * results, lost connections, incoming messages, deliveries and subscription results go to the
 * single MqttCallBack that connect stores, so subscribe results only reach a listener after
 * connect has run. After close sets the client to null, connect returns at once and the other
 * calls fail inside their try blocks, where the failure is only logged.
 */
package com.fenrofen.sdk.mqtt;

import android.content.Context;
import android.util.Log;

import com.fenrofen.sdk.R;
import com.fenrofen.sdk.utils.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT服务
 */
public class PPMqttService {

    /**
     * client
     */
    private MqttAndroidClient client;

    /**
     * connection options
     */
    private MqttConnectOptions conOpt;

    /**
     * 回调接口
     */
    private MqttCallBack starMQTTCallBack;

    /**
     * tag
     */
    private final String TAG = "PPMqttService";

    //是否允许连接
    private boolean canDoConnect = true;

    /**
     * 服务器地址（协议+地址+端口），user，pass
     */
    private String serverUrl = "";
    /**
     * These initial values, like those on the fields below, are always overwritten by the
     * constructor with the Builder's values. The effective defaults are therefore the Builder's,
     * for example keepAliveInterval 20 and autoReconnect false rather than 60 and true.
     */
    private String userName = "admin";
    private String passWord = "password";

    /**
     * 在服务端标识此客户端的ID
     */
    private String clientId = "";

    /**
     * 超时时间
     * 选项的处理的时间
     */
    private int timeOut = 10;

    /**
     * 设置会话心跳时间（单位：秒）
     */
    private int keepAliveInterval = 60;

    /**
     * 消息是否需要保存
     */
    private boolean retained = false;

    /**
     * 是否清空session
     */
    private boolean cleanSession = false;

    /**
     * auto reconnect
     */
    private boolean autoReconnect = true;

    /**
     * socketFactory
     */
    private SocketFactory socketFactory = null;

    /**
     * context
     */
    private Context context;

    /**
     * close
     */
    public void close() {
        // If close throws, the reference is kept because the assignment below is skipped. Once it
        // is null, connect returns without acting, and isConnected reports false.
        try {
            client.close();
            client = null;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    /**
     * action listener
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        //连接成功
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            // Only connect passes this listener, so both methods report the outcome of an
            // asynchronous connect attempt. Each forward is skipped when connect was given a null
            // callback.
            Log.i(TAG, "mqtt connect success ");
            if (null != starMQTTCallBack) {
                starMQTTCallBack.connectSuccess(asyncActionToken);
            }
        }

        //连接失败
        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            Log.i(TAG, "mqtt connect failed ");
            if (null != starMQTTCallBack) {
                starMQTTCallBack.connectFailed(asyncActionToken, exception);
            }
        }
    };

    /**
     * 回调
     * Handles Mqtt Events
     */
    private MqttCallback mqttCallback = new MqttCallback() {

        // This callback is attached once, in init, so these events are forwarded to whichever
        // callback the latest connect call stored.
        @Override
        public void connectionLost(Throwable cause) {
            if (null != starMQTTCallBack) {
                starMQTTCallBack.connectionLost(cause);
            }
            Log.i(TAG, "connectionLost");
        }

        @Override
        public void messageArrived(String topic, MqttMessage msg) {
            // The payload is decoded with the platform default charset (UTF-8 on Android),
            // matching the getBytes() encoding in publish. Only topic, text and QoS are passed on;
            // the retained flag is just logged.
            String messageBody = new String(msg.getPayload());
            Log.i(TAG, topic + ";qos:" + msg.getQos() + ";retained:" + msg.isRetained());
            if (null != starMQTTCallBack) {
                starMQTTCallBack.messageArrived(topic, messageBody, msg.getQos());
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            if (null != starMQTTCallBack) {
                starMQTTCallBack.deliveryComplete(token);
            }
            Log.i(TAG, "deliveryComplete");
        }
    };

    /**
     * init，初始化client，和MqttConnectOptions
     */
    private void init() {
        // serverUrl and clientId have no Builder default and are passed exactly as set.
        client = new MqttAndroidClient(context, serverUrl, clientId);
        client.setCallback(mqttCallback);

        conOpt = new MqttConnectOptions();
        conOpt.setCleanSession(cleanSession);
        // Paho reads both values in seconds, so the Builder defaults give a 10 s connect timeout
        // and a 20 s keep-alive.
        conOpt.setConnectionTimeout(timeOut);
        conOpt.setKeepAliveInterval(keepAliveInterval);
        conOpt.setUserName(userName);
        // passWord must be non-null: toCharArray would throw here, and the exception would leave
        // the constructor and bulid.
        conOpt.setPassword(passWord.toCharArray());
        conOpt.setAutomaticReconnect(autoReconnect);

        // A caller-supplied factory takes precedence. Otherwise a TLS factory is built whose trust
        // anchors come from the BKS keystore bundled as the raw resource key.
        if (socketFactory != null) {
            conOpt.setSocketFactory(socketFactory);
            Logger.i("tag","--->socketFactory有");
        } else {
            Logger.i("tag","--->socketFactory无");
            // 证书相关配置
            try {
                KeyStore trustStore = KeyStore.getInstance("BKS");
                try {
                    // IOException and CertificateException from loading are only logged, and
                    // execution continues to the trust manager setup.
                    trustStore.load(context.getResources().openRawResource(R.raw.key), "123456".toCharArray());
                } catch (IOException e) {
                    Logger.e(getClass().getName(), e.getMessage());
                } catch (CertificateException e) {
                    Logger.e(getClass().getName(), e.getMessage());
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init(trustStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                try {
                    // Null key managers mean no client certificate is offered, and a null
                    // SecureRandom lets the provider choose. A KeyManagementException is only
                    // logged, and the socket factory is still taken from this context.
                    sslContext.init(null, trustManagers, null);
                } catch (KeyManagementException e) {
                    Logger.e(getClass().getName(), e.getMessage());
                }
                SSLSocketFactory ssf = sslContext.getSocketFactory();
                conOpt.setSocketFactory(ssf);
            } catch (KeyStoreException e) {
                Logger.e(getClass().getName(), e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Logger.e(getClass().getName(), e.getMessage());
            }
        }

    }

    /**
     * connect 连接
     */
    public void connect(MqttCallBack mqttCallBack) {
        // Returns without storing the callback once close has cleared the client. canDoConnect is
        // never changed in this class, so the real gate is isConnected. Calling connect while
        // connected only replaces the stored callback.
        if (client == null) {
            return;
        }

        this.starMQTTCallBack = mqttCallBack;

        if (canDoConnect) {
            if (!client.isConnected()) {
                try {
                    // The outcome arrives later through iMqttActionListener. Only an exception
                    // thrown synchronously is reported here, as connectFailed with both token and
                    // cause null, so implementations must accept nulls.
                    client.connect(conOpt, null, iMqttActionListener);
                } catch (Exception e) {
                    if (null != mqttCallBack) {
                        mqttCallBack.connectFailed(null, null);
                    }
                    Logger.e(getClass().getName(), e.getMessage());
                }
            }
        }
    }

    /**
     * disconnect 断开连接
     */
    public void disconnect() {
        try {
            // The outcome is only logged and never reaches starMQTTCallBack. The call returns
            // before the disconnect completes.
            client.disconnect(null, new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Logger.i("tag","mqttIot服务--退出登录成功");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Logger.i("tag","mqttIot服务--退出登录失败");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 判断通道是否是连接状态
     */
    public boolean isConnected() {
        // Starts as false, so a closed client or any exception reads as disconnected instead of
        // propagating.
        boolean connected = false;
        try {
            connected = client.isConnected();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return connected;
    }

    /**
     * publish ，发布
     *
     * @param msg        消息体
     * @param topic      订阅主题
     * @param pubQos     消息发布质量
     * @param isRetained 是否保留消息
     */
    public void publish(String msg, String topic, int pubQos, boolean isRetained) {
        try {
            // pubQos must be 0, 1 or 2. An invalid QoS, a null msg or a closed client makes the
            // call throw, and that exception is only logged, so callers get no failure signal.
            client.publish(topic, msg.getBytes(), pubQos, isRetained);
        } catch (Exception e) {
            Logger.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * subscribe，订阅
     *
     * @param topicFilter 订阅的通道
     * @param qos         消息发布质量
     */
    public void subscribe(String[] topicFilter, int[] qos) {
        try {
            // topicFilter and qos are paired by index, so both arrays need the same length. The
            // result goes to the callback stored by connect and is dropped if connect has not been
            // called.
            client.subscribe(topicFilter, qos, null, new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    if (null != starMQTTCallBack) {
                        starMQTTCallBack.subscribeSuccess(iMqttToken);
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    if (null != starMQTTCallBack) {
                        starMQTTCallBack.subscribeFailed(iMqttToken, throwable);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 构造方法
     *
     * @param builder builder
     */
    private PPMqttService(Builder builder) {
        //参数集合
        context = builder.context;
        // All settings are assigned before init because init reads these fields to build the
        // client and the options.
        serverUrl = builder.serverUrl;
        userName = builder.userName;
        passWord = builder.passWord;
        clientId = builder.clientId;
        timeOut = builder.timeOut;
        keepAliveInterval = builder.keepAliveInterval;
        retained = builder.retained;
        cleanSession = builder.cleanSession;
        autoReconnect = builder.autoReconnect;
        socketFactory = builder.socketFactory;
        //初始化
        init();
    }

    /**
     * Builder 构造
     */
    public static final class Builder {

        /**
         * context
         */
        private Context context;

        /**
         * mqtt服务器地址 协议+地址+端口号
         */
        private String serverUrl;

        /**
         * 用户名
         */
        private String userName = "admin";

        /**
         * 密码
         */
        private String passWord = "password";

        /**
         * mqtt clientID
         */
        private String clientId;

        /**
         * 超时时间，默认10s
         */
        private int timeOut = 10;

        /**
         * 会话心跳时间，默认20秒
         */
        private int keepAliveInterval = 20;

        /**
         * 消息保存
         */
        private boolean retained = false;

        /**
         * 是否清空session
         */
        private boolean cleanSession = false;

        /**
         * auto reconnect
         */
        private boolean autoReconnect = false;

        /**
         * socketFactory
         */
        private SocketFactory socketFactory = null;

        /**
         * 构造
         */
        public PPMqttService bulid(Context context) {
            // Each call builds a new service from the builder's current values, so one builder can
            // produce several clients.
            this.context = context;
            return new PPMqttService(this);
        }

        /**
         * 用户名
         */
        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * 密码
         */
        public Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        /**
         * mqtt服务器地址 协议+地址+端口号
         */
        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * 识别客户端
         */
        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * 超时时间
         */
        public Builder timeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * 会话心跳时间
         */
        public Builder keepAliveInterval(int keepAliveInterval) {
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        /**
         * 是否保留消息
         */
        public Builder retained(boolean retained) {
            this.retained = retained;
            return this;
        }

        /**
         * 是否清空session
         *
         * @param cleanSession true or false
         * @return builder
         */
        public Builder cleanSession(boolean cleanSession) {
            this.cleanSession = cleanSession;
            return this;
        }

        /**
         * auto reconnect
         *
         * @param autoReconnect true or false
         * @return builder
         */
        public Builder autoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }

        /**
         * A non-null factory makes init skip the bundled keystore and use this factory as given.
         */
        public Builder socketFactory(SocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }
    }
}
