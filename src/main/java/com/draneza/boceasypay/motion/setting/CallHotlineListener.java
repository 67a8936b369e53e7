/*
 * Call button of the About screen's hotline dialog: a click starts an ACTION_CALL intent for the
 * fixed tel: URI, which places the call directly and needs the CALL_PHONE permission.
 */
package com.draneza.boceasypay.motion.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallHotlineListener
    implements android.content.DialogInterface.OnClickListener {

    final SettingAboutActivity activity;

    CallHotlineListener(SettingAboutActivity settingaboutactivity) {
              activity = settingaboutactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
    }
}
