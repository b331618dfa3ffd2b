package com.sybelio.monitor.newP2PUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pritarel.Camera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The command-buffer and JSON rules the video screens rest on: what GetBufferJsonUtil builds is
 * answered by the camera (its stand-in) from its state, and the reply parses back as the screens
 * read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetBufferJsonUtilTest {
    private static final String UID = "KHJ-JSON-0001";
    private final GetBufferJsonUtil util = GetBufferJsonUtil.getInstance();
    private Camera camera;

    @Before
    public void setUp() {
        Camera.resetDevices();
        camera = new Camera(UID);
    }

    @After
    public void tearDown() {
        Camera.resetDevices();
    }

    private String send(int cmd, String payload) throws InterruptedException {
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        camera.sendCommonBuffer((byte) cmd, payload, (id, flag, reply) -> {
            assertEquals((byte) cmd, flag);
            replies.add(reply);
        });
        String reply = replies.poll(5, TimeUnit.SECONDS);
        assertNotNull("camera answered command " + cmd, reply);
        return reply;
    }

    /** parseCommonBuffer2's (method, property, code, value) of a reply. */
    private Object[] parse2(String reply) {
        Object[][] out = new Object[1][];
        util.parseCommonBuffer2(reply, (method, key, code, arg) -> out[0] = new Object[]{method, key, code, arg});
        assertNotNull("reply parsed: " + reply, out[0]);
        return out[0];
    }

    @Test
    public void nightLampIsReadSetAndReadBack() throws Exception {
        Object[] before = parse2(send(100, util.getNightLight()));
        assertEquals("getProperty", before[0]);
        assertEquals("nightLampSwitch", before[1]);
        assertEquals(0, before[2]);
        assertEquals(false, before[3]);

        Object[] set = parse2(send(100, util.setNightLight(true)));
        assertEquals("setProperty", set[0]);
        assertEquals(true, set[3]);
        assertEquals(true, parse2(send(100, util.getNightLight()))[3]);
    }

    @Test
    public void presetReplyIsAcceptedOnlyForTheLatestRequest() throws Exception {
        send(100, util.setPreset(0, 12345L, "door"));
        String reply = send(100, util.getPresetList());
        List<GetPresetBean.Arg> presets = util.getOffsetList(reply);
        assertEquals(1, presets.size());
        assertEquals("door", presets.get(0).presetName);
        assertEquals(12345L, (long) presets.get(0).presetId);

        util.getNightLight(); // a newer request: the older reply no longer counts
        assertTrue(util.getOffsetList(reply).isEmpty());

        send(100, util.setPreset(1, 12345L, "door"));
        assertTrue(util.getOffsetList(send(100, util.getPresetList())).isEmpty());
    }

    @Test
    public void sdCardRecordsOfADayComeAsAnArrayAndAnUnusableCardAsMinus8() throws Exception {
        long end = System.currentTimeMillis() / 1000;
        long start = end - 86400;
        Object[] records = parse2(send(100, util.getVideoRecord(start, end)));
        assertEquals("getVideoRecords", records[0]);
        assertEquals(0, records[2]);
        JSONArray slices = (JSONArray) records[3];
        assertTrue(slices.length() > 0);
        JSONObject first = slices.getJSONObject(0);
        assertTrue(first.getLong("startTime") >= start);
        assertEquals(60, first.getInt("duration"));
        assertTrue(first.has("alarmType"));

        Camera.device(UID).sdStatus = 1;
        assertEquals(-8, parse2(send(100, util.getVideoRecord(start, end)))[2]);
    }

    @Test
    public void severalPropertiesComeBackAsParallelArrays() throws Exception {
        send(100, util.setCryDetect2(false, 3));
        LinkedList<String> names = new LinkedList<>(Arrays.asList("cryDetect2", "soothingMusic"));
        Object[] reply = parse2(send(100, util.getPropertys(names)));
        assertEquals("getProperties", reply[0]);
        JSONObject arg = (JSONObject) reply[3];
        assertEquals("cryDetect2", arg.getJSONArray("propertyName").getString(0));
        JSONObject cry = arg.getJSONArray("propertyValue").getJSONObject(0);
        assertFalse(cry.getBoolean("switch"));
        assertEquals(3, cry.getInt("sensitivity"));
        assertTrue(arg.getJSONArray("propertyValue").getJSONObject(1).getJSONArray("list").length() > 0);
    }

    @Test
    public void parseCommonBufferHandsOverPropertyNameAndWholeArg() throws Exception {
        String reply = send(100, util.getTemperatureHumidity());
        Object[][] out = new Object[1][];
        util.parseCommonBuffer(reply, (method, key, code, arg) -> out[0] = new Object[]{method, key, code, arg});
        assertEquals("temperature-humidity", out[0][1]);
        JSONObject value = ((JSONObject) out[0][3]).getJSONObject("propertyValue");
        assertEquals(24, value.getInt("temperature"));
    }

    @Test
    public void armingIsSetWithCommand7AndReadWithCommand6() throws Exception {
        assertEquals("OK", send(7, "0"));
        assertEquals("0", send(6, ""));
        assertEquals("OK", send(7, "1"));
        assertEquals("1", send(6, ""));
        assertEquals("OK", send(13, "0"));
        assertFalse(Camera.device(UID).alarmSwitch);
        assertEquals("07", send(31, "07"));
        assertEquals("07", send(30, ""));
    }

    @Test
    public void playingSoothingMusicIsPushedAsType18() throws Exception {
        BlockingQueue<String> pushes = new ArrayBlockingQueue<>(4);
        camera.registerActivePush2((Camera.ActivePushCallback2) (type, content) -> {
            if (type == 18) pushes.add(content);
        });
        send(100, util.setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.PLAY, "rain"));
        JSONObject state = new JSONObject(pushes.poll(5, TimeUnit.SECONDS));
        assertEquals("rain", state.getString("musicname"));
        assertEquals(1, state.getInt("play_status"));
        assertEquals(240, state.getInt("duration"));
    }

    @Test
    public void bleProvisioningMessageCarriesWifiAndAccount() throws Exception {
        JSONObject msg = new JSONObject(util.setBleNetInfo("home", "secret1", "user@example.org", ""));
        assertEquals("configureWifiAndUser", msg.getString("methodName"));
        JSONObject arg = msg.getJSONObject("arg");
        assertEquals("home", arg.getString("ssid"));
        assertEquals("secret1", arg.getString("passwd"));
        assertEquals("user@example.org", arg.getString("account"));
        assertEquals(3, arg.getInt("enType"));
        assertEquals(util.getRequestCommonId(), msg.getInt("requestId"));
    }
}
