/*
 * Shows a message as a long toast or as an info log line under tag, chosen by mode; null messages
 * and any other mode value do nothing, and enabled is never changed in this class.
 */
package com.app.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Notifier
{
    public static final int MODE_TOAST = 0;
    public static final int MODE_LOG = 1;

    private static boolean enabled = true;

    public static void show(Context context, int mode, String tag, String message)
    {
        if(enabled && message != null)
        {
            if(MODE_TOAST == mode) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            else if(MODE_LOG == mode) Log.i(tag, message);
        }
    }
}
