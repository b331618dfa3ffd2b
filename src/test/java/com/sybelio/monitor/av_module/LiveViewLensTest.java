package com.sybelio.monitor.av_module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.Aes;
import com.pritarel.Camera;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubs.ShadowGlVideoDecodec2;
import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job V1's zoom, white light and multi-lens view on the live view, opened from the Devices tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewLensTest {
    static final String PHONE = "13800004444";
    static final String UID = "KHJ-LENS-000001";

    @After
    public void tearDown() {
        Camera.resetDevices();
    }

    /** Logs in, puts a camera with these capability bits on the account, opens it from the Devices tab's row and waits for its picture. */
    static Activity openFromDevicesTab(int capability) throws Exception {
        Camera.resetDevices();
        Camera.device(UID).password = "secret1";
        Camera.device(UID).capability |= capability;
        Activity main = Accounts.startLoggedIn(PHONE, "goodpass123");
        CloudServer.shared().addDevice(PHONE, UID, "garden", Aes.aesEncrypt("secret1"));
        ((SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> {
            RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10_000);
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic).performClick();
        CloudStandIn.settle();
        Activity watch = Screens.followNext();
        CloudStandIn.idleUntil(() -> decoder(watch).frames() > 3, 10_000);
        return watch;
    }

    static ShadowGlVideoDecodec2 decoder(Activity watch) {
        return Shadow.extract(ReflectionHelpers.getField(watch, "videoDecodec"));
    }

    /** Lays out and draws the view as the screen would (Robolectric draws no frames); the zoom scale finds its pointer while drawing. */
    static void frame(View v) {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void zoomScaleAndWhiteLightChangeTheCamera() throws Exception {
        Activity watch = openFromDevicesTab(0);
        Camera.Device cam = Camera.device(UID);
        // the camera's zoom (1x to 4x) is shown under the picture
        TextView multiple = (TextView) watch.findViewById(R.id.tv_curMultiple);
        CloudStandIn.idleUntil(() -> multiple.isShown() && "1.0X".contentEquals(multiple.getText()), 10_000);
        View scale = watch.findViewById(R.id.vertica_Scale);
        multiple.performClick();
        frame(scale);
        CloudStandIn.settle();
        frame(scale);
        // drag the scale down five steps: 1.5x
        long t = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        for (int y = 65; y <= 125; y += 15) {
            scale.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
            frame(scale);
        }
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 125, 0));
        CloudStandIn.idleUntil(() -> ((JSONObject) cam.properties.get("zoom_times")).optDouble("current") == 1.5, 5_000);
        assertEquals("1.5X", multiple.getText().toString());

        // the white light
        Screens.click(watch, R.id.cbx_light);
        CloudStandIn.idleUntil(() -> cam.switchStatus == 1, 5_000);
    }

    @Test
    public void aPinchHeldApartZoomsThePictureByItsSpreadOnce() throws Exception {
        View picture = openFromDevicesTab(0).findViewById(R.id.surfaceView);
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        picture.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // the fingers spread by a tenth of the width, then hold still: 1.1x
        for (int i = 0; i < 5; i++) picture.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 100 + picture.getWidth() / 10f));
        assertEquals(1.1f, picture.getScaleX(), 0.01f);
    }

    /** Two fingers on a row, this far apart. */
    static MotionEvent pinch(long t, int action, float apart) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[1].x = 100 + apart;
        return MotionEvent.obtain(t, t, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dualLensCameraEnlargesOneLensInFullScreen() throws Exception {
        Activity watch = openFromDevicesTab(1 << 19);
        ShadowGlVideoDecodec2 decoder = decoder(watch);
        // portrait: both lenses one above the other
        assertEquals(1, decoder.displayMode());
        assertFalse(watch.findViewById(R.id.img_doubleCamSurface2).isShown());
        // full screen: side by side, with a button per lens
        Screens.click(watch, R.id.iv_fullScreen);
        assertEquals(2, decoder.displayMode());
        Screens.click(watch, R.id.img_doubleCamSurface2);
        assertEquals(4, decoder.displayMode());
        // the first lens's button now leaves the enlarged lens
        assertFalse(watch.findViewById(R.id.img_doubleCamSurface2).isShown());
        Screens.click(watch, R.id.img_doubleCamSurface1);
        assertEquals(2, decoder.displayMode());
        assertTrue(watch.findViewById(R.id.img_doubleCamSurface2).isShown());
    }
}
