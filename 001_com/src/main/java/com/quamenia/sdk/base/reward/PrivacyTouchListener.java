/*
 * Handles touches on the privacy block of RewardBaseView. It keeps the down event, and on the up
 * event it passes both to the ad unit's click macros and then opens the privacy dialog. Item taps
 * in that dialog come back through PrivacyDialogCallback.
 */
package com.quamenia.sdk.base.reward;

import android.view.MotionEvent;
import android.view.View;

import com.quamenia.sdk.core.Logger2;
import com.quamenia.sdk.core.ViewUtil;

class PrivacyTouchListener implements View.OnTouchListener {
    private MotionEvent downEvent;
    final RewardBaseView rewardView;

    PrivacyTouchListener(RewardBaseView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public boolean onTouch(View param, MotionEvent event) {
        // Without an ad unit the touch is not consumed.
        if (this.rewardView.adUnit == null) {
            return false;
        }
        // The down event is copied because the framework reuses event objects.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // If no down event was seen, the up event stands in for both.
            if (this.downEvent == null) {
                this.downEvent = event;
            }

            try {
                this.rewardView.adUnit.getMacroCommon().setTouchEvents(this.downEvent, event);
            } catch (Throwable e) {
                Logger2.error("rewardBase privacy click macro set ", e);
            }

            RewardBaseView target = this.rewardView;

            // Macro setup and the dialog sit in separate try blocks, so a macro failure still
            // shows the dialog.
            try {
                target.adConfig.createPrivacyDialog(ViewUtil.findActivity(target), target.adUnit, new PrivacyDialogCallback(target));
                target.adConfig.showPrivacyDialog();
            } catch (Throwable e) {
                Logger2.error("RewardBase showDialog error: ", e);
            }
        }

        // Returning true for the down event is what makes the view deliver the later up event to
        // this listener.
        return true;
    }
}
