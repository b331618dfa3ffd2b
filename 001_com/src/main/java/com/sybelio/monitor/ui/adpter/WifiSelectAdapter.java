/*
 * Lays out a Wi-Fi picker with a current-network row, available networks, a header for unavailable
 * networks, and unavailable networks shown greyed without a lock. Available and unavailable rows
 * are drawn as rounded card groups, with a rounded top on each group's first row and a rounded
 * bottom on its last. Which rows get the rounded corners is decided when they are first bound,
 * recorded in flags and position lists, and reapplied from the lists on later binds.
 * cleanTopBottom has to run before new data is shown, because the flags stay set until then.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.WifiConfigBean;

import java.util.ArrayList;
import java.util.List;

public class WifiSelectAdapter extends BaseMultiItemQuickAdapter<WifiConfigBean, BaseViewHolder> {

    /**
     * Drawable ids indexed by signalStrength, so that value must be 0 to 3; a larger value throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] signalStrengthImgSrc;
    private int[] disSignalStrengthImgSrc;
    /**
     * Once-only flags: [0] first available row seen, [1] available group's bottom set, [2] first
     * unavailable row seen, [3] unavailable group's bottom set.
     */
    private boolean[] headFoodArr;

    /**
     * Holds the parent layout of the last available or unavailable row bound, so the unavailable
     * header can round the row above it.
     */
    private RelativeLayout rl_parent;
    /**
     * Adapter positions that got a rounded top or bottom, checked on rebinding so a recycled
     * holder gets the same shape back.
     */
    private List<Integer> backgroundListTop;
    private List<Integer> backgroundListBottom;

    /**
     * 重置圆角背景的top bottom
     */
    public void cleanTopBottom(){
        // The lists are cleared in place, and the flag array is replaced by a new all-false one.
        if (backgroundListTop != null && backgroundListBottom != null) {
            backgroundListTop.clear();
            backgroundListBottom.clear();
        }

        headFoodArr = new boolean[4];
        headFoodArr[0] = false;
        headFoodArr[1] = false;
        headFoodArr[2] = false;
        headFoodArr[3] = false;

    }

    public WifiSelectAdapter(List<WifiConfigBean> iList) {
        super(iList);

        // Types 1, 3 and 5 share one layout, as do types 2 and 4; type 1 has no case in convert,
        // so its row stays as inflated.
        addItemType(0, R.layout.wifi_select_item_type_1);//当前wifi
        addItemType(1, R.layout.wifi_select_item_type_2);
        addItemType(2, R.layout.wifi_select_item_type_3); //可用wifi
        addItemType(3, R.layout.wifi_select_item_type_2); //不可用wifi
        addItemType(4, R.layout.wifi_select_item_type_3); //不可用wifi
        addItemType(5, R.layout.wifi_select_item_type_2);

        headFoodArr = new boolean[4];
        headFoodArr[0] = false;
        headFoodArr[1] = false;
        headFoodArr[2] = false;
        headFoodArr[3] = false;

        signalStrengthImgSrc=new int[4];
        signalStrengthImgSrc[0]=R.drawable.signal_strength_1;
        signalStrengthImgSrc[1]=R.drawable.signal_strength_2;
        signalStrengthImgSrc[2]=R.drawable.signal_strength_3;
        signalStrengthImgSrc[3]=R.drawable.signal_strength_4;

        disSignalStrengthImgSrc=new int[4];
        disSignalStrengthImgSrc[0]=R.drawable.gray_signal_strength_1;
        disSignalStrengthImgSrc[1]=R.drawable.gray_signal_strength_2;
        disSignalStrengthImgSrc[2]=R.drawable.gray_signal_strength_3;
        disSignalStrengthImgSrc[3]=R.drawable.gray_signal_strength_4;

        backgroundListTop = new ArrayList<>();
        backgroundListBottom = new ArrayList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, WifiConfigBean wifiConfigBean) {
        switch (wifiConfigBean.getItemType()) {
            case 0: { //当前wifi
                TextView tv_currentWifiName = baseViewHolder.getView(R.id.tv_currentWifiName);
                tv_currentWifiName.setText(wifiConfigBean.ssid);
            }
            break;
            case 2: { //可用wifi
                TextView tv_ssid = baseViewHolder.getView(R.id.tv_ssid);
                ImageView img_sigType = baseViewHolder.getView(R.id.img_sigType);
                tv_ssid.setText(wifiConfigBean.ssid);
                img_sigType.setBackgroundResource(signalStrengthImgSrc[wifiConfigBean.signalStrength]);

                rl_parent = baseViewHolder.getView(R.id.rl_parent);

                // The first available row bound gets the rounded top, and its position is recorded
                // so later binds of that position take the next branch.
                if (!headFoodArr[0]) {
                    headFoodArr[0] = true;
                    rl_parent.setBackgroundResource(com.miremex.iosdialog.R.drawable.white_radiu_top8);
                    backgroundListTop.add(baseViewHolder.getPosition());
                } else if (backgroundListTop.contains(baseViewHolder.getPosition())) {
                    rl_parent.setBackgroundResource(com.miremex.iosdialog.R.drawable.white_radiu_top8);
                } else if (backgroundListBottom.contains(baseViewHolder.getPosition())) {
                    rl_parent.setBackgroundResource(R.drawable.white_radiu_bottom4);
                } else {
                    // Middle rows get plain white, which also resets a recycled view that had a
                    // rounded shape.
                    rl_parent.setBackgroundResource(R.color.white);
                }

                baseViewHolder.addOnClickListener(R.id.rl_parent);
            }
            break;
            case 3: { //不可用wifi
                // rl_parent is the view from an earlier bind, normally the available row just
                // above this header, so the header rounds that row's bottom; a header at position
                // 6 records 5.
                if (rl_parent != null) {
                    if (!headFoodArr[1]) {
                        headFoodArr[1] = true;
                        rl_parent.setBackgroundResource(R.drawable.white_radiu_bottom4);
                        backgroundListBottom.add(baseViewHolder.getPosition() - 1);
                    } else if (backgroundListBottom.contains(baseViewHolder.getPosition())) {
                        rl_parent.setBackgroundResource(R.drawable.white_radiu_bottom4);
                    }
                }
                TextView tv_tip = baseViewHolder.getView(R.id.tv_available);
                tv_tip.setText(App.context.getString(R.string.unAvailableNetWork));
            }
            break;
            case 4: { //不可用wifi
                TextView tv_ssid = baseViewHolder.getView(R.id.tv_ssid);
                ImageView img_sigType = baseViewHolder.getView(R.id.img_sigType);
                ImageView img_lock = baseViewHolder.getView(R.id.img_lock);
                rl_parent = baseViewHolder.getView(R.id.rl_parent);

                img_lock.setVisibility(View.GONE);
                tv_ssid.setText(wifiConfigBean.ssid);
                // Grey text, grey signal icons and the hidden lock mark the network as
                // unavailable.
                tv_ssid.setTextColor(App.context.getResources().getColor(R.color.color_9797));
                img_sigType.setBackgroundResource(disSignalStrengthImgSrc[wifiConfigBean.signalStrength]);

                if (!headFoodArr[2]) {
                    headFoodArr[2] = true;
                    rl_parent.setBackgroundResource(com.miremex.iosdialog.R.drawable.white_radiu_top8);
                    backgroundListTop.add(baseViewHolder.getPosition());
                } else if (!headFoodArr[3] && baseViewHolder.getPosition() >= getData().size() - 2) {
                    headFoodArr[3] = true;
                    rl_parent.setBackgroundResource(R.drawable.white_radiu_bottom4);
                    backgroundListBottom.add(baseViewHolder.getPosition());
                } else if (backgroundListTop.contains(baseViewHolder.getPosition())) {
                    rl_parent.setBackgroundResource(com.miremex.iosdialog.R.drawable.white_radiu_top8);
                } else if (backgroundListBottom.contains(baseViewHolder.getPosition())) {
                    rl_parent.setBackgroundResource(R.drawable.white_radiu_bottom4);
                } else {
                    rl_parent.setBackgroundResource(R.color.white);
                }
            }
            break;
            case 5: {
                TextView tv_tip = baseViewHolder.getView(R.id.tv_available);
                // Type 5 rows reuse the header layout with its text emptied.
                tv_tip.setText("");
            }
            break;
            default:
                break;
        }
    }

}
