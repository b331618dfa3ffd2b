package com.quamenia.listener;

/**
 * Events of a shown ad.
 */
public interface AdViewListener {
    void onShow();

    void onClick();

    void onClose();

    void onReward();

    void onResourceError();
}
