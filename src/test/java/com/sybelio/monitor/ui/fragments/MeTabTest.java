package com.sybelio.monitor.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D10: the Me tab shows the account and leads to the settings, the help page and the album. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Test
    public void d10_profileSettingsHelpAndAlbum() {
        Activity main = DeviceOwner.main();
        DeviceOwner.tab(main, 4);
        assertTrue("masked phone shown", Screens.showsText(main.getWindow().getDecorView(), "138****3333"));

        Screens.click(main, R.id.tv_common);
        Activity settings = Screens.followNext();
        assertEquals("com.sybelio.monitor.setting.CommonSettingsActivity", settings.getClass().getName());
        assertFalse(SharedPreferencesUtil.getBoolean(App.context, "video_voice", false));
        Screens.check(settings, R.id.cbx_voice, true);
        assertTrue(SharedPreferencesUtil.getBoolean(App.context, "video_voice", false));

        // help opens in the browser after the user agrees to leave the app
        Screens.click(main, R.id.tv_help);
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.commit)));
        Intent help = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().endsWith("b_Help.html"));

        Screens.click(main, R.id.tv_album);
        Activity album = Screens.followNext();
        assertEquals(0, album.getIntent().getIntExtra("FLAG", -1));
        CloudStandIn.settle();
        assertTrue(((androidx.fragment.app.FragmentActivity) album).getSupportFragmentManager().findFragmentByTag("DiscoveryFragment") instanceof DiscoveryFragment);
    }
}
