/*
 * BottomPopupWindow's constructor calls onContentCreated with the inflated view, then onPrepare.
 */
package com.draneza.boceasypay.merchant.image;

import android.view.View;

public interface ContentInitializer {

	public void onContentCreated(View view) ;
	
	public void onPrepare() ;
}
