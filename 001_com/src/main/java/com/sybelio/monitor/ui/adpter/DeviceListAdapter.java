package com.sybelio.monitor.ui.adpter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.database.entity.DeviceEntity;

import java.io.File;
import java.util.List;

/**
 * Rows of the device list: snapshot, name, connection state, cloud plan, and the row actions
 * (open, rename, delete, cloud, 4G data, share, AI alarm, arm/disarm, move to top), each
 * reported to the item-child click listener. Shared cameras offer no cloud, 4G, share or AI
 * actions; a hotspot-mode camera no rename.
 */
public class DeviceListAdapter extends BaseQuickAdapter<CameraWrapper, BaseViewHolder> {

    public DeviceListAdapter(List<CameraWrapper> data) {
        super(R.layout.item_ipc, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraWrapper item) {
        DeviceEntity entity = item.getDeviceEntity();
        boolean admin = entity.getIsAdmin();
        helper.setText(R.id.tv_dID, entity.getDeviceName());
        helper.setText(R.id.tv_uid, item.getUid());
        helper.setText(R.id.tv_online, item.getConnectStatusMessage());

        ImageView pic = helper.getView(R.id.iv_pic);
        String background = entity.getBackground();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(background) && new File(background).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(background, options);
        }
        if (bitmap != null) {
            pic.setImageBitmap(bitmap);
        } else {
            pic.setImageResource(R.drawable.guard_d);
        }

        String cloud;
        if (entity.getStorageTime() == 0) {
            cloud = App.context.getString(R.string.NotOpened);
        } else {
            cloud = entity.getStorageTime() + App.context.getString(R.string.storageTime)
                    + "(" + App.context.getString(entity.getRecType() == 0 ? R.string.alarmRecord : R.string.allRecord) + ")";
        }
        helper.setText(R.id.tv_cloudStorageInfo, cloud);

        boolean own = admin && !item.isApMode();
        helper.getView(R.id.ll_cloudBuy).setVisibility(own ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_4GBuy).setVisibility(own && item.is4GDev() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_shareDevice).setVisibility(own ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ll_AIAlarm).setVisibility(own ? View.VISIBLE : View.GONE);

        LinearLayout defence = helper.getView(R.id.ll_defence);
        ((TextView) defence.getChildAt(1)).setText(item.defenceStatus == 1 ? R.string.guarding : R.string.noAlarm);
        defence.getChildAt(0).setBackgroundResource(item.defenceStatus == 1 ? R.drawable.guard : R.drawable.guard_d);

        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.btnDelete);
        helper.addOnClickListener(R.id.tv_dID);
        helper.addOnClickListener(R.id.ll_cloudBuy);
        helper.addOnClickListener(R.id.ll_4GBuy);
        helper.addOnClickListener(R.id.ll_shareDevice);
        helper.addOnClickListener(R.id.ll_AIAlarm);
        helper.addOnClickListener(R.id.ll_defence);
        helper.addOnClickListener(R.id.ll_totop);
    }
}
