/*
 * Maps rule types to numeric codes and labels, with lookups from a code to a constant or its name.
 */
package com.em.ads.model.enums;

/**
 * Rule type enum
 */
public enum RuleTypeEnum {
	
	waterfall(1, "瀑布流"),
	bidding(2, "竞价"),
	bidding_waterfall(3, "竞价+瀑布流"),
	mix_bidding(4, "混合竞价");
	
	private final int value;
	private final String label;
	
	RuleTypeEnum(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public int getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Codes 3 and 4 match any name. Otherwise this is true only when a constant with exactly that
	 * name has that code, so ("bidding", 2) is true and ("waterfall", 2) is false.
	 */
	public static boolean equalsName2Value(String name, int value) {
		if (value == RuleTypeEnum.bidding_waterfall.getValue() || value == RuleTypeEnum.mix_bidding.getValue()) {
			return true;
		}
		for (RuleTypeEnum it : RuleTypeEnum.values()) {
			if (it.name().equals(name)) {
				return it.getValue() == value;
			}
		}
		return false;
	}
	
	public static String getNameByValue(int value) {
		// Uses the int overload below, not the built-in valueOf(String). An unknown code yields
		// null.
		RuleTypeEnum it = RuleTypeEnum.valueOf(value);
		return it == null ? null : it.name();
	}
	
	/**
	 * Scans the constants linearly and returns null instead of throwing when nothing matches.
	 */
	public static RuleTypeEnum valueOf(int value) {
		for (RuleTypeEnum it : RuleTypeEnum.values()) {
			if (it.getValue() == value) {
				return it;
			}
		}
		return null;
	}
}
