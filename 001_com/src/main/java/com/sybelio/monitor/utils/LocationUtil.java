package com.sybelio.monitor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.sybelio.monitor.base.App;

/**
 * The phone's location: whether it is switched on, the last known fix, and the next fix.
 */
public class LocationUtil {

    /** Told of a new location (once, after getCurLocation). */
    public interface LocationEvent {
        void locationChange(Location location);
    }

    /** True when GPS or network location is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The last known location of the network or GPS provider, or null; the event is told once of
     * the next fix. Needs the location permission.
     */
    @SuppressLint("MissingPermission")
    public static Location getCurLocation(LocationEvent event) {
        LocationManager manager = (LocationManager) App.context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location last = null;
            boolean asked = false;
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                if (event != null && !asked) {
                    asked = true;
                    manager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            event.locationChange(location);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    }, Looper.getMainLooper());
                }
            }
            return last;
        } catch (SecurityException e) {
            DebugUtils.error("location: " + e.getMessage());
            return null;
        }
    }
}
