/*
 * Connects the fragment's annotated fields and its click handler to views found under a given
 * root, and later undoes that. The constructor looks up each required view by id with a typed cast
 * and stores it on the target. It then sends clicks on the time filter row through a debouncing
 * listener to onViewClicked. unbind must follow the constructor exactly once: it clears the
 * target, nulls each bound field and removes the click listener.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TimeDiaryMainFragment_ViewBinding implements Unbinder {
  private TimeDiaryMainFragment target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View timeFilteringView;

  public TimeDiaryMainFragment_ViewBinding(final TimeDiaryMainFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_screeningTime = Utils.findRequiredViewAsType(source, R.id.ll_screeningTime, "field 'll_screeningTime'", LinearLayout.class);
    target.img_closeScreeningTime = Utils.findRequiredViewAsType(source, R.id.img_closeScreeningTime, "field 'img_closeScreeningTime'", ImageView.class);
    target.tv_screeningTime = Utils.findRequiredViewAsType(source, R.id.tv_screeningTime, "field 'tv_screeningTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_timeFiltering, "method 'onViewClicked'");
    timeFilteringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TimeDiaryMainFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerView = null;
    target.ll_empty = null;
    target.refreshLayout = null;
    target.ll_screeningTime = null;
    target.img_closeScreeningTime = null;
    target.tv_screeningTime = null;

    timeFilteringView.setOnClickListener(null);
    timeFilteringView = null;
  }
}
