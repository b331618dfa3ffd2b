/*
 * Shows a prompt button: an icon over a translucent circle, with an outlined caption below it,
 * both chosen by the action type passed to the constructor. onMeasure splits the current size into
 * an image square and a text band, onLayout places the two children in them, and onDraw paints the
 * circle behind the icon. Each measure with a non-zero size rebuilds a looping icon animator; its
 * end callback restarts it unless pauseAnimation is set. While the window is visible the view
 * takes motion events from ShakeShakeNew, and a detected motion is replayed as a touch on the
 * icon.
 */
package com.quadalio.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class CustomHandShakeButton extends ViewGroup implements
		ShakeShakeNew.OnShakeListener {

	private ImageView shakeIcon;
	private TextView title;
	private Rect imageRect = new Rect();
	private Rect textRect = new Rect();
	private ShakeShakeNew shakeShake;
	/**
	 * Translucent gray fill for the circle behind the icon; public, so callers may recolor it.
	 */
	public Paint backgroundPaint = new Paint();
	/**
	 * Scale factor for the caption: the title size is 12 dip times this value.
	 */
	private double resize;
	private int actionType;
	/**
	 * When true, the animator's end callback does not restart the loop; it is set before each
	 * cancel so that cancelling really stops the loop.
	 */
	private boolean pauseAnimation;
	private ObjectAnimator animation;

	public CustomHandShakeButton(Context context, double resize,
			double sensitivity, int actionType) {
		super(context);
		this.resize = resize;
		this.actionType = actionType;
		// Ids 50001 and 50002 on the children are what onLayout uses to tell the icon from the
		// caption.
		setId(50003);
		backgroundPaint.setColor(Color.parseColor("#AA444444"));
		// Uses the same sensitivity and action type; this view becomes its listener only in
		// onWindowVisibilityChanged.
		shakeShake = new ShakeShakeNew(getContext(), sensitivity, actionType);
		shakeIcon = new ImageView(context);
		shakeIcon.setClickable(true);
		// Caption drawn twice: a second TextView with a black 1 dip fill-and-stroke paint is drawn
		// first, then the white text over it, which gives an outline. Measure, layout, layout
		// params and text are mirrored onto that view to keep both aligned.
		title = new TextView(context) {

			private TextView borderTextView;

			private void initPaint() {
				borderTextView = new TextView(context);
				TextPaint tp = borderTextView.getPaint();
				tp.setAntiAlias(true);
				// Unit 1 is COMPLEX_UNIT_DIP, so the outline stroke is 1 dip wide.
				tp.setStrokeWidth(TypedValue.applyDimension(1, 1, context
						.getResources().getDisplayMetrics()));
				tp.setStyle(Paint.Style.FILL_AND_STROKE);
				borderTextView.setTextColor(Color.BLACK);
				borderTextView.setGravity(Gravity.CENTER);
			}

			private void resizeText(Context context) {
				setGravity(Gravity.CENTER);
				setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				borderTextView.setGravity(Gravity.CENTER);
				borderTextView.setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						(float) (12.0D * resize));
				borderTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						(float) (12.0D * resize));
			}

			public void onDraw(Canvas canvas) {
				borderTextView.draw(canvas);
				super.onDraw(canvas);
			}

			public void onLayout(boolean changed, int left, int top,
					int right, int bottom) {
				super.onLayout(changed, left, top, right, bottom);
				borderTextView.layout(left, top, right, bottom);
			}

			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				borderTextView.measure(widthMeasureSpec, heightMeasureSpec);
			}

			public void setLayoutParams(ViewGroup.LayoutParams params) {
				super.setLayoutParams(params);
				borderTextView.setLayoutParams(params);
			}

			public void setText(CharSequence text, TextView.BufferType type) {
				super.setText(text, type);
				// initPaint runs on every setText, so each text change replaces the border view
				// before text and size are copied to it.
				initPaint();
				borderTextView.setText(text);
				resizeText(context);
			}
		};
		shakeIcon.setId(50001);
		title.setId(50002);
		addView(shakeIcon);
		addView(title);
		title.setText(getTitleContent());
		title.setTextColor(Color.WHITE);
		setImageBackground();
		// A ViewGroup skips onDraw by default; without this the circle is never painted.
		setWillNotDraw(false);
	}

	/**
	 * Always returns null; its effect is to create, start and loop the animator stored in
	 * animation. Nothing is built while the icon carries a view Animation.
	 */
	private Animation getAnim() {

		if (this.shakeIcon.getAnimation() != null) {
			return null;
		} else if (actionType == ShakeShakeNew.ACTION_SHAKE) {
			// Shake: rotates about a point left of the icon by a quarter of the image width. For a
			// 100 px image the pivot is (-25, 50), and the swings reach up to 6 degrees.
			shakeIcon.setPivotX(-imageRect.width() / 4);
			shakeIcon.setPivotY(imageRect.width() / 2);
			animation = ObjectAnimator.ofFloat(shakeIcon, "rotation", 0f, 6f,
					-6f, 6f, -6f, 3f, 0f);
		} else if (actionType == ShakeShakeNew.ACTION_SWIPE_UP) {
			// Swipe up: moves the icon up twice by 12 percent of the image height, for example 12
			// px for a 100 px image.
			float dis = imageRect.height() * 0.12f;
			animation = ObjectAnimator.ofFloat(shakeIcon, "translationY", 0f,
					-dis, 0f, -dis, 0f);
		} else {
			// Other types turn the icon about its vertical axis by up to 32 degrees; a camera
			// distance of three image widths softens the perspective.
			shakeIcon.setPivotX(imageRect.width() * 0.35f);
			shakeIcon.setPivotY(imageRect.height() * 0.35f);
			shakeIcon.setCameraDistance(imageRect.width() * 3f);
			animation = ObjectAnimator.ofFloat(shakeIcon, "rotationY", 0f,
					-32.0f, 32f, -32f, 32f, 0f);
		}
		animation.setStartDelay(500);
		animation.setDuration(2000);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.start();
		animation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// cancel() also reaches this callback, so every caller that stops the loop sets
				// pauseAnimation first.
				if (!pauseAnimation) {
					animation.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		return null;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centered horizontally and on the image square, with radius half its width, so the circle
		// fills imageRect.
		canvas.drawCircle(getWidth() / 2, imageRect.height() / 2,
				imageRect.width() / 2, backgroundPaint);
	}

	public void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int id = child.getId();
			if (id == 50001) {
				// The icon takes 70 percent of the image square: a 140 px square at (80,0) gives a
				// 98 px icon from (101,21) to (199,119).
				int size = (int) (imageRect.width() * 0.7f);
				int cx = imageRect.centerX();
				int cy = imageRect.centerY();
				child
						.layout(cx - size / 2, cy - size / 2, cx + size / 2, cy
								+ size / 2);
			} else if (id == 50002) {
				child.layout(this.textRect.left, this.textRect.top,
						this.textRect.right, this.textRect.bottom);
				child.setBackgroundColor(Color.TRANSPARENT);
			}

		}
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// These are sizes from the last layout, not this measure, so the first pass with no size
		// sets no rectangles and starts no animation.
		int w = getWidth();
		int h = getHeight();
		if (w * h != 0) {
			double imageHeight = h * 0.7d;
			int size = (int) imageHeight;
			// For w 300 and h 200: the image square runs from (80,0) to (220,140), and the text
			// band runs from y 152 (140 plus 6 percent of 200) to 200.
			this.imageRect.set((w - size) / 2, 0, (w + size) / 2, size);
			int top = (int) (imageHeight + h * 0.06);
			this.textRect.set(0, top, w, h);
			if (this.animation != null && this.shakeIcon.getAnimation() == null) {
				// Stop the previous loop before getAnim replaces it. The flag is held so the end
				// callback does not restart it.
				boolean paused = pauseAnimation;
				pauseAnimation = true;
				this.animation.cancel();
				pauseAnimation = paused;
			}
			// Runs on every sized measure, so the loop is rebuilt with pivots taken from the new
			// image square.
			getAnim();
		}
	}

	public void onShake(float fx, float fy) {
		try {
			// Stops listening so that one motion is handled once; listening resumes only when the
			// window becomes VISIBLE again.
			shakeShake.unregisterSensorListener();
			long currentTimeMillis = System.currentTimeMillis();
			long downTime = 50 + currentTimeMillis;
			// Builds down and up events timed 50 and 100 ms after now; only the up event goes to
			// the icon, which passes it to a listener set through setOnTouchListener.
			MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, -999.0F,
					-999.0F, 0);
			MotionEvent upEvent = MotionEvent.obtain(downTime, 100L + currentTimeMillis,
					MotionEvent.ACTION_UP, -999.0F, -999.0F, 0);
			this.shakeIcon.dispatchTouchEvent(upEvent);
			downEvent.recycle();
			upEvent.recycle();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		try {
			if (visibility == VISIBLE) {
				// Restarts a loop that was stopped while hidden, then allows restarts and shake
				// detection again.
				if (this.animation != null && !this.animation.isRunning()) {
					this.animation.start();
				}
				pauseAnimation = false;
				shakeShake.setOnShakeListener(this);
			} else {
				if (animation != null) {
					// The flag is set first, so the end callback raised by cancel does not restart
					// the loop.
					pauseAnimation = true;
					animation.cancel();
				}
				shakeShake.unregisterSensorListener();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setOnTouchListener(OnTouchListener listener) {
		super.setOnTouchListener(listener);
		// Also set on the clickable icon, because a touch the icon handles never reaches this
		// view's own listener.
		this.shakeIcon.setOnTouchListener(listener);
	}

	/**
	 * Stops the loop without a restart and stops sensor listening; any failure is printed and
	 * swallowed.
	 */
	public void destroy() {
		try {
			if (this.animation != null) {
				pauseAnimation = true;
				this.animation.cancel();
				this.shakeShake.unregisterSensorListener();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void setImageBackground() {
		// Only types other than twist, both and swipe up load the bundled PNG below.
		if (actionType == ShakeShakeNew.ACTION_TWIST || actionType == ShakeShakeNew.ACTION_BOTH) {
			shakeIcon.setImageDrawable(new TwistIconDrawable());
			shakeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return;
		} else if (actionType == ShakeShakeNew.ACTION_SWIPE_UP) {
			shakeIcon.setImageDrawable(new SwipeUpIconDrawable());
			shakeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return;
		}

		try {
			InputStream iconStream = this.getClass().getResourceAsStream(
					"/assets/icon_handshake.png");
			Bitmap bmp = BitmapFactory.decodeStream(iconStream);
			try {
				if (iconStream != null) {
					iconStream.close();
				}
			} catch (Exception e) {
			}
			if (bmp != null) {
				// Marking the bitmap at the default density lets BitmapDrawable scale it to the
				// screen density.
				bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				shakeIcon.setImageDrawable(new BitmapDrawable(getResources(),
						bmp));
			} else {
				// If decoding gave null, or anything threw, the drawable is built straight from a
				// fresh stream of the same resource.
				shakeIcon.setImageDrawable(new BitmapDrawable(getClass()
						.getResourceAsStream("/assets/icon_handshake.png")));
			}
		} catch (Throwable t) {
			shakeIcon.setImageDrawable(new BitmapDrawable(getClass()
					.getResourceAsStream("/assets/icon_handshake.png")));
		}
		shakeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	private String getTitleContent() {
		// ACTION_BOTH and every unlisted type get the shake wording.
		if (actionType == ShakeShakeNew.ACTION_TWIST) {
			return "扭一扭 或 点击图标\n跳转详情页或第三方应用";
		} else if (actionType == ShakeShakeNew.ACTION_SWIPE_UP) {
			return "上滑 或 点击图标\n跳转详情页或第三方应用";
		}
		return "摇一摇 或 点击图标\n跳转详情页或第三方应用";
	}

}
