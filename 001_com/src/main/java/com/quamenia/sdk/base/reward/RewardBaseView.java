/*
 * Base view for reward ads: subclasses supply the layout through createContentView, and this class
 * binds its views, runs the reward countdown and routes clicks. startRewardTimer starts a
 * CountdownTimer whose finish calls showRewardEarned, and for video ads of interaction type 2 it
 * schedules an OpenAppView a few seconds later. Tapping that view starts the second-based
 * countdown in CountdownTask, which advances while the view is hidden and sets openAppReady for
 * onDisplay to turn into a reward. Clicks are debounced in handleClick and may be deferred through
 * RewardClickTask; progress reaches the host through RewardCallback.
 */
package com.quamenia.sdk.base.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamenia.sdk.core.BaseAdView;
import com.quamenia.sdk.core.CountdownTimer;
import com.quamenia.sdk.core.EventTracker;
import com.quamenia.sdk.core.ExtraValue;
import com.quamenia.sdk.core.Logger2;
import com.quamenia.sdk.core.OpenAppView;
import com.quamenia.sdk.core.ResourceUtil;
import com.quamenia.sdk.core.RewardAdConfig;
import com.quamenia.sdk.core.TaskScheduler;
import com.quamenia.sdk.core.ValueType;
import com.quamenia.sdk.core.VideoAdBean;
import com.quamenia.sdk.core.VideoPlayer;
import com.quamenia.sdk.core.ViewUtil;
import com.quamenia.sdk.base.models.AdgainAdUnit;
import com.quamenia.sdk.base.view.gif.GifImageView2;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class RewardBaseView extends BaseAdView {
    /**
     * Time in ms of the last accepted click; handleClick drops any click within 1000 ms of it.
     */
    private long lastClickTime = 0;
    public RewardCallback callback;
    public Animation rewardAnimation;
    public OpenAppView openAppView;
    public VideoPlayer videoPlayer;
    /**
     * Open-app countdown timer and its task. A non-null task means a countdown is running, and
     * cancelCountdown clears it.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Set by showRewardEarned. Once it is true, the tick listener stops updating the label and
     * onFinish does nothing, so the timer cannot earn the reward twice.
     */
    private boolean finished = false;
    /**
     * Handler and runnable for the delayed OpenAppView, kept so a newer schedule or onDetach can
     * remove the pending post.
     */
    private Handler uiHandler;
    private Runnable appOpenRunnable;
    public View rootView;
    public ImageView blurImage;
    public GifImageView2 postImage;
    public FrameLayout postMedia;
    public LinearLayout soundAndSkipLayout;
    public LinearLayout leftTimeLayout;
    public TextView leftTimeText;
    public ImageView soundImage;
    public ImageView closeImage;
    public RelativeLayout rewardLayout;
    public View ctaGroup;
    public View ctaLayout;
    public TextView ctaButton;
    public TextView ctaButtonBottom;
    public View ctaDivider;
    public ImageView logoImage;
    public RelativeLayout shakeLayout;
    public View smallShakeView;
    public TextView skipButton;
    public LinearLayout appInfoLayout;
    public LinearLayout appInfoLandLayout;
    public LinearLayout privacyLayout;
    public LinearLayout privacyView;
    public LinearLayout appInfoContainer;
    public GifImageView2 appIcon;
    public TextView appName;
    public TextView appVersion;
    public TextView appDeveloper;
    public RewardAdConfig adConfig;
    /**
     * Set by CountdownTask when rewardOpenAppTime reaches zero; onDisplay turns it into a reward
     * when the view is shown again.
     */
    boolean openAppReady = false;

    protected boolean clicked = false;
    /**
     * Whole seconds left, computed by onTick as millisLeft / 1000 + 1.
     */
    protected int remainingSeconds;

    protected CountdownTimer countDown;
    /**
     * When true, RewardCallback decides the pause and receives the reward-ready and open-app
     * visibility events.
     */
    protected boolean interactionFlag;
    /**
     * True while the view is displayed. Outside interaction mode, CountdownTask pauses while this
     * is true, so the open-app time only runs while the view is hidden.
     */
    protected boolean onScreen = true;
    /**
     * When false, the scheduled runnable does not add an OpenAppView.
     */
    protected boolean openApp = true;
    protected long alreadyOpenApp = 0;
    /**
     * Bound to the OpenAppView. A tap while it is visible starts the open-app countdown, hides the
     * view and tells the callback in interaction mode. Every tap, visible or not, then counts as a
     * click with portal "9".
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RelativeLayout openappview = RewardBaseView.this.openAppView;
            if (openappview != null && openappview.getVisibility() == VISIBLE) {
                RewardBaseView.startOpenAppCountdown(RewardBaseView.this);
                RewardBaseView.this.openAppView.setVisibility(View.GONE);
                if (RewardBaseView.this.interactionFlag && RewardBaseView.this.callback != null) {
                    RewardBaseView.this.callback.onOpenAppVisibilityChanged(false);
                }
            }

            RewardBaseView.this.handleClick("9");
        }
    };
    protected boolean skipEnabled;

    /**
     * Final step of a click, run at once or after the random delay by RewardClickTask: the
     * subclass handles the portal, the click is tracked, then onClickFinished lets the subclass
     * react.
     */
    static void handleDelayedClick(RewardBaseView rewardBaseView, String portal) {
        rewardBaseView.handlePortalClick(portal);
        EventTracker.track(rewardBaseView.getAd().getUuid(), "action.reward.video.click");
        rewardBaseView.onClickFinished();
    }

    static void startOpenAppCountdown(RewardBaseView rewardBaseView) {
        // This guard keeps repeated taps from starting a second timer; cancelCountdown nulls the
        // task. The first tick comes after 1000 ms and then every 1000 ms, so rewardOpenAppTime
        // counts seconds.
        if (rewardBaseView.countdownTask == null) {
            rewardBaseView.countdownTask = new CountdownTask(rewardBaseView);
            rewardBaseView.countdownTimer = new Timer();
            rewardBaseView.countdownTimer.schedule(rewardBaseView.countdownTask, 1000, 1000);
        }

    }

    /**
     * Returns false only when the extra "reward_type" is an int equal to 1; a missing extra,
     * another type or another value keeps it true. A non-video ad gets its 5000 ms countdown in
     * startRewardTimer only when this is false.
     */
    protected boolean isCountdownRequired() {
        ExtraValue rewardTypeParam = this.adUnit.getExtra("reward_type");
        return rewardTypeParam == null || rewardTypeParam.type != ValueType.TYPE_INT || rewardTypeParam.value.longValue() != 1L;
    }

    public void startRewardTimer() {
        // Drops any previous countdown so a restart never leaves two timers that can reach
        // onFinish.
        if (this.countDown != null) {
            this.countDown.cancel();
            this.countDown.release();
        }

        long whichTotalTime = 0;
        int milsFutureInterval = 0;
        // For video, the countdown is 80% of the player duration, truncated: for example 30000 ms
        // gives 24000. With no player both values stay 0. Non-video ads use 5000 ms.
        if (this.adUnit.isVideoAd()) {
            if (this.videoPlayer != null) {
                whichTotalTime = this.videoPlayer.getDuration();
                milsFutureInterval = (int) (whichTotalTime * 0.8);
                Logger2.debug(" \n\n -----  reward time left = " + milsFutureInterval + "   video_duration = " + this.videoPlayer.getDuration() + "  \n\n");
            }
        } else {
            milsFutureInterval = 5000;
            whichTotalTime = 5000;
        }

        Logger2.debug("-----reward rewardVideoMax " + this.adUnit.rewardVideoMax + " " + milsFutureInterval);
        if (this.callback != null) {
            // maxTime is rewardVideoMax seconds in ms; totalTime is the raw duration, not the
            // capped interval.
            this.callback.onRewardTimeUpdate(whichTotalTime, this.adUnit.rewardVideoMax * 1000);
        }

        boolean shouldPerformOpenApp = false;
        // In interaction mode no countdown is started here; only the open-app check runs.
        if (this.interactionFlag) {
            // The open-app view needs interaction type 2, at least 3 seconds of open-app time and
            // a video ad.
            if (this.adUnit.getInteractionType() == 2 && this.adUnit.rewardOpenAppTime >= 3 && this.adUnit.isVideoAd()) {
                shouldPerformOpenApp = true;
            } else {
                Logger2.debug("RewardBase 交互类型 " + this.adUnit.getInteractionType());
            }
        } else if (this.adUnit.isVideoAd() || !this.isCountdownRequired()) {
            if (this.adUnit.isVideoAd()) {
                int rewardVideoMaxMs = this.adUnit.rewardVideoMax * 1000;
                // Caps the interval at rewardVideoMax seconds: for example 24000 ms with
                // rewardVideoMax 15 becomes 15000.
                if (milsFutureInterval > rewardVideoMaxMs) {
                    milsFutureInterval = rewardVideoMaxMs;
                }
            }

            // Cleared so a restarted countdown can earn the reward again.
            this.finished = false;
            this.countDown = new CountdownTimer(milsFutureInterval, 500L);
            this.countDown.setListener(new CountdownTimer.Listener() {
                @Override
                public void onTick(long millisLeft) {
                    if (!finished) {
                        // For example 4500 ms left gives 5 and 999 gives 1, so the label never
                        // reads 0 while ticking.
                        remainingSeconds = (int)(millisLeft / 1000L + 1L);
                        if (leftTimeText != null) {
                            // A non-video ad shows only the reward text, and only when rewardType
                            // holds. A video ad shows the skip label once remainingSeconds is at
                            // most adConfig.skipSeconds; before that it shows only the reward text
                            // when rewardType holds.
                            if (!adUnit.isVideoAd()) {
                                if (adUnit.rewardType()) {
                                    leftTimeText.setText(this.formatLeftText(remainingSeconds));
                                }
                            } else if (remainingSeconds <= adConfig.skipSeconds) {
                                String text;
                                if (adUnit.rewardType()) {
                                    text = this.formatLeftText(remainingSeconds);
                                } else {
                                    text = "跳过｜" + remainingSeconds;
                                }

                                try {
                                    // In the skip form, the index points at the separator, which
                                    // the span tints semi-transparent white.
                                    int index = text.indexOf("｜");
                                    SpannableString span = new SpannableString(text);
                                    // If the text has no "｜", index is -1 and setSpan throws. The
                                    // catch then sets the plain text, which is always the case for
                                    // the formatLeftText form.
                                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#80FFFFFF")), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    leftTimeText.setText(span);
                                } catch (Exception e) {
                                    leftTimeText.setText(text);
                                }
                            } else {
                                if (adUnit.rewardType()) {
                                    leftTimeText.setText(this.formatLeftText(remainingSeconds));
                                }

                            }
                        }
                    }
                }

                private String formatLeftText(int seconds) {
                    return "获得奖励剩余 " + seconds + " 秒";
                }

                @Override
                public void onFinish() {
                    Logger2.debug("rewardBaseView----------onFinish----------");
                    // finished can also be set through onDisplay's path to showRewardEarned, so
                    // this check stops a second reward.
                    if (RewardBaseView.this.finished) {
                        return;
                    }
                    RewardBaseView.this.showRewardEarned();
                }
            });
            this.countDown.reset();
            this.countDown.start();
            if (this.adUnit.getInteractionType() == 2 && this.adUnit.rewardOpenAppTime >= 3 && this.adUnit.isVideoAd()) {
                shouldPerformOpenApp = true;
            } else {
                Logger2.debug("RewardBase 交互类型 " + this.adUnit.getInteractionType());
            }
        }

        if (shouldPerformOpenApp) {
            scheduleOpenApp();
        }

    }

    protected void scheduleOpenApp() {
        // Removes an earlier pending post so only the newest schedule can add an OpenAppView.
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacks(this.appOpenRunnable);
        }
        // A Handler built with no arguments posts to the calling thread's Looper, so this must run
        // on a thread that has one, normally the UI thread.
        this.uiHandler = new Handler();
        this.appOpenRunnable = new Runnable() {
            @Override
            public void run() {
                // Any accepted click before the delay ends keeps the view from being added. A
                // subclass showing its own auto-open countdown, or openApp being false, also skips
                // it.
                if (RewardBaseView.this.clicked) {
                    Logger2.debug("RewardBase appOpenRunnable run");
                } else {
                    try {
                        if (RewardBaseView.this.isOpenAppShowing()) {
                            Logger2.debug("RewardBase skip OpenAppView because auto-open countdown is showing");
                            return;
                        }

                        if (RewardBaseView.this.openApp) {
                            // Uses the hosting activity as context when one is found, else the
                            // view's own context.
                            Context context = ViewUtil.findActivity(RewardBaseView.this);
                            if (context == null) {
                                context = RewardBaseView.this.getContext();
                            }

                            RewardBaseView.this.openAppView = new OpenAppView(context);
                            RewardBaseView.this.addView(RewardBaseView.this.openAppView);
                            RewardBaseView.this.openAppView.bind(RewardBaseView.this.adUnit, RewardBaseView.this.onClickListener);
                            // onHide marks the view off screen, which lets CountdownTask decrement
                            // outside interaction mode once the countdown is started by a tap.
                            RewardBaseView.this.onHide();
                            if (RewardBaseView.this.interactionFlag && RewardBaseView.this.callback != null) {
                                RewardBaseView.this.callback.onOpenAppVisibilityChanged(true);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.debug("RewardBase OpenAppView Exception " + e.getMessage());
                    }

                }
            }
        };
        Logger2.debug("RewardBase DP交互 ");
        Random random = new Random();
        // The delay is 2000 plus 0 to 2999, so it falls between 2000 and 4999 ms.
        int time = 2000 + random.nextInt(3000);
        this.uiHandler.postDelayed(this.appOpenRunnable, time);
    }

    /**
     * Whether the auto-open countdown is currently showing.
     */
    protected abstract boolean isOpenAppShowing();

    public void setInteractionFlag(boolean interactionFlag) {
        this.interactionFlag = interactionFlag;
    }

    /**
     * The task is nulled so startOpenAppCountdown can start a new one. The Timer reference is replaced
     * on the next start.
     */
    public void cancelCountdown() {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
            this.countdownTask = null;
        }

        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer.cancel();
        }

    }

    protected RewardBaseView(Context context) {
        super(context);
    }

    /**
     * createContentView is called from this constructor, so in a subclass it runs before that
     * subclass's field initializers and constructor body.
     */
    public RewardBaseView(final Context context, AdgainAdUnit ad) {
        super(context, ad);
        this.adConfig = (RewardAdConfig)ad.getAdConfig();
        this.rootView = this.createContentView(context);
        this.addView(this.rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Views are found by resource name through ResourceUtil, and any of them may be null if
        // the layout lacks that id.
        this.blurImage = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_blur_image"));
        this.postImage = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_post_image"));
        this.postMedia = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_post_media"));
        this.soundAndSkipLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_sound_and_skip_layout"));
        this.leftTimeLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_left_time_ll"));
        this.leftTimeText = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_left_time_text"));
        this.soundImage = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_sound_image"));
        this.closeImage = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_close_image"));
        LinearLayout rewardContentLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_content"));
        this.rewardLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_ll"));
        this.ctaGroup = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_cta_group"));
        this.ctaLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_cta_ll"));
        this.ctaButton = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_cta_bt"));
        this.ctaButtonBottom = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_cta_bt_bottom"));
        this.ctaDivider = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_cta_bt_gd"));
        this.logoImage = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_logo_image"));
        if (this.adConfig.getCtaGuide() == 1 && this.ctaDivider != null) {
            this.ctaDivider.setVisibility(VISIBLE);
        }

        this.shakeLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_shake_layout"));
        this.smallShakeView = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_small_shake"));
        this.skipButton = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_skip_button"));
        this.appInfoLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_info_include"));
        this.appInfoLandLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_info_include_land"));
        this.privacyLayout = this.rootView.findViewById(ResourceUtil.getId(context, "quamenia_reward_privacy_include"));
        LinearLayout appNameLayout;
        // Portrait uses the separate privacy include and the portrait app-info block. Landscape
        // hides both and takes the privacy view and app details from inside the landscape block.
        if (ad.isPortrait()) {
            this.privacyView = this.privacyLayout;
            if (this.appInfoLandLayout != null) {
                this.appInfoLandLayout.setVisibility(GONE);
            }

            this.appInfoContainer = this.appInfoLayout;
            if (this.appInfoContainer != null) {
                this.appIcon = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_icon"));
                this.appName = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_name"));
                this.appVersion = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_version"));
                appNameLayout = this.appInfoContainer;
                this.appDeveloper = appNameLayout.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_developer"));
            }
        } else {
            if (this.privacyLayout != null) {
                this.privacyLayout.setVisibility(GONE);
            }

            if (this.appInfoLayout != null) {
                this.appInfoLayout.setVisibility(GONE);
            }

            this.appInfoContainer = this.appInfoLandLayout;
            if (this.appInfoContainer != null) {
                this.privacyView = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_privacy_include_land"));
                this.appIcon = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_icon_land"));
                this.appName = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_name_land"));
                this.appVersion = this.appInfoContainer.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_version_land"));
                appNameLayout = this.appInfoContainer;
                this.appDeveloper = appNameLayout.findViewById(ResourceUtil.getId(context, "quamenia_reward_app_developer_land"));
            }
        }

        if (this.closeImage != null) {
            // A tap on the close image is passed to handleViewClick with ctaLayout as the view,
            // not the close image itself.
            this.closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    RewardBaseView.this.handleViewClick(RewardBaseView.this.ctaLayout);
                }
            });
        }

        if (ad.mcr > mcrThreshold && !this.interactionFlag) {
            ((RewardAdConfig)ad.getAdConfig()).setMode(0);
        }

        // Runs last because it needs the privacyView chosen by the orientation branch.
        this.setupPrivacy();
    }

    private void setupPrivacy() {
        try {
            if (this.privacyView == null) {
                return;
            }

            int i;
            // Each child is cast to TextView, so a child of another type throws and the outer
            // catch ends setup before the visibility and touch handling below. setFlags replaces
            // the paint's flags with underline plus anti-alias.
            for(i = 0; i < this.privacyView.getChildCount(); ++i) {
                TextView view = (TextView)this.privacyView.getChildAt(i);
                TextPaint paint = view.getPaint();
                paint.setFlags(Paint.UNDERLINE_TEXT_FLAG
                                | Paint.ANTI_ALIAS_FLAG);
            }

            // The privacy links are shown and made tappable only for a download-type interaction
            // with a privacy map; otherwise the block is hidden.
            if (this.adUnit.downloadInteractionType() && this.adUnit.getPrivacyMap() != null) {
                try {
                    this.privacyView.setVisibility(VISIBLE);
                    this.privacyView.setOnTouchListener(new PrivacyTouchListener(this));
                } catch (Throwable e) {
                    Logger2.error("rewardBase showPrivacy error", e);
                }
            } else {
                this.privacyView.setVisibility(GONE);
            }
        } catch (Throwable e) {
            Logger2.error("rewardBase addBaseLine error: ", e);
        }

    }

    @Override
    public void handleClick(String portal) {
        long now = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted one are dropped and do not move
        // lastClickTime.
        if (now - this.lastClickTime < 1000L) {
            Logger2.debug("Click too frequently, ignored");
        } else {
            this.lastClickTime = now;
            // Set before the null check, so even a click with no ad unit stops the pending
            // OpenAppView runnable.
            this.clicked = true;

            Logger2.error("---------handleClick---------portal = " + portal);
            if (this.adUnit == null) {
                Logger2.error("adUnit is null");
            } else {
                if (this.callback != null) {
                    this.callback.onIndexClick(this.adUnit.index);
                }

                // On the delayed path, onRewardClick fires at once and handleDelayedClick runs
                // after 300 to 1300 ms, since nextInt(1001) gives 0 to 1000. The direct path does
                // not call onRewardClick.
                if (VideoAdBean.needsDelayedClick(this.adUnit) && !this.adUnit.showToMediaCallBack) {
                    if (this.callback != null) {
                        this.callback.onRewardClick();
                    }

                    Random random = new Random();
                    int delay = 300 + random.nextInt(1001);
                    TaskScheduler.postDelayed(new RewardClickTask(this, portal), delay);
                } else {
                    handleDelayedClick(this, portal);
                }
            }

        }
    }

    public abstract View createContentView(Context context);

    @Override
    public void onDisplay() {
        super.onDisplay();

        try {
            // With open-app time left and a view already created, the OpenAppView is shown again.
            // onHide runs before onScreen is set back to true below, so outside interaction mode
            // the countdown stays paused while displayed.
            if (this.adUnit.rewardOpenAppTime > 0 && this.openAppView != null) {
                this.onHide();
                this.openAppView.setVisibility(VISIBLE);
                this.openAppView.bind(this.adUnit, this.onClickListener);
                if (this.interactionFlag && this.callback != null) {
                    this.callback.onOpenAppVisibilityChanged(true);
                }
            } else if (this.openAppView != null && this.openAppView.getVisibility() == VISIBLE) {
                this.openAppView.setVisibility(GONE);
                if (this.interactionFlag && this.callback != null) {
                    this.callback.onOpenAppVisibilityChanged(false);
                }
            }

            this.onScreen = true;
            // In interaction mode with a callback, onRewardReady is sent and openAppReady stays
            // true, so a later display sends it again. Otherwise the flag is cleared and the
            // reward is shown once.
            if (this.openAppReady) {
                if (this.interactionFlag && this.callback != null) {
                    this.callback.onRewardReady();
                    return;
                }

                this.openAppReady = false;
                this.showRewardEarned();
            }
        } catch (Exception e) {
        }

    }

    private void showRewardEarned() {
        // The second setText replaces the first, so the label ends on the earned text. finished is
        // set only when the label exists, but the callback below is told in either case.
        if (this.leftTimeText != null) {
            this.leftTimeText.setText("关闭");
            this.leftTimeText.setText("您已成功获得奖励");
            this.finished = true;
        }

        if (this.callback != null) {
            this.callback.onRewardEarned();
        }

    }

    @Override
    public void onHide() {
        super.onHide();
        // Marks the view off screen so CountdownTask can decrement outside interaction mode.
        this.onScreen = false;
    }

    protected abstract void onClickFinished();

    @Override
    public void releaseResources() {
        try {
            if (this.countDown != null) {
                this.countDown.cancel();
                this.countDown.release();
            }

            if (this.callback != null) {
                this.callback.onRewardClose();
            }

            if (this.adUnit != null) {
                this.adUnit.destroy();
            }
        } catch (Throwable e) {
            Logger2.error("RewardBase close error ", e);
        }

    }

    @Override
    public void onDetach() {
        // Tears down like releaseResources but without onRewardClose, and also removes the pending
        // OpenAppView post and the open-app countdown; exceptions are swallowed.
        super.onDetach();

        try {
            if (this.countDown != null) {
                this.countDown.cancel();
                this.countDown.release();
            }

            if (this.adUnit != null) {
                this.adUnit.destroy();
            }

            if (this.uiHandler != null) {
                this.uiHandler.removeCallbacks(this.appOpenRunnable);
            }

            this.cancelCountdown();
        } catch (Exception e) {
        }
    }

    /**
     * Events sent from the reward view to its host. onRewardReady, isCountdownPaused and
     * onOpenAppVisibilityChanged are only used when interactionFlag is set.
     */
    public interface RewardCallback {
        void onRewardTimeUpdate(long totalTime, long maxTime);

        void onRewardEarned();

        void onRewardReady();

        void onStatusChanged(int status);

        void onRewardClick();

        void onRewardClose();

        void onIndexClick(int index);

        /**
         * The default reports paused, so in interaction mode a callback that does not override
         * this keeps the open-app countdown from ever advancing.
         */
        default boolean isCountdownPaused() {
            return true;
        }

        default void onOpenAppVisibilityChanged(boolean visible) {
        }
    }
}
