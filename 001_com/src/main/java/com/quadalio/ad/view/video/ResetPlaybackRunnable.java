/*
 * Rewinds the owner's play-time and stall counters to zero on the UI thread, reports the complete
 * event and calls switchPlay(false); PlaybackProgressTask posts it once play time exceeds the
 * creative duration.
 */
package com.quadalio.ad.view.video;

import com.quadalio.ad.view.video.vast.model.TRACKING_EVENTS_TYPE;

public class ResetPlaybackRunnable implements Runnable {
	public final PlaybackProgressTask playbackTask;

	public ResetPlaybackRunnable(PlaybackProgressTask playbackTask) {
		this.playbackTask = playbackTask;
	}

	public void run() {
		this.playbackTask.owner.currentVideoPlayTime = 0;
		this.playbackTask.owner.holdOnTime = 0;
		this.playbackTask.owner.processEvent(TRACKING_EVENTS_TYPE.complete);
		this.playbackTask.owner.switchPlay(false);
	}
}
