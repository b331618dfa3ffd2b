/*
 * An image view that clips its drawing to a rectangle with a separate rounded radius per corner,
 * read from XML attributes. It can also tint its drawable through a color matrix. init reads the
 * radii and builds the filter. onLayout caches the view size, and onDraw uses that size with the
 * radii to build the clip path before drawing the image. setSrcBlackStatus turns the filter on or
 * off.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sybelio.monitor.R;

public class OvalImageView extends AppCompatImageView {

    /**
     * The size is cached by onLayout. It stays 0 until the first layout, so no clipping happens
     * before then.
     */
    private float width, height;
    private int leftTopRadius, leftBottomRadius, rightTopRadius, rightBottomRadius, radius;
	public OvalImageView(Context context,
                         AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public OvalImageView(Context context) {
		this(context, null);
		init(context, null);
	}

	public OvalImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context, attrs);
	}

	/**
	 * A corner whose value equals this (unset or 0) falls back to the shared radius.
	 */
	private int defaultRadius = 0;// 默认值
	private boolean isSrcBlackStatus = false;
	private int mShadeColor = Color.BLACK;

	private void init(final Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.OvalImageView);
		// getDimensionPixelOffset truncates the dimension to whole pixels.
		radius = a.getDimensionPixelOffset(R.styleable.OvalImageView_ovalradius, defaultRadius);
		leftTopRadius = a.getDimensionPixelOffset(
				R.styleable.OvalImageView_left_top_radius, defaultRadius);
		rightTopRadius = a.getDimensionPixelOffset(
				R.styleable.OvalImageView_right_top_radius, defaultRadius);
		rightBottomRadius = a.getDimensionPixelOffset(
				R.styleable.OvalImageView_right_bottom_radius, defaultRadius);
		leftBottomRadius = a.getDimensionPixelOffset(
				R.styleable.OvalImageView_left_bottom_radius, defaultRadius);
		if (defaultRadius == leftTopRadius)
			leftTopRadius = radius;
		if (defaultRadius == rightTopRadius)
			rightTopRadius = radius;
		if (defaultRadius == rightBottomRadius)
			rightBottomRadius = radius;
		if (defaultRadius == leftBottomRadius)
			leftBottomRadius = radius;

		// With the default shade of opaque black, the alpha is 255, so ratio = 1. The correction
		// (1-1)*0.15 leaves ratio at 1, and scale becomes (1-1)*1.15 = 0. The matrix then zeroes
		// red, green and blue and adds 0 to each, turning every pixel black while keeping its
		// alpha.
		float  ratio =Color.alpha(mShadeColor)/255.0f ;
		ratio -= (1-ratio) * 0.15f ;
		float scale = (1 - ratio) * 1.15f ;
		setColorMatrix(new float[]{
				scale,0,0,0,Color.red(mShadeColor)*ratio,
				0,scale,0,0,Color.green(mShadeColor)*ratio,
				0,0,scale,0,Color.blue(mShadeColor)*ratio,
				0,0,0,1,0
		});

		a.recycle();
	}

	/**
	 * Only corners still at 0 take the new radius. Example: after setRadius(10), every 0 corner is
	 * 10. A later setRadius(20) finds none at 0, so only the radius field changes.
	 */
	public void setRadius(int radius){
		this.radius = radius;
		if (defaultRadius == leftTopRadius)
			leftTopRadius = radius;
		if (defaultRadius == rightTopRadius)
			rightTopRadius = radius;
		if (defaultRadius == rightBottomRadius)
			rightBottomRadius = radius;
		if (defaultRadius == leftBottomRadius)
			leftBottomRadius = radius;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = getWidth();
		height = getHeight();
	}

	ColorFilter mColorFilter ;
	ColorMatrix mColorMatrix = new ColorMatrix();
	@Override
	protected void onDraw(Canvas canvas) {
		// h sums the larger left and the larger right radius and must fit in the width. w sums the
		// larger top and the larger bottom radius and must fit in the height. Otherwise the image
		// is drawn unclipped.
		int h = Math.max(leftTopRadius, leftBottomRadius)
				+ Math.max(rightTopRadius, rightBottomRadius);
		int w = Math.max(leftTopRadius, rightTopRadius)
				+ Math.max(leftBottomRadius, rightBottomRadius);

		if (width >= h && height > w) {
			Path path = new Path();
			// Each corner is a quadratic curve with the corner point as its control point,
			// starting radius pixels from it along one edge and ending radius pixels along the
			// other.
			path.moveTo(leftTopRadius, 0);
			path.lineTo(width - rightTopRadius, 0);
			path.quadTo(width, 0, width, rightTopRadius);
			path.lineTo(width, height - rightBottomRadius);
			path.quadTo(width, height, width - rightBottomRadius, height);
			path.lineTo(leftBottomRadius, height);
			path.quadTo(0, height, 0, height - leftBottomRadius);
			path.lineTo(0, leftTopRadius);
			path.quadTo(0, 0, leftTopRadius, 0);
			canvas.clipPath(path);
		}
		if (isSrcBlackStatus()&&getDrawable()!=null){
			// mutate() gives this drawable its own state, so the filter does not tint other users
			// of the same resource. The filter is set again on every draw while the status is on.
			getDrawable().mutate();
			getDrawable().setColorFilter(mColorFilter);
			getDrawable().invalidateSelf();
		}
		super.onDraw(canvas);
	}

	public void setSrcBlackStatus(boolean srcBlackStatus) {
		isSrcBlackStatus = srcBlackStatus;
		// Turning the status on only redraws; the filter itself is applied in onDraw.
		if (!srcBlackStatus && getDrawable()!=null){
			getDrawable().clearColorFilter();
		}
		invalidate();
	}

	public boolean isSrcBlackStatus() {
		return isSrcBlackStatus;
	}

	/**
	 * A new filter object is built from the matrix each time this is called.
	 */
	private void setColorMatrix(float[] matrix){
		mColorMatrix.set(matrix) ;
		mColorFilter = new ColorMatrixColorFilter(mColorMatrix) ;
	}
}
