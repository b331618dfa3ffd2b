/*
 * Connects a picture-list fragment to its inflated layout: the constructor looks up sixteen views
 * in the source view, stores each in a field of the target fragment, and routes clicks on four of
 * them (back, calendar, previous, next) to the fragment's single onViewClicked method. The four
 * clickable views are also kept in this object so unbind can detach their listeners later. The
 * constructor must run before the fragment touches any bound field, and unbind must run at most
 * once; after it, every bound field on the fragment is null again.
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

public class PictureFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private PictureFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's own ivBack field is nulled
   * separately.
   */
  private View viewIvBack;

  private View viewTvCalendar;

  private View viewIvPre;

  private View viewIvNext;

  public PictureFragment_ViewBinding(final PictureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view is not of the given type, and the quoted description is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_emptyStatus = Utils.findRequiredViewAsType(source, R.id.ll_emptyStatus, "field 'll_emptyStatus'", LinearLayout.class);
    target.img_noData = Utils.findRequiredViewAsType(source, R.id.img_noData, "field 'img_noData'", ImageView.class);
    target.img_noCard = Utils.findRequiredViewAsType(source, R.id.img_noCard, "field 'img_noCard'", ImageView.class);
    target.tv_emptyTxt = Utils.findRequiredViewAsType(source, R.id.tv_emptyTxt, "field 'tv_emptyTxt'", TextView.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbPicture = Utils.findRequiredViewAsType(source, R.id.rb_picture, "field 'rbPicture'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // Looked up as a plain View first because the same reference serves both the typed field and
    // the listener field below.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing drops further clicks until the main thread runs a queued re-enable, and that flag
    // is shared by every such listener, so a fast tap on the calendar right after back is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Back, calendar, previous and next all call this one handler, so the fragment must tell
        // them apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tvCalendar' and method 'onViewClicked'");
    target.tvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
    viewTvCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onViewClicked'");
    target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    viewIvPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    target.rl_topbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rl_topbar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PictureFragment target = this.target;
    // Calling unbind a second time fails here instead of dereferencing the saved view fields,
    // which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the fragment outlive its view hierarchy without holding on to the
    // detached views.
    target.recyclerView = null;
    target.llParent = null;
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

    // Each listener is an anonymous class that captures the fragment, so removing it breaks the
    // view-to-fragment reference.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCalendar.setOnClickListener(null);
    viewTvCalendar = null;
    viewIvPre.setOnClickListener(null);
    viewIvPre = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
  }
}
