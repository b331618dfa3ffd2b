package com.quamenia.sdk.share.common.track;

import com.quamenia.sdk.core.AdEvent;
import com.quamenia.sdk.core.TrackEvent;

/**
 * Hands ad events and tracking points to one listener.
 */
public final class TrackManager {
    /** Receives the events. */
    public interface TrackListener {
        void onAdEvent(AdTracker tracker, AdEvent adEvent);

        void onTrackEvent(AdTracker tracker, TrackEvent trackEvent);
    }

    private static final TrackManager INSTANCE = new TrackManager();
    private volatile TrackListener listener;
    private volatile boolean started;

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public TrackManager setListener(TrackListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        started = true;
    }

    public void onAdEvent(AdTracker tracker, AdEvent event) {
        TrackListener l = listener;
        if (started && l != null) {
            l.onAdEvent(tracker, event);
        }
    }
}
