package com.quamenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quamenia.ad.AdManager2;
import com.quamenia.advert.Platform;
import com.quamenia.advert.SplashAd;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.sybelio.monitor.testing.AdEngineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.adengine.AdEngineRoutes;

/**
 * Job A5: the ZX aggregator's ad types over the waterfall its engine answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AggregatorTest {
    private AdEngineServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdEngineServer();
        // Animations run at their real length, so the splash countdown lasts its five seconds.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-zx");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private AdLoadListener loadListener() {
        return new AdLoadListener() {
            @Override
            public void onLoad() {
                events.add("load");
            }

            @Override
            public void onNoAd(int code, String message) {
                events.add("noad:" + code);
            }
        };
    }

    private AdViewListener viewListener() {
        return new AdViewListener() {
            @Override
            public void onShow() {
                events.add("show@" + android.os.SystemClock.uptimeMillis());
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClose() {
                events.add("close@" + android.os.SystemClock.uptimeMillis());
            }

            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onResourceError() {
                events.add("resource_error");
            }
        };
    }

    @Test
    public void splashLoadsFromEveryPlatformAndShowsTheHighestBid() {
        AdEngineRoutes.setPrice("pos-splash-adgain", 500);
        SplashAd ad = new SplashAd("pos-splash").enableDebug()
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("splash load", () -> events.contains("load"));
        AdEngineServer.settle(1500);
        assertEquals(500f, ad.getEcpm(), 0.01f);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(container);
        AdEngineServer.waitFor("splash show", () -> events.stream().anyMatch(e -> e.startsWith("show")));
        assertTrue(container.getChildCount() > 0);
        AdEngineServer.waitFor("trackers", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp")));
        assertTrue(AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=fill")));
        assertTrue(AdEngineRoutes.hits("/ag/ad").size() >= 1);
    }

    @Test
    public void ownSplashClickOpensTheLandingPage() {
        SplashAd ad = new SplashAd("pos-zx").enableDebug(Platform.ZX)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("zx load", () -> events.contains("load"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(container);
        android.view.ViewGroup adView = (android.view.ViewGroup) container.getChildAt(0);
        adView.getChildAt(0).performClick();
        AdEngineServer.waitFor("zx click", () -> events.contains("click"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.quamenia.ui.WebViewActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("linkUrl").contains("/landing/pos-zx-quamenia"));
        AdEngineServer.waitFor("zx click tracker", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("zx=click")));
    }
}
