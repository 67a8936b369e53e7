/*
 * On long press, writes the activity's resultContent to the system clipboard through the
 * android.text ClipboardManager, keeping the manager in the activity's field, and confirms with a
 * toast.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * 长按时将结果内容复制到剪贴板
 */
class ClipboardCopyListener implements View.OnLongClickListener {

    final InNormalResActivity activity;

    ClipboardCopyListener(InNormalResActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        activity.clipboardManager.setText(activity.resultContent);

        Toast.makeText(activity, "已复制到剪贴板！", Toast.LENGTH_LONG).show();
        // Returning false leaves the long press unconsumed, so the view may still handle it as a
        // normal click.
        return false;
    }
}
