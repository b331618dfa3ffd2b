/*
 * Holds key names for the stored unique id and personal switch.
 */
package com.em.ads.model.consts;

public final class AdsKey {
    public static final String SP_UNIQUE_ID = "unique_id";
    public static final String SP_PERSONAL_SWITCH = "personal_switch";
}
