/*
 * Shows a screen of email provider choices. Each choice opens EmailSettingFragment with an
 * "email_type" argument naming the selected provider. The @BindView fields and the onViewClicked
 * wiring are filled in by the generated NewEmailSettingFragment_ViewBinding, which also debounces
 * the clicks.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.views.MyTopBar;

public class NewEmailSettingFragment extends BaseFragment {
    /**
     * Each annotated field is assigned by the generated binding class. Until binding runs, and
     * again after unbind(), these fields are null.
     */
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_qqEmail)
    RelativeLayout rl_qqEmail;
    @BindView(R.id.rl_wyEmail)
    RelativeLayout rl_wyEmail;
    @BindView(R.id.rl_sinaEmail)
    RelativeLayout rl_sinaEmail;
    @BindView(R.id.tv_other)
    TextView tv_other;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_new_emailsetting;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.emailAlarm);
        // addLeftBackImageButton() returns the new button, so the click handler goes straight on
        // it and leaves this screen through back().
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @OnClick({R.id.rl_qqEmail, R.id.rl_wyEmail, R.id.rl_sinaEmail, R.id.tv_other})
    public void onViewClicked(View view) {
        // A fresh EmailSettingFragment and Bundle are built on every click, so no state carries
        // over between visits. An id outside the four cases simply drops them unused.
        EmailSettingFragment emailFragment = new EmailSettingFragment();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_qqEmail:
                // Tapping rl_qqEmail gives the new fragment the arguments {"email_type": "QQ"}.
                // The other three cases differ only in that string: "Wy", "Sina" or "Other".
                bundle.putString("email_type", "QQ");
                // Arguments are attached before the fragment reaches the helper, because Android
                // refuses setArguments once a fragment's state has been saved.
                emailFragment.setArguments(bundle);
                getFragmentHelper().addToStack(emailFragment);
                // Every case uses the same tag, "EmailSettingFragment", whatever provider was
                // chosen.
                getFragmentHelper().switchFragment(emailFragment, true, "EmailSettingFragment");
                break;
            case R.id.rl_wyEmail:
                bundle.putString("email_type", "Wy");
                emailFragment.setArguments(bundle);
                getFragmentHelper().addToStack(emailFragment);
                getFragmentHelper().switchFragment(emailFragment, true, "EmailSettingFragment");
                break;
            case R.id.rl_sinaEmail:
                bundle.putString("email_type", "Sina");
                emailFragment.setArguments(bundle);
                getFragmentHelper().addToStack(emailFragment);
                getFragmentHelper().switchFragment(emailFragment, true, "EmailSettingFragment");
                break;
            case R.id.tv_other:
                bundle.putString("email_type", "Other");
                emailFragment.setArguments(bundle);
                getFragmentHelper().addToStack(emailFragment);
                getFragmentHelper().switchFragment(emailFragment, true, "EmailSettingFragment");
                break;
        }
    }
}
