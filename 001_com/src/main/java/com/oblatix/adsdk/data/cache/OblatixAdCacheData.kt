/*
 * Wraps one typed entry of a shared two-level cache. Reads check the in-memory map first and,
 * under PERSIST_STORAGE, fall back to MMKV, copying any hit back into memory; a miss returns
 * defaultValue. Writes update the map at once and, under PERSIST_STORAGE, encode the value into
 * MMKV later in a background task. Primitives and String use MMKV's typed encoders, and any other
 * type is stored as a Gson JSON string. The itemKey overloads do the same under a derived key, so
 * one instance can hold a family of entries.
 */
package com.oblatix.adsdk.data.cache

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.ext.executeTask
import java.lang.reflect.Type

/**
 * 描述：数据缓存类
 * [OblatixAdCacheData]实例以自己管理的key（或 key_itemKey）作为 key，以kv的形式，将值 value 写入内存缓存 [CacheContainer.moduleMemoryCache] 中，
 * 如果缓存策略为持久化存储，还会在线程池中写入 mmKV
 */
class OblatixAdCacheData<T>(
    //保存的key
    private val key: String,
    //缓存策略
    private val cachePolicy: CachePolicy,
    //是否是用于保存用户级别的数据
    private val userData: Boolean,
    //数据类型
    private val type: Type,
    //默认返回值
    private val defaultValue: T
) {

    /**
     * MEMORY_CACHE entries live only in the map and vanish with the process; PERSIST_STORAGE also
     * mirrors them to MMKV.
     */
    enum class CachePolicy {
        MEMORY_CACHE,//内存缓存
        PERSIST_STORAGE//持久化存储
    }

    /**
     * 描述：如果内存缓存中没有对应的数据而 mmKV 中有保存数据，直接把 mmKV 中保存的值返回，同时把这个值写入到内存缓存中
     * 都没有时返回默认值
     */
    fun get(): T {
        // The map and store are shared by every instance, so the key alone keeps entries apart.
        val cacheData = OblatixAdDataInstance.cacheData
        val memoryCache = cacheData.moduleMemoryCache
        val storage = cacheData.modulePersistStorage

        var value: Any? = memoryCache[key]
        var isMMKVData = false

        // Disk is read only on a memory miss and only for PERSIST_STORAGE; a MEMORY_CACHE miss
        // goes straight to the default.
        if (storage != null && value == null) {
            /**
             * 如果策略是持久化，则基于 key 在 mmKV 中取出值保存到 value 变量中
             */
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                try {
                    // contains is checked first because MMKV's typed decoders return a fallback
                    // such as 0 or false for absent keys, which would otherwise look like a stored
                    // value.
                    val contains = storage.contains(key)
                    if (contains) {
                        isMMKVData = true
                        //根据数据类型，找到这个类型的解析器，传入 key ，从缓存 mmKV 中获取数据
                        value = when (type) {
                            // The type token picks the decoder, and it must match the one set
                            // used, so each key is read back in the format it was written in.
                            Int::class.java -> storage.decodeInt(key)
                            Boolean::class.java -> storage.decodeBool(key)
                            Long::class.java -> storage.decodeLong(key)
                            Float::class.java -> storage.decodeFloat(key)
                            Double::class.java -> storage.decodeDouble(key)
                            String::class.java -> storage.decodeString(key)
                            else -> {
                                // Custom types were written as JSON; a missing string yields null
                                // and therefore the default.
                                storage.decodeString(key, null)
                                    ?.let { jsonString ->
                                        OblatixAdDataInstance.gson.fromJson(jsonString, type)
                                    }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A decode or JSON failure leaves value null, so the caller gets defaultValue
                    // instead of an exception.
                    e.printStackTrace()
                }
            }
        }

        return value?.let {
            //如果是从mmKV中取出的数据，就把这份数据SDK内部存的内存缓存
            if (isMMKVData) {
                // Promoting the disk hit into memory means later gets skip MMKV until the entry
                // changes.
                memoryCache[key] = it
            }
            // The cast is unchecked, so a map entry of another type surfaces as a
            // ClassCastException where the caller uses the result.
            it as T
        } ?: defaultValue
    }

    /**
     * 描述：1.把内存缓存中 key 对应的值更新为 value
     *       2.如果策略为持久化存储，同时在线程池中更新 mmKV 中 key 对应的值
     * 注意：自定义结构类型走 json 的方式，把整个结构对象存储到一个key的位置里
     */
    fun set(value: T?) {
        val cacheData = OblatixAdDataInstance.cacheData
        val memoryCache = cacheData.moduleMemoryCache
        val storage = cacheData.modulePersistStorage

        // Null means delete; ConcurrentHashMap rejects null values, so a null could not be stored
        // anyway.
        if (value == null) {
            memoryCache.remove(key)
        } else {
            memoryCache[key] = value
        }

        if (storage != null) {
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                // Only the disk write is deferred; the map was already updated above, so reads in
                // this process see the new value immediately.
                executeTask {
                    try {
                        when (value) {
                            null -> {
                                storage.removeValueForKey(key)
                            }
                            else -> {
                                // The dispatch mirrors get(), and anything other than a primitive
                                // or String is serialized whole into one JSON string under the
                                // key.
                                when (type) {
                                    // A value whose runtime class doesn't match type fails this
                                    // cast; the catch below logs it, and the entry then exists
                                    // only in memory.
                                    Int::class.java -> storage.encode(key, value as Int)
                                    Boolean::class.java -> storage.encode(key, value as Boolean)
                                    Long::class.java -> storage.encode(key, value as Long)
                                    Float::class.java -> storage.encode(key, value as Float)
                                    Double::class.java -> storage.encode(key, value as Double)
                                    String::class.java -> storage.encode(key, value as String)
                                    //自定义结构：走json的方式，把这个整个结构对象存到mmKV中
                                    else -> storage.encode(key, OblatixAdDataInstance.gson.toJson(value))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * 保存 key_itemKey 对应的数据
     */
    fun set(itemKey: String, value: T?) {
        // The derived key joins the two parts with an underscore, e.g. key "slot" and itemKey
        // "home" give "slot_home"; get(itemKey) must build it the same way.
        val saveKey = "${key}_${itemKey}"
        val cacheData = OblatixAdDataInstance.cacheData
        val memoryCache = cacheData.moduleMemoryCache
        val storage = cacheData.modulePersistStorage

        if (value == null) {
            memoryCache.remove(saveKey)
        } else {
            memoryCache[saveKey] = value
        }

        if (storage != null) {
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                executeTask {
                    try {
                        when (value) {
                            null -> {
                                storage.removeValueForKey(saveKey)
                            }
                            else -> {
                                when (type) {
                                    Int::class.java -> storage.encode(saveKey, value as Int)
                                    Boolean::class.java -> storage.encode(saveKey, value as Boolean)
                                    Long::class.java -> storage.encode(saveKey, value as Long)
                                    Float::class.java -> storage.encode(saveKey, value as Float)
                                    Double::class.java -> storage.encode(saveKey, value as Double)
                                    String::class.java -> storage.encode(saveKey, value as String)
                                    else -> storage.encode(saveKey, OblatixAdDataInstance.gson.toJson(value))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 描述：以 key_itemKey 为键，先从内存缓存中取数据，如果取不到，则到 mmKV 中取
     *      如果还是没有取到，则返回初始设定的默认值
     */
    fun get(itemKey: String): T {
        // This is the same lookup as get(), but under the composite key, so a value saved by
        // set(itemKey, value) is found here and not by get().
        val saveKey = "${key}_${itemKey}"
        val cacheData = OblatixAdDataInstance.cacheData
        val memoryCache = cacheData.moduleMemoryCache
        val storage = cacheData.modulePersistStorage

        var value: Any? = memoryCache[saveKey]
        var isMMKVData = false

        if (storage != null && value == null) {
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                try {
                    val contains = storage.contains(saveKey)
                    if (contains) {
                        isMMKVData = true
                        value = when (type) {
                            Int::class.java -> storage.decodeInt(saveKey)
                            Boolean::class.java -> storage.decodeBool(saveKey)
                            Long::class.java -> storage.decodeLong(saveKey)
                            Float::class.java -> storage.decodeFloat(saveKey)
                            Double::class.java -> storage.decodeDouble(saveKey)
                            String::class.java -> storage.decodeString(saveKey)
                            else -> {
                                storage.decodeString(saveKey, null)
                                    ?.let { jsonString ->
                                        OblatixAdDataInstance.gson.fromJson(jsonString, type)
                                    }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // A disk hit is cached in memory under saveKey, not under key.
        return value?.let {
            if (isMMKVData) {
                memoryCache[saveKey] = it
            }
            it as T
        } ?: defaultValue
    }
}
