/*
 * Lets the user view and edit a camera's alarm-email settings. initView loads the current settings
 * from the device, applies provider defaults chosen by the "email_type" argument, and wires the
 * checkboxes; the top bar's save button validates the form and sends it back. Device callbacks are
 * wrapped in RxJava Observables and observed on the main thread so widget updates run there, with
 * showLoading and dismissLoading around each request. The fields smtpAddress and port are shared
 * by the provider preset, the port dialogs and setEmail, so the user's choice in a dialog replaces
 * the preset value before saving.
 */
package com.sybelio.monitor.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.EmailBean;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.EmaliUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

//对应的是邮箱设置
public class EmailSettingFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.et_receiver)
    EditText etReceiver;
    @BindView(R.id.et_smtpCode)
    EditText etSmtpCode;

    @BindView(R.id.cbx_emailAlarm)
    CheckBox cbxEmailAlarm;

    /**
     * Values read from the form in setEmail and sent to the device; smtpAddress and port are
     * instead preset per provider in getEmailSetting, and only the "Other" type lets the user edit
     * them.
     */
    private String smtpCode;
    private String smtpAddress;
    private String receiver;
    private String addreser;
    /**
     * Kept as text and only parsed with Integer.parseInt when the settings are sent.
     */
    private String port;

    @BindView(R.id.rl_deviceSound)
    RelativeLayout rlDeviceSound;

    /**
     * Set while the alarm checkbox is changed from code, so its listener returns early instead of
     * sending another request to the device.
     */
    private boolean ignore;
    @BindView(R.id.cbx_noWith)
    CheckBox cbx_noWith;
    @BindView(R.id.ll_sendEmal)
    LinearLayout ll_sendEmal;
    @BindView(R.id.et_sendEamil)
    EditText et_sendEamil;
    @BindView(R.id.ll_other)
    LinearLayout ll_other;// 其他邮箱类型专有的
    /**
     * True only for the "Other" type. It makes setEmail read the sender and SMTP host from their
     * fields, and it lets refreshInfos fill in a stored address whose domain matches no preset.
     */
    private boolean isOther = false;
    @BindView(R.id.et_smtpAddress)
    EditText et_smtpAddress;// 其他邮箱类型专有的
    @BindView(R.id.tv_port)
    TextView tv_port;
    /**
     * Port labels, loaded only for the "Other" type; ShowQMUI does nothing while this is null.
     */
    private String[] emailPortArray;
    /**
     * Index preselected in the port dialog: 0, 1 and 2 stand for ports 25, 465 and 587, so the
     * default of 1 matches 465.
     */
    private int checkedIndex = 1;

    /**
     * Domain of the chosen preset. refreshInfos only restores saved values when the stored
     * receiver's domain equals it, and it stays null for "Other".
     */
    private String defaultEmail;
    @BindView(R.id.rl_noWith)
    RelativeLayout rl_noWith;
    @BindView(R.id.cbx_password)
    CheckBox cbx_password;
    @BindView(R.id.tv_SmtpHelp)
    TextView tv_SmtpHelp;
    /**
     * Help pages opened from tv_SmtpHelp for the matching provider type; the "Sina" preset sets
     * none.
     */
    private String QQHelpUrl = "https://jingyan.baidu.com/article/6079ad0eb14aaa28fe86db5a.html";
    private String WyHelpUrl = "https://jingyan.baidu.com/article/0bc808fc1d1c741bd485b9c0.html";
    private String OtherHelpUrl = "https://blog.example/smtp-settings.html";


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_email_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getEmailSetting();

        // A user toggle is sent to the device at once. On failure the box is flipped back under
        // the ignore flag, so the UI matches the device without triggering a second request.
        cbxEmailAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore)
                return;
            Observable<Boolean> observable = Observable.create(emitter -> {
                camera.setEmailAlarm(isChecked, result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                });
            });
            observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading(disposable);
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .subscribe(result -> {
                        if (result) {
                            ToastUtil.showToast(App.context, App.context.getString(R.string.modifySuccess));
                        } else {
                            ToastUtil.showToast(App.context, App.context.getString(R.string.modifyFailure));
                            ignore = true;
                            cbxEmailAlarm.setChecked(!isChecked);
                            ignore = false;
                        }
                    });
        });
        cbx_noWith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_sendEmal.setVisibility(View.VISIBLE);
                } else {
                    ll_sendEmal.setVisibility(View.GONE);
                }
            }
        });
        cbx_password.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // VISIBLE_PASSWORD shows the code as plain text; PASSWORD masks it again.
            etSmtpCode.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.emailAlarm);
        topbar.addLeftBackImageButton()
                .setOnClickListener(v -> back());
        // Saving starts only from this button; setEmail navigates back by itself once the device
        // confirms.
        topbar.addRightTextButton(R.string.save, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> {
                    setEmail();
                });
    }

    /**
     * Starts two separate device reads (the full settings and the alarm switch), then applies the
     * provider preset. Results are delivered through observeOn(mainThread), so refreshInfos runs
     * after the preset below has set defaultEmail and isOther, which it depends on.
     */
    private void getEmailSetting() {//获取邮箱设置
        showLoading();
        camera.getEmail((smtpAddress, receiver, sender, port, smtpCode) -> {
            Disposable getEmail = Observable.just(new EmailBean(smtpAddress, receiver, sender, port, smtpCode))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(email -> {
                        refreshInfos(email);
                        dismissLoading();
                    });
            mDisposable.add(getEmail);
        });

        Observable<Boolean> emailAlarm = Observable.create(emitter -> {
            camera.getEmailAlarm(enabled -> {
                emitter.onNext(enabled);
                emitter.onComplete();
            });
        });
        emailAlarm
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> {
                    // The reply can arrive after the views are unbound, when the binding has set
                    // this field to null.
                    if (cbxEmailAlarm != null) {
                        ignore = true;
                        cbxEmailAlarm.setChecked(enabled);
                        ignore = false;
                    }
                });
        // Only presets that have a help link fill this in. The click handler below checks the
        // action, so for a preset without a link the help text does nothing.
        final Intent intent = new Intent();
        if (getArguments() != null) {
            String type = getArguments().getString("email_type");
            if (!TextUtils.isEmpty(type))
                switch (type) {
                    case "QQ":
                        smtpAddress = "smtp.qq.com";
                        port = "465";
                        defaultEmail = "qq.com";
                        // The receiver field is prefilled with just the domain, and the caret is
                        // put at position 0 further down, so typing enters the name in front of
                        // it.
                        etReceiver.setText("@qq.com");
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(QQHelpUrl));
                        break;
                    case "Wy":
                        smtpAddress = "smtp.163.com";
                        port = "465";
                        etReceiver.setText("@163.com");
                        defaultEmail = "163.com";
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(WyHelpUrl));
                        break;
                    case "Sina":
                        smtpAddress = "smtp.sina.com";
                        port = "110";
                        etReceiver.setText("@sina.com");
                        defaultEmail = "sina.com";
                        break;
                    case "Other"://其他邮箱，可修改SmtpAddress ,端口
                        isOther = true;
                        ll_other.setVisibility(View.VISIBLE);
                        ll_sendEmal.setVisibility(View.VISIBLE);
                        // The sender field is shown outright here, so the checkbox that toggles it
                        // is hidden.
                        rl_noWith.setVisibility(View.GONE);
                        emailPortArray = getResources().getStringArray(R.array.emailPort);
                        tv_port.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowQMUI();
                            }
                        });
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(OtherHelpUrl));
                        break;
                }
            tv_SmtpHelp.setOnClickListener(v -> {
                if (intent.getAction() != null)
                    startActivity(intent);
            });
            if (etReceiver != null && etReceiver.getVisibility() == View.VISIBLE) {
                etReceiver.setFocusable(true);
                etReceiver.setFocusableInTouchMode(true);
                etReceiver.requestFocus();
                etReceiver.setSelection(0);
            }
        } else {
            // Without arguments there is no provider type to configure, so the screen closes.
            back();
        }
    }

    private void refreshInfos(EmailBean email) {
        if (etReceiver == null)
            return;
        if (email.getReceiver().split("@").length > 1) {
            if (email.getReceiver().split("@")[1].equals(defaultEmail)) {
                etReceiver.setText(email.getReceiver());
                etSmtpCode.setText(email.getSmtpCode());
                // The preference records whether a separate sender was used at the last successful
                // save; the device's reply alone doesn't tell that.
                if (SharedPreferencesUtil.getBoolean(App.context, "email_send_people", false)) {
                    cbx_noWith.setChecked(true);
                    if (!TextUtils.isEmpty(email.getAddreser()))
                        et_sendEamil.setText(email.getAddreser());
                }

            } else {
                // With a domain that doesn't match, the saved values are shown only for the Other
                // type; a preset keeps its prefilled domain.
                if (isOther) {
                    etReceiver.setText(email.getReceiver());
                    etSmtpCode.setText(email.getSmtpCode());
                    et_sendEamil.setText(email.getAddreser());
                    et_smtpAddress.setText(email.getSmtpAddress());
                    // Port 0 leaves the label and port untouched. For 25, 465 or 587, checkedIndex
                    // is synced so the dialog preselects that entry; in every case the label ends
                    // up showing the plain number, and port keeps it for saving.
                    if (email.getPort() != 0) {
                        if (email.getPort() == 25) {
                            checkedIndex = 0;
                            tv_port.setText(emailPortArray[0]);
                        } else if (email.getPort() == 465) {
                            checkedIndex = 1;
                            tv_port.setText(emailPortArray[1]);
                        } else if (email.getPort() == 587) {
                            checkedIndex = 2;
                            tv_port.setText(emailPortArray[2]);
                        }
                        tv_port.setText(String.valueOf(email.getPort()));
                        port = String.valueOf(email.getPort());
                    }

                }
            }

        }

    }

    /**
     * Reads the form, validates it, sends it to the device and closes the screen on success.
     */
    private void setEmail() {
        receiver = etReceiver.getText().toString().trim();
        smtpCode = etSmtpCode.getText().toString().trim();
        // Preset types use the receiver as the sender unless the separate-sender box is ticked.
        // The Other type reads both the sender and the SMTP host from their fields.
        if (!isOther) {
            if (cbx_noWith.isChecked()) {
                addreser = et_sendEamil.getText().toString().trim();
            } else {
                addreser = receiver;
            }
        } else {
            addreser = et_sendEamil.getText().toString().trim();
            smtpAddress = et_smtpAddress.getText().toString().trim();
        }
        // For presets, smtpAddress and port come from getEmailSetting; for Other they come from
        // the field and the port dialogs.
        if (CommonUtil.isNull(receiver) || CommonUtil.isNull(addreser) || CommonUtil.isNull(smtpCode) || CommonUtil.isNull(smtpAddress) || CommonUtil.isNull(port)) {
            ToastUtil.showToast(App.context, getString(R.string.cannotNull));
            return;
        }
        if (!EmaliUtil.isEmail(receiver) || !EmaliUtil.isEmail(addreser)) {
            ToastUtil.showToast(App.context, getString(R.string.PleastEditCorrectEmail));
            return;
        }
        Observable<Boolean> setEmail = Observable.create(emitter -> {
            // Integer.parseInt runs inside the Observable. A port that isn't a valid int (the edit
            // dialog allows ten digits, e.g. 9999999999 > 2147483647) therefore becomes an onError
            // and shows the failure toast.
            camera.setEmail(addreser, smtpCode, smtpAddress, Integer.parseInt(port), receiver, isSuccess -> {
                DebugUtils.debug("EMail = " + addreser + smtpAddress + Integer.parseInt(port) + receiver);
                emitter.onNext(isSuccess);
                emitter.onComplete();
            });
        });
        setEmail
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doFinally(() -> dismissLoading())
                .subscribe(isSuccess -> {
                    DebugUtils.error("设置邮箱" + String.valueOf(isSuccess));
                    if (isSuccess) {
                        // Stored only on success, so the next refreshInfos reopens the sender
                        // field as it was saved.
                        SharedPreferencesUtil.setBoolean(App.context, "email_send_people", cbx_noWith.isChecked());
                        ToastUtil.showToast(App.context, App.context.getString(R.string.modifySuccess));
                        back();
                    } else {
                        ToastUtil.showToast(App.context, App.context.getString(R.string.modifyFailure));
                    }
                }, throwable -> ToastUtil.showToast(App.context, App.context.getString(R.string.modifyFailure)));

    }

    /**
     * Port picker; it only works once emailPortArray has been loaded for the Other type.
     */
    private void ShowQMUI() {
        if (emailPortArray != null) {
            QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(getActivity())
                    .setTitle(getString(R.string.port))
                    .setCheckedIndex(checkedIndex)
                    .addItems(emailPortArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 3, the fourth entry, opens free entry of a port instead of
                            // setting one; indexes 0 to 2 map to 25, 465 and 587.
                            if (which == 3) {
                                showQMUIEditDialog();
                            } else {
                                tv_port.setText(emailPortArray[which]);
                                if (which == 0) {
                                    port = "25";
                                } else if (which == 1) {
                                    port = "465";
                                } else if (which == 2) {
                                    port = "587";
                                }
                            }
                            dialog.dismiss();
                        }
                    });
            QMUIDialog dialog = builder.setCanceledOnTouchOutside(true).create();
            dialog.show();
        }
    }

    private void showQMUIEditDialog() {
        // Lets the user type any port number. On commit it sets both the label and the port field
        // used by setEmail; empty input shows a toast and keeps the dialog open.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this.mActivity);
        QMUIDialog dialog = builder.setTitle(getString(R.string.port))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE, (commitDialog, index) -> {
                    if (TextUtils.isEmpty(builder.getEditText().getText().toString())) {
                        ToastUtil.showToast(R.string.inputPort);
                    } else {
                        String port = builder.getEditText().getText().toString();
                        tv_port.setText(port);
                        // The local variable shadows the field, hence this.port.
                        this.port = port;
                        commitDialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, (cancelDialog, index) -> cancelDialog.dismiss())
                .create();
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setTextSize(20);
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
        // Title styling, filters and input type are applied after create, once the views exist.
        // This replaces the builder's TEXT type, so only digits can be entered, up to ten.
        builder.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        builder.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.show();
    }
}
