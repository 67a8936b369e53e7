/*
 * Checks that the hand-kept constant classes hold the same values as the generated R, then
 * inflates the toast layout by its mirror constant and finds its text views by mirror ids.
 */
package com.draneza.boceasypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** R, made by aapt, keeps the values of the hand-kept mirrors, and a layout inflates with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void layoutInflatesWithMirrorIds() {
        assertEquals(LayoutResources.boc_easy_pay_toast, R.layout.boc_easy_pay_toast);
        assertEquals(ViewIds.tvToast, R.id.tvToast);
        assertEquals(ViewIds.btnBack, R.id.btnBack);
        assertEquals(StringResources.app_name, R.string.app_name);
        assertEquals(StyleResources.AppTheme, R.style.AppTheme);
        // Inflating with a null parent needs no activity; the lookups succeed only if the inflated
        // view ids equal the mirror values.
        View view = View.inflate(RuntimeEnvironment.getApplication(), LayoutResources.boc_easy_pay_toast, null);
        assertTrue(view.findViewById(ViewIds.tvToast) instanceof TextView);
        assertTrue(view.findViewById(ViewIds.tvToastContent) instanceof TextView);
    }
}
