/*
 * Show report record built from an SDK supplier and turned into one comma-separated line that
 * starts with the same 7003 header used by the click report. fromSupplier fills in the ids, ad
 * type, channel, clicked flag and creation time. Duration, price, material URL, second price and
 * channel, close type and batchNo are left for the caller to set. Fields that start with a value
 * (0 or "") print that value instead of "null" when never set.
 */
package com.em.ads.model.vo;

import app.net.request.RequestUtil;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;

public class ReportShowVo {
	private String batchNo;

	private Integer channel;

	/**
	 * Starts at 0. It is not written by toDataStr.
	 */
	private Integer clicked = Integer.valueOf(0);

	private Integer closeType;

	private Long createTime;

	private Integer duration;

	private Integer emAdType;

	private String emAppId;

	private Integer emSlotId;

	private String materialUrl = "";

	/**
	 * Starts at 0, so an unpriced show reports 0 rather than "null".
	 */
	private Integer price = Integer.valueOf(0);

	private String sdkAppId;

	private String sdkSlotId;

	private Integer secondChannel = Integer.valueOf(0);

	private Integer secondPrice = Integer.valueOf(0);

	/**
	 * A null supplier gives an object with emSlotId unset, and toDataStr then throws when it
	 * unboxes that field.
	 */
	public static ReportShowVo fromSupplier(SdkSupplier supplier) {
		ReportShowVo vo = new ReportShowVo();
		if (supplier != null) {
			vo.setEmAppId(GlobalConst.appid);
			vo.setEmSlotId(supplier.getEmSlotId());
			vo.setSdkAppId(supplier.getAppId());
			vo.setSdkSlotId(supplier.getAdspotId());
			vo.setEmAdType(supplier.getEmAdType());
			vo.setChannel(supplier.getChannel());
			// Sets clicked to 0 explicitly, matching the field's starting value.
			vo.setClicked(Integer.valueOf(0));
			vo.setCreateTime(Long.valueOf(System.currentTimeMillis()));
		}
		return vo;
	}

	public String toDataStr() {
		StringBuilder b = new StringBuilder();
		b.append(RequestUtil.buildReportHeader(7003, this.emSlotId.intValue()));
		b.append(",");
		b.append(this.emAppId).append(",");
		b.append(this.emSlotId).append(",");
		b.append(this.sdkAppId).append(",");
		b.append(this.sdkSlotId).append(",");
		b.append(this.emAdType).append(",");
		b.append(this.channel).append(",");
		b.append(this.duration).append(",");
		b.append(",").append(this.price).append(",");
		b.append(",").append(this.materialUrl).append(",");
		b.append(this.secondPrice).append(",");
		b.append(this.secondChannel).append(",");
		b.append(this.batchNo);
		return b.toString();
	}

	public String getBatchNo() {
		return this.batchNo;
	}

	public Integer getChannel() {
		return this.channel;
	}

	public Integer getClicked() {
		return this.clicked;
	}

	public Integer getCloseType() {
		return this.closeType;
	}

	public Long getCreateTime() {
		return this.createTime;
	}

	public Integer getDuration() {
		return this.duration;
	}

	public Integer getEmAdType() {
		return this.emAdType;
	}

	public String getEmAppId() {
		return this.emAppId;
	}

	public Integer getEmSlotId() {
		return this.emSlotId;
	}

	public String getMaterialUrl() {
		return this.materialUrl;
	}

	public Integer getPrice() {
		return this.price;
	}

	public String getSdkAppId() {
		return this.sdkAppId;
	}

	public String getSdkSlotId() {
		return this.sdkSlotId;
	}

	public Integer getSecondChannel() {
		return this.secondChannel;
	}

	public Integer getSecondPrice() {
		return this.secondPrice;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setClicked(Integer clicked) {
		this.clicked = clicked;
	}

	public void setCloseType(Integer closeType) {
		this.closeType = closeType;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setEmAdType(Integer emAdType) {
		this.emAdType = emAdType;
	}

	public void setEmAppId(String emAppId) {
		this.emAppId = emAppId;
	}

	public void setEmSlotId(Integer emSlotId) {
		this.emSlotId = emSlotId;
	}

	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setSdkAppId(String sdkAppId) {
		this.sdkAppId = sdkAppId;
	}

	public void setSdkSlotId(String sdkSlotId) {
		this.sdkSlotId = sdkSlotId;
	}

	public void setSecondChannel(Integer secondChannel) {
		this.secondChannel = secondChannel;
	}

	public void setSecondPrice(Integer secondPrice) {
		this.secondPrice = secondPrice;
	}
}
