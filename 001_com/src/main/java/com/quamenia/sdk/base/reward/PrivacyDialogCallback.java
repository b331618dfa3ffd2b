/*
 * Passes privacy dialog item taps back to the reward view as a click whose portal is "3" followed
 * by the item; show and dismiss are ignored.
 */
package com.quamenia.sdk.base.reward;

import com.quamenia.sdk.base.view.PrivacyDialog;

class PrivacyDialogCallback implements PrivacyDialog.Listener {
    final RewardBaseView owner;

    PrivacyDialogCallback(RewardBaseView owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemClick(String item) {
        this.owner.handleClick("3" + item);
    }
}
