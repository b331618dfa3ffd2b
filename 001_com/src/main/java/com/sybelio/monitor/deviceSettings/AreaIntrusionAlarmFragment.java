/*
 * Lets the user place rectangular alarm zones over a stored per-camera image and keeps them in
 * sync with the camera. On open it loads that image as the backdrop and sends a get request. call
 * parses the reply on the main thread and rebuilds one DragScaleView per zone, or adds one default
 * zone when none come back. Each zone lives both as a child of rl_video and in dragScaleViews, and
 * every add, cancel and delete path updates both. Saving maps each view's start and end fractions
 * onto a 640 by 360 grid, serializes them and sends a set request; the reply to that request shows
 * a toast.
 */
package com.sybelio.monitor.deviceSettings;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.newP2PUtil.bean.SetAreaAlarmItemBean;
import com.sybelio.monitor.ui.views.DragScaleView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaIntrusionAlarmFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.ll_deleteAlarmArea)
    LinearLayout ll_deleteAlarmArea;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.ll_AddAlarmArea)
    LinearLayout ll_AddAlarmArea;
    @BindView(R.id.img_videoBitmap)
    ImageView img_videoBitmap;
    /**
     * Holds every zone view on screen, in insertion order, and index 0 is the one reselected after
     * a cancel. It must mirror rl_video's zone children, because saving reads only this list.
     * addDragScaleView caps it at three, while the rebuild in call adds one view per array entry.
     */
    private ArrayList<DragScaleView> dragScaleViews = new ArrayList<>();
    private Button saveButton;
    /**
     * Per-account folder that holds one background image per camera uid; it is set in initView.
     */
    private File deviceBackgroundFile;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_regional_invasion;
    }


    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.AreaIntrusionSettingTitlte));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
        saveButton = topbar.addRightTextButton(getString(R.string.save), QMUIViewHelper.generateViewId());
        saveButton.setTextColor(getResources().getColor(R.color.white));
        saveButton.setOnClickListener(v -> {
            // Captures the zone geometry before the loading overlay appears; the reply arrives
            // later through call with methodName setProperty.
            String anglePosition = getAnglePosition();
            showLoading();
            // Passing this makes the fragment the callback, so the response lands in call.
            cameraWrapper.sendCommonBuffer(100, anglePosition, this);
        });
    }

    /**
     * Builds the set-request payload with one SetAreaAlarmItemBean per view, in list order, and
     * corners mapped from fractions of the parent onto a 640 by 360 grid. For example, a start
     * point of (0.25, 0.5) becomes topPointX 160.0 and topPointY 180.0.
     */
    private String getAnglePosition() {
        List<SetAreaAlarmItemBean> list = new ArrayList<>();
        for (int i = 0; i < dragScaleViews.size(); i++) {
            SetAreaAlarmItemBean bean = new SetAreaAlarmItemBean();
            DragScaleView view = dragScaleViews.get(i);
            float[] startPointByParentPercentage = view.getStartPointByParentPercentage();
            // Locale.US forces a dot as the decimal separator, so Float.parseFloat can read the
            // text back on devices whose locale uses a comma. The pattern keeps one decimal, so
            // 0.123 * 640 = 78.72 becomes 78.7.
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            // A null point leaves that bean's corner fields at their defaults instead of failing.
            if (startPointByParentPercentage != null) {
                String topPointX = df.format(startPointByParentPercentage[0] * 640);
                String topPointY = df.format(startPointByParentPercentage[1] * 360);
                bean.topPointX = Float.parseFloat(topPointX);
                bean.topPointY = Float.parseFloat(topPointY);
            }
            float[] endPointByParentPercentage = view.getEndPointByParentPercentage();
            if (endPointByParentPercentage != null) {
                String bottomPointX = df.format(endPointByParentPercentage[0] * 640);
                String bottomPointY = df.format(endPointByParentPercentage[1] * 360);
                bean.bottomPointX = Float.parseFloat(bottomPointX);
                bean.bottomPointY = Float.parseFloat(bottomPointY);
            }
            list.add(bean);
        }
        return GetBufferJsonUtil.getInstance().setAreaAlarmBean(list);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        //添加区域警戒
        RxView.clicks(ll_AddAlarmArea)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // throttleFirst drops repeat taps within one second, so a double tap adds only
                    // one zone.
                    addDragScaleView();
                });
        //删除区域警戒
        RxView.clicks(ll_deleteAlarmArea)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Delete clears every zone and then adds a fresh default one, so the editor
                    // never ends up empty.
                    deleteDragScaleView();
                    addDragScaleView();
                });

        // The path is built from the logged-in account, so each account reads its own saved
        // backgrounds.
        deviceBackgroundFile = new File(MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount() + "/background");
        String fileDir = deviceBackgroundFile + "/" + cameraWrapper.getUid() + ".jpg";
        // With no disk cache, the file currently on disk is shown each time; a missing or
        // unreadable file falls back to the bundled capture background.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.region_capture_background);
        Glide.with(img_videoBitmap).load(fileDir).apply(requestOptions).into(img_videoBitmap);
        showLoading();
        // Asks the camera for its stored zones; call rebuilds the views from the reply.
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getAreaAlarm(), this);
    }

    /*添加拖动区域*/
    private void addDragScaleView() {
        // Caps manual adds at three zones; a fourth tap shows a toast instead.
        if (dragScaleViews.size() < 3) {
            /*获取分辨率*/
            int deviceWidth = getResources().getDisplayMetrics().widthPixels;
            /*设置默认初始大小*/
            int width = (50 + ((deviceWidth / 100) * 15));
            /*设置布局参数*/
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, width);
            // The default square side is 50 plus 15 for each whole hundred pixels of screen width:
            // 1080 px gives 50 + 10 * 15 = 200 px. The square is placed 50 px in from the top left
            // of rl_video.
            relativeParams.setMargins(50, 50, 0, 0);
            DragScaleView dragScaleView = new DragScaleView(mActivity);
            dragScaleView.setClickable(true);
            dragScaleView.setLayoutParams(relativeParams);
            // Cancel removes the view from both the layout and the list. It then reselects the
            // first remaining zone or, if none is left, adds a default one.
            dragScaleView.setViewClickBack(new DragScaleView.ViewClickBack() {
                @Override
                public void clickCancelArea(DragScaleView view) {
                    rl_video.removeView(view);
                    dragScaleViews.remove(view);
                    setLayoutParam();
                    if (dragScaleViews.size() > 0) {
                        dragScaleViews.get(0).setSelectStatus(true);
                    } else {
                        addDragScaleView();
                    }
                }

                @Override
                public void clickCenterArea(DragScaleView view) {
                    setDragViewSelStatus(view);
                }
            });
            rl_video.addView(dragScaleView);
            // Order matters here. Selection and setLayoutParam run before the add, so they act
            // only on the older views, and the new view ends up selected after all the others are
            // deselected.
            setDragViewSelStatus(dragScaleView);
            setLayoutParam();
            dragScaleViews.add(dragScaleView);
            DebugUtils.debug("dragScaleViews:" + dragScaleViews.size());
        } else {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.AddAreaHasReachedTheUpperLimit), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    /*删除拖动区域*/
    private void deleteDragScaleView() {
        // Each view is removed from rl_video before the list is cleared, so the two stay in step.
        for (int x = 0; x < dragScaleViews.size(); x++) {
            DragScaleView dragScaleView = dragScaleViews.get(x);
            rl_video.removeView(dragScaleView);
        }
        dragScaleViews.clear();
    }

    /*重新设置Layout*/
    private void setLayoutParam() {
        // Pins each view's current size and left/top offsets into fresh LayoutParams margins, so
        // the next layout pass keeps the view where it now sits rather than at its older margins.
        for (int x = 0; x < dragScaleViews.size(); x++) {
            DragScaleView dragScaleView = dragScaleViews.get(x);
            int rlWidth = dragScaleView.getWidth();
            int rlHeight = dragScaleView.getHeight();
            int left = dragScaleView.getLeft();
            int top = dragScaleView.getTop();
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(rlWidth, rlHeight);
            relativeParams.setMargins(left, top, 0, 0);
            dragScaleView.setLayoutParams(relativeParams);
        }
    }

    /**
     * Enforces single selection: deselects every listed view, then selects the given one. The
     * given view need not be in the list yet.
     */
    private void setDragViewSelStatus(DragScaleView view) {
        for (int x = 0; x < dragScaleViews.size(); x++) {
            DragScaleView dragScaleView = dragScaleViews.get(x);
            dragScaleView.setSelectStatus(false);
        }
        view.setSelectStatus(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void call(int sessionId, byte dataType, String responseJson) {
        // Moves the camera callback to the main thread through a one-item Observable before any
        // view is touched. Parse failures, such as a missing arg object, reach the error handler,
        // which only logs them.
        Observable.<String>create(emitter -> {
            emitter.onNext(responseJson);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            dismissLoading();
            // Only replies to command type 100 are handled; any other reply just dismisses the
            // loading overlay.
            if (dataType == 100) {
                if (!TextUtils.isEmpty(responseJson)) {
                    //区域警戒
                    JSONObject json = new JSONObject(responseJson);
                    String methodName = json.optString("methodName", "");
                    JSONObject argObject = json.getJSONObject("arg");
                    String propertyName = argObject.optString("propertyName", "");
                    if (propertyName.equals("areaAlarm")) {
                        if (methodName.equals("getProperty")) {
                            JSONArray propertyValue = argObject.optJSONArray("propertyValue");
                            // rl_video is null once the binding is cleared, so a reply that
                            // arrives after the view is gone is dropped.
                            if (rl_video != null) {
                                // A non-empty list replaces all current zones; an empty or absent
                                // list adds a single default zone.
                                if (propertyValue != null && propertyValue.length() > 0) {
                                    deleteDragScaleView();
                                    int surfaceWidth = rl_video.getWidth();
                                    int surfaceHeight = rl_video.getHeight();
                                    DebugUtils.debug("surfaceWidth:" + surfaceWidth);
                                    DebugUtils.debug("surfaceHeight:" + surfaceHeight);
                                    for (int x = 0; x < propertyValue.length(); x++) {
                                        JSONObject areaAlarmJson = propertyValue.getJSONObject(x);
                                        float topPointX = parseOneDecimal(areaAlarmJson.getString("topPointX"));
                                        float topPointY = parseOneDecimal(areaAlarmJson.getString("topPointY"));
                                        float bottomPointX = parseOneDecimal(areaAlarmJson.getString("bottomPointX"));
                                        float bottomPointY = parseOneDecimal(areaAlarmJson.getString("bottomPointY"));
                                        // Worked example: topPointX "40.07" is cut to 40.0, and
                                        // 40.0 / 640 = 0.0625 rounds to 0.063. With rl_video 1000
                                        // px wide, the left margin becomes 63 px.
                                        float left = getProportion(topPointX / 640);
                                        float top = getProportion(topPointY / 360);
                                        float right = getProportion(bottomPointX / 640);
                                        float bottom = getProportion(bottomPointY / 360);
                                        // Size is the difference between the two corner fractions
                                        // times the container size, cast down to whole pixels.
                                        int width = (int) ((right - left) * surfaceWidth);
                                        int height = (int) ((bottom - top) * surfaceHeight);
                                        left = left * surfaceWidth;
                                        top = top * surfaceHeight;

                                        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(width, height);
                                        relativeLp.setMargins((int) left, (int) top, 0, 0);
                                        DragScaleView dragScaleView = new DragScaleView(mActivity);
                                        dragScaleView.setClickable(true);
                                        dragScaleView.setLayoutParams(relativeLp);
                                        dragScaleView.setViewClickBack(new DragScaleView.ViewClickBack() {
                                            @Override
                                            public void clickCancelArea(DragScaleView view) {
                                                rl_video.removeView(view);
                                                dragScaleViews.remove(view);
                                                setLayoutParam();
                                                if (dragScaleViews.size() > 0) {
                                                    dragScaleViews.get(0).setSelectStatus(true);
                                                } else {
                                                    addDragScaleView();
                                                }
                                            }

                                            @Override
                                            public void clickCenterArea(DragScaleView view) {
                                                setDragViewSelStatus(view);
                                            }
                                        });
                                        // The view joins rl_video now, but it is selected, pinned
                                        // and added to dragScaleViews on a later main-thread pass.
                                        // That subscription is registered in mDisposable.
                                        rl_video.addView(dragScaleView);
                                        Observable.just(dragScaleView)
                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DragScaleView>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                mDisposable.add(d);
                                            }

                                            @Override
                                            public void onNext(DragScaleView dragScaleView) {
                                                setDragViewSelStatus(dragScaleView);
                                                setLayoutParam();
                                                dragScaleViews.add(dragScaleView);
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                    }
                                } else {
                                    addDragScaleView();
                                }
                            }
                        } else if (methodName.equals("setProperty")) {
                            // A missing retCode defaults to 1, so only an explicit 0 counts as
                            // success.
                            int retCode = json.optInt("retCode", 1);
                            if (retCode == 0) {
                                //成功
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.SettingSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                //失败
                                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.SettingFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                            }
                        }
                    }
                }
            }
        }, throwable -> DebugUtils.debug("call error:" + throwable));
    }

    /**
     * Truncates rather than rounds to one decimal: "12.345" gives 12.3, "12" gives 12.0, and null
     * or empty gives 0.
     */
    private float parseOneDecimal(String value) {
        if (!TextUtils.isEmpty(value) && value.contains(".")) {
            return Float.parseFloat(value.substring(0, value.indexOf(".") + 2));
        } else if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return 0;
    }

    /**
     * Rounds the fraction half-up to three decimals; for example, 0.0625 becomes 0.063 and 0.3334
     * becomes 0.333.
     */
    private float getProportion(Float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        float ret = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        DebugUtils.debug("ret:" + ret);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
