/*
 * Shows up to a hundred drop views of one ad image falling through a full-screen overlay that is
 * added to a host container. With type 1, the constructor sets up an ImageLoader as the shared
 * image source; when that loader reports loading done, the drops are built on the main thread and
 * shown. startRain builds and shows them directly. createDrops links each drop's RenderConfig to
 * the one built before it, and placeDrop and placeDropInGap pick each drop's x from the room the
 * earlier drop left free.
 */
package com.quadalio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainController {

    public Context context;

    public RainLayout rainLayout;

    public ViewGroup container;

    public List drops;

    public AnimatedBitmapSource adView;

    public RainListener rainListener;

    public Handler handler;

    public String slotId;

    public int adType;

    public RainController(Context context, ViewGroup container, int type, String slotId){
        this.container = container;
        this.context = context;
        this.slotId = slotId;
        this.handler = new Handler(Looper.getMainLooper());

        rainLayout = new RainLayout(this.context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rainLayout.setLayoutParams(params);
        // initAd runs only after context, slotId and handler are set, because the loader is built
        // from context and slotId and its callback posts to handler.
        initAd(type);
        adType = type;
    }

    public final void showRain(){
        // An empty list, which createDrops returns when the first drop fails, leaves the container
        // untouched and fires no onRainStart.
        if (drops == null || drops.size() == 0){
            return;
        }
        container.addView(rainLayout);
        for (Object o : drops) {
            rainLayout.addView((View) o);
        }
        if (rainListener != null) {
            rainListener.onRainStart();
        }
    }

    public void startRain(){
        try {
            drops = this.createDrops(100);
            // Passing the listener to the layout before showing lets the layout's onRaining and
            // onRainEnd reach the same listener as onRainStart.
            rainLayout.setRainCallback(rainListener);
            showRain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RainListener {
        void onRainStart();
        void onRainEnd();
        void onRainClick(MotionEvent event);
        void onRaining();
    }

    public interface OnAdLoadedListener {
        void onLoaded();
    }

    public void setRainListener(RainListener rainListener){
        this.rainListener = rainListener;
    }

    public void release(){
        // Iterates drops without a null check, so release expects drops to have been built.
        for (Object drop : drops) {
            if (drop != null){
                ((RainView)drop).stopAnimation();
            }
        }
        drops.clear();
        // A runnable posted by onLoaded but not yet run is discarded here.
        handler.removeCallbacksAndMessages(null);
        if (container != null && rainLayout != null) {
            rainLayout.removeAllViews();
            container.removeView(rainLayout);
        }
        rainListener = null;
        container = null;
        rainLayout = null;
    }

    public final void initAd(int type){
        if (type == 1){
            ImageLoader loader = new ImageLoader(context, slotId);
            adView = loader;
            loader.setListener(new OnAdLoadedListener() {
                @Override
                public void onLoaded() {
                    // Posting to the main-looper handler builds and attaches the views on the main
                    // thread, whichever thread calls onLoaded; this path does not call
                    // setRainCallback.
                    handler.post(() -> {
                        try {
                            drops = createDrops(100);
                            showRain();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        }
    }

    public final List createDrops(int count){
        List drops = new ArrayList();
        RenderConfig config = null;
        for(int i=0;i<count;i++){
            try {
                RenderConfig preConfig = config;
                // The box is getLength wide and getSize high; if adView is null, as for a type
                // other than 1, this throws, the loop breaks and an empty list is returned.
                config = new RenderConfig(new Size(adView.getLength(), adView.getSize()), i);
                int duration = randomInt(2) * 4;
                config.setDuration(duration + 2);   // 2 or 6
                config.setListener(rainListener);
                // Only the first drop is active and placed anywhere across the screen; each later
                // drop links to the one built just before it and is placed in that drop's leftover
                // gaps.
                if (preConfig != null){
                    config.setParent(preConfig);
                }else {
                    config.setActive(true);
                }
                placeDrop(config, getScreenWidth());
                drops.add(new RainView(context, adView, config));
            }catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
        return drops;
    }

    public final void placeDrop(RenderConfig config, int screenWidth){

        // With a 1080 px screen, a 200 px image and position 300, the left gap {0,300} is added
        // since 300 >= 200, and {500,1080} since 580 > 200.
        if (config.isActive()){
            config.setCount(config.getCount() - adView.getSize());
            int placeWidth = adView.getLength();
            int position = randomInt(screenWidth - placeWidth);
            config.setDimensions(position, position + adView.getLength());
            config.setState(position);
            if (position >= adView.getLength()) {
                config.addEntry(new int[] {0, position});
            }
            if (screenWidth - position - adView.getLength() > adView.getLength()) {
                config.addEntry(new int[] {position + adView.getLength(), screenWidth});
            }
        }else {
            // A linked drop starts (1 + mode) image heights back instead of one.
            config.setCount(config.getCount() - adView.getSize() - config.getMode() * adView.getSize());

            // 取得间隙
            int gap = placeDropInGap(config);
            // A result of 0 is read as no gap, and the position is picked again across the screen
            // width, leaving room for the drop.
            if (gap == 0) {
                int position = randomInt(screenWidth - adView.getLength());
                config.setDimensions(position, position + adView.getLength());
                config.setState(position);
            }else {
                config.setDimensions(gap, gap + adView.getLength());
                config.setState(gap);
            }
        }


    }

    public final int getScreenWidth(){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public final int placeDropInGap(RenderConfig config){
        List<int[]> entries = config.getParent().entries;
        if (entries.size() == 0){
            // With no gaps left on the parent, the drop is placed anywhere and starts its own gap
            // list, as the active drop does.
            int position = randomInt(getScreenWidth() - adView.getLength());
            config.setDimensions(position, position + adView.getLength());
            config.setState(position);
            if (position >= adView.getLength()) {
                config.addEntry(new int[] {0, position});
            }
            if (getScreenWidth() - position - adView.getLength() > adView.getLength()) {
                config.addEntry(new int[] {position + adView.getLength(), getScreenWidth()});
            }
            return position;
        }
        Random random = new Random();
        int index = random.nextInt(entries.size());
        int[] entry = entries.get(index);
        // The chosen gap is removed from the parent's own list, and addAllEntries hands the rest
        // to this config, so unused gaps pass down the chain.
        entries.remove(index);

        // A gap no wider than the image yields a position anywhere in the screen width instead of
        // inside the gap.
        int length = (entry[1] - entry[0] - adView.getLength()) <= 0 ?
                random.nextInt(getScreenWidth()) :  random.nextInt(entry[1] - entry[0] - adView.getLength()) + entry[0];    // 剩余空间随机生成位置
        config.addAllEntries(entries);

        // With position 700 in {500,1080} and width 200, the gap {500,700} is added; the right side
        // has 180 px, which is not more than 200, so no right gap is added.
        if (length >= (entry[0] + adView.getLength())) {   // 左边剩余空间
            int[] newEnt = new int[] {entry[0], length};
            config.addEntry(newEnt);
        }
        if ((entry[1] - length - adView.getLength()) > adView.getLength()) {  // 右边剩余空间
            int[] newEnt = new int[] {length + adView.getLength(), entry[1]};
            config.addEntry(newEnt);
        }
        return length;
    }

    /**
     * Random.nextInt throws IllegalArgumentException when range is 0 or less, for example on a
     * screen no wider than the image; createDrops catches it and stops adding drops.
     */
    public final int randomInt(int range){
        return new Random().nextInt(range);
    }
}
