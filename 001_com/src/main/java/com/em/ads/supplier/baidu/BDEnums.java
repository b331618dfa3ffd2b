/*
 * Holds the integer codes used when talking to Baidu about bidding and ad sources. Reason turns an
 * internal loss type into a Baidu loss code, Adt turns an int into a material-type code, Bidt
 * lists bidding-mode codes, and AdnId turns a local channel number into a platform id. Each lookup
 * falls back to its OTHER constant when nothing matches.
 */
package com.em.ads.supplier.baidu;

import com.em.ads.model.enums.BiddingLoseType;

/**
 * 枚举类
 */
public class BDEnums {

    /**
     * 反馈给百度的竞价失败原因
     */
    public enum Reason {
        /**
         * The first argument is the code sent to Baidu; the second links the constant to the
         * internal loss type that getReason matches on.
         */
        OTHER(900, BiddingLoseType.OTHER),            //其他
        TIME_OUT(100, BiddingLoseType.TIME_OUT),      //超时
        NO_PRICE(201, BiddingLoseType.NO_PRICE),      //未出价
        LOW_PRICE(203, BiddingLoseType.LOW_PRICE);    //价格低

        Reason(int value, BiddingLoseType loseType) {
            this.value = value;
            this.loseType = loseType;
        }

        private int value;

        private BiddingLoseType loseType;

        public BiddingLoseType getLoseType() {
            return this.loseType;
        }

        /**
         * Returns the code of the first constant, in declaration order, whose loss type equals the
         * argument. Example: LOW_PRICE gives 203, while null or any unmatched type gives 900.
         */
        public static int getReason(BiddingLoseType loseType) {
            int value;
            if (loseType == null) {
                value = Reason.OTHER.getValue();
            } else {
                value = Reason.OTHER.getValue();
                for (Reason t : Reason.values()) {
                    if (loseType.equals(t.getLoseType())) {
                        value = t.getValue();
                        break;
                    }
                }
            }
            return value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 广告素材类型
     */
    public enum Adt {
        HORIZONTAL_IMG(1),    //横版图片
        VERTICAL_IMG(2),      //竖版图片
        HORIZONTAL_VDO(3),    //横版视频
        VERTICAL_VDO(4),      //竖版视频
        THREE_IMG(5),         //三图
        BANNER(6),            //横幅
        OTHER(7);             //其他

        Adt(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return this.value;
        }

        /**
         * 将传入的广告类型映射为素材类型值，未知类型为 OTHER
         */
        public static int getAdt(int channel) {
            // Starts from OTHER (7) and changes only for inputs 1 to 7. Example: 2 gives 6
            // (BANNER), 4 through 7 all give 4 (VERTICAL_VDO), and 9 stays 7.
            int value = Adt.OTHER.getValue();
            switch (channel) {
                case 1:
                    value = Adt.HORIZONTAL_IMG.getValue();
                    break;
                case 2:
                    value = Adt.BANNER.getValue();
                    break;
                case 3:
                    value = Adt.VERTICAL_IMG.getValue();
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    value = Adt.VERTICAL_VDO.getValue();
                    break;
                default:
                    break;
            }
            return value;
        }
    }

    /**
     * 广告竞价类型
     */
    public enum Bidt {
        LAYERED(1),           // 分层
        PRICE_TAGS(2),        // 标价
        BIDDING(3),           // 竞价
        OTHER(4);             // 其他

        Bidt(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 广告平台 id，channel 为本地渠道值
     */
    public enum AdnId {
        /**
         * The first argument is the local channel number and the second is the platform id. For
         * example, channel 3 maps to 1 and channel 1 (BAIDU) maps to 9.
         */
        CSJ(3, 1),
        GDT(2, 2),
        KS(4, 3),
        /**
         * Several constants share channel -99. Because getAdnId takes the first match in
         * declaration order, a lookup with -99 always gives SIGMOB's 4.
         */
        SIGMOB(-99, 4),
        TOPON(-99, 5),
        TB(-99, 6),
        PDD(-99, 7),
        JD(-99, 8),
        BAIDU(1, 9),
        OTHER(0, 10);

        private AdnId(int channel, int value) {
            this.channel = channel;
            this.value = value;
        }

        private int channel;
        private int value;

        public int getChannel() {
            return this.channel;
        }

        public int getValue() {
            return value;
        }

        /**
         * A channel with no matching constant gives OTHER's id, 10. Channel 0 also gives 10,
         * through OTHER itself.
         */
        public static int getAdnId(int channel) {
            int adnId = AdnId.OTHER.getValue();
            AdnId[] values = AdnId.values();
            for (AdnId ids : values) {
                if (ids.getChannel() == channel) {
                    adnId = ids.getValue();
                    break;
                }
            }
            return adnId;
        }
    }

}
