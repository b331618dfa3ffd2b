/*
 * Connects the fragment's topbar and recyclerView fields to views in the inflated layout, and
 * unbind clears them again. The constructor fails if either view is missing or has another type,
 * and a second unbind throws.
 */
package com.sybelio.monitor.newadddevice.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class WifiSelectFragment_ViewBinding implements Unbinder
{
	private WifiSelectFragment target;
	
	public WifiSelectFragment_ViewBinding(WifiSelectFragment target, View source)
	{
		this.target = target;
		
		target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}
	
	@Override
	public void unbind()
	{
		WifiSelectFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.topbar = null;
		target.recyclerView = null;
	}
}
