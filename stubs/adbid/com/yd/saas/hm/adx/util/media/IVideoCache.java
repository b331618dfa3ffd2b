// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.adx.util.media;

/** Maps a video URL to the URL of its cached copy (the URL itself when none is cached). */
public interface IVideoCache {
    String getCacheUrl(String url);
}
