/*
 * Per-slot timing and mode settings in which every getter except getSlotId falls back to a
 * built-in constant when its field is null. The three wait-time getters treat stored values as
 * seconds and return milliseconds. Their fallback constants are already in milliseconds and are
 * returned unscaled. defaultVo builds one fully populated instance and stores it in a static
 * field.
 */
package com.em.ads.model.vo;

import com.em.ads.model.enums.RuleTypeEnum;

import java.io.Serializable;

public class OvertimeVo implements Serializable {
	private static final int AB = 0;
	private static final int BIDDING_NUM = 1;
	/**
	 * The time constants are in milliseconds. The matching setters expect seconds, which is why
	 * defaultVo divides them by 1000.
	 */
	private static final int BIDDING_WAIT_TIME = 5000;
	private static OvertimeVo defaultVo = null;
	private static final int MODEL = 0;
	private static final int ONE_SLOT_WAIT_TIME = 2000;
	private static final int PARALLEL_MODEL = 1;
	/**
	 * Read from the enum when the class is initialised, so this default follows whatever value
	 * bidding_waterfall carries.
	 */
	private static final int RULE_TYPE = RuleTypeEnum.bidding_waterfall.getValue();
	private static final int WATER_FALL_OVERTIME = 5000;
	private Integer ab;
	private Integer biddingNum;
	private Integer biddingWaitTime;
	private Integer model;
	private Integer oneSlotWaitTime;
	private Integer parallelModel;
	private Integer ruleType;
	private Integer slotId;
	private Integer waterfallOverTime;

	public Integer getAb() {
		if (this.ab == null) {
			return Integer.valueOf(AB);
		}
		return this.ab;
	}

	public Integer getBiddingNum() {
		if (this.biddingNum == null) {
			return Integer.valueOf(BIDDING_NUM);
		}
		return this.biddingNum;
	}

	public Integer getBiddingWaitTime() {
		if (this.biddingWaitTime == null) {
			return Integer.valueOf(BIDDING_WAIT_TIME);
		}
		// A stored value of 3 becomes 3000. A null value returns the 5000 constant directly, with
		// no further scaling.
		return Integer.valueOf(this.biddingWaitTime.intValue() * 1000);
	}

	public Integer getModel() {
		if (this.model == null) {
			return Integer.valueOf(MODEL);
		}
		return this.model;
	}

	public Integer getOneSlotWaitTime() {
		if (this.oneSlotWaitTime == null) {
			return Integer.valueOf(ONE_SLOT_WAIT_TIME);
		}
		return Integer.valueOf(this.oneSlotWaitTime.intValue() * 1000);
	}

	public Integer getParallelModel() {
		if (this.parallelModel == null) {
			return Integer.valueOf(PARALLEL_MODEL);
		}
		return this.parallelModel;
	}

	public Integer getRuleType() {
		if (this.ruleType == null) {
			return Integer.valueOf(RULE_TYPE);
		}
		return this.ruleType;
	}

	public Integer getWaterfallOverTime() {
		if (this.waterfallOverTime == null) {
			return Integer.valueOf(WATER_FALL_OVERTIME);
		}
		return Integer.valueOf(this.waterfallOverTime.intValue() * 1000);
	}

	/**
	 * The instance is created on the first call and kept in the static field. Every later call
	 * returns that same object.
	 */
	public static OvertimeVo defaultVo(int slotId) {
		if (defaultVo == null) {
			defaultVo = new OvertimeVo();
			defaultVo.setModel(Integer.valueOf(MODEL));
			// Dividing by 1000 stores seconds, so the scaling getter gives back the original
			// value: 5000 / 1000 = 5, and 5 * 1000 = 5000. The same round trip applies at 279
			// (2000 → 2 → 2000) and at 280.
			defaultVo.setBiddingWaitTime(Integer.valueOf(BIDDING_WAIT_TIME / 1000));
			defaultVo.setAb(Integer.valueOf(AB));
			defaultVo.setOneSlotWaitTime(Integer.valueOf(ONE_SLOT_WAIT_TIME / 1000));
			defaultVo.setWaterfallOverTime(Integer.valueOf(WATER_FALL_OVERTIME / 1000));
			defaultVo.setParallelModel(Integer.valueOf(PARALLEL_MODEL));
			defaultVo.setBiddingNum(Integer.valueOf(BIDDING_NUM));
			defaultVo.setRuleType(Integer.valueOf(RULE_TYPE));
			defaultVo.setSlotId(Integer.valueOf(slotId));
		}
		return defaultVo;
	}

	public Integer getSlotId() {
		return this.slotId;
	}

	public void setAb(Integer ab) {
		this.ab = ab;
	}

	public void setBiddingNum(Integer biddingNum) {
		this.biddingNum = biddingNum;
	}

	public void setBiddingWaitTime(Integer biddingWaitTime) {
		this.biddingWaitTime = biddingWaitTime;
	}

	public void setModel(Integer model) {
		this.model = model;
	}

	public void setOneSlotWaitTime(Integer oneSlotWaitTime) {
		this.oneSlotWaitTime = oneSlotWaitTime;
	}

	public void setParallelModel(Integer parallelModel) {
		this.parallelModel = parallelModel;
	}

	public void setRuleType(Integer ruleType) {
		this.ruleType = ruleType;
	}

	public void setSlotId(Integer slotId) {
		this.slotId = slotId;
	}

	public void setWaterfallOverTime(Integer waterfallOverTime) {
		this.waterfallOverTime = waterfallOverTime;
	}
}
