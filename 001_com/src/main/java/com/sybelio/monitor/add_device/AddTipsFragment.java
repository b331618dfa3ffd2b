/*
 * Shows a device-preparation step that plays a reset audio clip while the page is visible and
 * enables the next button three seconds after the view is built. Tapping the tips text opens a
 * help dialog. The fragment arguments supply configureType and netWorkType. On next, configureType
 * chooses the following step, either ErweimaConfigFragment or ApSetSSIDFragment, and netWorkType
 * is forwarded to it in a new Bundle.
 */
package com.sybelio.monitor.add_device;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AddTipsFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_anim)
    ImageView imageView;

    /**
     * Read from the TYPE argument. 0 leads to ErweimaConfigFragment and 1 to ApSetSSIDFragment;
     * with any other value the next button does nothing.
     */
    private int configureType;
    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also returns 0 when the "netWorkType"
     * key is missing.
     */
    private int netWorkType = 0;
    private MediaPlayer mediaPlayer;

    /**
     * Argument key that initData reads into configureType, so callers put the chosen mode under
     * this name.
     */
    public static String TYPE="type";

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_add_tips;
    }

    @Override
    protected void initTitle() {
        topbar.addLeftBackImageButton()
                .setOnClickListener(v-> back());

        topbar.setTitle(getString(R.string.deviceprepared));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments both values keep their defaults of 0, so the next button takes the
        // ErweimaConfigFragment path.
        if(getArguments()!=null){
            configureType=getArguments().getInt(TYPE);
            netWorkType=getArguments().getInt("netWorkType");
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The timer emits once after 3 seconds on the main thread. The null check covers the case
        // where the bound views have already been cleared when it fires.
        Disposable disposable= Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong -> {
            if(btnNext!=null){
                btnNext.setEnabled(true);
            }
        }));
        // Kept in mDisposable together with the fragment's other subscriptions rather than held in
        // its own field.
        mDisposable.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause only stops the player, and a stopped MediaPlayer cannot start again without
        // being prepared. So each resume releases the old player and creates a new one, which also
        // restarts the clip from the beginning.
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        mediaPlayer= MediaPlayer.create(App.context, R.raw.reset);
        // MediaPlayer.create returns null when the resource cannot be prepared, in which case the
        // page simply stays silent.
        if(mediaPlayer!=null) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mediaPlayer!=null){
            // The player is stopped but not released; the next onResume or onDestroyView releases
            // it.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @OnClick({R.id.tv_tips, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tips:
               showTipsDialog();
                break;
            case R.id.btn_next:
                // The same bundle, holding only netWorkType at this point, serves both branches.
                // The QR branch adds IS_SMART before handing it on.
                Bundle bundle=new Bundle();
                bundle.putInt("netWorkType",netWorkType);
                ErweimaConfigFragment erweimaConfigFragment=new ErweimaConfigFragment();

                switch (configureType) {
                    case 0:  //二维码技术
                        bundle.putBoolean(ErweimaConfigFragment.IS_SMART,false);
                        erweimaConfigFragment.setArguments(bundle);
                        // Only this branch registers the new fragment with the fragment helper's
                        // stack before replacing; the AP branch replaces without that call.
                        getFragmentHelper().addToStack(erweimaConfigFragment);
                        addFragmentByReplace(this,erweimaConfigFragment,"ErweimaConfigFragment");
                        break;
                    case 1: //进入ap模式
                        ApSetSSIDFragment ssidFragment=new ApSetSSIDFragment();
                        ssidFragment.setArguments(bundle);
                        addFragmentByReplace(this,ssidFragment,"ApSetSSIDFragment");
                        break;
                }
                break;
        }
    }

    private void showTipsDialog() {
        // The dialog is only built while the hosting activity is not finishing.
        if(!getActivity().isFinishing()){
            // Taps outside the dialog do not dismiss it, and its commit button's listener has an
            // empty body.
            new IOSAlertDialog(getAppActivity()).init()
                    .setTitle(getString(R.string.havenotlistenedvoice))
                    .setMsg(getString(R.string.pressresetbutton))
                    .setPositiveButton(App.context.getString(R.string.commit), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .setClickBlankCancellation(false)
                    .show();
        }

    }
}
