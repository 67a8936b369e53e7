/*
 * Dialog button listener that logs the user out and returns to MainActivity. On click it dismisses
 * the dialog, revokes the payment SDK authorization, and clears the busy flag on the shared
 * AppCache. It then starts MainActivity with the stored transaction type and a fixed token extra.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.MainActivity;
import com.draneza.boceasypay.core.AppCache;

class LogoutClickListener implements DialogInterface.OnClickListener {
    private final AppCache sessionManager;
    private final Context context;
    private final int txnType;

    LogoutClickListener(Context context, AppCache cache, int txnType) {
        this.context = context;
        this.sessionManager = cache;
        this.txnType = txnType;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        Intent intent = new Intent();
        DRANEZAPayApi api = DRANEZAPayApi.getInstance(context, "YOUR_PARTNER_ID",
                "YOUR_APP_SECRET");
        api.delOAuthorize(context);// 注销用户
        // Clears the busy state before navigating, so MainActivity starts with the session marked
        // as not busy.
        sessionManager.setBusy(false);

        intent.setClass(context, MainActivity.class);
        intent.putExtra("txnType", txnType);
        // MainActivity receives the literal string tokeniserror under the token extra.
        intent.putExtra("token", "tokeniserror");
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task, so back does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
