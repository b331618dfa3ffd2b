/*
 * Tip screen shown before network setup: each time it resumes it plays the raw reset clip from the
 * start, and the next button is enabled three seconds after the view is set up. Next passes
 * netWorkType on and picks the following screen by the TYPE argument, 0 for ErweimaConfigFragment
 * in non-smart mode and 1 for ApSetSSIDFragment. The tips link shows a help dialog.
 */
package com.sybelio.monitor.add_device;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.views.MyTopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BabyCameraAddTipsFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_next)
    Button btnNext;
    private MediaPlayer mediaPlayer;
    /**
     * Forwarded unchanged to the next screen; stays 0 when the argument is missing.
     */
    private int netWorkType = 0;
    public static String TYPE = "type";
    /**
     * Read from TYPE; Bundle.getInt gives 0 for a missing key, so the ErweimaConfigFragment path
     * is the default, and any value other than 0 or 1 makes next do nothing.
     */
    private int configureType;
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Kept in mDisposable alongside the fragment's other subscriptions; the null check covers
        // the timer firing after the views are unbound.
        Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    if (btnNext != null) {
                        btnNext.setEnabled(true);
                    }
                });
        mDisposable.add(disposable);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new player is created on each resume, so the sound starts from the beginning whenever
        // the screen returns. The previous player is released first; the last one is released in
        // onDestroyView.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(App.context, R.raw.reset);
        // MediaPlayer.create returns null when the clip cannot be prepared, and then no sound
        // plays.
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stopped player is not restarted; the next onResume releases it and creates a new
        // one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the last player created in onResume.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton()
                .setOnClickListener(view -> back());
        topbar.setTitle(getString(R.string.deviceprepared));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if(getArguments()!=null){
            configureType = getArguments().getInt(TYPE);
            netWorkType = getArguments().getInt("netWorkType");

        }
    }

    @OnClick({R.id.tv_tips, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tips:
                showTipsDialog();
                break;
            case R.id.btn_next:
                Bundle bundle=new Bundle();
                bundle.putInt("netWorkType",netWorkType);
                ErweimaConfigFragment fragment = new ErweimaConfigFragment();
                // Both branches share the bundle holding netWorkType; only the
                // ErweimaConfigFragment branch adds IS_SMART as false.
                switch (configureType){
                    case 0://二维码
                        bundle.putBoolean(ErweimaConfigFragment.IS_SMART,false);//是否是智能配网
                        fragment.setArguments(bundle);
                        addFragmentByReplace(this, fragment, "ErweimaConfigFragment");
                        break;
                    case 1://ssid
                        ApSetSSIDFragment fragmentSSID =new ApSetSSIDFragment();
                        fragmentSSID.setArguments(bundle);
                        addFragmentByReplace(this, fragmentSSID, "ApSetSSIDFragment");
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void showTipsDialog() {
        // The dialog is skipped while the activity is finishing, because it would attach to a
        // window that is going away; its confirm handler is empty and tapping outside does not
        // cancel it.
        if (!getActivity().isFinishing()) {
            new IOSAlertDialog(getAppActivity()).init()
                    .setTitle(getString(R.string.havenotlistenedvoice))
                    .setMsg(getString(R.string.pressresetbutton))
                    .setPositiveButton(App.context.getString(R.string.commit), view -> {
                    }).setClickBlankCancellation(false).show();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_add_tips;
    }
}
