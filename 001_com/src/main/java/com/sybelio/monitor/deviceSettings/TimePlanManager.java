package com.sybelio.monitor.deviceSettings;

import android.text.TextUtils;

import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The time plan being edited (recording plan or on/off plan), shared by a plan list screen and
 * its edit screen. On the camera a plan is text: slots separated by ";", each "HH:mm-HH:mm" in
 * local time; an end not after the start belongs to the next day.
 */
public class TimePlanManager {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static TimePlanManager instance;
    private final ArrayList<TimeSlot> slotArrayList = new ArrayList<>();

    public static synchronized TimePlanManager getInstance() {
        if (instance == null) {
            instance = new TimePlanManager();
        }
        return instance;
    }

    public ArrayList<TimeSlot> getSlotArrayList() {
        return slotArrayList;
    }

    public void addTimeSlot(TimeSlot slot) {
        slotArrayList.add(slot);
    }

    public void deleteTimeSlot(TimeSlot slot) {
        slotArrayList.remove(slot);
    }

    /** True when slot overlaps a slot of the plan. */
    public boolean checkIfContained(TimeSlot slot) {
        return checkIfContained(slot, -1);
    }

    /** True when slot overlaps a slot of the plan other than the one at exceptIndex. */
    public boolean checkIfContained(TimeSlot slot, int exceptIndex) {
        long s = minuteOfDay(slot.startTime);
        long e = s + duration(slot);
        for (int i = 0; i < slotArrayList.size(); i++) {
            if (i == exceptIndex) continue;
            TimeSlot other = slotArrayList.get(i);
            long os = minuteOfDay(other.startTime);
            long oe = os + duration(other);
            // compare on two days, so spans crossing midnight are caught too
            for (long shift = -1440; shift <= 1440; shift += 1440) {
                if (s < oe + shift && os + shift < e) return true;
            }
        }
        return false;
    }

    /** Replaces the plan with the slots of a camera's plan text. */
    public void fromPlan(String plan) {
        slotArrayList.clear();
        if (TextUtils.isEmpty(plan)) return;
        for (String part : plan.split(";")) {
            TimeSlot slot = getTimeSlotByPlan(part);
            if (slot != null) slotArrayList.add(slot);
        }
    }

    /** The plan as camera text. */
    public String toPlan() {
        StringBuilder sb = new StringBuilder();
        for (TimeSlot slot : slotArrayList) {
            if (sb.length() > 0) sb.append(';');
            sb.append(slotToPlan(slot));
        }
        return sb.toString();
    }

    public void release() {
        slotArrayList.clear();
    }

    /** The first slot of a plan text, dated today, or null when the text holds none. */
    public static TimeSlot getTimeSlotByPlan(String plan) {
        if (TextUtils.isEmpty(plan)) return null;
        String first = plan.split(";")[0].trim();
        String[] ends = first.split("-");
        if (ends.length != 2) return null;
        int start = parseMinute(ends[0]);
        int end = parseMinute(ends[1]);
        if (start < 0 || end < 0) return null;
        long today = todayStart();
        long startTime = today + start * 60_000L;
        long endTime = today + end * 60_000L;
        if (endTime <= startTime) endTime += DAY;
        return new TimeSlot(today, startTime, endTime);
    }

    /** One slot as camera text. */
    public static String slotToPlan(TimeSlot slot) {
        long s = minuteOfDay(slot.startTime);
        long e = minuteOfDay(slot.endTime);
        return String.format(Locale.US, "%02d:%02d-%02d:%02d", s / 60, s % 60, e / 60, e % 60);
    }

    private static int parseMinute(String hhmm) {
        String[] p = hhmm.trim().split(":");
        try {
            int h = Integer.parseInt(p[0]);
            int m = p.length > 1 ? Integer.parseInt(p[1]) : 0;
            if (h < 0 || h > 24 || m < 0 || m > 59) return -1;
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long minuteOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE);
    }

    private static long duration(TimeSlot slot) {
        long d = (slot.endTime - slot.startTime) / 60_000L;
        return d <= 0 ? d + 1440 : Math.min(d, 1440);
    }

    private static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
