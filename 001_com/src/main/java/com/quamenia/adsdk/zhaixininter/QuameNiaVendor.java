/*
 * Vendor ids chained by +1 from VENDOR_UNKNOWN 0 up to VENDOR_SIG 11; inserting a constant
 * mid-chain would shift every later value.
 */
package com.quamenia.adsdk.zhaixininter;

public interface QuameNiaVendor {

  int VENDOR_UNKNOWN = 0;
  int VENDOR_ADX = VENDOR_UNKNOWN + 1;
  int VENDOR_GDT = VENDOR_ADX + 1;
  int VENDOR_CSJ = VENDOR_GDT + 1;
  int VENDOR_KS = VENDOR_CSJ + 1;
  int VENDOR_BAIDU = VENDOR_KS + 1;
  int VENDOR_JD = VENDOR_BAIDU + 1;
  int VENDOR_HUAWEI = VENDOR_JD + 1;
  int VENDOR_YKY = VENDOR_HUAWEI + 1;
  int VENDOR_GM = VENDOR_YKY + 1;
  int VENDOR_IQY = VENDOR_GM + 1;
  int VENDOR_SIG = VENDOR_IQY + 1;
}
