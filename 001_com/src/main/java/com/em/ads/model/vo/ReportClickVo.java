/*
 * Click report record built from an SDK supplier and turned into one comma-separated line.
 * fromSupplier fills in the ids, ad type, channel and click time. batchNo is not set there and
 * must be set separately before toDataStr, or it prints as "null". The line starts with a header
 * built by RequestUtil from report code 7003 and the slot id.
 */
package com.em.ads.model.vo;

import app.net.request.RequestUtil;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;

public class ReportClickVo {
	private String batchNo;

	private Integer channel;

	private Long clickTime;

	private Integer emAdType;

	private String emAppId;

	private Integer emSlotId;

	private String sdkAppId;

	private String sdkSlotId;

	/**
	 * With a null supplier, this returns an object whose fields are all null. Calling toDataStr on
	 * that object throws a NullPointerException at emSlotId.intValue().
	 */
	public static ReportClickVo fromSupplier(SdkSupplier supplier) {
		ReportClickVo vo = new ReportClickVo();
		if (supplier != null) {
			vo.setEmAppId(GlobalConst.appid);
			vo.setEmSlotId(supplier.getEmSlotId());
			vo.setSdkAppId(supplier.getAppId());
			vo.setSdkSlotId(supplier.getAdspotId());
			vo.setEmAdType(supplier.getEmAdType());
			vo.setChannel(supplier.getChannel());
			// Wall-clock milliseconds taken when the record is built, not when it is sent.
			vo.setClickTime(Long.valueOf(System.currentTimeMillis()));
		}
		return vo;
	}

	/**
	 * Output order is: header, emAppId, emSlotId, sdkAppId, sdkSlotId, emAdType, channel,
	 * clickTime, batchNo. StringBuilder writes any null field as the text "null". emSlotId must be
	 * non-null because the header unboxes it.
	 */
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
		b.append(this.clickTime).append(",");
		b.append(this.batchNo);
		return b.toString();
	}

	public String getBatchNo() {
		return this.batchNo;
	}

	public Integer getChannel() {
		return this.channel;
	}

	public Long getClickTime() {
		return this.clickTime;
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

	public String getSdkAppId() {
		return this.sdkAppId;
	}

	public String getSdkSlotId() {
		return this.sdkSlotId;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setClickTime(Long clickTime) {
		this.clickTime = clickTime;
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

	public void setSdkAppId(String sdkAppId) {
		this.sdkAppId = sdkAppId;
	}

	public void setSdkSlotId(String sdkSlotId) {
		this.sdkSlotId = sdkSlotId;
	}
}
