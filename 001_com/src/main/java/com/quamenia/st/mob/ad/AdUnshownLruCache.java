package com.quamenia.st.mob.ad;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Feed ads whose view was handed out, kept until shown or until evicted, newest last.
 */
public final class AdUnshownLruCache {
    private static final int MAX_ENTRIES = 16;
    public static final AdUnshownLruCache instance = new AdUnshownLruCache();

    /** One cached ad. */
    public static final class TemplateAdEntry {
        public final TemplateAd templateAd;
        public final long time = System.currentTimeMillis();

        public TemplateAdEntry(TemplateAd templateAd) {
            this.templateAd = templateAd;
        }
    }

    private final Map<String, TemplateAdEntry> entries = new LinkedHashMap<String, TemplateAdEntry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, TemplateAdEntry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public synchronized void add(TemplateAdEntry entry) {
        entries.put(entry.templateAd.requestId, entry);
    }

    public synchronized int size() {
        return entries.size();
    }
}
