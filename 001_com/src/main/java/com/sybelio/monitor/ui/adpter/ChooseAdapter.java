/*
 * Backs a list view with rows built from ChooseBean items, each showing text and an optional
 * drawable icon. The constructor keeps the caller's list and gets a LayoutInflater from the
 * context. getView inflates choose_item only when no recycled view is given and caches its
 * children in a ViewHolder tag. refreshData replaces the list and asks the view to redraw. The
 * list is read on every call, so it must be non-null.
 */
package com.sybelio.monitor.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.ChooseBean;

import java.util.List;

public class ChooseAdapter extends BaseAdapter {

    /**
     * Declared here for callers to implement. The adapter itself neither stores nor calls a
     * listener of this type.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }


    private Context context;

    private List<ChooseBean> mList;

    private LayoutInflater mInflater;

    public static class ViewHolder {//减少从xml底下布局文件查找控件，提高效率.
        public TextView text;
        public ImageView img;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseAdapter.ViewHolder holder;
        if (convertView == null) {// 如果填充的布局为空，
            // With a null parent the root's layout parameters from the XML are ignored, and the
            // list view sizes the row itself.
            convertView = mInflater.inflate(R.layout.choose_item, null);//layout的xml文件.
            holder = new ChooseAdapter.ViewHolder();
            holder.text = convertView.findViewById(R.id.item_text);
            holder.img = convertView.findViewById(R.id.item_img_icon);
            convertView.setTag(holder);//通过setTag将ViewHolder的布局数据设置给convertView
        } else {
            holder = (ChooseAdapter.ViewHolder) convertView.getTag();//否则convertView已经有数据直接使用就可以啦.
        }
        //为每项设置初始值数据

        holder.text.setText(mList.get(position).getText());

        // An imgID of 0 means the row has no icon, so the image view is hidden; otherwise it is shown.
        if (mList.get(position).getImgID() == 0) {
            holder.img.setVisibility(View.GONE);
        } else {
            // The view is made visible again because a recycled row may have been hidden for an
            // earlier item with no icon.
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setImageDrawable(context.getResources().getDrawable(mList.get(position).getImgID()));
        }

        return convertView;
    }

    /*
     *两个参数构造方法 ，用于接受各个界面传过来的 text 和 imgID的List值
     */
    public ChooseAdapter(Context context, List<ChooseBean> mlist) {
        mList = mlist;
        this.context = context;
        // 调用Context.getSystemService获得系统的服务，成功后返回一个对应的LayoutInflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //刷新
    //判断mData的位置
    public void refreshData(List<ChooseBean> mList, int pos) {
        // Swaps in the new list and redraws the rows. pos is clamped to the range 0 to mList.size().
        this.mList = mList;
        // For example, with a list of 3 items, a pos of -2 becomes 0 and a pos of 5 becomes 3.
        int count = pos >= 0 ? pos : 0;
        if (count >= mList.size()) {
            count = mList.size();
        }
        // This makes the list view call getView again for the visible rows, now reading from the
        // new list.
        notifyDataSetChanged();
    }

}
