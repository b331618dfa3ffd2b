/*
 * Carries the outcome of a lost ad auction (the winning price, a reason code and the winning
 * platform) for the notifyLossReason methods of the manager and native ad interfaces. The nested
 * interfaces hold the string constants meant for the reason and platform fields.
 */
package com.quadalio.open;

public class AdLossInfo {

    /**
     * Fields are public and mutable, so the getters are not the only way in, and nothing validates
     * the values.
     */
    public long winPrice;
    public String lossReason;
    public String winPlatform;

    public AdLossInfo(long winPrice, String lossReason, String winPlatform) {
        this.winPrice = winPrice;
        this.lossReason = lossReason;
        this.winPlatform = winPlatform;
    }

    public String getLossReason() {
        return lossReason;
    }

    public String getWinPlatform() {
        return winPlatform;
    }

    public long getWinPrice() {
        return winPrice;
    }
    
    public interface AdWinPlatform{
        String PLATFORM_ADVIEW = "AdView";
        String PLATFORM_GDT = "gdt";
        String PLATFORM_CSJ = "csj";
        String PLATFORM_BD = "bd";
        String PLATFORM_JD = "jd";
        String PLATFORM_GM = "gm";
        String PLATFORM_KS = "ks";
        String PLATFORM_QM = "qm";
        String PLATFORM_OTHER = "other";
    }

    public interface AdLossReason{
        String REASON_LOWER_PRICE = "1001";
        String REASON_OCCUPIED = "1002";
        String REASON_TIME_OUT = "1003";
        String REASON_BANNED_MATERIAL = "1004";
        String REASON_UNDER_FLOOR = "1005";
        String REASON_INNER_ERROR = "1006";
        String REASON_OTHER = "1007";
    }
    
    
}
