/*
 * Runs when the user confirms logout: it closes the dialog, removes the SDK's stored
 * authorization, clears the static credentials and cacheBean, then redraws the login labels.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import android.content.DialogInterface;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.core.config.ApiEndpoints;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final QrcodeMainHandler handler;

    LogoutClickListener(QrcodeMainHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DRANEZAPayApi payApi = DRANEZAPayApi.getInstance(
                this.handler.activity,
                "YOUR_APP_ID",
                "YOUR_APP_SECRET");
        payApi.delOAuthorize(this.handler.activity);
        // The stored user id and token go too, or ResponseChecker.isAuthorized logs straight back in.
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        // Login must already be false when refreshLoginState runs, so that the button switches
        // back to 登录 and the user name is blanked.
        this.handler.activity.cacheBean.setLogin(false);
        this.handler.activity.cacheBean.reset();
        this.handler.activity.refreshLoginState();
    }
}
