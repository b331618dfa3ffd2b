/*
 * Holds the slot, placement and template items used to fill a placement from a cached ad.
 * notifyLoaded checks the slot and the refresh settings, enqueues a SlotFillTask with the hub
 * listener, and reposts the hub's flush task with no delay. fillSlot checks that the cached ad is
 * still in its placement's pool. It then picks a template whose key equals the ad's type, or else
 * parses the ad to get one, and hands it to the requester's loader. Each failed step reports
 * through AdHandlerHub.onLoadFailed.
 */
package com.torvalia.ads;

import android.os.Handler;

import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.List;

/**
 * placement 模式的广告请求单元
 *
 * <p>职责：
 *
 * <ul>
 *   <li>包装 placement 与模板节点（ AdItem ）
 *   <li>为缓存池中的 CachedAd 匹配或解析出 AdItem 并加载
 * </ul>
 */
public final class SlotAdRequest {
  public final AdSlot slot;
  public final AdPlacement placement;
  public final List<AdItem> items;

  public SlotAdRequest(AdSlot slot, AdPlacement placement, List<AdItem> items) {
    this.slot = slot;
    this.placement = placement;
    this.items = items;
  }

  // 基于缓存池回填当前 placement
  public static void fillSlot(SlotAdRequest req, CachedAd cachedAd) {
    try {
      // The pool membership check runs only when a placement is set; otherwise matching starts
      // straight away.
      if (req.placement != null) {
        AdManager2 mgr = AdManager2.instance;
        mgr.ensureInit();
        AdPoolManager poolManager = mgr.poolManager;
        // 广告须仍在缓存池中
        if (cachedAd == null) {
          AdHandlerHub.onLoadFailed();
          return;
        }
        AdPool pool = poolManager.pools.get(req.placement);
        if (pool == null) {
          AdHandlerHub.onLoadFailed();
          return;
        }
        boolean contains;
        synchronized (pool.lock) {
          // CachedAd keeps the default identity equality, so only the exact instance that was
          // inserted counts as still pooled.
          contains = pool.items.contains(cachedAd);
        }
        if (!contains) {
          AdHandlerHub.onLoadFailed();
          return;
        }
      }

      AdItem matched = null;
      // The first template whose key equals the cached ad's type wins.
      if (req.items != null && !req.items.isEmpty() && cachedAd != null && cachedAd.meta != null) {
        String aType = cachedAd.meta.type;
        if (aType != null && !aType.isEmpty()) {
          for (AdItem it : req.items) {
            if (it != null && aType.equals(it.key)) {
              matched = it;
              break;
            }
          }
        }
      }

      if (matched == null) {
        // Fallback path: the ad is parsed for this slot and the first item of the parsed response
        // is used.
        AdParsing.ParseResult parsed = AdParser.parse(cachedAd, req.slot);
        if (parsed == null || !parsed.success || parsed.response == null) {
          AdHandlerHub.onLoadFailed();
          return;
        }
        if (parsed.response.items == null
            || parsed.response.items.isEmpty()
            || parsed.response.items.get(0) == null) {
          AdHandlerHub.onLoadFailed();
          return;
        }
        matched = parsed.response.items.get(0);
      }

      AdRequester.instance.loader.load(matched, new AdCallback());
      return;
    } catch (Throwable t) {
      // 加载失败
      AdHandlerHub.onLoadFailed();
    }
  }

  // 通知加载完成回调
  public void notifyLoaded(CachedAd cachedAd) {
    // 仅在判定启用后触发回填通知
    if (slot != null) {
      AdManager2 mgr = AdManager2.instance;
      if (mgr.config.enabled && placement != null) {
        AdPoolConfig config = mgr.config;
        int slotId = placement.slotId;
        if (config.hasPlacement(slotId)) {
          AdPoolConfig.PlacementConfig placementConfig = config.placements.get(slotId);
          // Uses the same rule as AdLoader: the placement's own refreshEnabled if it has an entry,
          // else the global flag.
          if (placementConfig != null ? placementConfig.refreshEnabled : config.refreshEnabled) {
            SlotFillTask task = new SlotFillTask(this, cachedAd);
            AdHandlerHub.listener.enqueueFill(placement, cachedAd, task);
            Handler handler = AdHandlerHub.getHandler();
            if (handler != null) {
              Handler current = AdHandlerHub.getHandler();
              if (current != null) {
                // Removing the pending flush before posting it again means several fills queued
                // close together lead to one pending flush run rather than many.
                current.removeCallbacks(AdHandlerHub.flushTask);
              }
              handler.postDelayed(AdHandlerHub.flushTask, 0L);
            }
          }
        }
      }
    }
  }
}
