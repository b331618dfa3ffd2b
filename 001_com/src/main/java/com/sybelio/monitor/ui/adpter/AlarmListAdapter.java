/*
 * Binds stored alarm records into selectable list rows. Each row shows the time, device name,
 * alarm type and a picture loaded with Glide. Checkbox state is kept in the isChecks map keyed by
 * alarm id. The isIgnore flag stops the checkbox listener from reacting while convert sets the box
 * itself. Selection changes are reported through the CheckSelectChange callback, which must be set
 * with setSelectChange before rows are bound, because convert calls it on every bind. setAllSelect
 * and setAllSelectShowCheckBox only change flags, so they take effect on the next bind.
 */
package com.sybelio.monitor.ui.adpter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.utils.AlarmTypeUtils;
import com.sybelio.monitor.utils.TimeUtil;

import java.util.HashMap;

public class AlarmListAdapter extends BaseQuickAdapter<AlarmEntity, BaseViewHolder> {
    /**
     * True while convert changes a checkbox itself, so that the listener skips those changes and
     * does not record them as user choices.
     */
    private boolean isIgnore = false;
    private CheckSelectChange selectChange;
    private boolean isAllSelect;
    private boolean isAllSelectShowCheckBox;
    /**
     * Per-alarm checked state set by the user, which overrides the all-select flag on later binds.
     * Entries stay until cleanChecks is called.
     */
    private HashMap<Long, Boolean> isChecks = new HashMap<>();

    public AlarmListAdapter() {
        super(R.layout.item_alarm);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmEntity alarmEntity) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvDeviceName = helper.getView(R.id.tv_deviceName);
        TextView tvType = helper.getView(R.id.tv_type);
        CheckBox cbxSelect = helper.getView(R.id.cbx_select);
        tvTime.setText(TimeUtil.long2String(alarmEntity.getTimeStamp(), "yyyy-MM-dd HH:mm:ss"));
        // When the device name is empty, the module name is shown instead.
        String deviceName = TextUtils.isEmpty(alarmEntity.getDeviceName()) ? alarmEntity.getModuleName() : alarmEntity.getDeviceName();
        tvDeviceName.setText(App.context.getString(R.string.device) + ":" + deviceName);
        String typeString = AlarmTypeUtils.getAlarmType(alarmEntity.getType(), false);
        if (!TextUtils.isEmpty(typeString)) {
            tvType.setText(typeString);
        }

        ImageView imageView = helper.getView(R.id.iv_picture);
        RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.device_bg_orange);
        String localPath = alarmEntity.getLocalPicturePath();
        String imgUrl;
        //优先使用本地图片路径
        if (TextUtils.isEmpty(localPath)) {
            imgUrl = alarmEntity.getImageUrl();
        } else {
            imgUrl = localPath;
        }
        // Returning false from both callbacks lets Glide go on as usual, so the error drawable
        // from the options is still shown when loading fails.
        Glide.with(imageView).load(imgUrl).apply(options).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        //删除无效的告警
                        EntityManager.getInstance().getAlarmEntityDao().delete(alarmEntity);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
        // The listener is replaced before any setChecked call below. A recycled checkbox therefore
        // never reports to the previous alarm's listener, and isIgnore keeps the new listener
        // quiet during those calls.
        cbxSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (selectChange != null && !isIgnore) {
                selectChange.changeSelect(alarmEntity, isChecked);
                isChecks.put(alarmEntity.getId(), isChecked);
            }
        });

        if (isAllSelectShowCheckBox) {
            cbxSelect.setVisibility(View.VISIBLE);
        } else {
            cbxSelect.setVisibility(View.GONE);
        }
        // Two steps decide the box. First it is forced to the all-select state, then a saved entry
        // for this id overrides it. For example, with all-select on and isChecks holding 5 to
        // false, row 5 is set checked and then unchecked, and the callback gets true and then
        // false.
        if (isAllSelect) {
            isIgnore = true;
            cbxSelect.setChecked(true);//这句执行的时候也会调用 监听，先忽略
            selectChange.changeSelect(alarmEntity, true);
            isIgnore = false;
        } else {
            isIgnore = true;
            cbxSelect.setChecked(false);
            selectChange.changeSelect(alarmEntity, false);
            isIgnore = false;
        }
        if (alarmEntity.getId() != null && isChecks.get(alarmEntity.getId()) != null) {
            boolean isCheck = isChecks.get(alarmEntity.getId());
            isIgnore = true;
            cbxSelect.setChecked(isCheck);
            selectChange.changeSelect(alarmEntity, isCheck);
            isIgnore = false;
        }

    }

    /**
     * Clears the saved choices, so the next bind of each row falls back to the all-select flag
     * alone.
     */
    public void cleanChecks() {
        if (isChecks != null)
            isChecks.clear();
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public void setAllSelectShowCheckBox(boolean allSelectShowCheckBox) {
        isAllSelectShowCheckBox = allSelectShowCheckBox;
    }

    public interface CheckSelectChange {
        void changeSelect(AlarmEntity alarmEntity, boolean isChecked);
    }

    public void setSelectChange(CheckSelectChange selectChange) {
        this.selectChange = selectChange;
    }

}
