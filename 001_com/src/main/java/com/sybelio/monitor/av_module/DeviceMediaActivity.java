/*
 * Screen that lists a device's pictures and MP4 recordings in two instances of
 * VideoRecordFragment, switched by a radio group, with a date bar and a delete bar that open and
 * close by animating their height. It never calls the fragments directly: each selection action is
 * posted on the default EventBus as a SelectToDeleteEvent carrying currentType and a SelectStatus.
 * Each date change is posted as a SelectDateEvent carrying currentSelectDate. selectStatus drives
 * a cycle on the select button, and the uid from the launching intent is returned by getUid.
 */
package com.sybelio.monitor.av_module;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.eventbus.SelectDateEvent;
import com.sybelio.monitor.eventbus.SelectToDeleteEvent;
import com.sybelio.monitor.ui.views.ViewWrapper;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.greenrobot.eventbus.EventBus;

public class DeviceMediaActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_picture)
    RadioButton rbPicture;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.frame_media)
    FrameLayout frameMedia;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_selectToDelete)
    TextView tvSelectToDelete;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.iv_pre)
    ImageView ivPre;

    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_cancelDate)
    ImageView ivCancelDate;
    @BindView(R.id.tv_finishSelect)
    TextView tvFinishSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;


    /**
     * Wrappers whose height property is animated by showSearchView; they are created at the end of
     * initView.
     */
    private ViewWrapper dateWrapper;
    private ViewWrapper deleteWrapper;
    /**
     * The action the select button performs on its next click, not the status last posted. READY
     * opens the delete bar, and after that the value alternates between SELECT_ALL and CANCEL_ALL
     * until it is reset.
     */
    private SelectStatus selectStatus = SelectStatus.READY;
    private String uid;
    /**
     * Starts as MP4 because the MP4 fragment is added last and left visible, while the picture
     * fragment is hidden right after being added.
     */
    private int currentType = VideoRecordFragment.MP4;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_media;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        uid = intent.getStringExtra("UID");

        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frame_media);
        VideoRecordFragment pictureRecordFragment = new VideoRecordFragment();
        Bundle bundle1 = new Bundle();

        // Each fragment gets its kind through the TYPE argument in its bundle.
        bundle1.putInt("TYPE", VideoRecordFragment.PICTURE);
        pictureRecordFragment.setArguments(bundle1);
        fragmentHelper.addFragment(pictureRecordFragment, "pictureRecordFragment");
        fragmentHelper.hideFragment(pictureRecordFragment);

        // mp4Fragment
        VideoRecordFragment mp4Fragment = new VideoRecordFragment();
        Bundle bundle2 = new Bundle();

        bundle2.putInt("TYPE", VideoRecordFragment.MP4);
        mp4Fragment.setArguments(bundle2);
        fragmentHelper.addFragment(mp4Fragment, "videoRecordFragment");

        // The delete bar is collapsed and CLEAR is posted before currentType changes, so the clear
        // goes to the tab being left, not the one being opened.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            showSearchView(deleteWrapper, false);
            tvSelectToDelete.setText(getString(R.string.select));
            selectStatus = SelectStatus.READY;
            EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.CLEAR));
            switch (checkedId) {
                case R.id.rb_picture:
                    fragmentHelper.switchFragment(pictureRecordFragment, false);
                    currentType = VideoRecordFragment.PICTURE;
                    break;
                case R.id.rb_video:
                    fragmentHelper.switchFragment(mp4Fragment, false);
                    currentType = VideoRecordFragment.MP4;
                    break;
            }
        });
        initTitle();
    }

    private void initTitle() {
        dateWrapper = new ViewWrapper(rlDate);
        deleteWrapper = new ViewWrapper(rlDelete);
    }

    @OnClick({R.id.iv_back, R.id.tv_date, R.id.tv_selectToDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_date:
                // This only opens the date bar; it is closed through iv_cancelDate.
                showSearchView(dateWrapper, true);

                break;
            case R.id.tv_selectToDelete:
                // The event carries the old state's action while the button shows the next one.
                // For example, on a first click the status is READY, so READY is posted and the
                // label becomes select-all; the second click posts SELECT_ALL and the third posts
                // CANCEL_ALL.
                switch (selectStatus) {
                    case READY:
                        showSearchView(deleteWrapper, true);
                        tvSelectToDelete.setText(getString(R.string.selectALL));
                        selectStatus = SelectStatus.SELECT_ALL;
                        EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.READY));
                        break;
                    case SELECT_ALL:
                        tvSelectToDelete.setText(getString(R.string.cancel));
                        selectStatus = SelectStatus.CANCEL_ALL;
                        EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.SELECT_ALL));
                        break;
                    case CANCEL_ALL:
                        tvSelectToDelete.setText(getString(R.string.selectALL));
                        selectStatus = SelectStatus.SELECT_ALL;
                        EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.CANCEL_ALL));
                        break;
                }
                break;
        }
    }

    /**
     * Same effect as the READY branch of the select button, leaving selectStatus at SELECT_ALL.
     */
    public void prepareSelect() {
        showSearchView(deleteWrapper, true);
        tvSelectToDelete.setText(getString(R.string.selectALL));
        selectStatus = SelectStatus.SELECT_ALL;
        EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.READY));
    }

    /**
     * 0 until a date is picked and again after the date filter is cancelled; otherwise it holds a
     * day value in milliseconds.
     */
    private long currentSelectDate;

    @OnClick({R.id.iv_cancelDate, R.id.iv_next, R.id.iv_pre, R.id.tv_calendar, R.id.tv_finishSelect, R.id.tv_delete})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.iv_cancelDate:
                // Resets to 0, hides both arrows and posts the 0 value so listeners drop the date
                // filter.
                currentSelectDate = 0L;
                showSearchView(dateWrapper, false);
                tvCalendar.setText(getString(R.string.clickToSelect));
                ivPre.setVisibility(View.INVISIBLE);
                ivNext.setVisibility(View.INVISIBLE);
                selectByDate();
                break;
            case R.id.iv_next:
                // One day is 86,400,000 ms, which fits in int arithmetic. Stepping from
                // yesterday's start lands exactly on today's start, which hides the next arrow, so
                // stepping never goes past today.
                currentSelectDate += 24 * 60 * 60 * 1000;
                tvCalendar.setText(DateUtils.getDateByCurrentTimeMills2(currentSelectDate));
                if (currentSelectDate >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                    ivNext.setVisibility(View.INVISIBLE);
                }
                DebugUtils.error(currentSelectDate + "*" + DateUtils.getTodayStart(System.currentTimeMillis()));
                selectByDate();
                break;
            case R.id.iv_pre:
                currentSelectDate -= 24 * 60 * 60 * 1000;
                tvCalendar.setText(DateUtils.getDateByCurrentTimeMills2(currentSelectDate));
                // The back arrow is never hidden here; stepping back only re-shows the next arrow.
                if (currentSelectDate < DateUtils.getTodayStart(System.currentTimeMillis())) {
                    ivNext.setVisibility(View.VISIBLE);
                }
                DebugUtils.error(currentSelectDate + "*" + DateUtils.getTodayStart(System.currentTimeMillis()));
                selectByDate();
                break;
            case R.id.tv_calendar:
                new TimePickerBuilder(mContext, (date, v) -> {
                    // Formatting to yyyy_MM_dd and parsing back drops the time of day, so the
                    // stored value is the start of the picked day.
                    String s = TimeUtil.Date2String(date, "yyyy_MM_dd");
                    currentSelectDate = TimeUtil.date2Long(s, "yyyy_MM_dd");
                    DebugUtils.error(currentSelectDate + "选择的");
                    DebugUtils.warn(DateUtils.getTodayStart(System.currentTimeMillis()) + "当天");
                    tvCalendar.setText(s);
                    // The two conditions are complementary. A past day shows both arrows, and
                    // today or later hides only the next arrow.
                    if (currentSelectDate < DateUtils.getTodayStart(System.currentTimeMillis())) {
                        ivNext.setVisibility(View.VISIBLE);
                        ivPre.setVisibility(View.VISIBLE);
                    }
                    if (currentSelectDate >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                        ivNext.setVisibility(View.INVISIBLE);
                        ivPre.setVisibility(View.VISIBLE);
                    }
                    selectByDate();
                }).setType(new boolean[]{true, true, true, false, false, false}).build().show();
                break;
            case R.id.tv_finishSelect:
                showSearchView(deleteWrapper, false);
                tvSelectToDelete.setText(getString(R.string.select));
                selectStatus = SelectStatus.READY;
                // Same reset as a tab switch, without changing the fragment.
                EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.CLEAR));
                break;
            case R.id.tv_delete:
                // Only posts DELETE; the bar and selectStatus stay as they are, so selection can
                // continue.
                EventBus.getDefault().post(new SelectToDeleteEvent(currentType, SelectStatus.DELETE));
                break;
        }
    }

    private void selectByDate() {
        EventBus.getDefault().post(new SelectDateEvent(currentSelectDate));
    }

    private void showSearchView(ViewWrapper viewWrapper, boolean show) {
        if (show) {
            // ObjectAnimator sets the height property through ViewWrapper's setter, moving it to
            // 42 dp or to 0 over 300 ms.
            ObjectAnimator.ofInt(viewWrapper, "height", QMUIDisplayHelper.dp2px(mContext, 42)).setDuration(300).start();
        } else {
            ObjectAnimator.ofInt(viewWrapper, "height", QMUIDisplayHelper.dp2px(mContext, 0)).setDuration(300).start();
        }

    }

    public enum SelectStatus {
        /**
         * READY, SELECT_ALL and CANCEL_ALL serve both as button state and as event payload; CLEAR
         * and DELETE appear here only as payloads.
         */
        READY, SELECT_ALL, CANCEL_ALL, CLEAR, DELETE
    }

    public String getUid() {
        // Null if the launching intent carried no "UID" extra.
        return uid;
    }
}
