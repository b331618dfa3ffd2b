/*
 * Wires a DeviceInfoFragment's layout views into its fields and connects three rows to its click
 * handler, then undoes both on unbind. The constructor looks up each view by id in the source
 * view, and a required lookup that finds no view or a view of the wrong type throws with the
 * quoted field description in its message. The three clickable views are also kept in this
 * object's own fields, so unbind can still detach their listeners after the target's fields are
 * cleared. unbind may run only once, because the cleared target makes a second call throw.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null target marks the bindings as already
     * cleared.
     */
    private DeviceInfoFragment target;

    /**
     * Clickable views are kept here as well as on the target so unbind can reach them to remove
     * listeners.
     */
    private View rlFormatSdcardView;
    private View rlVersionView;
    private View rlNicknameView;

    public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'tvDeviceName'", TextView.class);
        target.tvFirmware = Utils.findRequiredViewAsType(source, R.id.tv_firmware, "field 'tvFirmware'", TextView.class);
        target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
        target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
        target.tvSdCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sdCapacity, "field 'tvSdCapacity'", TextView.class);
        target.tvSdFreeSize = Utils.findRequiredViewAsType(source, R.id.tv_sdFreeSize, "field 'tvSdFreeSize'", TextView.class);
        target.ivNewTip = Utils.findRequiredViewAsType(source, R.id.iv_newTip, "field 'ivNewTip'", ImageView.class);
        // The description names both a field and a method because this one view is stored on the
        // target and also receives the click listener; the same view is then cast to
        // RelativeLayout for the field.
        View view = Utils.findRequiredView(source, R.id.rl_formatSdcard, "field 'rlFormatSdcard' and method 'onViewClicked'");
        target.rlFormatSdcard = Utils.castView(view, R.id.rl_formatSdcard, "field 'rlFormatSdcard'", RelativeLayout.class);
        rlFormatSdcardView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable row goes to this one handler, which has to tell the rows apart
                // by the view it is passed.
                target.onViewClicked(v);
            }
        });
        target.tvDeviceUID = Utils.findRequiredViewAsType(source, R.id.tv_deviceUID, "field 'tvDeviceUID'", TextView.class);
        // The local view variable is reused for each clickable row in turn.
        view = Utils.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'onViewClicked'");
        target.rlVersion = Utils.castView(view, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
        rlVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
        target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
        rlNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_deviceType, "field 'tvDeviceType'", TextView.class);
        target.tv_SDstatus = Utils.findRequiredViewAsType(source, R.id.tv_SDstatus, "field 'tv_SDstatus'", TextView.class);
        target.rl_saveDeviceUIDQrCodePicture = Utils.findRequiredViewAsType(source, R.id.rl_saveDeviceUIDQrCodePircture, "field 'rl_saveDeviceUIDQrCodePicture'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DeviceInfoFragment target = this.target;
        // Read target into a local first so the field can be nulled before the views are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvDeviceName = null;
        target.tvFirmware = null;
        target.tvIp = null;
        target.tvMac = null;
        target.tvSdCapacity = null;
        target.tvSdFreeSize = null;
        target.ivNewTip = null;
        target.rlFormatSdcard = null;
        target.tvDeviceUID = null;
        target.rlVersion = null;
        target.rlNickname = null;
        target.tvDeviceType = null;
        target.tv_SDstatus = null;
        target.rl_saveDeviceUIDQrCodePicture = null;

        // The anonymous listeners capture the fragment through the final target parameter, so
        // removing them drops the views' last hold on it.
        rlFormatSdcardView.setOnClickListener(null);
        rlFormatSdcardView = null;
        rlVersionView.setOnClickListener(null);
        rlVersionView = null;
        rlNicknameView.setOnClickListener(null);
        rlNicknameView = null;
    }
}
