package com.sybelio.monitor.ui;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pritarel.Camera;
import com.pritarel.Muxing;
import com.pritarel.glVideoDecodec2;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;
import com.sybelio.monitor.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D9: the Discovery tab's album of the snapshots and recordings the camera screens saved. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {
    static final String PHONE = "13800004444";
    static final String PWD = "goodpass123";
    static final String GALLERY = "com.sybelio.monitor.ui.activity.ImageGalleryActivity";
    static final String PLAYER = "com.sybelio.monitor.av_module.PlayLocalVideoActivity";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // the phone's media store, which the album tells of deleted files
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    /** Android's media store as the album uses it: it holds no rows of these files. */
    public static class MediaStoreRows extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** A snapshot and a recording, named and written as the live screen saves them. */
    private static File[] cameraFiles(String account, String deviceInfoId) throws Exception {
        File folder = new File(MyConstans.KanHuJiaPath + account);
        assertTrue(folder.isDirectory() || folder.mkdirs());
        for (File old : folder.listFiles()) old.delete(); // left by an earlier run
        Camera.Device device = Camera.device("ALBUMUID000000000001");
        String stamp = TimeUtil.getCurrDateTime();
        File mov = new File(folder, stamp + deviceInfoId + ".mov");
        Muxing muxing = new Muxing();
        muxing.open(mov.getPath(), false);
        for (int i = 0; i < 15; i++) muxing.write(device.frame(i == 0 ? 1 : 0, i), false, i * 66L);
        muxing.close();
        glVideoDecodec2 decoder = new glVideoDecodec2();
        decoder.videoDecodec(device.frame(1, 0), 0);
        File jpg = new File(folder, stamp + deviceInfoId + ".jpg");
        BlockingQueue<String> taken = new ArrayBlockingQueue<>(1);
        assertEquals(0, decoder.takeJpeg(jpg.getPath(), (path, ok) -> taken.offer(path)));
        assertNotNull(taken.poll(5, TimeUnit.SECONDS));
        decoder.release();
        return new File[]{jpg, mov};
    }

    private static int rows(Activity main) {
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The album row showing this file (its picture view). */
    private static View rowOf(Activity main, int adapterPosition) {
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterPosition);
        assertNotNull("row " + adapterPosition + " shown", holder);
        return holder.itemView.findViewById(R.id.iv_image);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The top bar's trash button: its image button on the right, shown while selecting. */
    private static View trashButton(View root) {
        View found = null;
        if (root instanceof android.widget.ImageButton && root.isShown()) found = root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = trashButton(((ViewGroup) root).getChildAt(i));
                if (v != null) found = v;
            }
        }
        return found;
    }

    @Test
    public void d9_albumListsTheCameraFilesOpensThePictureAndPlaysTheRecordingThenDeletes() throws Exception {
        // saved before the start: the album tab loads them when it is created
        File[] files = cameraFiles(PHONE, "");
        Activity main = Accounts.startLoggedIn(PHONE, PWD);

        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(1).performClick();
        CloudStandIn.idleUntil(() -> rows(main) == 3, 10000); // the day's title, the picture, the recording

        // newest name first: the title, then the .mov and the .jpg of the same second sort by name
        rowOf(main, 2).performClick();
        CloudStandIn.settle();
        assertEquals(GALLERY, Screens.nextStartedClass());
        Activity gallery = Screens.followNext();
        ViewPager pager = (ViewPager) Screens.view(gallery, R.id.viewPager);
        assertNotNull(pager);
        int video = pager.getCurrentItem() == 0 ? 1 : 0;
        pager.setCurrentItem(video, false);
        CloudStandIn.settle();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i).findViewById(R.id.iv_image);
            if (child != null && child.isShown() && ((ImageView) child).getDrawable() != null) page = child;
        }
        assertNotNull("the recording's thumbnail shown", page);
        page.performClick();
        assertEquals(PLAYER, Screens.nextStartedClass());
        Activity player = Screens.followNext();
        assertEquals("1X", ((TextView) Screens.view(player, R.id.tv_playSpeed)).getText().toString()); // the speed menu's 1x
        Screens.view(player, R.id.tv_playSpeed).performClick(); // the label the next play reads takes the speed chosen
        ((ListView) shadowOf(player.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        assertEquals("2X", ((TextView) Screens.view(player, R.id.tv_playSpeed)).getText().toString());
        CloudStandIn.idleUntil(() -> !((TextView) Screens.view(player, R.id.tv_duration)).getText().toString().isEmpty(), 5000);
        player.finish();
        gallery.finish();

        String[] choice = main.getResources().getStringArray(R.array.choice);
        withText(main.getWindow().getDecorView(), choice[0]).performClick();
        withText(main.getWindow().getDecorView(), choice[1]).performClick();
        CloudStandIn.settle(); // select-all gathers the files off the main thread
        trashButton(Screens.view(main, R.id.topbar)).performClick();
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.delete)));
        CloudStandIn.idleUntil(() -> !files[0].exists() && !files[1].exists(), 5000);
        CloudStandIn.idleUntil(() -> Screens.view(main, R.id.rl_emptyStatus).isShown(), 5000);
    }
}
