/*
 * A click handler that opens the merchant detail screen from a map bubble. It passes the merchant
 * id and type captured at creation, plus an origin value of "map".
 */
package com.draneza.boceasypay.map;

import android.content.Intent;
import android.view.View;

import com.draneza.boceasypay.merchant.activity.MerchantDetail;

	class DetailListener implements View.OnClickListener {
		private final String merchantId;
		private final String merchantType;
		final MerchantPanel owner;

		DetailListener(MerchantPanel owner,String merchantId, String merchantType) {
			this.owner = owner;
			this.merchantId = merchantId;
			this.merchantType = merchantType;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			// The owning panel's context starts the activity, so it must be set before a click.
			// The point-and-drawable constructor of MerchantPanel leaves it null.
			intent.setClass(owner.context, MerchantDetail.class);
			intent.putExtra("merId", merchantId);
			intent.putExtra("merType", merchantType);
			intent.putExtra("from", "map");
			owner.context.startActivity(intent);

		}
	}
