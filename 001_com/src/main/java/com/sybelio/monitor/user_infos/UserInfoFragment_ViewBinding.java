/*
 * Butter Knife view binding for UserInfoFragment. The constructor looks up each required view in
 * the inflated layout and assigns the fragment's @BindView fields. It also attaches a
 * DebouncingOnClickListener to every @OnClick view, and each listener forwards to onViewClicked.
 * The binding keeps its own reference to each clickable view, including the four that have no
 * field in the fragment, so unbind can detach every listener. unbind clears the fragment's fields
 * and these listeners, and a second call throws.
 */
package com.sybelio.monitor.user_infos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as cleared.
   */
  private UserInfoFragment target;

  /**
   * The ten View fields below exist only so unbind can remove the click listener from each
   * clickable view.
   */
  private View rlPhoneView;

  private View rlEmailView;

  private View rlModifyPwdView;

  private View tvLoginOutView;

  private View rlDelAccountView;

  private View rlExportCatchLogView;

  private View tvPrivacyPolicyView;

  private View tvUserAgreementView;

  private View rlPersonalInformationCollectionChecklistView;

  private View rlListOfThirdPartyInformationSharingView;

  /**
   * Butter Knife's findRequiredView throws IllegalStateException with the given description when
   * an id is missing from source. The layout must therefore contain every id used here.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view in turn.
    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.iv_userHead = Utils.findRequiredViewAsType(source, R.id.iv_userHead, "field 'iv_userHead'", ImageView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    // Views that are both a field and a click target are found once, then cast to the field type
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onViewClicked'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    rlPhoneView = view;
    // DebouncingOnClickListener drops further clicks until a posted re-enable runs, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_email, "field 'rlEmail' and method 'onViewClicked'");
    target.rlEmail = Utils.castView(view, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
    rlEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modifyPwd, "field 'rlModifyPwd' and method 'onViewClicked'");
    target.rlModifyPwd = Utils.castView(view, R.id.rl_modifyPwd, "field 'rlModifyPwd'", RelativeLayout.class);
    rlModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginOut, "field 'tv_loginOut' and method 'onViewClicked'");
    target.tv_loginOut = Utils.castView(view, R.id.tv_loginOut, "field 'tv_loginOut'", TextView.class);
    tvLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delAccount, "field 'rl_delAccount' and method 'onViewClicked'");
    target.rl_delAccount = Utils.castView(view, R.id.rl_delAccount, "field 'rl_delAccount'", RelativeLayout.class);
    rlDelAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is bound as a field only and gets no click listener here.
    target.rl_changeUserHead = Utils.findRequiredViewAsType(source, R.id.rl_changeUserHead, "field 'rl_changeUserHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_exportCatchLog, "field 'rl_exportCatchLog' and method 'onViewClicked'");
    target.rl_exportCatchLog = Utils.castView(view, R.id.rl_exportCatchLog, "field 'rl_exportCatchLog'", RelativeLayout.class);
    rlExportCatchLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views have no field in the fragment; they are looked up only to attach the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.tv_privacyPolicy, "method 'onViewClicked'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userAgreement, "method 'onViewClicked'");
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_PersonalInformationCollectionChecklist, "method 'onViewClicked'");
    rlPersonalInformationCollectionChecklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ListOfThirdPartyInformationSharing, "method 'onViewClicked'");
    rlListOfThirdPartyInformationSharingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Fields are cleared first, then every listener is removed, which releases the views' references
   * to the fragment captured in the listeners.
   */
  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind fails fast instead of clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding stays marked as cleared even if a later
    // step throws.
    this.target = null;

    target.topbar = null;
    target.iv_userHead = null;
    target.tvPhoneNum = null;
    target.rlPhone = null;
    target.tvEmail = null;
    target.tvNickname = null;
    target.rlEmail = null;
    target.rlModifyPwd = null;
    target.tv_loginOut = null;
    target.rl_delAccount = null;
    target.rl_changeUserHead = null;
    target.rl_exportCatchLog = null;

    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlEmailView.setOnClickListener(null);
    rlEmailView = null;
    rlModifyPwdView.setOnClickListener(null);
    rlModifyPwdView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;
    rlDelAccountView.setOnClickListener(null);
    rlDelAccountView = null;
    rlExportCatchLogView.setOnClickListener(null);
    rlExportCatchLogView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
    rlPersonalInformationCollectionChecklistView.setOnClickListener(null);
    rlPersonalInformationCollectionChecklistView = null;
    rlListOfThirdPartyInformationSharingView.setOnClickListener(null);
    rlListOfThirdPartyInformationSharingView = null;
  }
}
