/*
 * Refreshes the countdown ring for the current creative on the UI thread. It shows the progress
 * bar, shows the skip text from elapsed seconds when view 10002 exists but is hidden, and writes
 * the remaining seconds and the elapsed fraction in degrees.
 */
package com.quadalio.ad.view.video;

import android.view.View;

import com.quadalio.utils.CountDownView;

public class CountdownUpdateRunnable implements Runnable {
	public final PlaybackProgressTask playbackTask;
	public final CountDownView countDownView;

	public CountdownUpdateRunnable(PlaybackProgressTask playbackTask, CountDownView countDownView) {
		this.playbackTask = playbackTask;
		this.countDownView = countDownView;
	}

	public void run() {
		int du = this.playbackTask.owner.mVastModel.get(this.playbackTask.owner.adCount)
				.getCreativeList().get(this.playbackTask.owner.creativeCount)
				.getDuration().intValue() * 1000;

		this.playbackTask.owner.surfaceVideoView.setProgressBarVisiblity(View.VISIBLE);

		if ((this.playbackTask.owner.findViewById(10002) != null)
				&& (!this.playbackTask.owner.findViewById(10002).isShown())) {
			this.playbackTask.owner.showSkipText(this.playbackTask.owner.currentVideoPlayTime / 1000);
		}

		// Worked example: a 15 s creative gives du 15000; at 6000 ms played the text is "9" and
		// the progress is 6000/15000*360 = 144 degrees.
		this.countDownView.updateContent(""
				+ (du - this.playbackTask.owner.currentVideoPlayTime) / 1000);
		this.countDownView
				.updateProgress((int) ((float) this.playbackTask.owner.currentVideoPlayTime / du * 360.0F));
	}
}
