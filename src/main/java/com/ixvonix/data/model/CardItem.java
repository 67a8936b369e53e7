/*
 * Plain holder for one credit card entry: the setters fill the fields, and getCardName,
 * getCardType and getMobilePhone return the same values as partCardNo, actType and bindPhoneNo.
 */
package com.ixvonix.data.model;

/**
 * 一张信用卡（creditCardList.do 返回的 cardList 一项）
 */
public class CardItem {

	private String cardNo; // 卡号
	private String partCardNo; // 部分卡号（已解密）
	private String actType; // 账户类型
	private String ccyCode1;
	private String ccyCode2;
	private String bindPhoneNo; // 绑定手机号
	private String cardEndDate; // 有效期
	private String cardVerify; // 是否是身份绑上的卡0否，1是（列表中没有此项）

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPartCardNo() {
		return partCardNo;
	}

	public void setPartCardNo(String partCardNo) {
		this.partCardNo = partCardNo;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getCcyCode1() {
		return ccyCode1;
	}

	public void setCcyCode1(String ccyCode1) {
		this.ccyCode1 = ccyCode1;
	}

	public String getCcyCode2() {
		return ccyCode2;
	}

	public void setCcyCode2(String ccyCode2) {
		this.ccyCode2 = ccyCode2;
	}

	public String getBindPhoneNo() {
		return bindPhoneNo;
	}

	public void setBindPhoneNo(String bindPhoneNo) {
		this.bindPhoneNo = bindPhoneNo;
	}

	public String getCardEndDate() {
		return cardEndDate;
	}

	public void setCardEndDate(String cardEndDate) {
		this.cardEndDate = cardEndDate;
	}

	/** 卡名称：部分卡号 */
	public String getCardName() {
		return partCardNo;
	}

	/** 卡类型：账户类型 */
	public String getCardType() {
		return actType;
	}

	/**
	 * Same value as getBindPhoneNo.
	 */
	public String getMobilePhone() {
		return bindPhoneNo;
	}

	/**
	 * This class has no setter for cardVerify, so it returns null unless the field is set some
	 * other way.
	 */
	public String getCardVerify() {
		return cardVerify;
	}
}
