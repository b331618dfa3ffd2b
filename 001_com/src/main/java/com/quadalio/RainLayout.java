/*
 * Acts as a transparent full-screen overlay that moves rain drop views down and absorbs touches on
 * them. Each onDraw requests a new layout and redraw, so onLayout keeps running. Every pass adds a
 * drop's duration to its count, which serves as its y, and a drop whose count reaches the screen
 * height is stopped and removed. The listener hears onRaining on the first pass and onRainEnd when
 * a removal leaves no child.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class RainLayout extends RelativeLayout{

    public Context context;

    public Boolean rainStarting = true;

    public Map<RenderConfig, Integer> rainDrops = new HashMap<>();

    public RainController.RainListener rainListener;

    public RainLayout(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
    }



    public final int getScreenHeight(){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    @Override
    public void addView(View child) {
        if (child instanceof RainView){
            RenderConfig config = ((RainView) child).getRainInfo();
            rainDrops.put(config, config.getCount());
        }

        super.addView(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children see the event first; a touch inside any recorded drop's box then returns true,
        // whatever they answered.
        Boolean handled = super.dispatchTouchEvent(event);
        for(RenderConfig config : rainDrops.keySet()){
            if (event.getX() > config.getState()
                    && event.getX() < (config.getState() + config.getSize().getWidth())
                    && event.getY() > config.getCount()
                    && event.getY() < (config.getCount() + config.getSize().getHeight())){
                return true;
            }
        }
        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for(int i=0;i<getChildCount();i++) {
            RenderConfig config = null;
            if (getChildAt(i) instanceof RainView) {
                config = ((RainView) getChildAt(i)).getRainInfo();
            }
            // break, not continue: the first child that is not a RainView ends the pass, so no
            // later drop moves.
            if (config == null) {
                break;
            }
            // With duration 6, a count of 100 becomes 106 this pass; on a screen 1920 px high, the
            // drop is removed once its count reaches 1920.
            config.setCount(config.getCount() + config.getDuration());

            if (rainStarting) {
                rainStarting = false;
                if (rainListener != null) {
                    rainListener.onRaining();
                }
            }

            if (config.getCount() >= getScreenHeight()) {
                ((RainView) getChildAt(i)).stopAnimation();
                removeViewAt(i);
                if (getChildCount() == 0) {
                    rainStarting = false;
                    if (rainListener != null) {
                        rainListener.onRainEnd();
                    }
                }
                // Steps back so the child that moved into the freed index is not skipped.
                i--;
            }

            int count = rainDrops.get(config);
            int localCount = config.getCount();

            // Removed drops keep their entry in rainDrops, so their last box still counts in the
            // touch test.
            rainDrops.put(config, new Integer(config.getCount()));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setRainCallback(RainController.RainListener rainListener){
        this.rainListener = rainListener;
    }
}
