/*
 * Shows a QR code built from the "wifiString" argument. While the page is visible it plays a sound
 * and raises screen brightness. A background thread waits for a multicast reply that carries a
 * device uid. The reply is parsed as JSON into a MulticastBean, and a non-empty uid drops any
 * local record of that device and then messages WeakHandler. The handler shows a success toast,
 * posts RefreshDeviceListEvent and finishes the host activity. The multicast server and media
 * player created here are released in the lifecycle callbacks.
 */
package com.sybelio.monitor.add_device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.MulticastBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.MulticastServer;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;

public class ErweimaFragment extends BaseFragment {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * QR payload, read from the fragment arguments in initData and encoded by createEwm.
     */
    private String wifiString;

    private MediaPlayer mediaPlayer;
    private Disposable timer;

    /**
     * Created on the receiver thread and released in onDestroyView, where it is still null if that
     * thread has not yet run.
     */
    private MulticastServer multicastServer;

    /**
     * Carries the success signal from the receiver thread to the thread whose Looper the handler
     * was built on.
     */
    private WeakHandler mWeakHandler;
    private static final int ADD_SUC_WHAT = 0;


    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.scanErweima));
        topbar.addLeftBackImageButton().setOnClickListener(view -> {
            back();
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_erweima;
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        createEwm();
        App.deviceConfigSucUid = "";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        wifiString = getArguments().getString("wifiString");

        // Built before the receiver thread starts, so dealWithResult never finds it null.
        mWeakHandler = new WeakHandler(mActivity);

        // Receiving runs off the calling thread, and its outcome reaches the UI only through
        // mWeakHandler.
        new Thread(this::receiveMulticast).start();
    }


    /**
     * Reads one reply per thread. An empty result, unparsable JSON or an empty uid ends the thread
     * without a message, and parse errors are caught and only printed.
     */
    private void receiveMulticast(){
        multicastServer = new MulticastServer();
        DebugUtils.error("准备接受消息");
        String result = multicastServer.recieveData();
        DebugUtils.error("接受消息:"+result);
        if (TextUtils.isEmpty(result))
            return;

        Gson gson = new Gson();
        try {

            MulticastBean multicastBean = gson.fromJson(result, MulticastBean.class);
            DebugUtils.error("收到组播消息:" + multicastBean.toString());
            String uid = multicastBean.getUid();

            if(!TextUtils.isEmpty(uid))
                dealWithResult(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both removal calls return before the success message is queued, so the device is already
     * gone when the handler posts RefreshDeviceListEvent.
     */
    private void dealWithResult(String uid){
        DebugUtils.error("dealWithResult");
        // 1.先删除本地数据库设备
        if(!TextUtils.isEmpty(uid)){
            CameraManager.getInstance().deleteDeviceByUid(uid);
            CameraManager.getInstance().removeCamera(uid);
        }

        mWeakHandler.sendEmptyMessage(ADD_SUC_WHAT);

    }


    @OnClick({R.id.tv_tip,  R.id.tv_tip2,  R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tip:
                // tv_tip pushes ProcedureFragment onto the fragment stack, while btn_next below
                // replaces this page with ApAddFragment.
                ProcedureFragment procedureFragment = new ProcedureFragment();
                getFragmentHelper().addToStack(procedureFragment);
                getFragmentHelper().switchFragment(procedureFragment, true, "ProcedureFragment");
                break;
            case R.id.btn_next:
                addFragmentByReplace(this, new ApAddFragment(), "ApAddFragment");
                break;
        }
    }




    /**
     * Encodes on the io scheduler and sets the bitmap on the main thread. Width is the screen
     * width minus a 40 dp margin, with a fixed 260 dp if that is not positive; for example, a 1080
     * px screen at density 3 gives 1080 - 120 = 960 px.
     */
    private void createEwm() {
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            int width = QMUIDisplayHelper.getScreenWidth(App.context) - QMUIDisplayHelper.dp2px(mActivity, 40);
            if (width <= 0) {
                width = QMUIDisplayHelper.dp2px(mActivity, 260);
            }

            emitter.onNext(CodeUtils.createQRCode(wifiString, width, Color.BLACK));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // A null bitmap leaves the image view empty.
                    if (bitmap != null) {
                        ivErweima.setImageBitmap(bitmap);
                    }
                },throwable -> {
                    // On failure the loading state is dismissed and the message is logged.
                    dismissLoading();
                    DebugUtils.debug(throwable.getMessage());
                });
    }


    /**
     * 设置当前activity的屏幕亮度
     */
    public void changeAppBrightness(int value) {
        // -1 hands brightness back to the system. Other values use a 0–255 scale, with 0 or less
        // clamped to 1; for example, 190 gives 190/255 ≈ 0.745.
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (value == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (value <= 0) {
                value = 1;
            }
            lp.screenBrightness = value / 255f;
        }
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause restores the system brightness by passing -1.
        changeAppBrightness(190);
        // A new player is created on every resume. It is released in onPause, in
        // onDestroyView or when the fragment is hidden.
        mediaPlayer = MediaPlayer.create(App.context, R.raw.erweima);
        // MediaPlayer.create returns null when the resource cannot be prepared, so start is
        // guarded.
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        changeAppBrightness(-1);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Set to null after release so the other release paths skip it.
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Released only if the receiver thread has already created the server.
        if(multicastServer != null)
            multicastServer.release();


        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases the player, and showing again does not recreate it until the next
        // onResume.
        if (hidden && mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * 收到添加成功消息后提示、刷新设备列表并关闭页面
     */
    private static class WeakHandler extends Handler {
        /**
         * Weak, so a pending message does not keep a finished activity alive; a cleared reference
         * makes the handler drop the message.
         */
        private WeakReference<Activity> mWeakReference;

        public WeakHandler(BaseActivity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the constructor only accepts a BaseActivity.
            final BaseActivity aty = (BaseActivity) mWeakReference.get();
            if (aty == null)
                return;
            DebugUtils.error("handle 收到:"+msg.what);
            if(msg.what == ADD_SUC_WHAT){
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.addDeviceSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);

                EventBus.getDefault().post(new RefreshDeviceListEvent());

                // finish is skipped when the activity is already finishing.
                if (!aty.isFinishing()) {
                    aty.finish();
                }

            }
        }


    }



}
