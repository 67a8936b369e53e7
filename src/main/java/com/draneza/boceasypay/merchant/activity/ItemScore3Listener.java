/*
 * Stores the quality rating on MerchantDetail with its "分" label. A zero is raised to 1 on the bar
 * itself, then refreshMyRating recomputes the combined rating display.
 */
package com.draneza.boceasypay.merchant.activity;

import android.widget.RatingBar;

class ItemScore3Listener implements RatingBar.OnRatingBarChangeListener {
	final MerchantDetail detail;

	ItemScore3Listener(final MerchantDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating == 0) {
			ratingBar.setRating(1);
			rating = 1;
		}
		// Half stars are dropped: 2.5 becomes 2.
		detail.qualityScore = (int) rating;
		detail.qualityRatingText.setText(detail.qualityScore + "分");
		detail.refreshMyRating();
	}
}
