// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

import android.content.Context;
import android.view.View;

public interface IFissionNative extends IFission {
    interface NativeExpressInteractionListener {
        default void onShow() { }
        default void onClick(View view) { }
        default void onCreativeClick(View view) { }
        default void onClose() { }
        default void onShowFailed(int code, String msg) { }
    }

    void setNativeExpressListener(NativeExpressInteractionListener l);

    View getExpressView(Context context);
}
