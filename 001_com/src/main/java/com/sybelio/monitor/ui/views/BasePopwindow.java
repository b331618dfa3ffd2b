/*
 * Shows a focusable, content-sized popup whose inflated layout holds a ListView, with the list
 * adapter type chosen by the caller. The constructor inflates the layout and wires item clicks,
 * then setAdapter fills the list and setItemListener registers who hears a tap. A tap closes the
 * popup and passes the tapped position on.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.adpter.BaseAdapter2;

public class BasePopwindow<T extends BaseAdapter2> extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private T mAdapter;
    private BaseAdapter2.IOnItemSelectListener mItemSelectListener;

    public BasePopwindow(Context context, int layout_id) {
        super(context);
        mContext = context;
        init(layout_id);
    }

    /**
     * The layout passed in must contain a ListView with id spinner_lv, or the click wiring at the
     * end fails on null.
     */
    private void init(int layout_id) {
        View view = LayoutInflater.from(mContext).inflate(layout_id, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListView = view.findViewById(R.id.spinner_lv);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissal comes before the callback, so the listener sees the popup already closed; with
        // no listener set, the tap only closes it.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }

    public void setAdapter(T adpater) {
        this.mAdapter = adpater;
        mListView.setAdapter(mAdapter);
    }
    public ListView getmListView(){
        return mListView;
    }
    public void setItemListener(BaseAdapter2.IOnItemSelectListener listener) {
        this.mItemSelectListener = listener;
    }
}
