/*
 * Produces an Honor advertising ID, preferring a value already stored on the device and binding
 * the Honor ID service only as a fallback. getAdvertisingIdInfo checks support through an HonorSC
 * helper, then reads the global "oaid" setting, then a stored preference, and binds the service
 * when those give nothing or the stored value is stale. The HonorSC instance is shared state: its
 * info object is what the caller receives, and generalOAID uses its latch and unbind to wait for
 * and end the binding.
 */
package com.quadalio.utils.myoaid.impl.honor.ads.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.quadalio.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

public class AdvertisingIdClient {

    /**
     * Blocks the calling thread up to 2000 ms on the helper's latch, then unbinds whether or not
     * the latch was released; a failed bind also unbinds.
     */
    private static void generalOAID(Context context, HonorSC sc) {
        try {
            Intent intent = new Intent("com.hihonor.id.HnOaIdService");
            intent.setPackage("com.hihonor.id");
            context.bindService(intent, sc,
                    Context.BIND_AUTO_CREATE);
            sc.latch.await(2000L, TimeUnit.MILLISECONDS);
            sc.unbind();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            sc.unbind();
        }
    }

    /**
     * Reads the Honor OAID.
     *
     * @param context app context
     * @return an {@link Info} object holding the OAID, or null if the Honor service is not supported.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        HonorSC sc = new HonorSC();
        sc.context = context;
        if (sc.isSupport(context)) {
            Info info = sc.info;
            try {
                String oaid = Settings.Global.getString(context.getContentResolver(), "oaid");
                if (TextUtils.isEmpty(oaid)) {
                    SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context, "sp_dev_info");
                    oaid = sp.getString("e-oaid", "");
                    if (!TextUtils.isEmpty(oaid))
                        oaid = Base64.encodeToString(oaid.getBytes(), 10);
                    long timeTmp = sp.getLong("seed_time", 0L);
                    // A seed_time of 0, or one older than 24 hours, triggers a rebind: for
                    // example, 25 hours is 90,000,000 ms, which exceeds 86,400,000; the stored
                    // value is still placed in info below.
                    if (!TextUtils.isEmpty(oaid) && (timeTmp <= 0L || System.currentTimeMillis() - timeTmp > 86400000L)) {
                        generalOAID(context, sc);
                    }
                }
                if (TextUtils.isEmpty(oaid)) {
                    generalOAID(context, sc);
                } else {
                    info.isLimit = false;
                    info.id = oaid;
                }
            } catch (Exception e) {
                // Any failure while reading the setting or preferences falls back to the service.
                generalOAID(context, sc);
            }
            return info;
        } else {
            return null;
        }
    }

    /**
     * Checks if the Honor OAID service is available on the device.
     *
     * @param context app context
     * @return true if the Honor OAID service is available on the device
     */
    public static boolean isAdvertisingIdAvailable(Context context) {
        HonorSC sc = new HonorSC();
        return sc.isSupport(context);
    }

    private AdvertisingIdClient() {
    }

    public final static class Info {

        public String id;
        public boolean isLimit;

    }

}
