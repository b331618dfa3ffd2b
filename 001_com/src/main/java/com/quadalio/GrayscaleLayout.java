/*
 * Relative layout that, while grayscale is set, draws itself and its children into an offscreen
 * layer whose paint strips all color saturation. Both draw entry points open that layer before the
 * normal drawing.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class GrayscaleLayout extends RelativeLayout {

    public Boolean grayscale=false;
    public GrayscaleLayout(Context context) {
        super(context);
    }
    @Override
    public void dispatchDraw(Canvas canvas) {
        applyGrayscale(canvas); // 应用灰度滤镜
        super.dispatchDraw(canvas);
    }

    // 这个方法可以用来处理灰色滤镜
    @Override
    public void draw(Canvas canvas) {
        applyGrayscale(canvas); // 应用灰度滤镜
        super.draw(canvas);
    }

    public final void applyGrayscale(Canvas canvas) {
        if(!grayscale){return;}
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0); // 设置饱和度为0，变成灰色
        ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        // A null bounds argument makes the layer cover the whole canvas; the zero-saturation
        // filter is applied when the layer is composited back on restore.
        canvas.saveLayer(null, paint);
    }

    /**
     * Pass a non-null value, since applyGrayscale unboxes it on every draw; the change shows only
     * on the next redraw.
     */
    public void setGrayscale(Boolean grayscale) {
        this.grayscale = grayscale;
    }
}
