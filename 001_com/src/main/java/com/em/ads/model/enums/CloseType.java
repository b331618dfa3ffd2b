package com.em.ads.model.enums;

/**
 * How an ad was closed: by its close button, by skipping, or by the user disliking it.
 */
public enum CloseType {
    NORMAL,
    SKIP,
    DISLIKE
}
