/*
 * Builds and runs one native ad view. The constructor turns the requested dp size into pixels.
 * buildLayout, called from setData or setVideoData, then creates one of seven fixed arrangements
 * of image, title, description, corner logos and close control; type 3 adds a video player with a
 * countdown. setCornerImage fills in the images or starts the video. Child views are found again
 * by fixed numeric ids set in buildLayout, so the setters, the video callbacks and setCornerImage
 * only work after it has run. Clicks, attachment, visibility and playback progress go to up to two
 * ViewLifecycleListener objects, and every touch passes through a TouchTracker that also learns
 * the laid-out size.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.quadalio.utils.AdViewUtils;
import com.quadalio.utils.CountDownView;

/**
 * Acts as the VideoCallback for the VideoPlayerView it creates in layout type 3, so updateTime,
 * videoCompleted, videoPrepared and surfaceCreated below drive that layout's overlay, countdown
 * and progress reports.
 */
public class NativeAdView2 extends GrayscaleLayout
        implements View.OnClickListener, VideoPlayerView.VideoCallback {

    /**
     * Pixel size of the ad after the constructor; onMeasure always reports exactly these values,
     * whatever size the parent offers.
     */
    public int width;
    public int height;
    public String adId;
    /**
     * Screen density factor from AdViewUtils, used to turn the dp arguments into pixels.
     */
    public double density;
    /**
     * Base spacing unit of 10 dp in pixels; nearly every margin, corner logo size and text size in
     * buildLayout is a multiple of it, e.g. 30 px at density 3.
     */
    public int padding = 0;

    public TextView titleView;
    public TextView descriptionView;
    public ImageView cornerLogoEnd;
    public ImageView cornerLogoStart;
    public FrameLayout container;
    public ImageView closeButton;
    public AdData adData;
    /**
     * Set by whichever of onAttachedToWindow, onVisibilityChanged or setCornerImage type 2
     * qualifies first, and never reset, so onViewClosed is sent at most once per view.
     */
    public boolean attached = false;
    public ViewLifecycleListener adListener;
    /**
     * Holds the URL given to setCornerImage with type 3, so surfaceCreated can load it again once
     * the player surface exists.
     */
    public String pendingImageUrl = null;
    /**
     * Second listener, set through setNativeAdInteractionListener; it gets the same events as
     * adListener except onNativeViewDetached.
     */
    public ViewLifecycleListener nativeAdInteractionListener;
    /**
     * Number of progress thresholds already passed in updateTime; each call advances it by at most
     * one.
     */
    public int progressStep = 0;
    public TouchTracker touchTracker;

    /**
     * Only read in the constructor to pick the default aspect ratio; the arrangement itself comes
     * from the type passed to buildLayout.
     */
    public int adStyle = 0;

    /**
     * Converts width and height from dp to pixels. A non-positive height is derived from the pixel
     * width: width 360, height 0, density 3 and adStyle 0 give 1080 x 607 px (1080 x 0.5625),
     * while adStyle 1 gives 1080 x 359. Any exception, such as a null adData, is only printed, and
     * the fields not yet assigned keep their defaults.
     */
    public NativeAdView2(Context context, AdData adData, int adStyle, int width, int height, ViewLifecycleListener adListener) {
        super(context);
        try {
            this.adId = adData.getAdId();
            this.adData = adData;
            touchTracker = new TouchTracker(adData);
            this.adStyle = adStyle;
            this.adListener = adListener;
            // Only the first entry of wh is read, as the fallback width.
            int[] wh = AdViewUtils.getWidthAndHeight(context,true,true);
            density = AdViewUtils.getDensity(context);
            this.width = (int) (width * density);
            this.height = (int) (height * density);
            // Tests the dp argument rather than the converted value, and the fallback wh[0] is
            // used as is, without multiplying by density.
            if(width <=0) {
                this.width = wh[0];
            }
            if(height <=0) {
                if(this.adStyle != 1) {
                    this.height = (int) (this.width * 0.5625);
                } else {
                    this.height = (int) (this.width * 0.3333);
                }
            }

            padding = (int) (10*density);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared title, description, corner logo, container and close views, then places
     * them for style 1 to 7 with RelativeLayout rules that refer to siblings by id. For any other
     * value none of these views is added, though the background and click listeners are still set.
     * Errors are printed and passed as onViewEvent to whichever listeners are set at that moment.
     */
    public final void buildLayout(int nativeAdStyle) {
        try {
            titleView = new TextView(getContext());
            descriptionView = new TextView(getContext());
            cornerLogoEnd = new ImageView(getContext());
            cornerLogoStart = new ImageView(getContext());
            container = new FrameLayout(getContext());
            closeButton = new ImageView(getContext());

            // These ids are fixed: the rules below and the lookups in setData, setVideoData,
            // setCornerImage and the video callbacks all rely on them, so changing one means
            // changing every use.
            titleView.setId(80002);
            descriptionView.setId(80003);
            cornerLogoEnd.setId(90002);
            cornerLogoStart.setId(90001);
            container.setId(80005);
            closeButton.setId(80007);
            // Close control is width / 14 square, e.g. 77 px for a 1080 px width; each case adds
            // its own rules or margins, and case 3 also resizes it.
            LayoutParams closeParams = new LayoutParams(width / 14, width / 14);
            switch (nativeAdStyle) {
                // Image on the left third, description to its right, a gray title pinned to the
                // description's bottom, and the close control pushed toward the right edge by a
                // left margin of width minus three paddings.
                case 1:
                    ImageView imageView = new ImageView(getContext());
                    imageView.setId(80001);
                    // Image is a third of the width and 90% of the height, with a 5% top margin,
                    // so 5% stays free above and below it.
                    LayoutParams ivParams = new LayoutParams(width / 3, (int) (height * 0.9));
                    ivParams.leftMargin = padding;
                    ivParams.topMargin = (int) (height * 0.05);
                    // Text width is two thirds of the width less three paddings, leaving room for
                    // the image's left margin and the text's own side margins.
                    LayoutParams twParams = new LayoutParams(width / 3 * 2 - padding * 3, (int) (height * 0.9));
                    twParams.addRule(RelativeLayout.RIGHT_OF, 80001);
                    twParams.topMargin = (int) (height * 0.05);
                    twParams.leftMargin = padding;
                    twParams.rightMargin = padding;
                    closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 80003);
                    closeParams.leftMargin=width - padding *3;
                    LayoutParams cornerEndParams = new LayoutParams(padding *3, padding);
                    cornerEndParams.addRule(RelativeLayout.ALIGN_BOTTOM, 80001);
                    cornerEndParams.addRule(RelativeLayout.ALIGN_RIGHT, 80003);
                    LayoutParams cornerStartParams = new LayoutParams(padding *3, padding);
                    cornerStartParams.addRule(RelativeLayout.ALIGN_BOTTOM, 80001);
                    cornerStartParams.addRule(RelativeLayout.ALIGN_LEFT, 80001);
                    // Title width is width - 1.2 x height - 3 paddings; for 1080 x 360 px with 30
                    // px padding that is 1080 - 432 - 90 = 558 px.
                    LayoutParams titleParams = new LayoutParams((int)(width - 1.2*height) - padding *3, (int) (height * 0.15));
                    titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, 80003);
                    titleParams.addRule(RelativeLayout.RIGHT_OF, 80001);
                    titleParams.leftMargin=padding;
                    descriptionView.setPadding(10,0,0,10);
                    titleView.setPadding(10,0,0,0);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                    titleView.setGravity(Gravity.BOTTOM);
                    descriptionView.setTextColor(Color.BLACK);
                    titleView.setTextColor(Color.GRAY);
                    descriptionView.setMaxLines(4);
                    // The full-size container is added after the image and texts but before the
                    // close control; later children draw on top and get touches first, so the
                    // close control stays clickable above it.
                    LayoutParams containerParams = new LayoutParams(width, height);

                    addView(imageView, ivParams);
                    addView(descriptionView, twParams);
                    addView(titleView, titleParams);
                    addView(cornerLogoStart, cornerStartParams);
                    addView(cornerLogoEnd, cornerEndParams);
                    addView(container, containerParams);
                    addView(closeButton, closeParams);
                    break;
                // Full-size image inset by one padding, with a one-line white description on a
                // translucent gray band aligned to the image's bottom, and the close control at
                // the image's top right.
                case 2:

                    ImageView imageView2 = new ImageView(getContext());
                    imageView2.setId(80001);
                    LayoutParams ivParams2 = new LayoutParams(width - padding *2, height - padding *2);
                    ivParams2.leftMargin = ivParams2.topMargin = padding;
                    ivParams2.addRule(RelativeLayout.BELOW, 80006);
                    LayoutParams twParams2 = new LayoutParams(width - padding *2, (int) (height * 0.24));
                    twParams2.addRule(RelativeLayout.ALIGN_BOTTOM, 80001);
                    twParams2.leftMargin = padding;
                    LayoutParams cornerEndParams2 = new LayoutParams(padding *3, padding);
                    cornerEndParams2.addRule(RelativeLayout.ALIGN_BOTTOM, 80003);
                    cornerEndParams2.addRule(RelativeLayout.ALIGN_RIGHT, 80003);
                    LayoutParams cornerStartParams2 = new LayoutParams(padding *3,padding);
                    cornerStartParams2.addRule(RelativeLayout.ALIGN_BOTTOM, 80003);
                    cornerStartParams2.addRule(RelativeLayout.ALIGN_LEFT, 80003);
                    closeParams.addRule(RelativeLayout.ALIGN_RIGHT,80001);
                    closeParams.topMargin = padding;
                    LayoutParams containerParams2 = new LayoutParams(width, height);
                    descriptionView.setTextColor(Color.WHITE);
                    descriptionView.setPadding(padding *2,10,padding *2,0);
                    descriptionView.setMaxLines(1);
                    descriptionView.setBackgroundColor(Color.parseColor("#bb606060"));
                    descriptionView.setGravity(Gravity.CENTER_VERTICAL);
                    addView(imageView2, ivParams2);
                    addView(descriptionView, twParams2);
                    addView(cornerLogoEnd, cornerEndParams2);
                    addView(cornerLogoStart, cornerStartParams2);
                    addView(container, containerParams2);
                    addView(closeButton, closeParams);
                    break;
                // Video layout: a player below the description, a gray overlay (80009) and a
                // centred text button (80011) both hidden until videoCompleted, a countdown
                // (80010) at the player's bottom right, and a progress bar (80012) until
                // videoPrepared. Its close control is a TextView reusing id 80007, so this layout
                // is filled through setVideoData. The shared container and closeButton fields are
                // not added here.
                case 3:
                    SurfaceView playerView = new VideoPlayerView(getContext(), this);
                    playerView.setId(80008);
                    View videoView = new View(getContext());
                    TextView closeCirText = new TextView(getContext());
                    CountDownView ctv = new CountDownView(getContext());
                    TextView closeRectText = new TextView(getContext());
                    ProgressBar progressBar = new ProgressBar(getContext());
                    progressBar.setId(80012);
                    closeRectText.setId(80007);
                    videoView.setId(80009);
                    closeCirText.setId(80011);
                    ctv.setId(80010);
                    videoView.setBackgroundColor(Color.parseColor("#AA999999"));
                    videoView.setVisibility(GONE);
                    closeCirText.setVisibility(GONE);
                    closeRectText.setTextColor(Color.BLACK);
                    ctv.setPaintColor(Color.WHITE);
                    ctv.setTextSize((int) (padding*1.25));
                    closeCirText.setGravity(Gravity.CENTER);
                    closeCirText.setText("查看详情");
                    closeCirText.setTextColor(Color.WHITE);
                    Drawable drawable = AdViewUtils.getColorDrawable(getContext(),"#6495ED");
                    closeCirText.setBackground(drawable);
                    // Height shrinks to 80% first and width is then 1.5 times the new height, so
                    // 77 px becomes 61 high and 91 wide.
                    closeParams.height = (int) (closeParams.height*0.8);
                    closeParams.width = (int) (closeParams.height*1.5);
                    closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 80008);
                    closeParams.topMargin = padding;
                    // Player takes 88% of the height minus two paddings; the overlay reuses these
                    // same params, so it covers the player exactly.
                    LayoutParams playerParams = new LayoutParams(width - padding*2, (int) (height * 0.88 -padding*2));
                    playerParams.addRule(RelativeLayout.BELOW,80003);
                    playerParams.leftMargin = padding;
                    LayoutParams divParams = new LayoutParams(width - padding*5, (int)(height*0.12));
                    divParams.topMargin=divParams.leftMargin = divParams.rightMargin = padding;

                    LayoutParams timeParams = new LayoutParams((int) (padding * 2.5),(int) (padding * 2.5));
                    timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 80008);
                    timeParams.addRule(RelativeLayout.ALIGN_RIGHT, 80008);
                    LayoutParams cornerEndParams3 = new LayoutParams(padding * 3, padding);
                    cornerEndParams3.addRule(RelativeLayout.ALIGN_BOTTOM, 80008);
                    cornerEndParams3.addRule(RelativeLayout.ALIGN_RIGHT, 80008);
                    LayoutParams cornerStartParams3 = new LayoutParams(padding * 3, padding);
                    cornerStartParams3.addRule(RelativeLayout.ALIGN_BOTTOM, 80008);
                    cornerStartParams3.addRule(RelativeLayout.ALIGN_LEFT, 80008);
                    LayoutParams btnParams = new LayoutParams(padding * 8, padding * 4);
                    btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    btnParams.addRule(RelativeLayout.ALIGN_TOP, 80008);
                    // Places the button's top half the player area, less two paddings, below the
                    // player's top, about the player's vertical middle; the progress bar uses the
                    // same offset.
                    btnParams.topMargin = (int) (height * 0.88/2 - padding*2);
                    LayoutParams progressParams = new LayoutParams(padding * 6, padding * 6);
                    progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    progressParams.addRule(RelativeLayout.ALIGN_TOP, 80008);
                    progressParams.topMargin = (int) (height * 0.88/2 - padding*2);

                    // Player, overlay and post-video button all route clicks to onClick, where any
                    // id other than 80007 counts as an ad click.
                    playerView.setOnClickListener(this);
                    closeCirText.setOnClickListener(this);
                    videoView.setOnClickListener(this);

                    addView(descriptionView, divParams);
                    addView(playerView, playerParams);
                    addView(closeRectText, closeParams);
                    addView(ctv, timeParams);
                    addView(videoView, playerParams);
                    addView(closeCirText, btnParams);
                    addView(cornerLogoEnd, cornerEndParams3);
                    addView(cornerLogoStart, cornerStartParams3);
                    addView(progressBar, progressParams);
                    break;
                // Styles 4 and 5 mirror each other: a 35%-wide image on the left (4) or right (5),
                // a one-line ellipsized title beside it, a description of up to three lines below
                // the title, and logos pinned to the view's bottom corners.
                case 4:
                    ImageView imageView4 = new ImageView(getContext());
                    imageView4.setId(80001);
                    LayoutParams ivParams4 = new LayoutParams((int)(width*0.35), (height - padding*2));
                    ivParams4.leftMargin = ivParams4.topMargin = padding;
                    ivParams4.addRule(RelativeLayout.CENTER_VERTICAL);
                    // Title row is 1.8 paddings high; the text column is 65% of the width less
                    // three paddings, e.g. 702 - 90 = 612 px at 1080 px.
                    LayoutParams twParams4Left = new LayoutParams((int)(width*0.65) - padding*3, (int) (padding * 1.8));
                    twParams4Left.leftMargin = twParams4Left.topMargin = twParams4Left.rightMargin = padding;
                    twParams4Left.addRule(RelativeLayout.RIGHT_OF,80001);
                    LayoutParams twParams4 = new LayoutParams((int)(width*0.65) - padding*3, (int) (height * 0.6));
                    twParams4.addRule(RelativeLayout.RIGHT_OF, 80001);
                    twParams4.addRule(RelativeLayout.BELOW, 80002);
                    twParams4.leftMargin = twParams4.rightMargin = padding;
                    twParams4.topMargin = padding/2;
                    LayoutParams cornerEndParams4 = new LayoutParams(padding *3, padding);
                    cornerEndParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerEndParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cornerEndParams4.rightMargin =padding;
                    cornerEndParams4.bottomMargin =padding;
                    LayoutParams cornerStartParams4 = new LayoutParams(padding *3, padding);
                    cornerStartParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerStartParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    cornerStartParams4.leftMargin =padding;
                    cornerStartParams4.bottomMargin =padding;

                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeParams.rightMargin = closeParams.topMargin =padding;
                    LayoutParams containerParams4 = new LayoutParams(width, height);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.4));
                    titleView.setTextColor(Color.BLACK);
                    titleView.setGravity(Gravity.TOP);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.1));
                    descriptionView.setTextColor(Color.GRAY);
                    descriptionView.setMaxLines(3);
                    descriptionView.setGravity(Gravity.TOP);
                    addView(imageView4, ivParams4);
                    addView(titleView, twParams4Left);
                    addView(descriptionView, twParams4);
                    addView(cornerLogoStart, cornerStartParams4);
                    addView(cornerLogoEnd, cornerEndParams4);
                    addView(container, containerParams4);
                    addView(closeButton, closeParams);
                    break;
                case 5:
                    ImageView imageView5 = new ImageView(getContext());
                    imageView5.setId(80001);
                    LayoutParams ivParams5 = new LayoutParams((int)(width*0.35), (height - padding*2));
                    ivParams5.topMargin = ivParams5.rightMargin = padding;
                    ivParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ivParams5.addRule(RelativeLayout.CENTER_VERTICAL);
                    LayoutParams twParams5Left = new LayoutParams((int)(width*0.65) - padding*3, (int) (padding * 1.8));
                    twParams5Left.leftMargin = twParams5Left.topMargin = twParams5Left.rightMargin = padding;
                    twParams5Left.addRule(RelativeLayout.LEFT_OF,80001);
                    LayoutParams twParams5 = new LayoutParams((int)(width*0.65) - padding*3, (int) (height * 0.6));
                    twParams5.addRule(RelativeLayout.LEFT_OF, 80001);
                    twParams5.addRule(RelativeLayout.BELOW, 80002);
                    twParams5.leftMargin = twParams5.rightMargin = padding;
                    twParams5.topMargin = padding/2;
                    LayoutParams cornerEndParams5 = new LayoutParams(padding *3, padding);
                    cornerEndParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerEndParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cornerEndParams5.rightMargin =padding;
                    cornerEndParams5.bottomMargin =padding;
                    LayoutParams cornerStartParams5 = new LayoutParams(padding *3, padding);
                    cornerStartParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerStartParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    cornerStartParams5.leftMargin =padding;
                    cornerStartParams5.bottomMargin =padding;

                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeParams.rightMargin = closeParams.topMargin =padding;
                    LayoutParams containerParams5 = new LayoutParams(width, height);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.4));
                    titleView.setTextColor(Color.BLACK);
                    titleView.setGravity(Gravity.TOP);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.1));
                    descriptionView.setTextColor(Color.GRAY);
                    descriptionView.setMaxLines(3);
                    descriptionView.setGravity(Gravity.TOP);
                    addView(imageView5, ivParams5);
                    addView(titleView, twParams5Left);
                    addView(descriptionView, twParams5);
                    addView(cornerLogoStart, cornerStartParams5);
                    addView(cornerLogoEnd, cornerEndParams5);
                    addView(container, containerParams5);
                    addView(closeButton, closeParams);
                    break;
                // Styles 6 and 7 stack vertically: an image over 60% of the height, a title, and a
                // description of up to two lines. Style 6 puts the image at the top; style 7 pins
                // it to the bottom and leaves the title at the top.
                case 6:
                    ImageView imageView6 = new ImageView(getContext());
                    imageView6.setId(80001);
                    LayoutParams ivParams6 = new LayoutParams((width - padding*2), (int) (height*0.6));
                    ivParams6.topMargin = ivParams6.leftMargin = ivParams6.rightMargin = padding;
                    LayoutParams twParams6Top = new LayoutParams((width - padding*2), (int) (padding * 1.8));
                    twParams6Top.leftMargin = twParams6Top.topMargin = twParams6Top.rightMargin = padding;
                    twParams6Top.addRule(RelativeLayout.BELOW,80001);
                    LayoutParams twParams6 = new LayoutParams((width - padding*2), (int) (height * 0.3) - padding*2);
                    twParams6.addRule(RelativeLayout.BELOW, 80002);
                    twParams6.leftMargin = twParams6.rightMargin = padding;
                    twParams6.topMargin = padding/2;
                    LayoutParams cornerEndParams6 = new LayoutParams(padding *3, padding);
                    cornerEndParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerEndParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cornerEndParams6.rightMargin =padding;
                    cornerEndParams6.bottomMargin =padding;
                    LayoutParams cornerStartParams6 = new LayoutParams(padding *3, padding);
                    cornerStartParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerStartParams6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    cornerStartParams6.leftMargin =padding;
                    cornerStartParams6.bottomMargin =padding;

                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeParams.rightMargin = closeParams.topMargin =padding;
                    LayoutParams containerParams6 = new LayoutParams(width, height);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.4));
                    titleView.setTextColor(Color.BLACK);
                    titleView.setGravity(Gravity.TOP);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.1));
                    descriptionView.setTextColor(Color.GRAY);
                    descriptionView.setMaxLines(2);
                    descriptionView.setGravity(Gravity.TOP);
                    addView(imageView6, ivParams6);
                    addView(titleView, twParams6Top);
                    addView(descriptionView, twParams6);
                    addView(cornerLogoStart, cornerStartParams6);
                    addView(cornerLogoEnd, cornerEndParams6);
                    addView(container, containerParams6);
                    addView(closeButton, closeParams);
                    break;
                case 7:
                    ImageView imageView7 = new ImageView(getContext());
                    imageView7.setId(80001);
                    LayoutParams ivParams7 = new LayoutParams((width - padding*2), (int) (height*0.6));
                    ivParams7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ivParams7.bottomMargin = ivParams7.leftMargin = ivParams7.rightMargin = padding;
                    LayoutParams twParams7Top = new LayoutParams((width - padding*2), (int) (padding * 1.8));
                    twParams7Top.leftMargin = twParams7Top.topMargin = twParams7Top.rightMargin = padding;
                    // Description sits below the title; its height is 30% of the view minus two
                    // paddings.
                    LayoutParams twParams7 = new LayoutParams((width - padding*2), (int) (height * 0.3) - padding*2);

                    twParams7.addRule(RelativeLayout.BELOW, 80002);
                    twParams7.leftMargin = twParams7.rightMargin = padding;
                    twParams7.topMargin = padding/2;
                    LayoutParams cornerEndParams7 = new LayoutParams(padding *3, padding);
                    cornerEndParams7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerEndParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cornerEndParams7.rightMargin =padding;
                    cornerEndParams7.bottomMargin =padding;
                    LayoutParams cornerStartParams7 = new LayoutParams(padding *3, padding);
                    cornerStartParams7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cornerStartParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    cornerStartParams7.leftMargin =padding;
                    cornerStartParams7.bottomMargin =padding;

                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeParams.rightMargin = closeParams.topMargin =padding;
                    LayoutParams containerParams7 = new LayoutParams(width, height);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.4));
                    titleView.setTextColor(Color.BLACK);
                    titleView.setGravity(Gravity.TOP);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (padding*1.1));
                    descriptionView.setTextColor(Color.GRAY);
                    descriptionView.setMaxLines(2);
                    descriptionView.setGravity(Gravity.TOP);
                    addView(imageView7, ivParams7);
                    addView(titleView, twParams7Top);
                    addView(descriptionView, twParams7);
                    addView(cornerLogoStart, cornerStartParams7);
                    addView(cornerLogoEnd, cornerEndParams7);
                    addView(container, containerParams7);
                    addView(closeButton, closeParams);
                    break;
            }

            // These listeners are attached for every style, so description and container clicks
            // count as ad clicks in onClick.
            setBackgroundColor(Color.WHITE);
            descriptionView.setOnClickListener(this);

            container.setOnClickListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            // Only listeners already set receive this error, so setNativeAdInteractionListener has
            // to run before setData or setVideoData for the second listener to hear it.
            if (adListener != null)
                adListener.onViewEvent(adId, e.getMessage());
            if (nativeAdInteractionListener != null)
                nativeAdInteractionListener.onViewEvent(adId, e.getMessage());
        }

    }


    /**
     * Every touch goes to the tracker before normal dispatch, including touches a child consumes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchTracker.trackTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops a second onViewClosed after re-attaching or after an earlier report from
        // onVisibilityChanged or setCornerImage. It is set even when impression mode is not 1, so
        // no later path reports either.
        if (attached) return;
        attached = true;
        if (adListener != null && adData.getImpressionMode() == 1)
            adListener.onViewClosed(adId, this);
        if (nativeAdInteractionListener != null && adData.getImpressionMode() == 1)
            nativeAdInteractionListener.onViewClosed(adId, this);
    }

    /**
     * Id 80007 is the close control in every layout, and its click is reported as onViewReady to
     * both listeners. Any other view counts as an ad click, reported only when adData's click mode
     * is 1. The view time is recorded just before adListener is told, and only when adListener is
     * set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == 80007) {
            if (adListener != null)
                adListener.onViewReady(this);
            if (nativeAdInteractionListener != null)
                nativeAdInteractionListener.onViewReady(this);
        } else {
            if (adListener != null && adData.getClickMode() == 1) {
                adData.setViewTime(System.currentTimeMillis());
                adListener.onViewClicked(adId, this);
            }

            if (nativeAdInteractionListener != null && adData.getClickMode() == 1)
                nativeAdInteractionListener.onViewClicked(adId, this);
        }
    }

    /**
     * Only adListener hears about detaching, and only in impression mode 1; attached is not
     * cleared, so a later re-attach sends no new onViewClosed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adListener != null && adData.getImpressionMode() == 1)
            adListener.onNativeViewDetached(this);
    }

    /**
     * Gives the tracker the actual laid-out size, which a parent can make differ from the measured
     * width and height.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        touchTracker.updateSize(null, getWidth(), getHeight());
    }

    /**
     * Children are measured against the parent's specs, but the view itself always reports the
     * fixed pixel size from the constructor.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * isShown needs this view and every ancestor to be visible; the first time that holds while
     * attached is still false, onViewClosed is sent as in onAttachedToWindow.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.isShown()) {
            if (attached) return;
            attached = true;
            if (adListener != null && adData.getImpressionMode() == 1)
                adListener.onViewClosed(adId, this);
            if (nativeAdInteractionListener != null && adData.getImpressionMode() == 1)
                nativeAdInteractionListener.onViewClosed(adId, this);
        }
    }

    /**
     * Builds the layout for the bundle's nativeType (default 1), fills in the text, then loads the
     * close image from a bundled asset. Styles 4 to 7 have separate title and description views,
     * each hidden when empty; other styles merge both into the description. Any failure goes to
     * onViewEvent instead of the caller. That includes style 3, whose 80007 view is a TextView and
     * fails the ImageView cast.
     */
    public void setData(Bundle bundle) {
        try {
            int type = bundle.getInt("nativeType", 1);
            buildLayout(type);
            String title = bundle.getString("title", "");
            String des = bundle.getString("subTitle", "");
            if(type >=4 && type <= 7) {
                if(!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(GONE);
                }

                if(!TextUtils.isEmpty(des)) {
                    descriptionView.setText(des);
                } else {
                    descriptionView.setVisibility(GONE);
                }
            } else {
                // Merging drops a leading newline so an empty title leaves no blank first line:
                // title "" and subTitle "Sale" give "Sale", both empty give "" and hide the view,
                // and a title with an empty subTitle keeps its trailing newline.
                String content = (title + "\n" + des);
                if (content.startsWith("\n")) {
                    content = content.substring(1);
                }
                if (!TextUtils.isEmpty(content)) {
                    descriptionView.setText(content);
                } else {
                    descriptionView.setVisibility(GONE);
                }
            }
            // For a type outside 1 to 7 no view has id 80007, so this is null and the call below
            // throws into the catch.
            ImageView close = (ImageView)findViewById(80007);
            InputStream closeStream = getClass().getResourceAsStream("/assets/close_ad_btn.png");
            Drawable drawable;
            // The stream is closed in finally after decoding; getResourceAsStream returns null
            // when the asset is not on the classpath, and the null check keeps close() from
            // throwing then.
            try {
                drawable = new BitmapDrawable(closeStream);
            } finally {
                if (closeStream != null) closeStream.close();
            }
            close.setImageDrawable(drawable);
            close.setOnClickListener(this);
        } catch (Throwable e) {
            if (adListener != null)
                adListener.onViewEvent(adId, e.getMessage());
            if (nativeAdInteractionListener != null)
                nativeAdInteractionListener.onViewEvent(adId, e.getMessage());
        }
    }

    /**
     * Video counterpart of setData: builds the layout, expected to be type 3, and always merges
     * title and subTitle into one ellipsized black line. The close control found under 80007 is
     * given an X and a bordered background. There is no try block, so a type whose 80007 view is
     * not a TextView throws to the caller.
     */
    public void setVideoData(Bundle bundle) {
        int type = bundle.getInt("nativeType", 1);
        buildLayout(type);
        String title = bundle.getString("title", "");
        String des = bundle.getString("subTitle","");
        String content = (title + "\n" + des);
        if (content.startsWith("\n")) {
            content = content.substring(1);
        }
        if (!TextUtils.isEmpty(content)) {
            descriptionView.setSingleLine();
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            descriptionView.setText(content);
            descriptionView.setTextColor(Color.BLACK);
        }
        TextView close = (TextView) findViewById(80007);
        close.setText("X");
        close.setGravity(Gravity.CENTER);
        close.setBackground(AdViewUtils.getColorDrawableWithBounds(getContext(),"#ffffff","#000000"));
        close.setOnClickListener(this);
    }

    /**
     * Called by the player with position and duration in the same unit, treated as milliseconds
     * for the countdown text. Duration must be positive, since every division here is integer.
     * Example: 7500 of 30000 gives progress 25, countdown "22" and a 90-degree arc.
     */
    @Override
    public void updateTime(int current, int duration) {
        int progress = 100 * current / duration;

        CountDownView ctv = (CountDownView) findViewById(80010);
        ctv.updateContent("" + (duration - current) / 1000);
        ctv.updateProgress(360 * current / duration);
        // report playback at 25%, 50% and 75%
        if (progress >= progressStep * 25) {
            // Thresholds are progressStep x 25: report 1 goes out on the first call at 0%, report
            // 2 at 25% and report 3 at 50%. The 75% and 100% steps only advance the counter. With
            // one step per call, a jump from 10% to 80% sends report 2 now and report 3 on the
            // next call.
            if (progressStep == 0) {
                if(this.adListener != null) {
                    this.adListener.onViewProgress(this,1);
                }
                if(this.nativeAdInteractionListener != null) {
                    this.nativeAdInteractionListener.onViewProgress(this,1);
                }

            } else if (progressStep == 1) {
                if(this.adListener != null) {
                    this.adListener.onViewProgress(this,2);
                }
                if(this.nativeAdInteractionListener != null) {
                    this.nativeAdInteractionListener.onViewProgress(this,2);
                }

            } else if (progressStep == 2) {
                if(this.adListener != null) {
                    this.adListener.onViewProgress(this,3);
                }
                if(this.nativeAdInteractionListener != null) {
                    this.nativeAdInteractionListener.onViewProgress(this,3);
                }
            }
            // Incremented on every crossing, including steps 3 and 4 that send nothing; once it
            // reaches 5 the 125% threshold is never met, so reporting stops.
            progressStep++;
        }
    }

    /**
     * Shows the gray overlay and the centred button over the player and hides the countdown;
     * INVISIBLE keeps its space, so nothing shifts.
     */
    @Override
    public void videoCompleted() {
        View closeCirText = findViewById(80011);
        closeCirText.setVisibility(VISIBLE);
        View videoView = findViewById(80009);
        videoView.setVisibility(VISIBLE);
        View ctv = findViewById(80010);
        ctv.setVisibility(INVISIBLE);
    }

    /**
     * Clears both the loading state and the end state: progress bar, button and overlay go, and
     * the countdown appears.
     */
    @Override
    public void videoPrepared() {
        findViewById(80012).setVisibility(GONE);
        findViewById(80011).setVisibility(GONE);
        findViewById(80009).setVisibility(GONE);
        findViewById(80010).setVisibility(VISIBLE);
    }

    /**
     * Size changes are ignored; the player keeps the size set in buildLayout.
     */
    @Override
    public void videoSizeChanged(int width, int height) {

    }

    /**
     * Reloads the URL saved by setCornerImage type 3 once the surface exists. This happens only
     * when adListener is set, and pendingImageUrl is still null if setCornerImage has not run.
     */
    @Override
    public void surfaceCreated() {
        if (adListener != null) {
            VideoPlayerView playerView = (VideoPlayerView) findViewById(80008);
            playerView.loadVideo(this.pendingImageUrl);
        }
    }

    /**
     * type picks the target: 0 end-corner logo, 1 start-corner logo, 2 main image (80001), 3 video
     * URL. For 0 to 2, an empty URL loads a built-in corner bitmap (the end-corner variant only
     * for type 0), and a URL starting with /assets is read from the classpath. Anything else goes
     * to BitmapDrawable as a file path. Other types leave imageView null, so the call fails and
     * the catch prints it.
     */
    public void setCornerImage(int type, String imgUrl) {
        if(imgUrl == null) return;

        try {
            ImageView imageView = null;
            if (type == 0) {
                imageView = (ImageView) findViewById(90002);
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
            } else if (type == 1) {
                imageView = (ImageView) findViewById(90001);
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
            } else if (type == 2) {
                imageView = (ImageView) findViewById(80001);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Setting the main image reports onViewShown every time. It also counts as the
                // first showing if the view is already on screen and no earlier path has set
                // attached.
                if (adListener != null)
                    adListener.onViewShown(adId, this);
                if (nativeAdInteractionListener != null)
                    nativeAdInteractionListener.onViewShown(adId, this);
                if (this.isShown() && !attached) {
                    attached = true;
                    if (adListener != null && adData.getImpressionMode() == 1)
                        adListener.onViewClosed(adId, this);
                    if (nativeAdInteractionListener != null && adData.getImpressionMode() == 1)
                        nativeAdInteractionListener.onViewClosed(adId, this);
                }
            } else if (type == 3) {
                // The video URL is kept for surfaceCreated and loaded at once; the image handling
                // below is skipped.
                VideoPlayerView playerView = (VideoPlayerView) findViewById(80008);
                pendingImageUrl = imgUrl;
                playerView.loadVideo(imgUrl);
                return;
            }
            if(TextUtils.isEmpty(imgUrl)) {
                Bitmap bitmap = AdViewUtils.getAdCornerBitmap(getContext(),type==0);
                if(bitmap != null) {
                    assert imageView != null;
                    imageView.setImageBitmap(bitmap);
                }
                return;
            }
            if(imgUrl.startsWith("/assets")) {
                InputStream imgStream = getClass().getResourceAsStream(imgUrl);
                Drawable drawable;
                try {
                    drawable = new BitmapDrawable(imgStream);
                } finally {
                    if (imgStream != null) imgStream.close();
                }
                imageView.setImageDrawable(drawable);
            } else {
                Drawable drawable = new BitmapDrawable(imgUrl);
                imageView.setImageDrawable(drawable);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Detaches from the parent, which also runs onDetachedFromWindow if the view was attached,
     * then drops all children and zeroes the layout size; any exception, such as missing layout
     * params, is swallowed.
     */
    public void destroy() {
        try {
            ViewParent viewParent = this.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(this);
            }
            this.removeAllViews();
            this.getLayoutParams().width = 0;
            this.getLayoutParams().height = 0;
        } catch (Throwable ignored) {

        }
    }

    /**
     * Replaces any earlier second listener; it hears only the events that occur after this call.
     */
    public void setNativeAdInteractionListener(ViewLifecycleListener mediaViewInteractionListener) {
        this.nativeAdInteractionListener = mediaViewInteractionListener;
    }
}
