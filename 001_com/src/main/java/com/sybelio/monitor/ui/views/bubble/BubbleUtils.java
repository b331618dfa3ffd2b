/*
 * Builds bubble popups, either one line of text or a list made from a string-array resource, and
 * shows them beside an anchor, optionally closing them after a delay in milliseconds with an
 * RxJava timer. One lazily created instance keeps a reference to the newest popup and its timer.
 * The dismiss listener checks identity, so when an older popup closes it does not clear or cancel
 * the newer popup's state.
 */
package com.sybelio.monitor.ui.views.bubble;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BubbleUtils {
    private BubblePopupWindow bubblePopupWindow;
    private Disposable showTimer;

    /**
     * Created on the first call to getInstance and shared by all callers after that.
     */
    private static BubbleUtils instance;

    public static BubbleUtils getInstance() {
        if (null == instance) {
            instance = new BubbleUtils();
        }
        return instance;
    }

    /**
     * 显示提示气泡
     *
     * @param resId    提示语
     * @param gravity  显示位置
     * @param delay    延迟隐藏
     * @param anchor   触点view
     * @param activity 页面activity
     */
    public void showBubble(Activity activity, View anchor, int resId, int gravity, int delay) {

        // A missing or finishing activity returns silently, as does a resource id of zero or less.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (resId <= 0) {
            return;
        }
        // With a null root, the layout's root layout_ attributes are not applied when it is
        // inflated.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_popup_view, null);
        TextView content = inflate.findViewById(R.id.tv_content);
        content.setText(activity.getString(resId));
        addBubble(activity, inflate, gravity, anchor, delay);
    }

    /**
     * 显示提示菜单气泡
     * @param activity 页面activity
     * @param anchor 触点view
     * @param resIdArray 字符串数组资源id
     * @param gravity 显示位置
     * @param delay 延迟隐藏
     * @param disablePosition 禁用的position
     * @param bubbleListViewItemClick 条目点击回调
     */
    public void showBubbleList(Activity activity, View anchor, int resIdArray, int gravity, int delay,List<Integer> disablePosition,BubbleListViewItemClick bubbleListViewItemClick) {

        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (resIdArray <= 0) {
            return;
        }
        // 构造layout
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_popup_list_view, null);
        // 构造数据和adapter
        List<String> stringList = Arrays.asList(activity.getResources().getStringArray(resIdArray));
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        BubbleListViewAdapter bubbleListViewAdapter = new BubbleListViewAdapter(activity, stringList, bubbleListViewItemClick,disablePosition);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
        recyclerView.addItemDecoration(new SimpleMiddleDividerItemDecoration(activity));
        recyclerView.setAdapter(bubbleListViewAdapter);
        addBubble(activity, inflate, gravity, anchor, delay);
    }

    /**
     * 隐藏当前气泡
     */
    public void disableCurBubble() {
        // Only the popup held in the field is reached; a popup already replaced by a later
        // addBubble is not closed here.
        if (null != bubblePopupWindow && bubblePopupWindow.isShowing()) {
            bubblePopupWindow.dismiss();
        }
    }

    private void addBubble(Activity activity, View inflate, int gravity, View anchor, int delay) {
        // 构造popindow
        BubblePopupWindow popup = new BubblePopupWindow(activity);
        // Replaces the reference without dismissing any popup that is still open.
        bubblePopupWindow = popup;
        // Cleared so that, when delay is zero or less, this popup's listener cannot dispose the
        // previous popup's timer.
        showTimer = null;
        bubblePopupWindow.setBubbleView(inflate);
        //当弹窗消失时,取消消失计时器
        bubblePopupWindow.setOnDismissListener(() -> {
            // An older popup closing after it has been replaced must leave the newer popup's field
            // and timer alone.
            if (bubblePopupWindow == popup) {
                if (null != showTimer && !showTimer.isDisposed()) {
                    showTimer.dispose();
                }
                bubblePopupWindow = null;
            }
        });
        // 显示气泡
        bubblePopupWindow.show(anchor, gravity);

        // With a delay of zero or less, no timer is started and the bubble stays until dismissed
        // another way.
        if (delay > 0) {
            // 倒计时,则消失当前气泡
            showTimer = Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Uses the captured popup, not the field, so the timer closes only the
                        // bubble it was started for.
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    });
        }
    }

}
