/*
 * Fills CheckTransInfoActivity's verification code from SMS. On each content change it queries the
 * inbox for unread messages from ApiEndpoints.SERVICE_HOTLINE, newest first. It takes the first
 * message's body, extracts the code with ResponseChecker.extractCode, and puts it in authCodeEdit
 * with the cursor at the end.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Selection;

import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.ResponseChecker;

	class SmsInboxObserver extends ContentObserver {
		private Cursor cursor = null;

		public SmsInboxObserver(final CheckTransInfoActivity activity,Handler handler) {
			super(handler);
			this.activity = activity;
		}
		
		final  CheckTransInfoActivity activity;

		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 读取收件箱中指定号码的未读短信
			cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address",
					"read", "body" }, " address=? and read=?", new String[] { ApiEndpoints.SERVICE_HOTLINE, "0" },
					"date desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				// Moves from before the first row onto the newest unread message.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");

				String smsBody = cursor.getString(smsbodyColumn);
				activity.authCodeEdit.setText(ResponseChecker.extractCode(smsBody));

				Selection.setSelection(activity.authCodeEdit.getText(), activity.authCodeEdit.getText().length());
			}
			// Below API level 14 the cursor is closed here; otherwise it is left to the managing
			// activity.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	};
