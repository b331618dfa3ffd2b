/*
 * Click listener that ignores its controller and does nothing on click.
 */
package com.quamenia.adcode;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
	public NoOpClickListener(AdController controller) {
	}
	@Override
	public void onClick(View v) {
	}
}
