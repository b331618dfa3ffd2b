/*
 * Reports the outcome of an ad auction through string-keyed maps: reportBiddingFail for a loss,
 * reportBiddingSuccess for a win. The string constants name the map keys, while AdnId and
 * LossReason supply int values for them.
 */
package com.quamenia.adsdk.zhaixininter;

import java.util.Map;

public interface IAdBidding {

  String LOSS_REASON = "lossReason";
  String LOSS_PRICE = "lossPrice";
  String ADN_ID = "adnId";
  String WIN_PRICE = "winPrice";

  interface AdnId {
    int OTHER = 0;
    int GDT = 2;
    int CSJ = 3;
    int KS = 4;
    int BAIDU = 5;
    int SIGMOB = 11;
    int SALE = -1;
    int JD = 6;
    int ZSMOB = 1;
  }

  interface LossReason {
    int LOW_PRICE = 1; // 存在更高的内部竞价
    int NO_AD = 2; // 外部竞价无返回广告
    int NOT_COMPETITION = 3; // 参与广告主没有竞价资格
    /**
     * Set far apart from the numbered reasons 1 to 3.
     */
    int OTHER = 10001;
  }

  void reportBiddingFail(Map<String, Object> lossMap);

  void reportBiddingSuccess(Map<String, Object> winMap);
}
