/*
 * Holds a user's bank card details as parallel lists with one value per card, filled through five
 * setters.
 */
package com.draneza.boceasypay.core;

import java.util.List;

/**
 * 银行卡基础信息，AppBeanFiller填入。The five lists run in parallel: index i of each belongs to
 * the same card.
 */
public class CardInfo {

    private List<String> cardNoList;
    private List<String> cardNameList;
    private List<String> cardTypeList;
    private List<String> mobilePhoneList;
    //是否是身份绑上的卡0否，1是
    private List<String> cardVerifyList;

    /**
     * Each setter keeps the caller's list object itself, so later changes to that list are seen
     * here. Keep all five lists the same length and order.
     */
    public void setCardNoList(List<String> cardNoList) {
        this.cardNoList = cardNoList;
    }

    public void setCardNameList(List<String> cardNameList) {
        this.cardNameList = cardNameList;
    }

    public void setCardTypeList(List<String> cardTypeList) {
        this.cardTypeList = cardTypeList;
    }

    public void setMobilePhoneList(List<String> mobilePhoneList) {
        this.mobilePhoneList = mobilePhoneList;
    }

    public void setCardVerifyList(List<String> cardVerifyList) {
        this.cardVerifyList = cardVerifyList;
    }
}
