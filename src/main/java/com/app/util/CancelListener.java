/*
 * Click listener that cancels the dialog it is attached to, whichever button was pressed.
 */
package com.app.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
