// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad;

public interface IAd {
    AdData getData();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdClicked();
    }

    interface AdData {
        String getEcpm();
    }
}
