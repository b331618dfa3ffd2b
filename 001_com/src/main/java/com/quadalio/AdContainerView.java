/*
 * Hosts one full-screen ad. It builds an MraidAdView, a background image, a close button with its
 * band and two corner images as children, then places each child by view id in onLayout. Placement
 * comes from the screen size, the content size, adState, displayMode and layoutMode stored on the
 * instance. The code relies on createAdView running after the parent has been laid out and before
 * setAdContent. Touches are recorded by TouchTracker in dispatchTouchEvent and handled in onTouch,
 * which either closes the ad or passes a click to adData, dropping short drags on type-3 ads.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadalio.utils.AdViewUtils;

import java.util.HashMap;

/**
 * Registers itself as the touch listener on itself, the ad view, the close button and child 50003,
 * so one onTouch handles all of them and tells them apart by view id.
 */
public class AdContainerView extends GrayscaleLayout implements View.OnTouchListener {


    /**
     * Set by createAdView and compared against values from -3 to 4 in onLayout to pick where the
     * ad view, background and corner images go.
     */
    public int adState;
    public MraidAdView adView;
    /**
     * Supplies the close-button style, logo and icon URLs, background drawable and the close and
     * click callbacks; null until setSpreadViewListener, and every use checks for null.
     */
    public AdMaterial2 adData;
    public int contentWidth;         //广告视频或图片宽度
    /**
     * Holds raw units until the constructor multiplies it by density, e.g. 4 becomes 12 at density
     * 3; it insets the close button.
     */
    public int baseOffset = 4;
    public int contentHeight;        //广告视频或图片高度
    public int screenWidth;          //广告容器的宽高，已除去导航栏、状态栏高度
    public int screenHeight;
    public Rect screenRect;
    /**
     * Multiplier on the bottom strip height screenWidth / 4 in onLayout: 1 keeps the strip, 0
     * gives it zero height and hides the background image.
     */
    public int displayMode = 1;
    /**
     * True only when createAdView gets adType 4; in layoutMode 1 or 2 it makes the ad view use
     * contentHeight instead of filling the area above the strip.
     */
    public boolean fullScreen = false;
    public Rect closeButtonRect = new Rect();   //关闭按钮坐标轴
    public float touchDownX, touchDownY;  //down事件x,y用于过滤上滑事件
    public TouchTracker touchTracker;      //点击事件下传感器
    /**
     * Values 1 and 2 switch onLayout and createAdView to the branches that can stretch the ad view
     * over the whole area above the strip.
     */
    public int layoutMode = 0;     // 广告容器布局模式

    /**
     * Drives the close-button text size band and the button's top offset.
     */
    public double density;
    public double scaledDensity;

    private void setTextSize(int id) {
        try {
            final MraidAdView.CloseButton closeButton = (MraidAdView.CloseButton) findViewById(id);
            if (closeButton == null) { return; }

            // With COMPLEX_UNIT_PX applyDimension returns the value unchanged, so the size is 24,
            // 38, 46 or 58 px by density band; density 2 gets 24, 2.75 gets 38, 3 gets 46.
            if (density <= 2) {
                closeButton.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 24, getContext().getResources().getDisplayMetrics());
            } else if (density > 2 && density < 3) {
                closeButton.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 38, getContext().getResources().getDisplayMetrics());
            } else if (density >= 3 && density < 4) {
                closeButton.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 46, getContext().getResources().getDisplayMetrics());
            } else if (density >= 4) {
                closeButton.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 58, getContext().getResources().getDisplayMetrics());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        child.getClass().getName().contains("ain");
    }

    /**
     * 提前加载广告背景图
     */
    public void loadBackgroundImage() {
        // The image view is added even when no drawable is available, so onLayout still finds id
        // 70002 and can use its height or hide it.
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setId(70002);
        addView(view);

        try {
            if (adData != null) {
                Drawable drawable = adData.getBackgroundDrawable();
                if (drawable != null) {
                    ImageView imageView = ((ImageView) findViewById(70002));

                    imageView.setImageDrawable(drawable);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until adData is set; each image is skipped if addCornerImages has not created
     * it yet.
     */
    public final void updateCornerImages() {
        ImageView aboutImage = (ImageView) findViewById(90002);
        ImageView iconImage = (ImageView) findViewById(90001);

        if (adData == null) { return; }

        if (aboutImage != null) {
            String url = adData.getAdLogo();
            // A blank or whitespace-only string counts as absent and the bundled corner bitmap is
            // used; otherwise BitmapDrawable decodes the string as a bitmap file path.
            if (url != null && !url.trim().isEmpty()) {
                aboutImage.setImageDrawable(new BitmapDrawable(getContext().getResources(), url));
            } else {
                // The flag is true for the about image here and false for the icon image below.
                Bitmap drawable = AdViewUtils.getAdCornerBitmap(getContext(), true);
                if (drawable != null) {
                    aboutImage.setImageBitmap(drawable);
                }
            }
        }

        if (iconImage != null) {
            String url = adData.getAdIcon();
            if (url != null && !url.trim().isEmpty()) {
                iconImage.setImageDrawable(new BitmapDrawable(getContext().getResources(), url));
            } else {
                Bitmap drawable = AdViewUtils.getAdCornerBitmap(getContext(), false);
                if (drawable != null) {
                    iconImage.setImageBitmap(drawable);
                }
            }
        }
    }

    /**
     * 把背景图移除后重新添加，使其位于最上层
     */
    public final void moveImageToTop() {
        try {
            // Without a prior loadBackgroundImage there is nothing to move and the call does
            // nothing. Re-adding puts the image last among the children, so it draws over the ad
            // view added earlier.
            final ImageView imageView = (ImageView) findViewById(70002);
            if (imageView != null) {
                removeView(imageView);
                addView(imageView);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the tracker before any child or onTouch sees it; the tracker is
        // created in the constructor.
        touchTracker.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The super pass runs first; then each child with an id listed below is placed again from
        // screenWidth and screenHeight rather than from l, t, r, b. Children with other ids keep
        // the super pass positions.
        super.onLayout(changed, l, t, r, b);

        try {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                switch (child.getId()) {
                // Placed only when the background image exists. With 1080 by 1920 and a background
                // height of 270, space is 1650 and the view spans 375 to 1650, since 1080 * 5 / 12
                // is 450.
                case 10008:
                    if (AdContainerView.this.findViewById(70002) != null) {
                        int h = AdContainerView.this.findViewById(70002).getHeight();
                        if (h != 0) {
                            int space = screenHeight - h;
                            child.layout(0, space / 2 - screenWidth * 5 / 12, screenWidth, space / 2 + space / 2);
                        } else {
                            child.layout(0, screenHeight / 2 - screenWidth * 5 / 12, screenWidth, screenHeight / 2 + (screenHeight - h) / 2);
                        }
                    }

                    break;
                case 10009:
                    // A band across the top, a fifth of the width tall, e.g. 216 px at width 1080.
                    child.layout(0, 0, screenWidth, screenWidth / 5);
                    break;
                case 10010:
                    int type;
                    if (adData != null) {
                        // A missing adData defaults to style 1, which gets the explicit position
                        // below.
                        type = adData.getCloseButtonStyle();
                    } else {
                        type = 1;
                    }

                    if (type == 1 || type == 2) {
                        // Button sits a sixth of the width from the right edge; with width 1080
                        // and density 3 it is laid out at (864, 123, 1062, 200). Styles other than
                        // 1 and 2 get no explicit position.
                        double left = screenWidth - screenWidth / 6;
                        double w1 = baseOffset * 3;
                        double h = baseOffset + 37 * density;
                        child.layout((int) (left - w1), (int) h, (int) (screenWidth - w1 / 2f), (int) (h + screenWidth / 14));
                    }

                    break;
                case 70002:
                    // adState -3 always hides the background. States -2 to 4 keep it as a bottom
                    // strip a quarter of the width tall only when displayMode is 1, e.g. 1650 to
                    // 1920 at 1080 by 1920. Other states leave it where super placed it.
                    if (adState == -3) {
                        child.setVisibility(View.GONE);
                    } else if (adState >= -2 && adState <= 4) {
                        if (displayMode == 1) {
                            child.layout(0, screenHeight - screenWidth / 4, screenWidth, screenHeight);
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 70003:
                    // The strip height is screenWidth / 4 * displayMode, 270 at width 1080 and
                    // mode 1. State 2 centres the ad above the strip, state 3 bottom-aligns it
                    // there, and the other listed states pin it to the top. In layoutMode 1 or 2
                    // without fullScreen the ad fills that whole area instead.
                    if (layoutMode == 1 || layoutMode == 2) {
                        if (adState == 2) {
                            if (fullScreen) {
                                child.layout(0, (screenHeight - (screenWidth / 4 * displayMode)) / 2 - contentHeight / 2,
                                             contentWidth, (screenHeight - (screenWidth / 4 * displayMode)) / 2 + contentHeight / 2);
                            } else {
                                child.layout(0, 0, contentWidth, screenHeight - (screenWidth / 4 * displayMode));
                            }
                        } else if (adState == 3) {
                            if (fullScreen) {
                                child.layout(0, screenHeight - (screenWidth / 4 * displayMode) - contentHeight, contentWidth, screenHeight - (screenWidth / 4 * displayMode));
                            } else {
                                child.layout(0, 0, contentWidth, screenHeight - (screenWidth / 4 * displayMode));
                            }
                        } else if (adState == -3 || adState == -2 || adState == -1 || adState == 1 || adState == 4) {
                            if (fullScreen) {
                                child.layout(0, 0, contentWidth, contentHeight);
                            } else {
                                child.layout(0, 0, contentWidth, screenHeight - (screenWidth / 4 * displayMode));
                            }
                        }
                    } else {
                        if (adState == 2) {
                            // Example: height 1920, strip 270 and contentHeight 607 give a centre
                            // of 825, so the ad spans 522 to 1128.
                            child.layout(0, (screenHeight - (screenWidth / 4 * displayMode)) / 2 - contentHeight / 2, contentWidth, (screenHeight - (screenWidth / 4 * displayMode)) / 2 + contentHeight / 2);
                        } else if (adState == 3) {
                            child.layout(0, screenHeight - (screenWidth / 4 * displayMode) - contentHeight, contentWidth, screenHeight - (screenWidth / 4 * displayMode));
                        } else if (adState == -3 || adState == -2 || adState == -1 || adState == 1 || adState == 4) {
                            child.layout(0, 0, contentWidth, contentHeight);
                        }
                    }

                    break;
                case 90001:
                    // When the background is absent or not yet measured, the icon sits at the
                    // bottom-left of the ad view, using its bottom; otherwise its position follows
                    // contentHeight and adState.
                    if (findViewById(70002) == null || findViewById(70002).getHeight() == 0) {
                        RelativeLayout layout = (RelativeLayout) child.getParent();
                        View view = layout.findViewById(70003);
                        if (view != null) {
                            int bottom = view.getBottom();
                            // Corner images are screenWidth / 8 wide and screenWidth / 25 tall,
                            // 135 by 43 at width 1080.
                            child.layout(0, bottom - screenWidth / 25, screenWidth / 8, bottom);
                        }
                    } else {
                        // Screen-tall content puts the icon at the screen bottom. Content taller
                        // than the area above the quarter-width strip (over 1650 at 1080 by 1920)
                        // puts it just above the strip.
                        if (contentHeight == screenHeight) {
                            child.layout(0, screenHeight - screenWidth / 25, screenWidth / 8, screenHeight);
                        } else if (contentHeight > screenHeight - (screenWidth / 4)) {
                            child.layout(0, screenHeight - (screenWidth / 4) - screenWidth / 25, screenWidth / 8, screenHeight - (screenWidth / 4));
                        } else {
                            if (adState == 2) {
                                child.layout(0, (screenHeight - (screenWidth / 4 * displayMode)) / 2 + contentHeight / 2 - screenWidth / 25,
                                             contentWidth, (screenHeight - (screenWidth / 4 * displayMode)) / 2 + contentHeight / 2);
                            } else if (adState == 3) {
                                child.layout(0, screenHeight - (screenWidth / 4 * displayMode) - screenWidth / 25, contentWidth, screenHeight - (screenWidth / 4 * displayMode));
                            } else if (adState == -3 || adState == -2 || adState == -1 || adState == 1 || adState == 4) {
                                child.layout(0, contentHeight - screenWidth / 25, screenWidth / 8, contentHeight);
                            }
                        }
                    }
                    break;
                case 90002:
                    // Mirrors the 90001 case at the right edge, starting at screenWidth -
                    // screenWidth / 8, e.g. 945 at width 1080.
                    if (findViewById(70002) == null || findViewById(70002).getHeight() == 0) {
                        RelativeLayout layout = (RelativeLayout) child.getParent();
                        View view = layout.findViewById(70003);

                        if (view != null) {
                            int bottom = view.getBottom();
                            child.layout(screenWidth - screenWidth / 8, bottom - screenWidth / 25, screenWidth, bottom);
                        }
                    } else {
                        if (contentHeight == screenHeight) {
                            child.layout(screenWidth - screenWidth / 8, screenHeight - screenWidth / 25, screenWidth, screenHeight);
                        } else if (contentHeight > screenHeight - (screenWidth / 4)) {
                            child.layout(screenWidth - screenWidth / 8, screenHeight - (screenWidth / 4) - screenWidth / 25, screenWidth, screenHeight - (screenWidth / 4));
                        } else {
                            if (adState == 2) {
                                child.layout(screenWidth - screenWidth / 8, (screenHeight - (screenWidth / 4 * displayMode)) / 2 + contentHeight / 2 - screenWidth / 25,
                                             screenWidth, (screenHeight - (screenWidth / 4 * displayMode)) / 2 + contentHeight / 2);
                            } else if (adState == 3) {
                                child.layout(screenWidth - screenWidth / 8, screenHeight - (screenWidth / 4 * displayMode) - screenWidth / 25, screenWidth, screenHeight - (screenWidth / 4 * displayMode));
                            } else if (adState == -3 || adState == -2 || adState == -1 || adState == 1 || adState == 4) {
                                child.layout(screenWidth - screenWidth / 8, contentHeight - screenWidth / 25, screenWidth, contentHeight);
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (Throwable e) {
            // A failure stops the remaining children from being placed but is swallowed, so the
            // tracker size update below still runs.
            e.printStackTrace();
        }

        // Keeps the tracker's size in step with the container after each layout pass.
        touchTracker.updateSize(null, getWidth(), getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super pass measures the children; the container's own size is then forced to the
        // stored screen size whatever the parent's specs allow.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量自己的时候设置好宽高
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Refreshed on every event: the close button's on-screen rectangle, with its left edge
        // moved to the middle for style 1, so 864..1062 becomes 963..1062. Skipped when right is
        // 0.
        if (findViewById(10010) != null) {
            findViewById(10010).getGlobalVisibleRect(closeButtonRect);
            if (closeButtonRect.right != 0) {
                if (adData != null && adData.getCloseButtonStyle() == 1) {
                    closeButtonRect.left = closeButtonRect.left + (closeButtonRect.right - closeButtonRect.left) / 2;
                }
            }
        }
        try {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept so the matching up event can measure the drag.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                // The view argument tells which registered view got the touch, so one listener
                // serves the close button, the ad view and the content views.
                if (view.getId() == 10010) {
                    //关闭
                    if (adData != null) {

                        adData.onCloseBtnClicked();
                    }
                } else if (view.getId() == 10008 || view.getId() == 50001
                           || view.getId() == 50002 || view.getId() == 50003) {

                    // For interaction type 3 a drag is filtered out: the click is dropped when the
                    // upward movement is at most 30 dp and the finger moved at least 10 dp either
                    // way. At density 3, a lift 50 px above the down point (under 90, over 30) is
                    // dropped; a 120 px upward swipe or a still tap clicks.
                    if (adView != null && (adView.getInteractionType() == 3)) {
                        float swipe = touchDownY - event.getY();
                        float activeDistanceX = Math.abs(event.getX() - touchDownX);
                        float activeDistanceY = swipe;
                        // This local shadows the field screenHeight and holds the 30 dp threshold
                        // in pixels.
                        float screenHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
                        float maxDistanceX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                        if ((activeDistanceY <= screenHeight && (activeDistanceX >= maxDistanceX || (Math.abs(activeDistanceY) >= maxDistanceX)))) {
                            break;
                        }

                        if (adData != null) {
                            adData.handleClick(event, null, null, event.getX(), event.getY());
                        }

                    } else {
                        if (adData != null) {
                            adData.handleClick(event, null, null, event.getX(), event.getY());
                        }
                    }

                } else {
                    screenRect.contains((int) event.getRawX(), (int) event.getRawY());
                }
            default:
                break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returning true for every event keeps later events of the gesture, including ACTION_UP
        // after ACTION_DOWN, coming to this listener.
        return true;
    }

    /**
     * Needs the parent already laid out, since the screen size is read from its width and height,
     * replacing the constructor values. contentWidth and contentHeight give the source aspect
     * ratio scaled to full width: 640 by 360 on a 1080-wide parent gives 1080 by 607. A
     * contentWidth of 0 throws ArithmeticException.
     */
    public void createAdView(int contentWidth, int contentHeight, int adType, int adState, int layoutMode, int displayMode, AdViewListener listener, WebViewCallback webViewCallback) {

        this.adState = adState;

        this.screenWidth = ((View) getParent()).getWidth();

        this.screenHeight = ((View) getParent()).getHeight();

        this.contentWidth = this.screenWidth;

        this.contentHeight = this.screenWidth * contentHeight / contentWidth;

        this.displayMode = displayMode;
        this.fullScreen = adType == 4;
        this.layoutMode = layoutMode;
        HashMap<String, Integer> map = new HashMap<>();

        // instlWidth and instlHeight size the MraidAdView. adType 2 gets a 6:5 box, e.g. 1080 by
        // 900; other types get full width and a height chosen from adState, displayMode,
        // layoutMode and adType.
        if (adType != 2) {
            map.put("instlWidth", this.contentWidth);
            if (adState != -3 && displayMode != 0) {
                if (layoutMode == 2) {
                    map.put("instlHeight", screenHeight - (screenWidth / 4));
                } else {
                    if (layoutMode == 1) {
                        if (adType != 4) {
                            // Non-fullscreen ads in layoutMode 1 also overwrite contentHeight with
                            // the area above the strip, e.g. 1920 - 270 = 1650, which onLayout
                            // then uses.
                            this.contentHeight = screenHeight - (screenWidth / 4);
                            map.put("instlHeight", this.contentHeight);
                        } else {
                            map.put("instlHeight", this.contentHeight);
                        }
                    } else {
                        map.put("instlHeight", this.contentHeight);
                    }
                }
            } else {
                // With adState -3 or displayMode 0 there is no strip, so the ad asks for the full
                // screen height; only a fullscreen ad in layoutMode 1 keeps its scaled height.
                if (layoutMode == 1 && adType == 4) {
                    map.put("instlHeight", this.contentHeight);
                } else {
                    map.put("instlHeight", screenHeight);
                }

            }
        } else {
            map.put("instlWidth", this.contentWidth);
            map.put("instlHeight", this.contentWidth * 5 / 6);
        }
        adView = new MraidAdView(getContext(), map, adType, listener, webViewCallback);
        adView.setInteractive(Boolean.FALSE);
        // Type 2 ads take id 10008 and are placed by that case in onLayout; the rest take 70003.
        // setAdContent looks the view up by these ids.
        adView.setId(adType != 2 ? 70003 : 10008);
        if (adView.getMraidView() != null) {
            adView.getMraidView().setClickCheckable(false);
        }
        addView(adView);

        // onTouch receives events from both the container and the ad view.
        setOnTouchListener(this);
        adView.setOnTouchListener(this);
        // Order matters: the background goes above the ad view, then the close band and button
        // above both, and the corner images come last.
        moveImageToTop();
        addCloseArea();

        // Drops views with the corner ids from the ad view. Lookups by these ids on this container
        // search children in order and reach the ad view first, so this makes them land on the
        // images added next.
        adView.removeView(adView.findViewById(90001));
        adView.removeView(adView.findViewById(90002));

        addCornerImages(adType);
    }

    public void setAdContent(AdData data, String adContent) {
        // Must follow createAdView; without a view carrying 70003 or 10008 no content is loaded,
        // though the corner images are still refreshed.
        if (findViewById(70003) != null) {
            ((MraidAdView) findViewById(70003)).loadContent(data, adContent);
        } else if (findViewById(10008) != null) {
            ((MraidAdView) findViewById(10008)).loadContent(data, adContent);
        }

        // Child 50003 joins the same touch listener when present and feeds the click branch of
        // onTouch.
        if (findViewById(50003) != null) {
            findViewById(50003).setOnTouchListener(this);
        }
        updateCornerImages();
    }

    /**
     * The band is added before the button so the button draws above it; setTextSize runs after
     * addView because it finds the button by id.
     */
    public final void addCloseArea() {
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        MraidAdView.CloseButton closeButton = new MraidAdView.CloseButton(getContext());

        rootLayout.setId(10009);
        closeButton.setId(10010);

        closeButton.setTextColor(Color.WHITE);

        addView(rootLayout);

        addView(closeButton);

        setTextSize(10010);

        closeButton.setOnTouchListener(this);
    }

    public final void addCornerImages(int adType) {
        ImageView aboutImage = new ImageView(getContext());
        ImageView iconImage = new ImageView(getContext());
        aboutImage.setId(90002);
        iconImage.setId(90001);
        // For adType 2 the images carry RelativeLayout rules for the bottom corners; other types
        // get default params and rely on the 90001 and 90002 cases in onLayout.
        if (adType == 2) {
            RelativeLayout.LayoutParams aboutParams, iconParams;
            aboutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            aboutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            aboutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(aboutImage, aboutParams);
            addView(iconImage, iconParams);
        } else {
            addView(aboutImage);
            addView(iconImage);
        }


        // FIT_START and FIT_END push the icon to the left and the logo to the right within their
        // boxes.
        iconImage.setScaleType(ImageView.ScaleType.FIT_START);
        aboutImage.setScaleType(ImageView.ScaleType.FIT_END);
    }

    /**
     * Stores the material that onLayout, onTouch and updateCornerImages read; until then those
     * paths use defaults or skip.
     */
    public void setSpreadViewListener(AdMaterial2 adData) {
        this.adData = adData;
    }


    public AdContainerView(Context context, AdData data) {
        super(context);
        touchTracker = new TouchTracker(data);
        // This size is taken from the application context and later replaced by the parent's size
        // in createAdView.
        int[] wh = AdViewUtils.getWidthAndHeight(context.getApplicationContext(), true, true);
        screenWidth = wh[0];
        //除去导航栏和状态栏后的高度
        screenHeight = wh[1] - AdViewUtils.getDaoHangHeight(context) - AdViewUtils.getStatusBarHeight(context);

        scaledDensity = AdViewUtils.getScaledDensity(context); //文字尺寸可以参考这个

        density = AdViewUtils.getDensity(context);

        // The cast truncates, so density 2.75 turns 4 into 11.
        baseOffset = (int) (baseOffset * density);

        // Rectangle at the constructor's size; createAdView changes the screen size but does not
        // update it.
        screenRect = new Rect(0, 0, screenWidth, screenHeight);
    }
}
