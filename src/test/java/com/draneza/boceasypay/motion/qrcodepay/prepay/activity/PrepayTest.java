/*
 * Drives the prepay QR-code flow end to end under Robolectric: each test starts signed out,
 * reaches TDCIndexActivity through the home tab, then walks step one (amount and password), step
 * two (card and validity), the confirmation page and the result screens. Screens start on other
 * threads, so the static helpers poll the application's started-intent queue while idling the main
 * looper, then build the named activity from the captured intent by hand. The helpers build on
 * each other: openIndex feeds stepTwo, stepTwo is followed by creditCard, and create runs the
 * whole sequence to a saved code that the existing-code tests then list, open and invalidate.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.FormatUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.shadows.ShadowLooper;

import bankstub.BankServer;

/** Prepay QR codes, from the QR tab's TDCIndexActivity, signed in as 10001 against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrepayTest {

    /**
     * Runs before each test: starts the server the app talks to, reports external storage as
     * mounted so the code image can be written, and clears the saved user id, token and login flag
     * so every flow begins signed out.
     */
    @Before
    public void setUp() {
        BankServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        ((AppBean) RuntimeEnvironment.getApplication()).getAppCache().setLogin(false);
    }

    /**
     * Resets the server after each test so what one test set up does not reach the next.
     */
    @After
    public void restoreServer() {
        BankServer.reset();
    }

    /**
     * Re-checks done until it holds or 20 seconds pass, sleeping 20 ms and then running pending
     * main-looper work between checks, so callbacks posted by background requests get delivered;
     * the last result checked is the one asserted, with what as the failure message.
     */
    static void poll(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, ok);
    }

    /** The screen the app starts next (requests and sign-in answer on other threads). */
    static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        // The one-element array lets the lambda hand the captured intent back out; each round
        // takes the next queued start, so the first start found must be the expected screen or the
        // class-name assertion fails.
        final Intent[] started = new Intent[1];
        poll("opens " + cls.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's own startup requests are under
        // way before the caller touches it.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    static String text(Activity a) {
        // Reads the text of the whole window, which the content assertions search with contains.
        return AppStartTest.screenText(a.getWindow().getDecorView());
    }

    /**
     * Sets the text directly, which still fires any text watcher the screen keeps on that field.
     */
    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Message of the most recent alert dialog, or null when none has been shown yet; earlier
     * dialogs stay counted, so callers compare exact messages rather than mere presence.
     */
    static String lastDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Home, QR tab, its prepay tile. Robolectric's TabHost stand-in keeps the tabs' content intents
     * without starting them, so the QR tab's activity is built from its intent.
     */
    private TDCIndexActivity openIndex() throws Exception {
        // Launches the app to its tabbed home; tab 0 is taken as the QR tab.
        TabHost tabs = ((TabActivity) AppStartTest.launch()).getTabHost();
        tabs.setCurrentTab(0);
        Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        // Loads the class the tab's intent names and builds it through the full lifecycle with
        // that intent.
        Activity qr = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
                .asSubclass(Activity.class), tab).setup().get();
        qr.findViewById(R.id.lytBottom).performClick();
        // Advances the main looper clock by 600 ms so work the tile posted with a delay up to that
        // long has run before next starts polling.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return next(TDCIndexActivity.class);
    }

    /** Step one filled in and accepted: signs in, loads the cards and opens step two. */
    private QRArgumentsTwoActivity stepTwo(TDCIndexActivity index, String price, String password) throws Exception {
        index.findViewById(R.id.lytNewQrCodePay).performClick();
        QRArgumentsOneActivity one = next(QRArgumentsOneActivity.class);
        type(one, R.id.etPrice, price);
        // A null password leaves the password option unchecked, so step one is accepted on the
        // amount alone.
        if (password != null) {
            ((CompoundButton) one.findViewById(R.id.rg_pwd)).setChecked(true);
            type(one, R.id.etPassword, password);
        }
        one.findViewById(R.id.btnAgree).performClick();
        return next(QRArgumentsTwoActivity.class);
    }

    /** Picks the user's credit card (second in the list; the debit card first hides the button). */
    private static void creditCard(QRArgumentsTwoActivity two, String month, String year) throws Exception {
        // Step two opens with the first card, a debit card, selected, which keeps the accept
        // button hidden; this assertion fails if the card order changes.
        assertEquals(View.GONE, two.findViewById(R.id.btnAgree).getVisibility());
        ((Spinner) two.findViewById(R.id.spnCardNo)).setSelection(1);
        // The button becomes visible only once the selection has been handled on the main looper,
        // so visibility is polled rather than read at once.
        poll("credit card picked", () -> two.findViewById(R.id.btnAgree).getVisibility() == View.VISIBLE);
        type(two, R.id.edtValidMon, month);
        type(two, R.id.edtValidYear, year);
    }

    /** Creates a usable code of 100 yuan and returns the success page. */
    private QRCreativeSuccessActivity create(TDCIndexActivity index) throws Exception {
        // Amount 100 with the six-digit trade password 135790, which step one accepts; the
        // validity 12/30 matches the card, so the order goes through.
        QRArgumentsTwoActivity two = stepTwo(index, "100", "135790");
        creditCard(two, "12", "30");
        two.findViewById(R.id.btnAgree).performClick();
        QRInforActivity info = next(QRInforActivity.class);
        String shown = text(info);
        // The confirmation page must show full-amount mode, the amount as 100.00, that a trade
        // password is set, the masked card number and that no privilege applies.
        assertTrue(shown, shown.contains("全额") && shown.contains("100.00元") && shown.contains("已设置交易密码")
                && shown.contains("4563********0012") && shown.contains("无优惠"));
        info.findViewById(R.id.btnAgree).performClick();
        return next(QRCreativeSuccessActivity.class);
    }

    @Test
    public void createdCodeIsShownAndSaved() throws Exception {
        QRCreativeSuccessActivity done = create(openIndex());
        // The success page shows the 100 typed in step one with two decimals, and a full-amount
        // code allows no partial use.
        assertEquals("100.00", ((TextView) done.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("不允许部分消费", ((TextView) done.findViewById(R.id.tvAllow)).getText().toString());
        // The code's transaction number arrives as an intent extra and also names the image file
        // in the external storage cache folder.
        String txnNo = done.getIntent().getStringExtra("txnNo");
        File saved = new File(Environment.getExternalStorageDirectory(), "boceasypay/imgCache/" + txnNo);
        // The image is written after the page opens, so its appearance is polled.
        poll("code image saved", saved::exists);
    }

    @Test
    public void privilegePickedInStepTwoLowersTheOrder() throws Exception {
        // No password this time, so only the card and privilege choices matter.
        QRArgumentsTwoActivity two = stepTwo(openIndex(), "100", null);
        creditCard(two, "11", "29"); // the card says 12/30: the bank refuses the order and says why
        two.findViewById(R.id.btnAgree).performClick();
        // The refusal arrives as a dialog once the order request returns.
        poll("refusal shown", () -> "信用卡有效期有误".equals(lastDialog()));
        // getNextStartedActivity removes what it returns from the queue, so null here proves
        // nothing was started since next took step two.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(two, R.id.edtValidMon, "12");
        type(two, R.id.edtValidYear, "30");
        ((CompoundButton) two.findViewById(R.id.checkBox)).setChecked(true);
        two.findViewById(R.id.btnTicket).performClick();
        QRMyPrivilegeActivity mine = next(QRMyPrivilegeActivity.class);
        ListView list = mine.findViewById(R.id.lvPrivilege);
        // The user holds two tickets; the adapter is set only after the list request returns.
        poll("tickets listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // receiveResult matches this intent against the starts made for a result to find the
        // request code, so it needs only the same target class.
        Intent asked = new Intent(two, QRMyPrivilegeActivity.class);
        // Picking the second ticket sets the result and finishes the privilege screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(mine.isFinishing());
        // Robolectric does not route a finished screen's result back, so step two is handed it by
        // hand with the privilege screen's result code and intent.
        shadowOf(two).receiveResult(asked, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        assertEquals("全场立减10元", ((Button) two.findViewById(R.id.btnTicket)).getText().toString());

        two.findViewById(R.id.btnAgree).performClick();
        String shown = text(next(QRInforActivity.class));
        // The confirmation page shows the ticket and the lowered total: 100 less the 10-yuan
        // ticket is 90.00.
        assertTrue(shown, shown.contains("全场立减10元") && shown.contains("90.00"));
    }

    /** Opens the existing codes, signing in first when needed. */
    private ExitingQrCodeActivity existing(TDCIndexActivity index) throws Exception {
        index.findViewById(R.id.lytExitQrCodePay).performClick();
        ExitingQrCodeActivity codes = next(ExitingQrCodeActivity.class);
        // The adapter is set only once the codes request returns, so its presence marks the end of
        // loading.
        ListView usable = codes.findViewById(R.id.lvQrCodeList);
        poll("codes listed", () -> usable.getAdapter() != null);
        return codes;
    }

    @Test
    public void suitableMerchantsPageAndOpenOne() throws Exception {
        TDCIndexActivity index = openIndex();
        // create leaves a single code, which the usable list shows as its only row.
        create(index);
        ExitingQrCodeActivity codes = existing(index);
        ListView usable = codes.findViewById(R.id.lvQrCodeList);
        assertEquals(1, usable.getAdapter().getCount());
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        QrCodePayInfoActivity info = next(QrCodePayInfoActivity.class);
        // The detail loads from the server; 可使用 marks the code as usable.
        poll("detail shown", () -> text(info).contains("可使用"));
        info.findViewById(R.id.btnSuit).performClick();

        QRSuitMerchantActivity suit = next(QRSuitMerchantActivity.class);
        ListView list = suit.findViewById(R.id.lvSuitMerchant);
        // a code without merchant or ticket suits all twelve merchants: ten, then two more
        poll("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // A count of 11 is ten merchants plus a trailing row; that row's view is taken from the
        // adapter and its BtnMore clicked to load the next page.
        list.getAdapter().getView(10, null, list).findViewById(R.id.BtnMore).performClick();
        // After the second page the activity holds all twelve merchants, 10 + 2.
        poll("second page", () -> suit.merchants.size() == 12);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Opening a merchant starts the merchant detail screen with the first merchant's id; only
        // its intent is checked, the screen is not built.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.draneza.boceasypay.merchant.activity.MerchantDetail", detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("merId"));
    }

    @Test
    public void invalidatedCodeMovesToTheOtherTab() throws Exception {
        TDCIndexActivity index = openIndex();
        create(index);
        ExitingQrCodeActivity codes = existing(index);
        ListView usable = codes.findViewById(R.id.lvQrCodeList);
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        QrCodePayInfoActivity info = next(QrCodePayInfoActivity.class);
        poll("detail shown", () -> text(info).contains("可使用"));
        info.findViewById(R.id.tvDetail).performClick();
        QrCodePayDetailActivity detail = next(QrCodePayDetailActivity.class);
        assertTrue(text(detail), text(detail).contains("100.00元"));

        // Cancelling the code asks for confirmation first.
        detail.findViewById(R.id.btnQrCodeCancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 点错了
        // Backing out starts nothing; the test then asks again and confirms.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        detail.findViewById(R.id.btnQrCodeCancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        // Confirming reopens the info screen, which now reports the code as invalidated and hides
        // the suitable-merchants button.
        QrCodePayInfoActivity after = next(QrCodePayInfoActivity.class);
        poll("shown invalidated", () -> text(after).contains("已失效"));
        assertEquals(View.GONE, after.findViewById(R.id.btnSuit).getVisibility());

        // Back from the info screen returns to the codes list, whose usable tab is now empty.
        after.findViewById(R.id.btnBack).performClick();
        ExitingQrCodeActivity back = next(ExitingQrCodeActivity.class);
        poll("usable tab empty", () -> back.findViewById(R.id.lytNoData).getVisibility() == View.VISIBLE);
        ((CompoundButton) back.findViewById(R.id.rbOtherType)).setChecked(true);
        ListView others = back.findViewById(R.id.lvOtherList);
        poll("other tab lists it", () -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
        assertTrue(AppStartTest.screenText(others.getAdapter().getView(0, null, others)).contains("已失效"));
    }

    @Test
    public void stepOneChecksAmountAndPassword() throws Exception {
        TDCIndexActivity index = openIndex();
        index.findViewById(R.id.lytNewQrCodePay).performClick();
        QRArgumentsOneActivity one = next(QRArgumentsOneActivity.class);
        // Each row is amount, password (null turns the password option off) and the expected
        // refusal: empty amount, zero, three decimals, password on but empty, and a five-digit
        // password.
        String[][] cases = {{"", null, "请输入交易金额"}, {"0", null, "请输入正确的交易金额"},
                {"12.345", null, "请输入正确的交易金额"}, {"50", "", "请输入交易密码"}, {"50", "12345", "交易密码须为6位数字"}};
        for (String[] c : cases) {
            // The same step-one screen serves every case, so each field is rewritten each round
            // and lastDialog yields that round's refusal.
            type(one, R.id.etPrice, c[0]);
            ((CompoundButton) one.findViewById(R.id.rg_pwd)).setChecked(c[1] != null);
            type(one, R.id.etPassword, c[1] == null ? "" : c[1]);
            one.findViewById(R.id.btnAgree).performClick();
            assertEquals(c[2], lastDialog());
        }
        // 限额 with the password switched off again: nothing of the password goes on
        ((CompoundButton) one.findViewById(R.id.rg_limit)).setChecked(true);
        ((CompoundButton) one.findViewById(R.id.rg_pwd)).setChecked(false);
        type(one, R.id.etPrice, "88.50");
        one.findViewById(R.id.btnAgree).performClick();
        QRArgumentsTwoActivity two = next(QRArgumentsTwoActivity.class);
        // Limited mode with the password off reaches step two with order type 02, pin flag 0 and
        // no password in the argument bean.
        assertEquals("02", two.argBean.orderType);
        assertEquals("0", two.argBean.pinFlag);
        assertNull(two.argBean.password);
        // a limited code takes no privilege
        assertEquals(View.GONE, two.findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void expiredCardIsRefusedBeforeAnyOrder() throws Exception {
        // The current month is read first; in May, for example, the card gets 04 of this year, a
        // month already past.
        int month = FormatUtils.getCurrentMonth();
        QRArgumentsTwoActivity two = stepTwo(openIndex(), "100", null);
        // The current two-digit year as a plain number string.
        String year = String.valueOf(FormatUtils.getYearShort());
        // in January no month of this year has passed yet
        if (month > 1) {
            creditCard(two, String.format("%02d", month - 1), year);
            two.findViewById(R.id.btnAgree).performClick();
            assertEquals("您的卡片已过期，请检查效期是否正确。", lastDialog());
        }
        // a year already past is raised to this year as it is typed
        type(two, R.id.edtValidYear, "01");
        // The year field's watcher replaces a year earlier than this one with the current short
        // year as it is typed.
        assertEquals(year, ((TextView) two.findViewById(R.id.edtValidYear)).getText().toString());
        // Gives any late request or start time to arrive; the screen must still be step two,
        // unfinished, with a card chosen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(two.isFinishing());
        assertNotNull(two.argBean.cardNo);
    }
}
