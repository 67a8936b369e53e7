package com.draneza.boceasypay.motion.qrcodepay.prepay.bean;

import java.io.Serializable;

/**
 * 新建二维码支付的参数：第一步填写金额、限额类型和交易密码，第二步补齐卡号和优惠券后创建订单。
 */
public class PrepayArgs implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 二维码类型，0为从商户详情进入 */
	public int qrType;
	/** 商户号，作为cusId发送 */
	public String merchId;
	/** 订单类型 01全额 02限额 */
	public String orderType;
	/** 原交易金额 */
	public String oriPrice;
	/** 交易密码标志 0未设置 1已设置 */
	public String pinFlag;
	/** 交易密码 */
	public String password;
	/** 卡号 */
	public String cardNo;
	/** 优惠券号 */
	public String ticketNo;
	/** 是否选择了优惠 0否 1是 */
	public String useType;
	/** 起始日期 yyyyMMdd */
	public String beginDate;
}
