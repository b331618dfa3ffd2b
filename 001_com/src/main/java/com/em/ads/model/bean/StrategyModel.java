/*
 * Builds the supplier setup for one ad slot from the cached global ads config. getSupplierConfig
 * filters the cached slots by rule type, ad type and an optional slot id. It then sets slot-level
 * values on each channel supplier and stores them in supplierMap, keyed by list position. Every
 * early return gives a model with an empty supplierMap and rules list; an exception is logged and
 * the model built up to that point is returned.
 */
package com.em.ads.model.bean;

import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.model.enums.SdkChannelEnum;
import com.em.ads.model.vo.AdsConfigVo;
import com.em.ads.utils.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告位抽象
 */
public class StrategyModel implements Serializable {

    private static final String TAG = "StrategyModel";

    public HashMap<Integer, SdkSupplier> supplierMap;

    public ArrayList<SdkRule> rules;

    /**
     * 广告位百分比总和
     */
    public double sumPercent;


    public StrategyModel() {
        this.supplierMap = new HashMap<>();
        this.rules = new ArrayList<>();
        this.sumPercent = 0.0f;
    }

    /**
     * 从缓存中获取接口配置接口数据
     *
     * @param ruleTpe   规则类型
     * @param adType    {@link AdType} 广告类型
     * @param emSlotId  可为null
     * @return 如果未获取到对应广告位配置，返回初始化对象
     */
    public static StrategyModel getSupplierConfig(String ruleTpe, AdType adType, Integer emSlotId) {
        StrategyModel slotSupplier = new StrategyModel();
        try {
            Logger2.info(TAG, "#getSupplierConfig：adType=" + adType + "，ruleTpe=" + ruleTpe + "，emSlotId=" + emSlotId);
            if (adType == null) {
                Logger2.warn(TAG, "#getSupplierConfig：adType is null");
                return slotSupplier;
            }

            AdsConfigVo adsConfigVo = GlobalConst.adsConfigVo;
            if (adsConfigVo == null) {
                Logger2.warn(TAG, "#getSupplierConfig：adsConfigVo is null");
                return slotSupplier;
            }
            List<AdsConfigVo.SlotOuter> slotOuters = adsConfigVo.getSlotsByRuleType(ruleTpe);
            if (slotOuters == null || slotOuters.isEmpty()) {
                Logger2.warn(TAG, "#getSupplierConfig：渠道列表为空,ruleTpe=" + ruleTpe);
                return slotSupplier;
            }
            AdsConfigVo.SlotOuter slotOuter = null;
            // Takes the first slot whose ad type matches, and a null emSlotId matches any slot id.
            // Example: an adType value of 2 with a null emSlotId picks the first type-2 slot in
            // list order.
            for (AdsConfigVo.SlotOuter temp : slotOuters) {
                if (temp.getAdType().intValue() == adType.getValue() && (emSlotId == null || emSlotId.intValue() == temp.getSlotId().intValue())) {
                    slotOuter = temp;
                    break;
                }
            }
            if (slotOuter == null) {
                Logger2.warn(TAG, "#getSupplierConfig：无此广告位");
                return slotSupplier;
            }
            // The slot's numeric rule type must match the requested rule name. This check runs
            // only after a slot is picked, so a later slot that would match is never tried.
            if (!RuleTypeEnum.equalsName2Value(ruleTpe, slotOuter.getRuleType())) {
                Logger2.warn(TAG, "#getSupplierConfig：广告位ruleTpe不匹配，ruleTpe=" + ruleTpe + ", slotOuter.getRuleType()=" + slotOuter.getRuleType());
                return slotSupplier;
            }

            List<SdkSupplier> sdkSuppliers = slotOuter.getChannels();
            if (sdkSuppliers == null || sdkSuppliers.isEmpty()) {
                Logger2.warn(TAG, "#getSupplierConfig：渠道广告位列表为空,ruleTpe=" + ruleTpe);
                return slotSupplier;
            }
            slotSupplier.rules = new ArrayList<>();
            slotSupplier.supplierMap = new HashMap<>();
            // The requested rule name is converted once here. If valueOf throws, the catch logs it
            // and returns the model with the new empty map and list.
            int channelRuleType = RuleTypeEnum.valueOf(ruleTpe).getValue();

            // Writes the slot's id, ad type, rule type and overtime, plus the requested rule value
            // and channel tag, into each supplier. It then keys each supplier by its list index,
            // so key 0 is the first channel.
            for (int i = 0; i < sdkSuppliers.size(); i++) {
                SdkSupplier supplier = sdkSuppliers.get(i);
                supplier.setEmSlotId(slotOuter.getSlotId());
                supplier.setEmAdType(slotOuter.getAdType());
                supplier.setRuleType(slotOuter.getRuleType());
                supplier.setOvertime(slotOuter.getOvertime());
                supplier.setChannelRuleType(channelRuleType);
                supplier.setTag(SdkChannelEnum.getTagByValue(supplier.getChannel()));

                slotSupplier.supplierMap.put(i, supplier);
            }

            if (slotSupplier.supplierMap.isEmpty()) {
                Logger2.warn(TAG, "#getSupplierConfig：接口未配置该渠道数据，adType=" + adType);
                return slotSupplier;
            }

        } catch (Exception e) {
            Logger2.error(TAG, "#getSupplierConfig：error", e);
        }
        return slotSupplier;
    }

}
