package com.miremex.iosdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The alert dialog with one picture above its buttons.
 */
public class IosSingleImageDialog extends IOSAlertDialog {
    private final Context context;
    private ImageView imageView;

    public IosSingleImageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public IosSingleImageDialog init() {
        super.init();
        LinearLayout container = getDialog().findViewById(R.id.container);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Below the message, above the button row.
        container.addView(imageView, 2, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public IosSingleImageDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IosSingleImageDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public IosSingleImageDialog setTitleTextSize(float size) {
        super.setTitleTextSize(size);
        return this;
    }

    public IosSingleImageDialog setImgSrc(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        return this;
    }
}
