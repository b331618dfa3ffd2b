/*
 * Shows a camera's list of timed on/off slots and a checkbox that forces the camera on. When the
 * view is created, two callback-based camera queries are wrapped in Observables and their results
 * are delivered on the main thread. The plan string is parsed into the shared TimePlanManager
 * singleton, and the list is filled from it. The force-open flag sets the checkbox. Toggling the
 * checkbox sends a write and reverts it if the write fails. Tapping the footer or a slot opens
 * TimePlanFragment. The list is reloaded from TimePlanManager when this fragment is shown again,
 * and that state is released when the view is destroyed.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.ui.adpter.TimePlanAdapter;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TurnOffFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.recyclerView_onOff)
    RecyclerView recyclerViewOnOff;
    private TimePlanAdapter timePlanAdapter;
    @BindView(R.id.tv_rvFooter)
    TextView tv_rvFooter;
    @BindView(R.id.cbx_turnOnCamera)
    CheckBox cbxTurnOn;

    // Suppresses the checked-change listener while the checkbox is updated programmatically
    private boolean ignore;
    /**
     * Both query subscriptions are kept as fields and also added to mDisposable.
     */
    private Disposable queryOpenSub, queryPlanSub;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_turn_off;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.deviceSwitch));
        topbar.addLeftBackImageButton().setOnClickListener(view -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With no camera, nothing past this point runs: there is no list setup, no query and no
        // checkbox listener.
        if (camera == null) return;
        // Must run before the queries, because their subscribers use timePlanAdapter.
        initRecycler();
        // Emits the single plan string and then completes; there is no subscribeOn, so
        // getTimedCameraTask is called on the subscribing thread.
        queryPlanSub = Observable.create((ObservableOnSubscribe<String>) emitter ->
                camera.getTimedCameraTask(plan -> {
                    emitter.onNext(plan);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread())
                .subscribe(plan -> {
                    // fromPlan replaces the singleton's slots, and the adapter is then refilled
                    // from that same list.
                    TimePlanManager.getInstance().fromPlan(plan);
                    timePlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
                });
        mDisposable.add(queryPlanSub);
        queryOpenSub = Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                camera.getForceOpenCamera(v -> {
                    emitter.onNext(v);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // ignore is raised so that setting the box from the device's value does not
                    // trigger a forceOpenCamera write.
                    ignore = true;
                    // Only 1 counts as on; any other value, such as 0 or 2, leaves the box
                    // unchecked.
                    if (integer == 1) {
                        cbxTurnOn.setChecked(true);
                    } else {
                        cbxTurnOn.setChecked(false);
                    }
                    ignore = false;
                });
        mDisposable.add(queryOpenSub);

        cbxTurnOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ignore) return;
            // Each user toggle starts a new request; loading is shown on subscribe and dismissed
            // in doFinally on success, error or dispose.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                    camera.forceOpenCamera(isChecked, v -> {
                        emitter.onNext(v);
                        emitter.onComplete();
                    })).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading(disposable))
                    .doFinally(() -> dismissLoading())
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            MainToastUtil.showIconHToast(App.context, getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            // On failure the box goes back to its old state with ignore raised, so
                            // the revert sends no second write; for example, a user check gives
                            // isChecked true, the device returns false, and the box is unchecked
                            // again.
                            ignore = true;
                            cbxTurnOn.setChecked(!isChecked);
                            ignore = false;
                            MainToastUtil.showIconHToast(App.context, getString(R.string.modifyFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    });
        });
    }

    private void initRecycler() {
        recyclerViewOnOff.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        timePlanAdapter = new TimePlanAdapter();

        tv_rvFooter.setOnClickListener(v -> {
            // The footer opens TimePlanFragment with no INDEX argument, unlike a slot tap.
            TimePlanFragment planFragment = new TimePlanFragment();
            getFragmentHelper().addToStack(planFragment);
            getFragmentHelper().switchFragment(planFragment, true, "TimePlanFragment");
        });

        recyclerViewOnOff.setAdapter(timePlanAdapter);
        timePlanAdapter.setOnItemClickListener((adapter, view, position) -> {
            TimePlanFragment planFragment = new TimePlanFragment();
            Bundle bundle = new Bundle();
            // INDEX is the adapter position of the tapped slot.
            bundle.putInt("INDEX", position);
            planFragment.setArguments(bundle);
            getFragmentHelper().addToStack(planFragment);
            getFragmentHelper().switchFragment(planFragment, true, "TimePlanFragment");
        });
        // Fills the list with whatever TimePlanManager holds now, before the plan query returns.
        timePlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter null check covers the case where initRecycler never ran because camera was
        // null.
        if (!hidden && timePlanAdapter != null) {
            timePlanAdapter.setNewData(TimePlanManager.getInstance().getSlotArrayList());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared plan state held by the singleton once this view is gone.
        TimePlanManager.getInstance().release();
    }
}
