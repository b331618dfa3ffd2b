/*
 * Gives each module its own lazily created concurrent in-memory map and MMKV store.
 */
package com.oblatix.adsdk.data.cache

import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap

/**
 * 描述：每个SDK容器有自己的内存缓存，持久化缓存
 */
class CacheContainer(private val moduleName: String) {

    /**
     * 内存缓存
     */
    val moduleMemoryCache: MutableMap<String, Any> by lazy { ConcurrentHashMap<String, Any>() }

    /**
     * The store ID is moduleName plus "_module", so "ads" opens "ads_module".
     */
    val modulePersistStorage by lazy { MMKV.mmkvWithID("${moduleName}_module") }
}
