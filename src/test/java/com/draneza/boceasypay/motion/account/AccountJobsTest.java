/*
 * Drives the account tab of the launched home screen through Robolectric, against the local
 * BankServer. Each test logs in through the card login dialog, opens a screen from a home row,
 * fills fields and clicks, then checks toasts, dialogs, started intents or server state.
 * Robolectric only records the intents a screen starts, so open, next and start build each
 * following screen from that intent and keep its controller in opened for teardown. Asynchronous
 * work is awaited with waitFor. Before each test the server, the static endpoint fields, the cache
 * and the toast switch are reset, so no login carries over between tests.
 */
package com.draneza.boceasypay.motion.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.config.Constants;
import com.boc.draneza.sdk.DRANEZAPayApi;
import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.MainActivity;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.motion.account.boctong.RechargeAffirmActivity;
import com.draneza.boceasypay.saf.util.FormatUtils;
import com.draneza.boceasypay.saf.util.ToastUtils;
import com.draneza.boceasypay.saf.view.KeyboardEditText;
import com.draneza.boceasypay.saf.view.KeyboardPopup;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import bankstub.BankServer;

/**
 * The account jobs from the home's account part, logged in through the card account, against the
 * bank stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The launched main activity, switched to its account tab; open() clicks rows on it and reads
     * the intents it starts.
     */
    private Activity home;
    /**
     * Controllers of the activities built by start(), in build order, so that closeScreens can
     * pause, stop and destroy each one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void openHome() throws Exception {
        // The server is reset before each launch, so every test finds it in the same state.
        BankServer.start();
        BankServer.reset();
        // Clearing the static id and token leaves no signed-in user from an earlier test; signIn
        // fills both fields again.
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        // Forces the static canShow flag of ToastUtils to true before each test, because the
        // assertions read the latest toast through ShadowToast.
        ReflectionHelpers.setStaticField(ToastUtils.class, "canShow", true);
        AppCache.getInstance().reset();
        AppCache.getInstance().setUserName("");
        // A fixed ANDROID_ID is written before launch, so whatever the app reads from it at start
        // is the same in each run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "35824005111110");
        home = AppStartTest.launch();
        ((TabActivity) home).getTabHost().setCurrentTabByTag("account");
    }

    @After
    public void closeScreens() {
        // Some tests set signin.user before the module sign-in; clearing it keeps that user from
        // reaching the next test.
        System.clearProperty("signin.user");
        // Each screen built by start is torn down in build order, so its lifecycle callbacks
        // finish before the next test begins.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void bindsACardWithTheSmsCode() throws Exception {
        // The first bind step takes the card number and phone and shows lytCard2; the SMS code is
        // then read from what the server recorded for that phone.
        login("lisi", "lisi2024");
        Activity bind = open(R.id.lytAddCard);
        type(bind, R.id.etBindCardPin, "4563510100000022");
        type(bind, R.id.etBindPhone, "13800000002");
        click(bind, R.id.btnBindSubmit1);
        waitFor(() -> shown(bind, R.id.lytCard2));
        click(bind, R.id.btnBindGetVeriCode);
        // The button text ending in the countdown suffix shows that the code request went through
        // and the countdown has started.
        waitFor(() -> text(bind, R.id.btnBindGetVeriCode).endsWith("秒后获取验证码"));
        // waitFor returns the six digits only once smsCode finds them, so the field is typed only
        // after the SMS exists.
        type(bind, R.id.etBindVeriCde, waitFor(() -> smsCode("13800000002")));
        // Lets the earlier toast's time pass, so the success toast checked at the end is not held
        // back.
        readingTheSms();
        click(bind, R.id.btnBindSubmit2);
        // A return to the first layout marks the bind step as finished.
        waitFor(() -> shown(bind, R.id.lytCard1));
        assertEquals("信用卡4563510100000022绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindsACard() throws Exception {
        login("lisi", "lisi2024");
        Activity unbind = open(R.id.cardUnbindHeadLayout);
        click(unbind, R.id.btnUnbind);
        // Confirms the app's unbind dialog; the screen finishing signals that the server call has
        // returned.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(unbind::isFinishing);
        assertEquals("解除绑定成功！", ShadowToast.getTextOfLatestToast());
        // The cached list of full card numbers is expected to be empty after the unbind.
        assertTrue(AppCache.getInstance().getFullCardNoList().isEmpty());
    }

    @Test
    public void changesThePasswordOnTheSecureKeyboard() throws Exception {
        login("zhangsan", "abc12345");
        Activity change = open(R.id.lytPwdChange);
        // keyIn enters the text through the field's secure keyboard popup rather than setText, so
        // the keyboard's own input path is exercised.
        keyIn(change, R.id.etOldPswd, "abc12345");
        // caps still on when leaving the letters: back on them the keys are lower case again
        keyIn(change, R.id.etNewPswd, "aB1cd2345");
        keyIn(change, R.id.etPswdConfirm, "aB1cd2345");
        // Reading the field back confirms that the case switching and layer switching produced
        // exactly the intended text.
        assertEquals("aB1cd2345", ((EditText) change.findViewById(R.id.etNewPswd)).getText().toString());
        click(change, R.id.btnSubmit);
        waitFor(change::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOffByAPhoneCall() throws Exception {
        login("lisi", "lisi2024");
        Activity way = open(R.id.logout_two_way_head);
        click(way, R.id.btnLogoffPhone);
        press(DialogInterface.BUTTON_POSITIVE);
        // The confirm starts an ACTION_CALL intent, which Robolectric records instead of dialling.
        Intent call = shadowOf(way).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4005550100", call.getDataString());
    }

    @Test
    public void logsOffInTheAppWithTheSmsCodeBackToTheHome() throws Exception {
        login("lisi", "lisi2024");
        Activity way = open(R.id.logout_two_way_head);
        click(way, R.id.btnLogoffNative);
        Activity form = next(way);
        type(form, R.id.logout_account_cardNo, "6217000020000000021");
        type(form, R.id.logout_account_tel, "13800000002");
        click(form, R.id.logout_account_fetch_check_code);
        // The tips text taking the reminder prefix marks the code request as answered.
        waitFor(() -> text(form, R.id.logout_account_tips).startsWith("温馨提示"));
        type(form, R.id.logout_account_checkCode, waitFor(() -> smsCode("13800000002")));
        click(form, R.id.logout_account_logout);
        // waitFor returns the alert as soon as message finds it showing.
        AlertDialog done = waitFor(() -> message("该用户已注销"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The app goes back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Robolectric does not
        // deliver that intent, so onNewIntent is called on the existing home by reflection, after
        // which the home must show its login and register layout again.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ClassParameter.from(Intent.class, back));
        assertTrue(shown(home, R.id.lytLoginReg));
    }

    @Test
    public void opensTheWebPagesServedByTheBank() throws Exception {
        // The register page opens before any login; page checks the screen title and fetches the
        // URL that the WebView last loaded.
        Activity register = open(R.id.btnRegister);
        assertTrue(page(register, "注册").contains("短信验证码激活"));
        login("lisi", "lisi2024");
        assertTrue(page(open(R.id.cardBindHeadLayout), "卡片管理").contains("0021 已绑定"));
        assertTrue(page(open(R.id.pswRestHead), "密码修改").contains("lisi，请在客户端"));
        // the fee note that the transfer screens open
        assertTrue(page(start(new Intent(home, WebViewActivity.class).setFlags(444)), "跨省转账手续费说明").contains("0.5%"));
    }

    @Test
    public void thePageScriptHandsTheOrderToTheApp() throws Exception {
        // signIn puts a user id and token into ApiEndpoints before the web screen is built.
        signIn();
        String url = "http://pay.merchant.example/order?merchId=M005&amount=88.00";
        Activity web = start(new Intent(home, WebViewActivity.class).setFlags(3).putExtra("url", url));
        // The WebView's shadow holds the object registered under the script name payeasy.
        // javaScriptReturn is found by reflection and must carry @JavascriptInterface, because
        // without it page scripts cannot call the method.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("payeasy");
        Method call = bridge.getClass().getMethod("javaScriptReturn", String.class);
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        // The argument is taken from the pre element of the very order page the server serves at
        // that URL, so the test hands over the page's own data.
        Matcher payload = Pattern.compile("<pre id=\"payload\">(.*?)</pre>").matcher(fetch(url));
        assertTrue(payload.find());
        call.invoke(bridge, payload.group(1)); // what the page's button hands over
        // The bridge answers by starting the pay screen, whose extras carry the amount and the
        // type from the payload.
        Intent pay = waitFor(() -> shadowOf(web).getNextStartedActivity());
        assertEquals("88.00", pay.getStringExtra("orderValue"));
        assertEquals("duolabao", pay.getStringExtra("type"));
    }

    @Test
    public void registersAWalletWithTheProfilePrefilled() throws Exception {
        login("zhangsan", "abc12345");
        // walletInfo goes through the agreement and waits for the info form, where the ID type is
        // already filled in from the logged-in profile.
        Activity info = walletInfo(R.id.lytWeiAccount);
        assertEquals("居民身份证", ((TextView) info.findViewById(R.id.tvZJType)).getText().toString());
        Activity result = submit(info);
        String no = ((TextView) result.findViewById(R.id.tvAccountNumber)).getText().toString();
        // The wallet number must be 886 followed by 13 digits, 16 digits in all (for example
        // 8861234567890123), and the same number is cached under zytCardNo.
        assertTrue(no, no.matches("886\\d{13}"));
        assertEquals(no, AppCache.getInstance().getCacheMap().get("zytCardNo"));
    }

    @Test
    public void rechargesTheWalletFromACreditCard() throws Exception {
        login("zhangsan", "abc12345");
        // toAffirm("12") gives the credit card a validity of 12/30 and stops on the confirmation
        // screen.
        Activity affirm = toAffirm("12");
        assertEquals("20,000.00 元", text(affirm, R.id.tvBalance));
        click(affirm, R.id.btnNext);
        Activity result = next(affirm);
        assertEquals("充值成功！", text(result, R.id.tvStat));
        assertEquals("100.00 元", text(result, R.id.tvRechargeNum));
    }

    @Test
    public void showsTheWalletAccountAndItsTradesPageByPage() throws Exception {
        // The system property signin.user is set to 10002 before the wallet rows sign in;
        // closeScreens clears it afterwards.
        System.setProperty("signin.user", "10002");
        login("lisi", "lisi2024");
        // The wallet is registered first and the test goes back, so that the wallet row then opens
        // the account screen rather than the agreement.
        click(submit(walletInfo(R.id.lytWeiAccount)), R.id.btnBack);
        Activity account = open(R.id.lytWeiAccount);
        waitFor(() -> text(account, R.id.tvLeftSum).length() > 0);
        assertEquals("200.00 元", text(account, R.id.tvLeftSum));
        assertEquals("可用(激活)", text(account, R.id.tvzytCardState));
        click(account, R.id.lytTraDet);
        Activity trades = next(account);
        ListView all = trades.findViewById(R.id.lvTransRecordAll);
        // The first page gives 11 adapter entries; after btnMore there are 12, and no footer view
        // is left once the last page is in.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 11);
        click(trades, R.id.btnMore);
        waitFor(() -> all.getAdapter().getCount() == 12);
        assertEquals(0, all.getFooterViewsCount());
        // Position 1 is the second trade. Its detail shows an income of 235.00 and the card masked
        // to its first and last four digits.
        all.performItemClick(all.getChildAt(1), 1, 1);
        Activity detail = next(trades);
        assertEquals("收入", text(detail, R.id.tvTraType));
        assertEquals("235.00 元", text(detail, R.id.tvTraSum));
        assertEquals("6217***********0021", text(detail, R.id.tvChargeNo));
    }

    // ---- the rules ---------------------------------------------------------------------------

    @Test
    public void bindRefusesACardNumberShorterThan15() throws Exception {
        login("lisi", "lisi2024");
        Activity bind = open(R.id.lytAddCard);
        // 14 digits, one short of 15, are refused before any server call, and the first layout
        // stays shown.
        type(bind, R.id.etBindCardPin, "45635101000000");
        type(bind, R.id.etBindPhone, "13800000002");
        click(bind, R.id.btnBindSubmit1);
        assertEquals("请输入正确的卡号！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(bind, R.id.lytCard1));
    }

    @Test
    public void logOffFormChecksTheCardNumberAndTheCodeLength() throws Exception {
        login("lisi", "lisi2024");
        Activity form = start(new Intent(home, LogoffNativeactivity.class));
        // A 14-digit card number is refused when the code is requested.
        type(form, R.id.logout_account_cardNo, "62170000200000");
        type(form, R.id.logout_account_tel, "13800000002");
        click(form, R.id.logout_account_fetch_check_code);
        assertEquals("请输入有效的卡号", ShadowToast.getTextOfLatestToast());
        // Lets the card number toast's time pass, so the next toast can show.
        readingTheSms();
        type(form, R.id.logout_account_cardNo, "6217000020000000021");
        // Five digits, one short of the six required, are refused on logout.
        type(form, R.id.logout_account_checkCode, "12345");
        click(form, R.id.logout_account_logout);
        assertEquals("验证码不能少于6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPasswordNeedsLettersAndDigits() throws Exception {
        login("zhangsan", "abc12345");
        Activity change = open(R.id.lytPwdChange);
        type(change, R.id.etOldPswd, "abc12345");
        // Eight letters with no digit break the letters-and-digits rule, and the screen stays
        // open.
        type(change, R.id.etNewPswd, "abcdefgh");
        type(change, R.id.etPswdConfirm, "abcdefgh");
        click(change, R.id.btnSubmit);
        assertEquals("密码必须是8到16位的数字与字母组合，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(!change.isFinishing());
    }

    @Test
    public void rechargeTakesACreditCardOnlyWithinItsValidity() throws Exception {
        // The current month and two-digit year are read first, so the expected limits follow the
        // run's date.
        int month = FormatUtils.getCurrentMonth(), year = FormatUtils.getYearShort();
        login("zhangsan", "abc12345");
        Activity choose = chooseAccount(submit(walletInfo(R.id.lytWeiRecharge)), "300");
        assertEquals("6217***********0011", text(choose, R.id.tvShowCard));
        assertTrue(shown(choose, R.id.tvHint));
        // With the default account and no validity typed, next is refused with a toast.
        click(choose, R.id.btnNext);
        assertEquals("请填写信用卡有效年月！", ShadowToast.getTextOfLatestToast());
        // Picking item 1 in the account dialog brings up the validity fields in lytData.
        pickCard(choose, 1);
        assertTrue(shown(choose, R.id.lytData));
        // Month 13 is lowered to 12, and year 19 is raised to the current two-digit year, so a
        // past year cannot be typed.
        type(choose, R.id.edtValidMon, "13");
        type(choose, R.id.edtValidYear, "19");
        assertEquals("12", text(choose, R.id.edtValidMon));
        assertEquals(String.valueOf(year), text(choose, R.id.edtValidYear));
        // January has no earlier month in the same year, so the expired case runs only from
        // February on. Last month is refused with an alert and no started screen, then month 12 is
        // typed so the final next can pass.
        if (month > 1) {
            type(choose, R.id.edtValidMon, String.format("%02d", month - 1));
            click(choose, R.id.btnNext);
            assertNull(shadowOf(choose).getNextStartedActivity());
            assertTrue(message("您的卡片已过期，请检查效期是否正确。").isShowing());
            type(choose, R.id.edtValidMon, "12");
        }
        click(choose, R.id.btnNext);
        assertEquals(RechargeAffirmActivity.class.getName(),
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRechargeTheBankRefusesIsShownAsFailedWithNothingTaken() throws Exception {
        login("zhangsan", "abc12345");
        Activity affirm = toAffirm("11"); // the card is valid to 12/30
        // Month 11 does not match the card's validity, so the recharge is refused.
        click(affirm, R.id.btnNext);
        Activity result = next(affirm);
        assertEquals("充值失败！", text(result, R.id.tvStat));
        assertEquals("100.00 元（未扣款）", text(result, R.id.tvRechargeNum));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The card login of the account part: user, password and the captcha the stand-in shows. */
    private void login(String user, String password) throws Exception {
        // Clicking login opens a dialog whose fields are found by numeric id through dialogView.
        // The captcha is read from BankServer under Constants.deviceImei once it exists, so both
        // waits also let the dialog and the captcha request finish.
        click(home, R.id.btnLogin);
        EditText name = waitFor(() -> (EditText) dialogView(13001));
        String captcha = waitFor(() -> BankServer.captcha(Constants.deviceImei));
        name.setText(user);
        ((EditText) dialogView(13002)).setText(password);
        ((EditText) dialogView(13003)).setText(captcha);
        // After the submit view is clicked, login counts as done once the home shows lytLogged.
        dialogView(12002).performClick();
        waitFor(() -> shown(home, R.id.lytLogged));
    }

    /** The sign-in a module home does: user id and token where the screens read them. */
    private void signIn() throws Exception {
        // authorize answers asynchronously: the listener copies the user id and token from the
        // BOCOPOAuthInfo into ApiEndpoints, and the wait ends once the token is not empty. The
        // other callbacks do nothing, so a sign-in that never completes ends in waitFor's timeout.
        DRANEZAPayApi.getInstance(home, "", "").authorize(home, new ResponseListener() {
            public void onComplete(ResponseBean bean) {
                ApiEndpoints.userId = ((BOCOPOAuthInfo) bean).getUserId();
                ApiEndpoints.accessToken = ((BOCOPOAuthInfo) bean).getAccess_token();
            }

            public void onCancel() {
            }

            public void onError(Error error) {
            }

            public void onException(Exception exception) {
            }
        });
        waitFor(() -> ApiEndpoints.accessToken.length() > 0);
    }

    /** A wallet row before any wallet number: sign-in, agreement, then the filled-in info form. */
    private Activity walletInfo(int row) throws Exception {
        Activity agreement = open(row);
        click(agreement, R.id.btnAgree);
        Activity info = next(agreement);
        waitFor(() -> shown(info, R.id.layAll));
        return info;
    }

    private Activity submit(Activity info) throws Exception {
        // Types a postcode and an address, presses next, and builds whatever screen that click
        // starts.
        type(info, R.id.edtPostcode, "100010");
        type(info, R.id.edtAdress, "北京市东城区东长安街1号");
        click(info, R.id.btnNext);
        return next(info);
    }

    /** From the register result's recharge button: amount, then the account choice with its cards. */
    private Activity chooseAccount(Activity registered, String money) throws Exception {
        click(registered, R.id.btnRechargr);
        Activity first = next(registered);
        type(first, R.id.etNum, money);
        click(first, R.id.btnRecharge);
        Activity choose = next(first);
        // lytBody showing marks the chooser as loaded with its cards.
        waitFor(() -> shown(choose, R.id.lytBody));
        return choose;
    }

    private static void pickCard(Activity choose, int which) {
        // Opens the account chooser, then clicks item which in the latest dialog; the item click
        // carries the position, so passing a null view is enough.
        click(choose, R.id.lytAccountCard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    /** 100 yuan from zhangsan's credit card, its validity given as month/30, as far as the confirmation. */
    private Activity toAffirm(String month) throws Exception {
        Activity choose = chooseAccount(submit(walletInfo(R.id.lytWeiRecharge)), "100");
        pickCard(choose, 1);
        type(choose, R.id.edtValidMon, month);
        type(choose, R.id.edtValidYear, "30");
        click(choose, R.id.btnNext);
        Activity affirm = next(choose);
        // The confirmation counts as ready once its body layout shows.
        waitFor(() -> shown(affirm, R.id.lytBody));
        return affirm;
    }

    /** Types text the way a user fills a password field: through its own secure keyboard. */
    private static void keyIn(Activity screen, int field, String text) {
        // A down/up touch pair at (1,1) opens the field's KeyboardPopup, the same way a tap would.
        KeyboardEditText edit = screen.findViewById(field);
        long now = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        KeyboardPopup keys = edit.getKeyBoard();
        assertTrue(keys.isShowing());
        View board = keys.getContentView();
        // For each character the right layer is made visible first: a digit switches to the digit
        // layer, a letter to the letter layer. If the letter layer has no key for a letter, the
        // caps switch is pressed. For 'aB1': 'a' is found directly, 'B' needs the switch, and '1'
        // switches to the digits.
        for (char c : text.toCharArray()) {
            View letters = board.findViewById(R.id.layer_char_low), digits = board.findViewById(R.id.layer_digit);
            if (Character.isDigit(c) && digits.getVisibility() != View.VISIBLE) {
                board.findViewById(R.id.low_char_row_four_1).performClick();
            } else if (Character.isLetter(c) && letters.getVisibility() != View.VISIBLE) {
                board.findViewById(R.id.digit_to_abc).performClick();
            }
            View layer = Character.isDigit(c) ? digits : letters;
            // key() searches by button label, so after the caps switch the same letter layer is
            // searched again under its upper-case labels.
            if (key(layer, c) == null && Character.isLetter(c)) {
                board.findViewById(R.id.low_char_row_three_switch).performClick();
            }
            assertTrue("no key " + c, key(layer, c) != null);
            key(layer, c).performClick();
        }
        // The confirm key ends the input on the popup.
        board.findViewById(R.id.key_btn_confirm).performClick();
    }

    /**
     * Depth-first search of the view tree for a Button whose text is exactly the character; it
     * returns null when there is none, which keyIn turns into a failed assertion.
     */
    private static Button key(View layer, char c) {
        if (layer instanceof Button && ((Button) layer).getText().toString().equals(String.valueOf(c))) {
            return (Button) layer;
        }
        for (int i = 0; layer instanceof ViewGroup && i < ((ViewGroup) layer).getChildCount(); i++) {
            Button found = key(((ViewGroup) layer).getChildAt(i), c);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Walks every dialog shown so far, skips the dismissed ones, and returns the first view with
     * the id. It returns null until the dialog is up, which lets waitFor poll it.
     */
    private static View dialogView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    /**
     * Clicks a button on the most recent dialog, then runs the work the click posted.
     */
    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The showing alert whose message is text, or null. */
    private static AlertDialog message(String text) {
        // String.valueOf turns a null message into the text "null", so the comparison does not
        // throw.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The few seconds a user takes to read a code: the app shows one toast in 3 s at most. */
    private static void readingTheSms() {
        // idleFor moves the looper clock ahead by 3 s and runs what falls due, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Returns the six digits right after the code label in the last SMS sent to the phone. A
     * missing SMS is matched as empty and yields null, so waitFor keeps polling.
     */
    private static String smsCode(String phone) {
        String sms = BankServer.lastSms(phone);
        Matcher code = Pattern.compile("验证码(\\d{6})").matcher(sms == null ? "" : sms);
        return code.find() ? code.group(1) : null;
    }

    /** The web screen's title and the text of the page it loads, as the stand-in serves it. */
    private static String page(Activity web, String title) throws Exception {
        // The shadow WebView only records the URL, so the page text is fetched from the server
        // directly.
        assertEquals(title, text(web, R.id.tvTitle));
        return fetch(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A home row, and the screen it starts (after the sign-in the wallet rows ask for). */
    private Activity open(int row) throws Exception {
        click(home, row);
        return next(home);
    }

    private Activity next(Activity from) throws Exception {
        // Waits for the intent that the screen started, then builds that screen.
        return start(waitFor(() -> shadowOf(from).getNextStartedActivity()));
    }

    private Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name one explicitly; a
        // class that is not an Activity fails asSubclass.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume; the controller is kept so closeScreens can tear it
        // down.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static void click(Activity screen, int id) {
        // Idling after the click lets posted UI work finish before the next step.
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * setText writes the text directly and bypasses any keyboard; keyIn is used where the keyboard
     * matters.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        // Checks only the view's own visibility, not that of its parents.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void idle() {
        // Runs every main looper task due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (idling the main looper) until what gives a value other than null or false; 15 s at most. */
    private static <T> T waitFor(Callable<T> what) throws Exception {
        // Each round advances the looper clock by 50 ms and also sleeps 50 ms of real time.
        // Delayed tasks such as countdowns therefore fire within at most 15 s of looper time,
        // while server threads get real time. A Boolean counts only when true; any other non-null
        // value, such as a code String, is returned. After round 300 an AssertionError is thrown.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = what.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
