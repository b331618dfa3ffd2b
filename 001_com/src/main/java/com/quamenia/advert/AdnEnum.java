/*
 * Maps an ad-network name string to the code each of three separate schemes uses for it. Each
 * method is a plain switch with its own fallback for unknown names. A null name throws
 * NullPointerException, because a switch on a String dereferences it.
 */
package com.quamenia.advert;

public class AdnEnum {
    /**
     * Example: "SIGMOB" gives 11. Any name not listed, including "TAKU", gives 0.
     */
    public static int lyADN(String ADN) {
        //"CHUANSHANJIA", "YOULIANGHUI", "BAIQINGTENG", "KUAISHOU", "SIGMOB", "JINGMEI"
        switch (ADN) {
            case "CHUANSHANJIA": return 3;
            case "YOULIANGHUI": return 2;
            case "BAIQINGTENG": return 5;
            case "KUAISHOU": return 4;
            case "SIGMOB": return 11;
            case "JINGMEI": return 6;

            default: return 0;
        }
    }

    /**
     * Unlike lyADN, this table knows "TAKU" (5), and unknown names fall back to 10 rather than 0.
     */
    public static int bdADN(String ADN) {
        switch (ADN) {
            case "CHUANSHANJIA": return 1;
            case "YOULIANGHUI": return 2;
            case "BAIQINGTENG": return 9;
            case "KUAISHOU": return 3;
            case "SIGMOB": return 4;
            case "JINGMEI": return 8;
            case "TAKU": return 5;

            default: return 10;
        }
    }


    /**
     * 自家ADN映射
     */
    public static String bzADN(String ADN) {
        // Returns string codes, and includes "JINGHONG" and "BEIZI" but not "SIGMOB", which falls
        // to "9999".
        switch (ADN) {
            case "CHUANSHANJIA": return "1013";
            case "YOULIANGHUI": return "1012";
            case "KUAISHOU": return "1019";
            case "JINGMEI": return "1021";
            case "BAIQINGTENG": return "1018";
            case "JINGHONG": return "1020";
            case "BEIZI": return "6666";

            default: return "9999";
        }
    }
}
