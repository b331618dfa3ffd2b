/*
 * Forwards a touch to the owner's tracker and then clicks the view. Action 5 records with a
 * timestamp, action 2 records without one, and other actions record nothing. Tracker exceptions
 * are swallowed, so the click still happens.
 */
package com.quamenia.adcode;

import android.view.View;

/**
 * 事件转发器
 */
public class EventForwarder implements TouchEventListener {
	public final AdSession.TouchHandler owner;
	public EventForwarder(AdSession.TouchHandler handler) {
		owner = handler;
	}
	@Override
	public void dispatchEvent(View view, int action, int x, int y, int pressure, long timestamp) {
		if (action == 5) {
			try {
				owner.tracker.recordTimedEvent(x, y, pressure, timestamp);
			} catch (Exception e) {
			}
		} else if (action == 2) {
			try {
				owner.tracker.recordEvent(x, y, pressure);
			} catch (Exception e) {
			}
		}
		if (view != null) {
			try {
				view.performClick();
			} catch (Exception e) {
			}
		}
	}
}
