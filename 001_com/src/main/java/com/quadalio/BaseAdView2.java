/*
 * Base class for ad views that holds the current ad and three listener slots, and fans each event
 * out to whichever listeners are set, logging any Throwable. notifyReceived, notifyFailed,
 * notifyImpression, handleNoFill and notifyError mark the ad as shown and cancel pending timeout
 * messages. scheduleTimeout arms a two-stage timeout on the main looper. If no such result has
 * arrived when it fires, the handler reports the ad's fallback URL with a reason, calls rotatedAd
 * on each listener and then detaches them. createAdView picks a subclass by slot type, builds it
 * reflectively and attaches the context.
 */
package com.quadalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadalio.open.interfaces.AdNativeInteractionListener;
import com.quadalio.utils.AdViewUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public abstract class BaseAdView2 {
    /**
     * Replaced by every scheduleTimeout call and read by the notify methods and the timeout
     * handler; it may be null, and several callbacks pass it on as null.
     */
    public AdInfo adInfo;
    /**
     * Set to true by any result path; stage 2 of the timeout rotates only while this is false, and
     * no shown code resets it.
     */
    public boolean shown = false;
    /**
     * After a timeout rotation, the handler nulls this and the two listener fields below, so later
     * notifications reach no one.
     */
    public NativeAdHandler interactionListener;
    public AdResultCallback impressionListener;
    public VideoAdListener2 adListener;
    public  boolean loaded=false;
    /**
     * Created with the instance and bound to the main looper, so timeout messages are handled on
     * the UI thread whichever thread scheduled them.
     */
    public TimeoutHandler timeoutHandler = new TimeoutHandler();
    public HashMap<String, Integer> attributes = new HashMap<String, Integer>();
    public void notifyCloseClicked() {
        handleCloseClick(null);
    }

    public void notifyVastParseDone() {
        if (adListener != null) {
            adListener.onVastParseDone();
        }
    }

    public void notifyDownloadReady() {
        if (adListener != null) {
            adListener.onDownloadReady();
        }
    }

    /** A tick of the playing video, counter in seconds. */
    public void onTimeTick(Object view, long counter) {
    }

    /** Playback reached the creative at this index. */
    public void onProgress(Object view, long progress) {
    }

    /** The video jumps to the position, in ms. */
    public void seekTo(Object view, long position) {
    }

    /** Takes the ad's updated data and position. */
    public void updateAd(AdData adsBean, long position) {
    }
    /** The native video of the ad resumes. */
    public void resume(Object rawAd) {
    }

    /** The native video of the ad stops. */
    public void stop(Object rawAd) {
    }

    /** Style of the native view (see AdViewNativeType). */
    public void setNativeType(int nativeType) {
    }

    /** Plays the ad's video in the container. */
    public void renderVideo(Object rawAd, ViewGroup container) {
    }

    public void onProgressChanged(int progress){}
    public abstract void attachContext(Context context);

    /**
     * The default accepts every context; subclasses may override it to refuse one.
     */
    public boolean canAttach(Context context){
        return  true;
    }

    public void setAdListener(VideoAdListener2 listener){
        adListener =listener;
    }
    public void setAdInteractionListener(NativeAdHandler listener){
        interactionListener=listener;
    }
    public void setImpressionListener(AdResultCallback listener){
        impressionListener  =listener;
    }
    public  Intent getIntent(){
        return  null;
    }
    public abstract  void prepareAd(final Context ctx, final Bundle bundle);
    public abstract  View createView();
    public int getAdCount(){return  0;}
    /**
     * Returns the ad's result code, or "" when adInfo is null or getResultCode throws.
     */
    public  String  getAdToken(){

        try{
            if(adInfo!=null){
                return  adInfo.getResultCode();
            }
        }
       catch (Throwable e){
            e.printStackTrace();
        }

        return  "";
    }
    public View createNativeView(final Object view, final AdNativeInteractionListener callback)
    {return null;}
    public  void  releaseAd(){}
    public  void onStateChanged(int adState){}
    public void addToGroup(ViewGroup group){}
    public void  bindObject(Object view){}
    public void  unbindObject(Object view){}
    public boolean onBackPressed(Activity activity) {
        return false;
    }
    public void recordShowTime(Object view, long showTime){}
    public void onLayoutChanged(int type){}
    /**
     * The view argument is ignored. A throw from the interaction listener skips the ad listener,
     * because both calls share one try block.
     */
    public  void  handleCloseClick(View view){
        try{
            if (interactionListener != null) {
                interactionListener.onCloseBtnClicked();
            }

            if (adListener != null) {
                adListener.onCloseBtnClicked();
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }
    public  void notifyDownloadCancel() {
        if (adListener != null) {
            adListener.onDownloadCancel();
        }

    }
    /**
     * Marks the ad shown and cancels the timeout, then reports through notifyReceived with isHtml
     * false; no failure callback is sent.
     */
    public void handleNoFill(){
        shown=true;
        removeTimeoutMessages();
        notifyReceived(false);
    }
    /**
     * Always passes isLoaded false; notifyFailed repeats the shown flag and the timeout removal.
     */
    public void notifyError(String msg){
        shown=true;
        removeTimeoutMessages();
        notifyFailed(msg,false);
    }
    /**
     * The interaction listener gets the raw touch data, while the ad listener only gets the ad.
     */
    public void handleClick(MotionEvent event, String extra, float x, float y) {
        try {
            AdInfo adInfo = this.adInfo;

            if (interactionListener != null) {
              interactionListener.handleAdTouch(event, adInfo, extra, x, y);
             }
            if (adListener != null) {
               adListener.onVideoClicked(this.adInfo);
              }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    public void onCloseButtonClicked() {
        handleCloseClick(null);
    }


    /**
     * The listener is read once into a local, so the reference that was null-checked is the same
     * one invoked, even if the field is cleared meanwhile.
     */
    public  void onRewarded(String msg){
        VideoAdListener2 callback=adListener;
        if(callback!=null){callback.onRewarded(msg);}
    }
    public  void onSkipped(String msg){
        VideoAdListener2 callback=adListener;
        if(callback!=null){callback.onSkipped(msg);}
    }
    public void dispatchReportType(Context ctx, AdData adsBean, int type){}

    public void registerViews(Object view, ViewGroup adRank, List<View> clickViews, AdNativeInteractionListener callback){}
    /**
     * When an ad is present, this queues a GET of its report URL on the shared scheduler, then
     * tells the ad listener, even if adInfo is null.
     */
    public void notifyVideoPlayStarted(){

        try{
            AdInfo adInfo=this.adInfo;
            if(adInfo!=null){
                // The shared pool is rebuilt with 4 threads when it is missing or terminated, so
                // the first caller or a caller after shutdown still gets an executor.
                if(AdViewUtils.repScheduler==null||AdViewUtils.repScheduler.isTerminated()){
                    AdViewUtils.repScheduler = Executors.newScheduledThreadPool(4);
                }
                AdViewUtils.repScheduler.execute(new AdRequestTask("",adInfo.getReportUrl(),"GET"));
            }

            VideoAdListener2 listener=adListener;
            if(listener!=null){
                listener.onVideoPlayStarted(adInfo);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * Same as notifyVideoPlayStarted, but it sends the conversion URL instead.
     */
    public void onVideoFinished(){
        try{
            AdInfo adInfo=this.adInfo;
            if(adInfo!=null){
                if(AdViewUtils.repScheduler==null||AdViewUtils.repScheduler.isTerminated()){
                    AdViewUtils.repScheduler = Executors.newScheduledThreadPool(4);
                }
                AdViewUtils.repScheduler.execute(new AdRequestTask("",adInfo.getConversionUrl(),"GET"));
            }

            VideoAdListener2 listener=adListener;
            if(listener!=null){
                listener.onVideoPlayFinished(adInfo);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        }
    /**
     * Both stages are removed, so a result arriving after stage 1 has already turned into stage 2
     * still cancels the rotation.
     */
    public  void  removeTimeoutMessages(){
        if(timeoutHandler!=null){
            timeoutHandler.removeMessages(2);
            timeoutHandler.removeMessages(1);
        }
    }
    /**
     * Stores the ad and arms only if no stage-1 or stage-2 message is queued. arg1 is time+1, so 5 becomes 6,
     * and it reaches rotatedAd. The actual 6 s delay comes from stage 2.
     */
    public void scheduleTimeout(final int time,AdInfo ad){
        // adInfo is replaced even when a timeout is already armed. The handler then reports the
        // newest ad's fallback URL, while the queued message still carries the first ad.
        adInfo =ad;
        // A second call while a timeout is pending neither restarts nor extends the deadline.
        if(!timeoutHandler.hasMessages(1)&&!timeoutHandler.hasMessages(2)){
            Message timeoutMsg = new Message();
            timeoutMsg.what = 1;
            timeoutMsg.arg1 = time + 1;
            timeoutMsg.obj = ad;
            // Stage 1 is sent without delay and runs on the next main-loop pass.
            timeoutHandler.sendMessage(timeoutMsg);
        }
    }
    public void onAdShown(Object view, long showtime){}
public void bindView(Object destory, ViewGroup viewGroup){}
    public void notifyReadyDefault() {

        try {
            notifyReady(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the result methods, this neither sets shown nor removes timeout messages, so a ready
     * ad is still rotated by stage 2 unless a received, failure or impression result follows.
     */
    public  void  notifyReady(boolean forceHtml){
        try {
            AdInfo adInfo = this.adInfo;
            if(interactionListener != null) {
                interactionListener.onReady(adInfo, forceHtml);
            }

            if(impressionListener != null) {
                impressionListener.onReady(this.adInfo, forceHtml);
            }
            if (adListener != null) {
                adListener.onReady(this.adInfo, forceHtml);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }
    /**
     * Only the impression listener hears about impressions; the list is handed over as given.
     */
    public  void  notifyImpression(List impression){

        try {
            shown=true;
            removeTimeoutMessages();
            AdResultCallback callback = impressionListener;
            if (callback != null) {
                AdInfo adInfo = this.adInfo;
                callback.onResult(adInfo, impression);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
        /**
         * The local is typed AdListener3, so the field's NativeAdHandler must be assignable to it;
         * the ad listener is read from the field.
         */
        public void notifyReceived(boolean isHtml){
            try {

                shown=true;
                removeTimeoutMessages();
                AdListener3 interactionListener = this.interactionListener;
                if (interactionListener != null) {
                    interactionListener.onReceived(this.adInfo, isHtml);
                }
                if (adListener != null) {

                    adListener.onReceived(this.adInfo, isHtml);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

    }

    /**
     * The impression listener always receives isLoaded false, whatever the caller passed.
     */
    public  void  notifyFailed(String msg,boolean isLoaded){
        try {

            shown=true;
            removeTimeoutMessages();
            AdListener3 interactionListener = this.interactionListener;
            if (interactionListener != null) {
                interactionListener.onAdFailed(this.adInfo, msg, isLoaded);
            }
            if (adListener != null) {

                adListener.onAdFailed(this.adInfo, msg, isLoaded);
            }
            if (impressionListener != null) {
                impressionListener.onAdFailed(this.adInfo, msg, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void notifyDownloadExist() {
        try {
            if (adListener != null) {

                adListener.onDownloadExist();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
        public void notifyDownloadStart() {
            try {
                if (adListener != null) {
                    adListener.onDownloadStart();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

    }


    /**
     * Reflective no-arg construction. It returns null for unmapped slot types or any failure,
     * including constructor or attachContext exceptions. attachContext runs before return.
     */
    public static BaseAdView2 createAdView(Context ctx,int slotType,String chid,int adsType) {

        BaseAdView2 entity = null;

        try {
            Class entityClass = resolveAdClass(slotType,chid,adsType);
            if (entityClass != null) {
                Constructor constructor = entityClass.getConstructor();
                entity = (BaseAdView2) constructor.newInstance();
                   entity.attachContext(ctx);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * chid and adsType do not affect the choice; slot types 0, 1, 4, 5 and 6 map to a class, and
     * any other, such as 2 or 3, yields null.
     */
    public static Class<? extends  BaseAdView2> resolveAdClass(int slotType, String chid, int adsType) {
        switch (slotType){
            case 0:return ExpressAdView.class;
            case 1:return  Slot1AdView.class;
            case 4:return Slot4AdView.class;
            case 6:return  Slot6AdView.class;
            case 5:return  VastAdController.class;
        }
        return  null;
    }
    // Message 1 arms a 6-second timeout; message 2 rotates the ad unless a result has already arrived.
    public class TimeoutHandler extends Handler {
        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A copy is posted because the looper recycles msg after handleMessage
                    // returns; the copy keeps arg1 and obj, so they reach rotatedAd.
                    Message stageTwoMsg = Message.obtain(msg);
                    stageTwoMsg.what = 2;
                    sendMessageDelayed(stageTwoMsg, 6000);
                    break;
                case 2:
                    // shown is checked only when stage 2 fires, 6 seconds after stage 1, so a
                    // result arriving before then suppresses the rotation.
                    if (!isShown(BaseAdView2.this)) {
                        if (adInfo != null) {
                            AdClickLauncher.reportWithReason(adInfo.getFallbackUrl(), "adview_run_timeout");
                        }
                        if (getInteractionListener(BaseAdView2.this) != null) {
                            getInteractionListener(BaseAdView2.this).rotatedAd(msg);
                        }
                        if (impressionListener != null) {
                            impressionListener.rotatedAd(msg);
                        }
                        if (getAdListener(BaseAdView2.this) != null) {
                            getAdListener(BaseAdView2.this).rotatedAd(msg);
                        }
                        // The listeners are dropped after rotation, so late events for the
                        // abandoned ad are not delivered.
                        setAdListener(BaseAdView2.this, (VideoAdListener2) null);
                        setInteractionListener(BaseAdView2.this, (NativeAdHandler) null);
                        impressionListener = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public static boolean isShown(com.quadalio.BaseAdView2 x) {
        return (x).shown;
    }

    public static NativeAdHandler getInteractionListener(BaseAdView2 adView) {
        return adView.interactionListener;
    }

    public static VideoAdListener2 getAdListener(BaseAdView2 x) {
        return (x).adListener;
    }

    /**
     * Assigns the field and returns the assigned value; the inner handler uses these accessors to
     * reach the outer instance's listeners.
     */
    public static VideoAdListener2 setAdListener(BaseAdView2 adView, VideoAdListener2 listener) {
        return adView.adListener = listener;


    }

    public static NativeAdHandler setInteractionListener(BaseAdView2 adView, NativeAdHandler listener) {
        return adView.interactionListener = listener;


    }

}
