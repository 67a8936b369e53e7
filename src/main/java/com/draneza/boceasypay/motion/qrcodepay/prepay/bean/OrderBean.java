package com.draneza.boceasypay.motion.qrcodepay.prepay.bean;

import java.io.Serializable;

/**
 * 创建订单返回的二维码订单信息，供订单信息页面显示。
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 交易限额类型 01全额 02限额 */
	public String limitType;
	/** 交易金额 */
	public String dealMoney;
	/** 交易密码标志 0未设置 */
	public String passcodeFlag;
	/** 关联信用卡（加密卡号） */
	public String cardNo;
	/** 生效日期 yyyyMMdd */
	public String effectiveDate;
	/** 失效日期 yyyyMMdd */
	public String uneffectiveDate;
	/** 配券信息（活动主题） */
	public String privilege;
	/** 订单金额 */
	public String orderMoney;
	/** 订单号 */
	public String txnNo;
}
