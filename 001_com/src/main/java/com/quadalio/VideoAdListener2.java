/*
 * Declares the callbacks a video ad reports through, adding to AdListener3 an AdData getter and
 * events for receipt, VAST parsing, playback, downloads, errors, rewards and skips.
 */
package com.quadalio;

public interface VideoAdListener2 extends AdListener3 {

	public AdData getAdsBean();

	public void onVideoReceived(String error);

	public void onVastParseDone();

	public void onVideoPlayStarted(AdInfo info);

	public void onVideoPlaySkipped(AdInfo info);

	public void onVideoPlayFinished(AdInfo info);

	public void onVideoClicked(AdInfo info);

	public void onDownloadStart();

	public void onDownloadCancel();

	public void onError(String error);

	public void onDownloadExist();

	public void onDownloadReady();

	public void onRewarded(String reward);

	public void onSkipped(String skipped);
}
