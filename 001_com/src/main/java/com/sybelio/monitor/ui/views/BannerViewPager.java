/*
 * Image carousel on a ViewPager that loops without end and advances on its own. With three or more
 * images, setData pads the list with a copy of the last image in front and a copy of the first at
 * the back. The page listener then jumps without animation from a copy to its real twin, so swipes
 * and auto-play appear to wrap. A Handler re-posts a runnable every bannerTime ms that advances
 * one page, or waits one more period if the user dragged within that span. A touch listener
 * reports short presses as clicks.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends FrameLayout {

    private View.OnClickListener clickListener;
    private ViewPager viewPager;
    //UI自定义的VIewPager的核心适配器
    private BannerAdapter adapter;
    //轮播的图片地址列表
    private List<Object> imageUrls;
    //轮播的那层View视图
    private List<View> views;
    //图片列表的大小
    private int count;
    //轮播切换的间隔
    private int bannerTime = 5000;
    //图片轮播到了第几个图片
    private int currentItem = 0;
    /**
     * Time of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a swipe.
     */
    private long downTime;

    private Context context;
    private Handler handler;
    /**
     * Time of the last drag start, or 0 after a STOP message; the runnable postpones auto-advance
     * while fewer than bannerTime ms have passed since it.
     */
    private long releaseTime = 0;

    /**
     * Message codes: START advances one page and STOP resets releaseTime; both reschedule the
     * runnable for another bannerTime ms.
     */
    private final int START=10;
    private final int STOP=20;



    /**
     * Delegates to the (Context, AttributeSet) constructor, which inflates the layout and creates
     * the lists and handler.
     */
    public BannerViewPager(Context context) {
        this(context, null);

    }

    /**
     * The lists are created before init so that setData can clear them on its first call.
     */
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageUrls = new ArrayList<>();
        views = new ArrayList<>();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.layout_banner, this);
         viewPager= view.findViewById(R.id.banner_view_pager);

        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case START:
                        // Moves to the page after currentItem with animation; landing on the
                        // trailing copy is then fixed up by the page listener.
                        viewPager.setCurrentItem(currentItem+1);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable,bannerTime);
                        break;
                    case STOP:
                        releaseTime=0l;
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable,bannerTime);
                        break;
                }
            }
        };
        //ViewPager的触摸监听，处理是否点击了轮播图
        viewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    //按下的时间记下来，如果在不短时间内就弹起来了，说明是点击
                    downTime = System.currentTimeMillis();
                    break;
                //弹起
                case MotionEvent.ACTION_UP:
                    long upTime = System.currentTimeMillis();
                    //评估点击的标准是触摸的时长
                    int discernTime = count > 1 ? 80 : 120;
                    if (upTime - downTime <= discernTime && null != clickListener) {
                        //对外暴露的点击回调
                        clickListener.onClick(v);
                        // Consuming only the tap keeps the ViewPager from acting on it; every
                        // other event returns false, so swipes still scroll.
                        return true;
                    }
            }
            return false;
        });

    }

    /**
     * 设置轮播图的数据（网络图/显示资源图）
     */
    public void setData( List<?> urls) {
        // urls must not be null. count keeps the real number of images, while imageUrls and views
        // may hold two extra. Example: [A, B, C] becomes [C, A, B, C, A] with count 3, the real
        // images at 1 to 3 and the copies at 0 and 4.
        imageUrls.clear();
        views.clear();
        count = urls.size();
        //如果列表的大小大于2，那么每一张图都会有上一张和下一张的切换。
        //否则，轮播图只有两张的时候，没有上一张和下一张的落脚点的
        if (count >= 3) {
            imageUrls.add(urls.get(count - 1));
            imageUrls.addAll(urls);
            imageUrls.add(urls.get(0));
        } else {
            imageUrls.addAll(urls);
        }
        getShowView();
        setUI();
    }

    /**
     * 根据图片列表的长度，获取真实显示的每一项View
     */
    private void getShowView() {
        // String entries are loaded by Glide, with the same drawable as placeholder and error
        // image and the URL kept as the tag. Any other entry is cast to Integer as a drawable
        // resource id, so other types throw ClassCastException. Each view gets an 8 dp corner
        // radius.
        for (int i = 0; i < imageUrls.size(); i++) {
            OvalImageView imageView = new OvalImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(imageUrls.get(i) instanceof String) {
                imageView.setTag(imageUrls.get(i));
                RequestOptions options = new RequestOptions().
                        error(R.drawable.col_f9_oval).
                        placeholder(R.drawable.col_f9_oval).
                        centerCrop();
                Glide.with(App.context).load(imageUrls.get(i)).apply(options).into(imageView);
            }else {
                imageView.setImageResource((Integer) imageUrls.get(i));
            }
            imageView.setRadius(UiUtil.dip2px(App.context,8));
            views.add(imageView);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeLis = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the copies to their real pages for currentItem: with five views, page 0 gives 3
            // and page 4 gives 1.
            int max = views.size() - 1;
            currentItem = position;
            if (position == 0) { // 排除-1的情况
                currentItem =  views.size() - 2;
            } else if (position == max) { // 排除-1的情况
                currentItem = 1;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Reads the pager's own position, replacing the value onPageSelected set.
            currentItem = viewPager.getCurrentItem();
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // count > 2 means the padding exists; without it, the ends are real images and
                    // are left alone.
                    if (count > 2) {
                        if (currentItem == 0) { //向左边走到了最左侧，调回到倒数第二张
                            viewPager.setCurrentItem(count, false);
                        } else if (currentItem == count + 1) { //向右边走到了最右侧，调回到第二张
                            viewPager.setCurrentItem(1, false);
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Recording the drag start makes the runnable hold off auto-advance for one
                    // period.
                    releaseTime = System.currentTimeMillis();
                    if (count > 2) {
                        if (currentItem == count + 1) { //向右边走到了最右侧，调回到第二张
                            viewPager.setCurrentItem(1, false);
                        } else if (currentItem == 0) { //向左边走到了最左侧，调回到倒数第二张
                            viewPager.setCurrentItem(count, false);
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                default:
                    break;
            }
        }
    };

    private void setUI() {
        adapter = new  BannerAdapter();
        viewPager.setAdapter(adapter);
        // Removing the listener first keeps repeated setData calls from stacking listeners.
        viewPager.removeOnPageChangeListener(onPageChangeLis);
        viewPager.addOnPageChangeListener(onPageChangeLis);
        // Index 0 is the copy of the last image when count is at least 3, so start at index 1.
        viewPager.setCurrentItem(count >= 3 ? 1 : 0);
        // Keeps up to three pages alive on either side, or every page when there are fewer than
        // three.
        viewPager.setOffscreenPageLimit(count<3 ? count : 3);
        viewPager.setPageTransformer(true,new ZoomOutPageTransformer(getContext()));
        // Drops ticks scheduled for the previous data before auto-play restarts, which happens
        // only with three or more images.
        handler.removeCallbacksAndMessages(null);
        if (count >= 3)
            handler.postDelayed(runnable, bannerTime);
    }


    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example: a drag starting at t makes the tick at t+2000 find 2000 ≤ 5000 and send
            // STOP. That zeroes releaseTime, so the tick at t+7000 sends START.
            if (System.currentTimeMillis() - releaseTime > bannerTime) {
                handler.sendEmptyMessage(START);
            }else{
                handler.sendEmptyMessage(STOP);
            }
        }
    };

    /**
     * 设置轮播图的点击事件监听
     */

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-play on reattach; onDetachedFromWindow removes all ticks, so the handler
        // stops posting while off screen.
        if (count >= 3) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, bannerTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Serves the prebuilt views by position instead of creating them, so each index always maps to
     * the same view object.
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
