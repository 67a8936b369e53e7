/*
 * Stores the price rating on MerchantDetail and shows it as "<n>分". A zero rating is reset to 1 on
 * the bar before refreshMyRating runs.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.RatingBar;

class ItemScore2Listener implements RatingBar.OnRatingBarChangeListener {
	final MerchantDetail detail;

	ItemScore2Listener(final MerchantDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating == 0) {
			ratingBar.setRating(1);
			rating = 1;
		}
		// The cast truncates, so a rating of 4.5 is stored as 4.
		detail.priceScore = (int) rating;
		detail.priceRatingText.setText(detail.priceScore + "分");
		detail.refreshMyRating();
	}
}
