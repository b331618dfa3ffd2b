package com.pritarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The media path the video screens take (jobs V1 and V2): the camera's live frames go through the
 * decoder and its audio through the sync callback, a snapshot is a real picture file, a recording
 * is a real file the thumbnail reader and the player can open, cloud clips download into one file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPathTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() {
        Camera.resetDevices();
    }

    @After
    public void tearDown() {
        Camera.resetDevices();
        if (server != null) server.stop(0);
    }

    @Test
    public void liveFramesAreDecodedSnapshottedAndRecorded() throws Exception {
        Camera camera = new Camera("KHJ-MEDIA-0001");
        Camera.device("KHJ-MEDIA-0001").color = 0x20A040;
        glVideoDecodec2 decoder = new glVideoDecodec2();
        BlockingQueue<Long> rendered = new ArrayBlockingQueue<>(100);
        decoder.setRenderPts(rendered::offer);
        Muxing muxing = new Muxing();
        File mov = new File(dir.getRoot(), "rec/clip.mov");
        muxing.open(mov.getPath(), true);

        CountDownLatch frames = new CountDownLatch(30);
        camera.startRecvVideo((frame, pts, type) -> {
            decoder.videoDecodec(frame, pts);
            muxing.write(frame, false, pts);
            frames.countDown();
        });
        assertTrue("30 frames arrive", frames.await(10, TimeUnit.SECONDS));
        camera.stopRecvVideo();
        muxing.close();
        assertTrue(rendered.size() >= 30);

        BlockingQueue<String> jpeg = new ArrayBlockingQueue<>(1);
        File snap = new File(dir.getRoot(), "snap.jpg");
        assertEquals(0, decoder.takeJpeg(snap.getPath(), (path, key) -> jpeg.offer(path)));
        assertEquals(snap.getPath(), jpeg.poll(5, TimeUnit.SECONDS));
        assertTrue(snap.length() > 0);

        long ms = Thumbnail.getVideoFileTotalTime(mov.getPath());
        assertTrue("recorded length " + ms, ms >= 30 * 1000 / 15);
        Bitmap thumb = Thumbnail.getThumbnail(mov.getPath(), 32, 18);
        assertNotNull(thumb);
        assertEquals(0x20A040, thumb.getPixel(1, 1) & 0xFFFFFF);
        decoder.release();
    }

    @Test
    public void audioPassesThroughTheDecoderToThePhoneSpeaker() throws Exception {
        Camera camera = new Camera("KHJ-MEDIA-0002");
        glVideoDecodec2 decoder = new glVideoDecodec2();
        KhjAudio audio = new KhjAudio(8000, 1);
        audio.PlayStart();
        CountDownLatch played = new CountDownLatch(5);
        decoder.enableAudio(data -> {
            if (audio.Write(data) == data.length) played.countDown();
        });
        camera.startRecvAudio((data, ts) -> decoder.writeAudio(data, ts));
        assertTrue(played.await(5, TimeUnit.SECONDS));
        assertTrue(camera.isRecvAudioOn());
        camera.stopRecvAudio();
        decoder.disableAudio();

        // talking: the camera pulls what the phone's recorder read
        audio.RecordStart();
        camera.startSendAudio(buf -> audio.Read(buf, 500));
        long deadline = System.currentTimeMillis() + 5000;
        while (Camera.device("KHJ-MEDIA-0002").receivedTalkBytes < 1000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        camera.stopSendAudio();
        assertTrue(Camera.device("KHJ-MEDIA-0002").receivedTalkBytes >= 1000);
    }

    @Test
    public void aRecordingPlaysToItsEndAndCloudClipsDownloadIntoOneFile() throws Exception {
        File mov = new File(dir.getRoot(), "short.mov");
        Muxing muxing = new Muxing();
        muxing.open(mov.getPath(), false);
        Camera.Device device = Camera.device("KHJ-MEDIA-0003");
        for (int i = 0; i < 15; i++) muxing.write(device.frame(i == 0 ? 1 : 0, i), false, i * 66L);
        muxing.close();

        KHJMediaPlayer player = new KHJMediaPlayer();
        BlockingQueue<Integer> events = new ArrayBlockingQueue<>(10);
        player.setEventListener((p, event, a1, a2) -> events.offer(event));
        assertEquals(0, player.open(mov.getPath()));
        assertEquals(KHJMediaPlayer.MSG_READY, (int) events.poll(5, TimeUnit.SECONDS));
        assertEquals(1000, player.getDuration());
        player.setPlayRate(4f);
        player.play();
        assertEquals(KHJMediaPlayer.MSG_COMPLETED, (int) events.poll(5, TimeUnit.SECONDS));
        player.open(new File(dir.getRoot(), "missing.mov").getPath());
        assertEquals(KHJMediaPlayer.MSG_OPEN_FILE_FAILED, (int) events.poll(5, TimeUnit.SECONDS));
        player.release();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        KhjDownLoad download = new KhjDownLoad();
        File saved = new File(dir.getRoot(), "cloud/two.mov");
        CountDownLatch done = new CountDownLatch(1);
        assertEquals(0, download.start(new ArrayList<>(Arrays.asList(base + "/clip/1", base + "/clip/2")), saved.getPath(),
                (index, percent, speed, size) -> {
                    if (index == 1 && percent == 100) done.countDown();
                }));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("/clip/1/clip/2", new String(java.nio.file.Files.readAllBytes(saved.toPath())));
    }
}
