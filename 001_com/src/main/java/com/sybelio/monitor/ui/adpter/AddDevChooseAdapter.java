/*
 * Backs a list view with rows built from a list of ChooseBean items. Each row shows the item's
 * text and, when its imgID is not 0, that drawable as an icon. The constructor keeps the caller's
 * list as given and gets a LayoutInflater from the context. getView inflates add_dev_pop_item only
 * when no recycled view is passed in, and caches the two child views in a ViewHolder stored as the
 * view's tag. The list is read on every call, so it must be non-null before the adapter is
 * attached.
 */
package com.sybelio.monitor.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.ChooseBean;

import java.util.List;

public class AddDevChooseAdapter extends BaseAdapter2 {
    private Context context;
    // 添加添加、数据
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
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {// 如果填充的布局为空，
            // With a null parent the root's layout parameters from the XML are not applied, and
            // the list view sizes the row itself.
            convertView = mInflater.inflate(R.layout.add_dev_pop_item, null);//layout的xml文件.
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.item_text);
            holder.img = convertView.findViewById(R.id.item_img_icon);
            convertView.setTag(holder);//通过setTag将ViewHolder的布局数据设置给convertView
        } else {
            holder = (ViewHolder) convertView.getTag();//否则convertView已经有数据直接使用就可以啦.
        }
        //为每项设置初始值数据
        holder.text.setText(mList.get(position).getText());
        // The visibility is set in both branches because a recycled row may carry the GONE or
        // VISIBLE state of the item it showed before.
        if (mList.get(position).getImgID() == 0) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setImageDrawable(context.getResources().getDrawable(mList.get(position).getImgID()));
        }
        return convertView;
    }

    /*
     *两个参数构造方法 ，用于接受各个界面传过来的 text 和 imgID的List值
     */
    public AddDevChooseAdapter(Context context, List<ChooseBean> mlist) {
        mList = mlist;
        this.context = context;
        // 调用Context.getSystemService获得系统的服务，成功后返回一个对应的LayoutInflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
