/*
 * Keeps track of which OblatixAdManager instances belong to each Activity and to each container
 * View, and passes Activity lifecycle events to all managers registered for that Activity. Keys
 * are weak, so an entry drops out once its Activity or View is garbage collected. Registering
 * first releases what was bound before: the container's manager if a container is given, otherwise
 * every manager of the Activity. activityStart and activityStop also keep a visibility flag that
 * isActivityVisible reads.
 */
package com.oblatix.adsdk.lifecycle

import android.app.Activity
import android.view.View
import com.oblatix.adsdk.biz.core.OblatixAdManager
import java.util.ArrayList
import java.util.WeakHashMap

/**
 * AdLifeCycleManager 广告生命周期管理
 */
object AdLifeCycleManager {

    // 页面和具体类型广告SDK的映射
    private val activityOblatixAdManager: WeakHashMap<Activity, MutableList<OblatixAdManager>> = WeakHashMap()

    /**
     * Each view holds only one manager, so a later registration replaces the earlier one.
     */
    private val viewOblatixAdManager: WeakHashMap<View, OblatixAdManager> = WeakHashMap()

    /**
     * key 对应的Activity
     * value 对应当前Activity的显示状态
     */
    private val activityVisibilityMap: WeakHashMap<Activity, Boolean> = WeakHashMap()

    fun getAdManager(container:View) = viewOblatixAdManager[container]

    /**
     * With a container, only that view's previous manager is released. Without one, all of the
     * Activity's managers are released and its visibility flag is cleared. The new manager is then
     * added to the Activity's list, and to the view map when a container exists.
     */
    fun registerAdManger(activity:Activity, container:View?, oblatixAdManager: OblatixAdManager) {
        container?.let {
            unregisterAdManger(it)
        } ?: kotlin.run {
            unregisterAdManger(activity)
        }
        registerAdManger(activity, oblatixAdManager)
        registerAdManger(container, oblatixAdManager)
    }

    fun unregisterAdManger(activity:Activity, container: View?) {
        // The container's manager is released first, then every manager of the Activity.
        unregisterAdManger(container=container)
        unregisterAdManger(activity)
    }

    fun unregisterAdManger(container: View?) {
        // The entry is removed only when a manager is found and the value returned by its
        // release() is non-null.
        container?.let {e->
            viewOblatixAdManager[e]?.let {a->
                a.release()
            }?.run{
                viewOblatixAdManager.remove(container)
            }
        }
    }

    fun unregisterAdManger(activity: Activity) {
        activityOblatixAdManager[activity]?.let {
            // The loop range is fixed at the starting size. The index check stops an out-of-bounds
            // read if a callback shrinks the list during the loop.
            for (i in 0 until it.size) {
                if (i<it.size) {
                    it[i].release()
                }
            }
        }
        activityOblatixAdManager.remove(activity)
        activityVisibilityMap.remove(activity)
    }

    /**
     * Gets the Activity's list or creates and stores a new one, then appends. Duplicates are not
     * filtered, so a manager registered twice gets each callback twice.
     */
    fun registerAdManger(activity:Activity, oblatixAdManager: OblatixAdManager) {
        (activityOblatixAdManager[activity]?.let{
            it
        }?: kotlin.run{
            ArrayList<OblatixAdManager>().apply {
                activityOblatixAdManager[activity] = this
            }
        }).run {
            add(oblatixAdManager)
        }
    }

    fun registerAdManger(container:View?,  oblatixAdManager: OblatixAdManager) {
        container?.let {
            viewOblatixAdManager[container] = oblatixAdManager
        }
    }

    /**
     * removeAdManager 移除对应的具体类型广告SDK的映射
     * @param oblatixAdManager 对应的具体类型广告SDK
     */
    fun removeAdManager(oblatixAdManager:OblatixAdManager) {
        // Matches by identity and removes only the first view mapped to this manager, and only
        // from the last Activity list that contains it. Nothing is released here; only the
        // mappings are dropped.
        val container: View? = viewOblatixAdManager.keys.firstOrNull {
            viewOblatixAdManager[it] === oblatixAdManager
        }
        val adManagers: MutableList<OblatixAdManager>? = activityOblatixAdManager.values.lastOrNull { it.contains(oblatixAdManager) }
        container?.let {
            viewOblatixAdManager.remove(it)
        }
        adManagers?.let{
            it.remove(oblatixAdManager)
        }
    }

    /**
     * activityDestroy 页面销毁时触发
     * @param activity 页面
     */
    fun activityDestroy(activity: Activity) {
        activityOblatixAdManager[activity]?.let {
            for (i in 0 until it.size) {
                if (i<it.size) {
                    // On destroy, managers get onHostDestroy rather than release(). The Activity's
                    // list and visibility flag are then removed, while view entries stay.
                    it[i].onHostDestroy()
                }
            }
        }
        activityOblatixAdManager.remove(activity)
        activityVisibilityMap.remove(activity)
    }

    /**
     * activityResume 页面resume时触发
     * @param activity 页面
     */
    fun activityResume(activity: Activity) {
        activityOblatixAdManager[activity]?.let {
            for (i in 0 until it.size) {
                if (i<it.size) {
                    it[i].onHostResume()
                }
            }
        }
    }

    /**
     * activityPause 页面pause时触发
     * @param activity 页面
     */
    fun activityPause(activity: Activity) {
        activityOblatixAdManager[activity]?.let {
            for (i in 0 until it.size) {
                if (i<it.size) {
                    it[i].onHostPause()
                }
            }
        }
    }

    /**
     * activityStart 页面 start时触发
     * @param activity 页面
     */
    fun activityStart(activity: Activity) {
        activityOblatixAdManager[activity]?.let {
            for (i in 0 until it.size) {
                if (i<it.size) {
                    it[i].onHostStart()
                }
            }
        }
        // The flag is set even when no managers are registered.
        activityVisibilityMap[activity] = true
    }

    /**
     * activityStop 页面 stop时触发
     * @param activity 页面
     */
    fun activityStop(activity: Activity) {
        activityOblatixAdManager[activity]?.let {
            for (i in 0 until it.size) {
                if (i<it.size) {
                    it[i].onHostStop()
                }
            }
        }
        // After stop the Activity reads as not visible, the same as an Activity that was never
        // started.
        activityVisibilityMap[activity] = false
    }

    /**
     * 是否页面可见
     * @param activity 页面
     */
    fun isActivityVisible(activity: Activity):Boolean = activityVisibilityMap[activity] ?: false
}
