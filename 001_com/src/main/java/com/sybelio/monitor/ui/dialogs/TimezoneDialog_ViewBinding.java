/*
 * Binds the timezone RecyclerView into TimezoneDialog's field and fails at bind time if the layout
 * lacks that view or it has another type. unbind nulls the field, and a second unbind throws.
 */
package com.sybelio.monitor.ui.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class TimezoneDialog_ViewBinding implements Unbinder{
    private TimezoneDialog target;

    public TimezoneDialog_ViewBinding(TimezoneDialog target, View source){
        this.target = target;
        target.recyclerViewTimezone = Utils.findRequiredViewAsType(source ,R.id.recyclerView_timezone, "field 'recyclerViewTimezone'", RecyclerView.class);
    }

    @Override
    public void unbind(){
        TimezoneDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewTimezone = null;

    }
}
