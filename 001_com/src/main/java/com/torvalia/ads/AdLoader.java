/*
 * Parses an ad response body into separate ad JSON strings and drops entries that fail validation.
 * Each remaining ad goes into the cache pool for the given placement. A missing pool is created
 * and seeded from the pool manager's history cache. Pools are capped at 10 and trimmed by evicting
 * the earliest-created ad, then the lowest-priority one. After each insert, a snapshot of
 * available ads goes to the hub listener, the pool is written back to the manager, and a
 * SlotAdRequest is asked to refill the slot. Once parsing has started, user-scene calls with
 * reporting enabled report the response from a finally block, even on an early return.
 */
package com.torvalia.ads;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** 广告加载 */
public final class AdLoader implements AdLoadDispatcher.AdLoadListener2 {

  /**
   * Slot used for the material check in filterValid and for building the SlotAdRequest. When it is
   * null, only the timeout rule applies and no refill request is made.
   */
  public final AdSlot slot;
  public final boolean reportEnabled;
  /** 用户加载时剔除的 feed 条数上限，也随上报传出 */
  public final int maxCount = 1;

  public AdLoader(AdSlot slot, boolean reportEnabled) {
    this.slot = slot;
    this.reportEnabled = reportEnabled;
  }

  /** 解析响应中的广告并写入对应 placement 的缓存池 */
  public void loadAds(
      Object responseObj, boolean userScene, AdPlacement inp, AdPoolManager poolManager) {

    // These guard returns sit outside the try/finally, so a missing manager or placement, or a
    // non-AdResponse object, ends the call without any report.
    if (poolManager == null || inp == null || !(responseObj instanceof AdResponse)) {
      return;
    }
    // Initialises AdManager2 with the SDK context, which matters because AdManager2.instance and
    // its config are read by the refresh check further down.
    AdManager2.init(PtgAdSdk.getContext());
    if (!poolManager.config.enabled) {
      return;
    }
    if (!poolManager.config.hasPlacement(inp.slotId)) {
      return;
    }

    AdResponse response = (AdResponse) responseObj;
    List<String> validAds = null;
    try {
      String body = response.body;
      if (body == null || body.isEmpty()) {
        return;
      }
      // An empty body or an empty parsed list returns early, but the finally block still sends the
      // report for user scenes.
      List<String> ads = AdParser.parseList(body);
      if (ads.isEmpty()) {
        return;
      }
      // maxCount is fixed at 1, so in a user scene at most the first response item's index is
      // excluded.
      validAds = filterValid(ads, response, userScene, maxCount, slot);
      if (validAds.isEmpty()) {
        return;
      }

      // The refresh decision uses the placement's own refreshEnabled when it has an entry and the
      // global flag otherwise; any error is swallowed so it cannot stop caching.
      try {
        AdManager2 mgr = AdManager2.instance;
        AdPoolConfig config = mgr.config;
        int slotId = inp.slotId;
        if (config.hasPlacement(slotId)) {
          AdPoolConfig.PlacementConfig placementConfig = config.placements.get(slotId);
          if (placementConfig != null ? placementConfig.refreshEnabled : config.refreshEnabled) {
            AdHandlerHub.refresh(false);
          }
        }
      } catch (Throwable ignored) {
      }

      // placement 模式：基于缓存池回填当前容器
      SlotAdRequest req = null;
      // response.items are passed along as templates so fillSlot can match a cached ad by type
      // before falling back to parsing.
      if (slot != null) {
        req = new SlotAdRequest(slot, inp, response.items);
      }

      for (int i = 0; i < validAds.size(); i++) {
        try {
          // Each ad has its own try/catch, so a null parse or an exception skips only that ad and
          // the loop goes on.
          CachedAd cached = AdParser.parseCached(validAds.get(i));
          if (cached == null) {
            continue;
          }
          if (!poolManager.config.enabled || !poolManager.config.hasPlacement(inp.slotId)) {
            continue;
          }

          AdPool pool = poolManager.pools.get(inp);
          if (pool == null) {
            AdPoolConfig config = poolManager.config;
            AdPoolConfig.PlacementConfig placementConfig = config.placements.get(inp.slotId);
            // 池容量上限为 10
            int maxSize;
            // Capacity example: limit 25 gives 10 and limit 3 gives 3. An unlisted placement with
            // unlistedDisabled gets 0, and the trim loop then removes every ad as soon as it is
            // added.
            if (placementConfig != null) {
              maxSize = Math.min(placementConfig.limit, 10);
            } else if (config.unlistedDisabled) {
              maxSize = 0;
            } else {
              maxSize = Math.min(config.defaultLimit, 10);
            }
            AdPool newPool = new AdPool(maxSize);
            // If a pool is already mapped to this placement, that pool is used and seeding is
            // skipped, so history is loaded only by the call that created the pool.
            AdPool existing = poolManager.pools.putIfAbsent(inp, newPool);
            if (existing != null) {
              pool = existing;
            } else {
              pool = newPool;
              // 新建池时先灌入历史缓存
              try {
                // Only seed ads that still pass isAvailable are added, each trimmed the same way
                // as the main insert; an exception abandons the rest of the seed but keeps the
                // pool.
                List<CachedAd> seed = poolManager.cache.get(inp);
                if (seed != null) {
                  for (int si = 0; si < seed.size(); si++) {
                    CachedAd seedAd = seed.get(si);
                    if (seedAd == null) {
                      continue;
                    }
                    long now = System.currentTimeMillis();
                    if (seedAd.isAvailable(now)) {
                      // Every change to pool.items happens while holding pool.lock.
                      synchronized (pool.lock) {
                        pool.evict(now);
                        pool.items.add(seedAd);
                        pool.evict(now);
                        // 超出容量时淘汰最早创建、同时间下优先级最低的广告
                        while (pool.items.size() > pool.maxSize) {
                          // Victim selection example: with (createdAt 100, priority 5), (100, 2)
                          // and (200, 1), the ad (100, 2) is removed. When both fields tie, the
                          // first one found in iteration order stays the victim.
                          CachedAd evict = null;
                          for (CachedAd item : pool.items) {
                            if (evict == null) {
                              evict = item;
                            } else {
                              if (item.meta.createdAt != evict.meta.createdAt) {
                                if (item.meta.createdAt < evict.meta.createdAt) {
                                  evict = item;
                                }
                              } else if (item.meta.priority != evict.meta.priority) {
                                if (item.meta.priority < evict.meta.priority) {
                                  evict = item;
                                }
                              }
                            }
                          }
                          if (evict == null) {
                            break;
                          }
                          pool.items.remove(evict);
                        }
                      }
                    }
                  }
                }
              } catch (Throwable ignored) {
              }
            }
          }

          // 写入池
          long now = System.currentTimeMillis();
          // An ad that fails isAvailable is not stored, and it gets no snapshot, write-back or
          // refill either.
          if (cached.isAvailable(now)) {
            synchronized (pool.lock) {
              pool.evict(now);
              pool.items.add(cached);
              pool.evict(now);
              while (pool.items.size() > pool.maxSize) {
                CachedAd evict = null;
                for (CachedAd item : pool.items) {
                  if (evict == null) {
                    evict = item;
                  } else {
                    if (item.meta.createdAt != evict.meta.createdAt) {
                      if (item.meta.createdAt < evict.meta.createdAt) {
                        evict = item;
                      }
                    } else if (item.meta.priority != evict.meta.priority) {
                      if (item.meta.priority < evict.meta.priority) {
                        evict = item;
                      }
                    }
                  }
                }
                if (evict == null) {
                  break;
                }
                pool.items.remove(evict);
              }
            }

            java.util.List<CachedAd> snapshot;
            try {
              // The snapshot keeps only available, non-null items and is made unmodifiable under
              // the lock. The listener is then called outside the lock, and any listener error is
              // swallowed.
              synchronized (pool.lock) {
                long now2 = System.currentTimeMillis();
                pool.evict(now2);
                java.util.ArrayList<CachedAd> tmp =
                    new java.util.ArrayList<>();
                for (CachedAd item : pool.items) {
                  if (item != null && item.isAvailable(now2)) {
                    tmp.add(item);
                  }
                }
                snapshot = java.util.Collections.unmodifiableList(tmp);
              }
              AdHandlerHub.listener.onCacheChanged(inp, snapshot);
            } catch (Throwable ignored) {
            }

            final AdPool poolFinal = pool;
            // 写回池管理器
            poolManager.put(inp, poolFinal);

            // 触发 slot 回填
            if (req != null) {
              req.notifyLoaded(cached);
            }
          }
        } catch (Throwable ignored) {
        }
      }
    } finally {
      // Runs for every exit from the try block, including the early returns for an empty body or
      // no valid ads.
      if (userScene && reportEnabled) {
        AdReporter.report(response, maxCount, slot);
      }
    }
  }

  /**
   * 过滤有效广告
   *
   * <p>错误码规则：
   *
   * <ul>
   *   <li>1：缺少广告节点或出价标识
   *   <li>2：非自渲染素材校验失败
   *   <li>3：timeout 小于 60000ms
   * </ul>
   *
   * @return 过滤后的广告JSON列表
   */
  public static List<String> filterValid(
      List<String> ads, AdResponse response, boolean userScene, int maxCount, AdSlot slot) {

    if (ads.isEmpty()) {
      return Collections.emptyList();
    }

    // Non-positive counts are treated as 1, so maxCount 0 still excludes at most one feed index.
    int maxActual = maxCount > 0 ? maxCount : 1;

    Set<Integer> feedIndexes = null;
    if (userScene) {
      // 用户加载需剔除 feed 流索引对应数据
      feedIndexes = new HashSet<>();
      // Collects the index of the first min(maxActual, items.size()) items. Example: maxCount 1
      // and items[0].index 2 means the ad at list position 2 is skipped. A null item or a negative
      // index swaps in an empty set, so nothing is skipped.
      if (response != null && response.items != null && !response.items.isEmpty()) {
        int sizeLimit = Math.min(maxActual, response.items.size());
        for (int i = 0; i < sizeLimit; i++) {
          AdItem it = response.items.get(i);
          if (it == null || it.index < 0) {
            feedIndexes = Collections.emptySet();
            break;
          }
          feedIndexes.add(it.index);
        }
      }
    }

    // 创建过滤结果
    List<String> filtered = new ArrayList<>();

    for (int i = 0; i < ads.size(); i++) {
      String adJson = ads.get(i);
      if (adJson == null || adJson.isEmpty()) continue;

      // 跳过 feed 流索引对应的数据
      if (feedIndexes != null && feedIndexes.contains(i)) {
        continue;
      }

      JSONObject adObj = null;
      try {
        // Only the first element of the ads array is checked. Unparsable JSON or an empty array
        // leaves adObj null, which gives code 1.
        JSONObject root = new JSONObject(adJson);
        JSONArray arr = root.optJSONArray(AdJsonKeys.adsKey);
        if (arr != null && arr.length() != 0) {
          adObj = arr.optJSONObject(0);
        }
      } catch (Throwable ignored) {
      }

      // 校验并记录错误码
      String errorCode = null;

      JSONObject rootAd =
          (adObj == null) ? null : adObj.optJSONObject(AdJsonKeys.AdRootKeys.adKey);
      if (rootAd == null) {
        errorCode = "1";
      } else {
        // 检查是否有出价/渲染资源
        org.json.JSONObject bidObj = rootAd.optJSONObject(AdJsonKeys.AdItemKeys.bidderKey);
        String firstBidObjId =
            bidObj == null ? null : bidObj.optString(AdJsonKeys.AdBidderKeys.idKey, null);
        org.json.JSONArray bidsArr = rootAd.optJSONArray(AdJsonKeys.AdItemKeys.bidsKey);
        java.util.List<String> bidsIds = null;
        if (bidsArr != null && bidsArr.length() != 0) {
          bidsIds = new java.util.ArrayList<>(bidsArr.length());
          for (int ii = 0; ii < bidsArr.length(); ii++) {
            org.json.JSONObject o = bidsArr.optJSONObject(ii);
            if (o == null) {
              bidsIds.add(null);
            } else {
              bidsIds.add(o.optString(AdJsonKeys.AdBidderKeys.idKey, null));
            }
          }
        }
        // An ad counts as bid when the bidder object has a non-empty id or any entry in the bids
        // array has one.
        boolean hasBid = firstBidObjId != null && firstBidObjId.length() > 0;
        if (!hasBid && bidsIds != null && !bidsIds.isEmpty()) {
          for (int ii = 0; ii < bidsIds.size(); ii++) {
            String bidId = bidsIds.get(ii);
            if (bidId != null && bidId.length() > 0) {
              hasBid = true;
              break;
            }
          }
        }
        if (!hasBid) {
          errorCode = "1";
        } else {
          // Timeout example: 59999 gives code 3 and 60000 passes. A missing timeout defaults to 0
          // and so always fails.
          if (slot == null || slot.isSelfRender()) {
            // 自渲染：不校验素材
            long timeout = adObj.optLong(AdJsonKeys.AdRootKeys.timeoutKey, 0L);
            if (timeout < 60000) {
              errorCode = "3";
            } else {
              errorCode = null;
            }
          } else {
            // 非自渲染：先校验素材
            if (adObj == null) {
              errorCode = "2";
            } else {
              JSONObject rootAd2 = adObj.optJSONObject(AdJsonKeys.AdRootKeys.adKey);
              if (rootAd2 == null) {
                errorCode = "2";
              } else {
                // The material check passes the title and whether the bidder id is non-empty to
                // AdUtils2.check against the slot's material spec.
                String content = rootAd2.optString(AdJsonKeys.AdItemKeys.titleKey, "");
                JSONObject bid2 = rootAd2.optJSONObject(AdJsonKeys.AdItemKeys.bidderKey);
                boolean hasCreativeUrl = (bid2 != null)
                    && !TextUtils.isEmpty(bid2.optString(AdJsonKeys.AdBidderKeys.idKey));
                boolean isValid =
                    AdUtils2.check(slot.getMaterialSpec(), content, hasCreativeUrl);
                if (!isValid) {
                  errorCode = "2";
                } else {
                  // 校验通过：再校验过期时间
                  long timeout = adObj.optLong(AdJsonKeys.AdRootKeys.timeoutKey, 0L);
                  if (timeout < 60000) {
                    errorCode = "3";
                  } else {
                    errorCode = null;
                  }
                }
              }
            }
          }
        }
      }

      // 有错误码的广告不加入过滤结果
      if (errorCode == null) {
        filtered.add(adJson);
      }
    }
    return filtered;
  }
}
