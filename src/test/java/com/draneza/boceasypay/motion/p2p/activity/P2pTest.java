/*
 * Tests the P2P tab with Robolectric against BankServer. setUp launches the main activity, turns
 * NFC on in the shadows, and builds P2pMainActivity from the tab's own intent. Tests choose the
 * signing-in user through the signin.user system property, open the money pages from the home, and
 * follow each started intent by building the next screen with next and open. The touch exchange
 * hands each HitTipActivity the other side's ndefMessage, and balances are checked by posting
 * straight to the server's form endpoints.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.motion.account.WebViewActivity;
import com.draneza.boceasypay.yyy.activity.CheckTransInfoActivity;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import bankstub.BankServer;

/** P2P: the home's sign-in, get and give money, the touch exchange and the records, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class P2pTest {

    /**
     * Controller of the P2P home, kept so tests can pause and resume it and run its resume logic
     * again.
     */
    private ActivityController<P2pMainActivity> homeSide;
    private P2pMainActivity home;

    @Before
    public void setUp() throws Exception {
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        // Clearing the login flag makes the home start logged out.
        AppCache.getInstance().setLogin(false);
        // The NFC feature is declared before launch, so NfcAdapter.getDefaultAdapter returns an
        // adapter, which is then enabled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity main = AppStartTest.launch();
        BankServer.reset();
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true);
        // Robolectric's TabHost keeps the tabs' specs and starts no tab activity: start the P2P tab's own intent
        TabHost tabs = ((TabActivity) main).getTabHost();
        // Shadow.extract yields the spec's shadow, whose content intent is the one the P2P tab
        // would start.
        ShadowTabHost.ShadowTabSpec p2pTab = Shadow.extract(shadowOf(tabs).getSpecByTag("p2p"));
        homeSide = open(P2pMainActivity.class, p2pTab.getContentAsIntent());
        home = homeSide.get();
    }

    @After
    public void tearDown() {
        System.clearProperty("signin.user");
    }

    /** Polls (idling the main looper) until the value is there. */
    static <T> T await(Callable<T> value) throws Exception {
        // Uses a 20 s wall-clock deadline and idles the looper every 50 ms. Unlike a looper clock
        // advance, this runs only tasks due now. fail throws, so the null return is never reached.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
        }
        fail("timed out");
        return null;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Advances the looper by 500 ms, so short delayed work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) throws Exception {
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    /** The next screen of class cls that the app started (passing over the others). */
    static Intent next(Class<?> cls, Activity from) throws Exception {
        // Each polled intent is consumed, so intents for other classes are dropped on the way,
        // such as a WebViewActivity started before the wanted page.
        return await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Activity from) throws Exception {
        return open(cls, next(cls, from));
    }

    static String dialogText() throws Exception {
        // The latest alert stays the latest even after it is dismissed, so a test that expects a
        // second alert resets ShadowAlertDialog first.
        AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        return shadowOf(dialog).getMessage().toString();
    }

    /** The home's entry to a money page (asking user to sign in first if no one is), its cards loaded, the amount typed. */
    <T extends Activity> T moneyPage(Class<T> cls, String user, int entry, String amount) throws Exception {
        // The property is set before the click, because the click may trigger the sign-in first;
        // the page counts as ready once its card spinner has entries.
        System.setProperty("signin.user", user);
        click(home, entry);
        T page = open(cls, home).get();
        await(() -> ((Spinner) page.findViewById(R.id.spiCardNos)).getCount() > 0);
        if (amount != null) {
            ((EditText) page.findViewById(R.id.etMoney)).setText(amount);
        }
        return page;
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent touched(NdefMessage other) {
        // Wraps one NdefMessage in an NDEF_DISCOVERED intent; newIntent hands it to a screen as a
        // touch delivery would.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {other});
    }

    @Test
    public void homeAsksForTheLoginFirstAndLogsOut() throws Exception {
        // Before sign-in the button shows the login label.
        assertEquals("登录", text(home, R.id.btnLogin));
        System.setProperty("signin.user", "10002");
        click(home, R.id.lytLeftTop);
        assertNull(shadowOf(home).getNextStartedActivity()); // signing in first
        // After the sign-in, the entry's GetMoneyActivity is started.
        next(GetMoneyActivity.class, home);
        homeSide.pause().resume(); // back from the page
        assertEquals("10002", text(home, R.id.tvUserName));
        assertEquals("退出", text(home, R.id.btnLogin));

        // Confirming the logout dialog clears ApiEndpoints.userId, and the home shows the login
        // label after resume.
        click(home, R.id.btnLogin);
        assertEquals("确定要退出登录吗？", dialogText());
        confirm();
        homeSide.pause().resume(); // back to the tab
        assertEquals("登录", text(home, R.id.btnLogin));
        assertEquals("", ApiEndpoints.userId);
    }

    @Test
    public void giveMoneyListsTheCardsAndKeepsTheAmountLimit() throws Exception {
        // 300.01 is one cent over the limit, so a dialog appears and no screen starts. 300 itself
        // then passes, which makes the limit inclusive.
        GiveMoneyActivity give = moneyPage(GiveMoneyActivity.class, "10001", R.id.lytRightTop, "300.01");
        assertEquals("6217***********0011", ((Spinner) give.findViewById(R.id.spiCardNos)).getSelectedItem());
        click(give, R.id.btnNext);
        assertEquals("单笔交易金额不能大于300元 ", dialogText());
        assertNull(shadowOf(give).getNextStartedActivity());

        ((EditText) give.findViewById(R.id.etMoney)).setText("300");
        click(give, R.id.btnNext);
        Intent hitTip = next(HitTipActivity.class, give);
        assertEquals("300", hitTip.getStringExtra("payMoney"));
        assertEquals("6217000010000000011", hitTip.getStringExtra("payCdFullNo"));
        // The give page passes from as 2, along with the amount and the full card number.
        assertEquals(2, hitTip.getIntExtra("from", 0));
    }

    @Test
    public void touchingPhonesTransfersTheMoney() throws Exception {
        String payerCard = "6217000010000000011", payeeCard = "6217000020000000021";
        // Balances are read from the server before the transfer, to compare afterwards.
        String payerBefore = balance("10001", payerCard), payeeBefore = balance("10002", payeeCard);
        // the payee collects without an amount; the payer gives 100
        GetMoneyActivity get = moneyPage(GetMoneyActivity.class, "10002", R.id.lytLeftTop, null);
        click(get, R.id.btnNext);
        ActivityController<HitTipActivity> payeeSide = open(HitTipActivity.class, get);
        // The payee user is logged out through the home's button before the payer signs in,
        // because the same home serves both sides.
        click(home, R.id.btnLogin);
        confirm();
        GiveMoneyActivity give = moneyPage(GiveMoneyActivity.class, "10001", R.id.lytRightTop, "100");
        click(give, R.id.btnNext);
        ActivityController<HitTipActivity> payerSide = open(HitTipActivity.class, give);
        HitTipActivity payer = payerSide.get();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(payer);
        // The payer screen is the activity the NFC shadow records as enabled.
        assertEquals(payer, shadowOf(nfc).getEnabledActivity());

        // Each side receives the other's message. The payer then shows the payee's masked card and
        // name and, once loaded, its own balance.
        payerSide.newIntent(touched(payeeSide.get().ndefMessage));
        payeeSide.newIntent(touched(payer.ndefMessage));
        assertEquals("6217***********0021", text(payer, R.id.tvGetCdNum));
        assertEquals("李四", text(payer, R.id.tvGetName));
        assertEquals(payerBefore + " 元", await(() -> text(payer, R.id.tvBalance).endsWith("元") ? text(payer, R.id.tvBalance) : null));
        TextView feeLink = payer.findViewById(R.id.tvFeeExplain);
        ((Spanned) feeLink.getText()).getSpans(0, feeLink.length(), ClickableSpan.class)[0].onClick(feeLink);
        next(WebViewActivity.class, payer);
        click(payer, R.id.btnConfirmPay);

        Intent check = await(() -> { // started for its result (request code 0)
            ShadowActivity.IntentForResult started = shadowOf(payer).getNextStartedActivityForResult();
            return started != null && started.requestCode == 0 ? started.intent : null;
        });
        CheckTransInfoActivity checkPage = open(CheckTransInfoActivity.class, check).get();
        // The code sent to the payer's phone is the first six-digit run in the SMS.
        String sms = await(() -> BankServer.lastSms("13800000001"));
        Matcher code = Pattern.compile("\\d{6}").matcher(sms);
        assertTrue(code.find());
        ((EditText) checkPage.findViewById(R.id.etGetAuth)).setText(code.group());
        click(checkPage, R.id.btnConfim);
        Intent flash = next(MoneyFlashActivity.class, checkPage);
        // FLAG_ACTIVITY_FORWARD_RESULT passes the result past CheckTransInfoActivity back to the
        // payer screen.
        assertTrue((flash.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        MoneyFlashActivity flashPage = open(MoneyFlashActivity.class, flash).get();
        ResultPageActivity result = open(ResultPageActivity.class, flashPage).get();
        assertEquals("交易成功", text(result, R.id.tvState));
        assertEquals("100.00 元", text(result, R.id.tvPaySum));
        assertEquals("2.00 元", text(result, R.id.tvFee));
        // 100 moves with a 2.00 fee, so the payer loses 102 and the payee gains 100. For example,
        // 1000.00 becomes 898.00.
        assertEquals(new BigDecimal(payerBefore).subtract(new BigDecimal("102")), new BigDecimal(balance("10001", payerCard)));
        assertEquals(new BigDecimal(payeeBefore).add(new BigDecimal("100")), new BigDecimal(balance("10002", payeeCard)));
        assertFalse(BankServer.cleartext().contains("pay-service.example")); // the app's calls went over https only
    }

    @Test
    public void bothSidesRefuseTheSameCard() throws Exception {
        // Both sides are signed in as 10001 and use its card, so each side refuses on receiving
        // the other's message and the order layout stays hidden.
        GetMoneyActivity get = moneyPage(GetMoneyActivity.class, "10001", R.id.lytLeftTop, null);
        click(get, R.id.btnNext);
        ActivityController<HitTipActivity> payeeSide = open(HitTipActivity.class, get);
        GiveMoneyActivity give = moneyPage(GiveMoneyActivity.class, "10001", R.id.lytRightTop, "20");
        click(give, R.id.btnNext);
        ActivityController<HitTipActivity> payerSide = open(HitTipActivity.class, give);

        payerSide.newIntent(touched(payeeSide.get().ndefMessage));
        assertEquals("转账双方不能为同一个卡号", dialogText());
        assertFalse(payerSide.get().orderInfoLayout.getVisibility() == View.VISIBLE);
        // Clears the recorded dialogs, so dialogText waits for the second alert rather than
        // returning the first.
        ShadowAlertDialog.reset();
        payeeSide.newIntent(touched(payerSide.get().ndefMessage));
        assertEquals("转账双方不能为同一个卡号", dialogText());
    }

    @Test
    public void recordsPageThroughAndOpenTheResultPage() throws Exception {
        System.setProperty("signin.user", "10005");
        click(home, R.id.btnLogin);
        await(() -> "10005".equals(text(home, R.id.tvUserName)));
        click(home, R.id.lytRecord);
        P2PRecordActivity records = open(P2PRecordActivity.class, home).get();
        ListView all = records.allListView;
        await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 11); // 10 rows and the footer
        // btnMore loads the next page, giving 12 records and no footer left.
        click(records, R.id.btnMore);
        await(() -> records.allRecords.size() == 12);
        assertEquals(0, all.getFooterViewsCount());

        click(records, R.id.btnOutPlay);
        // The pay tab lists 8 records, and its first row opens the detail page.
        await(() -> records.payRecords.size() == 8);
        records.payListView.performItemClick(null, 0, 0);
        ResultPageActivity detail = open(ResultPageActivity.class, records).get();
        assertEquals("交易详情", text(detail, R.id.tvTitle));
        assertEquals("王五", text(detail, R.id.tvGetName));
        assertEquals("10.00 元", text(detail, R.id.tvPaySum));
    }

    /** The card's balance at the bank stand-in, asked under a token of its owner. */
    static String balance(String user, String card) throws Exception {
        // Gets a token for the user from oauthAuthorize.do, then asks getBalance.do for the card;
        // both replies are read with field.
        String token = field(post("oauthAuthorize.do", "userId=" + user), "accessToken");
        return field(post("getBalance.do", "accessToken=" + token + "&no=" + card), "balance");
    }

    static String post(String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://server.example/ePay/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        // A new HttpClient on each call; send blocks until the whole body has been read.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    static String field(String json, String name) {
        // Matches only quoted string values, so "balance":"200.00" gives 200.00. An unquoted value
        // fails the assertion, which prints the whole reply.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }
}
