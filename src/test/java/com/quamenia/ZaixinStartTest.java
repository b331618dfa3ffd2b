package com.quamenia;

import static org.junit.Assert.assertEquals;

import com.em.ads.model.consts.GlobalConst;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.AdEngineServer;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.adengine.AdEngineRoutes;
import stubs.emserver.EmAdRoutes;

/**
 * Job A5 from the start: the splash place's em slot on the ZAIXIN channel (15) asks the ZX
 * aggregator, whose own ad wins its waterfall and is shown until its countdown ends; its trackers
 * reach the engine stand-in (its click: AggregatorTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ZaixinStartTest {
    /** The start's strategy with the splash slot (1001) on the ZAIXIN channel alone. */
    static final String ZAIXIN_SPLASH = EmAdRoutes.START_CONFIG
            .replaceFirst("\"bidding\":\\[\\{\"slotId\":1001.*?\\]\\}\\]", "\"bidding\":[]")
            .replace("{\"channel\":1,\"channelAppCode\":\"app-1\",\"channelSlotCode\":\"bd-splash\",\"ecpm\":800,\"priority\":1}",
                    "{\"channel\":15,\"channelAppCode\":\"app-zx\",\"channelSlotCode\":\"pos-start\",\"ecpm\":800,\"priority\":1}");

    static final String MAIN = "com.sybelio.monitor.ui.activity.MainActivity";

    private static boolean tracked(String... parts) {
        return AdEngineRoutes.hits("/tracker").stream()
                .anyMatch(h -> java.util.Arrays.stream(parts).allMatch(h.query::contains));
    }

    @Test
    public void aLaterStartShowsTheOwnZxSplashThenMain() throws Exception {
        Accounts.startLoggedIn("13800005555", "goodpass123");
        try (AdEngineServer engine = new AdEngineServer()) {
            EmAdRoutes.shared().setDefaultConfig(ZAIXIN_SPLASH);
            // A new process: the mediation starts again and asks its server for the strategy.
            GlobalConst.app = null;
            GlobalConst.adsConfigVo = null;
            AdEngineRoutes.setPrice("pos-start-quamenia", 900);

            Accounts.start();
            // The own ad is shown (its show tracker and the aggregator's impression), its five
            // second countdown closes it, and the start goes on to Main.
            AdEngineServer.waitFor("the ZX splash shown and closed", () -> tracked("zx=show&pos=pos-start-quamenia")
                    && tracked("d=deliver-quamenia", "trackertype=imp") && tracked("d=deliver-quamenia", "trackertype=close"));
            AdEngineServer.waitFor("Main", () -> MAIN.equals(Screens.nextStartedClass()));
            assertEquals(1, AdEngineRoutes.hits("/juheCheckAdV2/pos-start").size());
        }
    }
}
