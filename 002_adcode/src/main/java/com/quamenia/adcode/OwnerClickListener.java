/*
 * Forwards clicks to the host's dispatchClick. The owner must be an AdHostView.InnerClickHandler,
 * or the cast throws; a null owner ignores clicks.
 */
package com.quamenia.adcode;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {
	public final ClickHandler owner;
	public OwnerClickListener(ClickHandler activity) {
		owner = activity;
	}
	@Override
	public void onClick(View v) {
		if (owner != null) {
			((AdHostView.InnerClickHandler) owner).host.dispatchClick();
		}
	}
}
