/*
 * Drives the card account dialog from end to end under Robolectric against the local BankServer.
 * The setup resets the server and the shared state, launches the home and opens the login page.
 * Each test then types into and clicks views of the BankCardFlow dialog it gets from
 * DialogHelper.dialogHolder. Bank replies come back on real threads, so every step that depends on
 * the bank goes through await, which idles the main looper and polls a condition for up to 15
 * seconds. Captchas and SMS codes are read back from BankServer, so a test can type either the
 * right value or one it knows is wrong.
 */
package com.ixvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bankstub.BankServer;

import com.app.config.Constants;
import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.saf.util.DialogHelper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The card account as the home's account part opens it, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BankCardFlowTest {

    /**
     * The first test launches the home a second time and reassigns this field, so later checks
     * look at the new activity.
     */
    private Activity home;
    private BankCardFlow flow;
    private ImageView loginCaptcha;
    /**
     * Holds the last captcha drawable seen, so awaitNewLoginCaptcha can tell a newly fetched image
     * from the old one by reference.
     */
    private Drawable captchaSeen;

    /** Opens the app and taps 登录: the key exchange runs, then the login page shows its captcha. */
    @Before
    public void openLoginPage() throws Exception {
        BankServer.start();
        // Reset runs after start, so each test begins against the server's initial data and not
        // what an earlier test left behind.
        BankServer.reset();
        // The static instance would otherwise outlive the test, and a flow from an earlier test
        // could be picked up again.
        BankCardFlow.instance = null;
        AppCache.getInstance().reset();
        // An empty name counts as logged out: the login helper only counts a name with length > 0
        // as a successful login.
        AppCache.getInstance().setUserName("");
        // the toast cool-down of an earlier test never ends: its timer went with that test's looper
        java.lang.reflect.Field canShow = Class.forName("com.draneza.boceasypay.saf.util.ToastUtils").getDeclaredField("canShow");
        canShow.setAccessible(true);
        canShow.set(null, true);
        home = AppStartTest.launch();
        home.findViewById(R.id.btnLogin).performClick();
        // The login click leaves the dialog's owner in DialogHelper.dialogHolder, so it can only
        // be read after the click.
        flow = DialogHelper.dialogHolder;
        await(() -> flow.dialog.findViewById(BankCardFlow.CARD_LOGIN_CAPTCHA_IMAGE_ID) != null); // the key is ready
        loginCaptcha = (ImageView) view(BankCardFlow.CARD_LOGIN_CAPTCHA_IMAGE_ID);
        // Records the first captcha so that later waits know which image is old.
        awaitNewLoginCaptcha();
    }

    @Test
    public void loginShowsTheCardsAndLogoutReturns() throws Exception {
        login("zhangsan", "abc12345");
        // Waits for both the name and the dialog closing, so the home's views are checked only
        // after the flow has finished.
        await(() -> AppCache.getInstance().getUserName() != null && !flow.dialog.isShowing());
        assertEquals("zhangsan", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lytLogged).getVisibility());
        assertEquals(2, AppCache.getInstance().getFullCardNoList().size());
        // The second card keeps its first four and last four digits: "4563510100000012" becomes 4
        // + 8 masked + 4 characters.
        assertEquals("4563********0012", AppCache.getInstance().getPartCardNoList().get(1));
        // the exchanged key now seals the fields the account screens send
        String sealed = BankCardFlow.encryptField("4563510100000012");
        assertNotEquals("4563510100000012", sealed);
        // The round trip shows that the key the exchange stored is the one that decrypts.
        assertEquals("4563510100000012", BankCardFlow.decryptField(sealed));

        home = AppStartTest.launch(); // the system makes the home again: the login stays
        assertEquals(View.VISIBLE, home.findViewById(R.id.lytLogged).getVisibility());
        home.findViewById(R.id.btnLogout).performClick();
        // Logout waits on the bank, so the test polls until the login/register area is visible
        // again.
        await(() -> home.findViewById(R.id.lytLoginReg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.lytLogged).getVisibility());
    }

    @Test
    public void wrongPasswordsLockTheAccountUntilUnlocked() {
        login("zhangsan", "wrong123");
        // After one wrong password the toast reports two tries left; the third wrong try brings
        // the lock toast.
        awaitToast("还可尝试2次");
        login("zhangsan", "wrong123");
        login("zhangsan", "wrong123");
        awaitToast("已锁定");
        // a wrong captcha is refused before the password is looked at
        type(BankCardFlow.CARD_LOGIN_CAPTCHA_FIELD_ID, "0000".equals(captcha()) ? "1111" : "0000");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the home's toast cool-down
        click(BankCardFlow.CARD_LOGIN_SUBMIT_BUTTON_ID);
        awaitToast("图片验证码错误");

        click(BankCardFlow.CARD_LOGIN_UNLOCK_BUTTON_ID);
        type(BankCardFlow.CARD_UNLOCK_USER_FIELD_ID, "zhangsan");
        type(BankCardFlow.CARD_UNLOCK_CARD_NO_FIELD_ID, "4563510100000012");
        type(BankCardFlow.CARD_UNLOCK_PHONE_FIELD_ID, "13800000001");
        click(BankCardFlow.CARD_UNLOCK_SEND_CODE_BUTTON_ID);
        awaitToast("短信已发送");
        // smsCode reads the code from the last SMS the server sent to that phone.
        type(BankCardFlow.CARD_UNLOCK_CODE_FIELD_ID, smsCode("13800000001"));
        click(BankCardFlow.CARD_UNLOCK_SUBMIT_BUTTON_ID);
        awaitDialog("解锁成功，您可以继续登录").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        click(BankCardFlow.CARD_UNLOCK_BACK_BUTTON_ID);
        // Going back loads a new captcha; without this wait, login could type the code of the old
        // image.
        awaitNewLoginCaptcha();
        login("zhangsan", "abc12345");
        await(() -> "zhangsan".equals(AppCache.getInstance().getUserName()));
    }

    @Test
    public void registerThroughTheFullCardNumberAndActivateBySms() {
        click(BankCardFlow.CARD_LOGIN_CHOICE_BUTTON_ID);
        click(BankCardFlow.CARD_CHOICE_NEXT_BUTTON_ID);
        awaitShown(BankCardFlow.CARD_VERIFY_IDENTITY_CAPTCHA_IMAGE_ID);
        // last six digits the bank cannot match: it asks for the full number
        type(BankCardFlow.CARD_VERIFY_IDENTITY_CARD_NO_FIELD_ID, "123456");
        type(BankCardFlow.CARD_VERIFY_IDENTITY_PHONE_FIELD_ID, "13800000004");
        type(BankCardFlow.CARD_VERIFY_IDENTITY_CAPTCHA_FIELD_ID, captcha());
        click(BankCardFlow.CARD_VERIFY_IDENTITY_NEXT_BUTTON_ID);
        // Confirming the dialog switches to the page that asks for the full card number.
        awaitDialog("未能查询到您的卡片信息，请您输入全卡号进行注册").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        awaitShown(BankCardFlow.CARD_INFO_CAPTCHA_IMAGE_ID);
        type(BankCardFlow.CARD_INFO_CARD_NO_FIELD_ID, "4563510100000042");
        type(BankCardFlow.CARD_INFO_PHONE_FIELD_ID, "13800000004");
        type(BankCardFlow.CARD_INFO_CAPTCHA_FIELD_ID, captcha());
        click(BankCardFlow.CARD_INFO_NEXT_BUTTON_ID);

        await(() -> flow.currentView.getId() == BankCardFlow.REGISTER_PAGE);
        // The register page fills the user field with the phone number that was given.
        assertEquals("13800000004", text(BankCardFlow.CARD_REGISTER_USER_FIELD_ID));
        type(BankCardFlow.CARD_REGISTER_USER_FIELD_ID, "zhaoliu");
        type(BankCardFlow.CARD_REGISTER_PASSWORD_FIELD_ID, "abcdefgh");
        type(BankCardFlow.CARD_REGISTER_CONFIRM_FIELD_ID, "abcdefgh");
        click(BankCardFlow.CARD_REGISTER_NEXT_BUTTON_ID);
        // The toast is asserted right after click with no await: "abcdefgh" has letters only and
        // is refused without a bank request.
        assertEquals("请输入8-16位密码，需字母和数字混合。", ShadowToast.getTextOfLatestToast());
        // "zhao2024" has 8 characters and mixes letters and digits, so it meets the rule.
        type(BankCardFlow.CARD_REGISTER_PASSWORD_FIELD_ID, "zhao2024");
        type(BankCardFlow.CARD_REGISTER_CONFIRM_FIELD_ID, "zhao2024");
        click(BankCardFlow.CARD_REGISTER_NEXT_BUTTON_ID);

        await(() -> flow.currentView.getId() == BankCardFlow.VERIFYCODE_PAGE);
        // Resend triggers an SMS, which gives the test a code to read back.
        click(BankCardFlow.CARD_VERIFY_CARD_RESEND_BUTTON_ID);
        awaitToast("短信验证码已发送");
        type(BankCardFlow.CARD_VERIFY_CARD_VERIFY_CODE_FIELD_ID, smsCode("13800000004"));
        click(BankCardFlow.CARD_VERIFY_CARD_SUBMIT_BUTTON_ID);
        awaitToast("注册成功，请登录");
        // A successful registration closes the whole dialog.
        assertFalse(flow.dialog.isShowing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        click(BankCardFlow.CARD_LOGIN_MENU_ICON_ID);
        click(BankCardFlow.CARD_MENU_FORGET_PWD_BUTTON_ID);
        type(BankCardFlow.CARD_RESET_USER_FIELD_ID, "lisi");
        type(BankCardFlow.CARD_RESET_CARD_NO_FIELD_ID, "6217000020000000021");
        type(BankCardFlow.CARD_RESET_PHONE_FIELD_ID, "13800000002");
        click(BankCardFlow.CARD_RESET_SEND_CODE_BUTTON_ID);
        awaitToast("短信已发送");
        // The ternary picks a six-digit code that differs from the one sent, so the wrong-code
        // toast comes first.
        type(BankCardFlow.CARD_RESET_CODE_FIELD_ID, "000000".equals(smsCode("13800000002")) ? "111111" : "000000");
        click(BankCardFlow.CARD_RESET_SUBMIT_BUTTON_ID);
        awaitToast("验证码有误或失效");
        type(BankCardFlow.CARD_RESET_CODE_FIELD_ID, smsCode("13800000002"));
        click(BankCardFlow.CARD_RESET_SUBMIT_BUTTON_ID);

        await(() -> flow.currentView.getId() == BankCardFlow.NEW_PWD_PAGE);
        type(BankCardFlow.CARD_NEW_PWD_PASSWORD_FIELD_ID, "lisi2025");
        type(BankCardFlow.CARD_NEW_PWD_CONFIRM_FIELD_ID, "lisi2026");
        click(BankCardFlow.CARD_NEW_PWD_SAVE_BUTTON_ID);
        // Confirm "lisi2026" differs from "lisi2025"; the mismatch is reported locally, with no
        // await.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(BankCardFlow.CARD_NEW_PWD_CONFIRM_FIELD_ID, "lisi2025");
        click(BankCardFlow.CARD_NEW_PWD_SAVE_BUTTON_ID);
        awaitDialog("密码设置成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A saved password returns to the login page with a new captcha, and the new password is
        // used there.
        awaitNewLoginCaptcha();
        login("lisi", "lisi2025");
        await(() -> "lisi".equals(AppCache.getInstance().getUserName()));
    }

    // ---- the user's hands and eyes -------------------------------------------------------------

    private void login(String user, String password) {
        type(BankCardFlow.CARD_LOGIN_USER_FIELD_ID, user);
        type(BankCardFlow.CARD_LOGIN_PASSWORD_FIELD_ID, password);
        type(BankCardFlow.CARD_LOGIN_CAPTCHA_FIELD_ID, captcha());
        // Clears the last toast so the await below returns only on a toast from this submit, not a
        // stale one.
        ShadowToast.reset();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the home's toast cool-down
        click(BankCardFlow.CARD_LOGIN_SUBMIT_BUTTON_ID);
        // && binds tighter than ||: the wait ends on any toast, or on a non-empty user name.
        await(() -> ShadowToast.getLatestToast() != null || AppCache.getInstance().getUserName() != null
                && AppCache.getInstance().getUserName().length() > 0);
    }

    private View view(int id) {
        View v = flow.dialog.findViewById(id);
        // The failure message names the page id, which shows where the flow stood when a view was
        // missing.
        assertTrue("no view " + id + " on page " + flow.currentView.getId(), v != null);
        return v;
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Runs the work that the click posted to the main thread before the next step.
        ShadowLooper.idleMainLooper();
    }

    private void awaitShown(int id) {
        // A view that exists can still be hidden, so the wait checks both presence and visibility.
        await(() -> flow.dialog.findViewById(id) != null && flow.dialog.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Each visit of the login page fetches a new captcha image: waits until it shows. */
    private void awaitNewLoginCaptcha() {
        // Drawables are compared by reference: any new image object ends the wait.
        await(() -> loginCaptcha.getVisibility() == View.VISIBLE && loginCaptcha.getDrawable() != captchaSeen);
        captchaSeen = loginCaptcha.getDrawable();
    }

    private String captcha() {
        // The server keys captchas by device IMEI; a null IMEI is sent as "".
        return BankServer.captcha(Constants.deviceImei == null ? "" : Constants.deviceImei);
    }

    private static String smsCode(String phone) {
        // String.valueOf turns a missing SMS into "null", which has no match, so assertTrue fails
        // instead of a null pointer error.
        Matcher m = Pattern.compile("验证码(\\d{6})").matcher(String.valueOf(BankServer.lastSms(phone)));
        assertTrue(m.find());
        return m.group(1);
    }

    private static void awaitToast(String part) {
        // String.valueOf lets the check run while no toast has shown yet.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    private static AlertDialog awaitDialog(String message) {
        // The message must match exactly, not just contain the text, and only the latest dialog is
        // checked.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(String.valueOf(
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits (main looper idled) until the condition holds: requests run on real threads. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling comes before the check, so replies posted from request threads are handled
            // before the condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // A timeout fails the test and reports the last toast, which usually shows why the
            // flow stopped.
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                // The short sleep gives the request threads time between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
