// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media;

/** The networks the SDK bids with. */
public enum AdBidPlatform {
    ADX("adbid_adx");

    private final String label;

    AdBidPlatform(String label) {
        this.label = label;
    }

    public static String[] getPlatformLabel(AdBidPlatform[] platforms) {
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) labels[i] = platforms[i].label;
        return labels;
    }
}
