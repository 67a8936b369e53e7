/*
 * Holds one QR code's details as public String fields filled by field name, with every value,
 * including amounts and yyyyMMdd dates, kept as text and the class Serializable so instances can
 * be serialized whole.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.bean;

import java.io.Serializable;

/**
 * 一个二维码的详情，字段与planarDetail.do返回的同名。
 */
public class TicketBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String txnNo;
	/** 01全额 02限额 */
	public String orderType;
	/** 1可使用 0已使用 2已过期 3已失效 4已退款 */
	public String isUsed;
	public String tradePrice;
	public String beginDate;
	public String endDate;
	public String isMoreMerch;
	public String merchPhone;
	public String merchAddr;
	public String ticketNo;
	public String pinFlag;
	public String useType;
	public String bankCardNoEncrypt;
	public String imgStr;
	public String actTopic;
	/** 状态变更日期 yyyyMMdd */
	public String modifyDate;
}
