// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

import android.content.Context;
import android.view.View;

public interface IFissionDraw extends IFission {
    interface DrawInteractionListener {
        default void onShow() { }
        default void onClick(View view) { }
        default void onShowFailed(int code, String msg) { }
    }

    void setDrawInteractionListener(DrawInteractionListener l);

    void setDownloadListener(AppDownloadListener l);

    void setVideoListener(VideoListener l);

    View getDrawView(Context context);
}
