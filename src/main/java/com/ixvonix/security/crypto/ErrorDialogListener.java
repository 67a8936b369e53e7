/*
 * Handles the confirm button of the error dialog that KeyManager shows: closes both dialogs, then
 * calls BankCardFlow.releaseInstances.
 */
package com.ixvonix.security.crypto;

import android.content.DialogInterface;

import com.ixvonix.BankCardFlow;

class ErrorDialogListener implements android.content.DialogInterface.OnClickListener
{
	ErrorDialogListener(KeyManager keyManager){
		this.owner = keyManager;
	}
	
	final KeyManager owner;
	
	@Override
	public void onClick(DialogInterface dialogInterface, int jobId)
	{
		owner.errorDialog.dismiss();
		dialogInterface.dismiss();
		BankCardFlow.releaseInstances();
	}
}
