/*
 * A frameless dialog fragment where the user changes the password by entering the current one and
 * the new one twice. Each checkbox toggles its own field between masked and visible text. On
 * commit the inputs pass four local checks in order and are then sent to the server. On success
 * the app shows a toast and opens the login screen with the new password. It then stops push,
 * releases cameras, finishes all activities and clears both login flags. The ButterKnife binding
 * is created in onCreateView and released in onDestroyView.
 */
package com.sybelio.monitor.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

public class UpdateDialog extends DialogFragment {
    /**
     * Holds the ButterKnife binding so onDestroyView can release the view references.
     */
    Unbinder unbinder;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_repeat)
    EditText etRepeat;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.et_originPwd)
    EditText etOriginPwd;
    @BindView(R.id.cbx_originPwd)
    CheckBox cbxOriginPwd;
    @BindView(R.id.cbx_password)
    CheckBox cbxPassword;
    @BindView(R.id.cbx_repeat)
    CheckBox cbxRepeat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomInAndOutStyle2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_update, null, false);
        unbinder = ButterKnife.bind(this, root);
        // Each checkbox switches only its own field: checked shows the text as a visible password,
        // unchecked masks it, and the text class is always kept.
        cbxOriginPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etOriginPwd.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        cbxPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        cbxRepeat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etRepeat.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view hierarchy is gone, so the fragment holds no stale
        // views.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_commit})
    public void onViewClicked(View view) {
        // All three fields are read and trimmed on every click, including cancel, so leading and
        // trailing spaces never count in validation or the request.
        final String password = etPassword.getText().toString().trim();
        String originPwd = etOriginPwd.getText().toString().trim();
        String pwdRepeat = etRepeat.getText().toString().trim();

        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_commit:
                // Checks run in this order, and the first that fails shows its toast and stops:
                // any field empty, new and repeat differ, new equals old, new fails the format
                // check.
                if (CommonUtil.isNull(password) || CommonUtil.isNull(pwdRepeat) || CommonUtil.isNull(originPwd)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.PwdNotNULL), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                if (!pwdRepeat.equals(password)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.RepeatPwdIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                // Example: old "abc123" with new and repeat both "abc123" passes the match check
                // but stops here.
                if (password.equals(originPwd)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.pwdEqualOld), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                if (!EmaliUtil.isCorrectPwd(password)) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.passwordIncorrect), MainToastUtil.TOAST_TYPE.FAILURE);
                    return;
                }

                // The activity is captured now because the success callback runs after this
                // fragment is dismissed, when getActivity() may no longer return it.
                final Activity activity = getActivity();
                // pwdRepeat is sent as the new password; by this point it equals password.
                NetModel.getInstance().resetPwdByOldPwd(originPwd, pwdRepeat, new BaseJsonCallBack<BaseBean<String>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
//                        修改成功
                        MainToastUtil.showIconHToast(App.context, activity.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
//                        退出程序，并重新登录
                        UpdateDialog.this.dismiss();
                        // The new password is passed to the login screen under the "PWD" extra
                        // before all other activities are finished and the login flags are
                        // cleared.
                        Intent intent = new Intent(activity, LoginActivity2.class);
                        intent.putExtra("PWD", password);
                        activity.startActivity(intent);
                        MessageHandler.stopPush();    //停止推送服务
                        CameraManager.getInstance().releaseAll();
                        App.finishAll();
                        SharedPreferencesUtil.setBoolean(activity, "has_log_in", false); //设置为未登陆
                        SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        // A failure gets only the base callback's handling, and the dialog stays
                        // open.
                        super.onError(response);
                    }
                });
                break;
        }
    }
}
