/*
 * Adjusts a bid price by a strategy read from an AdInfo and can work that adjustment back out. The
 * landingUrl field of the AdInfo names the strategy ("no", "fixed" or "percent"), and its price
 * field supplies the amount. Each public method dispatches to a private helper that checks the
 * amount before using it. Any exception thrown inside the try block is swallowed, and the input
 * price is then returned.
 */
package com.quamenia.advert;

import com.quamenia.ad.AdInfo;

public class CalculateDeducted {

    /**
     * 根据配置计算扣量后价格
     * @param price 原始价格
     * @return 扣量后价格
     */
    public static float calculateDeductedValue(float price, AdInfo adInfo) {

        // Starts as the input price, so an unknown strategy or a caught exception returns the
        // price unchanged.
        float afterDeductedValue = price;

        try {
            // A null adInfo or a null strategy both throw inside the try block; both land in the
            // empty catch and return price.
            String adDeductionStrategy = adInfo.landingUrl;

            // 检查是否不需要扣量
            if ("no".equals(adDeductionStrategy) || price == 0) {
                // A zero price is returned at once, whatever the strategy.
                return price;
            }

            // 获取配置中的扣除值
            float deductionValue = adInfo.price;

            switch (adDeductionStrategy) {
                case "fixed":
                    afterDeductedValue = calculateFixedDeduction(price, deductionValue);  // 固定值扣量
                    break;
                case "percent":
                    afterDeductedValue = calculatePercentDeduction(price, deductionValue);  // 百分比扣量
                    break;
                default:
                    // no-deduction或者无效配置 返回原始价格
                    break;
            }

        } catch (Exception e) {}

        return afterDeductedValue;
    }

    /**
     * 固定值扣量计算
     * @param price 原始竞价
     * @param deductionPrice 固定扣除值
     */
    private static float calculateFixedDeduction(float price, float deductionPrice) {
        if (deductionPrice <= 0) {
            return price;  // 无效的固定值直接返回
        }

        // Subtracts the amount, floored at 0. With amount 30: price 100 gives 70, and price 10
        // gives 0.
        return Math.max(price - deductionPrice, 0F);
    }

    /**
     * 百分比扣量计算
     * @param price 原始竞价
     * @param deductionPercent 百分比扣除值(0-1之间)
     * @return 扣除后的竞价
     */
    private static float calculatePercentDeduction(float price, float deductionPercent) {
        // 百分比不在0~1之间(不含0和1)都不做操作
        if (deductionPercent <= 0 || deductionPercent >= 1) {
            // The factor is used only strictly between 0 and 1. Otherwise the price stays. When it
            // is used, the price is multiplied by it, so 100 with 0.3 gives 30.
            return price;
        }

        // 比如 100价格 * 0.5
        return Math.max(price * deductionPercent, 0F);
    }

    /**
     * 反向计算原始价格（根据扣后价格反推原始值）
     * @param deductedPrice 扣量后价格
     * @return 倒推的原始价格
     */
    public static float reverseCalculateOriginalValue(float deductedPrice, AdInfo adInfo) {
        // Mirrors calculateDeductedValue in structure, using the same strategy field, amount field
        // and fallbacks.
        float afterDeductedValue = deductedPrice;

        try {
            String adDeductionStrategy = adInfo.landingUrl;

            // 检查是否不需要扣量
            if ("no".equals(adDeductionStrategy) || deductedPrice == 0) {
                // A deducted price of 0 is returned as 0, so a fixed deduction that was floored to
                // 0 is not undone.
                return deductedPrice;
            }

            // 获取配置中的扣除值
            float deductionValue = adInfo.price;

            switch (adDeductionStrategy) {
                case "fixed":
                    afterDeductedValue = reverseCalculateFixedDeduction(deductedPrice, deductionValue);
                    break;
                case "percent":
                    afterDeductedValue = reverseCalculatePercentDeduction(deductedPrice, deductionValue);
                    break;
                default:
                    // no-deduction或者无效配置 返回原始价格
                    break;
            }

        } catch (Exception e) {}

        return afterDeductedValue;
    }

    /**
     * 固定值扣量反向计算
     * @param deductedPrice 扣后价格
     * @param deductionPrice 扣除的固定值
     * @return 原始价格
     */
    private static float reverseCalculateFixedDeduction(float deductedPrice, float deductionPrice) {
        // A non-positive amount returns the input, matching the forward helper, which also skipped
        // it.
        if (deductionPrice <= 0) {
            // Otherwise the amount is added back: 70 with 30 gives 100, the inverse of the forward
            // case that did not hit the 0 floor.
            return deductedPrice;
        }
        // 反推扣量后的价钱
        return deductedPrice + deductionPrice;
    }

    /**
     * 百分比扣量反向计算
     * @param deductedPrice 扣后价格
     * @param deductionPercent 扣除百分比(0-1)
     * @return 原始价格
     */
    private static float reverseCalculatePercentDeduction(float deductedPrice, float deductionPercent) {
        // 百分比不在0~1之间(不含0和1)直接返回原值
        if (deductionPercent <= 0 || deductionPercent >= 1) {
            // Uses the same range check as calculatePercentDeduction, so inputs skipped going
            // forward are also skipped going back.
            return deductedPrice;
        }
        // Divides by the factor to invert the forward multiply: 30 with 0.3 gives 100.
        if (1 - deductionPercent == 0) return deductedPrice;
        // 计算 原价 = 扣量后的价格 / 百分比
        return deductedPrice / deductionPercent;
    }

}
