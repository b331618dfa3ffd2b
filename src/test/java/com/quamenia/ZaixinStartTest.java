package com.quamenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.em.ads.model.consts.GlobalConst;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.AdEngineServer;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.adengine.AdEngineRoutes;
import stubs.emserver.EmAdRoutes;
import stubs.server.CloudServer;

/**
 * Jobs A5-A7 from the start: each app place's em slot on the ZAIXIN channel (15) asks the ZX
 * aggregator, whose waterfall (the engine stand-in's answer) loads the platforms it lists and
 * shows the highest bid loaded half a second after the first fill; trackers reach the engine
 * stand-in and a tap opens the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaixinStartTest {
    static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";
    static final String PHONE = "13800005555";
    static final String PWD = "goodpass123";

    private static boolean tracked(String... parts) {
        return AdEngineRoutes.hits("/tracker").stream()
                .anyMatch(h -> Arrays.stream(parts).allMatch(h.query::contains));
    }

    /**
     * The start's strategy with one place's baidu slot moved to the ZAIXIN channel (aggregator slot
     * pos); the splash also loses its bidding group, so the aggregator alone answers it.
     */
    static String zaixin(String baiduSlot, String pos) {
        return EmAdRoutes.START_CONFIG
                .replaceFirst("\"bidding\":\\[\\{\"slotId\":1001.*?\\]\\}\\]", "\"bidding\":[]")
                .replace("{\"channel\":1,\"channelAppCode\":\"app-1\",\"channelSlotCode\":\"" + baiduSlot + "\"",
                        "{\"channel\":15,\"channelAppCode\":\"app-zx\",\"channelSlotCode\":\"" + pos + "\"");
    }

    /** The engine answers the slot with the default waterfall's groups of these platforms alone. */
    static void waterfall(String pos, String... platforms) throws Exception {
        JSONArray all = new JSONArray(AdEngineRoutes.defaultWaterfall(pos));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (Arrays.asList(platforms).contains(all.getJSONArray(i).getJSONObject(0).getString("adpcode"))) {
                kept.put(all.getJSONArray(i));
            }
        }
        AdEngineRoutes.setWaterfall(pos, kept.toString());
    }

    /** A new process: the mediation starts again and asks its server for the strategy. */
    static void newProcess(String strategy) {
        EmAdRoutes.shared().setDefaultConfig(strategy);
        GlobalConst.app = null;
        GlobalConst.adsConfigVo = null;
    }

    /** The shown dialog of an ad whose label starts with the platform's name, or null. */
    static Dialog adDialog(String platform) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && label(d) instanceof TextView && ((TextView) label(d)).getText().toString().startsWith(platform + " ")) {
                return d;
            }
        }
        return null;
    }

    static View label(Dialog ad) {
        return ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theInterstitialOnMainIsKysAndItsTapOpensTheLandingPage() throws Exception {
        try (AdEngineServer engine = new AdEngineServer()) {
            CloudStandIn.start();
            newProcess(zaixin("bd-inter", "pos-main"));
            waterfall("pos-main", "KUAIYOU");
            Activity main = Accounts.startLoggedIn(PHONE, PWD);
            AdEngineServer.waitFor("the KY interstitial", () -> adDialog("KY") != null);
            assertEquals("KY interstitial_video pos-main-kuaiyou", ((TextView) label(adDialog("KY"))).getText().toString());
            label(adDialog("KY")).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("adview_url").endsWith("/landing/ky/pos-main-kuaiyou"));
            AdEngineServer.waitFor("the imp and click trackers", () -> tracked("d=deliver-kuaiyou", "trackertype=imp", "ce=100")
                    && tracked("d=deliver-kuaiyou", "trackertype=clk"));
        }
    }

    @Test
    public void thePointsMallRewardVideoIsLysAndIsPaidAfterItIsWatched() throws Exception {
        try (AdEngineServer engine = new AdEngineServer()) {
            CloudServer server = CloudStandIn.start();
            newProcess(zaixin("bd-reward", "pos-mall"));
            waterfall("pos-mall", "LEYOU");
            Activity main = Accounts.startLoggedIn(PHONE, PWD);
            // the Me tab's sign-in entry opens the points mall, whose page asks for a video
            ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(4).performClick();
            CloudStandIn.settle();
            Screens.click(main, R.id.tv_SignIn);
            Activity mall = Screens.followNext();
            WebView page = (WebView) Screens.view(mall, R.id.webView);
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js://lookAd"));
            // the LY video is shown over the mall; its close pays the reward
            AdEngineServer.waitFor("the LY reward video", () -> adDialog("LY") != null);
            Dialog ad = adDialog("LY");
            assertEquals("LY reward pos-mall-leyou", ((TextView) label(ad)).getText().toString());
            label(ad).performClick();
            assertTrue(shadowOf(mall).getNextStartedActivity().getDataString().endsWith("/landing/ly/pos-mall-leyou"));
            assertEquals(0, server.adRewards(PHONE));
            ad.dismiss();
            AdEngineServer.waitFor("the reward paid", () -> server.adRewards(PHONE) == 1);
            AdEngineServer.waitFor("the reward trackers", () -> tracked("d=deliver-leyou", "trackertype=reward")
                    && tracked("d=deliver-leyou", "trackertype=clk") && tracked("d=deliver-leyou", "trackertype=end"));
        }
    }

    @Test
    public void aLaterStartShowsTheTkSplashThenMain() throws Exception {
        Accounts.startLoggedIn(PHONE, PWD);
        try (AdEngineServer engine = new AdEngineServer()) {
            newProcess(zaixin("bd-splash", "pos-start"));
            // TK (bidding 100, and filling first: its SDK answers without a request) outbids the
            // own ad, AG and ST, which all load.
            waterfall("pos-start", "QUAMENIA", "ADGAIN", "TAKU", "SHANGTUI");
            AdEngineRoutes.setPrice("pos-start-quamenia", 50);
            AdEngineRoutes.setPrice("pos-start-adgain", 60);
            AdEngineRoutes.setPrice("pos-start-shangtui", 70);

            Activity splash = Accounts.start();
            View layout = splash.findViewById(R.id.splashLayout);
            AdEngineServer.waitFor("the TK splash", () -> Screens.showsText(layout, "AnyThink splash"));
            AdEngineServer.waitFor("the losers' fills", () -> tracked("d=deliver-quamenia", "trackertype=fill")
                    && tracked("d=deliver-adgain", "trackertype=fill") && tracked("d=deliver-shangtui", "trackertype=fill"));
            assertEquals(null, Screens.nextStartedClass());
            // a tap on the splash closes it, and the start goes on to Main
            ArrayList<View> label = new ArrayList<>();
            layout.findViewsWithText(label, "AnyThink splash", View.FIND_VIEWS_WITH_TEXT);
            label.get(0).performClick();
            AdEngineServer.waitFor("Main", () -> MAIN.equals(Screens.nextStartedClass()));
            AdEngineServer.waitFor("the trackers", () -> tracked("d=deliver-taku", "trackertype=imp", "ce=100")
                    && tracked("d=deliver-taku", "trackertype=clk") && tracked("d=deliver-taku", "trackertype=close"));
            assertEquals(1, AdEngineRoutes.hits("/juheCheckAdV2/pos-start").size());
        }
    }
}
