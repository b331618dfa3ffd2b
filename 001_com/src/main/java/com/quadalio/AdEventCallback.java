/*
 * Declares callbacks a host implements to hear of size changes, download progress, URL-open
 * decisions, timeout checks, event recording and reporting, and status changes.
 */
package com.quadalio;

public interface AdEventCallback
{

	public abstract void onSizeChanged(int width, int height);

	public abstract void onDownloadProgress(int total, int cur, int state);

	public abstract boolean shouldOpenUrl(String url, String parm);

	public abstract boolean checkTimeout(long callTime);

	public abstract int recordEvent(String event, String dateTime, long timeInMillis);

	public abstract void onEventReported(int actId, int eventId, String result);

	public abstract void onStatusChanged(int old, int newStatus, String reason);
}
