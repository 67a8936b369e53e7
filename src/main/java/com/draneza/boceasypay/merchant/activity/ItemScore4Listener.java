/*
 * Stores the environment rating on MerchantDetail and labels it with "分". A rating of zero is set
 * back to 1 on the bar, then refreshMyRating is called.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.RatingBar;

class ItemScore4Listener implements RatingBar.OnRatingBarChangeListener {
	final MerchantDetail detail;

	ItemScore4Listener(final MerchantDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating == 0) {
			ratingBar.setRating(1);
			rating = 1;
		}
		// The int cast truncates, so 1.5 is stored as 1.
		detail.environmentScore = (int) rating;
		detail.environmentRatingText.setText(detail.environmentScore + "分");
		detail.refreshMyRating();
	}
}
