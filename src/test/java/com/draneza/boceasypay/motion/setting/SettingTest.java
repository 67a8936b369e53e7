/*
 * Exercises the settings tab against the server BankServer runs: update checks with optional and
 * forced offers, downloading and handing the file to the installer, the about screen's version and
 * hotline call, and sending feedback. Each test launches the app, builds the settings activity
 * from the tab spec tagged setting, and reads most started intents from the home activity's
 * shadow. checkForUpdate sets the versions the server reports, taps update and waits for a new
 * offer dialog, and poll idles the main looper between checks because answers come back on other
 * threads.
 */
package com.draneza.boceasypay.motion.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.MainActivity;
import com.draneza.boceasypay.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import bankstub.BankServer;

/** The settings tab: update check and download, about and hotline, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The launched app, from whose shadow most started screens are taken.
     */
    private Activity home;
    private SettingMainActivity settings;

    /**
     * Mounted storage is needed for the download to be written in the external storage directory.
     */
    @Before
    public void openSettings() throws Exception {
        BankServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = AppStartTest.launch();
        // Robolectric's TabHost keeps the tabs' specs but starts no tab activity: start the one the tab names
        TabHost tabs = ((TabActivity) home).getTabHost();
        Intent tab = shadowOf(shadowOf(tabs).getSpecByTag("setting")).getContentAsIntent();
        settings = Robolectric.buildActivity(SettingMainActivity.class, tab).setup().get();
    }

    @After
    public void restoreServer() {
        BankServer.reset();
    }

    @Test
    public void upToDateClientIsToldSo() throws Exception {
        // The installed client is 1.7, as the about screen shows, so a latest version of 1.7 means
        // no update.
        BankServer.releaseVersion("1.7", "1.5");
        settings.findViewById(R.id.lytUpdate).performClick();
        poll(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void optionalUpdateLaterThenNowOffersTheDownloadForInstall() throws Exception {
        // Latest 1.8 is above the installed 1.7 while the minimum 1.5 is below it, so the update
        // is optional.
        AlertDialog offer = checkForUpdate("1.8", "1.5");
        assertEquals("当前版本:1.7,发现新版本:1.8", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 稍后再说
        idle();
        // Later only closes the offer; nothing is started.
        assertFalse(offer.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        String apk = Environment.getExternalStorageDirectory() + "/easypay/easypay.apk";
        // Signatures are set before the download so the archive matches the app and is offered for
        // install.
        signLikeTheApp(apk);
        checkForUpdate("1.8", "1.5").getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 立即更新
        Intent install = pollStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk, install.getData().getPath());
        // The downloaded file stays at that path and is not empty.
        assertTrue(new File(apk).length() > 0);
    }

    @Test
    public void declinedForcedUpdateClosesTheApp() throws Exception {
        // Minimum 1.8 is above the installed 1.7, so the update is forced and the dialog cannot be
        // cancelled.
        AlertDialog offer = checkForUpdate("1.9", "1.8");
        assertTrue(shadowOf(offer).getMessage().toString().endsWith("如不更新会造成客户端无法使用"));
        assertFalse(shadowOf(offer).isCancelable());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 取消
        idle();
        // Declining starts MainActivity; the test delivers that intent to the running home
        // activity as a new intent, and handling it makes home finish.
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(home, back);
        assertTrue(home.isFinishing());
    }

    /** The downloaded archive is not signed like the installed app: it is not offered for install. */
    @Test
    public void downloadNotSignedLikeTheAppIsRefused() throws Exception {
        // No signLikeTheApp call here, so the archive's signatures differ from the app's.
        checkForUpdate("1.8", "1.5").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        poll(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal shows the download-failure message even though the file arrived in full.
        assertEquals("由于网络原因，新版本下载失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/easypay/easypay.apk").length() > 0);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersionAndCallsTheHotline() throws Exception {
        settings.findViewById(R.id.lytAbout).performClick();
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(AppStartTest.screenText(about.getWindow().getDecorView()).contains("版本号：1.7"));
        about.findViewById(R.id.tvPhone).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("电话：40000-00000", shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial intent carries the hotline digits without the dash shown in the dialog.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        settings.findViewById(R.id.lytAdvice).performClick();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Sending with an empty box is refused at once by a toast, and the screen stays open.
        feedback.findViewById(R.id.feedBack_send).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_idealup)).setText("商户列表希望能按评分排序");
        feedback.findViewById(R.id.feedBack_send).performClick();
        // After the server answers, the screen closes and a thank-you toast is shown.
        poll(feedback::isFinishing);
        assertEquals("提交成功，感谢您的意见！", ShadowToast.getTextOfLatestToast());
    }

    /** The server releases latest (forced below minimum); the settings tab asks and shows the offer. */
    private AlertDialog checkForUpdate(String latest, String minimum) throws Exception {
        BankServer.releaseVersion(latest, minimum);
        // The dialog shown before the tap is remembered so the wait ends only on a newly shown
        // one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.lytUpdate).performClick();
        poll(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A ProgressDialog is an AlertDialog too, so the checking spinner is skipped; the
            // offer must also be showing.
            return d != before && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The installed app and the archive at path carry one signature. Robolectric's package parser
     * reads no signatures, so the host is told what the platform would find.
     */
    private void signLikeTheApp(String path) {
        PackageManager pm = settings.getPackageManager();
        // One Signature value is put on both the installed package and the archive.
        Signature key = new Signature("3082010a0282010100c0ffee");
        shadowOf(pm).getInternalMutablePackageInfo(settings.getPackageName()).signatures = new Signature[] {key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = settings.getPackageName();
        archive.signatures = new Signature[] {key};
        // Makes getPackageArchiveInfo for that path answer with this info.
        shadowOf(pm).setPackageArchiveInfo(path, archive);
    }

    private Intent pollStarted() throws Exception {
        Intent[] started = new Intent[1];
        poll(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 200 rounds, idling the main looper before each check and sleeping 50 ms after a miss,
     * about 10 s in all, before failing with an AssertionError.
     */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer within 10 s");
    }
}
