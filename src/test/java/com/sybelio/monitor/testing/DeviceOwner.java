package com.sybelio.monitor.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritarel.Camera;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.CloudServer;

/**
 * An account that owns cameras, on the main screen: the app starts logged in, each camera is bound
 * to the account on the cloud stand-in (as the camera binds itself after setup), and the Devices
 * tab is pulled to refresh until it lists them.
 */
public final class DeviceOwner {
    public static final String ACCOUNT = "13800003333";
    public static final String PWD = "goodpass123";

    private DeviceOwner() {
    }

    /** The main screen of the logged-in account owning each "uid=name" camera. */
    public static Activity main(String... cameras) {
        Camera.resetDevices();
        Activity main = Accounts.startLoggedIn(ACCOUNT, PWD);
        if (cameras.length == 0) return main;
        CloudServer server;
        try {
            server = CloudServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String camera : cameras) {
            String[] uidName = camera.split("=");
            server.addDevice(ACCOUNT, uidName[0], uidName[1], "pwd");
        }
        CloudStandIn.idleUntil(() -> list(main).getAdapter() != null, 10000);
        ((SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> list(main).getAdapter().getItemCount() == cameras.length, 10000);
        return main;
    }

    public static RecyclerView list(Activity main) {
        return (RecyclerView) Screens.view(main, R.id.recyclerView);
    }

    /** The row of the Devices tab for this UID, bound and laid out. */
    public static View row(Activity main, String uid) {
        return row(list(main), uid);
    }

    /** The row of a list of cameras (the Devices or the Cloud tab) for this UID, bound and laid out. */
    public static View row(RecyclerView list, String uid) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (!uid.equals(((CameraWrapper) data.get(i)).getUid())) continue;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) return holder.itemView;
        }
        throw new AssertionError("no row for " + uid);
    }

    /** The shown views of this type under root, in drawing order. */
    public static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** Taps the tab at this index of the main screen (0 Devices ... 4 Me). */
    public static void tab(Activity main, int index) {
        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(index).performClick();
        CloudStandIn.settle();
    }
}
