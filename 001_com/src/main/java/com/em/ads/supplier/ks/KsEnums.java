/*
 * Lookup tables that turn this app's bidding results into the integer codes and names the ks SDK's
 * exposure-failure report takes. AdnName maps a supplier channel number to a name, AdnType gives
 * the ad network type code, and AdExposureFailureCode maps a BiddingLoseType to a failure code.
 * Both lookups fall back to OTHER when nothing matches.
 */
package com.em.ads.supplier.ks;

import com.em.ads.model.enums.BiddingLoseType;

public class KsEnums {
    public enum AdnName {
        CHUANSHANJIA(3, "chuanshanjia"),
        GUANGDIANTONG(2, "guangdiantong"),
        BAIDU(1, "baidu"),
        OTHER(0, "other");

        private int channel;
        private String value;

        AdnName(int channel, String value) {
            this.channel = channel;
            this.value = value;
        }

        public int getChannel() {
            return channel;
        }

        public String getValue() {
            return value;
        }

        /**
         * Scans in declaration order and returns the first matching channel. 3 gives
         * "chuanshanjia", and 7 falls through to "other", the same as channel 0.
         */
        public static String getAdnName(int channel) {
            for (AdnName adnName : AdnName.values()) {
                if (adnName.getChannel() == channel) {
                    return adnName.getValue();
                }
            }
            return AdnName.OTHER.getValue();
        }
    }

    public enum AdnType {
        KS_AD(1),
        THIRD_PARTY_AD(2),
        INDIVIDUAL_AD(3);

        private int value;

        AdnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AdExposureFailureCode {
        OTHER(0, BiddingLoseType.OTHER),
        MEDIA_SIDE_PRICE_FILTER(1, BiddingLoseType.MEDIA_SIDE_PRICE_FILTER),
        /**
         * The one entry whose name differs from its loss type: LOW_PRICE is reported as
         * BID_FAILED, code 2.
         */
        BID_FAILED(2, BiddingLoseType.LOW_PRICE),
        CACHE_INVALID(3, BiddingLoseType.CACHE_INVALID),
        EXPOSURE_PRIORITY_REDUCED(4, BiddingLoseType.EXPOSURE_PRIORITY_REDUCED);

        private int value;
        private BiddingLoseType loseType;

        AdExposureFailureCode(int value, BiddingLoseType loseType) {
            this.value = value;
            this.loseType = loseType;
        }

        public BiddingLoseType getLoseType() {
            return loseType;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches with equals against each entry's loss type. A null or unlisted type returns 0,
         * and LOW_PRICE returns 2.
         */
        public static int getAdExposureFailureCode(BiddingLoseType loseType) {
            if (loseType != null) {
                for (AdExposureFailureCode code : AdExposureFailureCode.values()) {
                    if (loseType.equals(code.getLoseType())) {
                        return code.getValue();
                    }
                }
            }
            return AdExposureFailureCode.OTHER.getValue();
        }
    }
}
