/*
 * Shows a focusable, content-sized popup with the col_white_fillet drawable as background and a
 * ListView of ChooseBean options backed by a ChooseAdapter. The constructor inflates choose_window
 * and wires item clicks. setAdapter must come first for refreshData to have any effect. A tap
 * closes the popup and passes the position to the listener.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.ChooseBean;
import com.sybelio.monitor.ui.adpter.ChooseAdapter;

import java.util.List;

public class ChoosePopwindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private ChooseAdapter mAdapter;
    private ChooseAdapter.IOnItemSelectListener mItemSelectListener;

    public ChoosePopwindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.col_white_fillet));
        mListView = view.findViewById(R.id.spinner_lv);
        mListView.setOnItemClickListener(this);
    }

    public void refreshData(List<ChooseBean> beans,int index){
        // Null data or an index of -1 is ignored, and without an adapter the call does nothing.
        if (beans == null || index == -1){
            return;
        }
        if (mAdapter != null){
            mAdapter.refreshData(beans,index);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes first, then reports the tapped position if a listener was registered.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }

    public void setAdapter(ChooseAdapter adpater) {
        this.mAdapter = adpater;
        // Keeps the adapter so refreshData can reach it later.
        mListView.setAdapter(mAdapter);
    }

    public void setItemListener(ChooseAdapter.IOnItemSelectListener listener) {
        this.mItemSelectListener = listener;
    }
}
