/*
 * Caches the single action button of a list's button row so a recycled row skips lookups.
 */
package com.draneza.boceasypay.merchant.adapter;

import android.widget.Button;

	/**
	 * 功能描述：定位功能按钮项中的各个部分
	 */
	class ButtonHolder{
		Button actionButton;
	}
