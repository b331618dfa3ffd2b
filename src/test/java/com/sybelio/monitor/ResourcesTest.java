package com.sybelio.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void packagedResourcesKeepTheFirstCommitsIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("App name", app.getString(R.string.app_name));
        assertEquals("activity_main", app.getResources().getResourceEntryName(R.layout.activity_main));
        assertEquals("content", app.getResources().getResourceEntryName(R.id.content));
    }
}
