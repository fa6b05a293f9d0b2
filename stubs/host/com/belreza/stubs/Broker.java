/*
 * Runs the real MQTT broker of the push channel, Debian's mosquitto, for a run: on 127.0.0.1 with a TLS listener whose
 * certificate tools/mqtt-cert.sh made at the start of the build (the `belreza.mqtt.certs` folder). The JVM trusts it
 * through the run's javax.net.ssl.trustStore, not through a key in the app. attach() makes the cloud stand-in hand out
 * this broker and publish its pushes to it, as the cloud would.
 */
package com.belreza.stubs;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.net.ssl.SSLSocketFactory;

public class Broker {
    public final int port;
    private final Process process;
    private final File log;
    private MqttClient cloudClient;

    public Broker() throws Exception {
        File certs = new File(System.getProperty("belreza.mqtt.certs", "target/mqtt"));
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\n"
                + "cafile " + new File(certs, "ca.crt") + "\ncertfile " + new File(certs, "server.crt")
                + "\nkeyfile " + new File(certs, "server.key") + "\nallow_anonymous true\npersistence false\n"
                + "log_type error\nlog_type warning\nlog_type notice\nlog_type information\nlog_type subscribe\n");
        log = new File(certs, "mosquitto-" + port + ".log");
        process = new ProcessBuilder("mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (i > 100 || !process.isAlive()) throw new IOException("mosquitto did not start", e);
                Thread.sleep(50);
            }
        }
    }

    /** The cloud hands out this broker and publishes its pushes here. */
    public Broker attach(CloudServer cloud) throws Exception {
        cloudClient = new MqttClient("ssl://127.0.0.1:" + port, "cloud-" + port, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(SSLSocketFactory.getDefault());
        cloudClient.connect(options);
        cloud.mqttHost = "127.0.0.1";
        cloud.mqttPort = port;
        cloud.publisher = (topic, json) -> {
            try {
                cloudClient.publish(topic, json.getBytes(), 1, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        return this;
    }

    /** How many subscriptions to the topic the broker has taken (it logs each one as "client qos topic"). */
    public long subscriptions(String topic) {
        try {
            return Files.readAllLines(log.toPath()).stream().filter(line -> line.endsWith(" " + topic)).count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() throws Exception {
        if (cloudClient != null) cloudClient.disconnectForcibly(1000);
        process.destroy();
        process.waitFor();
    }
}
