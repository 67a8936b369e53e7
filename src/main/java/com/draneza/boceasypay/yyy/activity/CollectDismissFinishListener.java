/*
 * Dialog button handler for the collect screen: it dismisses the dialog and then ends
 * YYYCollectActivity.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.DialogInterface;

	class CollectDismissFinishListener implements DialogInterface.OnClickListener {
		

		CollectDismissFinishListener(YYYCollectActivity activity) {
			this.activity = activity;
		}

		final YYYCollectActivity activity;

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	}
