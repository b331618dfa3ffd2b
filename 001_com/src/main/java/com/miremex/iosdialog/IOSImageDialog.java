package com.miremex.iosdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The alert dialog with pictures the user swipes through, above its buttons.
 */
public class IOSImageDialog extends IOSAlertDialog {
    private final Context context;
    private ViewPager viewPager;

    public IOSImageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public IOSImageDialog init() {
        super.init();
        LinearLayout container = getDialog().findViewById(R.id.container);
        viewPager = new ViewPager(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        container.addView(viewPager, 2, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    @Override
    public IOSImageDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IOSImageDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    /** @param images drawable resource ids, one page each */
    public IOSImageDialog setImgViewPager(int[] images) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(images[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }
}
