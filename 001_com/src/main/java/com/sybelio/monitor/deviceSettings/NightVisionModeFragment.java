/*
 * Shows up to three night-vision choices as check boxes that act like radio buttons, kept in step
 * with the camera over command 100. initView wires the boxes and sends a query. The reply reaches
 * call, which shows each mode the camera lists and checks the selected one. Checking a box by hand
 * sends a set command, and the set reply either confirms the box or reports failure and queries
 * again. The ignore flag is raised around every programmatic check change so the listener reacts
 * only to the user.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.TxtUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//夜视模式
public class NightVisionModeFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.cbx_automaticInfraredNightVision)
    MaskCheckBox cbx_automaticInfraredNightVision;
    @BindView(R.id.cbx_intelligentFullColorNightVision)
    MaskCheckBox cbx_intelligentFullColorNightVision;
    @BindView(R.id.cbx_fullDayColorNightVisionNightVision)
    MaskCheckBox cbx_fullDayColorNightVisionNightVision;
    @BindView(R.id.rl_automaticInfraredNightVision)
    RelativeLayout rl_automaticInfraredNightVision;
    @BindView(R.id.rl_intelligentFullColorNightVision)
    RelativeLayout rl_intelligentFullColorNightVision;
    @BindView(R.id.rl_fullDayColorNightVision)
    RelativeLayout rl_fullDayColorNightVision;

    /**
     * The three boxes in mode order 0, 1, 2, used for wiring listeners and by setOtherFalse.
     */
    private List<MaskCheckBox> cbxList = new ArrayList<>();
    /**
     * True while code changes check states; the listener then returns at once, so those changes
     * never send commands.
     */
    private boolean ignore;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_night_vision_mode;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.NightVisionMode));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        cbxList.add(cbx_automaticInfraredNightVision);
        cbxList.add(cbx_intelligentFullColorNightVision);
        cbxList.add(cbx_fullDayColorNightVisionNightVision);
        for (MaskCheckBox cbx : cbxList) {
            if (cbx != null)
                cbx.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (ignore)
                        return;
                    if (isChecked) {
                        //只能有一个被选中
                        int id = buttonView.getId();
                        // Unchecks the other two first so only the tapped box stays checked while
                        // the command is pending.
                        setOtherFalse(id);


                        // Box id to mode: the automatic infrared box gives 0, the intelligent
                        // full-colour box 1 and the full-day box 2.
                        int mode = 0;
                        if (id == R.id.cbx_intelligentFullColorNightVision) {
                            mode = 1;
                        } else if (id == R.id.cbx_fullDayColorNightVisionNightVision) {
                            mode = 2;
                        }
                        // The loading view stays up until call handles a reply.
                        showLoading();
                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil
                                .getInstance().setNightVisionMode(mode), this);
                    }else {
                        // A tap that unchecks the selected box is undone, so the current choice
                        // cannot be cleared. The ignore flag keeps the re-check from sending a
                        // command.
                        ignore = true;
                        cbx.setChecked(true);
                        ignore = false;

                    }


                });
        }
        //查询状态
        showLoading();
        // Initial query; call dismisses the loading view when it handles the reply or fails.
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getNightVisionMode(), this);
    }

    /**
     * Unchecks every box whose id differs from except, with the listener silenced. Passing -1
     * matches no bound box, so all three are unchecked.
     */
    private void setOtherFalse(int except) {
        ignore = true;
        for (MaskCheckBox cbx : cbxList) {
            if (cbx != null && cbx.getId() != except)
                cbx.setChecked(false);
        }
        ignore = false;
    }

    /**
     * Handles only command 100 replies. The buffer is moved to the main thread before parsing and
     * touching views.
     */
    @Override
    public void call(int sid, byte cmd, String buffer) {
        if (cmd == 100) {
            Observable.create((ObservableOnSubscribe<String>) e -> {
                e.onNext(buffer);
                e.onComplete();
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        GetBufferJsonUtil.getInstance().parseCommonBuffer2(res, (action, property, code, jo) -> {
                            // Any parsed reply closes the loading view, whatever its action.
                            dismissLoading();
                            try {
                                // Raised so the check changes below apply without sending
                                // commands. It is reset after the branches, or on a JSON error.
                                ignore = true;
                                if (action.equals("getProperty")) {
                                    if (property.equals("nightVisionMode") && jo != null) {
                                        // For nightVisionMode, jo is read as an object whose
                                        // modeArr entries each hold a mode and a selected flag.
                                        // Listed modes 0 to 2 make their rows visible; unlisted
                                        // modes leave their rows as the layout set them, and other
                                        // numbers are skipped. Example: entries for mode 0
                                        // unselected and mode 2 selected show two rows with only
                                        // the full-day box checked.
                                        JSONArray modeArr = ((JSONObject) jo).getJSONArray("modeArr");
                                        for (int i = 0; i < modeArr.length(); i++) {
                                            JSONObject modeJob = modeArr.getJSONObject(i);
                                            int mode = modeJob.optInt("mode", -1);
                                            boolean isSelect = modeJob.optBoolean("selected", false);

                                            if (mode == 0) {
                                                rl_automaticInfraredNightVision.setVisibility(View.VISIBLE);
                                                cbx_automaticInfraredNightVision.setChecked(isSelect);
                                            } else if (mode == 1) {
                                                rl_intelligentFullColorNightVision.setVisibility(View.VISIBLE);
                                                cbx_intelligentFullColorNightVision.setChecked(isSelect);
                                            } else if (mode == 2) {
                                                rl_fullDayColorNightVision.setVisibility(View.VISIBLE);
                                                cbx_fullDayColorNightVisionNightVision.setChecked(isSelect);
                                            }

                                        }
                                    }


                                } else if (action.equals("setProperty")) {
                                    // Success needs code 0 and the echoed mode. A missing mode (-1)
                                    // gives no toast, while any other code or error message shows
                                    // the failure toast.
                                    if (property.equals("nightVisionMode") && code == 0) {
                                        int mode = -1;
                                        if (jo != null)
                                            mode = TxtUtils.safeToInt(jo);
                                        if (mode != -1) {
                                            // setOtherFalse clears ignore on exit, so it is raised
                                            // again before the confirmed box is checked.
                                            setOtherFalse(-1);
                                            ignore = true;
                                            if (mode == 0) {
                                                cbx_automaticInfraredNightVision.setChecked(true);
                                            } else if (mode == 1) {
                                                cbx_intelligentFullColorNightVision.setChecked(true);
                                            } else if (mode == 2) {
                                                cbx_fullDayColorNightVisionNightVision.setChecked(true);
                                            }
                                            MainToastUtil.showIconHToast(mActivity, getString(R.string.SettingSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);

                                        }
                                    } else {
                                        MainToastUtil.showIconHToast(mActivity, getString(R.string.SettingFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                                        // Queries again so the boxes return to the camera's state
                                        // after the change made on tap. This query shows no
                                        // loading view.
                                        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getNightVisionMode(), this);
                                    }


                                }
                                ignore = false;


                            } catch (JSONException e) {
                                ignore = false;
                                e.printStackTrace();
                            }
                        });
                    }, e -> {
                        // An error delivering the buffer shows a query-error toast and closes the
                        // loading view.
                        e.printStackTrace();
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                    });
        }
    }
}
