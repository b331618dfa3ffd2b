/*
 * Binds cameras into cloud-storage rows. Each row shows the device name, the storage plan and the
 * end date, with a background picture decoded off the main thread. The picture is read from the
 * file path in the device entity on the RxJava io scheduler, scaled down, and handed to the main
 * thread. There it is set only if the image view is still tagged with the same camera, so recycled
 * rows do not show another camera's picture.
 */
package com.sybelio.monitor.ui.adpter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class DeviceCloudAdapter extends BaseQuickAdapter<CameraWrapper, BaseViewHolder> {
    private boolean ignore;

    public DeviceCloudAdapter(List<CameraWrapper> list) {
        super(R.layout.item_cloud, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraWrapper item) {


        TextView tvDeviceName = helper.getView(R.id.tv_deviceName);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivPicture = helper.getView(R.id.iv_picture);
        // The tag records which camera this view was last bound to. The later check in the
        // subscriber relies on it to drop pictures that arrive after the row has been reused.
        ivPicture.setTag(R.id.iv_picture, item);
        // A missing or unreadable file makes the stream throw inside the emitter. That error goes
        // to the error consumer, which only logs it, and the view keeps whatever image it had.
        Observable.create((ObservableEmitter<Bitmap> emitter) -> {
            File file = new File(item.getDeviceEntity().getBackground());
            FileInputStream fis = new FileInputStream(file);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 4 decodes a quarter of the width and height, one sixteenth of the
            // pixels. For example, a 1920 by 1080 picture becomes 480 by 270.
            options.inSampleSize = 4;
            //调整缩放大小
            BufferedInputStream bis = new BufferedInputStream(fis);
            Bitmap image = BitmapFactory.decodeStream(bis, null, options);
            bis.close();
            fis.close();
            emitter.onNext(image);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                            // Identity comparison with the bound item. If the row was rebound to
                            // another camera while decoding, the bitmap is discarded.
                            if (ivPicture.getTag(R.id.iv_picture) == item) {
                                ivPicture.setImageBitmap(bitmap);
                            }
                        }
                        , throwable -> DebugUtils.error("加载背景图出错" + throwable.getMessage()));
        tvDeviceName.setText(item.getDeviceEntity().getDeviceName());
        int storageTime = item.getDeviceEntity().getStorageTime();
        // A storage time of 0 means no cloud plan. The row shows the not-available text in red,
        // and the end time is cleared.
        if (storageTime == 0) {
            tvTime.setText("");
            tvType.setText(R.string.notAvailable);
            tvType.setTextColor(App.context.getResources().getColor(R.color.red));
        } else {
            // The text color is set in both branches because a recycled row may still carry red
            // from a device without a plan.
            tvType.setTextColor(App.context.getResources().getColor(R.color.text_blue));
            StringBuilder stringBuilder = new StringBuilder();
            // The line is built from the storage time, the storageTime label and, in brackets, the
            // record mode. A recType of 0 uses the alarmRecord text, and any other value uses
            // allRecord.
            stringBuilder.append(storageTime).append(App.context.getString(R.string.storageTime))
                    .append("(");
            if (item.getDeviceEntity().getRecType() == 0) {
                stringBuilder.append(App.context.getString(R.string.alarmRecord));
            } else {
                stringBuilder.append(App.context.getString(R.string.allRecord));
            }
            stringBuilder.append(")");
            tvType.setText(stringBuilder.toString());
            // The end date is only written when one exists. Otherwise tvTime is cleared.
            if (item.getDeviceEntity().getEndTime() != null) {
                tvTime.setText(App.context.getString(R.string.availableTo) + TimeUtil.ms2DateOnlyDay(item.getDeviceEntity().getEndTime()));

            } else {
                tvTime.setText("");
            }
        }

    }
}
