/*
 * A horizontal RecyclerView used as a one-day time ruler: each item after the first stands for ten
 * minutes at 100 + zoom pixels, and the time under the fixed center line is derived from the first
 * visible item's index and left edge. Drags, flings, pinches and zoom buttons update
 * currentTimeMillis and report through OnBarMoveListener; setCurrentTimeMillis and openMove's
 * one-second timer scroll the list the other way. The shared isAutoScroll and isDouble flags keep
 * self-caused scrolls and pinches from being reported as drags. On top it draws the center pointer
 * and, in selection mode, a bracket converted back to start and end times.
 */
package com.sybelio.monitor.ui.views.ruler;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.OverScroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ruler.bean.OnBarMoveListener;
import com.sybelio.monitor.ui.views.ruler.bean.OnSelectedTimeListener;
import com.sybelio.monitor.ui.views.ruler.bean.ScaleMode;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.CUtils;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RulerView extends RecyclerView {
	
	private RulerAdapter adapter;
	/**
	 * Its horizontal scrolling switch is turned off during pinches and selection mode and back on
	 * afterwards.
	 */
	private MyLinearLayoutManager manager;
	
	private int mScreenWidth = 0; //屏幕宽度
	private int mScreenHeight = 0; //屏幕高度
	
	/**
	 * Timer behind openMove; closeMove cancels it but keeps the reference, and openMove cancels it
	 * again before replacing it.
	 */
	private Timer moveTimer;
	
	//12小时
	private final static int TWO_HOUR = 12 * 60 * 60 * 1000;
	/**
	 * 屏幕显示区域最左边显示的position
	 */
	private int firstVisableItemPosition = 0;
	
	/**
	 * 在刻度线区域中心的时间
	 */
	private long currentTimeMillis;
	
	/**
	 * 屏幕最左边对应的毫秒
	 */
	private long leftTime;
	
	/**
	 * 中心点距离第一个刻度的时间偏移量
	 */
	private int centerPointDuration;
	
	private Paint centerLinePaint = new Paint();
	private Paint centerTextPaint = new Paint();
	private Paint pointerPaint = new Paint();
	private int centerLineColor = 0xff4B7BDD;
	private int centerLineWidth = CUtils.dip2px(1);
	private Paint selectAreaPaint = new Paint();
	private int selectTimeBorderColor = 0xfffabb64;
	private Paint vedioArea = new Paint();
	private int selectTimeAreaColor = 0x44fabb64;
	private float selectTimeStrokeWidth = CUtils.dip2px(8);
	private Paint vedioAreaPaint = new Paint();
	private int vedioBg = 0x336E9FFF;
	private RectF vedioAreaRect = new RectF();
	/**
	 * Set true by openMove ticks, closeMove and the idle scroll state; the next onScrolled call
	 * then only clears it instead of computing and reporting a drag time.
	 */
	private boolean isAutoScroll = true;//标志是否是自动滑动
	private ScaleMode scaleMode = ScaleMode.KEY_MINUTE;
	private boolean isShowTimeTxt = false;
	private Context context;
	private boolean firstTimeZoom = true;
	/**
	 * Read from styleable attribute index 3; value 1 gives gray pointer paints, anything else red,
	 * and the value is also passed to the adapter.
	 */
	private int rulerType = 0;
	
	public void setIsCanScrollBar(boolean isBar) {
		if (manager != null) {
			manager.setIscanScrollHorizontally(isBar);
		}
	}
	
	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before init because initPaint reads this field for its dp conversions.
		this.context = context;
		// In the layout editor the adapter, paints and listeners are never set up.
		if (isInEditMode()) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
		rulerType = a.getInt(3, 0);
		LayoutParams lpt = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(lpt);
		a.recycle();
		init(context);
	}
	
	/**
	 * 是否为双指触摸
	 */
	private boolean isDouble;
	
	/**
	 * 最小时间 单位毫秒
	 */
	private long selectTimeMin = 1 * 60 * 1000;
	
	/**
	 * 最大时间 单位毫秒
	 */
	private long selectTimeMax = 10 * 60 * 1000;
	
	/**
	 * True while the range bracket is shown; the two edges below are screen x positions, and -1
	 * means not yet placed, so the time getters fall back to 2.5 minutes either side of the
	 * center.
	 */
	private boolean isSelectTimeArea;
	private float selectTimeAreaDistanceLeft = -1;
	private float selectTimeAreaDistanceRight = -1;
	
	/**
	 * Builds paints, layout manager and adapter, reads the display size, sets the initial
	 * half-screen time span, and installs the scroll and touch listeners that turn gestures into
	 * times.
	 */
	private void init(Context context) {
		initPaint();
		manager = new MyLinearLayoutManager(context);
		manager.setOrientation(RecyclerView.HORIZONTAL);
		setLayoutManager(manager);
		adapter = new RulerAdapter(context);
		adapter.setRulerType(rulerType);
		setAdapter(adapter);
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		Point outSize = new Point();
		wm.getDefaultDisplay().getSize(outSize);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
		
		// Before the first layout there are no children, so the manager normally reports no
		// position and the else branch applies: at width 1080 and zoom 0 (100 px per 600,000 ms)
		// half the screen is 540 × 6000 = 3,240,000 ms, i.e. 54 minutes.
		if (manager.findFirstVisibleItemPosition() == 0) {
			firstVisableItemPosition = manager.findFirstVisibleItemPosition();
			View view = manager.findViewByPosition(firstVisableItemPosition);
			centerPointDuration = (int) (Math.abs(view.getLeft()) / ((100 + zoom) / (60 * 10 * 1000.0)));
		} else {
			centerPointDuration = (int) (mScreenWidth / 2.0f / ((100 + zoom) / (60 * 10 * 1000.0)));
		}
		
		// Reaches into RecyclerView internals for its OverScroller; if a field is not found, the
		// exception is printed and mScroller stays null.
		try {
			Field mViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
			mViewFlinger.setAccessible(true);
			Object mViewFlingerObj = mViewFlinger.get(this); //获取到mViewFlinger
			Field mOverScroller = mViewFlingerObj.getClass().getDeclaredField("mOverScroller");
			mOverScroller.setAccessible(true);
			mScroller = (OverScroller) mOverScroller.get(mViewFlingerObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		this.addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//如果是自动滚动 跳过本次
				
				
				if (isAutoScroll) {
					
					// A scroll caused by code only clears the flag here, so just the one callback
					// after it is ignored.
					isAutoScroll = false;
					return;
				}
				
				// During a pinch the zoom code repositions the list itself, so these scroll events
				// are not reported.
				if (isDouble) {
					return;
				}
				View firstVisableItem = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
				if (firstVisableItem == null) {
					return;
				}
				firstVisableItemPosition = manager.findFirstVisibleItemPosition();

				// With item 0 still visible, its scrolled-off width converts straight to time
				// since day start, the inverse of scrollToPositionWithOffset(0, -offset) in
				// updateCenteLinePostion.
				if (firstVisableItemPosition == 0) {
					currentTimeMillis = (long) (DateUtils.getTodayStart(startTimeMillis) + (Math.abs(firstVisableItem.getLeft())) / ((100 + zoom) / (60 * 10 * 1000.0)));
				} else {
					// Scrolled pixels are |left| plus (position - 1) full items, plus half the
					// screen for the center line. Example: zoom 0, width 1080, position 7, left
					// -40 gives 640 px = 64 min plus 540 px = 54 min, so 118 minutes after day
					// start.
					currentTimeMillis = (long) (DateUtils.getTodayStart(startTimeMillis) + ((int) (Math.abs(firstVisableItem.getLeft()) + (firstVisableItemPosition - 1) * (100 + zoom) + mScreenWidth / 2) - mScreenWidth / 2) / ((100 + zoom) / (60 * 10 * 1000.0)) + mScreenWidth / 2 / ((100 + zoom) / (60 * 10 * 1000.0)));
				}
				
				// A forward drag (dx > 0) that reaches the present snaps the center to the current
				// wall-clock time and reports nothing.
				if (currentTimeMillis >= System.currentTimeMillis() && dx > 0) {
					setCurrentTimeMillis(System.currentTimeMillis());
					return;
				}

				// onDragBar gets true for forward movement and the time now under the center line.
				if (onBarMoveListener != null) {
					onBarMoveListener.onDragBar(dx > 0, currentTimeMillis);
				}
			}
			
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any state change re-enables dragging, which a pinch or selection mode may have
				// switched off.
				manager.setIscanScrollHorizontally(true);
				if (isDouble) {
					return;
				}
				// When the list settles, the next scroll callback is marked as self-caused, and
				// the center time is clamped to the day of startTimeMillis; the listener hears the
				// overrun first and then the final time.
				if (newState == SCROLL_STATE_IDLE) {
					isAutoScroll = true;
					if (currentTimeMillis < DateUtils.getTodayStart(startTimeMillis)) {
						if (onBarMoveListener != null) {
							onBarMoveListener.onMoveExceedStartTime();
						}
						setCurrentTimeMillis(DateUtils.getTodayStart(startTimeMillis));
						if (onBarMoveListener != null) {
							onBarMoveListener.onBarMoveFinish(DateUtils.getTodayStart(startTimeMillis));
						}
					} else if (currentTimeMillis > DateUtils.getTodayEnd(startTimeMillis)) {
						if (onBarMoveListener != null) {
							onBarMoveListener.onMoveExceedEndTime();
						}
						setCurrentTimeMillis(DateUtils.getTodayEnd(startTimeMillis));
						if (onBarMoveListener != null) {
							long todayEndTime = DateUtils.getTodayEnd(startTimeMillis);
							DebugUtils.error("滑动后的时间" + DateUtils.getDateTime(todayEndTime));
							onBarMoveListener.onBarMoveFinish(todayEndTime);
						}
					} else {
						if (onBarMoveListener != null) {
							
							onBarMoveListener.onBarMoveFinish(currentTimeMillis);
						}
					}
				} else {
					// Dragging or settling stops the one-second auto advance.
					closeMove();
				}
			}
			
		});
		// Returning false lets RecyclerView still handle the event; only the second finger's down
		// is consumed.
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				//点按下
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (onBarMoveListener != null) {
						onBarMoveListener.onPressDown();
					}
					// isDouble is cleared only here, so after a pinch or a button zoom the scroll
					// callbacks stay ignored until the next touch starts.
					isDouble = false;    //用来标志是否是双指触摸
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getPointerCount() == 2 && isDouble) {    //只有双指移动时才缩放
						afterLenght = getDistance(event);    //获取两点间距离
						if (beforeLength == 0) {
							beforeLength = afterLenght;        //如果前一长度为0，则给前一长度赋值使得变化率为1
						}
						float gapLenght = afterLenght - beforeLength;
						// Changes of 20 px or less are ignored; each larger one steps zoom by 20
						// in the direction of mScale and resets the baseline, so zoom follows
						// finger travel rather than the total ratio.
						if (Math.abs(gapLenght) > 20) {
							mScale = afterLenght / beforeLength;  //用两指的距离除以刚开始两指的距离得到一个缩放比例
							DebugUtils.debug("JerryApp mScale = " + mScale + "afterLenght = " + afterLenght + "beforeLength = " + beforeLength);
							beforeLength = afterLenght;
							onZooming(0);
						}
						return false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (onBarMoveListener != null) {
						onBarMoveListener.onPressUp();
					}
					if (isDouble) {
						isAutoScroll = false;
						// Dragging is re-enabled 400 ms after lifting; post moves the change from
						// the Timer thread to the UI thread.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								post(new Runnable() {
									@Override
									public void run() {
										setIsCanScrollBar(true);
									}
								});
							}
						}, 400);
					}
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
					if (event.getPointerCount() == 2) {   //检测到两点触摸时
						// Locks horizontal scrolling and stores the center time so onZooming can
						// restore it after changing the scale.
						setIsCanScrollBar(false);
						lastTimeMillis = getCurrentTimeMillis();
						beforeLength = getDistance(event);    //获取两点间距离并给前一长度赋值
						isDouble = true;
						isAutoScroll = false;
						return true;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Center time captured when a pinch or zoom starts; onZooming scrolls back to it so the center
	 * stays on the same moment.
	 */
	private long lastTimeMillis;
	/**
	 * Only its day matters here: that day's start and end bound the time the list settles to;
	 * setCurrentTimeMillis updates it.
	 */
	private long startTimeMillis;
	
	/**
	 * 获取当前选择时段的结束时间
	 *
	 * @return 结束时间
	 */
	public long getSelectEndTime() {
		// Unplaced edge: a fixed 150,000 ms, i.e. 2.5 minutes after the center.
		if (selectTimeAreaDistanceRight == -1) {
			return currentTimeMillis + 60 * 1000 * 5 / 2;
		}
		// The right edge lies right of center, so this distance is negative and the subtraction
		// adds time. Example: width 1080, zoom 0, default edge 540 + 25 + stroke/2 gives -25 px,
		// which is +150,000 ms; the half stroke makes the bar's inner side count.
		float rightTimeDuration = (getWidth() / 2 - selectTimeAreaDistanceRight) + selectTimeStrokeWidth / 2;
		return currentTimeMillis - (long) (rightTimeDuration / ((100 + zoom) / (60 * 10 * 1000.0f)));
	}
	
	/**
	 * 获取当前选择时段的开始时间
	 *
	 * @return 开始时间
	 */
	public long getSelectStartTime() {
		// Unplaced edge: 2.5 minutes before the center.
		if (selectTimeAreaDistanceLeft == -1) {
			return currentTimeMillis - 60 * 1000 * 5 / 2;
		}
		
		// Subtracting half the stroke measures to the bar's inner side; the default left edge 515
		// - stroke/2 at width 1080 and zoom 0 gives 25 px, i.e. 150,000 ms before the center.
		float leftTimeDuration = (getWidth() / 2 - selectTimeAreaDistanceLeft) - selectTimeStrokeWidth / 2;
		return currentTimeMillis - (long) (leftTimeDuration / ((100 + zoom) / (60 * 10 * 1000.0f)));
	}
	
	/**
	 * 设置标记时间段
	 *
	 * @param vedioTimeSlot 要标记的时间段集合
	 */
	public void setVedioTimeSlot(List<TimeSlot> vedioTimeSlot) {
		// This view's list gets a copy of the entries; the adapter receives the caller's list
		// itself.
		this.vedioTimeSlot.clear();
		this.vedioTimeSlot.addAll(vedioTimeSlot);
		adapter.setVedioTimeSlot(vedioTimeSlot);
	}
	
	/**
	 * Empties both this view's list and the adapter's, then redraws every item.
	 */
	public void clear() {
		vedioTimeSlot.clear();
		adapter.getVedioTimeSlot().clear();
		adapter.notifyDataSetChanged();
	}
	
	private float beforeLength;
	
	private float afterLenght;
	private float mScale;

	private OverScroller mScroller;

	/**
	 * isAdd picks the step: 1 (from ZoomRulerView) sets -50 on its first use and adds 30
	 * afterwards, 2 (from ZoomOutRulerView) subtracts 30, and anything else is a pinch step of 20
	 * up or down by mScale.
	 */
	private void onZooming(int isAdd) {
		if (isAdd == 1) {
			if (firstTimeZoom) {
				firstTimeZoom = false;
				zoom = -50;
			} else {
				zoom += 30;
			}
		} else if (isAdd == 2) {
			zoom -= 30;
		} else {
			if (mScale > 1.0f) {
				zoom += 20;
			} else {
				zoom -= 20;
			}
		}

		DebugUtils.debug("RulerView Zoom = "+zoom);
		
		// Negative zoom means hour mode with items of 50 to 99 px; below -50 zoom is held at -50
		// and onMinScale fires. At 200 or more it is held at 200, giving 300 px items, and
		// onMaxScale fires.
		if (zoom < 0) {
			scaleMode = ScaleMode.KEY_HOUSE;
			if (Math.abs(zoom) > 50) {
				zoom = -50;
				if (onBarMoveListener != null) {
					onBarMoveListener.onMinScale();
				}
			}
		} else if (zoom >= 200) {
			scaleMode = ScaleMode.KEY_MINUTE;
			zoom = 200;
			if (onBarMoveListener != null) {
				onBarMoveListener.onMaxScale();
			}
		} else {
			scaleMode = ScaleMode.KEY_MINUTE;
			isAutoScroll = false;
		}
		
		if (manager.findFirstVisibleItemPosition() == 0) {
			firstVisableItemPosition = manager.findFirstVisibleItemPosition();
			View view = manager.findViewByPosition(firstVisableItemPosition);
			centerPointDuration = (int) (Math.abs(view.getLeft()) / ((100 + zoom) / (60 * 10 * 1000.0)));
		} else {
			centerPointDuration = (int) (mScreenWidth / 2.0f / ((100 + zoom) / (60 * 10 * 1000.0)));
		}
		// Restores the center time from the gesture start under the new scale, then hands zoom and
		// mode to the adapter to resize the items.
		setCurrentTimeMillis(lastTimeMillis);
		adapter.setZoom(zoom);
		adapter.setScaleMode(scaleMode);
	}
	
	/**
	 * Each ten-minute item is 100 + zoom px wide, so pixels per ms are (100 + zoom) / 600000; zoom
	 * 0 gives 10 px per minute.
	 */
	private float zoom = 0;
	
	/**
	 * 计算两点间距
	 *
	 * @param event
	 * @return 距离
	 */
	
	private float getDistance(MotionEvent event) {
		// Needs at least two pointers and uses only pointers 0 and 1.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Also moves startTimeMillis and lastTimeMillis, so the settle clamp and the zoom anchor
	 * follow this time.
	 */
	public synchronized void setCurrentTimeMillis(long currentTimeMillis) {
		this.currentTimeMillis = currentTimeMillis;
		startTimeMillis = currentTimeMillis;
		lastTimeMillis = currentTimeMillis;
		updateCenteLinePostion();
	}
	
	/**
	 * Inverse of the onScrolled calculation: scrolls so that currentTimeMillis lands under the
	 * center line.
	 */
	public void updateCenteLinePostion() {
		if (manager.findFirstVisibleItemPosition() == 0) {
			firstVisableItemPosition = manager.findFirstVisibleItemPosition();
			View view = manager.findViewByPosition(firstVisableItemPosition);
			centerPointDuration = (int) (Math.abs(view.getLeft()) / ((100 + zoom) / (60 * 10 * 1000.0)));
		} else {
			centerPointDuration = (int) (mScreenWidth / 2.0f / ((100 + zoom) / (60 * 10 * 1000.0)));
		}
		
		
		if (manager.findFirstVisibleItemPosition() == 0) {
			int startTimeOffset = (int) ((currentTimeMillis - DateUtils.getTodayStart(currentTimeMillis)) * ((100 + zoom) / (60 * 10 * 1000f)));
			manager.scrollToPositionWithOffset(0, -startTimeOffset);
		} else {
			// leftTime is the time at the screen's left edge.
			leftTime = currentTimeMillis - centerPointDuration;
			int firstTimeIndex = 0;
			if (leftTime <= DateUtils.getTodayStart(currentTimeMillis)) {
				firstTimeIndex = 0;
			} else {
				// One item per ten minutes after the leading item 0: a left time of 09:37 gives 9
				// × 6 + 3 + 1 = 58.
				int hour = DateUtils.getHour(leftTime);
				int min = DateUtils.getMinute(leftTime) / 10;
				//不是0点时
				firstTimeIndex = hour * 6 + min + 1;
			}
			if (firstTimeIndex == 0) {
				int startTimeOffset = (int) ((currentTimeMillis - DateUtils.getTodayStart(currentTimeMillis)) * ((100 + zoom) / (60 * 10 * 1000f)));
				manager.scrollToPositionWithOffset(0, -startTimeOffset);
			} else {
				// The value from DateUtils.getMinuteMillisecond for leftTime is scaled to pixels;
				// negated and taken modulo the item width, the offset lies between minus one item
				// width and zero.
				int firstTimeOffset = (int) ((100 + zoom) / (60 * 10 * 1000f) * DateUtils.getMinuteMillisecond(leftTime));
				manager.scrollToPositionWithOffset(firstTimeIndex, (int) (-firstTimeOffset % (100 + zoom)));
			}
		}
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		/**
		 * 减速比例
		 */
		double flingSpeed = 0.30;
		// Horizontal fling speed is cut to 30%; vertical speed is passed through unchanged.
		return super.fling((int) (velocityX * flingSpeed), velocityY);
	}
	
	/**
	 * Cancels any earlier timer, then every second, starting at once and on the UI thread, reports
	 * the time, adds 1000 ms and recenters; isAutoScroll is set first so the resulting scroll is
	 * not reported as a drag.
	 */
	public void openMove() {
		isAutoScroll = true;
		if (moveTimer != null) {
			moveTimer.cancel();
			moveTimer = null;
		}
		moveTimer = new Timer();
		moveTimer.schedule(new TimerTask() {
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						isAutoScroll = true;
						if (onBarMoveListener != null) {
							onBarMoveListener.onBarMoving(currentTimeMillis);
						}
						currentTimeMillis += 1000;
						updateCenteLinePostion();
					}
				});
			}
		}, 0, 1 * 1000);
	}
	
	/**
	 * Stops the auto advance; Timer.cancel has no effect when repeated, so openMove's later cancel
	 * of this same timer does nothing more.
	 */
	public void closeMove() {
		isAutoScroll = true;
		if (moveTimer != null) {
			moveTimer.cancel();
		}
	}
	
	/**
	 * Pointer and center line are gray when rulerType is 1 and red otherwise; the bracket paint
	 * strokes with round caps and the fill paints use the colors held in the fields.
	 */
	private void initPaint() {
		if (rulerType == 1) {
			pointerPaint.setColor(getResources().getColor(R.color.LightGray));
			centerLinePaint.setColor(getResources().getColor(R.color.LightGray));
		} else {
			pointerPaint.setColor(getResources().getColor(R.color.red));
			centerLinePaint.setColor(getResources().getColor(R.color.red));
		}

		centerLinePaint.setAntiAlias(true);
		centerLinePaint.setStrokeWidth(centerLineWidth);
		centerLinePaint.setTextSize(30);

		centerTextPaint.setAntiAlias(true);
		centerTextPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 3));
		centerTextPaint.setColor(getResources().getColor(R.color.dark_000));
		centerTextPaint.setTextSize(QMUIDisplayHelper.dp2px(context, 15));

		pointerPaint.setAntiAlias(true);

		selectAreaPaint.setColor(selectTimeBorderColor);
		selectAreaPaint.setAntiAlias(true);
		selectAreaPaint.setStrokeCap(Paint.Cap.ROUND);
		selectAreaPaint.setStyle(Paint.Style.STROKE);
		selectAreaPaint.setStrokeWidth(selectTimeStrokeWidth);

		vedioArea.setColor(selectTimeAreaColor);
		vedioArea.setAntiAlias(true);

		vedioAreaPaint.setAntiAlias(true);
		vedioAreaPaint.setColor(vedioBg);
	}
	
	/**
	 * Overlays are drawn after the children so they sit on top of the scrolled items.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawCenterLine(canvas);
		drawSelectTimeArea(canvas);
	}
	
	/**
	 * 画区间选择外框，和像素填充
	 *
	 * @param canvas 画布
	 */
	private void drawSelectTimeArea(Canvas canvas) {
		if (isSelectTimeArea) {
			// Edges below 1, including the -1 reset, are placed 150,000 ms either side of the
			// center plus half the stroke, e.g. 540 ∓ (25 + stroke/2) at width 1080 and zoom 0.
			if (selectTimeAreaDistanceLeft < 1) {
				selectTimeAreaDistanceLeft = getWidth() / 2f - (100 + zoom) / (60 * 10 * 1000f) * (1000 * 60 * 5 / 2) - selectTimeStrokeWidth / 2;
			}
			if (selectTimeAreaDistanceRight < 1) {
				selectTimeAreaDistanceRight = getWidth() / 2f + (100 + zoom) / (60 * 10 * 1000f) * (1000 * 60 * 5 / 2) + selectTimeStrokeWidth / 2;
			}
			// The stroke is reset on each draw because the horizontal lines below narrow it to a
			// third.
			selectAreaPaint.setStrokeWidth(selectTimeStrokeWidth);
			canvas.drawLine(selectTimeAreaDistanceLeft,
					selectTimeStrokeWidth / 2,
					selectTimeAreaDistanceLeft,
					viewHeight - CUtils.dip2px(12)* 2 - selectTimeStrokeWidth / 2,
					selectAreaPaint);
			canvas.drawLine(selectTimeAreaDistanceRight,
					selectTimeStrokeWidth / 2,
					selectTimeAreaDistanceRight,
					viewHeight - CUtils.dip2px(12) * 2 - selectTimeStrokeWidth / 2,
					selectAreaPaint);
			selectAreaPaint.setStrokeWidth(selectTimeStrokeWidth / 3);
			canvas.drawLine(selectTimeAreaDistanceLeft,
					selectTimeStrokeWidth / 6,
					selectTimeAreaDistanceRight,
					selectTimeStrokeWidth / 6,
					selectAreaPaint);
			canvas.drawLine(selectTimeAreaDistanceLeft,
					viewHeight - CUtils.dip2px(12) * 2 - selectTimeStrokeWidth / 6,
					selectTimeAreaDistanceRight,
					viewHeight - CUtils.dip2px(12) * 2 - selectTimeStrokeWidth / 6,
					selectAreaPaint);
			// Fill and bars stop 24 dp above viewHeight.
			canvas.drawRect(selectTimeAreaDistanceLeft, 0, selectTimeAreaDistanceRight, viewHeight - CUtils.dip2px(12) * 2, vedioArea);
			// Called on every draw without a null check, so the selection listener must be set
			// before selection mode is turned on.
			onSelectedTimeListener.onDragging(getSelectStartTime(), getSelectEndTime());
		}
	}
	
	/**
	 * Fixed drawing height of 218 dp for the bracket; the view's measured height is not consulted.
	 */
	private int viewHeight = CUtils.dip2px(218);
	
	/**
	 * Draws an 8 dp wide, 4 dp deep triangle at the top pointing down, another at 68 to 72 dp
	 * pointing up, and the center line from 0 to 72 dp, with optional time text centered at 88 dp.
	 */
	private void drawCenterLine(Canvas canvas) {
		int centerPosition = getWidth() / 2;
		Path path = new Path();
		path.moveTo(centerPosition - QMUIDisplayHelper.dp2px(context, 4), 0);
		path.lineTo(centerPosition + QMUIDisplayHelper.dp2px(context, 4), 0);
		path.lineTo(centerPosition, QMUIDisplayHelper.dp2px(context, 4));
		path.close();
		canvas.drawPath(path, pointerPaint);
		
		Path path1 = new Path();
		path1.moveTo(centerPosition - QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 72));
		path1.lineTo(centerPosition + QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 72));
		path1.lineTo(centerPosition, QMUIDisplayHelper.dp2px(context, 68));
		path1.close();
		canvas.drawPath(path1, pointerPaint);
		
		canvas.drawLine(centerPosition, 0, centerPosition, CUtils.dip2px(72), centerLinePaint);
		if (isShowTimeTxt) {
			String timeTxt = DateUtils.getTime(currentTimeMillis);
			float txtWidth = centerTextPaint.measureText(timeTxt);
			canvas.drawText(timeTxt, (getWidth() - txtWidth) / 2, CUtils.dip2px(88), centerTextPaint);
		}
	}
	
	private OnSelectedTimeListener onSelectedTimeListener;
	
	/**
	 * Adds a switch for canScrollHorizontally, which RecyclerView consults before dragging or
	 * flinging horizontally.
	 */
	private class MyLinearLayoutManager extends LinearLayoutManager {
		
		private boolean iscanScrollHorizontally = true;
		
		public MyLinearLayoutManager(Context context) {
			super(context);
		}
		
		@Override
		public boolean canScrollHorizontally() {
			return iscanScrollHorizontally;
		}
		
		public void setIscanScrollHorizontally(boolean iscanScrollHorizontally) {
			this.iscanScrollHorizontally = iscanScrollHorizontally;
		}
	}
	
	/**
	 * Saves the center first so any rescale keeps it in place; entering selection in hour mode
	 * switches to minute mode at zoom 300, so a ten-minute item is 400 px and each half of the
	 * default bracket is 100 px.
	 */
	public void setSelectTimeArea(boolean selectTimeArea) {
		this.lastTimeMillis = getCurrentTimeMillis();
		
		isSelectTimeArea = selectTimeArea;
		if (selectTimeArea && scaleMode == ScaleMode.KEY_HOUSE) {
			scaleMode = ScaleMode.KEY_MINUTE;
			this.zoom = 300;
			centerPointDuration = (int) (mScreenWidth / 2.0f / ((100 + this.zoom) / (60 * 10 * 1000.0)));
			setCurrentTimeMillis(lastTimeMillis);
			adapter.setZoom(this.zoom);
			adapter.setScaleMode(scaleMode);
		}
		// Edges are reset to -1 so the next draw places them around the center again.
		selectTimeAreaDistanceLeft = -1;
		selectTimeAreaDistanceRight = -1;
		// Dragging is off while selecting and back on when leaving selection mode.
		setIsCanScrollBar(!isSelectTimeArea);
		postInvalidate();
	}
	
	/**
	 * Forwards to onConfigurationChanged; mScreenWidth, which sizes the half-screen time span,
	 * keeps its init value unless setmScreenWidth is called.
	 */
	public void setOrientation(Configuration config) {
		onConfigurationChanged(config);
	}
	
	public long getCurrentTimeMillis() {
		return currentTimeMillis;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<TimeSlot> getVedioTimeSlot() {
		return vedioTimeSlot;
	}
	
	public int getmScreenWidth() {
		return mScreenWidth;
	}
	
	public void setOnBarMoveListener(OnBarMoveListener onBarMoveListener) {
		this.onBarMoveListener = onBarMoveListener;
	}
	
	public void setOnSelectedTimeListener(OnSelectedTimeListener onSelectedTimeListener) {
		this.onSelectedTimeListener = onSelectedTimeListener;
	}
	
	public void setShowTimeTxt(boolean showTimeTxt) {
		isShowTimeTxt = showTimeTxt;
	}
	
	public boolean isSelectTimeArea() {
		return isSelectTimeArea;
	}
	
	public void setmScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}
	
	private OnBarMoveListener onBarMoveListener;
	private List<TimeSlot> vedioTimeSlot = new ArrayList<>();
	
	/**
	 * A button zoom step mimics a pinch: begin, one onZooming step, end.
	 */
	public void ZoomRulerView() {
		DoubleDown();
		onZooming(1);
		DoubleUp();
	}
	
	public void ZoomOutRulerView() {
		DoubleDown();
		onZooming(2);
		DoubleUp();
	}
	
	/**
	 * Sets the same state a second finger sets in the touch listener.
	 */
	private void DoubleDown() {
		setIsCanScrollBar(false);
		lastTimeMillis = getCurrentTimeMillis();
		isDouble = true;
		isAutoScroll = false;
	}
	
	/**
	 * Matches lifting after a pinch: dragging returns after 400 ms, while isDouble stays true
	 * until the next ACTION_DOWN.
	 */
	private void DoubleUp() {
		if (onBarMoveListener != null) {
			onBarMoveListener.onPressUp();
		}
		if (isDouble) {
			isAutoScroll = false;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					post(new Runnable() {
						@Override
						public void run() {
							setIsCanScrollBar(true);
						}
					});
				}
			}, 400);
		}
	}
	
	
	/**
	 * Converts milliseconds to pixels at the current zoom: 60,000 ms at zoom 0 is 10 px.
	 */
	private int getOffsetByDuration(long duration) {
		/**
		 * 根据毫秒 获取偏移量
		 */
		return (int) ((100 + zoom) / (60 * 10 * 1000f) * duration);
	}
}
