/*
 * Ad networks, each pairing a numeric id with a display name; the unknown platform uses -1.
 */
package com.quamenia.ad;

public enum AdPlatform {
  UNKNOW(-1,"未知"),PANGLE(0, "穿山甲"), UNION(1, "优量汇"), BAIDU(2, "百度"), KUAISHOU(3, "快手"), BEIZI(5, "倍孜") , ONEWAY(6,"OneWay"),QUAMENIA(100, "示例");

  private final int id;
  private final String name;

  AdPlatform(final int id, final String name) {
    this.id = id;
    this.name = name;
  }
}
