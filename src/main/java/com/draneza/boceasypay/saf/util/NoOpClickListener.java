/*
 * Dialog click listener whose callback ignores every click.
 */
package com.draneza.boceasypay.saf.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
