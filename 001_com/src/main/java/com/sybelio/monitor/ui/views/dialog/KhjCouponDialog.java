/*
 * Builds and shows a coupon popup. init inflates the layout and creates the Dialog. setConfig
 * copies the title, expiry, coupon name and action label from a CouponShowBean into the views.
 * show attaches the click handlers and displays the popup while the host activity is alive. Calls
 * must run in that order, because setConfig and show use views and a dialog that only init
 * creates. Tapping the action button passes the coupon's redirect URL, use type and id to the
 * registered CouponClickListener and then closes the popup; the close icon only closes it.
 */
package com.sybelio.monitor.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.CouponShowBean;
import com.sybelio.monitor.utils.DebugUtils;

public class KhjCouponDialog {

    private Dialog dialog;

    private TextView tv_title;
    private TextView tv_validityPeriod;
    private TextView tv_couponName;
    private TextView tv_gotoUse;
    private ImageView img_close;

    private Activity context;
    /**
     * Applied to the Dialog only inside show, so changing it after show has no effect until the
     * next show.
     */
    private boolean ClickBlankCancellation = true;
    /**
     * Set to true by every programmatic close; only init sets it back to false.
     */
    private boolean otherCancellation = false;

    private CouponShowBean couponShowBean;
    private CouponClickListener  couponClickListener;

    public KhjCouponDialog(Activity context) {
        this.context = context;
    }

    /**
     * Must be called first; it returns null instead of this when inflation fails, so callers have
     * to check the result before chaining.
     */
    public KhjCouponDialog init() {
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_dialog, null);
        } catch (InflateException e) {
            return null;
        }
        tv_title = view.findViewById(R.id.tv_title);
        tv_validityPeriod = view.findViewById(R.id.tv_validityPeriod);
        tv_couponName = view.findViewById(R.id.tv_couponName);
        tv_gotoUse = view.findViewById(R.id.tv_gotoUse);
        img_close = view.findViewById(R.id.img_close);

        // AlertDialogStyle supplies the window theme; the inflated view becomes the whole content.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        otherCancellation = false;
        return this;
    }

    /**
     * Views are filled immediately, so this needs a prior successful init. A null bean leaves the
     * layout's own text in place but is still stored.
     */
    public KhjCouponDialog setConfig(CouponShowBean couponShowBean) {
        this.couponShowBean = couponShowBean;
        if (couponShowBean != null) {
            tv_title.setText(couponShowBean.popupTitle);
            // The expiry line is the localized ValidUntil text followed directly by expireTime,
            // with nothing inserted between them.
            tv_validityPeriod.setText(context.getString(R.string.ValidUntil) + couponShowBean.expireTime);
            tv_couponName.setText(couponShowBean.couponName);
            tv_gotoUse.setText(couponShowBean.actionTitle);
        }
        return this;
    }

    public boolean isShow() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }


    public void dismissDialog() {
        otherCancellation = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initView() {
        img_close.setOnClickListener(view -> dismissDialog());
        // The listener is read at tap time, so setCouponClickListener may be called before or
        // after show. The bean is read at that moment too, which means setConfig must have run.
        tv_gotoUse.setOnClickListener(view -> {
            otherCancellation = true;
            if (null != couponClickListener) {
                couponClickListener.gotoUse(couponShowBean.redirectUrl, couponShowBean.useType, couponShowBean.couponId);
            }
            dismissDialog();
        });
    }

    /**
     * Skips showing entirely when the activity is finishing, which avoids attaching a window to a
     * dying activity. Handlers are wired here rather than in init, so they always use the latest
     * fields.
     */
    public void show() {
        if (!context.isFinishing()) {
            DebugUtils.debug("dialog activity is not finish:" + context.getClass().getName());
            initView();
            dialog.setCanceledOnTouchOutside(ClickBlankCancellation);
            dialog.show();
            dialog.setOnDismissListener(di -> { });
        } else {
            DebugUtils.debug("dialog activity is finish:" + context.getClass().getName());
        }
    }

    public KhjCouponDialog setClickBlankCancellation(boolean ClickBlankCancellation) {
        this.ClickBlankCancellation = ClickBlankCancellation;
        return this;
    }


    /**
     * Receives the coupon data when the action button is tapped; without a listener the tap only
     * closes the popup.
     */
    public KhjCouponDialog setCouponClickListener(CouponClickListener  couponClickListener) {
        this.couponClickListener = couponClickListener;
        return this;
    }
}
