/*
 * Cancel button of the About screen's hotline dialog; it does nothing itself, since AlertDialog
 * dismisses the dialog after any button click.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;

class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener {

    final SettingAboutActivity activity;

    CancelDialogListener(SettingAboutActivity settingaboutactivity) {
              activity = settingaboutactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
