package com.sybelio.monitor.testing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The MQTT broker for tests and the start: Debian's mosquitto on 127.0.0.1, on a free port,
 * started once per JVM and stopped when it ends. {@link #start()} points the app's broker setting
 * at it; {@link #bindPahoService} does what Android does for the app's {@code bindService} to
 * paho's MqttService, which Robolectric leaves to the test.
 */
public final class MqttBroker {
    private static Process process;
    private static String uri;

    private MqttBroker() {
    }

    /** Starts mosquitto if it is not running yet and returns its URI. */
    public static synchronized String start() throws IOException, InterruptedException {
        if (process != null && process.isAlive()) {
            return uri;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String binary = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        process = new ProcessBuilder(binary, "-p", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/mosquitto.log"))
                .start();
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                break;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IOException("mosquitto did not start on port " + port + " (see target/mosquitto.log)");
                }
                Thread.sleep(50);
            }
        }
        uri = "tcp://127.0.0.1:" + port;
        System.setProperty("monitor.mqttServerUri", uri);
        return uri;
    }

    /** Lets the app's MqttAndroidClient bind to a running paho MqttService. */
    public static MqttService bindPahoService(Application app) {
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        return service;
    }

    /** Publishes one message as a camera or the server would. */
    public static void publish(String topic, String payload) throws Exception {
        MqttClient client = new MqttClient(start(), "test-publisher-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        MqttMessage message = new MqttMessage(payload.getBytes("UTF-8"));
        message.setQos(1);
        client.publish(topic, message);
        client.disconnect();
        client.close();
    }
}
