/*
 * Serializable bean that links a channel and a slot id to a magnitude rate, with plain accessors
 * on all three nullable Integer fields.
 */
package com.em.ads.model.vo;

import java.io.Serializable;

public class MagnitudeRateVo implements Serializable {
	private Integer channel;
	private Integer magnitudeRate;
	private Integer slotId;

	public Integer getChannel() {
		return this.channel;
	}

	public Integer getMagnitudeRate() {
		return this.magnitudeRate;
	}

	public Integer getSlotId() {
		return this.slotId;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setMagnitudeRate(Integer magnitudeRate) {
		this.magnitudeRate = magnitudeRate;
	}

	public void setSlotId(Integer slotId) {
		this.slotId = slotId;
	}
}
