/*
 * TextureView that shows the camera preview and can stretch it horizontally to fill the screen.
 * setEnlargeScale and resetScale only change the view's scale factors, so the texture content and
 * the measured layout size stay the same.
 */
package com.sybelio.monitor.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class Camera2View extends TextureView {


    public Camera2View(Context context) {
        this(context, null);
    }

    public Camera2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Camera2View(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Camera2View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEnlargeScale() {
        // 设置缩放比例
        int w = QMUIDisplayHelper.getScreenWidth(getContext());
        int h = QMUIDisplayHelper.getScreenHeight(getContext());

        // Integer division happens first: for width 1080 and height 2340, 1080/9*14 = 1680, so
        // scaleX = 2340/1680 ≈ 1.393.
        float  scaleX = (float) h / (w/9*14);
        DebugUtils.debug("setEnlargeScale:"+ scaleX+"height:"+h+"width:"+w);
        float scaleY = 1.0f;
        this.setScaleX(scaleX);
        this.setScaleY(scaleY);
    }

    // 重置缩放比例
    public void resetScale() {
        this.setScaleX( 1.0f);
        this.setScaleY(  1.0f);
    }


    /**
     * Returns the height that keeps an aw:ah ratio at the given width; for example, 640, 480 and
     * 1080 give 0.75 * 1080 = 810.0.
     */
    public static double calculateAspectRatio(int aw, int ah, int width) {
        double aspectRatio = ((double) ah) / aw; // 计算原始比例的比例因子
        return aspectRatio * width; // 根据宽度计算高度
    }



}
