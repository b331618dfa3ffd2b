/*
 * Shows and changes a camera's night-vision setting as one of four choices. For the scheduled
 * choice, the user can also pick a daily start and end time. The camera reports and accepts a
 * (mode, ircutOn) pair plus a plan string; queryStatus maps that pair to an index into
 * nightModeArray, changeMode maps an index back, and setToDevice or savePlan sends it. These paths
 * share the fields setMode, ircutOn, timePlan and currentMode. The tags of tvOpenTime and
 * tvCloseTime hold the chosen times as Long milliseconds, which savePlan reads back. Camera
 * replies are moved to the main thread before any view is touched.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.Date;

public class NightVisionFragment extends BaseDeviceSetFragment {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_night_mode)
    TextView tvNightMode;
    @BindView(R.id.rl_mode)
    RelativeLayout rlMode;
    @BindView(R.id.tv_tip_mode)
    TextView tvTipMode;
    @BindView(R.id.tv_openTime)
    TextView tvOpenTime;
    @BindView(R.id.rl_openTime)
    RelativeLayout rlOpenTime;
    @BindView(R.id.tv_closeTime)
    TextView tvCloseTime;
    @BindView(R.id.rl_closeTime)
    RelativeLayout rlCloseTime;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Plan string last read from the camera or built from the picked times. It is sent with every
     * setIrcutMode call, so a plain mode change resends the last known plan.
     */
    private String timePlan;
    /**
     * Device-side mode and infrared flag passed to setIrcutMode; changeMode sets both from the
     * chosen index.
     */
    int setMode;
    int ircutOn;
    private String[] nightModeArray;
    /**
     * Index into nightModeArray, 0 to 3. Only index 3 shows the schedule rows and lets savePlan
     * send anything.
     */
    private int currentMode;
    /**
     * Set once a time is picked; savePlan sends nothing until it is true.
     */
    private boolean hasModified;

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.nightMode);
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The default tag of 24 * 60 * 60 * 1000 = 86,400,000 ms gives chooseDate and savePlan a
        // Long tag to read even before any slot has been shown.
        tvCloseTime.setTag(new Long(24 * 60 * 60 * 1000));
        tvOpenTime.setTag(new Long(24 * 60 * 60 * 1000));

        queryStatus();
    }

    private void queryStatus() {
        // Asks the camera for its mode, infrared flag and plan, then maps them to an index. Device
        // mode 0 gives index 0, mode 1 gives index 1 or 2 depending on whether ircutOn is 0, and
        // mode 2 gives index 3. Any other mode keeps the previous index. Example: mode 1 with
        // ircutOn 1 gives index 2.
        Observable.create((ObservableOnSubscribe<IrcutMode>) e -> {
            camera.getIrcutMode((mode1, ircutOn1, timePlan1) -> {
                timePlan = timePlan1;
                setMode = mode1;
                switch (mode1) {
                    case 0:
                        currentMode = 0;
                        break;
                    case 1:
                        if (ircutOn1 == 0)
                            currentMode = 1;
                        else
                            currentMode = 2;
                        break;
                    case 2:
                        currentMode = 3;
                        break;
                }
                e.onNext(new IrcutMode(currentMode, ircutOn1, timePlan));
                e.onComplete();
            });
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .subscribe(ircutMode -> {
                    DebugUtils.error(ircutMode.timePlan);
                    // The reply can arrive after the views were unbound and set to null, in which
                    // case nothing is shown.
                    if (tvNightMode == null)
                        return;
                    // Uses the mapped index, so nightModeArray must already be loaded by initData.
                    tvNightMode.setText(nightModeArray[currentMode]);
                    if (currentMode == 3) {
                        showPlanView(View.VISIBLE);
                    } else {
                        showPlanView(View.GONE);
                    }
                    // Fills both time rows even when they are hidden, so switching to index 3
                    // later shows the camera's times.
                    showTime(TimePlanManager.getTimeSlotByPlan(ircutMode.timePlan));

                }, e -> {
                    DebugUtils.error("设置夜视模式出错" + e.getMessage());

                });


    }

    /**
     * Does nothing for a null slot, leaving the previous text and tags. The texts show hours and
     * minutes, while the tags keep the slot's full millisecond values for chooseDate and savePlan.
     */
    private void showTime(TimeSlot slot) {
        if (slot != null) {
            String openTime = TimeUtil.long2String(slot.startTime, "HH:mm");
            DebugUtils.debug("openTime:" + TimeUtil.getCurrDateTime(slot.startTime));
            tvOpenTime.setText(openTime);
            tvOpenTime.setTag(Long.valueOf(slot.startTime));
            // Parsing the formatted text back gives times of day that can be compared without the
            // dates carried in the stored values.
            long open = TimeUtil.date2Long(openTime, "HH:mm");
            String closeTime = TimeUtil.long2String(slot.endTime, "HH:mm");
            DebugUtils.debug("closeTime:" + TimeUtil.getCurrDateTime(slot.endTime));
            long close = TimeUtil.date2Long(closeTime, "HH:mm");
            // an end time before the start time belongs to the next day
            if (open > close) {
                // For example, open 22:00 and close 06:00 make open greater than close, so the end
                // row reads 06:00 followed by the nextDay string.
                closeTime = closeTime + App.context.getString(R.string.nextDay);
            }

            tvCloseTime.setText(closeTime);
            tvCloseTime.setTag(Long.valueOf(slot.endTime));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_night_vision;
    }


    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        nightModeArray = App.context.getResources().getStringArray(R.array.nightMode);

    }

    @OnClick({R.id.rl_mode, R.id.rl_openTime, R.id.rl_closeTime, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mode:
                showModeDialog();
                break;
            case R.id.rl_openTime:
                chooseDate(tvOpenTime);
                break;
            case R.id.rl_closeTime:
                chooseDate(tvCloseTime);
                break;
            case R.id.btn_save:
                //保存时间设置
                savePlan();
                break;
        }
    }

    /**
     * Sends the picked schedule only in index 3 after a time was changed; otherwise the button
     * does nothing. The tags are unboxed as long, so they must hold Long values, which initView,
     * showTime and chooseDate all store.
     */
    private void savePlan() {
        if (currentMode == 3 && hasModified) {
            long startTime = (long) tvOpenTime.getTag();
            long endTime = (long) tvCloseTime.getTag();
            TimeSlot slot = new TimeSlot(startTime, endTime);
            // The new plan replaces timePlan before sending, so later mode changes through
            // setToDevice carry this schedule.
            timePlan = TimePlanManager.slotToPlan(slot);
            Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                camera.setIrcutMode(setMode, ircutOn,
                        timePlan, result -> {
                            e.onNext(result);
                            e.onComplete();
                        });
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading(disposable))
                    .doFinally(() -> dismissLoading())
                    .subscribe(result -> {
                        ToastUtil.showToast(App.context, result);
                        // Redraws from the sent slot, which also adds the next-day marker that
                        // chooseDate's plain text lacks. This is skipped if the views were unbound
                        // meanwhile.
                        if (tvCloseTime != null)
                            showTime(slot);
                    });

        }

    }

    /**
     * Offers the choices with the current index checked. Picking another index calls changeMode,
     * and any pick closes the dialog; touching outside does not close it.
     */
    private void showModeDialog() {
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(mActivity)
                .setTitle(R.string.nightMode)
                .addItems(nightModeArray, (dialog, which) -> {
                    if (which != currentMode) {
                        changeMode(which);
                    }
                    dialog.dismiss();
                })
                .setCheckedIndex(currentMode);
        QMUIDialog dialog = builder.create();
        ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the new index at once and maps it to the device pair: 0 gives (0, 0), 1 gives (1, 0),
     * 2 gives (1, 1), 3 gives (2, 0). Any other index resets the pair to (0, 0) without contacting
     * the camera.
     */
    private void changeMode(int which) {
        if (which == currentMode)
            return;
        currentMode = which;
        boolean needSettingMode = true;
        DebugUtils.debug("改变模式" + nightModeArray[which] + which);
        tvNightMode.setText(nightModeArray[which]);
        switch (which) {
            case 0:
                setMode = 0;
                ircutOn = 0;
                showPlanView(View.GONE);
                break;
            case 1:
                setMode = 1;
                ircutOn = 0;
                showPlanView(View.GONE);
                break;
            case 2:
                setMode = 1;
                ircutOn = 1;
                showPlanView(View.GONE);
                break;
            case 3:
                setMode = 2;
                ircutOn = 0;
                showPlanView(View.VISIBLE);
                break;
            default:
                setMode = 0;
                ircutOn = 0;
                needSettingMode = false;
                break;
        }
        if (needSettingMode)
            setToDevice();
    }

    /**
     * Shows or hides the tip, both time rows and the save button together.
     */
    private void showPlanView(int visibility) {
        tvTipMode.setVisibility(visibility);
        rlCloseTime.setVisibility(visibility);
        rlOpenTime.setVisibility(visibility);
        btnSave.setVisibility(visibility);
    }

    /**
     * Sends the current pair and timePlan without a loading view; the result only appears as a
     * toast.
     */
    private void setToDevice() {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            camera.setIrcutMode(setMode, ircutOn, timePlan, result -> {
                e.onNext(result);
                e.onComplete();
            });
        })
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> {

                    ToastUtil.showToast(App.context, isSuccess);
                });
    }

    /**
     * Opens an hour-and-minute picker starting at the time held in the view's tag. Confirming
     * writes the time as HH:mm text, stores the picked Date's milliseconds in the tag and sets
     * hasModified. Nothing is sent until savePlan.
     */
    private void chooseDate(TextView view){
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {
            String time = TimeUtil.Date2String(date, "HH:mm");
            hasModified = true;

            view.setText(time);
            view.setTag(date.getTime());
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();
        Calendar calendar = Calendar.getInstance();
        Long old = (Long) view.getTag();
        Date date = new Date(old);
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * Carries the mapped index, infrared flag and plan from the camera callback to the main-thread
     * subscriber.
     */
    public static class IrcutMode {
        public int mode;
        public int ircutOn;
        public String timePlan;

        public IrcutMode(int mode, int ircutOn, String timePlan) {
            this.mode = mode;
            this.ircutOn = ircutOn;
            this.timePlan = timePlan;
        }
    }
}
