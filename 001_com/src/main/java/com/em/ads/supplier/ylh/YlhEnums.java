/*
 * Holds two code tables. AdnId gives string tags for the origin of a winning creative.
 * BiddingLossReason maps the shared BiddingLoseType values to integer loss codes.
 */
package com.em.ads.supplier.ylh;

import com.em.ads.model.enums.BiddingLoseType;

public class YlhEnums {

    /**
     * 广告创意标记，
     * ◆ 四个标记的 RTB 竞胜传输的RTB Adnid值，分别为：YLH_BIDDING_AD(1)、THIRD_PARTY_AD(2)、INDIVIDUAL_AD(3)、 YLH_AD（4）
     */
    public enum AdnId {
        /**
         * Each constant carries its code as a string, from "1" to "4".
         */
        YLH_BIDDING_AD("1"),
        THIRD_PARTY_AD("2"),
        INDIVIDUAL_AD("3"),
        YLH_AD("4"),
        ;

        private String value;

        AdnId(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BiddingLossReason {

        LOW_PRICE(1, BiddingLoseType.LOW_PRICE),
        NO_AD(2, BiddingLoseType.NO_AD),                    // 无广告返回
        NOT_COMPETITION(101, BiddingLoseType.NOT_COMPETITION),
        OTHER(10001, BiddingLoseType.OTHER);   // 其他错误

        private int value;
        private BiddingLoseType loseType;

        BiddingLossReason(int value, BiddingLoseType loseType) {
            this.value = value;
            this.loseType = loseType;
        }

        /**
         * Scans the constants in declaration order and returns the code of the first one with an
         * equal lose type, e.g. NO_AD gives 2; a null or unmatched type gives OTHER's 10001.
         */
        public static int getBiddingLossReason(BiddingLoseType loseType) {
            if (null != loseType) {
                for (BiddingLossReason item : BiddingLossReason.values()) {
                    if (loseType.equals(item.getLoseType())) {
                        return item.getValue();
                    }
                }
            }
            return OTHER.getValue();
        }

        public BiddingLoseType getLoseType() {
            return this.loseType;
        }

        public int getValue() {
            return this.value;
        }
    }
}
