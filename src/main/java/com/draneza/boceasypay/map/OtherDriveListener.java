/*
 * A click handler that shows a waiting dialog and asks the map helper for a type 1 route from a
 * null start to the panel's point, with this merchant id. It then shows the returned plan number
 * as a message.
 */
package com.draneza.boceasypay.map;

import android.view.View;

import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.MessageUtils;

	class OtherDriveListener implements View.OnClickListener{
		private final BubbleMapView mapView;
		private final  String merchantId;
		final MerchantPanel owner;

		OtherDriveListener(MerchantPanel owner,BubbleMapView mapView, String merchantId) {
			this.owner = owner;
			this.mapView = mapView;
			this.merchantId = merchantId;
		}

		@Override
		public void onClick(View v) {
			
			// 开启loading框
			owner.progressDialog = DialogHelper.showProgressDialog(owner.context, 1, null, "正在查找路线，请稍候...");
			
			// The panel's point and helper are read at click time, so both must be set by then.
			int drivePlan = owner.mapActivity.routeWithPoints(1, mapView, null,owner.point, merchantId,
					owner.progressDialog);

			MessageUtils.show(owner.context, 1, "ivOtherDrive",""+ drivePlan);
		}
		
	}
