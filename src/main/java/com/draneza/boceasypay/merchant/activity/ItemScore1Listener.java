/*
 * Stores the service rating on MerchantDetail and shows it as "<n>分". A zero rating is pushed back
 * to 1 on the bar, then refreshMyRating runs.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.RatingBar;

class ItemScore1Listener implements RatingBar.OnRatingBarChangeListener {
	final MerchantDetail detail;

	ItemScore1Listener(final MerchantDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating == 0) {
			ratingBar.setRating(1);
			rating = 1;
		}
		// The float is truncated, so a half-star 3.5 is stored as 3.
		detail.serviceScore = (int) rating;
		detail.serviceRatingText.setText(detail.serviceScore + "分");
		detail.refreshMyRating();
	}
}
