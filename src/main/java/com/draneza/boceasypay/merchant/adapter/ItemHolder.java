/*
 * Caches the widgets of a merchant list row, from the logo to three flag labels, so a recycled row
 * is refilled without new view lookups.
 */
package com.draneza.boceasypay.merchant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

	/**
	 * 功能描述：定位列表项中的各个部分
	 */
	class ItemHolder{	
		ImageView logo;

		TextView nameText;
		
		ImageView gradeIcon;

		TextView addressText;
		
		TextView distanceText;
		
		TextView flag1View;

		TextView flag2View;

		TextView flag3View;
		
	}
