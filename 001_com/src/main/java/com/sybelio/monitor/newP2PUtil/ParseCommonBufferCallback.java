/*
 * Single-method callback that hands back one parse result as did, key, int type and an untyped
 * arg.
 */
package com.sybelio.monitor.newP2PUtil;

public interface ParseCommonBufferCallback {
    void parseSuc(String did, String key, int type, Object arg);
}
