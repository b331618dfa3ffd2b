/*
 * Shows a popup chooser built from a list of ChooseBean entries near an anchor view and passes the
 * text of the tapped entry to a ChooseWindowOnClickListen. The constructor stores the list, anchor
 * and listener and then calls init, which builds the adapter and a BasePopwindow and registers
 * this object as its item listener. showSpinWindow sizes the popup from the entry count before
 * showing it. onItemClick indexes the same list by the reported position, so the list and the
 * adapter's rows must stay in the same order.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.ChooseBean;
import com.sybelio.monitor.port.view.ChooseWindowOnClickListen;
import com.sybelio.monitor.ui.adpter.AddDevChooseAdapter;
import com.sybelio.monitor.ui.adpter.BaseAdapter2;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class AddDevPopTool implements BaseAdapter2.IOnItemSelectListener{

    private ChooseWindowOnClickListen chooseWindowOnClickListen;
    private BasePopwindow choosePopwindow;
    private AddDevChooseAdapter mAdapter;
    private View tagView;
    private Context context;
    private List<ChooseBean> mListType;

    public AddDevPopTool(View tagView, List<ChooseBean> mListType,ChooseWindowOnClickListen chooseWindowOnClickListen,Context context) {
        this.mListType=mListType;
        this.tagView=tagView;
        this.chooseWindowOnClickListen=chooseWindowOnClickListen;
        this.context=context;
        init(context);
    }

    public void init(Context context){
        mAdapter=new AddDevChooseAdapter(context,mListType);
        choosePopwindow=new BasePopwindow(context, R.layout.add_choose_window);
        choosePopwindow.setAdapter(mAdapter);
        choosePopwindow.setItemListener(this);
    }

    public void showSpinWindow(Context context){

        if(choosePopwindow!=null &&tagView!=null){
            choosePopwindow.setWidth(QMUIDisplayHelper.dp2px(context, 150));

            // The height grows with the entry count: 60 dp per entry plus 20 dp, so 3 entries give
            // 200 dp; it must be set before showAtLocation.
            choosePopwindow.setHeight(QMUIDisplayHelper.dp2px(context, 60)*mListType.size()+QMUIDisplayHelper.dp2px(context, 20));
            //生成之前设置长宽
            //生成
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // The x value is measured from the anchor's left edge, minus half the screen width,
            // minus 45 dp. For example, with a 1080 px screen, density 3 and getLeft 900, it is
            // 900 - 540 - 135 = 225 px, and y is a fixed 75 dp.
            choosePopwindow.showAtLocation(tagView, Gravity.TOP,tagView.getLeft()-screenWidth/2-QMUIDisplayHelper.dp2px(context, 45), QMUIDisplayHelper.dp2px(context, 75));
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the popup's list, so it must be a valid index into mListType;
        // the listener receives only the entry's text.
        ChooseBean chooseBean=mListType.get(position);
        String devtype=chooseBean.getText();
        chooseWindowOnClickListen.onClick(devtype);
    }

    /**
     * 获取Item子面板
     * @param position
     * @return
     */
    public View getItemView(int position){
        if(choosePopwindow==null){
            return null;
        }
        //得到其父面板-ListView
        ListView wheel=choosePopwindow.getmListView();
        if(wheel==null){
            return null;
        }
        //得到第一个和最后一个显示的位置
        int first=wheel.getFirstVisiblePosition();
        // The last visible position is derived from the child count. For example, first 2 with 4
        // children gives last 5, and position 4 maps to child index 2.
        int last=wheel.getChildCount()+first-1;
        if(position>=first&&position<=last){
            return wheel.getChildAt(position-first);
        }else {
            //没有显示在界面上，因为这是ListView显示在框内的内容
            return wheel.getAdapter().getView(position,null,wheel);
        }
    }

    public ListView getListView(){
        return choosePopwindow.getmListView();
    }

    /**
     *
     * 得到listViewSeat
     * @return
     */
    public int[] getListViewSeat() {
        // The array stays {0, 0} when the popup or its list view is absent.
        int location[] = new int[2];
        if(choosePopwindow!=null&&choosePopwindow.getmListView()!=null){
            ListView listView = choosePopwindow.getmListView();
            listView.getLocationOnScreen(location);
        }
        return location;
    }
}
