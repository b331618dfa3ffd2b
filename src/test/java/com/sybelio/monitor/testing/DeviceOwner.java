package com.sybelio.monitor.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pritarel.Camera;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.ui.adpter.DeviceListAdapter;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetModel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An account that owns cameras, on the main screen: the account and its cameras go on the cloud
 * stand-in (the cameras bound as the add-device screens bind them), the user is logged in and kept
 * as the login screen keeps it, and MainActivity opens on its Devices tab.
 */
public final class DeviceOwner {
    public static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";
    public static final String ACCOUNT = "13800003333";
    public static final String PWD = "goodpass123";

    private DeviceOwner() {
    }

    /** Logs the account in (made on the stand-in first) and binds each "uid=name" camera to it. */
    public static void loggedIn(String... cameras) {
        FreshDatabase.forgetSingletons();
        Camera.resetDevices();
        CloudStandIn.start().addAccount(ACCOUNT, PWD);
        AtomicReference<String> body = new AtomicReference<>();
        NetModel.getInstance().login(ACCOUNT, PWD, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body.set(response.body());
            }
        });
        CloudStandIn.idleUntil(() -> body.get() != null, 10000);
        JsonObject data = JsonParser.parseString(body.get()).getAsJsonObject().getAsJsonObject("data");
        UserEntity user = new Gson().fromJson(data, UserEntity.class);
        EntityManager.getInstance().getUserEntityDao().insert(user);
        UserManager.getInstance(App.context).setUserEntity(user);
        for (String camera : cameras) {
            String[] uidName = camera.split("=");
            AtomicBoolean done = new AtomicBoolean();
            NetModel.getInstance().addDevice(uidName[0], uidName[1], "admin", "301", "pwd", "1.1.4", new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }

                @Override
                public void onFinish() {
                    done.set(true);
                }
            });
            CloudStandIn.idleUntil(done::get, 10000);
        }
    }

    /** {@link #loggedIn}, then the main screen, once its Devices tab lists every camera. */
    public static Activity main(String... cameras) {
        loggedIn(cameras);
        Activity main = Screens.open(MAIN, null);
        CloudStandIn.idleUntil(() -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == cameras.length, 10000);
        return main;
    }

    public static RecyclerView list(Activity main) {
        return (RecyclerView) Screens.view(main, R.id.recyclerView);
    }

    /** The row of the Devices tab for this UID, bound and laid out. */
    public static View row(Activity main, String uid) {
        RecyclerView list = list(main);
        java.util.List<CameraWrapper> data = ((DeviceListAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (!uid.equals(data.get(i).getUid())) continue;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) return holder.itemView;
        }
        throw new AssertionError("no row for " + uid);
    }

    /** Taps the tab at this index of the main screen (0 Devices ... 4 Me). */
    public static void tab(Activity main, int index) {
        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(index).performClick();
        CloudStandIn.settle();
    }
}
