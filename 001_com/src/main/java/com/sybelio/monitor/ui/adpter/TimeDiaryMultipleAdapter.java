/*
 * Shows a grid of diary images or video covers with an optional checkbox on each cell, and tracks
 * which element ids are selected. The selection lives in the isChecks map keyed by element id, not
 * in the views, so each bind re-checks a recycled cell from the map. The isIgnore flag is raised
 * around every programmatic setChecked, so the listener records only user taps. getSelectList
 * turns the map's true entries into a comma-separated id string for the caller.
 */
package com.sybelio.monitor.ui.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.miremex.baseview.MaskCheckBox;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.TimeDiaryElementBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeDiaryMultipleAdapter extends BaseQuickAdapter<TimeDiaryElementBean, BaseViewHolder> {

    /**
     * Fixed at construction; when true, every cell shows the play icon.
     */
    private boolean isVideo = false;
    private boolean isAllSelect;
    private boolean isIgnore = false;
    private boolean isSelectShowCheckBox = false;
    private MaskCheckBox cbx_select;
    /**
     * Filled as cells bind, so ids never shown are absent; cleared by cleanMap.
     */
    private HashMap<Integer, Boolean> isChecks = new HashMap<>();

    private Context context;

    public TimeDiaryMultipleAdapter(Context context, boolean isVideo) {
        super(R.layout.item_baby_time_diary);
        this.context = context;
        this.isVideo = isVideo;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TimeDiaryElementBean timeDiaryElementBean) {
        baseViewHolder.getView(R.id.iv_playIcon).setVisibility(isVideo? View.VISIBLE:View.GONE);
        cbx_select = baseViewHolder.getView(R.id.cbx_select);

        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.col_f9_oval)
                .placeholder(R.drawable.col_f9_oval)
                .centerCrop();
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(imageView).load(timeDiaryElementBean.getRealOssPath()).apply(requestOptions).into(imageView);

        baseViewHolder
                .addOnClickListener(R.id.iv_image);

        // The listener is replaced on each bind, so the reused checkbox writes to the id of the
        // element now bound to it.
        cbx_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isIgnore) {
                isChecks.put(timeDiaryElementBean.id, isChecked);
            }

        });

        cbx_select.setVisibility(isSelectShowCheckBox ? View.VISIBLE : View.GONE);
        // With select-all every bind marks this item selected; otherwise an existing entry is kept,
        // so a row scrolled back into view keeps the user's choice.
        if (isAllSelect) {
            isIgnore = true;
            cbx_select.setChecked(true);
            isChecks.put(timeDiaryElementBean.id, true);
            isIgnore = false;
        } else {
            // Without isIgnore, setChecked(false) would fire the listener and overwrite a stored
            // true with false, losing the selection before it is restored below.
            isIgnore = true;
            cbx_select.setChecked(false);
            if (!isChecks.containsKey(timeDiaryElementBean.id)) isChecks.put(timeDiaryElementBean.id, false);
            isIgnore = false;
        }

        // Restores the stored state; for example, an id saved as true shows checked even though
        // the branch above just cleared the box.
        if (isChecks.get(timeDiaryElementBean.id) != null) {
            boolean checked = Boolean.TRUE.equals(isChecks.get(timeDiaryElementBean.id));
            isIgnore = true;
            cbx_select.setChecked(checked);
            isIgnore = false;
        }
    }

    /**
     * 返回所有已选择项的id 逗号隔开
     *
     * @return 所有已选择项的id 逗号隔开
     */
    public String getSelectList() {
        List<String> selectList = new ArrayList<>();

        Set<Map.Entry<Integer, Boolean>> entries = isChecks.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            // HashMap iteration order is not list order, so ids 7 and 12 may come back as "7,12"
            // or "12,7".
            if (entry.getValue()) {
                selectList.add(entry.getKey() + "");
            }
        }

        if (!selectList.isEmpty()) {
            return String.join(",", selectList);
        }

        // With nothing selected the result is an empty string rather than null.
        return "";
    }

    /**
     * 是否在选择时显示选择框
     *
     * @param selectShowCheckBox false 不显示
     */
    public void setSelectShowCheckBox(boolean selectShowCheckBox) {
        isSelectShowCheckBox = selectShowCheckBox;
        // Hiding the checkboxes also drops every stored selection.
        if (!isSelectShowCheckBox) cleanMap();
    }

    /**
     * 清空所有选中状态
     */
    public void cleanMap() {
        if (isChecks != null) isChecks.clear();
    }

    /**
     * 当前列表是否已全部选中
     *
     * @param allSelect true：全选 false：全不选
     */
    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
        // Turning select-all off clears the map, so later binds store false for each shown id.
        // Turning it on only takes effect as cells are rebound, since only convert writes true.
        if (!isAllSelect) cleanMap();
    }
}
