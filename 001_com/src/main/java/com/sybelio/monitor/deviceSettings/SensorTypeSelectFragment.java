/*
 * Sensor category picker: each of three rows opens AddSensorFragment, passing the chosen category
 * as an int under "sensor_type". Remote controller is 0, common is 1 and special is 2.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class SensorTypeSelectFragment extends BaseDeviceSetFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.iv_addController)
    ImageView ivAddController;
    @BindView(R.id.rl_controller)
    RelativeLayout rlController;
    @BindView(R.id.iv_addCommon)
    ImageView ivAddCommon;
    @BindView(R.id.rl_common)
    RelativeLayout rlCommon;
    @BindView(R.id.iv_addSpecial)
    ImageView ivAddSpecial;
    @BindView(R.id.rl_special)
    RelativeLayout rlSpecial;
    @BindView(R.id.tv_category1)
    TextView tvCategory1;
    @BindView(R.id.tv_category2)
    TextView tvCategory2;
    @BindView(R.id.tv_category3)
    TextView tvCategory3;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_sensor_type_select;
    }

    @Override
    protected void initTitle() {

        topbar.setTitle(R.string.addSensor);
        topbar.addLeftBackImageButton()
                .setOnClickListener(v -> SensorTypeSelectFragment.this.back());


    }



    /**
     * Only these three ids are bound, so the switch always sets sensor_type before the next screen
     * is created.
     */
    @OnClick({R.id.rl_common, R.id.rl_controller, R.id.rl_special})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_common:       //常用
                bundle.putInt("sensor_type", 1);
                break;
            case R.id.rl_controller:       //遥控器
                bundle.putInt("sensor_type", 0);

                break;
            case R.id.rl_special:          //特殊
                bundle.putInt("sensor_type", 2);

                break;
        }
        // The new screen is put on the helper's stack and shown under its class name, so back
        // returns to this picker.
        AddSensorFragment fragment = new AddSensorFragment();
        fragment.setArguments(bundle);
        getFragmentHelper().addToStack(fragment);
        getFragmentHelper().switchFragment(fragment,true,AddSensorFragment.class.getSimpleName());
    }
}
