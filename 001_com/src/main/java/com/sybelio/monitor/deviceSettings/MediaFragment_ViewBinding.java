/*
 * Binds a media-browsing fragment to its layout: a list with pull-to-refresh, empty-state views, a
 * video/picture radio group, and date navigation controls. The constructor stores each widget in a
 * fragment field and gives five controls a debounced listener that forwards to the fragment's
 * onViewClicked. unbind, allowed only once, nulls those fields and removes the listeners.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  /**
   * Views that received listeners, kept only so unbind can detach them; ivCancelDateClick is the
   * sole reference to the cancel-date icon.
   */
  private View ivBackClick;
  private View tvCalendarClick;
  private View ivPreClick;
  private View ivNextClick;
  private View ivCancelDateClick;

  /**
   * Plain fields are looked up first, then the clickable controls; a missing id throws and stops
   * the binding partway.
   */
  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;

    // The recycler, the SmartRefreshLayout and the radio group are bound without listeners, so any
    // scroll, refresh or check handling must be wired elsewhere.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_emptyStatus = Utils.findRequiredViewAsType(source, R.id.ll_emptyStatus, "field 'll_emptyStatus'", LinearLayout.class);
    target.img_noData = Utils.findRequiredViewAsType(source, R.id.img_noData, "field 'img_noData'", ImageView.class);
    target.img_noCard = Utils.findRequiredViewAsType(source, R.id.img_noCard, "field 'img_noCard'", ImageView.class);
    target.tv_emptyTxt = Utils.findRequiredViewAsType(source, R.id.tv_emptyTxt, "field 'tv_emptyTxt'", TextView.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbPicture = Utils.findRequiredViewAsType(source, R.id.rb_picture, "field 'rbPicture'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // All five listeners call one handler, so onViewClicked has to branch on the clicked view's id
    // to separate back, calendar, previous, next and cancel-date.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tvCalendar' and method 'onViewClicked'");
    target.tvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
    tvCalendarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onViewClicked'");
    target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    ivPreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    target.rl_topbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rl_topbar'", RelativeLayout.class);
    // The cancel-date icon is bound for its click only; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_cancelDate, "method 'onViewClicked'");
    ivCancelDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor's work. Calling it a second time throws because target is already null.
   */
  @Override
  public void unbind() {
    MediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy, since this.target was nulled just before.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ll_emptyStatus = null;
    target.img_noData = null;
    target.img_noCard = null;
    target.tv_emptyTxt = null;
    target.rbVideo = null;
    target.rbPicture = null;
    target.radioGroup = null;
    target.ivBack = null;
    target.tvCalendar = null;
    target.ivPre = null;
    target.ivNext = null;
    target.rlDate = null;
    target.rl_topbar = null;

    // Each stored view is non-null here because the constructor assigns all five before returning.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvCalendarClick.setOnClickListener(null);
    tvCalendarClick = null;
    ivPreClick.setOnClickListener(null);
    ivPreClick = null;
    ivNextClick.setOnClickListener(null);
    ivNextClick = null;
    ivCancelDateClick.setOnClickListener(null);
    ivCancelDateClick = null;
  }
}
