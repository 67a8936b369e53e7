/*
 * Dismiss listener that cancels its AsyncTask, with interruption, when the dialog closes, unless
 * the task is null or already finished.
 */
package com.draneza.boceasypay.merchant.image;

import android.content.DialogInterface;
import android.os.AsyncTask;

class TaskCancelOnDismissListener implements DialogInterface.OnDismissListener {

	private final AsyncTask task;
	TaskCancelOnDismissListener(AsyncTask task){
		this.task = task;
	}
	public void onDismiss(DialogInterface dialog) {
		UiUtils.cancelTask(task);
	}
}
