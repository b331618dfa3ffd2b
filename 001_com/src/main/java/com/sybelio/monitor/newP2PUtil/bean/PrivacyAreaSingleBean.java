/*
 * Rectangle given by top and bottom corner points. The getters return each coordinate rounded
 * half-up to one decimal place, while the public fields keep the raw floats.
 */
package com.sybelio.monitor.newP2PUtil.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PrivacyAreaSingleBean {
    public float topPointX;
    public float topPointY;
    public float bottomPointX;
    public float bottomPointY;

    /**
     * 这里要四舍五入
     */
    public float getTopPointX() {
        // new BigDecimal(float) uses the exact binary value, so 0.25f gives 0.3 and -0.25f gives
        // -0.3. A NaN or infinite coordinate makes the constructor throw NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(topPointX);
        return bigDecimal.setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public float getTopPointY() {
        BigDecimal bigDecimal = new BigDecimal(topPointY);
        return bigDecimal.setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public float getBottomPointX() {
        BigDecimal bigDecimal = new BigDecimal(bottomPointX);
        return bigDecimal.setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public float getBottomPointY() {
        BigDecimal bigDecimal = new BigDecimal(bottomPointY);
        return bigDecimal.setScale(1, RoundingMode.HALF_UP).floatValue();
    }
}
