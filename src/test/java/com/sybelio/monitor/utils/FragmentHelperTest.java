package com.sybelio.monitor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentHelperTest {
    private static final int CONTAINER = 0x7f0a7777;

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
            fragmentHelper = new FragmentHelper(getSupportFragmentManager(), CONTAINER);
        }

        @Override
        protected int getContentViewLayoutID() {
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }
    }

    public static class Screen extends BaseFragment {
        @Override
        protected int getContentLayout() {
            return R.layout.big_loading_view;
        }

        @Override
        protected void initTitle() {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backGoesDownTheStackAndReportsWhatIsLeft() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FragmentHelper helper = activity.getFragmentHelper();
        Screen first = new Screen();
        Screen second = new Screen();
        Screen third = new Screen();

        helper.addFragment(first, "first");
        helper.addToStack(first);
        helper.switchFragment(second, true, "second");
        helper.addToStack(second);
        helper.switchFragment(third, true);
        helper.addToStack(third);
        idle();

        assertSame(third, helper.getCurrentFragment());
        assertTrue(first.isHidden());
        assertTrue(second.isHidden());
        assertFalse(third.isHidden());
        assertSame(second, helper.findFragmentByTag("second"));

        assertEquals(2, helper.pop());
        idle();
        assertSame(second, helper.getCurrentFragment());
        assertFalse(second.isHidden());
        assertFalse(third.isAdded());

        assertEquals(1, helper.pop());
        idle();
        assertSame(first, helper.getCurrentFragment());
        assertFalse(first.isHidden());
        assertNull(helper.findFragmentByTag("second"));

        // The last screen stays for the activity to finish with.
        assertEquals(0, helper.pop());
        idle();
        assertSame(first, helper.getCurrentFragment());
        assertTrue(first.isAdded());
    }

    @Test
    public void switchingByTagShowsAnAddedScreenAgain() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FragmentHelper helper = activity.getFragmentHelper();
        Screen login = new Screen();
        Screen other = new Screen();
        helper.addFragment(login, "LoginFragment");
        helper.switchFragment(other, false, "Other");
        idle();
        assertTrue(login.isHidden());

        helper.switchFragment("LoginFragment");
        idle();
        assertSame(login, helper.getCurrentFragment());
        assertFalse(login.isHidden());
        assertTrue(other.isHidden());

        helper.detachFragment(other);
        idle();
        assertFalse(other.isAdded());
    }
}
