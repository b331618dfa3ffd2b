/*
 * First step of binding a phone number: the entered number is cleaned, checked, and a verification
 * code is requested for it. Only after the server accepts that request is the next step created.
 * It is a PhoneBindFragment2 that gets the number in its arguments and is passed to
 * addFragmentToBackStackByHide along with this fragment and a tag.
 */
package com.sybelio.monitor.user_infos;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.TxtUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PhoneBindFragment extends BaseFragment {

    @BindView(R.id.et_phoneNum)
    EditText etPhoneNumber;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.topbar)
    QMUITopBar topbar;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.bindPhoneNumber));
                topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_phone_bind;
    }




    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The cleaned number is both validated and sent; an empty result only shows a toast.
        String phoneNumber = TxtUtils.HandCharacterSpecial(etPhoneNumber.getText().toString());
        if (TextUtils.isEmpty(phoneNumber)){
            MainToastUtil.showIconHToast(App.context, getString(R.string.enterPhoneNum), MainToastUtil.TOAST_TYPE.FAILURE);
        }else {
            // A non-empty number that fails isPhone ends the handler with no toast and no request.
            if (EmaliUtil.isPhone(phoneNumber)) {
                NetModel
                        .getInstance()
                        .getCodeToBindPhone(phoneNumber, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                // The number travels in the arguments under "phoneNumber", so the
                                // next step needs no second entry.
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                PhoneBindFragment2 bindFragment2 = new PhoneBindFragment2();
                                bindFragment2.setArguments(bundle);
                                addFragmentToBackStackByHide(PhoneBindFragment.this, bindFragment2, "PhoneBindFragment2");
                            }
                        });
            }
        }

    }
}
