/*
 * Lets the user share one device, named by the "UID" argument, with another account entered as a
 * phone number, email or account ID, together with two permission flags. The checkbox listeners
 * keep authorize and annunciator as the strings "1" or "0". The send button runs share(), which
 * checks the entered text and then calls NetModel.shareByUserPhone. On success the returned
 * shared-account list goes to the optional listener, and the fragment closes. setListener has to
 * be called before the request finishes for the caller to receive that list.
 */
package com.sybelio.monitor.shareDevice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.EmaliUtil;

import java.util.List;

public class AccountShareDeviceFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topBar;
    @BindView(R.id.et_account)
    BaseEditText et_account;
    @BindView(R.id.cbx_ViewScreen)
    MaskCheckBox cbx_ViewScreen;
    @BindView(R.id.cbx_Control)
    MaskCheckBox cbx_Control;
    @BindView(R.id.cbx_SwitchMessage)
    MaskCheckBox cbx_SwitchMessage;
    @BindView(R.id.tv_SendInvitation)
    TextView tv_SendInvitation;

    private String uid;
    /**
     * Starts as "0" and is sent as the authorize value; only cbx_Control changes it.
     */
    private String authorize = "0";
    /**
     * Starts as "0" and is sent as the annunciator value; only cbx_SwitchMessage changes it.
     */
    private String annunciator = "0";
    private String account;

    /**
     * Set by whoever opens this fragment. If it stays null, a successful share only closes the
     * screen.
     */
    private onFreshListener listener;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_account_share_device;
    }

    @Override
    protected void initTitle() {
        topBar.setTitle(getString(R.string.AccountSharing));
        // While the loading dialog is showing, the back arrow only closes that dialog. It leaves
        // the fragment only when no dialog is up.
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            if( tipDialog != null && tipDialog.isShowing()){
                dismissLoading();
            }else {
                back();
            }
        });
        // The view-screen box is shown but disabled, and share() never reads it, so only the other
        // two boxes affect the request.
        cbx_ViewScreen.setIsShowMaskOnClick(true);
        cbx_ViewScreen.setEnabled(false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if(getArguments() != null){
            // With no arguments, uid stays null and is passed to the request as is.
            uid = getArguments().getString("UID");
        }

        cbx_Control.setOnCheckedChangeListener((buttonView, isChecked) -> {
            authorize = isChecked ? "1" : "0";
        });
        cbx_SwitchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            annunciator = isChecked ? "1" : "0";
        });
        tv_SendInvitation.setOnClickListener(v -> {
            share();
        });
    }

    /**
     * Reads the account text on every tap. Text that is not in phone, email or account-ID form
     * shows a failure toast and sends nothing.
     */
    private void share(){
        account = et_account.getText().toString();
        if(EmaliUtil.isPhone(account)
                || EmaliUtil.isEmail(account)
                || EmaliUtil.isAccountID(account)){

        }else{
            MainToastUtil.showIconHToast(mActivity, R.string.inputEmailOrPhoneNum,MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        if(TextUtils.isEmpty(account)){
            MainToastUtil.showIconHToast(App.context, R.string.notNullAccount,MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // Sends the current flag strings. For example, with only Control checked the request
        // carries authorize "1" and annunciator "0".
        NetModel.getInstance().shareByUserPhone(uid, authorize, annunciator, account,
                new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(getActivity()){
                    @Override
                    public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                        List<SharedAccountBean> sharedAccountBeans = response.body().getData();
                        if(listener != null){
                            listener.onSuccess(sharedAccountBeans);
                        }
                        // The response can arrive after the host activity has started finishing,
                        // so the screen goes back only while it is still active.
                        if(!mActivity.isFinishing()){
                            back();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<List<SharedAccountBean>>> response) {
                        super.onError(response);
                    }
                });
    }

    public void setListener(onFreshListener listener){
        this.listener = listener;
    }

    /**
     * Callback through which a successful share hands the server's updated list of shared accounts
     * to the screen that opened this fragment.
     */
    public interface onFreshListener{
        void onSuccess(List<SharedAccountBean> sharedAccounts);
    }
}
