/*
 * Checks whether the app may draw over other apps and, if not, shows a hint and opens the system
 * overlay-permission screen for this package.
 */
package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;

public class FloatTool
{
    private static final int REQUEST_OVERLAY = 5004;

    public static boolean CanShowFloat = false;

    public static void RequestOverlayPermission(Activity activity, final BaseFragment fragment, int request)
    {
        // When permission is already granted, the method does nothing.
        if (!Settings.canDrawOverlays(activity))
        {
            Toast.makeText(activity,activity.getString(R.string.Tip_SYSTEM_ALERT_WINDOW), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + App.context.getPackageName()));
            // The outcome is delivered to the fragment's onActivityResult under the caller's
            // request code.
            fragment.startActivityForResult(intent,request);
        }
    }
}
