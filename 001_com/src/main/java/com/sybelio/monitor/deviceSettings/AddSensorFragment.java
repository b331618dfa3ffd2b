/*
 * Shows the sensors of one type configured on the camera and lets the user add, rename and unbind
 * them. Each action sends a JSON command through camera.sendCommonBuffer, and the replies are
 * handled on the main thread. initData reads the sensor type from the arguments and starts a paged
 * query that collects every page into bean2List before handing the list to IotDeviceAdapter.
 * Adding waits for the device under a 30-second dialog and reloads from page 0 on success.
 * Unbinding drops the item locally after an "OK" reply, and renaming edits the bean in place;
 * subscriptions are added to mDisposable as they start.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.baseview.LoadingView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.google.gson.Gson;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.IotBean2;
import com.sybelio.monitor.bean.SensorListBean;
import com.sybelio.monitor.ui.adpter.IotDeviceAdapter;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 配置传感器
 */
public class AddSensorFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_addNew)
    ImageView ivAddNew;

    /**
     * Collects sensors across queried pages and is reset only when a query starts at page 0; it
     * also backs the 50-item limit and the position lookup on unbind.
     */
    private List<IotBean2> bean2List = new ArrayList<>();
    private IotDeviceAdapter iotDeviceAdapter;
    /**
     * Read from the "sensor_type" argument; it picks the title and is sent in query and add
     * requests, and stays 0 when no arguments are given.
     */
    private int sensorType;
    /**
     * The 30-second timeout subscription of an add request, kept so the device reply can cancel
     * it; it is set back to null once cancelled.
     */
    private Disposable disposable;
    /**
     * Paging state from the last reply: currentPage is the next page to request, one past the page
     * the device reported, and totalPage bounds the recursion.
     */
    private int totalPage;
    private int currentPage;
    /**
     * Waiting dialog of an add request, shared by the timeout and the reply handler so whichever
     * comes first closes it.
     */
    private LoadingView qmuiTipDialog;

    /**
     * Sets the generic title and back button, then replaces the title by sensor type; a type other
     * than 0, 1 or 2 keeps the generic title.
     */
    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.addSensor));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        switch (sensorType) {
            case 0:
                topbar.setTitle(R.string.controllerSensor);
                break;
            case 1:
                topbar.setTitle(R.string.commonSensor);
                break;
            case 2:
                topbar.setTitle(R.string.specialSensor);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecyclerview();
    }

    @Override
    protected void initData(Bundle mBundle) {
        super.initData(mBundle);
        // Without arguments no query runs and the list stays empty.
        if (getArguments() != null) {
            sensorType = getArguments().getInt("sensor_type");
            queryData(0);
        }
    }

    /**
     * Requests one page and, on success, calls itself with the next page until all are loaded, so
     * the adapter is filled once with the full list. For example, replies for pages 0, 1 and 2
     * with totalPage 3 give currentPage 1, 2 and 3; after the third, 3 < 3 fails, so the list is
     * shown and loading is dismissed. The loading view is shown only for page 0 and stays up
     * across the pages.
     */
    private void queryData(int page) {
        try {
            // Page 0 starts a fresh load, so earlier results are dropped here rather than on every
            // page.
            if (page == 0) {
                bean2List.clear();
                showLoading();
            }
            IotBean2 bean = new IotBean2();
            bean.setSensorType(sensorType);
            bean.setPage(page);
            Gson gson = new Gson();
            String json = gson.toJson(bean, IotBean2.class);
            DebugUtils.error("查询:" + json);
            // "error" is emitted instead if the device does not answer within 5 seconds
            Observable.create((ObservableOnSubscribe<String>) emitter -> camera.sendCommonBuffer((byte) 4, json, (errorCode, type, result) -> {
                // A nonzero errorCode or empty result completes without a value, which the
                // subscriber then receives as "error".
                if (errorCode == 0 && !CommonUtil.isNull(result)) {
                    emitter.onNext(result);
                }
                emitter.onComplete();
            })).ambWith(Observable.just("error").delay(5, TimeUnit.SECONDS))
                    .defaultIfEmpty("error")
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        mDisposable.add(disposable);
                    })
                    .doFinally(() -> DebugUtils.debug("完成查询，消失")).subscribe(response -> {
                DebugUtils.error("返回" + response);
                // "error" comes from the 5-second timeout branch or from a device reply without
                // a value.
                if (response.equals("error")) {
                    // On error the pages already collected are not handed to the adapter; only the
                    // loading view is closed.
                    ToastUtil.showToast(R.string.error);
                    dismissLoading();
                } else if (!CommonUtil.isNull(response)) {
                    Gson gson1 = new Gson();
                    try {
                        SensorListBean sensorListBean = gson1.fromJson(response, SensorListBean.class);
                        // The reported page index is zero-based here, so the next page to ask for
                        // is one past it.
                        currentPage = sensorListBean.getPage() + 1;
                        totalPage = sensorListBean.getTotalPage();
                        if (bean2List != null) {
                            // If the reply has no list, ArrayList.addAll throws
                            // NullPointerException and the catch below shows whatever was
                            // collected so far.
                            bean2List.addAll(sensorListBean.getIotBean2List());
                            if (currentPage < totalPage) {
                                queryData(currentPage);
                            } else {
                                iotDeviceAdapter.setNewData(bean2List);
                                dismissLoading();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        iotDeviceAdapter.setNewData(bean2List);
                        dismissLoading();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item child clicks dispatch by view id: the delete icon asks to unbind, and the rename icon
     * opens the name dialog for the adapter's item at that position.
     */
    private void initRecyclerview() {
        iotDeviceAdapter = new IotDeviceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(iotDeviceAdapter);
        recyclerView.addItemDecoration(new SimpleMiddleDividerItemDecoration(mActivity));
        iotDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    showRemoveDialog(position);
                    break;
                case R.id.iv_rename:
                    showNameDialog((IotBean2) iotDeviceAdapter.getData().get(position));
                    break;
                default:
                    break;
            }
        });
    }


    /**
     * Asks for confirmation, then sends the item's type as the key of the unbind command. The
     * command starts only when the positive button subscribes, which also closes the dialog and
     * shows loading. A reply of exactly "OK" removes the bean and refreshes the list, and any
     * other reply shows a failure toast; a null or empty result completes without a value, so
     * neither toast appears.
     */
    private void showRemoveDialog(int position) {
        // The bean is looked up in bean2List by adapter position, which relies on the adapter
        // showing that same list in the same order.
        IotBean2 bean = bean2List.get(position);
        String json = "{'type':" + bean.getType() + "}";
        // No dialog is shown while the activity is finishing.
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity).init()
                    .setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.ensureUnbind))
                    .setPositiveButton(App.context.getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog, which) -> Observable.create((ObservableOnSubscribe<String>) emitter -> camera.sendCommonBuffer((byte) 5, json, (errorCode, type, result) -> {
                        if (!CommonUtil.isNull(result)) {
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    })).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                mDisposable.add(disposable);
                                dialog.dismiss();
                                showLoading();
                            })
                            .doFinally(() -> dismissLoading())
                            .subscribe(result -> {
                                if (result.equals("OK")) {
                                    ToastUtil.showToast(R.string.modifySuccess);
                                    // Removes by object rather than by position, so the bean
                                    // captured when the dialog opened is the one dropped.
                                    bean2List.remove(bean);
                                    iotDeviceAdapter.setNewData(bean2List);
                                } else {
                                    ToastUtil.showToast(R.string.modifyFailure);
                                }
                            })).setNegativeButton(App.context.getString(R.string.cancel), (view) -> {
            }).setClickBlankCancellation(false)
                    .show();
        }
    }

    /**
     * Starts adding a sensor of the current type. It refuses at 50 or more listed sensors;
     * otherwise it shows a non-cancellable waiting dialog, arms a 30-second timer to close it, and
     * sends the add command. The reply is moved to the main thread, cancels the timer, closes the
     * dialog and is parsed as IotBean2, whose type picks the outcome.
     */
    @OnClick(R.id.iv_addNew)
    public void onViewClicked(View view) {
        // Counts only the sensors loaded into bean2List.
        if (bean2List.size() >= 50) {
            ToastUtil.showToast(R.string.sensorLimit);
            return;
        }
        qmuiTipDialog = new LoadingView(mActivity).showLoading();
        qmuiTipDialog.setTipMsg(getString(R.string.waitinig));
        qmuiTipDialog.setClickBlankCancellation(false);
        qmuiTipDialog.show();
        // closes the waiting dialog if the device has not answered after 30 seconds
        disposable = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (qmuiTipDialog != null && qmuiTipDialog.isShowing()) {
                qmuiTipDialog.dismissDialog();
                DebugUtils.debug(Thread.currentThread().getName());
            }
        });
        mDisposable.add(disposable);
        String json = "{'sensorType':" + sensorType + "}";
        camera.sendCommonBuffer((byte) 2, json, (errorCode, iCode, result) -> {
            DebugUtils.error("command:" + iCode + "*" + result);
            // A null result is replaced by an empty string because RxJava's Observable.just does
            // not accept null.
            Observable.just(result == null ? "" : result).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                // Cancelling the timer keeps it from later closing a dialog opened by another add
                // request.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                if (qmuiTipDialog != null && qmuiTipDialog.isShowing()) {
                    qmuiTipDialog.dismissDialog();
                    DebugUtils.debug(Thread.currentThread().getName());
                }
                Gson gson = new Gson();
                IotBean2 bean = gson.fromJson(result, IotBean2.class);
                // Gson parses a null or empty reply to null, and then no toast is shown.
                if (bean != null) {
                    // Type 0 shows the duplicateConf message and -1 the timeOut message; any other
                    // type counts as added and reloads the list from page 0.
                    switch (bean.getType()) {
                        case 0:
                            ToastUtil.showToast(R.string.duplicateConf);
                            break;
                        case -1:
                            ToastUtil.showToast(R.string.timeOut);
                            break;
                        default:
                            ToastUtil.showToast(R.string.addSuccess);
                            queryData(0);
                            break;
                    }
                }
            }, Throwable::printStackTrace);
        });
    }


    /**
     * Opens a non-cancellable text dialog for a new sensor name. Commit needs a non-empty name
     * shorter than 10 characters, and the input filter below already caps typing at 9. Empty input
     * or a longer name shows a toast and leaves the dialog open.
     */
    private void showNameDialog(IotBean2 bean) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
        QMUIDialog dialog = builder.setTitle(R.string.inputNicknameHere)
                .setPlaceholder(getString(R.string.inputNicknameHere))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        (cancelDialog, index) -> cancelDialog.dismiss())
                .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE,
                        (commitDialog, index) -> {
                            String name = builder.getEditText().getText().toString();
                            if (!name.equals("") && !TextUtils.isEmpty(name)) {
                                if (name.length() < 10) {
                                    // The bean is the adapter's own object, so the new name shows
                                    // after notifyDataSetChanged; the device reply is only logged.
                                    bean.setName(name);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(bean, IotBean2.class);
                                    Observable.create((ObservableOnSubscribe<String>) emitter -> camera.sendCommonBuffer((byte) 3, json, (errorCode, type, response) -> {
                                        // Always emits exactly one value, an empty string for a
                                        // null response, so the subscriber runs and doFinally
                                        // closes the loading view.
                                        emitter.onNext(response == null ? "" : response);
                                        emitter.onComplete();

                                    })).observeOn(AndroidSchedulers.mainThread())
                                            .doOnSubscribe(disposable -> {
                                                mDisposable.add(disposable);
                                                showLoading();
                                            })
                                            .doFinally(() -> dismissLoading())
                                            .subscribe(result -> {
                                                DebugUtils.error(result);
                                                if (iotDeviceAdapter != null) {
                                                    iotDeviceAdapter.notifyDataSetChanged();
                                                }
                                            });
                                    // The input dialog closes right after the command is
                                    // subscribed, without waiting for the reply.
                                    commitDialog.dismiss();
                                } else {
                                    ToastUtil.showToast(R.string.errorLengthBeyond);
                                }
                            } else {
                                ToastUtil.showToast(R.string.inputNicknameHere);
                            }
                        })

                .create();
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setTextSize(20.0f);
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
        // Limits typing to 9 characters, matching the under-10 check on commit.
        builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Layout holding the top bar, list and add icon that the view binding looks up by id.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.fragment_add_sensor;
    }
}
