package com.sybelio.monitor.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.testing.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * NetModel through the app's HTTP stack (App's OkGo with the signing interceptor and the cookie
 * session) against the cloud stand-in: what the server keeps follows what was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NetModelServerTest {
    private CloudServer server;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        assertTrue(NetModel.baseUrl(), NetModel.baseUrl().startsWith("http://127.0.0.1:"));
    }

    private static final class Answer extends StringCallback {
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        volatile boolean done;

        @Override
        public void onSuccess(Response<String> response) {
            body.set(response.body());
        }

        @Override
        public void onError(Response<String> response) {
            error.set(response.getException());
        }

        @Override
        public void onFinish() {
            done = true;
        }

        JsonObject json() {
            CloudStandIn.idleUntil(() -> done, 10000);
            assertNotNull("no answer: " + error.get(), body.get());
            return JsonParser.parseString(body.get()).getAsJsonObject();
        }

        int code() {
            return json().get("code").getAsInt();
        }
    }

    private static Answer answer() {
        return new Answer();
    }

    @Test
    public void registerLoginDevicesAndSession() {
        Answer a = answer();
        NetModel.getInstance().getYZM("13800000001", a);
        assertEquals(1, a.code());
        String code = server.codeFor("13800000001");
        assertNotNull(code);

        Answer wrongCode = answer();
        NetModel.getInstance().registerByPhone("13800000001", "secret123", "000000".equals(code) ? "111111" : "000000", wrongCode);
        assertEquals(10108, wrongCode.code());

        Answer reg = answer();
        NetModel.getInstance().registerByPhone("13800000001", "secret123", code, reg);
        assertEquals(1, reg.code());

        Answer again = answer();
        NetModel.getInstance().getYZM("13800000001", again);
        assertEquals(10107, again.code());

        Answer bad = answer();
        NetModel.getInstance().login("13800000001", "wrong-pass", bad);
        assertEquals(10103, bad.code());

        Answer nobody = answer();
        NetModel.getInstance().login("13899999999", "secret123", nobody);
        assertEquals(10109, nobody.code());

        Answer noSession = answer();
        NetModel.getInstance().getDevices(noSession);
        assertTrue(noSession.code() == 10110 || noSession.code() == 1);

        Answer login = answer();
        NetModel.getInstance().login("13800000001", "secret123", login);
        JsonObject user = login.json();
        assertEquals(1, user.get("code").getAsInt());
        assertEquals("13800000001", user.getAsJsonObject("data").get("userPhone").getAsString());

        Answer add = answer();
        NetModel.getInstance().addDevice("UID-0001", "", "admin", "2", "pw", "1.1.4", add);
        JsonObject device = add.json().getAsJsonObject("data");
        assertEquals("UID-0001", device.get("deviceUid").getAsString());
        assertEquals(-1, device.get("recType").getAsInt());

        java.util.HashMap<String, String> rename = new java.util.HashMap<>();
        rename.put("deviceUid", "UID-0001");
        rename.put("deviceName", "Nursery");
        Answer renamed = answer();
        NetModel.getInstance().updateDeviceInfo(rename, renamed);
        assertEquals(1, renamed.code());

        Answer list = answer();
        NetModel.getInstance().getDevices(list);
        JsonObject data = list.json().getAsJsonObject("data");
        assertEquals("Nursery", data.getAsJsonArray("devices").get(0).getAsJsonObject().get("deviceName").getAsString());

        Answer noPlan = answer();
        NetModel.getInstance().queryCloudDeadline("UID-0001", noPlan);
        assertTrue(noPlan.json().get("data").isJsonNull());

        server.loginElsewhere("13800000001");
        Answer elsewhere = answer();
        NetModel.getInstance().getDevices(elsewhere);
        assertEquals(10117, elsewhere.code());

        Answer relogin = answer();
        NetModel.getInstance().login("13800000001", "secret123", relogin);
        assertEquals(1, relogin.code());
        server.expireSessions("13800000001");
        Answer expired = answer();
        NetModel.getInstance().checkUserLogin(expired);
        assertEquals(10110, expired.code());

        Answer relogin2 = answer();
        NetModel.getInstance().login("13800000001", "secret123", relogin2);
        assertEquals(1, relogin2.code());
        Answer unbind = answer();
        NetModel.getInstance().unbindDevice("UID-0001", unbind);
        assertEquals(1, unbind.code());
        assertTrue(server.deviceUids("13800000001").isEmpty());
    }

    @Test
    public void loginWithAmpersandInPassword() {
        server.addAccount("13800000002", "tom&jerry=1");
        Answer login = answer();
        NetModel.getInstance().login("13800000002", "tom&jerry=1", login);
        assertEquals(1, login.code());
    }

    @Test
    public void appVersionAndDownloadWithProgress() throws Exception {
        byte[] apk = new byte[200_000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server.setAppVersion(42, "4.2.0", "a;b", 0, "monitor-4.2.0.apk", apk);
        Answer version = answer();
        NetModel.getInstance().checkAppVersion(version);
        JsonObject v = version.json();
        assertEquals(42, v.get("versionID").getAsInt());
        assertEquals(0, v.get("upgradeType").getAsInt());
        String path = v.get("path").getAsString();

        java.io.File dir = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        AtomicReference<java.io.File> file = new AtomicReference<>();
        java.util.List<Long> progress = new java.util.concurrent.CopyOnWriteArrayList<>();
        final boolean[] done = {false};
        NetModel.getInstance().downloadFile(path, "download", new com.lzy.okgo.callback.FileCallback(dir.getPath(), "") {
            @Override
            public void onSuccess(Response<java.io.File> response) {
                file.set(response.body());
            }

            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress p) {
                progress.add(p.currentSize);
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        CloudStandIn.idleUntil(() -> done[0], 10000);
        assertNotNull(file.get());
        assertEquals("monitor-4.2.0.apk", file.get().getName());
        assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(file.get().toPath())));
        assertEquals(Long.valueOf(apk.length), progress.get(progress.size() - 1));
    }
}
