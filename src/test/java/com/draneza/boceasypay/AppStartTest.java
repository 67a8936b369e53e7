package com.draneza.boceasypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankstub.BankServer;

/**
 * The start: the manifest's LAUNCHER activity opened through the launcher intent, with the real
 * AppBean, against the bank stand-in. README's start command runs this test and reads what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Opens the app the way a launcher does and returns the first screen. */
    public static Activity launch() throws Exception {
        BankServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> home = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(home, launcher).setup().get();
    }

    /** Every text the screen shows, one a line. */
    public static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void launcherOpensTheHome() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        String shown = screenText(home.getWindow().getDecorView());
        System.out.println("== " + home.getClass().getSimpleName() + " ==\n" + shown);
        assertTrue(shown.contains("我的账户"));
        assertTrue(shown.contains("登录"));
    }
}
