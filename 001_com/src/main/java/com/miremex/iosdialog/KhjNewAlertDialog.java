/*
 * Builds a two-button alert dialog from an inflated layout and reveals only the parts the caller
 * asked for. init() must run first, because it creates the dialog, looks up the views and creates
 * mDisposable, and every setter uses them. The setters record what to show in the show* flags and
 * install text and click handlers. show() then calls setLayout(), which turns those flags into
 * visibility and button backgrounds. The dismiss listener checks otherCancellation to tell button
 * closes from other closes, and mDisposable holds the commit countdown so closing the dialog stops
 * it.
 */
package com.miremex.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class KhjNewAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout container;
	private TextView titleTv, msgTv;
	private Button posBtn, negBtn;
	/**
	 * Set by the text and button setters and read only in setLayout(), so visibility is decided at
	 * show time, not when a setter runs.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	private Display display;
	private ImageView img_line;
	/**
	 * Set to true by the button handlers; while it is true the dismiss listener skips the caller's
	 * callback and the disposal.
	 */
	private boolean otherCancellation = false;
	private Disposable subscribe;

	/**
	 * Holds the countdown subscription from setCommitDelay; disposed on most button clicks and on
	 * non-button dismiss.
	 */
	protected CompositeDisposable mDisposable;

	/**
	 * 是否点击空白处取消:true点击取消
	 */
	private boolean ClickBlankCancellation = true;

	/**
	 * Starts at -1 and is only stored and returned for callers through the accessor pair.
	 */
	private int reserveInt1=-1;


	public interface ActionListener{
		public void onClick(Dialog dialog, int which);
	}

	public  KhjNewAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Cached so init() can size the container from the display width.
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Must be called before any other method except the constructor; calling it again creates a
	 * new dialog and views and drops the earlier configuration.
	 */
	public  KhjNewAlertDialog init() {
		View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);



		// 获取自定义Dialog布局中的控件
		container = view.findViewById(R.id.container);
		titleTv = view.findViewById(R.id.txt_title);
		// Every optional view starts hidden; setLayout() later reveals only those whose flag was
		// set.
		titleTv.setVisibility(View.GONE);
		msgTv = view.findViewById(R.id.txt_msg);
		msgTv.setVisibility(View.GONE);
		negBtn = view.findViewById(R.id.btn_neg);
		negBtn.setVisibility(View.GONE);
		posBtn = view.findViewById(R.id.btn_pos);
		posBtn.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		titleTv.setTextColor(context.getResources().getColor(R.color.color_222));
		msgTv.setTextColor(context.getResources().getColor(R.color.color_999));
		negBtn.setTextColor(context.getResources().getColor(R.color.color_222));
		posBtn.setTextColor(context.getResources().getColor(R.color.main_color));



		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// After the view is attached, the container width is set to 78% of the display width,
		// truncated: a 1080 px wide display gives 842 px.
		dialog.setContentView(view);

		// 调整dialog背景大小
		container.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT));

		mDisposable = new CompositeDisposable();
		return this;
	}

	/**
	 * dialog关闭时的监听,按钮点击引起的关闭不回调
	 * @param onDismissListen
	 * @return
	 */
	public KhjNewAlertDialog setIosDialogDismissListen(final onDismissListen onDismissListen) {
		// Runs on any dismiss; when no button has set otherCancellation it notifies the caller and
		// disposes the countdown.
		dialog.setOnDismissListener(dialog -> {
			if(!otherCancellation){
				onDismissListen.onDismiss();
				dialog.dismiss();
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}

	public KhjNewAlertDialog setIosDialogDismissListen(boolean enabled,final onDismissListen onDismissListen) {
		// When enabled is false, no dismiss listener is installed.
		if(!enabled){
			return this;
		}
		dialog.setOnDismissListener(dialog -> {
			if(!otherCancellation){
				onDismissListen.onDismiss();
				dialog.dismiss();
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}

	public KhjNewAlertDialog setTitle(String title) {
		showTitle = true;
		// Only non-empty text replaces the layout's title text; the flag is set in either case.
		if ("".equals(title)) {
			titleTv.setGravity(4);
		} else {
			titleTv.setText(title);
		}
		return this;
	}


	/**
	 * 设置Message内容
	 * 
	 * @param msg
	 * @return
	 */
	public KhjNewAlertDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			msgTv.setGravity(8);
		} else {
			msgTv.setText(msg);
		}
		return this;
	}

	/**
	 * 设置Message内容
	 * 
	 * @param msg
	 * @return
	 */
	public KhjNewAlertDialog setMsg(String msg, int colorId, int textSize, int height) {
		// Colour, size and height are applied only for non-empty text: colorId goes to
		// setTextColor as a colour value, textSize is in sp, and height replaces the layout height
		// in pixels.
		showMsg = true;
		if ("".equals(msg)) {
			msgTv.setGravity(8);
		} else {
			msgTv.setText(msg);
			msgTv.setTextColor(colorId);
			msgTv.setTextSize(textSize);
			ViewGroup.LayoutParams params = msgTv.getLayoutParams();
			params.height = height;
			msgTv.setLayoutParams(params);
		}
		return this;
	}

	/**
	 *
	 * 标题的对齐方式
	 * @param gravity
	 * @return
	 */
	public KhjNewAlertDialog setGravity(int gravity){
		titleTv.setGravity(gravity);
		return this;
	}


	/**
	 *
	 * setMessage()内容的对齐方式
	 * @param gravity
	 * @return
	 */
	public KhjNewAlertDialog setMessageLayoutGravity(int gravity){
		msgTv.setGravity(gravity);
		return this;
	}

	/**
	 * dialog弹出后点击其他地方是否取消
	 * @param flag
	 * @return
	 */
	public KhjNewAlertDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public KhjNewAlertDialog setTitleTextSize(float size){
		// Zero or negative sizes are ignored, so the layout's size stays.
		if(size>0){
			titleTv.setTextSize(size);
		}
		return this;
	}


	/**
	 * 设置积极按钮
	 * @param text
	 * @param listener
	 * @return
	 */
	public KhjNewAlertDialog setPositiveButton(String text,
												 final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			posBtn.setGravity(8);
		} else {
			posBtn.setText(text);

		}
		// Closes the dialog, then calls the caller, then marks the close as button-driven and
		// stops any countdown.
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
				otherCancellation = true;
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}
	/**
	 * 设置积极按钮
	 * @param text
	 * @param listener
	 * @return
	 */
	public KhjNewAlertDialog setPositiveButton(String text,int colorId,int textSize,int height,
												 final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			posBtn.setGravity(8);
		} else {
			posBtn.setText(text);
			posBtn.setTextColor(colorId);
			posBtn.setTextSize(textSize);
			ViewGroup.LayoutParams params = posBtn.getLayoutParams();
			params.height = height;
			posBtn.setLayoutParams(params);
		}
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
				otherCancellation = true;
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}

	public KhjNewAlertDialog setPositiveButton(String text,
			final ActionListener actionListener) {
		showPosBtn = true;
		if ("".equals(text)) {
            posBtn.setGravity(8);
		} else {
			posBtn.setText(text);
			
		}
        // Does not dismiss the dialog; the caller gets the Dialog with which = 0 and decides
        // whether to close it.
        posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onClick(dialog, 0);
				otherCancellation = true;
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}

	public KhjNewAlertDialog setPositiveButton(String text,
											   final DialogClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			posBtn.setGravity(8);
		} else {
			posBtn.setText(text);
		}
		// Passes this wrapper to the caller and, unlike the other positive handlers, leaves
		// mDisposable undisposed.
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v, KhjNewAlertDialog.this);
				otherCancellation = true;
			}
		});
		return this;
	}

	/**
	 * 设置消极按钮
	 * @param text
	 * @param listener
	 * @return
	 */
	public KhjNewAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			negBtn.setGravity(8);
		} else {
			negBtn.setText(text);

		}
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
				otherCancellation = true;
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}

	/**
	 * When enabled is false nothing is recorded, so the negative button stays hidden.
	 */
	public KhjNewAlertDialog setNegativeButton(String text,boolean enabled, final View.OnClickListener listener) {
		if (!enabled){
			return this;
		}
		showNegBtn = true;
		if ("".equals(text)) {
			negBtn.setGravity(8);
		}else {
			negBtn.setText(text);
		}
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
				otherCancellation = true;
				if(null!=mDisposable){
					mDisposable.dispose();
				}
			}
		});
		return this;
	}

	public KhjNewAlertDialog setNegativeButton(String text,
			final ActionListener actionListener) {
		showNegBtn = true;
		if ("".equals(text)) {
            negBtn.setGravity(8);
		} else {
			negBtn.setText(text);
		}
        // Neither dismisses the dialog nor disposes the countdown; reports which = 1.
        negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onClick(dialog, 1);
				otherCancellation = true;
			}
		});
		return this;
	}

	private void setLayout() {
		// With neither title nor message, the title gets placeholder text but stays INVISIBLE, so
		// it takes space without showing.
		if (!showTitle && !showMsg) {
			titleTv.setText(context.getString(R.string.tips));
			titleTv.setVisibility(View.INVISIBLE);
		}

		if (showTitle) {
			titleTv.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			if (!showTitle){
				// A message without a title gets 20 px of top and bottom padding.
				msgTv.setPadding(0,20,0,20);
			}
			msgTv.setVisibility(View.VISIBLE);
		}

		// With no buttons configured, a default commit button is shown that only dismisses.
		if (!showPosBtn && !showNegBtn) {
			posBtn.setText(context.getString(R.string.commit));
			posBtn.setVisibility(View.VISIBLE);
			posBtn
					.setBackgroundResource(R.drawable.alertdialog_single_selector);
			posBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Two buttons use the left and right backgrounds with the divider line between them; a
		// single button uses the single background.
		if (showPosBtn && showNegBtn) {
			posBtn.setVisibility(View.VISIBLE);
			posBtn
					.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negBtn.setVisibility(View.VISIBLE);
			negBtn
					.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			posBtn.setVisibility(View.VISIBLE);
			posBtn
					.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			negBtn.setVisibility(View.VISIBLE);
			negBtn
					.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		// Shows only for an AppCompatActivity context that is not finishing; in any other case the
		// call does nothing.
		if(context instanceof AppCompatActivity){
			if(null!=context&&!((AppCompatActivity)context).isFinishing()){
				setLayout();
				dialog.setCanceledOnTouchOutside(ClickBlankCancellation);
				dialog.show();
			}
		}
	}

	public boolean isShow(){
		// False before init() has created the dialog.
		if(dialog==null){
			return false;
		}
		return this.dialog.isShowing();
	}

	public void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}

	}


	public KhjNewAlertDialog setCommitDelay(final int timeMaxDown) {
		// Calling again cancels the previous countdown before starting a new one.
		if (subscribe != null) {
			subscribe.dispose();
		}
		// The positive button stays disabled and greyed until the countdown reaches zero.
		posBtn.setEnabled(false);
		posBtn.setTextColor(context.getResources().getColor(R.color.dialog_line));
		// Ticks 0, 1, 2… each second from the start, counted on a computation thread and handled
		// on the main thread.
		subscribe = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aLong -> {
					String text = posBtn.getText().toString();
					StringBuilder label = new StringBuilder(text);
					if (!TextUtils.isEmpty(label)) {
						int timeMax = timeMaxDown - aLong.intValue();
						// With timeMaxDown 5 and text "OK": tick 0 gives "OK(5)"; tick 1 finds "("
						// at index 2 and ")" at 4, deletes "5" and inserts 4, giving "OK(4)".
						int index = label.indexOf("(");
						// Only a "(" after the first character counts; one at index 0 makes a new
						// "(n)" be appended.
						if (index > 0) {
							// 替换括号内的整个数字
							int end = label.indexOf(")", index);
							label.delete(index + 1, end > index ? end : index + 2);
							label.insert(index + 1, timeMax);
						} else {
							label.append("(").append(timeMax).append(")");
						}
						posBtn.setText(label.toString());
					}
					// On the last tick, "OK(0)" loses its "(0)" and the button turns red, becomes
					// enabled and stops the timer.
					if (aLong.intValue() == timeMaxDown) {
						posBtn.setTextColor(context.getResources().getColor(R.color.actionsheet_red));
						posBtn.setText(label.delete(label.indexOf("("), label.indexOf(")") + 1));
						posBtn.setEnabled(true);
						subscribe.dispose();

					}
				});
		// Also registered with mDisposable so button clicks and the dismiss listener can stop it.
		mDisposable.add(subscribe);
		return this;
	}

	public Dialog getDialog(){
		return this.dialog;
	}

	public int getReserveInt1() {
		return this.reserveInt1;
	}

	/**
	 * setClickBlankCancellation(falg:true 点击空白处取消,false 点击空白处不取消,默认是true)
	 * @param flag
	 * @return
	 */
	public KhjNewAlertDialog setClickBlankCancellation(boolean flag){
		// Stored here and applied by show() through setCanceledOnTouchOutside.
		this.ClickBlankCancellation = flag;
		return this;
	}

	public void setReserveInt1(int reserveInt1) {
		this.reserveInt1 = reserveInt1;
	}

}
