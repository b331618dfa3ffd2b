// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import com.torvalia.adsdk.lib.model.AdSlot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads ads out of response bodies (see AdJsonKeys). */
public final class AdParser {
    private AdParser() {
    }

    /** A body holds one ad JSON, or a JSON array of them. */
    public static List<String> parseList(String body) {
        try {
            String trimmed = body.trim();
            if (!trimmed.startsWith("[")) return Collections.singletonList(trimmed);
            JSONArray arr = new JSONArray(trimmed);
            List<String> ads = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) ads.add(arr.opt(i) == null ? null : arr.opt(i).toString());
            return ads;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /** The ad as a pool entry, expiring timeout ms from now; null when it is no ad. */
    public static CachedAd parseCached(String adJson) {
        try {
            JSONObject first = new JSONObject(adJson).getJSONArray(AdJsonKeys.adsKey).getJSONObject(0);
            JSONObject ad = first.getJSONObject(AdJsonKeys.AdRootKeys.adKey);
            long now = System.currentTimeMillis();
            AdMeta meta = new AdMeta(ad.optString(AdJsonKeys.AdItemKeys.typeKey, null), now,
                    now + first.optLong(AdJsonKeys.AdRootKeys.timeoutKey, 0L),
                    ad.optInt(AdJsonKeys.AdItemKeys.priorityKey, 0));
            return new CachedAd(meta, adJson);
        } catch (Exception e) {
            return null;
        }
    }

    /** A pooled ad as a response of one item of its type. */
    public static AdParsing.ParseResult parse(CachedAd cached, AdSlot slot) {
        if (cached == null || cached.meta == null || cached.payload == null) {
            return new AdParsing.ParseResult(false, null);
        }
        List<AdItem> items = Collections.singletonList(new AdItem(0, cached.meta.type));
        return new AdParsing.ParseResult(true, new AdResponse(cached.payload, items));
    }
}
