/*
 * Settings screen for cry detection and soothing music on one camera, which talks to the device
 * through cameraWrapper with command 100. initView wires the controls and sends two queries,
 * cryDetect2 and soothingMusic. Replies come in through call, are moved to the main thread, parsed
 * by GetBufferJsonUtil and passed to handleResponse, which updates checkboxes, labels and the
 * locally saved config. User changes go out as set commands. The requested sensitivity and
 * duration wait in temp* fields and become the confirmed values only when the matching setProperty
 * reply arrives. The ignore flag and the two loading spinners stop checkbox changes made by code
 * from sending commands back to the device.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.BottomSheetDialog;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.SoothingMusicChangeCallback;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.CareModeChangeEvent;
import com.sybelio.monitor.eventbus.SoothingMusicChangeEvent;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CryingAndComfortingFragment extends BaseDeviceSetFragment
        implements CameraSendCommandBufferCall, SoothingMusicChangeCallback {
    /**
     * Labels ordered high to low; changeHighLowText maps sensitivity 5, 3, 1 to indexes 0, 1, 2.
     */
    private String[] highToLowArr;
    /**
     * Filled with push, which adds at the front, so pushing 10, 5, 3, 1 leaves the list reading 1,
     * 3, 5, 10 minutes.
     */
    private LinkedList<String> timeArr;
    /**
     * Track list from the last soothingMusic reply; a reply without a list sets it to null.
     */
    private JSONArray musicArray;
    private boolean musicEnable;
    /**
     * True while handleResponse changes checkboxes, so their listeners do not send those changes
     * back to the device.
     */
    private boolean ignore;
    private String musicName;
    /**
     * Read from the arguments (default 1) and passed to every saveConfigToLocal call.
     */
    private int curRealMode = 1;
    /**
     * Confirmed comfort duration in minutes; tempDurationTime holds the requested value until the
     * device acknowledges it.
     */
    private int durationTime = 1;
    /**
     * Last cry switch state requested by the user; the setProperty cryDetect2 reply uses it to
     * decide whether the music checkbox is locked.
     */
    private boolean tempCryCheck = false;
    private boolean tempMusicCheck = false;
    private int tempDurationTime = 1;
    private int tempSensitivity = 1;
    /**
     * Confirmed device sensitivity; the values used here are 1, 3 and 5, and the sheet sends 5 for
     * its first entry.
     */
    private int sensitivity = 1;
    @BindView(R.id.cbx_MusicSoothes)
    MaskCheckBox cbx_MusicSoothes;
    @BindView(R.id.cbx_cryingAndComforting)
    MaskCheckBox cbx_cryingAndComforting;
    @BindView(R.id.qmloading_cryingAndComforting)
    QMUILoadingView qmloading_cryingAndComforting;
    @BindView(R.id.qmloading_musicSoothes)
    QMUILoadingView qmloading_musicSoothes;
    @BindView(R.id.rl_comfortTime)
    RelativeLayout rl_comfortTime;
    @BindView(R.id.rl_detectionSensitivity)
    RelativeLayout rl_detectionSensitivity;
    @BindView(R.id.rl_soothingMusic)
    RelativeLayout rl_soothingMusic;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_comfortTime)
    TextView tv_comfortTime;
    @BindView(R.id.tv_detectionSensitivity)
    TextView tv_detectionSensitivity;
    @BindView(R.id.tv_soothingMusicName)
    TextView tv_soothingMusicName;

    @Override
    protected void initTitle() {
        this.topbar.setTitle(getString(R.string.CryDetectionAlertAndSoothing));
        this.topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    /**
     * Runs on the main thread once per parsed reply. method is getProperty or setProperty,
     * property names the setting, and other combinations are ignored. The reply's code argument is
     * not used here.
     */
    private void handleResponse(String method, String property, Object data) {
        dismissLoading();
        try {
            // Set before any setChecked below, so the checkbox listeners skip the changes made
            // here; it is reset at the end or when a JSONException is caught.
            this.ignore = true;
            if (method.equals("getProperty")) {
                if (property.equals("soothingMusic")) {
                    if (data != null) {
                        JSONObject object = (JSONObject) data;
                        this.musicEnable = object.optBoolean("switch", false);
                        // A missing duration reads as 1; both values are set so that no change is
                        // pending after a query.
                        this.tempDurationTime = this.durationTime = object.optInt("duration", 1);
                        this.cbx_MusicSoothes.setChecked(this.musicEnable);
                        this.musicArray = object.optJSONArray("list");
                        // The first track with selected true supplies the name; later selected
                        // entries are not looked at.
                        if (this.musicArray != null && this.musicArray.length() > 0) {
                            for (int i = 0; i < this.musicArray.length(); i++) {
                                JSONObject item = this.musicArray.getJSONObject(i);
                                if (item.optBoolean("selected", false)) {
                                    this.musicName = item.getString("name");
                                    this.tv_soothingMusicName.setText(item.getString("name"));
                                    break;
                                }
                            }
                            // Nothing marked as selected: fall back to the first track
                            if (TextUtils.isEmpty(this.musicName)) {
                                JSONObject item = this.musicArray.getJSONObject(0);
                                this.musicName = item.getString("name");
                                this.tv_soothingMusicName.setText(item.getString("name"));
                            }
                        }
                    }
                    // Music on while crying detection is off shows a locked, greyed checkbox;
                    // every other combination stays usable.
                    if (!this.cbx_cryingAndComforting.isChecked() && this.cbx_MusicSoothes.isChecked()) {
                        this.cbx_MusicSoothes.setEnabled(false);
                        this.cbx_MusicSoothes.setBackground(getRDrawable(R.drawable.cbx_enable_false));
                    } else {
                        this.cbx_MusicSoothes.setEnabled(true);
                        this.cbx_MusicSoothes.setBackground(getRDrawable(R.drawable.selector_cbx_new_orange));
                    }
                    // Hiding this spinner also arms the music checkbox listener,
                    // which ignores changes while the spinner is visible.
                    this.qmloading_musicSoothes.setVisibility(View.GONE);
                    // For example, duration 5 shows "5" followed by the minute string.
                    this.tv_comfortTime.setText(this.durationTime + getString(R.string.minute));
                } else if (property.equals("cryDetect2")) {
                    if (data != null) {
                        JSONObject object = (JSONObject) data;
                        boolean cryCheck = object.optBoolean("switch", false);
                        // A missing sensitivity reads as 1, which shows the last label (low).
                        this.tempSensitivity = this.sensitivity = object.optInt("sensitivity", 1);
                        this.tempCryCheck = cryCheck;
                        this.cbx_cryingAndComforting.setChecked(cryCheck);
                        // Stores the switch and sensitivity reported by the device locally,
                        // passing null for the remaining settings.
                        GetBufferJsonUtil.getInstance().saveConfigToLocal(this.mActivity, this.curRealMode, this.uid, this.cbx_cryingAndComforting.isChecked(), this.sensitivity, null, null, null, null);
                    }
                    if (!this.cbx_cryingAndComforting.isChecked() && this.cbx_MusicSoothes.isChecked()) {
                        this.cbx_MusicSoothes.setEnabled(false);
                        this.cbx_MusicSoothes.setBackground(getRDrawable(R.drawable.cbx_enable_false));
                    } else {
                        this.cbx_MusicSoothes.setEnabled(true);
                        this.cbx_MusicSoothes.setBackground(getRDrawable(R.drawable.selector_cbx_new_orange));
                    }
                    changeHighLowText();
                    // Hiding this spinner arms the cry checkbox listener, which stays silent until
                    // the first cryDetect2 reply has been handled.
                    this.qmloading_cryingAndComforting.setVisibility(View.GONE);
                }
            } else if (method.equals("setProperty")) {
                if (property.equals("cryDetect2")) {
                    // Uses tempCryCheck, the state that was just requested and acknowledged, to
                    // lock or unlock the music checkbox.
                    if (this.cbx_MusicSoothes.isChecked() && !this.tempCryCheck) {
                        this.cbx_MusicSoothes.setEnabled(false);
                        this.cbx_MusicSoothes.setBackground(getRDrawable(R.drawable.cbx_enable_false));
                    } else {
                        this.cbx_MusicSoothes.setEnabled(true);
                        this.cbx_MusicSoothes.setBackground(getRDrawable(R.drawable.selector_cbx_new_orange));
                    }
                    ToastUtil.showToast(true);
                    // Commits the pending sensitivity only after acknowledgement: with
                    // tempSensitivity 5 and sensitivity 3, sensitivity becomes 5 and the label
                    // shows highToLowArr[0]. A plain toggle keeps both equal, so the label is left
                    // alone.
                    int newSensitivity = this.tempSensitivity;
                    if (newSensitivity != this.sensitivity) {
                        this.sensitivity = newSensitivity;
                        changeHighLowText();
                    }
                    GetBufferJsonUtil.getInstance().saveConfigToLocal(this.mActivity, this.curRealMode, this.uid, this.cbx_cryingAndComforting.isChecked(), this.sensitivity, null, null, null, null);
                } else if (property.equals("soothingMusic")) {
                    ToastUtil.showToast(true);
                    // The same commit-on-reply rule for duration: a pending 10 against a confirmed
                    // 3 updates durationTime and the label to 10 minutes.
                    int newDurationTime = this.tempDurationTime;
                    if (newDurationTime != this.durationTime) {
                        this.durationTime = newDurationTime;
                        this.tv_comfortTime.setText(this.durationTime + getString(R.string.minute));
                    }
                    // Tells other subscribers whether music is now on.
                    EventBus.getDefault().post(new SoothingMusicChangeEvent(this.cbx_MusicSoothes.isChecked()));
                }
            }
            this.ignore = false;
        } catch (JSONException e) {
            e.printStackTrace();
            this.ignore = false;
        }
    }

    /**
     * Sensitivity values other than 1, 3 and 5 leave the label unchanged.
     */
    private void changeHighLowText() {
        if (this.sensitivity == 1) {
            this.tv_detectionSensitivity.setText(this.highToLowArr[2]);
        } else if (this.sensitivity == 3) {
            this.tv_detectionSensitivity.setText(this.highToLowArr[1]);
        } else if (this.sensitivity == 5) {
            this.tv_detectionSensitivity.setText(this.highToLowArr[0]);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_crying_and_comforting;
    }

    /**
     * Posted right after each user toggle is sent, before the device has replied.
     */
    private void sendCheckChangeEvent() {
        EventBus.getDefault().post(new CareModeChangeEvent());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            this.curRealMode = getArguments().getInt("curRealMode", 1);
        }
        // Loaded here because changeHighLowText and the sensitivity sheet both index into it.
        this.highToLowArr = this.mActivity.getResources().getStringArray(R.array.HighToLowArr);
        this.timeArr = new LinkedList<>();
        this.timeArr.push("10" + getString(R.string.minute));
        this.timeArr.push("5" + getString(R.string.minute));
        this.timeArr.push("3" + getString(R.string.minute));
        this.timeArr.push("1" + getString(R.string.minute));
        // Sends only for user changes made after the initial query reply; the checkbox keeps its
        // new state while the command is in flight.
        this.cbx_cryingAndComforting.setOnCheckedChangeListener((button, checked) -> {
            if (!this.ignore && this.qmloading_cryingAndComforting.getVisibility() == View.GONE) {
                this.tempCryCheck = checked;
                this.cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCryDetect2(checked, this.sensitivity), this);
                sendCheckChangeEvent();
            }
        });
        this.cbx_MusicSoothes.setOnCheckedChangeListener((button, checked) -> {
            if (!this.ignore && this.qmloading_musicSoothes.getVisibility() == View.GONE) {
                // Turning music on while crying detection is off is refused: a toast is shown, and
                // the checkbox is reverted with ignore set so the revert does not send a command.
                if (checked && !this.cbx_cryingAndComforting.isChecked()) {
                    MainToastUtil.showTxtToast(this.mActivity, getString(R.string.PleaseTurnOnTheCryingDetectionFirst), 1);
                    this.ignore = true;
                    this.cbx_MusicSoothes.setChecked(false);
                    this.ignore = false;
                    return;
                }
                this.tempMusicCheck = checked;
                this.cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setSoothingMusic(checked, this.durationTime, this.musicName), this);
                sendCheckChangeEvent();
            }
        });
        // throttleFirst keeps the first tap and drops further taps within one second; any
        // cameraWrapper status other than 0 stops the sheet with a disconnect message.
        RxView.clicks(this.rl_detectionSensitivity).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            if (this.cameraWrapper.getStatus() != 0) {
                MainToastUtil.showTxtToast(this.mActivity, R.string.DeviceDisconnectPleaseWait, 0);
                return;
            }
            new BottomSheetDialog(this.mActivity).init().setCanceledOnTouchOutside(true).addSheetItem(this.highToLowArr)
                    .setOnClick(position -> {
                // Sheet position (high to low) to device sensitivity value
                int newSensitivity = position;
                // Positions are read as 1-based: 1 gives 5, 2 gives 3, 3 gives 1, and any other
                // position passes through unchanged.
                if (position == 1) {
                    newSensitivity = 5;
                } else if (position == 2) {
                    newSensitivity = 3;
                } else if (position == 3) {
                    newSensitivity = 1;
                }
                // A new value is only sent, and staged in tempSensitivity, when it differs from
                // the confirmed one; the switch state sent is the checkbox's current state.
                if (newSensitivity != this.sensitivity) {
                    this.tempSensitivity = newSensitivity;
                    this.cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCryDetect2(this.cbx_cryingAndComforting.isChecked(), newSensitivity), this);
                }
            }).show();
        });
        RxView.clicks(this.rl_comfortTime).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            if (this.cameraWrapper.getStatus() != 0) {
                MainToastUtil.showTxtToast(this.mActivity, R.string.DeviceDisconnectPleaseWait, 0);
                return;
            }
            new BottomSheetDialog(this.mActivity).init().setCanceledOnTouchOutside(true).addSheetItem(this.timeArr)
                    .setOnClick(position -> {
                // Sheet position to duration in minutes
                int newDurationTime = position;
                // Position 1 passes through as 1, and 2, 3, 4 give 3, 5, 10, matching the order of
                // timeArr.
                if (position == 2) {
                    newDurationTime = 3;
                } else if (position == 3) {
                    newDurationTime = 5;
                } else if (position == 4) {
                    newDurationTime = 10;
                }
                if (newDurationTime != this.durationTime) {
                    this.tempDurationTime = newDurationTime;
                    // Sends the current music switch and musicName together with the new duration;
                    // durationTime itself changes only when the reply arrives.
                    this.cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setSoothingMusic(this.cbx_MusicSoothes.isChecked(), newDurationTime, this.musicName), this);
                }
            }).show();
        });
        RxView.clicks(this.rl_soothingMusic).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            if (this.cameraWrapper.getStatus() != 0) {
                MainToastUtil.showTxtToast(this.mActivity, R.string.DeviceDisconnectPleaseWait, 0);
                return;
            }
            // Opens the track picker with this fragment as its callback, so a chosen name comes
            // back through changeSoothingMusic.
            BabySoothingMusicFragment fragment = new BabySoothingMusicFragment();
            fragment.setSoothingMusicChangeCallback(this);
            getFragmentHelper().addToStack(fragment);
            getFragmentHelper().switchFragment(fragment, true, "BabySoothingMusicFragment");
        });
        // Both queries go out together; the replies can be handled in either order because
        // handleResponse branches on property.
        this.cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getCryDetect2(), this);
        this.cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getSoothingMusic(), this);
    }

    @Override
    public void call(int sessionId, byte command, String reply) {
        // Only command 100 replies are handled; others are dropped.
        if (command == 100) {
            // Wraps the reply in an Observable so that parsing and handleResponse run on the
            // Android main thread, where the views can be touched.
            Observable.create((ObservableEmitter<String> emitter) -> {
                emitter.onNext(reply);
                emitter.onComplete();
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> GetBufferJsonUtil.getInstance().parseCommonBuffer2(response,
                            (method, property, code, data) -> handleResponse(method, property, data)), e -> {
                // RxJava routes exceptions thrown while parsing or handling in the success lambda
                // to this handler, so they end in the error toast and dismissLoading.
                MainToastUtil.showIconHToast(this.mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                dismissLoading();
            });
        }
    }

    @Override
    public void changeSoothingMusic(String str) {
        if (this.tv_soothingMusicName != null) {
            this.musicName = str;
            this.tv_soothingMusicName.setText(str);
        }
    }
}
