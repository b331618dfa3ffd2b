package com.quamenia.st.mob.ad.listener;

/**
 * The reward a watched reward video grants.
 */
public class RewardInfo {
    public final String requestId;
    public final boolean verified;

    public RewardInfo(String requestId, boolean verified) {
        this.requestId = requestId;
        this.verified = verified;
    }
}
