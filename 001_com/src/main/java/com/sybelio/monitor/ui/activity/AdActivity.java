/*
 * Shows an ad image with a five-second countdown, then opens either the login screen or the main
 * screen. initView reads the destination from the intent, loads the image and starts the
 * countdown. Both the countdown's completion and a tap on the counter end in gotoWhere, which
 * cancels the countdown, starts the next screen and finishes this one.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.utils.DebugUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @describe:短暂展示的广告页
 */
public class AdActivity extends BaseActivity {
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_count)
    TextView tvCount;
    //int gotoMain 0.进入登录 其他 进入主界面
    private int gotoMain;
    //结束activity时 释放资源
    private Disposable disposable = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing goto_main extra defaults to 0, which sends the user to the login screen.
        gotoMain = getIntent().getIntExtra("goto_main", 0);
        Glide.with(ivAd).load(R.drawable.adv).into(ivAd);

        countTime();
    }

    /**
     * Zipping the six values with a timer that fires at once and then every second paces them: 5
     * appears immediately and 0 about five seconds later. The stream completes right after the
     * sixth pair because the value source has ended. Results come on the main thread because
     * onNext and onComplete touch views and start activities.
     */
    private void countTime() {
        //每隔一秒依次发射5到0
        Observable.just(5, 4, 3, 2, 1, 0)
                .zipWith(Observable.interval(0, 1, TimeUnit.SECONDS),
                        (integer, aLong) -> String.valueOf(integer)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in its own field so gotoWhere can cancel the countdown early; it is
                        // also added to the inherited mDisposable collection.
                        disposable = d;
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(String second) {
                        // Each tick shows the remaining seconds followed by the skip text, e.g. "3
                        // " plus the jump string.
                        tvCount.setText(second + " " + getString(R.string.jump));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.debug("onError");
                    }

                    @Override
                    public void onComplete() {
                        //倒计时结束 跳转登录页或者主页
                        gotoWhere();
                    }
                });
    }

    @OnClick({R.id.tv_count, R.id.iv_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the counter id leads to navigation here.
            case R.id.tv_count:
                gotoWhere();
                break;
        }
    }

    private void gotoWhere() {
        //开始跳转之前 关闭定时任务
        if (disposable != null && !disposable.isDisposed()) {
            // Disposing stops any remaining ticks, so the completion callback cannot run gotoWhere
            // a second time after a skip.
            disposable.dispose();
        }
        Intent intent;
        // Any nonzero goto_main value selects the main screen, not just 1.
        if (gotoMain == 0) {
            intent = new Intent(this, LoginActivity2.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the ad from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

}
