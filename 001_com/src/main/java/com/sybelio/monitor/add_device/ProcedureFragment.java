/*
 * Shows an informational screen titled from R.string.learnMe. The top bar's back button and the OK
 * button both call back() to leave it, and the OK click reaches onViewClicked through the
 * generated binding for the @OnClick method.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ProcedureFragment extends BaseFragment {
  
  @BindView(R.id.topbar)
  QMUITopBar topbar;
  @BindView(R.id.btn_ok)
  Button btnOK;
    
  @Override
  protected void initTitle() {
    topbar.setTitle(getString(R.string.learnMe));
    topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        back();
      }
    });
  }
    
  @OnClick(R.id.btn_ok)
  public void onViewClicked() {
    back();
  }



  @Override
  protected int getContentLayout() {
    return R.layout.fragment_procedure;
  }
  
}
