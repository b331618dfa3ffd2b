/*
 * Lets the user edit one push-message time range as a close time and an open time, each chosen in
 * a picker, and saves the range to the server. The range passed in the arguments fills both text
 * views and their millisecond tags, and later picks overwrite the same text and tags. The save
 * button joins the two texts into "close-open", sends that string, and on success passes it back
 * through the registered callback.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.AlarmTimeRangePushCallback;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 智能提醒时间项 编辑时间界面
 */

public class BabySetPushMessageTimeRangeFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.rl_closeTime)
    RelativeLayout rlCloseTime;
    @BindView(R.id.rl_openTime)
    RelativeLayout rlOpenTime;
    @BindView(R.id.tv_closeTime)
    TextView tvCloseTime;
    @BindView(R.id.tv_openTime)
    TextView tvOpenTime;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    /**
     * Incoming range in the form "HH:mm-HH:mm"; the first part goes to the close view and the
     * second to the open view.
     */
    private String pushTimeRange;
    private String intervalTime;
    /**
     * Last string sent by setAlarmRange, kept in a field so the success handler reports the same
     * value that was sent.
     */
    private String curSetRange;

    private AlarmTimeRangePushCallback alarmTimeRangePushCallback;
    private String userAccount;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_time_plan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
    }

    @Override
    protected void initTitle() {
        // pushTimeRange is set only here, so initView's call to setCustomizePushTime can show the
        // stored range only if this method has already run.
        if (getArguments() != null) {
            pushTimeRange = getArguments().getString("pushTimeRange");
            intervalTime = getArguments().getString("intervalTime");

        }

        topbar.setTitle(getString(R.string.PushEventSegment));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        btnDelete.setText(getString(R.string.save));

        setCustomizePushTime(pushTimeRange);
    }


    @OnClick({R.id.rl_openTime, R.id.btn_delete, R.id.rl_closeTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_openTime:
                //打开时间
                chooseDate(tvOpenTime);
                break;
            case R.id.rl_closeTime:
                //关闭时间
                chooseDate(tvCloseTime);
                break;
            case R.id.btn_delete:
                setAlarmRange();
                break;
            default:
                break;
        }

    }

    //设置告警时段
    private void setAlarmRange( ) {
        // The open text may carry the next-day suffix, so only its first five characters are kept:
        // "07:00" plus the suffix becomes "07:00", and a close time of 22:00 gives "22:00-07:00".
        curSetRange = tvCloseTime.getText().toString() ;
        String openTime = tvOpenTime.getText().toString();
        String tempTime = openTime;
        if (openTime.length()> 5){
            tempTime= openTime.substring(0,5);
        }
        curSetRange=curSetRange+"-"+tempTime;

        // intervalTime is passed through unchanged from the arguments.
        NetModel.getInstance().setAlarmTimeRange(uid, userAccount, curSetRange,intervalTime, new BaseJsonCallBack<BaseBean<String>>(mActivity) {

            @Override
            public void onSuccess(Response<BaseBean<String>> response) {

                MainToastUtil.showIconHToast(mActivity, getString(R.string.SaveSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
               // The caller learns of the new range only after the server reports success; with no
               // callback registered the save still happens but nothing is notified.
               if (alarmTimeRangePushCallback != null) {
                   alarmTimeRangePushCallback.changeTimeRange(curSetRange);
                }
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
            }
        });

    }



    /**
     * 选择时间
     */
    private void chooseDate(final TextView textView) {
        // The type flags show only the hour and minute columns. Each pick writes "HH:mm" text and
        // the picked time in milliseconds as the tag. Once both views have tags, the open text is
        // rewritten: with close 22:00 and open 07:00 on the same date the suffix is added, and
        // with close 08:00 and open 20:00 the plain time is shown.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {//选中事件回调
            textView.setText(TimeUtil.Date2String(date,"HH:mm"));
            textView.setTag(date.getTime());
            if (tvCloseTime.getTag() != null && tvOpenTime.getTag()!=null){
                long closeTime = (long) tvCloseTime.getTag();
                long openTime = (long) tvOpenTime.getTag();
                String timeStr = TimeUtil.long2String(openTime, "HH:mm");
                // 打开时间不晚于关闭时间时，打开时间属于次日
                if (closeTime >= openTime){
                    String nextDay = timeStr + App.context.getString(R.string.nextDay);
                    tvOpenTime.setText(nextDay);
                }else {
                    tvOpenTime.setText(timeStr);
                }
            }
        }) .setType((new boolean[]{false, false, false, true, true, false}))
                .build();
        Calendar calendar = Calendar.getInstance();
        // When the view's tag holds a millisecond time, from setCustomizePushTime or an earlier
        // pick, the picker starts there; otherwise it starts at the current time.
        if (textView.getTag() != null) {
            calendar.setTime(new Date((long)(textView.getTag())));
        }
        pvTime.setDate(calendar);
        pvTime.show();

    }


    /**
     * 设置时间
     */
    private void setCustomizePushTime(String pushTimeRange) {
        // An empty or null range leaves both views without text or tags, so each picker starts at
        // the current time.
        if (TextUtils.isEmpty(pushTimeRange)) {
            return;
        }
        // A range without a dash is also ignored. The variable open holds the first part, shown in
        // the close view, and close holds the second part, shown in the open view; so for
        // "22:00-07:00" the second time gets the next-day suffix.
        if (pushTimeRange.contains("-")) {
            //拆分时段
            String closeTime = pushTimeRange.split("-")[0];
            String openTime = pushTimeRange.split("-")[1];
            long open = TimeUtil.date2Long(closeTime, "HH:mm");
            long close = TimeUtil.date2Long(openTime, "HH:mm");
            String tempTime = closeTime;
            tvCloseTime.setText(tempTime);
            tvCloseTime.setTag(open);
            if (open >= close){
                String nextDay = openTime + App.context.getString(R.string.nextDay);
                tvOpenTime.setText(nextDay);
            }else {
                tvOpenTime.setText(openTime);
            }
            tvOpenTime.setTag(close);

        }
    }

    /**
     * Optional listener; set it before saving to receive the saved range string.
     */
    public void setAlarmTimeRangePushCallback(AlarmTimeRangePushCallback alarmTimeRangePushCallback) {
        this.alarmTimeRangePushCallback = alarmTimeRangePushCallback;
    }

}
