// Stand-in for the ad networks' servers and creatives, shared by the network SDK stand-ins in
// stubs/ (baidu, csj, gdt, kwad, fl-saas, zm, meishu, ja): a load answers on the main thread with
// a plain placeholder view labelled with its network and the slot's price, or an error when the
// slot id is empty (or marked as no-fill); a tap on the view reports a click, its close link a close.
// A splash creative ends by itself after its countdown (SPLASH_SECONDS of real time), as by its skip link.
package stubs.adnet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdNet {
    /** Price of each slot id, as the mediation config served by the stand-in server gives it. */
    private static final Map<String, Integer> PRICES = new ConcurrentHashMap<>();
    /** How long a splash creative stays on screen before it closes itself. */
    public static final int SPLASH_SECONDS = 5;
    private static final java.util.concurrent.ScheduledExecutorService CLOCK =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "adnet-countdown");
                t.setDaemon(true);
                return t;
            });
    /** Counts resets, so that a countdown of an earlier test does not end in a later one. */
    private static final java.util.concurrent.atomic.AtomicInteger GENERATION = new java.util.concurrent.atomic.AtomicInteger();
    /** Slot ids that answer no fill. */
    private static final Set<String> NO_FILL = ConcurrentHashMap.newKeySet();
    /** What the networks were told and did, "network:event:slot", in order. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private AdNet() {
    }

    public static void setPrice(String slotId, int price) {
        if (slotId != null) PRICES.put(slotId, price);
    }

    public static int price(String slotId) {
        Integer p = slotId == null ? null : PRICES.get(slotId);
        return p == null ? 0 : p;
    }

    public static void setNoFill(String slotId, boolean noFill) {
        if (noFill) NO_FILL.add(slotId); else NO_FILL.remove(slotId);
    }

    public static void reset() {
        PRICES.clear();
        NO_FILL.clear();
        EVENTS.clear();
        GENERATION.incrementAndGet();
    }

    /** Null when the slot fills, else the reason it does not. */
    public static String error(String slotId) {
        if (slotId == null || slotId.trim().isEmpty()) return "empty slot id";
        if (NO_FILL.contains(slotId)) return "no fill";
        return null;
    }

    public static void event(String network, String what, String slotId) {
        EVENTS.add(network + ":" + what + ":" + slotId);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain placeholder creative: a label (tap = click) and a "close" link (tap = close). */
    public static View view(Context context, String network, String slotId, Runnable onClick, Runnable onClose) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText(network + " ad · slot " + slotId + " · price " + price(slotId));
        label.setGravity(Gravity.CENTER);
        label.setTag("adnet_label");
        box.addView(label);
        if (onClick != null) {
            label.setOnClickListener(v -> { event(network, "click", slotId); onClick.run(); });
        }
        TextView close = new TextView(context);
        close.setText("close");
        close.setTag("adnet_close");
        close.setOnClickListener(v -> {
            event(network, "close", slotId);
            detach(box);
            if (onClose != null) onClose.run();
        });
        box.addView(close);
        box.setTag("adnet:" + network + ":" + slotId);
        return box;
    }

    /** Shows a creative in a container, replacing what it held. */
    public static void show(ViewGroup container, View view) {
        detach(view);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A splash creative's countdown: after SPLASH_SECONDS (real time: tests run the looper on real
     * time) a creative still on screen closes as through its close link.
     */
    public static View countdown(View creative) {
        int generation = GENERATION.get();
        CLOCK.schedule(() -> post(() -> {
            View close = creative.findViewWithTag("adnet_close");
            if (generation == GENERATION.get() && creative.isAttachedToWindow() && close != null) close.performClick();
        }), SPLASH_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
        return creative;
    }

    /** Shows a full-screen creative over an activity's content. */
    public static void showOver(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        detach(view);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void detach(View view) {
        ViewParent p = view.getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(view);
    }
}
