/*
 * Draws a rounded rectangle holding a text prompt, with outlined copies that grow outward and fade
 * while animation is enabled. Each Wave runs its own 1.5 s animator; one third of the way through
 * it adds the next wave, and when it ends it removes itself, so about three waves are alive at
 * once. onDraw paints each live wave, then the filled body with the text on top; with no waves
 * nothing is drawn.
 */
package com.quadalio.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class CustomHotButton extends View{

	private boolean running=false;
	private Paint paint = new Paint();
	private Paint textPaint = new Paint();
	
	
	/**
	 * Used as a fraction of waveDuration: 500/1500 means each wave spawns the next at one third of
	 * its run.
	 */
	private float waveIntervalTime=500.0f;
	
	private float waveDuration = 1500.0f;
	
	
	/**
	 * Converted once at construction; at density 2 these are 36, 2 and 72 px.
	 */
	private int  centerRadius=dip2px(getContext(),18.0f);//中心范围
	private int waveWidth=dip2px(getContext(),1.0f);//边框宽度
	private int maxRadius = dip2px(getContext(),36.0f); //最大半径
	private double density = AdViewUtils.getDensity(getContext());
	
	private int leftMargin = 0;
	private int topMargin = 0;
	
	private int desiredWidth=320;
	private int desiredHeight=50;
		
	/**
	 * Shares of the view that the body covers; the remainder is split evenly into leftMargin and
	 * topMargin.
	 */
	private float widthRadiusPercent=0.75f;
	private float heightRadiusPercent=0.35f;
	
	/**
	 * Alpha of the filled body and the starting alpha of each wave: 0.6 of 255, which is 153.
	 */
	private float alphaPercent=0.6f;
	
	private String paintColor="#444444";
	
	private String text = "点击此处查看详情";
		
	
	/**
	 * Animator callbacks add and remove entries while onDraw iterates over it.
	 */
	private ArrayList<Wave> waveList = new ArrayList<Wave>();
	public CustomHotButton(Context context) {
		super(context);
		
		paint.setColor(Color.parseColor(paintColor));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize((float)(density*20));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		// Screen width in dp and 100 dp; setSize multiplies these back by density, so the view
		// spans about the full screen width.
		setSize((int)((context.getResources().getDisplayMetrics(). widthPixels)/density), 100);
		setId(50003);
	}

	private int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 18 dp at density 1.5 gives 27.5, which becomes 27.
		return (int) ((double) dpValue * scale + 0.5);
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		Paint.FontMetrics top = paint.getFontMetrics();
		for (Wave wave:waveList) {
			paint.setAlpha(wave.getAlpha());
			paint.setStrokeWidth(waveWidth);
			paint.setStyle(Paint.Style.STROKE);
			// The body rectangle grown by the wave radius on each side; it starts on the filled
			// body's edge and moves outward.
			RectF oval = new RectF(leftMargin-wave.getCurrentRadius(), topMargin-wave.getCurrentRadius(),
					leftMargin+getWidth()*widthRadiusPercent+wave.getCurrentRadius(), 
					topMargin+getHeight()*heightRadiusPercent+wave.getCurrentRadius());
			// Baseline is the center moved down by half the font height from paint's metrics,
			// scaled by density.
			int y = (int)(oval.centerY()-(top.top-top.bottom)/2*density);
			canvas.drawRoundRect(oval, centerRadius, centerRadius, paint);
			canvas.drawText(text, oval.centerX(), y, textPaint);
			
		}
	
		if (waveList.size()>0) {						
			paint.setAlpha((int)(255*alphaPercent));
			paint.setStyle(Paint.Style.FILL);
			// With width 720, height 200 and centerRadius 36, margins 90 and 65 give a body from
			// (54,29) to (666,171), centered in the view.
			RectF oval = new RectF(leftMargin-centerRadius,
					topMargin-centerRadius,
					leftMargin+(getWidth()*widthRadiusPercent+centerRadius),
					topMargin+(getHeight()*heightRadiusPercent+centerRadius));
			int y = (int)(oval.centerY()-(top.top-top.bottom)/2*density);
			canvas.drawRoundRect(oval, centerRadius, centerRadius, paint);
			canvas.drawText(text, oval.centerX(), y, textPaint);
		}
	}
	
	

	public class Wave {

		private float percent = 0.0f;
		
		private ObjectAnimator createWaveAnimation;
		
		private boolean hasCreateNewWave = false;
		
		public Wave() {
			createWaveAnimation = ObjectAnimator.ofFloat(this, "percent", new float[] {0,1}).setDuration((long)waveDuration);
			createWaveAnimation.setInterpolator(new LinearInterpolator());
			createWaveAnimation.start();
			createWaveAnimation.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					// After disabling, cancelled waves are removed from the list by setAnimEnable.
					if (running)
					 waveList.remove(Wave.this);
				}
			});			
		}
						
		public void cancelAnimation(){
			createWaveAnimation.cancel();
		}
		
		public int getAlpha(){
			// Fades linearly; at percent 0.5 this is 0.6 × 255 × 0.5 = 76.5, which becomes 76.
			return (int)(alphaPercent*255*(1-percent));
		}
		
		public float getCurrentRadius(){
			// Grows from centerRadius to maxRadius; with 36 and 72 px, percent 0.5 gives 54.
			return centerRadius +
					(percent*(maxRadius - centerRadius));
		}
		
		// Called by the animator through the "percent" property.
		@SuppressWarnings("unused")
		public void setPercent(float percent) {
			this.percent = percent;
			// hasCreateNewWave limits each wave to one successor, and no successor is added once
			// running is cleared.
			if (running&&percent >= (waveIntervalTime / waveDuration) && !hasCreateNewWave) {
				waveList.add(new Wave());
				hasCreateNewWave = true;
			}
			invalidate();			
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs and always takes the size set by setSize.
		setMeasuredDimension(desiredWidth, desiredHeight);
	}
	
	
	

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

	}
	
    /**
     * 设置是否开启动画
     */
	public void setAnimEnable(boolean enable) {
		if (enable) {
			// Enabling twice does not start a second chain of waves.
			if (!this.running) {
				this.running = true;
				waveList.add(new Wave());
			}
			return;
		}
		// Cleared before cancelling: cancel runs each wave's end callback, which then leaves the
		// list untouched while the loop iterates over it.
		this.running = false;
		for (Wave wave:waveList) {
			wave.cancelAnimation();
		}				
		waveList.clear();
		invalidate();
	}
	
    /**
     * 设置大小
     */
	public void setSize(int desiredWidth, int desiredHeight) {
		// Arguments are in dp; for a 720 px wide view, leftMargin is 720 × 0.25 / 2 = 90.
		this.desiredWidth=(int)(desiredWidth*density);
		this.desiredHeight=(int)(desiredHeight*density);
		
		leftMargin=(int)(this.desiredWidth*(1-this.widthRadiusPercent)/2);
		topMargin=(int)(this.desiredHeight*(1-this.heightRadiusPercent)/2);
		
	}
	
	/**
     * 设置文字
     */
	public void setText(String text) {
		// Takes effect on the next redraw, because no invalidate is done here.
		this.text=text;
	}
}
