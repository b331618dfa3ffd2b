/*
 * Connects MeFragment to its inflated layout. The constructor looks up the views by id, stores
 * thirteen of them in the fragment's fields and attaches a click listener to eleven. Each listener
 * forwards to the fragment's single onViewClicked, which tells the views apart by id. Each
 * clickable view is also held in a private field here so unbind can later detach its listener.
 * unbind clears the fragment's fields and those listeners and may be called only once; afterwards
 * the fragment's view fields are null.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each of these view fields mirrors a clickable view only so its listener can be detached in
   * unbind.
   */
  private View viewRlUserInfo;

  private View viewTvCommon;

  private View viewTvMessage;

  private View viewTvHelp;

  private View viewTvAbout;

  private View viewTvLogout;

  private View viewTvWebsite;

  private View viewTvAlbum;

  private View viewTvAlarm;

  private View viewTvSignIn;

  private View viewTvManual;

  /**
   * Views are looked up with the required variants. A layout that lacks one of these ids, or holds
   * a view of a different type, fails here with an exception naming the field, instead of leaving
   * a null field to fail later.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_userInfo, "field 'rlUserInfo' and method 'onViewClicked'");
    target.rlUserInfo = Utils.castView(view, R.id.rl_userInfo, "field 'rlUserInfo'", RelativeLayout.class);
    viewRlUserInfo = view;
    // Every clickable view gets its own anonymous debouncing listener, but the library keeps the
    // debounce state shared across all of them. A tap on one entry is therefore ignored while a
    // tap on another is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common, "field 'tvCommon' and method 'onViewClicked'");
    target.tvCommon = Utils.castView(view, R.id.tv_common, "field 'tvCommon'", TextView.class);
    viewTvCommon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
    target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
    viewTvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    viewTvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    viewTvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvUserName is bound without a listener; its place among the clickable views has no effect
    // because every lookup is independent.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_khjWebsite, "field 'tvKhjWebsite' and method 'onViewClicked'");
    target.tvKhjWebsite = Utils.castView(view, R.id.tv_khjWebsite, "field 'tvKhjWebsite'", TextView.class);
    viewTvWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onViewClicked'");
    target.tvAlbum = Utils.castView(view, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    viewTvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm, "field 'tvAlarm' and method 'onViewClicked'");
    target.tvAlarm = Utils.castView(view, R.id.tv_alarm, "field 'tvAlarm'", TextView.class);
    viewTvAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_SignIn, "field 'tv_SignIn' and method 'onViewClicked'");
    target.tv_SignIn = Utils.castView(view, R.id.tv_SignIn, "field 'tv_SignIn'", TextView.class);
    viewTvSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_manual is clickable but has no field in the fragment, so only the listener is attached
    // and only viewTvManual keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_manual, "method 'onViewClicked'");
    viewTvManual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // The first call clears target, so a second call throws instead of touching views that have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.ivAvator = null;
    target.rlUserInfo = null;
    target.tvCommon = null;
    target.tvMessage = null;
    target.tvHelp = null;
    target.tvAbout = null;
    target.tvUserName = null;
    target.tvLogout = null;
    target.tvKhjWebsite = null;
    target.tvAlbum = null;
    target.tvAlarm = null;
    target.tv_SignIn = null;

    // Detaching listeners is needed because each one captures the fragment; otherwise a view that
    // outlived the fragment would keep it reachable. All eleven fields are non-null here, because
    // the constructor throws before finishing if any lookup fails.
    viewRlUserInfo.setOnClickListener(null);
    viewRlUserInfo = null;
    viewTvCommon.setOnClickListener(null);
    viewTvCommon = null;
    viewTvMessage.setOnClickListener(null);
    viewTvMessage = null;
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;
    viewTvAbout.setOnClickListener(null);
    viewTvAbout = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewTvWebsite.setOnClickListener(null);
    viewTvWebsite = null;
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
    viewTvAlarm.setOnClickListener(null);
    viewTvAlarm = null;
    viewTvSignIn.setOnClickListener(null);
    viewTvSignIn = null;
    viewTvManual.setOnClickListener(null);
    viewTvManual = null;
  }
}
