package com.quadalio;

import android.view.MotionEvent;
import android.view.View;

public class TouchTracker {
	
	public TouchTracker(AdData ad) {
		if(ad!=null){
			eventData=ad;
		}else{
			eventData=new AdData();
			new Exception("Track Log");
		}
	}

	/**
	 * With no values, only ACTION_DOWN and ACTION_UP coordinates are stored, truncated to int;
	 * exactly two values set the track point; other counts do nothing.
	 */
	public void track(MotionEvent e,int ...val){
		switch (val.length) {
		case 0:
			if(e!=null&&e.getAction()==MotionEvent.ACTION_DOWN){
				eventData.setDownX((int)e.getX());
				eventData.setDownY((int)e.getY());
			}else if(e!=null&&e.getAction()==MotionEvent.ACTION_UP){
				eventData.setUpX((int)e.getX());
				eventData.setUpY((int)e.getY());
			}else if(e!=null){
				//其他事件不处理
			}else{
				eventData.setTrackX(val[0]);
				eventData.setTrackY(val[1]);
			}
			break;
		case 2:
			eventData.setTrackX(val[0]);
			eventData.setTrackY(val[1]);
			break;
		default:
			break;
		}
	}

	/** Records the event as {@link #track} does with no values. */
	public void trackTouch(MotionEvent e) {
		track(e);
	}

	/** Keeps the ad's size in step with the view's laid-out pixel size. */
	public void updateSize(View view, int width, int height) {
		eventData.setWidth(width);
		eventData.setHeight(height);
	}

	public AdData eventData;

}
