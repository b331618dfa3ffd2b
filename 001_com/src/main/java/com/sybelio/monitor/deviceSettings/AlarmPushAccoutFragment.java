/*
 * Manages the accounts that receive alarm pushes for the device uid, through NetModel calls. On
 * start it loads the current receivers into AlarmReceiverAdapter. The add button loads a candidate
 * list and offers it in a choice dialog, and tapping a row's child view confirms and deletes that
 * receiver. Add and delete replies both return the new receiver list, which replaces the shown
 * one, and an AlarmReceiverEvent is posted with its size and whether the logged-in user's account
 * was the one changed.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.eventbus.AlarmReceiverEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.adpter.AlarmReceiverAdapter;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmPushAccoutFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add_alarm_receiver)
    Button btnAddAlarmReceiver;
    /**
     * Receivers currently shown: replaced by each reply, and null until a query returns data.
     */
    private List<SharedAccountBean> alarmAccouts;
    private AlarmReceiverAdapter receiverAdapter;

    @Override
    protected void initData(Bundle mBundle) {
        super.initData(mBundle);
        queryAlarms();
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.alarmAccout);
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        receiverAdapter = new AlarmReceiverAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new SimpleMiddleDividerItemDecoration(mActivity));
        recyclerView.setAdapter(receiverAdapter);
        // The click position indexes alarmAccouts, the list last given to the adapter.
        receiverAdapter.setOnItemChildClickListener((adapter, view1, position) -> new IOSAlertDialog(mActivity).init()
                .setTitle(getString(R.string.tips))
                .setGravity(Gravity.CENTER)
                .setMsg(getString(R.string.confirmDelAlarmAccount))
                .setPositiveButton(getString(R.string.commit), confirm -> {
                    delAlarmAccount(alarmAccouts.get(position).getUserAccount());

                })
                .setNegativeButton(getString(R.string.cancel), cancel -> {

                })
                .show());
    }

    /**
     * Deletes a receiver with flag 0 and shows the returned list; missing reply data becomes an
     * empty list, so the event then carries size 0. The event's second value is true only when the
     * deleted account is the logged-in user, and its third is false in both branches here.
     */
    private void delAlarmAccount(String userAccount) {
        NetModel.getInstance().addOrDeleteAlarmReceiver(uid, userAccount, 0, new
                BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                        alarmAccouts = response.body().getData();
                        if (alarmAccouts == null) {
                            alarmAccouts = new ArrayList<>();
                        }
                        if (userAccount.equals(UserManager.getInstance(App.context).getUserEntity().getUserAccount())) {
                            EventBus.getDefault().post(new AlarmReceiverEvent(alarmAccouts.size(), true, false));
                        } else {
                            EventBus.getDefault().post(new AlarmReceiverEvent(alarmAccouts.size(), false, false));

                        }
                        receiverAdapter.setNewData (alarmAccouts);
                    }
                });
    }

    /**
     * Fetches the list with flag 0 and offers its accounts as choices for a new receiver; a
     * missing or empty list shows an info toast that no user can be added.
     */
    @OnClick(R.id.btn_add_alarm_receiver)
    public void onViewClicked() {
        NetModel.getInstance().getAlarmReceiverList(uid, 0, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                List<SharedAccountBean> data = response.body().getData();
                if (data != null && data.size() != 0) {
                    String[] accounts = new String[data.size()];
                    for (int i = 0; i < data.size(); i++) {
                        accounts[i] = data.get(i).getUserAccount();
                    }
                    showMultiChoiceDialog(accounts);
                } else {
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.noAvailableUserToAdd), MainToastUtil.TOAST_TYPE.INFO);


                }
            }
        });

    }

    /**
     * Loads the current receivers with flag 1; a null body leaves the shown list unchanged.
     */
    private void queryAlarms() {
        NetModel.getInstance().getAlarmReceiverList(uid, 1, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                if (response.body() != null) {
                    alarmAccouts = response.body().getData();
                    receiverAdapter.setNewData(alarmAccouts);
                }

            }
        });
    }

    /**
     * Each item tap closes the dialog and adds that account with flag 1. The success toast shows
     * before the reply data is checked, so it appears even when the reply carries no list.
     */
    private void showMultiChoiceDialog(String[] items) {
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setTitle(getString(R.string.addAlarmReceiver))
                .addItems(items, (di, which) -> {
                    di.dismiss();
                    NetModel.getInstance().addOrDeleteAlarmReceiver(uid, items[which], 1, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            List<SharedAccountBean> data = response.body().getData();
                            // The list is refilled in place, created first when missing, and the
                            // adapter refreshed only when the reply data is non-null.
                            if (data != null) {
                                if (alarmAccouts == null) {
                                    alarmAccouts = new ArrayList<>();
                                }
                                alarmAccouts.clear();
                                alarmAccouts.addAll(data);
                                receiverAdapter.setNewData(alarmAccouts);
                                // Both event flags are true only when the added account is the
                                // logged-in user; otherwise both are false.
                                if (items[which].equals(UserManager.getInstance(App.context).getUserEntity().getUserAccount())) {
                                    EventBus.getDefault().post(new AlarmReceiverEvent(alarmAccouts.size(), true, true));
                                } else {
                                    EventBus.getDefault().post(new AlarmReceiverEvent(alarmAccouts.size(), false, false));


                                }
                            }
                        }
                    });


                })
                .create()
                .show();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_alarm_push_accout;
    }
}
