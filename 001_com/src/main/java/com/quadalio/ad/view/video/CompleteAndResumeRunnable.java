/*
 * Posted to the UI thread by PlaybackProgressTask while the close view is absent; it acts only for
 * a task created with type true, then shows the progress bar, reports the complete event and calls
 * switchPlay(true).
 */
package com.quadalio.ad.view.video;

import android.view.View;

import com.quadalio.ad.view.video.vast.model.TRACKING_EVENTS_TYPE;

public class CompleteAndResumeRunnable implements Runnable {
	public final PlaybackProgressTask playbackTask;

	public CompleteAndResumeRunnable(PlaybackProgressTask playbackTask) {
		this.playbackTask = playbackTask;
	}

	public void run() {
		if (this.playbackTask.type) {
			this.playbackTask.owner.surfaceVideoView.setProgressBarVisiblity(View.VISIBLE);
			this.playbackTask.owner.processEvent(TRACKING_EVENTS_TYPE.complete);
			this.playbackTask.owner.switchPlay(true);
		}
	}
}
