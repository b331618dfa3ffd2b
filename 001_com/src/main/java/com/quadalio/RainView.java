/*
 * Shows one frame of a bitmap sequence inside a RelativeLayout, sized and placed from a
 * RenderConfig. When frame delays exist, a FrameThread starts a Timer that advances a shared frame
 * index. onDraw reads that index, draws the frame scaled into the configured size, then requests
 * layout and a redraw, so drawing repeats continuously. Touches go to the config's listener, and
 * detaching sets the stopped flag that cancels the timer task on its next tick.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class RainView extends View {


    /**
     * delays is filled only when the source is an ImageLoader, so other sources never get a
     * FrameThread and stay on frame 0.
     */
    public Bitmap frames[];
    public int delays[];
    public int currentFrame;
    public RelativeLayout.LayoutParams layoutParams;
    public RenderConfig rainInfo;
    public int frameCount;
    public FrameThread frameThread;



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect dstRec=new Rect();
        dstRec.set(0,0,rainInfo.getSize().getWidth(),rainInfo.getSize().getHeight());
        if(frameThread!=null){
            // Without a FrameThread, currentFrame keeps its default of 0.
            this.currentFrame = frameThread.getCurrentIndex();
        }
        canvas.drawBitmap(frames[currentFrame],null,dstRec,null );
        // Requesting layout on every draw reruns onMeasure, so margin changes in rainInfo are
        // picked up, and postInvalidate keeps the draw loop going.
        this.requestLayout();
        this.postInvalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On every measure pass, leftMargin is taken from getState() and topMargin from
        // getCount().
        layoutParams.leftMargin=rainInfo.getState();
        layoutParams.topMargin=rainInfo.getCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rainInfo.getListener().onRainClick(event);
        return super.onTouchEvent(event);
    }

    public RainView(Context context,  AnimatedBitmapSource bitmapSource,RenderConfig rainInfo) {
        super(context);
        frames = bitmapSource.getFrames();
        if (bitmapSource instanceof ImageLoader) {
            delays = ((ImageLoader) bitmapSource).getFrameData().delays;
        }
        this.frameCount = frames.length;
        // A null or empty delays array leaves frameThread null, which onDraw and stopAnimation
        // both check for.
        if(delays!=null&&delays.length>0){
            frameThread=new FrameThread(frameCount);
            frameThread.start();
            frameThread.setStopped(false);
        }

        this.rainInfo=rainInfo;
        layoutParams=new RelativeLayout.LayoutParams(this.rainInfo.getSize().getWidth(),this.rainInfo.getSize().getHeight());
        this.setLayoutParams(layoutParams);
    }

    public void stopAnimation() {
        if(frameThread!=null){
            frameThread.setStopped(true);
        }
    }

    public RenderConfig getRainInfo() {
        return rainInfo;
    }



    public class FrameThread extends Thread{
        public int currentIndex;
        public Boolean stopped=false;
        public int frameCount;

        public FrameThread(int frameCount) {
            this.frameCount = frameCount;
        }

        @Override
        public void run() {
            super.run();
            // a zero first delay means the image is not animated
            if(delays!=null&&delays[0]==0){ return; }
            Timer timer=new Timer("adview gif timer");
            // The period is read once, while currentIndex is still 0, so every frame lasts
            // delays[0] milliseconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The first tick runs at once, so with 3 frames the index goes 1, 2, 0, 1
                        // and so on.
                        currentIndex++;
                        if(currentIndex>=RainView.this.frameCount){
                            currentIndex=0;
                        }
                        // The index still advances once on the tick that sees the flag, before the
                        // task cancels itself.
                        if(stopped){
                            System.gc();
                            this.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },0L,delays[currentIndex]);
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setStopped(Boolean stopped) {
            this.stopped = stopped;
        }
    }
}
