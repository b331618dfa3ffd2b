/*
 * Presents a bottom-anchored, full-width dialog that lists scanned Bluetooth devices in a
 * RecyclerView, which grows until a chosen row count and then caps its height and scrolls. init
 * must run first, since it builds the view, the adapter wiring and the Dialog that every setter
 * and show use; the setters return this for chaining. Devices arrive through addDataEntity or
 * setDataList, which both refresh the adapter and then call changeRvCanScroller to set the height
 * and scroll mode and report the size to the ViewChangeListener. The class also listens to its own
 * list's scrolling and drops incoming data while the last scroll step was downward. Dismissal
 * clears the list and tells the listener.
 */
package com.sybelio.monitor.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.BlSearchDevBean;
import com.sybelio.monitor.utils.BleUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class BlSearchShowDialog extends RecyclerView.OnScrollListener {
    private Context mContext;
    private Dialog dialog;
    private TextView tv_mainTitle;
    private TextView tv_subTitle;
    private RecyclerView recyclerView;
    private TextView tv_cancel;
    private Display display;
    private BaseQuickAdapter rvAdapter;
    private List<BlSearchDevBean> dataList;
    /**
     * Row count at which the list switches to a fixed height and scrolling; at the default 0, any
     * size, even empty, counts as reaching it.
     */
    private int maxEntity = 0;
    /**
     * Pixels, converted from dp in setRvMaxHeight; stays 0 until that is called.
     */
    private int rvMaxHeight;
    private MyLinearLayoutManager linearLayoutManager;
    /**
     * Set by onScrolled: true after a downward scroll step, false after an upward or zero one;
     * while true, new data is discarded, not queued.
     */
    private boolean isRecyclerScroll = false;
    private ViewChangeListener viewChangeListener;//view 发生改变则进行回调

    public BlSearchShowDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BlSearchShowDialog init(BaseQuickAdapter adapter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bl_search, null);
        // Makes the content at least as wide as the default display.
        view.setMinimumWidth(display.getWidth());
        //初始化
        dataList = new ArrayList<>();
        tv_mainTitle = view.findViewById(R.id.tv_mainTitle);
        tv_subTitle = view.findViewById(R.id.tv_subTitle);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        // dialog is only assigned further down, but the lambda reads it at click time, after init
        // has finished.
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        rvAdapter = adapter;
        linearLayoutManager = new MyLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BlSearchItemDecoration(mContext, "#EEEEEE", false));
        recyclerView.addOnScrollListener(this);

        // 对话框样式资源
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window at the bottom with zero offset.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public BlSearchShowDialog setMainTitle(String title) {
        tv_mainTitle.setText(title);
        return this;
    }

    public BlSearchShowDialog setSubTitle(String title) {
        tv_subTitle.setText(title);
        return this;
    }

    public BlSearchShowDialog setCancelable(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setCancelable(isCancel);
        return this;
    }

    public BlSearchShowDialog setRvMaxHeight(int dpHeight) {
        this.rvMaxHeight = QMUIDisplayHelper.dp2px(mContext, dpHeight);
        return this;
    }

    public void addDataEntity(BlSearchDevBean entity) {
        if (entity == null) {
            return;
        }
        // A device that BleUtil's isCon reports as already present in dataList is skipped before
        // anything else changes.
        if (BleUtil.getInstance().isCon(entity, dataList)) {
            return;//跳过已在列表中的设备
        }
        if (rvAdapter == null) {
            return;
        }
        if (!isRecyclerScroll) {
            DebugUtils.debug("扫描到蓝牙设备:" + entity.getAddress());
            dataList.add(entity);
            // The whole list is handed to the adapter again after each single add.
            rvAdapter.setNewData(dataList);
            changeRvCanScroller();
        }
    }


    public void setDataList(List<BlSearchDevBean> dataList) {
        if (rvAdapter == null) {
            return;
        }
        if (dataList == null) {
            return;
        }
        // A null or empty list is ignored, so it cannot clear the dialog; cleanDevList does that.
        if (dataList.size() <= 0) {
            return;
        }
        if (!isRecyclerScroll) {
            // The caller's list object itself is kept, so later adds and cleanDevList change that
            // same list.
            this.dataList = dataList;
            rvAdapter.setNewData(dataList);
            changeRvCanScroller();
        }
    }

    public void cleanDevList() {
        if (dataList != null && rvAdapter != null) {
            dataList.clear();
            rvAdapter.getData().clear();
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 动态改变列表的高度规则
     */
    private void changeRvCanScroller() {
        if (dataList != null) {
            int size = dataList.size();
            if (recyclerView != null) {
                // Example with maxEntity 5: four rows keep WRAP_CONTENT with scrolling off; the
                // fifth row sets the height to rvMaxHeight and turns scrolling on.
                if (size >= maxEntity) {
                    //需要滚动
                    ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                    // LayoutParams are written back only when the height actually changes, which
                    // avoids a relayout on every add.
                    if (params.height != rvMaxHeight) {
                        params.height = rvMaxHeight;
                        recyclerView.setLayoutParams(params);
                    }
                    linearLayoutManager.setIsCanScrollVertically(true);
                } else {
                    //不需要滚动
                    ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                    if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        recyclerView.setLayoutParams(params);
                    }
                    linearLayoutManager.setIsCanScrollVertically(false);
                }
                if (viewChangeListener != null) {
                    viewChangeListener.dataSizeChange(size);
                }
            }
        }
    }


    public void show() {
        // Shows only when the context is an AppCompatActivity that is not finishing; otherwise the
        // call does nothing.
        if (!(mContext instanceof AppCompatActivity)) {
            return;
        }
        if (((AppCompatActivity) mContext).isFinishing()) {
            return;
        }
        dialog.show();
        // The dismiss listener is registered on each show, replacing the previous one, and empties
        // the list before notifying the listener.
        dialog.setOnDismissListener(dialog -> {
            cleanDevList();
            if (viewChangeListener != null) {
                viewChangeListener.dialogDismiss();
            }
        });
    }

    public int getDataListSize() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is the vertical change since the last callback; a positive value means the content
        // moved toward later rows.
        if (dy > 0) {
            //向下滚动
            isRecyclerScroll = true;
        } else {
            //静止或者向上滚动
            isRecyclerScroll = false;
        }
    }


    public List<BlSearchDevBean> getDataList() {
        return dataList;
    }

    /**
     * 允许几个数据时滚动
     */
    public BlSearchShowDialog setMaxEntity(int maxEntity) {
        this.maxEntity = maxEntity;
        return this;
    }

    /**
     * 另拿出来 不会滚动的形式 参考高度变化实现
     */
    private class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        private boolean isCanScrollVertically = true;

        public void setIsCanScrollVertically(boolean isCanScrollVertically) {
            this.isCanScrollVertically = isCanScrollVertically;
        }

        @Override
        public boolean canScrollVertically() {
            return isCanScrollVertically;
        }
    }

    /**
     * 动态改变布局变化时的回调
     */
    public interface ViewChangeListener {
        void dataSizeChange(int size);

        void dialogDismiss();
    }

    public BlSearchShowDialog setViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
        return this;
    }
}
