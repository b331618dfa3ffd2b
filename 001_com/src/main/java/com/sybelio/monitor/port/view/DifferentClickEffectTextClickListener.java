/*
 * Callback interface that passes the clicked text string to its implementer.
 */
package com.sybelio.monitor.port.view;

public interface DifferentClickEffectTextClickListener {
    /**
     * 文字点击效果变更时候回调
     */
    void onClickText(String clickText);
}
