/*
 * Copies card number, name, type, mobile phone and verify flag from each CardItem into five
 * parallel lists on the AppBean's card info. The same index in every list describes the same card.
 * If the list is null or any field of any card is null, it returns false. In that case nothing has
 * been written to the bean, because the setters run only after every card passes.
 */
package com.draneza.boceasypay.saf.util;

import com.ixvonix.data.model.CardItem;
import com.draneza.boceasypay.core.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 将银行卡基础信息填入AppBean中
 */
public class AppBeanFiller {
	/**
	 * fill bean with card info
	 */
	public static boolean populateBean(AppBean appbean,
			List<CardItem> bankCardList) {
		List<String> cardNList = new ArrayList<String>();
		List<String> cardNameList = new ArrayList<String>();
		List<String> cardTypeList = new ArrayList<String>();
		List<String> mobilePhoneList = new ArrayList<String>();// 手机号码
		List<String> cardVerifyList = new ArrayList<String>();// 是否是身份绑上的卡0否，1是
		// A null list returns false. An empty list passes and sets five empty lists, returning
		// true.
		if (null != bankCardList) {
			int bankCardNumber = bankCardList.size();
			for (int i = 0; i < bankCardNumber; i++) {
				// 卡号
				String temp = bankCardList.get(i).getCardNo();
				// Each null check returns at once, dropping the lists built so far for earlier
				// cards.
				if (null == temp) {
					return false;
				}
				cardNList.add(temp);
				temp = bankCardList.get(i).getCardName();
				if (null == temp) {
					return false;
				}
				// 卡姓名
				cardNameList.add(temp);

				// 卡类型，借记卡、信用卡
				temp = bankCardList.get(i).getCardType();
				if (null == temp) {
					return false;
				}
				cardTypeList.add(temp);

				// 手机号码
				temp = bankCardList.get(i).getMobilePhone();
				if (null == temp) {
					return false;
				}
				mobilePhoneList.add(temp);
				temp = bankCardList.get(i).getCardVerify();
				if (null == temp) {
					return false;
				}
				cardVerifyList.add(temp);// 是否是身份绑上的卡0否，1是
			}
		} else {
			return false;
		}

		// The bean is updated only here, after all cards validate, so a failed call never leaves
		// partial lists on it.
		appbean.getCardInfo().setCardNoList(cardNList);
		appbean.getCardInfo().setCardNameList(cardNameList);
		appbean.getCardInfo().setCardTypeList(cardTypeList);
		appbean.getCardInfo().setMobilePhoneList(mobilePhoneList);
		appbean.getCardInfo().setCardVerifyList(cardVerifyList);
		return true;
	}
}
