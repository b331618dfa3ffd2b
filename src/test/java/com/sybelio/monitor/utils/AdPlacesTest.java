package com.sybelio.monitor.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.em.ads.model.consts.GlobalConst;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.adnet.AdNet;
import stubs.emserver.EmAdRoutes;
import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job A3, the app's ad places, from the start against the stand-in servers: the mediation starts
 * on the agreement at the splash and takes its config from the stand-in em server (the start's
 * strategy: a splash bid with a waterfall behind it, an interstitial and a reward video).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {
    static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";
    static final String CONTAINER = "com.sybelio.monitor.ui.activity.ContainerActivity";
    static final String PHONE = "13800003333";
    static final String PWD = "goodpass123";

    private CloudServer server;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        AdNet.reset();
    }

    static View findAd(View root, String network) {
        if (root.getTag() instanceof String && ((String) root.getTag()).startsWith("adnet:" + network + ":")) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findAd(g.getChildAt(i), network);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Runs the main looper on real time (the SDK's and the screens' timers) until the condition holds. */
    static void waitFor(String what, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; networks: " + AdNet.EVENTS);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void tap(View ad, String what) {
        ((ViewGroup) ad).findViewWithTag(what).performClick();
    }

    @Test
    public void splashAdAtALaterStartAndAnInterstitialOnMain() {
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        // no splash ad before an account is known; the interstitial on Main once it is
        assertEquals(List.of("baidu:load:bd-inter", "baidu:show:bd-inter"), AdNet.EVENTS.subList(0, 2));
        View inter = findAd(main.findViewById(android.R.id.content), "baidu");
        assertNotNull("the interstitial over Main", inter);
        tap(inter, "adnet_close");
        assertNull(findAd(main.findViewById(android.R.id.content), "baidu"));

        // a later start: the saved account goes to Main after the splash ad
        AdNet.reset();
        Activity splash = Accounts.start();
        View splashLayout = splash.findViewById(R.id.splashLayout);
        waitFor("the splash ad", () -> findAd(splashLayout, "baidu") != null);
        assertTrue("the bid winner was outbid by the waterfall", AdNet.EVENTS.contains("gdt:load:ylh-splash"));
        assertEquals(null, Screens.nextStartedClass());
        // the splash ends with its countdown
        waitFor("Main", () -> Screens.nextStartedClass() != null);
        assertEquals(MAIN, Screens.nextStartedClass());
    }

    @Test
    public void pointsMallRewardVideoIsPaidAfterItIsWatched() {
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        tap(findAd(main.findViewById(android.R.id.content), "baidu"), "adnet_close");
        // the Me tab's sign-in entry, shown while the account's ads are on, opens the points mall
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(4).performClick();
        CloudStandIn.settle();
        assertTrue(Screens.view(main, R.id.tv_SignIn).isShown());
        Screens.click(main, R.id.tv_SignIn);
        assertEquals(CONTAINER, Screens.nextStartedClass());
        Activity mall = Screens.followNext();
        WebView page = (WebView) Screens.view(mall, R.id.webView);
        // the mall page asks for a video
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js://lookAd"));
        View content = mall.findViewById(android.R.id.content);
        waitFor("the reward video", () -> findAd(content, "baidu") != null);
        assertEquals(0, server.adRewards(PHONE));
        tap(findAd(content, "baidu"), "adnet_close");
        waitFor("the reward paid", () -> server.adRewards(PHONE) == 1);
    }

    @Test
    public void aRewardRequestFailingAfterTheMallIsLeftIsDropped() throws Exception {
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        tap(findAd(main.findViewById(android.R.id.content), "baidu"), "adnet_close");
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(4).performClick();
        CloudStandIn.settle();
        Screens.click(main, R.id.tv_SignIn);
        ActivityController<? extends Activity> mall = Robolectric.buildActivity(Class.forName(CONTAINER).asSubclass(Activity.class),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WebView page = (WebView) Screens.view(mall.get(), R.id.webView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js://lookAd"));
        View content = mall.get().findViewById(android.R.id.content);
        waitFor("the reward video", () -> findAd(content, "baidu") != null);
        // the video watched, then the mall left; the reward's request ends on a dropped connection
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("monitor.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            tap(findAd(content, "baidu"), "adnet_close");
            mall.pause().stop().destroy();
        }
        server.pointAppHere();
        waitFor("the failure shown", () -> main.getString(R.string.checkNetwork).equals(Screens.lastToast()));
        CloudStandIn.settle();
        assertEquals(0, server.adRewards(PHONE));
    }

    @Test
    public void withTheAdSwitchOffAStartShowsNoAd() {
        Accounts.startLoggedIn(PHONE, PWD);
        // the server turns ads off; a later start, in a new process, starts the mediation again
        EmAdRoutes.shared().setDefaultConfig(EmAdRoutes.START_CONFIG.replace("\"disable\":0", "\"disable\":1"));
        GlobalConst.app = null;
        AdNet.reset();
        Accounts.start();
        waitFor("Main", () -> Screens.nextStartedClass() != null);
        Activity main = Screens.followNext();
        assertEquals(MAIN, main.getClass().getName());
        assertEquals(List.of(), AdNet.EVENTS);
        assertNull(findAd(main.findViewById(android.R.id.content), "baidu"));
    }
}
