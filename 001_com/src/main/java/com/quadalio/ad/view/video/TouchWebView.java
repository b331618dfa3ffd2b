/*
 * WebView set up with JavaScript, media playback without a user gesture, mixed content, a hardware
 * layer and no scrollbars. While touch capture is enabled it records the raw screen position and
 * wall-clock time of the last press and release. On release it calls the click callback with type
 * and tagId, and getTouchInfo returns the record as JSON. Every dispatched event other than a
 * captured press marks the view as clicked.
 */
package com.quadalio.ad.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadalio.utils.SysTools;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class TouchWebView extends WebView{
	public boolean touchEventEnabled = false;
	public boolean clicked = false;
	public int downX;
	public int downY;
	public int upX;
	public int upY;
	public long downTime;
	public long upTime;
	public int type;
	public int tagId;
	public ClickCallback clickInterface;
	public TouchWebView(Context context) {
		super(context);

		getSettings().setJavaScriptEnabled(true); 
		getSettings().setMediaPlaybackRequiresUserGesture(false);
		
		getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		setLayerType(View. LAYER_TYPE_HARDWARE, null);           		
		
		setScrollbarFadingEnabled(false);  
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		
		SysTools.removeJsInterfaceCAICT(this);
	}
	
	/**
	 * Fields are zero until a press and release have been captured.
	 */
	public JSONObject getTouchInfo(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("downX", downX);
			jsonObject.put("downY", downY);
			jsonObject.put("upX", upX);
			jsonObject.put("upY", upY);
			jsonObject.put("downTime", downTime);
			jsonObject.put("upTime", upTime);
			return jsonObject;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(touchEventEnabled){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//Get the touch down event X and Y coordinates
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				downTime = System.currentTimeMillis();
				// Returning here consumes the press, so the WebView never receives it and clicked
				// is not set for it.
				return true;
			case MotionEvent.ACTION_UP:
				//Get the touch up XY coordinates
				upX = (int) event.getRawX();
				upY = (int) event.getRawY();
				upTime = System.currentTimeMillis();
				if(clickInterface!=null){
					clickInterface.onClicked(type, tagId);
				}
				break;
			}
		}
		// Reached for all events when capture is off, and for every non-press event when it is on.
		clicked = true;
		return super.dispatchTouchEvent(event);
	}
	public boolean isClicked() {
		return clicked;
	}
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
	public void setCustomClickInterface(ClickCallback clickInterface){
		this.clickInterface = clickInterface;
	}
	
	public interface ClickCallback{
		public void onClicked(int type,int tagId);
	}
	
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * An int argument picks this overload, which stores tagId instead of setting the View tag.
	 */
	public void setTag(int tagId){
		this.tagId = tagId;
	}
	public void setTouchEventEnable(boolean touchEventEnabled) {
		this.touchEventEnabled = touchEventEnabled;
	}
}
