/*
 * Lists the admin cameras from CameraManager for cloud storage, dropping each 4G camera whose
 * device info fails VersionUtil.isVersion112. initData loads and filters the list. initView hands
 * the list to the adapter, shows either the list or an empty-state panel, and colours the empty
 * text. A tap opens either ContainerActivity or CloudServerManageActivity. A CloudOrderEvent
 * reloads, refilters and resets the adapter data the same way, but only once initView has created
 * the adapter.
 */
package com.sybelio.monitor.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.eventbus.CloudOrderEvent;
import com.sybelio.monitor.ui.activity.CloudServerManageActivity;
import com.sybelio.monitor.ui.activity.ContainerActivity;
import com.sybelio.monitor.ui.adpter.DeviceCloudAdapter;
import com.sybelio.monitor.ui.views.ListSpacingItemDecoration;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.VersionUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudFragment extends BaseFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_emptyStatus)
    RelativeLayout rl_emptyStatus;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Holds the list returned by getAdminCameras after removeFourGDevice has removed items from
     * it; the adapter is built on this list.
     */
    private List<CameraWrapper> adminCameras;
    private DeviceCloudAdapter deviceCloudAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_cloud2;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.cloudStorage);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // removeFourGDevice removes entries from the very list returned here rather than from a
        // new list.
        adminCameras = CameraManager.getInstance().getAdminCameras();
        removeFourGDevice(adminCameras);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        try {
            deviceCloudAdapter = new DeviceCloudAdapter(adminCameras);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(deviceCloudAdapter);
            recyclerView.addItemDecoration(new ListSpacingItemDecoration(mActivity, 10));
            //添加Item点击事件
            deviceCloudAdapter.setOnItemClickListener((adapter, view1, i) -> {
                try {
                    // i is the tapped position in the adapter's current data, which after an event
                    // is the refreshed list.
                    String uid = deviceCloudAdapter.getData().get(i).getUid();//设备UID

                    String ICCID = deviceCloudAdapter.getData().get(i).getDeviceEntity().getIccid();
                    // A tap on an entry without a UID is ignored.
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    //过滤老的4G设备点击
                    if ((ICCID != null && !TextUtils.isEmpty(ICCID)) || deviceCloudAdapter.getData().get(i).getDevCap(CameraWrapper.Capability.FOURG)) {
                        //4G设备
                        CameraWrapper cameraWrapperEX = CameraManager.getInstance().getCameraWrapper(uid);
                        // A camera counts as 4G when it has a non-empty ICCID or reports the FOURG
                        // capability. Such a camera goes on only if a wrapper exists for its UID
                        // and its device info passes isVersion112. Other cameras skip this check.
                        if (!(cameraWrapperEX != null && VersionUtil.isVersion112(cameraWrapperEX.getDeviceInfo()))) {
                            return;
                        }
                    }
                    String deviceName = deviceCloudAdapter.getData().get(i).getDeviceEntity().getDeviceName();
                    // A storage time of 0 means cloud storage is not opened yet: go to
                    // ContainerActivity with FLAG_CLOUD and the name. Any other value goes to
                    // management by UID. A missing wrapper throws here and the catch swallows it,
                    // so the tap does nothing.
                    int isOpenCloud = CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity().getStorageTime();
                    if (isOpenCloud == 0) {
                        Intent intent = new Intent(mActivity, ContainerActivity.class);
                        intent.putExtra("FLAG", ContainerActivity.FLAG_CLOUD);
                        intent.putExtra("UID", uid);
                        intent.putExtra("deviceName", deviceName);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, CloudServerManageActivity.class);
                        intent.putExtra("UID", uid);
                        startActivity(intent);
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
            });
            // A size can't be negative, so this is true only for an empty list: the empty panel is
            // shown and the list hidden.
            if (adminCameras.size() <= 0) {
                rl_emptyStatus.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                rl_emptyStatus.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // When the empty text has a line break, the first line gets #666666 and the rest
            // #999999. Without a break, the text set by the layout is kept.
            String emptyStr = getString(R.string.cloudStorageEmpty);
            String[] split = emptyStr.split("\\n");
            if (split.length > 1) {  //存在换行符的时候，判断换行符作区分显示
                SpannableStringBuilder style = new SpannableStringBuilder(emptyStr);
                // Example: for "AB\nCD", oneLength is 2, so the first span covers indices 0 to 3
                // ("AB" plus the break) and the second covers 2 to 5.
                int oneLength = split[0].length();
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, oneLength + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  //一行
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), oneLength, emptyStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  //二行
                tv_empty.setText(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN thread delivery lets this handler change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlarm(CloudOrderEvent client) {
        DebugUtils.debug("收到云存储刷新");
        if (deviceCloudAdapter != null) {
            DebugUtils.debug("收到云存储刷新2");
            // Fetches a fresh list, filters it and gives it to setNewData, then repeats the list
            // or empty-panel switch from initView.
            adminCameras = CameraManager.getInstance().getAdminCameras();
            removeFourGDevice(adminCameras);
            deviceCloudAdapter.setNewData(adminCameras);
            if (adminCameras.size() <= 0) {
                rl_emptyStatus.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                rl_emptyStatus.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Walks the list with an explicit iterator so entries can be removed during the loop. A camera
     * is removed only when it is 4G (non-empty ICCID or FOURG) and its device info fails
     * isVersion112. Example: a camera with an ICCID and an old version is removed; a camera with
     * no ICCID and no FOURG stays whatever its version.
     */
    private void removeFourGDevice(List<CameraWrapper> adminCameras) {
        Iterator<CameraWrapper> iterator = adminCameras.iterator();
        while (iterator.hasNext()) {
            CameraWrapper cameraWrapper = iterator.next();
            String ICCID = cameraWrapper.getDeviceEntity().getIccid();
            boolean iccidNull = ICCID == null || TextUtils.isEmpty(ICCID);
            //4G设备版本不满足112时移除
            if ((!iccidNull || cameraWrapper.getDevCap(CameraWrapper.Capability.FOURG))
                    && !VersionUtil.isVersion112(cameraWrapper.getDeviceInfo())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }
}
