/*
 * Base for splash ad click prompts: it inflates the given layout, which must contain a content_tv
 * text view, and offers wrap-content placement params with a bottom margin. Each subclass starts
 * its own visuals in init.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.util.Utils

/**
 *
 * 具体的点击视觉效果在这里进行自定义
 *
 */
abstract class AbsClickView(
    var context: Context,
    layoutId: Int,
    var fullScreen: Boolean
) {
    /**
     * Inflated with no parent, so the root's XML layout params are not applied; callers position
     * it with layoutParams below.
     */
    var contentView: ViewGroup = LayoutInflater.from(context).inflate(layoutId, null) as ViewGroup
    var contentTv: TextView = contentView.findViewById(R.id.content_tv)

    init {
        contentView.layoutParams
    }

    open val layoutParams: ViewGroup.MarginLayoutParams
        get() = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        .apply {
            // The margin is 80dp when fullScreen and 50dp otherwise, converted to device pixels.
            bottomMargin = Utils.dip2px(context, if (fullScreen) 80f else 50f)
        }


    open fun setContent(content:String){
        contentTv.text = content
    }

    abstract fun init()

    open fun onFeedback(){

    }

    open fun release(){

    }
}
