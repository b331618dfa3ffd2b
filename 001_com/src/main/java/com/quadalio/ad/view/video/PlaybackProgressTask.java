/*
 * Counts play time in 250 ms steps, one step per run, and acts on the owner's shared state at time
 * positions. It fires quartile events, shows and hides icon views through handler message 0x000a,
 * and toggles view 10006 with messages 15 and 14. It posts CompleteAndResumeRunnable,
 * ResetPlaybackRunnable and CountdownUpdateRunnable to the UI thread. A task created with isHoldOn
 * instead counts stall time and flags an error after ten seconds.
 */
package com.quadalio.ad.view.video;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadalio.ad.view.video.vast.model.TRACKING_EVENTS_TYPE;
import com.quadalio.ad.view.video.vast.model.VASTIcon;
import com.quadalio.utils.CountDownView;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * PlaybackProgressTask calculates video play progress, Dispatch VAST event when specific position reached.  
 *
 */
public class PlaybackProgressTask extends TimerTask {
	public final VideoViewModelSurfaceView owner;
	public final boolean isHoldOn;
	public final boolean type;
	
	public PlaybackProgressTask(VideoViewModelSurfaceView owner, boolean isHoldOn, boolean type) {
		this.owner = owner;
		this.isHoldOn = isHoldOn;
		this.type = type;
	}
	
	public void run() {

		// Once hasError is set, including by the stall check below, every later run returns here
		// without advancing time.
		if(owner.hasError){//如果有错误，不在执行
			return;
		}
		int dur =  owner.mVastModel.get(owner.adCount).getCreativeList().get(owner.creativeCount).getDuration()*1000;
		CountDownView countDownView = (CountDownView) owner.findViewById(10003);
		ImageView close = (ImageView) owner.findViewById(10001);
		if (!owner.isHoldOn && owner.currentVideoPlayTime != 0 && dur != 0) {
			// Integer percent compared to the next quartile mark, for example dur 20000 and 5000
			// ms played gives 25 >= 25*1, so firstQuartile fires and mQuartile becomes 2. Only one
			// event fires per run, and start fires on the first nonzero time.
			if((owner.currentVideoPlayTime * 100) / (dur )>=25*owner.mQuartile){
				if (owner.mQuartile == 0) {
					owner.processEvent(TRACKING_EVENTS_TYPE.start);
				} else if (owner.mQuartile == 1) {
					owner.processEvent(TRACKING_EVENTS_TYPE.firstQuartile);
				} else if (owner.mQuartile == 2) {
					owner.processEvent(TRACKING_EVENTS_TYPE.midpoint);
				} else if (owner.mQuartile == 3) {
					owner.processEvent(TRACKING_EVENTS_TYPE.thirdQuartile);
				}
				owner.mQuartile++;
			}
		}
		
		ArrayList<VASTIcon> icons = owner.mVastModel.get(owner.adCount).getCreativeList().get(owner.creativeCount).getVastIcons();
		
		if(icons != null && icons.size()>0){
			
			// Icon i is tied to view id 610001+i.
			for (int i = 0; i < icons.size(); i++) {
				VASTIcon icon = icons.get(i);
				if(!TextUtils.isEmpty(icon.getDuration()) && !TextUtils.isEmpty(icon.getOffset())){
					// Past offset+duration seconds the icon is hidden if shown and the show check
					// is skipped, so offset 2 and duration 5 show it between 2000 and 7000 ms
					// only.
					if((owner.currentVideoPlayTime) > (Integer.valueOf(icon.getDuration())+Integer.valueOf(icon.getOffset()))*1000){
						if(owner.findViewById(610001+i)!=null && owner.findViewById(610001+i).isShown()){
							Message message = new Message();
							message.what = 0x000a;
							message.arg2 = 610001+i;
							message.arg1 = View.GONE;
							owner.handler.sendMessage(message);
						}
						continue;
					}
				}
				if(!TextUtils.isEmpty(icon.getOffset()) && owner.currentVideoPlayTime >Integer.valueOf(icon.getOffset())*1000 &&
						!TextUtils.isEmpty(icon.getDuration()) && owner.currentVideoPlayTime < (Integer.valueOf(icon.getDuration())+Integer.valueOf(icon.getOffset()))*1000){
					if(owner.findViewById(610001+i)!=null && !owner.findViewById(610001+i).isShown() ){
						Message message = new Message();
						message.what = 0x000a;
						message.arg2 = 610001+i;
						message.arg1 = View.VISIBLE;
						owner.handler.sendMessage(message);
					}
				}
			}
			
			
		}
		
		try {
			if(owner.mVastModel.get(owner.adCount) != null && owner.mVastModel.get(owner.adCount).getExtensionBean() != null){
				// The window runs from 1000*g() to 1000*(g()+f()) ms; inside it view 10006 is
				// shown via message 15, and after it hidden via message 14.
				int start = 1000*owner.mVastModel.get(owner.adCount).getExtensionBean().g();
				int over = 1000 * (owner.mVastModel.get(owner.adCount).getExtensionBean().g()+owner.mVastModel.get(owner.adCount).getExtensionBean().f());
				if((owner.currentVideoPlayTime)>start  && (owner.currentVideoPlayTime) < over){
					if(owner.findViewById(10006)!=null && owner.findViewById(10006).getVisibility() != View.VISIBLE){
						owner.handler.sendEmptyMessage(15);
					}
				}
				
				if(owner.currentVideoPlayTime > over){
					if(owner.findViewById(10006)!=null && owner.findViewById(10006).getVisibility() != View.GONE){
						owner.handler.sendEmptyMessage(14);
					}
				}
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		

		if (!isHoldOn) {
			// Posted on every run while the close view is absent, not just once.
			if (close == null) {
				((Activity) owner.context)
						.runOnUiThread(new CompleteAndResumeRunnable(this));
			}
			
			if (owner.currentVideoPlayTime > dur) {
				((Activity) owner.context)
						.runOnUiThread(new ResetPlaybackRunnable(this));
			}

			// Tasks with type true stop here, so they also skip the time increment at the end of
			// run.
			if (type) {
				return;
			}

			// HTML creatives not yet scaled and without a countdown view fall back to full screen
			// when their size is unknown; isScaled makes this happen once.
			if (owner.mVastModel.get(owner.adCount).getCreativeList().get(owner.creativeCount)
					.getPickedVideoType().matches("text/.*(?i)(html)")
					&& (owner.isScaled == false)
					&& owner.findViewById(10003)==null) {
				int videoWidth = owner.mVastModel.get(owner.adCount).getCreativeList()
						.get(owner.creativeCount).getPickedVideoWidth();
				int videoHeight = owner.mVastModel.get(owner.adCount).getCreativeList()
						.get(owner.creativeCount).getPickedVideoHeight();
				if (0 == videoWidth || 0 == videoHeight) {
					owner.desiredWidth = owner.screenWidth;
					owner.desiredHeight = owner.screenHeight;
				}
				owner.isScaled = true;

				Message msg = new Message();
				msg.what = 9;

				msg.obj = "w=-1&h=-1";
				owner.handler.sendMessage(msg);
			}
			
			if (countDownView != null) {
				((Activity) owner.context).runOnUiThread(new CountdownUpdateRunnable(this, countDownView));
			}

		} else {
			// Stall time grows 250 ms per run while the owner holds on or lastVideoPlayTime is -1;
			// the 41st such run reaches 10250 > 10000, flags the error, sends message 3 and
			// returns without advancing.
			if (owner.isHoldOn || owner.lastVideoPlayTime == -1) {
				owner.holdOnTime = owner.holdOnTime + 250;
				if (owner.holdOnTime > 10000) {
					owner.holdOnTime = 0;
					owner.hasError = true;
					owner.currentVideoPlayTime = 0;
					owner.handler.sendEmptyMessage(3);
					return;
				}
			}else{
				owner.holdOnTime = 0;
			}

		}
		owner.currentVideoPlayTime = owner.currentVideoPlayTime + 250;
	}
	
}
