package com.sybelio.monitor.ui.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.sybelio.monitor.bean.ChooseBean;
import com.sybelio.monitor.port.view.ChooseWindowOnClickListen;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that drops down from its anchor view when the anchor is tapped; picking one
 * shows its text on the anchor, when that is a label, and passes it to the listener. In landscape
 * the list opens beside the anchor instead of below.
 */
public class PopTool {
    private final View tagView;
    private final List<ChooseBean> mListType;
    private final ChooseWindowOnClickListen chooseWindowOnClickListen;
    private final ListPopupWindow popupWindow;
    private boolean isLan;

    public PopTool(View tagView, List<ChooseBean> mListType, Activity activity, ChooseWindowOnClickListen chooseWindowOnClickListen) {
        this.tagView = tagView;
        this.mListType = mListType;
        this.chooseWindowOnClickListen = chooseWindowOnClickListen;
        List<String> texts = new ArrayList<>();
        for (ChooseBean bean : mListType) {
            texts.add(bean.getText());
        }
        popupWindow = new ListPopupWindow(activity);
        popupWindow.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts));
        popupWindow.setAnchorView(tagView);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (tagView instanceof TextView) {
                ((TextView) tagView).setText(this.mListType.get(position).getText());
            }
            this.chooseWindowOnClickListen.onClick(this.mListType.get(position).getText());
        });
        tagView.setOnClickListener(v -> show());
    }

    public void setIsLan(boolean isLan) {
        this.isLan = isLan;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (isLan) {
            popupWindow.setDropDownGravity(Gravity.END);
            popupWindow.setHorizontalOffset(tagView.getWidth());
            popupWindow.setVerticalOffset(-tagView.getHeight());
        } else {
            popupWindow.setDropDownGravity(Gravity.START);
            popupWindow.setHorizontalOffset(0);
            popupWindow.setVerticalOffset(0);
        }
        popupWindow.show();
    }
}
