/*
 * Banner layout that cycles through itemCount pages in an UltraViewPager, each page holding one
 * drawable and an optional tip label. The init block sets up the indicator, turns on infinite
 * looping and registers this class as the page listener. onAdLoaded stores the drawables, installs
 * a fresh adapter, starts auto-scroll and sets the aspect ratio. Page positions are reduced modulo
 * itemCount, both when building pages and when reporting a selection through the registered
 * listener.
 */
package com.oblatix.adsdk.biz.loader.view.template.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.ultraviewpager.UltraViewPager
import com.oblatix.adsdk.util.Utils

/**
 * itemCount must be positive, since positions are reduced modulo it. tipList needs at least
 * itemCount entries, because it is indexed by that remainder.
 */
class BannerPagerAdView(
    val activity: Context,
    val itemCount: Int,
    val tipList: List<String>
) : BannerAdView, ViewPager.OnPageChangeListener {
    override val rootView = LayoutInflater.from(activity).inflate(R.layout.banner_pager_ad_view, null, false)
    /**
     * Assigned in init, because it is looked up from the inflated root view.
     */
    override val adContainer: View
    private val pager = rootView.findViewById<UltraViewPager>(R.id.viewpager)
    private val adClose = rootView.findViewById<ImageView>(R.id.ad_close)
    private var resourceList: List<Drawable>? = null
    private var selectListener: BannerAdView.OnItemSelectListener? = null

    init {
        adContainer = rootView.findViewById<View>(R.id.ad_container)
        pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        pager.initIndicator()
        pager.indicator
            .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
            .setFocusColor(ContextCompat.getColor(activity, R.color.ad_sdk_white))
            .setNormalColor(ContextCompat.getColor(activity, R.color.ad_sdk_60p_white))
            .setRadius(Utils.dip2px(activity, 3F))
            .setGravity(Gravity.CENTER or Gravity.BOTTOM)
            .setMargin(0, 0, 0, Utils.dip2px(activity, 10F))
            .build()
        // With looping on, the pager wraps from the last page back to the first; positions are
        // reduced modulo itemCount before use.
        pager.infiniteLoop = true
        // Routes page changes to onPageSelected, which forwards them to selectListener.
        pager.setOnPageChangeListener(this)
    }

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?) {
        // Kept in a field because pages are built later, in instantiateItem, which reads whatever
        // list was stored last.
        resourceList = resource
        // A new adapter is created on every load, so a repeated load replaces all pages.
        val adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, item: Any): Boolean {
                return view === item
            }

            override fun getCount(): Int {
                return itemCount
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                // Removes the page only if the item is a View; otherwise null is passed to
                // removeView.
                container.removeView(if (item is View) item else null)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view =
                    LayoutInflater.from(activity).inflate(R.layout.banner_pager_image_item, null, false)
                val image = view.findViewById<ImageView>(R.id.ad_image)
                val label = view.findViewById<TextView>(R.id.ad_label)
                // Example: with itemCount 3, position 4 gives index 1, so page 4 shows the second
                // tip and drawable.
                val index = position % itemCount
                // An empty tip hides the label. Each page inflates a fresh view, so the label
                // never needs to be shown again.
                if (TextUtils.isEmpty(tipList[index])) {
                    label.visibility = View.GONE
                } else {
                    label.text = tipList[index]
                }
                resourceList?.let {
                    // If fewer drawables than pages were given, the extra pages keep an empty
                    // image. Example: 2 drawables and itemCount 3 leave index 2 blank.
                    if (it.size > index) {
                        image.setImageDrawable(it[index])
                    }
                }
                container.addView(view)
                return view
            }

            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE makes the pager rebuild every page when the data set changes,
                // instead of keeping stale views.
                return POSITION_NONE
            }
        }
        pager.adapter = adapter
        // Pages advance automatically every 3000 milliseconds.
        pager.setAutoScroll(3000)

        // A zero height would divide by zero, so the previous ratio is kept. Example: 640 by 100
        // gives a ratio of 6.4.
        if (height != 0) {
            pager.ratio = width.toFloat() / height.toFloat()
        }
        // Jumps to the first page without animation, so each load starts from item 0.
        pager.setCurrentItem(0, false)
    }

    override fun onAdLoadFail() {

    }

    override fun setOnItemSelectListener(listener: BannerAdView.OnItemSelectListener) {
        selectListener = listener
    }

    /**
     * Image and tip views exist only inside each page, so no shared views are exposed.
     */
    override fun getAdImageView(): List<ImageView> {
        return emptyList()
    }

    override fun getAdTitleView(): TextView? {
        return null
    }

    override fun getAdSubTitleView(): TextView? {
        return null
    }

    override fun getAdTipView(): List<TextView> {
        return emptyList()
    }

    override fun getAdVideoView(): TextureView? {
        return null
    }

    override fun getCloseButton(): ImageView {
        return adClose
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Reports the item index instead of the raw page position. Example: position 5 with
        // itemCount 3 reports 2.
        selectListener?.onItemSelect(position % itemCount)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
