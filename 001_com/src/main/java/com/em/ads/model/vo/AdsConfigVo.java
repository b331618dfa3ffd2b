/*
 * Plain serializable holder for an ad configuration: a disable flag, per-channel magnitude rates,
 * per-slot timeout settings, a rule set, and slot definitions grouped under string keys. RuleOuter
 * carries a list of waterfall rules. SlotOuter describes one slot with its supplier channels,
 * ecpm, timeout and its own RuleOuter. Apart from the slot lookup, every method is a plain getter
 * or setter.
 */
package com.em.ads.model.vo;

import com.em.ads.model.bean.SdkRule;
import com.em.ads.model.bean.SdkSupplier;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AdsConfigVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer disable;
	private List<MagnitudeRateVo> magnitudeRates;
	private List<OvertimeVo> overtimes;
	private RuleOuter rules;
	private Map<String, List<SlotOuter>> slots;

	/**
	 * Returns null in two cases that callers cannot tell apart: the slots map was never set, or it
	 * has no entry for the given key. The key is a String, so a numeric rule type has to be passed
	 * in its string form.
	 */
	public List<SlotOuter> getSlotsByRuleType(String ruleType) {
		if (this.slots == null) {
			return null;
		}
		return this.slots.get(ruleType);
	}

	public Integer getDisable() {
		return this.disable;
	}

	public List<MagnitudeRateVo> getMagnitudeRates() {
		return this.magnitudeRates;
	}

	public List<OvertimeVo> getOvertimes() {
		return this.overtimes;
	}

	public RuleOuter getRules() {
		return this.rules;
	}

	public Map<String, List<SlotOuter>> getSlots() {
		return this.slots;
	}

	public void setDisable(Integer disable) {
		this.disable = disable;
	}

	public void setMagnitudeRates(List<MagnitudeRateVo> magnitudeRates) {
		this.magnitudeRates = magnitudeRates;
	}

	public void setOvertimes(List<OvertimeVo> overtimes) {
		this.overtimes = overtimes;
	}

	public void setRules(RuleOuter rules) {
		this.rules = rules;
	}

	public void setSlots(Map<String, List<SlotOuter>> slots) {
		this.slots = slots;
	}

	public static class RuleOuter implements Serializable {
		private static final long serialVersionUID = 1L;
		@Deprecated
		private Integer type;
		private List<SdkRule> waterfallRules;

		public Integer getType() {
			return this.type;
		}

		public List<SdkRule> getWaterfallRules() {
			return this.waterfallRules;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public void setWaterfallRules(List<SdkRule> waterfallRules) {
			this.waterfallRules = waterfallRules;
		}
	}

	public static class SlotOuter implements Serializable {
		private static final long serialVersionUID = 1L;
		private Integer adType;
		private List<SdkSupplier> channels;
		private Integer ecpm;
		/**
		 * Primitive int, so an unset value reads as 0, while the other numeric fields here read as
		 * null.
		 */
		private int overtime;
		private RuleOuter rules;
		/**
		 * Starts at 2 rather than null, so a slot that never gets a rule type still reports 2.
		 * Calling the setter with null replaces that default.
		 */
		private Integer ruleType = 2;
		private Integer slotId;

		public Integer getAdType() {
			return this.adType;
		}

		public List<SdkSupplier> getChannels() {
			return this.channels;
		}

		public Integer getEcpm() {
			return this.ecpm;
		}

		public int getOvertime() {
			return this.overtime;
		}

		public Integer getRuleType() {
			return this.ruleType;
		}

		public RuleOuter getRules() {
			return this.rules;
		}

		public Integer getSlotId() {
			return this.slotId;
		}

		public void setAdType(Integer adType) {
			this.adType = adType;
		}

		public void setChannels(List<SdkSupplier> channels) {
			this.channels = channels;
		}

		public void setEcpm(Integer ecpm) {
			this.ecpm = ecpm;
		}

		public void setOvertime(int overtime) {
			this.overtime = overtime;
		}

		public void setRuleType(Integer ruleType) {
			this.ruleType = ruleType;
		}

		public void setRules(RuleOuter rules) {
			this.rules = rules;
		}

		public void setSlotId(Integer slotId) {
			this.slotId = slotId;
		}
	}
}
