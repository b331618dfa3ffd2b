package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritarel.Camera;
import com.sybelio.monitor.R;

/**
 * Adds, edits or deletes one slot of the camera's recording plan. Without arguments it adds a
 * slot; with "INDEX" it edits that slot of TimePlanManager's list. It is TimePlanFragment over the
 * record rows of its own layout, sending the plan as the recording plan. Fields (with the inherited
 * top bar and delete button) are bound by RecordPlanFragment_ViewBinding.
 */
public class RecordPlanFragment extends TimePlanFragment {

    TextView tvStartRecord;
    RelativeLayout rlStartRecord;
    TextView tvStopRecord;
    RelativeLayout rlStopRecord;

    @Override
    int planTitle() {
        return R.string.recordPlan;
    }

    @Override
    void sendPlan(String plan, Camera.successCallback callback) {
        camera.addTimedRecordVideoTask(plan, callback);
    }

    @Override
    protected void initView(View view) {
        // The start row stands where the plan's close-time row is, the stop row for the open time.
        tvCloseTime = tvStartRecord;
        tvOpenTime = tvStopRecord;
        super.initView(view);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_record_plan;
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_startRecord:
                chooseDate(tvStartRecord, false);
                break;
            case R.id.rl_stopRecord:
                chooseDate(tvStopRecord, true);
                break;
            default:
                super.onViewClicked(view);
                break;
        }
    }
}
