/*
 * Applies a card picked in a choice dialog to the activity by showing its masked number, toggling
 * hint and data views, and storing its card number and transaction type.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.DialogInterface;
import android.view.View;

/**
 * 弹出式对话框：卡信息选择操作监听器
 */
class CardSelectListener implements DialogInterface.OnClickListener {

	final ChoosePayCardActivity activity;

	CardSelectListener(ChoosePayCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// which indexes maskedCardNos and cardList alike, so both must share one order; a masked
		// number exactly 19 characters long after trim shows the hint instead of the data fields.
		if (activity.maskedCardNos[which].trim().length() == 19){
			activity.dataLayout.setVisibility(View.GONE);
			activity.hintView.setVisibility(View.VISIBLE);
		}else{
			activity.hintView.setVisibility(View.INVISIBLE);
			activity.dataLayout.setVisibility(View.VISIBLE);
		}
		activity.cardNoView.setText(activity.maskedCardNos[which]);
		
		activity.bankCardNo = activity.cardList.get(which).get("bankCardNo")+"";
		activity.trnType = activity.cardList.get(which).get("trntyp")+"";
	}
}
