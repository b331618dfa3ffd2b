package com.sybelio.monitor.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.views.CountTimer;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

/**
 * Deleting an account that has a phone or e-mail: the server sends a code there, and the account
 * is deleted with that code. Then the local row and login state are cleared and login opens.
 */
public class DelAccountDialog extends DialogFragment {
    private EditText etSecureCode;
    private TextView tvSendSms;
    private CountTimer countTimer;
    private boolean isCounting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomInAndOutStyle2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_delaccount, null, false);
        etSecureCode = root.findViewById(R.id.et_secureCode);
        tvSendSms = root.findViewById(R.id.tv_sendSms);
        TextView tvMsg = root.findViewById(R.id.tv_msg);
        UserEntity user = UserManager.getInstance(App.context).getUserEntity();
        if (user != null) {
            tvMsg.setText(TextUtils.isEmpty(user.getUserPhone()) ? user.getUserEmail() : user.getUserPhone());
        }
        countTimer = new CountTimer(120000, 1000, tvSendSms, () -> {
            tvSendSms.setText(getString(R.string.resend));
            isCounting = false;
        }) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendSms.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
            }
        };
        tvSendSms.setOnClickListener(v -> sendCode());
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_commit).setOnClickListener(v -> commit());
        return root;
    }

    private void sendCode() {
        if (isCounting) {
            return;
        }
        NetModel.getInstance().getCodeToDeleteUser(new BaseJsonCallBack<BaseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                MainToastUtil.showIconHToast(App.context, getString(R.string.WeHaveSendMessage), MainToastUtil.TOAST_TYPE.SUCCESS);
                countTimer.start();
                isCounting = true;
            }
        });
    }

    private void commit() {
        String code = etSecureCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MainToastUtil.showIconHToast(App.context, getString(R.string.inputValidNum), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        UserEntity user = UserManager.getInstance(App.context).getUserEntity();
        if (user == null) {
            return;
        }
        NetModel.getInstance().deleteUser(user.getUserAccount(), code, new BaseJsonCallBack<BaseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                EntityManager.getInstance().getUserEntityDao().delete(user);
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.LogoutSuccessful), MainToastUtil.TOAST_TYPE.SUCCESS);
                MessageHandler.stopPush();
                CameraManager.getInstance().releaseAll();
                SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                SharedPreferencesUtil.setString(App.context, "account", "");
                SharedPreferencesUtil.setString(App.context, "pwd", "");
                Intent intent = new Intent(App.context, LoginActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.context.startActivity(intent);
                App.finishAll();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }
}
