package com.sybelio.monitor.push;

import android.app.Application;
import android.os.Looper;

import com.sybelio.monitor.testing.MqttBroker;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PahoSpikeTest {
    @Test
    public void receives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uri = MqttBroker.start();
        MqttBroker.bindPahoService(app);
        List<String> got = new ArrayList<>();
        MqttAndroidClient client = new MqttAndroidClient(app, uri, "acct1");
        client.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) { System.out.println("lost " + cause); }
            public void messageArrived(String topic, MqttMessage message) { got.add(new String(message.getPayload())); }
            public void deliveryComplete(IMqttDeliveryToken token) { }
        });
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName("android");
        o.setPassword("x".toCharArray());
        boolean[] ok = {false};
        client.connect(o, null, new IMqttActionListener() {
            public void onSuccess(IMqttToken t) { ok[0] = true; try { client.subscribe("app/acct1/alarm", 0, null); } catch (Exception e) { throw new RuntimeException(e);} }
            public void onFailure(IMqttToken t, Throwable e) { e.printStackTrace(); }
        });
        for (int i = 0; i < 50 && !ok[0]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("connected " + ok[0]);
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        MqttBroker.publish("app/acct1/alarm", "{\"deviceUid\":\"X\"}");
        for (int i = 0; i < 50 && got.isEmpty(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        assertEquals(1, got.size());
    }
}
