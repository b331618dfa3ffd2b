package com.sybelio.monitor.deviceSettings;

import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The plan text a camera keeps and the overlap rule the plan screens apply before saving. */
@RunWith(RobolectricTestRunner.class)
public class TimePlanManagerTest {
    private final TimePlanManager plans = TimePlanManager.getInstance();

    @After
    public void tearDown() {
        plans.release();
    }

    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void planTextRoundTrip() {
        plans.fromPlan("08:00-12:30;22:00-06:00");
        assertEquals(2, plans.getSlotArrayList().size());
        TimeSlot night = plans.getSlotArrayList().get(1);
        assertEquals(8 * 60 * 60 * 1000L, night.endTime - night.startTime);
        assertEquals("08:00-12:30;22:00-06:00", plans.toPlan());
    }

    @Test
    public void overlappingSlotIsRefused() {
        plans.fromPlan("22:00-06:00");
        // 05:00-07:00 meets the part after midnight
        assertTrue(plans.checkIfContained(new TimeSlot(0, at(5, 0), at(7, 0))));
        assertFalse(plans.checkIfContained(new TimeSlot(0, at(7, 0), at(9, 0))));
        // editing slot 0 itself does not count as an overlap
        assertFalse(plans.checkIfContained(new TimeSlot(0, at(23, 0), at(23, 30)), 0));
    }

    @Test
    public void unreadableTextGivesNoSlot() {
        plans.fromPlan("not a plan");
        assertTrue(plans.getSlotArrayList().isEmpty());
        assertNull(TimePlanManager.getTimeSlotByPlan(""));
        assertEquals("19:30-07:15", TimePlanManager.slotToPlan(TimePlanManager.getTimeSlotByPlan("19:30-07:15")));
    }
}
