/*
 * Bottom-style dialog that shares one device, identified by the UID argument, with another account
 * at one of two access levels. The two rows act as a radio pair that sets accessType. The commit
 * button reads the typed account, shows a failure toast if it is empty, and otherwise sends uid,
 * account and accessType through NetModel. On success the returned account list goes to the
 * registered listener, and after either outcome the dialog closes if its host activity is still
 * alive. setActivity must be called before the view is built.
 */
package com.sybelio.monitor.ui.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.CommonUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class ShareDialog extends DialogFragment {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_watchOnly)
    TextView tvWatchOnly;
    @BindView(R.id.iv_check_watch)
    ImageView ivCheckWatch;
    @BindView(R.id.rl_watch)
    RelativeLayout rlWatch;
    @BindView(R.id.tv_allKind)
    TextView tvAllKind;
    @BindView(R.id.iv_check_all)
    ImageView ivCheckAll;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.container)
    LinearLayout container;

    /**
     * Read from the "UID" argument in onCreate; it stays null when no arguments were given and is
     * sent as is.
     */
    private String uid;
    private String account;
    private onFreshListener listener;
    /**
     * Starts as "1", the value the all-kinds row sets, so committing without touching either row
     * sends that level; the watch-only row sets "0".
     */
    private String accessType = "1";

    Unbinder unbinder;
    private BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BottomInAndOutStyle);
        if (getArguments() != null) {
            uid = getArguments().getString("UID");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_share, null);
        unbinder = ButterKnife.bind(this, v);
        // The first two entries of the functionsOld array label the two rows, so that array needs
        // at least two items.
        String[] arrayOld = App.context.getResources().getStringArray(R.array.functionsOld);
        tvWatchOnly.setText(arrayOld[0]);
        tvAllKind.setText(arrayOld[1]);
        //设置主窗口的属性
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            v.setMinimumWidth((int) (QMUIDisplayHelper.getScreenWidth(activity) * 0.35));
        } else {
            v.setMinimumWidth((int) (QMUIDisplayHelper.getScreenWidth(activity) * 0.8));
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings made in onCreateView; the bound view fields are null
        // afterwards, so nothing may touch them after this point.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_commit, R.id.rl_watch, R.id.rl_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_commit:
                // Kept in a field because share() reads it when it builds the request.
                account = etAccount.getText().toString();
                if (CommonUtil.isNull(account)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.notNullAccount), MainToastUtil.TOAST_TYPE.FAILURE);
                } else {
                    share();
                }
                break;
            case R.id.rl_watch:
                // Only the icons mark the choice; each row swaps the selected and normal icons so
                // that exactly one row looks chosen.
                ivCheckWatch.setImageResource(R.drawable.selected_icon);
                ivCheckAll.setImageResource(R.drawable.normal_icon);
                accessType = "0";
                break;
            case R.id.rl_all:
                ivCheckAll.setImageResource(R.drawable.selected_icon);
                ivCheckWatch.setImageResource(R.drawable.normal_icon);
                accessType = "1";
                break;
            default:
                break;
        }
    }

    private void share() {
        NetModel.getInstance().shareDeviceToUser(uid, account, accessType, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                // The data list is passed to the listener as received, without any checks.
                List<SharedAccountBean> bean = response.body().getData();
                if (ShareDialog.this.listener != null) {
                    ShareDialog.this.listener.onSuccess(bean);
                }
                // Dismissing is skipped once the host is gone or finishing, because the response
                // can arrive after the user has left the screen.
                if (ShareDialog.this.getActivity() != null && !ShareDialog.this.getActivity().isFinishing()) {
                    ShareDialog.this.dismiss();
                }
            }

            @Override
            public void onError(Response<BaseBean<List<SharedAccountBean>>> response) {
                // Keeps the base callback's error handling, then closes the dialog under the same
                // host check as on success; the listener is not called.
                super.onError(response);
                if (ShareDialog.this.getActivity() != null && !ShareDialog.this.getActivity().isFinishing()) {
                    ShareDialog.this.dismiss();
                }
            }
        });
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(onFreshListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a successful share; it receives the account list from the response.
     */
    public interface onFreshListener {
        void onSuccess(List<SharedAccountBean> bean);
    }
}
