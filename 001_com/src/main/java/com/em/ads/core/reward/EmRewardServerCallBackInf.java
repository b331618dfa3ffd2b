/*
 * Carries reward-verification results: a verify flag, a key-value map, and a nested holder with
 * amount, name, verify flag and error code and message.
 */
package com.em.ads.core.reward;

import java.util.Map;

public class EmRewardServerCallBackInf {
    public boolean bdRewardVerify;
    public Map<String, Object> ylhRewardMap;
    public CsjRewardInf csjInf;
    public static class CsjRewardInf{
            public int rewardAmount;
            public String rewardName;
            public boolean rewardVerify;
            public int errorCode;
            public String errMsg;
    }
}
