/*
 * Caches one row's views for ExitingQrCodeAdapter so getView skips findViewById on recycled rows.
 * The stored adapter reference is not read here.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder{
	TextView typeText,priceText,cardText,endDateText;
	RelativeLayout itemLayout;
	final ExitingQrCodeAdapter adapter;
	
	ViewHolder(ExitingQrCodeAdapter ExitingQrCodeAdapter){
		this.adapter=ExitingQrCodeAdapter;
	}	
}
