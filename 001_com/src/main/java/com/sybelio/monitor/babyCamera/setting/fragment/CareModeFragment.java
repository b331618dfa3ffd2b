/*
 * Lets the user view and switch a baby camera between two care modes, 1 (sleep or night care) and
 * 2 (living-room care), and shows the on/off status of the features each mode lists. Every device
 * exchange goes through cameraWrapper.sendCommonBuffer with command 100, and all replies come back
 * to call(), which parses them on the main thread and routes them by method and property name. Two
 * mode fields are kept apart: careMode is the card the user has selected, and curRealMode is the
 * mode the camera last confirmed; feature rows open only when the two match. A confirmed mode
 * switch runs changeMode, which pushes the settings saved locally for the new mode and turns off
 * features the new mode does not use. After a CareModeChangeEvent, the status is queried again the
 * next time the fragment is shown.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.bean.BabyCareModeBean;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.eventbus.BabyCareModeChangeEvent;
import com.sybelio.monitor.eventbus.CareModeChangeEvent;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.PrivacyAreaSingleBean;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CameraSendCommandBufferCall so it can pass itself as the reply target of each
 * sendCommonBuffer call, and FragmentVisibilityStatusCall so show() runs when it becomes visible
 * again.
 */
public class CareModeFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall , FragmentVisibilityStatusCall {

    @BindView(R.id.topbar)
    MyTopBar topbar;

    @BindView(R.id.rl_sleepCareMode)
    RelativeLayout rl_sleepCareMode;
    @BindView(R.id.rl_liveRoomCareMode)
    RelativeLayout rl_liveRoomCareMode;

    @BindView(R.id.rl_careSleepSubscript)
    RelativeLayout rl_careSleepSubscript;
    @BindView(R.id.rl_careLiveRoomSubscript)
    RelativeLayout rl_careLiveRoomSubscript;

    @BindView(R.id.tv_switchToThisMode)
    TextView tv_switchToThisMode;


    @BindView(R.id.rl_cryingAndComforting)
    RelativeLayout rl_cryingAndComforting;

    @BindView(R.id.tv_CryingAndComfortingStatus)
    TextView tv_CryingAndComfortingStatus;

    @BindView(R.id.rl_virtualFence)
    RelativeLayout rl_virtualFence;
    @BindView(R.id.tv_virtualFenceStatus)
    TextView tv_virtualFenceStatus;

    @BindView(R.id.rl_maskFaceDetection)
    RelativeLayout rl_maskFaceDetection;
    @BindView(R.id.tv_maskFaceDetectionStatus)
    TextView tv_maskFaceDetectionStatus;

    @BindView(R.id.rl_privacyMasking)
    RelativeLayout rl_privacyMasking;
    @BindView(R.id.tv_privacyMaskingStatus)
    TextView tv_privacyMaskingStatus;

    @BindView(R.id.rl_soundDetection)
    RelativeLayout rl_soundDetection;
    @BindView(R.id.tv_soundDetectionStatus)
    TextView tv_soundDetectionStatus;

    @BindView(R.id.rl_humanoidFollowUp)
    RelativeLayout rl_humanoidFollowUp;
    @BindView(R.id.tv_humanoidFollowUpStatus)
    TextView tv_humanoidFollowUpStatus;

    /**
     * Mode selected on screen: 1 for sleep care, 2 for living-room care. It is set by
     * changeCareModeView and by the cacheData query reply.
     */
    private int careMode;

    private boolean cryCheck; //哭声检测开关
    private int crySensitivity; //哭声灵敏度


    // 哭声检测 - 虚拟围栏 - 哭声安抚 - 安抚音乐
    private boolean soothingMusicCheck; //广播抚慰开关

    //虚拟围栏启用
    private boolean virtualFenceCheck;
    private boolean virtualFenceCheckIn;
    private boolean virtualFenceCheckOut;


    // 声音检测
    private int soundSensitivity; //灵敏度

    // 隐私遮罩
    private PrivacyAreaSingleBean privacyMaskingSingleBean;


    /**
     * Raw cryDetect2 object from the last getProperties reply in which that entry was a JSON
     * object.
     */
    private JSONObject cryDetect2Obj;
    /**
     * First rectangle of areaAlarm's areaValue from the last reply; changeMode compares its corner
     * points against the saved fence.
     */
    private JSONObject areaAlarmObj;
    private JSONObject privacyAreaObj;

    /**
     * Mode the camera has confirmed, either from the cacheData query or after a successful
     * cacheData set. Starts at 0, which matches neither mode until the first reply arrives.
     */
    private int curRealMode = 0;//当前看护模式

    /**
     * Set by statusChange and cleared by show(), so the device is queried again once per change
     * rather than on every show.
     */
    private boolean careModeStatusChange = false;

    /**
     * Property names sent with getPropertys for each mode. The reply loop in call() updates fields
     * only for names it receives back.
     */
    private LinkedList<String> liveRoomModePropertyNames;
    private LinkedList<String> sleepModePropertyNames;




    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.CaregivingMode));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }


    private int setConfigCount = 0;

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);

        // Living-room mode queries sound detection, while sleep mode queries face-cover detection
        // and the privacy area instead. Both modes share crying, soothing music and the virtual
        // fence.
        liveRoomModePropertyNames = new LinkedList<>();
        liveRoomModePropertyNames.add("cryDetect2");
        liveRoomModePropertyNames.add("soothingMusic");
        liveRoomModePropertyNames.add("areaAlarm");
        liveRoomModePropertyNames.add("soundDetect2");

        sleepModePropertyNames = new LinkedList<>();
        sleepModePropertyNames.add("cryDetect2");
        sleepModePropertyNames.add("soothingMusic");
        sleepModePropertyNames.add("areaAlarm");
        sleepModePropertyNames.add("faceCoverDetection");
        sleepModePropertyNames.add("privacyArea");


        // Tapping a card only changes the selection and the preview; the camera itself is switched
        // only through tv_switchToThisMode.
        rl_sleepCareMode.setOnClickListener(v -> {
            changeCareModeView(1);
        });

        rl_liveRoomCareMode.setOnClickListener(v -> {
            changeCareModeView(2);
        });

        // Sends the selected mode as cacheData. changeMode and the mode event run only when the
        // reply reports code 0 for cacheData, so a failed set leaves curRealMode unchanged.
        tv_switchToThisMode.setOnClickListener(v -> {
            if (curRealMode == careMode) {
                return;
            }
            showLoading(getString(R.string.SettingIng));
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCacheData(careMode), this);
        });

        // Initial query for cacheData. Its reply sets both careMode and curRealMode and then loads
        // that mode's properties through changeCareModeView.
        showLoading();
        cameraWrapper.sendCommonBuffer(100,GetBufferJsonUtil.getInstance().getCacheData(),this);


        // Registers this fragment for show() and hide(); onDestroyView clears the registration
        // again.
        setFragmentVisibilityStatusCall(this);
    }

    /**
     * Applies the newly confirmed careMode to the camera's feature settings and then marks it as
     * the real mode. Returns at once if curRealMode already equals careMode.
     */
    private void changeMode() {
        if (curRealMode == careMode) {
            return;
        }
        //请求判断是否需要设置哭声和虚拟围栏
        String sleepModeKey = careMode == 1 ? "baby_care_sleep_mode" + uid : "baby_care_live_room_mode" + uid;
        // Saved settings are stored per mode and per camera, under baby_care_sleep_mode or
        // baby_care_live_room_mode followed by uid. An empty string means nothing was saved, and
        // then no cry or fence setting is sent.
        String sleepJsonString = SharedPreferencesUtil.getString(mActivity, sleepModeKey, "");
        DebugUtils.debug("sleepJsonString:" + sleepJsonString);
        if (!TextUtils.isEmpty(sleepJsonString)) {
            BabyCareModeBean babyCareModeBean = new Gson().fromJson(sleepJsonString, BabyCareModeBean.class);
            // Cry detection is sent again only when the switch or the sensitivity differs.
            // setCryCheck records the new switch value so the success reply can update cryCheck
            // and its row.
            if (cryCheck != babyCareModeBean.cryCheck || crySensitivity != babyCareModeBean.crySensitivity) {
                setCryCheck = babyCareModeBean.cryCheck;
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setCryDetect2(babyCareModeBean.cryCheck, babyCareModeBean.crySensitivity), this);
            }

            // Current fence rectangle on the device. If areaAlarmObj is null, all corners stay 0.
            // If a key is missing, the corners read before it keep their values and the rest stay
            // 0.
            double areaAlarmObj_bottomPointX = 0;
            double areaAlarmObj_bottomPointY = 0;
            double areaAlarmObj_topPointX = 0;
            double areaAlarmObj_topPointY = 0;
            if (areaAlarmObj != null) {
                try {
                    areaAlarmObj_bottomPointX = areaAlarmObj.getDouble("bottomPointX");
                    areaAlarmObj_bottomPointY = areaAlarmObj.getDouble("bottomPointY");
                    areaAlarmObj_topPointX = areaAlarmObj.getDouble("topPointX");
                    areaAlarmObj_topPointY = areaAlarmObj.getDouble("topPointY");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Saved rectangle. It is also 0 when the saved bean has no fence area, so an area
            // missing on both sides compares equal.
            double bottomPointX = 0;
            double bottomPointY = 0;
            double topPointX = 0;
            double topPointY = 0;
            if (babyCareModeBean.virtualFenceAreaSingleBean != null) {
                bottomPointX = babyCareModeBean.virtualFenceAreaSingleBean.bottomPointX;
                bottomPointY = babyCareModeBean.virtualFenceAreaSingleBean.bottomPointY;
                topPointX = babyCareModeBean.virtualFenceAreaSingleBean.topPointX;
                topPointY = babyCareModeBean.virtualFenceAreaSingleBean.topPointY;
            }
            // Any difference in the three switches or in the four corners, which are compared as
            // exact doubles, resends the whole saved fence. For example, a saved topPointX of 20.0
            // against a device value of 20.5 triggers a send.
            if (virtualFenceCheck != babyCareModeBean.virtualFenceCheck
                    || virtualFenceCheckIn != babyCareModeBean.virtualFenceCheckIn
                    || virtualFenceCheckOut != babyCareModeBean.virtualFenceCheckOut
                    || areaAlarmObj_bottomPointX != bottomPointX
                    || bottomPointY != areaAlarmObj_bottomPointY
                    || topPointX != areaAlarmObj_topPointX
                    || topPointY != areaAlarmObj_topPointY) {
                // setFenceCheck is read when the areaAlarm set reply comes back with code 0.
                setFenceCheck = babyCareModeBean.virtualFenceCheck;
                cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setAreaAlarmBean2(babyCareModeBean.virtualFenceCheck, babyCareModeBean.virtualFenceCheckIn, babyCareModeBean.virtualFenceCheckOut, babyCareModeBean.virtualFenceAreaSingleBean), this);
            }

        }
        //切换模式，取消声音检测开关
        if (careMode == 1) {
            // Entering sleep mode turns sound detection off and keeps the last known sensitivity.
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setSoundDetectSwitch(false, soundSensitivity), this);

            // Bit 3 (value 8) of the switch status is the motion-tracking flag shown in the
            // humanoid follow-up row. Clearing it turns 13 (binary 1101) into 5 (0101). The cached
            // status is updated only if the camera reports success.
            int switchStatus = cameraWrapper.getSwitchStatus();
            switchStatus &= ~(0x01 << 3);
            // A separate copy is needed because switchStatus is reassigned, and the lambda can
            // capture only an effectively final variable.
            int n_switchStatus = switchStatus;
            cameraWrapper.getmCamera().setSwitch(switchStatus, isSuccess -> {
                if (isSuccess) {
                    cameraWrapper.setSwitchStatus(n_switchStatus);
                }
            });

            //防蒙面检测
            String life_temp = SharedPreferencesUtil.getString(mActivity, "baby_sleep_cache_temp", "");
            // baby_sleep_cache_temp holds dash-separated flags. The first re-enables face-cover
            // detection and the second the privacy area, each when it equals "1". For example,
            // "1-0" turns only face-cover detection back on.
            if (!TextUtils.isEmpty(life_temp)) {
                String[] temps = life_temp.split("-");
                if (temps[0].equals("1")) { //防蒙面检测开关
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setFaceCoverDetection(true), this);
                }
                if (temps[1].equals("1")) { //隐私遮罩
                    // Reuses the rectangle that call() parsed from the last privacyArea entry.
                    cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPrivacyArea(true, privacyMaskingSingleBean), this);
                }
            }
        } else {
            //防蒙面检测
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setFaceCoverDetection(false), this);
            // Living-room mode turns off both sleep-only features. The privacy area is sent with
            // the last known rectangle.
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPrivacyArea(false, privacyMaskingSingleBean), this);

        }
        // The UI is marked in use right away. The set commands above are not awaited, so their
        // rows update later as each reply arrives.
        curRealMode = careMode;

        rl_careSleepSubscript.setVisibility(curRealMode == 1 ? View.VISIBLE : View.GONE);
        rl_careLiveRoomSubscript.setVisibility(curRealMode == 1 ? View.GONE : View.VISIBLE);
        tv_switchToThisMode.setEnabled(false);
        tv_switchToThisMode.setText(getString(R.string.InUse));
        MainToastUtil.showIconHToast(mActivity, R.string.SwitchingSuccessful, MainToastUtil.TOAST_TYPE.INFO);
    }

    /**
     * Highlights the chosen card and enables the switch button only when the card differs from
     * curRealMode. It then shows that mode's rows and queries that mode's properties, so the rows
     * show device values even before the mode is switched.
     */
    private void changeCareModeView(int mode) {
        careMode = mode;
        rl_sleepCareMode.setBackground(careMode == 1 ? getRDrawable(R.drawable.care_mode_sel_background) : getRDrawable(R.drawable.white_radiu15));
        rl_liveRoomCareMode.setBackground(careMode == 1 ? getRDrawable(R.drawable.white_radiu15) : getRDrawable(R.drawable.care_mode_sel_background));
        tv_switchToThisMode.setEnabled(curRealMode != careMode);

        tv_switchToThisMode.setText(getString(curRealMode == careMode ? R.string.InUse : R.string.SwitchToThisMode));

        if (careMode == 1) { //夜间看护
            rl_cryingAndComforting.setVisibility(View.VISIBLE);
            rl_virtualFence.setVisibility(View.VISIBLE);
            rl_maskFaceDetection.setVisibility(View.VISIBLE);
            rl_privacyMasking.setVisibility(View.VISIBLE);
            rl_soundDetection.setVisibility(View.GONE);
            rl_humanoidFollowUp.setVisibility(View.GONE);

            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPropertys(sleepModePropertyNames), this);
        } else {
            rl_cryingAndComforting.setVisibility(View.VISIBLE);
            rl_virtualFence.setVisibility(View.VISIBLE);
            rl_soundDetection.setVisibility(View.VISIBLE);
            rl_humanoidFollowUp.setVisibility(View.VISIBLE);
            rl_maskFaceDetection.setVisibility(View.GONE);
            rl_privacyMasking.setVisibility(View.GONE);


            // The humanoid follow-up status comes from bit 3 of the cached switch status, not from
            // the property query. For example, status 12 (1100) has bit 3 set and shows as opened.
            int switchStatus = cameraWrapper.getSwitchStatus();
            int isRun = switchStatus & (0x01 << 3);//判断是否开启移动追踪
            tv_humanoidFollowUpStatus.setText(getStatus(isRun == (0x01 << 3)));

            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPropertys(liveRoomModePropertyNames), this);
        }

    }

    /**
     * Feature screens open only for the mode the camera is running, so a setting is never applied
     * while another mode is only being previewed. Each screen receives curRealMode;
     * BabyBasicTestingFragment also gets a viewType: 1 face cover, 2 humanoid follow-up, 3
     * privacy, 4 fence, and none for sound detection.
     */
    @OnClick({R.id.rl_cryingAndComforting, R.id.rl_virtualFence, R.id.rl_maskFaceDetection, R.id.rl_privacyMasking,
            R.id.rl_soundDetection, R.id.rl_humanoidFollowUp})
    public void onViewClicked(View view) {
        if (curRealMode != careMode) {
            MainToastUtil.showIconHToast(mActivity, R.string.PleaseSwitchToThisModeBeforeProceeding, MainToastUtil.TOAST_TYPE.INFO);
            return;
        }
        Bundle bundle;
        BabyBasicTestingFragment babyBasicTestingFragment;

        int id = view.getId();
        if (id == R.id.rl_cryingAndComforting) {
            bundle = new Bundle();
            bundle.putInt("curRealMode", curRealMode);
            CryingAndComfortingFragment cryingAndComfortingFragment = new CryingAndComfortingFragment();
            cryingAndComfortingFragment.setArguments(bundle);
            getFragmentHelper().addToStack(cryingAndComfortingFragment);
            getFragmentHelper().switchFragment(cryingAndComfortingFragment, true);
        } else if (id == R.id.rl_humanoidFollowUp) {
            bundle = new Bundle();
            bundle.putInt("viewType", 2);
            bundle.putInt("curRealMode", curRealMode);
            // The follow-up screen also receives the current fence switch.
            bundle.putBoolean("virtualFenceEnable", virtualFenceCheck);
            babyBasicTestingFragment = new BabyBasicTestingFragment();
            babyBasicTestingFragment.setArguments(bundle);
            getFragmentHelper().addToStack(babyBasicTestingFragment);
            getFragmentHelper().switchFragment(babyBasicTestingFragment, true);
        } else if (id == R.id.rl_maskFaceDetection) {
            bundle = new Bundle();
            bundle.putInt("viewType", 1);
            bundle.putInt("curRealMode", curRealMode);
            babyBasicTestingFragment = new BabyBasicTestingFragment();
            babyBasicTestingFragment.setArguments(bundle);
            getFragmentHelper().addToStack(babyBasicTestingFragment);
            getFragmentHelper().switchFragment(babyBasicTestingFragment, true);
        } else if (id == R.id.rl_privacyMasking) {
            bundle = new Bundle();
            bundle.putInt("viewType", 3);
            bundle.putInt("curRealMode", curRealMode);
            babyBasicTestingFragment = new BabyBasicTestingFragment();
            babyBasicTestingFragment.setArguments(bundle);
            getFragmentHelper().addToStack(babyBasicTestingFragment);
            getFragmentHelper().switchFragment(babyBasicTestingFragment, true);
        } else if (id == R.id.rl_soundDetection) {
            bundle = new Bundle();
            bundle.putInt("curRealMode", curRealMode);
            babyBasicTestingFragment = new BabyBasicTestingFragment();
            babyBasicTestingFragment.setArguments(bundle);
            getFragmentHelper().addToStack(babyBasicTestingFragment);
            getFragmentHelper().switchFragment(babyBasicTestingFragment, true);
        } else if (id == R.id.rl_virtualFence) {
            bundle = new Bundle();
            bundle.putInt("viewType", 4);
            bundle.putInt("curRealMode", curRealMode);
            babyBasicTestingFragment = new BabyBasicTestingFragment();
            babyBasicTestingFragment.setArguments(bundle);
            getFragmentHelper().addToStack(babyBasicTestingFragment);
            getFragmentHelper().switchFragment(babyBasicTestingFragment, true);
        }

    }

    /**
     * Pending switch values for the last cry and fence set commands. call() copies them into
     * cryCheck and virtualFenceCheck only on a code 0 reply, so a failed set leaves the shown
     * status unchanged.
     */
    private boolean setCryCheck = false;
    private boolean setFenceCheck = false;

    /**
     * Receives every command reply and handles only command 100. The content is emitted again
     * through an Observable observed on the main thread, so all parsing and view updates run on
     * the UI thread.
     */
    @Override
    public void call(int sn, byte cmd, String content) {
        if (cmd == 100) {
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                emitter.onNext(content);
                emitter.onComplete();
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(reply -> {
                        GetBufferJsonUtil.getInstance().parseCommonBuffer2(reply, (method, property, code, data) -> {
                            // Every parsed reply closes the loading dialog, whatever its method.
                            dismissLoading();
                            if (method.equals("getProperty")) { //查询
                                if (property.equals("cacheData")) {
                                    // Falls back to sleep mode (1) when there is no data or no
                                    // careModel key.
                                    int curMode = 1;
                                    if (data != null) {
                                        curMode = ((JSONObject) data).optInt("careModel", 1);
                                    }
                                    DebugUtils.debug("当前看护模式:" + curMode);
                                    // Both mode fields take the device value so the switch button
                                    // shows "in use"; changeCareModeView also queries that mode's
                                    // properties.
                                    careMode = curMode;
                                    curRealMode = careMode;
                                    changeCareModeView(careMode);
                                    rl_careSleepSubscript.setVisibility(curRealMode == 1 ? View.VISIBLE : View.GONE);
                                    rl_careLiveRoomSubscript.setVisibility(curRealMode == 1 ? View.GONE : View.VISIBLE);
                                    tv_switchToThisMode.setEnabled(false);
                                    tv_switchToThisMode.setText(getString(R.string.InUse));
                                }
                            } else if (method.equals("setProperty")) { //设置
                                // Only successful sets change state; a non-zero code leaves fields
                                // and rows as they were.
                                if (code == 0) {
                                    if (property.equals("cryDetect2")) {
                                        cryCheck = setCryCheck;
                                        tv_CryingAndComfortingStatus.setText(getStatus(cryCheck));
                                    } else if (property.equals("areaAlarm")) {
                                        virtualFenceCheck = setFenceCheck;
                                        tv_virtualFenceStatus.setText(getStatus(virtualFenceCheck));
                                    } else if (property.equals("faceCoverDetection")) {
                                        // Face-cover and privacy status are read from the reply
                                        // data itself rather than from a pending field.
                                        boolean _faceCheck = data != null && (boolean) data;
                                        tv_maskFaceDetectionStatus.setText(getStatus(_faceCheck));
                                    } else if (property.equals("privacyArea")) {
                                        boolean _privacyCheck = false;
                                        if (data != null) {
                                            JSONObject privacyArea = (JSONObject) data;
                                            try {
                                                _privacyCheck = privacyArea.getBoolean("switch");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tv_privacyMaskingStatus.setText(getStatus(_privacyCheck));
                                    } else if (property.equals("cacheData")) {
                                        changeMode();
                                        EventBus.getDefault().post(new BabyCareModeChangeEvent(curRealMode));
                                    }
                                }
                            } else if (method.equals("getProperties")) {
                                if (data != null) {
                                    JSONObject jsonObject = (JSONObject) data;
                                    try {
                                        // propertyName and propertyValue are parallel arrays:
                                        // entry i of one names entry i of the other. A
                                        // JSONException anywhere stops the rest of the loop, and
                                        // rows after that point keep their old text.
                                        JSONArray propertyName = jsonObject.getJSONArray("propertyName");
                                        JSONArray propertyValue = jsonObject.getJSONArray("propertyValue");
                                        for (int i = 0; i < propertyName.length(); i++) {
                                            String pName = propertyName.getString(i);
                                            if (pName.equals("cryDetect2")) {
                                                // An entry whose value is not a JSON object is
                                                // skipped and leaves the previous cryCheck and
                                                // sensitivity.
                                                if (propertyValue.optJSONObject(i) != null) {
                                                    JSONObject jsonObjectCry = propertyValue.getJSONObject(i);
                                                    if (jsonObjectCry != null) {
                                                        cryDetect2Obj = jsonObjectCry;
                                                        cryCheck = jsonObjectCry.optBoolean("switch", false); //哭声开关
                                                        crySensitivity = jsonObjectCry.optInt("sensitivity", 0);  //哭声灵敏度
                                                    }
                                                }
                                            } else if (pName.equals("areaAlarm")) {
                                                if (propertyValue.optJSONObject(i) != null) {
                                                    JSONObject jsonObjectAreaAlarm = propertyValue.optJSONObject(i);
                                                    //不为空
                                                    if (jsonObjectAreaAlarm != null && !jsonObjectAreaAlarm.isNull("areaValue")) {
                                                        JSONArray areaValue = jsonObjectAreaAlarm.getJSONArray("areaValue");
                                                        areaAlarmObj = areaValue.getJSONObject(0);
                                                        virtualFenceCheck = jsonObjectAreaAlarm.optBoolean("enable", false); //围栏开关
                                                        virtualFenceCheckIn = jsonObjectAreaAlarm.optBoolean("in", false); //围栏-进入开关
                                                        virtualFenceCheckOut = jsonObjectAreaAlarm.optBoolean("out", false);  //围栏-外出开关
                                                    }
                                                }

                                                tv_virtualFenceStatus.setText(getStatus(virtualFenceCheck));
                                            } else if (pName.equals("faceCoverDetection")) {
                                                // Falls back to false when entry i cannot be read as
                                                // a boolean.
                                                boolean maskFaceDetectionCheck = propertyValue.optBoolean(i, false); //防蒙面检测开关
                                                tv_maskFaceDetectionStatus.setText(getStatus(maskFaceDetectionCheck));
                                            } else if (pName.equals("privacyArea")) {
                                                boolean _privacyMasking = false;
                                                if (propertyValue.optJSONObject(i) != null) {
                                                    JSONObject jsonObjectPrivacyArea = propertyValue.getJSONObject(i);
                                                    // Each areaValue entry is a JSON string for one
                                                    // rectangle and is parsed with Gson. Without
                                                    // areaValue, a default rectangle from (20,20) to
                                                    // (70,70) is used and the row shows closed.
                                                    if (jsonObjectPrivacyArea != null && !jsonObjectPrivacyArea.isNull("areaValue")) {
                                                        privacyAreaObj = jsonObjectPrivacyArea;
                                                        _privacyMasking = jsonObjectPrivacyArea.optBoolean("switch", false); //隐私遮罩开关
                                                        JSONArray areaValue = jsonObjectPrivacyArea.getJSONArray("areaValue");
                                                        String privacyMaskingJsonString = areaValue.getString(0);
                                                        privacyMaskingSingleBean = new Gson().fromJson(privacyMaskingJsonString, PrivacyAreaSingleBean.class);
                                                    } else {
                                                        privacyMaskingSingleBean = new PrivacyAreaSingleBean();
                                                        privacyMaskingSingleBean.topPointX = (float) 20;
                                                        privacyMaskingSingleBean.topPointY = (float) 20;
                                                        privacyMaskingSingleBean.bottomPointX = (float) 70;
                                                        privacyMaskingSingleBean.bottomPointY = (float) 70;
                                                    }
                                                }

                                                tv_privacyMaskingStatus.setText(getStatus(_privacyMasking));
                                            } else if (pName.equals("soundDetect2")) {
                                                boolean soundDetectionCheck = false;
                                                if (propertyValue.optJSONObject(i) != null) {
                                                    JSONObject jsonObjectSoundDetect = propertyValue.getJSONObject(i);
                                                    if (jsonObjectSoundDetect != null) {
                                                        soundDetectionCheck = jsonObjectSoundDetect.optBoolean("switch", false); //声音检测开关
                                                        // Sensitivity defaults to 1 here. changeMode sends
                                                        // this value again when it turns sound detection
                                                        // off.
                                                        soundSensitivity = jsonObjectSoundDetect.optInt("sensitivity", 1); //声音检测灵敏度
                                                    }
                                                }

                                                tv_soundDetectionStatus.setText(getStatus(soundDetectionCheck));
                                            } else if (pName.equals("soothingMusic")) {
                                                if (propertyValue.optJSONObject(i) != null) {
                                                    JSONObject jsonObjectStatus = propertyValue.getJSONObject(i);
                                                    if (jsonObjectStatus != null) {
                                                        soothingMusicCheck = jsonObjectStatus.optBoolean("switch", false); //哭声安抚开关
                                                    }
                                                }
                                            }
                                        }
                                        // The crying row shows opened only when both cry detection
                                        // and soothing music are on. It is set after the loop, so
                                        // the order of names in the reply doesn't matter.
                                        tv_CryingAndComfortingStatus.setText(getStatus(cryCheck && soothingMusicCheck));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }, e -> {
                        // Error path of the main-thread subscriber, reached for example by an
                        // exception thrown while parsing. It shows a query-error toast and closes
                        // the loading dialog.
                        e.printStackTrace();
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                    });
        }
    }

    /**
     * Reports this fragment as an EventBus user, which statusChange needs in order to receive
     * CareModeChangeEvent.
     */
    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops the visibility callback registered in initView, so show() is no longer called
        // after the views are gone.
        super.onDestroyView();
        setFragmentVisibilityStatusCall(null);
    }

    /**
     * Maps a switch state to the opened or closed label used by every status row.
     */
    private String getStatus(boolean on) {
        return on ? getString(R.string.OpenedStr) : getString(R.string.Closed);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_care_mode;
    }


    @Subscribe
    public void statusChange(CareModeChangeEvent event){
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        careModeStatusChange = true;
    }


    /**
     * After a CareModeChangeEvent, refreshes the follow-up status from bit 3 in living-room mode
     * and queries the selected mode's properties again. It uses careMode, the selection, which may
     * differ from curRealMode.
     */
    @Override
    public void show() {
        if (careModeStatusChange) {
            careModeStatusChange = false;
            if (careMode == 2) {
                int switchStatus = cameraWrapper.getSwitchStatus();
                int isRun = switchStatus & (0x01 << 3);//判断是否开启移动追踪
                tv_humanoidFollowUpStatus.setText(getStatus(isRun == (0x01 << 3)));
            }
            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getPropertys(careMode == 1 ? sleepModePropertyNames : liveRoomModePropertyNames), this);

        }

    }

    /**
     * Nothing is done when hidden; the state is kept for the next show().
     */
    @Override
    public void hide() {

    }
}
