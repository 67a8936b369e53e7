package com.draneza.boceasypay.motion.qrcodepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.config.Constants;
import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.motion.qrcodepay.paycash.CaptureActivity;
import com.draneza.boceasypay.motion.qrcodepay.zxing.encode.QrCodeEncoder;
import com.draneza.boceasypay.motion.qrcodepay.getcash.GetCashActivity;
import com.draneza.boceasypay.saf.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import device.camera.PreviewFrames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import bankstub.BankServer;

/** QR pay from the QR tab of the home, against the bank, sign-in and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class QrPayTest {

    /**
     * The launched app's tab activity; cardLogin reaches its login button and logged-in panel
     * through it.
     */
    private Activity main;
    /**
     * The controller is kept so a test can pause and resume the home, as homeLogsInAndOut does.
     */
    private ActivityController<QrcodeMainActivity> homeScreen;
    private QrcodeMainActivity home;

    @Before
    public void openHome() throws Exception {
        BankServer.start();
        BankServer.reset();
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        AppCache.getInstance().reset();
        AppCache.getInstance().setUserName("");
        // a toast's 3 s cooldown ends on the looper of the test that showed it: start each test free of it
        ReflectionHelpers.setStaticField(ToastUtils.class, "canShow", true);
        // Every media source reports a 100 ms duration and no preparation delay, so any sound a
        // screen plays finishes within the looper steps the helpers run.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // With external storage mounted, the save-to-phone button can write into the public DCIM
        // directory that collectCodeIsScannedAndPaid lists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = AppStartTest.launch();
        // Robolectric's TabHost keeps the tabs' specs and starts no tab activity: start the QR tab's own intent
        TabHost tabs = ((TabActivity) main).getTabHost();
        // Tab 0 is the QR tab; selecting it makes getCurrentTabSpec return that tab's spec and
        // content intent.
        tabs.setCurrentTab(0);
        // setup() runs create, start, post-create, resume and visible, so the home's views and
        // click listeners exist before any test taps them.
        homeScreen = Robolectric.buildActivity(QrcodeMainActivity.class,
                shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent()).setup();
        home = homeScreen.get();
    }

    @After
    public void signOut() {
        System.clearProperty("signin.user");
    }

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void homeLogsInAndOut() throws Exception {
        // The home starts logged out, so the button offers to log in.
        assertEquals("登录", text(home, R.id.btnLogin));
        click(home, R.id.btnLogin);
        // No signin.user is set here, yet the sign-in still ends with user 10001; await idles the
        // looper until the name appears.
        await(() -> text(home, R.id.tvUserName).equals("10001"));
        assertEquals("退出", text(home, R.id.btnLogin));

        logout();
        assertEquals("登录", text(home, R.id.btnLogin));
        // Pausing and resuming runs the home's onResume path again, which must leave the user name
        // empty.
        homeScreen.pause().resume(); // coming back to the home does not sign in again
        assertEquals("", text(home, R.id.tvUserName));
    }

    /** 李四 shows a collect code of 100 yuan (saved as one PNG); 张三 scans it and pays with the SMS code. */
    @Test
    public void collectCodeIsScannedAndPaid() throws Exception {
        // The payee, 10002, opens the collect page; signInAndOpen first signs them in through the
        // tile.
        Activity getCash = signInAndOpen("10002", R.id.lytLeftTop);
        assertEquals("收款", text(getCash, R.id.tvTitle));
        // The payee's card list first holds a single card.
        await(() -> ((Spinner) getCash.findViewById(R.id.spiCardNos)).getCount() == 1);
        // The tips are forced visible so that the retry button's hiding of them can be checked.
        getCash.findViewById(R.id.lytExceptionTips).setVisibility(View.VISIBLE);
        click(getCash, R.id.btnRetry); // 重试 hides the tips and asks for the cards again
        assertEquals(View.GONE, getCash.findViewById(R.id.lytExceptionTips).getVisibility());
        await(() -> ((Spinner) getCash.findViewById(R.id.spiCardNos)).getCount() == 2); // the list adds them anew
        type(getCash, R.id.etMoney, "100");
        click(getCash, R.id.btnGenCd);
        await(() -> getCash.findViewById(R.id.lytQRCd).getVisibility() == View.VISIBLE);
        assertEquals("100.00元", text(getCash, R.id.tvGetSum));
        Bitmap code = ((BitmapDrawable) ((ImageView) getCash.findViewById(R.id.ivQrCd)).getDrawable()).getBitmap();
        // read() decodes the code through the same tilted frame the scanner would see; the text
        // must be the fixed prefix followed by exactly twelve digits.
        assertTrue(read(code).matches("BOCEasyPay\\d{12}"));
        click(getCash, R.id.btnSaveToPh);
        // Saved images go to a BEP folder under the public DCIM directory.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BEP").listFiles();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The same bitmap is compressed to PNG in memory; because PNG is lossless the quality
        // argument is ignored. A file of equal size shows that one encoding was written, not two
        // appended.
        code.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(1, saved.length);
        assertEquals(png.size(), saved[0].length()); // one PNG, written once

        logout();
        // The payer, 10001, signs in through the scan tile; the scanner decodes the collect code
        // and leads to the pay page.
        Activity page = scan("10001", code);
        assertEquals("我要付款", text(page, R.id.tvTitle));
        await(() -> ((Spinner) page.findViewById(R.id.spiCardNos)).getCount() == 2);
        assertEquals("李四", text(page, R.id.tvGetMan));
        click(page, R.id.btnNext);
        Activity confirm = next(page);
        // The payer's balance before paying is 50000.00.
        assertEquals("50000.00 元", text(confirm, R.id.tvBalance));
        click(confirm, R.id.btnConPay);
        Activity check = next(confirm);
        await(() -> check.findViewById(R.id.imgViewSuccess).getVisibility() == View.VISIBLE); // code sent
        type(check, R.id.etGetAuth, smsCode("13800000001"));
        click(check, R.id.btnConfim);
        Activity result = next(check);
        assertEquals("支付成功", text(result, R.id.tvStat));
        assertEquals("100.00 元", text(result, R.id.tvTransSum));
        assertEquals("2.00", text(result, R.id.tvFee)); // Beijing to Shanghai: 0.5%, at least 2 yuan
        // the payer's balance went down by amount and fee
        Activity again = scan(null, code);
        await(() -> ((Spinner) again.findViewById(R.id.spiCardNos)).getCount() == 2);
        click(again, R.id.btnNext);
        // The balance is 50000 minus the 100 paid and the 2 fee, which gives 49898.00.
        assertEquals("49898.00 元", text(next(again), R.id.tvBalance));
        assertFalse(BankServer.cleartext().contains("epay.example")); // the token, card number and balance went over https
    }

    /** 李四 scans a shop's order link, the page hands the order over, and he binds his credit card to pay it. */
    @Test
    public void webOrderIsPaidWithACardBoundOnTheWay() throws Exception {
        // Signs in through the home's card-account login rather than the scan tile's sign-in.
        cardLogin("lisi", "lisi2024");
        Activity choose = orderPage("10002");
        // Only the debit card is bound at first; it is shown masked, and the hint explains that it
        // cannot pay on the web.
        assertEquals("6217***********0021", text(choose, R.id.tvShowCard)); // a debit card: no web payment
        assertEquals(View.VISIBLE, choose.findViewById(R.id.tvHint).getVisibility());

        click(choose, R.id.btnAddCd);
        Activity bind = next(choose);
        type(bind, R.id.etBindCardPin, "4563510100000022");
        type(bind, R.id.etBindPhone, "13800000002");
        // The first step checks the card and phone; the second panel, lytCard2, appears when it
        // passes.
        click(bind, R.id.btnBindSubmit1);
        await(() -> bind.findViewById(R.id.lytCard2).getVisibility() == View.VISIBLE);
        click(bind, R.id.btnBindGetVeriCode);
        await(() -> text(bind, R.id.btnBindGetVeriCode).endsWith("秒后获取验证码")); // code sent
        type(bind, R.id.etBindVeriCde, smsCode("13800000002"));
        click(bind, R.id.btnBindSubmit2);
        // After the SMS code is accepted, the bind page returns to its first panel.
        await(() -> bind.findViewById(R.id.lytCard1).getVisibility() == View.VISIBLE);
        // Delivers RESULT_OK to the card-choice page as if the bind page had finished, which makes
        // it load the cards again. The await reads its private maskedCardNos field until two cards
        // are listed.
        shadowOf(choose).receiveResult(bind.getIntent(), Activity.RESULT_OK, null); // back: the cards load again
        await(() -> ((String[]) ReflectionHelpers.getField(choose, "maskedCardNos")).length == 2);

        click(choose, R.id.lytAccountCard);
        // Item 1 of the card dialog is the newly bound credit card.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("4563********0022", text(choose, R.id.tvShowCard));
        type(choose, R.id.edtValidMon, "06");
        type(choose, R.id.edtValidYear, "29");
        click(choose, R.id.btnPay);
        Activity confirm = next(choose);
        // The shop's order amount of 88.00 and the credit card's balance are shown before paying.
        assertEquals("88.00元", text(confirm, R.id.tvValue));
        assertEquals("10000.00元", text(confirm, R.id.tvBalance));
        click(confirm, R.id.btnPay);
        assertTrue(AppStartTest.screenText(next(confirm).getWindow().getDecorView()).contains("支付成功"));
        assertFalse(BankServer.cleartext().contains("epay.example"));
    }

    /** 张三 scans a goods order and pays it with his credit card; the bank refuses the same order again. */
    @Test
    public void goodsOrderIsPaid() throws Exception {
        cardLogin("zhangsan", "abc12345");
        // The order code is comma-separated: the prefix, the amount 25.5, the order id, the goods
        // name, the shop name, and a last field. The amount shows with two decimals as 25.50.
        Bitmap code = QrCodeEncoder.encode("BOCEasyPay,25.5,G20260001,矿泉水,便利店,2", 200);
        Activity order = scan("10001", code);
        assertEquals("25.50", text(order, R.id.tvMoney));
        assertEquals("矿泉水", text(order, R.id.tvGoodsName));
        assertTrue(AppStartTest.screenText(next(payGoods(order)).getWindow().getDecorView()).contains("支付成功"));
        // The credit card's balance after paying 25.50 is 19974.50.
        assertEquals("19974.50", balance("4563510100000012"));

        // The same code is scanned and paid again, while the user is still signed in.
        Activity pay = payGoods(scan(null, code));
        await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows a toast, starts no screen and leaves the pay screen open, so the
        // balance below stays unchanged.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals("19974.50", balance("4563510100000012"));
    }

    /** 李四 collects AA: 100 yuan among 4 people; the code the bank gives is for 25 yuan each; offline, the phone draws one. */
    @Test
    public void aaCollectAndOfflineCode() throws Exception {
        // The AA tile opens the same collect activity in its AA mode; aa is cast to
        // GetCashActivity further down.
        Activity aa = signInAndOpen("10002", R.id.rytAAgathering);
        assertEquals("AA收款", text(aa, R.id.tvTitle));
        await(() -> ((Spinner) aa.findViewById(R.id.spiCardNos)).getCount() == 1);
        type(aa, R.id.etTotalMoney, "100");
        click(aa, R.id.btnGenCd);
        // With a total but no head count, generation stops at a toast.
        assertEquals("人数不能为空", ShadowToast.getTextOfLatestToast());
        type(aa, R.id.etPeopleNum, "1");
        click(aa, R.id.btnGenCd);
        // A head count of 1 is refused; AA needs at least two people.
        assertEquals("每次AA的时候不能少于两人", ShadowToast.getTextOfLatestToast());
        type(aa, R.id.etPeopleNum, "4");
        // Typing 4 updates the label right away: the collector plus 3 others.
        assertEquals("向其他3人，每人收", text(aa, R.id.tvPeopleNum));
        click(aa, R.id.btnGenCd);
        await(() -> aa.findViewById(R.id.lytQRCd).getVisibility() == View.VISIBLE);
        // The bank's code asks for 100 / 4 = 25.00 from each person.
        assertEquals("25.00元", text(aa, R.id.tvGetSum));

        ((GetCashActivity) aa).callback(-1, "/getBecodeInf.do", null); // the bank cannot be reached
        Activity offline = next(aa);
        assertEquals("25.00", text(offline, R.id.tvGetSum));
        Bitmap code = ((BitmapDrawable) ((ImageView) offline.findViewById(R.id.ivQrCd)).getDrawable()).getBitmap();
        // The locally drawn code holds comma-separated fields: masked card, full card, masked
        // card, holder name and the amount 25.00.
        assertEquals("6217***********0021,6217000020000000021,6217***********0021,李四,25.00", read(code));
    }

    /** Text that pays nothing is shown as it is: plain text to copy, a phone number, an outside link. */
    @Test
    public void otherScannedTextIsShownAsItIs() throws Exception {
        // The scanner is opened through the tile; its camera is not used, because each text is
        // handed to handleDecode directly.
        CaptureActivity capture = (CaptureActivity) signInAndOpen("10001", R.id.lytRightTop);
        String[][] cases = {{"会议室B3", "扫描内容："}, {"13800000001", "扫描内容："},
                {"https://www.example.org/a", "即将前往外部页面，页面地址是："}};
        Activity plain = null;
        for (String[] c : cases) {
            // Each case builds a Result with no raw bytes and no points, just as a decode would
            // produce.
            capture.handleDecode(new Result(c[0], null, null, BarcodeFormat.QR_CODE), null);
            // Advances the main looper 2.1 s so that work the scanner posts with a delay runs
            // before next() looks for the started screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            Activity shown = next(capture);
            assertEquals(c[1], text(shown, R.id.tvTypeTip));
            assertTrue(text(shown, R.id.tvResult).startsWith(c[0]));
            // Only a link hides the copy button; plain text and a phone number can be copied.
            assertEquals(c[0].startsWith("http") ? View.GONE : View.VISIBLE, shown.findViewById(R.id.btnCopy).getVisibility());
            // The first shown page, the plain text one, is kept for the copy check.
            plain = plain == null ? shown : plain;
        }
        click(plain, R.id.btnCopy);
        assertEquals("会议室B3", ((ClipboardManager) plain.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /** A code without amount asks for one; the balance must cover it; above 5000 the bank wants the e-token too. */
    @Test
    public void amountChecksAndARefusedTransfer() throws Exception {
        Activity getCash = signInAndOpen("10002", R.id.lytLeftTop);
        await(() -> ((Spinner) getCash.findViewById(R.id.spiCardNos)).getCount() == 1);
        // No amount is typed, so the code carries none and the amount field shows 没填.
        click(getCash, R.id.btnGenCd);
        await(() -> getCash.findViewById(R.id.lytQRCd).getVisibility() == View.VISIBLE);
        assertEquals("没填", text(getCash, R.id.tvGetSum));
        Bitmap code = ((BitmapDrawable) ((ImageView) getCash.findViewById(R.id.ivQrCd)).getDrawable()).getBitmap();
        logout();

        Activity page = scan("10001", code);
        await(() -> ((Spinner) page.findViewById(R.id.spiCardNos)).getCount() == 2);
        // The pay page shows the same placeholder, because the code carries no amount.
        assertEquals("没填", text(page, R.id.tvGetSum));
        click(page, R.id.btnNext);
        // dialogMessage reads the latest alert; the empty amount is stopped before any screen
        // starts.
        assertEquals("请填写付款金额", dialogMessage());
        type(page, R.id.etMoney, "0");
        click(page, R.id.btnNext);
        assertEquals("付款金额不能为0元", dialogMessage());
        // 60000 exceeds the payer's 50000 balance; the confirm page opens but hides its pay button
        // and shows the hint.
        type(page, R.id.etMoney, "60000");
        click(page, R.id.btnNext);
        Activity tooMuch = next(page);
        assertEquals(View.GONE, tooMuch.findViewById(R.id.btnConPay).getVisibility()); // balance 50000
        assertEquals(View.VISIBLE, tooMuch.findViewById(R.id.tvHint).getVisibility());

        // The pay page is still alive under the confirm page, so the amount is changed there and
        // submitted again.
        type(page, R.id.etMoney, "6000");
        click(page, R.id.btnNext);
        Activity confirm = next(page);
        click(confirm, R.id.btnConPay);
        Activity check = next(confirm);
        await(() -> check.findViewById(R.id.imgViewSuccess).getVisibility() == View.VISIBLE);
        // An amount of 6000 is above 5000, so the check page also asks for the e-token.
        assertEquals(View.VISIBLE, check.findViewById(R.id.etETOKEN).getVisibility());
        type(check, R.id.etGetAuth, smsCode("13800000001"));
        click(check, R.id.btnConfim);
        assertEquals("请填写EToken号", dialogMessage());
        // A syntactically filled but wrong e-token reaches the bank, which refuses it.
        type(check, R.id.etETOKEN, "000000");
        click(check, R.id.btnConfim);
        await(() -> "动态口令有误".equals(dialogMessage()));
    }

    /** Paying one's own collect code from another own card is refused, and the screen is free again. */
    @Test
    public void ownCollectCodeIsRefused() throws Exception {
        // User 10001 has two cards, so they collect to the first and later pay from the other.
        Activity getCash = signInAndOpen("10001", R.id.lytLeftTop);
        await(() -> ((Spinner) getCash.findViewById(R.id.spiCardNos)).getCount() == 2);
        type(getCash, R.id.etMoney, "10");
        click(getCash, R.id.btnGenCd);
        await(() -> getCash.findViewById(R.id.lytQRCd).getVisibility() == View.VISIBLE);
        Bitmap code = ((BitmapDrawable) ((ImageView) getCash.findViewById(R.id.ivQrCd)).getDrawable()).getBitmap();
        logout();

        Activity page = scan("10001", code);
        Spinner cards = (Spinner) page.findViewById(R.id.spiCardNos);
        await(() -> cards.getCount() == 2);
        // Selecting the second card and idling lets the spinner's selection listener run before
        // Next is tapped.
        cards.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(page, R.id.btnNext);
        Activity confirm = next(page);
        click(confirm, R.id.btnConPay);
        await(() -> "同一账号不能相互转账。".equals(dialogMessage()));
        // After the refusal, the confirm page's private progress dialog must be closed so that the
        // screen can be used again.
        assertFalse(((Dialog) ReflectionHelpers.getField(confirm, "progressDialog")).isShowing());
    }

    /** Web payment needs a credit card with payment opened and its right validity. */
    @Test
    public void cardChoiceRules() throws Exception {
        // The only card of 10003 is a debit card without payment opened, so Pay is refused at
        // once.
        Activity choose = orderPage("10003"); // 王五: a debit card without payment
        click(choose, R.id.btnPay);
        assertEquals("该卡暂无支付权限，请开通后继续。", dialogMessage());
        logout();

        Activity zhang = orderPage("10001");
        // The validity fields (lytData) are hidden while the debit card is chosen.
        assertEquals(View.GONE, zhang.findViewById(R.id.lytData).getVisibility()); // the debit card first
        click(zhang, R.id.lytAccountCard);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Choosing the credit card shows the validity fields.
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.lytData).getVisibility());
        type(zhang, R.id.edtValidMon, "11");
        // 11/30 does not match the card's 12/30, so the bank refuses the payment after
        // confirmation.
        type(zhang, R.id.edtValidYear, "30"); // the card says 12/30
        click(zhang, R.id.btnPay);
        Activity confirm = next(zhang);
        click(confirm, R.id.btnPay);
        await(() -> "信用卡有效期有误".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Taps a home tile logged out: the tile asks for the sign-in of user first, then opens its page. */
    private Activity signInAndOpen(String user, int tile) throws Exception {
        System.setProperty("signin.user", user);
        click(home, tile);
        Activity page = next(home);
        // Confirms the sign-in really stored the user id before the opened page is used.
        assertEquals(user, ApiEndpoints.userId);
        return page;
    }

    /** Scans the demo shop's order link (88 yuan) as user; the page hands the order over: the card choice. */
    private Activity orderPage(String user) throws Exception {
        // The shop's order link is encoded as a 200-pixel code and scanned; the result is the web
        // order page.
        Activity web = scan(user, QrCodeEncoder.encode("http://pay.merchant.example/order?merchId=M005&amount=88.00", 200));
        // The flags equal 3, which is FLAG_GRANT_READ_URI_PERMISSION (1) combined with
        // FLAG_GRANT_WRITE_URI_PERMISSION (2).
        assertEquals(3, web.getIntent().getFlags());
        assertEquals("订单详情", text(web, R.id.tvTitle));
        // the page's pay button: the shop's order text goes to the app's page interface
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        String html;
        try (InputStream in = new URL(page.getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // 18 is the length of the opening pre tag, so the substring starts just after it and ends
        // at the first closing pre tag.
        String order = html.substring(html.indexOf("<pre id=\"payload\">") + 18, html.indexOf("</pre>"));
        // Calls the JavaScript interface registered as payeasy by reflection, just as the page's
        // script would call it.
        ReflectionHelpers.callInstanceMethod(page.getJavascriptInterface("payeasy"), "javaScriptReturn",
                ClassParameter.from(String.class, order));
        Activity choose = next(web);
        // lytBody becomes visible once the card choice has loaded the user's cards.
        await(() -> choose.findViewById(R.id.lytBody).getVisibility() == View.VISIBLE);
        return choose;
    }

    /** From a goods order to the card list, paying with the second card (the credit card). */
    private Activity payGoods(Activity order) throws Exception {
        // Pay on the order page leads to the card list screen.
        click(order, R.id.btnPay);
        Activity pay = next(order);
        ListView cards = pay.findViewById(R.id.lvCreditCard);
        assertEquals(3, cards.getCount()); // two cards and the "bind one more" row
        // Row 1 is the second card, the credit card; the last row is for binding another card.
        shadowOf(cards).performItemClick(1);
        click(pay, R.id.btnPay);
        return pay;
    }

    /** The card's balance at the bank stand-in, asked with the signed-in user's token. */
    private static String balance(String card) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://server.example/ePay/getBalance.do").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("accessToken=" + ApiEndpoints.accessToken + "&no=" + card).getBytes(StandardCharsets.UTF_8));
        // Pulls the string value of the balance field out of the JSON reply; if no such field is
        // found, the method returns null.
        Matcher m = Pattern.compile("\"balance\":\"([^\"]*)\"").matcher(
                new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** The card-account login of the home's account part (user, password, the captcha the bank shows). */
    private void cardLogin(String user, String password) throws Exception {
        // The login button lives on the tab activity, not on the QR home.
        main.findViewById(R.id.btnLogin).performClick();
        // The dialog's fields have numeric ids set in code, so they are looked up in the showing
        // dialogs until they appear.
        EditText name = await(() -> (EditText) dialogView(13001));
        String captcha = await(() -> BankServer.captcha(String.valueOf(Constants.deviceImei).replace("null", "")));
        name.setText(user);
        ((EditText) dialogView(13002)).setText(password);
        ((EditText) dialogView(13003)).setText(captcha);
        // View 12002 is the dialog's submit button.
        dialogView(12002).performClick();
        await(() -> main.findViewById(R.id.lytLogged).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the view from the first dialog that is still showing and contains the id. It returns
     * null otherwise, so an await around it keeps polling.
     */
    private static View dialogView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    /**
     * Returns null when there is no alert or the latest one is closed, so awaits on an expected
     * message keep polling instead of failing.
     */
    static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /**
     * The login button doubles as logout when signed in; it asks for confirmation, the positive
     * button accepts, and idling lets the logout finish.
     */
    private void logout() {
        click(home, R.id.btnLogin);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the scanner from the home (signing user in when given) and shows it the image; returns where it leads. */
    private Activity scan(String user, Bitmap image) throws Exception {
        // With no user, the scanner opens without a new sign-in; otherwise the tap signs the user
        // in first.
        CaptureActivity capture = (CaptureActivity) (user == null ? open(home, R.id.lytRightTop)
                : signInAndOpen(user, R.id.lytRightTop));
        PreviewFrames.show(frame(image));
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        return next(capture);
    }

    /**
     * Taps a view and returns the screen that the tap starts.
     */
    private Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return next(from);
    }

    /** What the camera sees: the code 200 pixels wide, held at an angle of 20 degrees, on white. */
    static Bitmap frame(Bitmap code) {
        // The code is taken as square, w by w pixels.
        int w = code.getWidth();
        int[] in = new int[w * w], out = new int[480 * 480];
        code.getPixels(in, 0, w, 0, 0, w, w);
        // k = w / 200 scales the output so that any code width spans about 200 of the 480 frame
        // pixels; cos and sin give the 20-degree turn.
        double cos = Math.cos(Math.toRadians(20)), sin = Math.sin(Math.toRadians(20)), k = w / 200.0;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 480; x++) {
                // Each frame pixel is rotated about the frame centre (240, 240) and mapped into
                // code coordinates. For w = 200 and k = 1, pixel (240, 240) maps to (100, 100),
                // the code's centre. Math.floor keeps -0.5 at -1, so it falls outside the code.
                int u = (int) Math.floor(((x - 240) * cos + (y - 240) * sin) * k + w / 2.0);
                int v = (int) Math.floor((-(x - 240) * sin + (y - 240) * cos) * k + w / 2.0);
                // Points that fall outside the code become white, giving the quiet zone around the
                // turned code.
                out[y * 480 + x] = u >= 0 && v >= 0 && u < w && v < w ? in[v * w + u] : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(out, 480, 480, Bitmap.Config.ARGB_8888);
    }

    /** The text of the code in the image, read the way the scanner reads it. */
    static String read(Bitmap code) throws Exception {
        // The code is decoded from its tilted frame, so a code that reads here is also readable by
        // the scanner's camera path.
        Bitmap image = frame(code);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // HybridBinarizer thresholds the frame before MultiFormatReader tries the supported
        // formats; if no code is found, decode throws.
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
        return r.getText();
    }

    /**
     * Pulls the six digits that follow 验证码 in the last SMS sent to the phone. A missing SMS
     * becomes the text null, which does not match, so the result is null.
     */
    static String smsCode(String phone) {
        Matcher m = Pattern.compile("验证码(\\d{6})").matcher(String.valueOf(BankServer.lastSms(phone)));
        return m.find() ? m.group(1) : null;
    }

    static <T> T await(Callable<T> value) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
        }
        throw new AssertionError("timed out; last toast " + ShadowToast.getTextOfLatestToast());
    }

    /** The screen the app starts next, created and shown. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each started screen is returned once. The
        // class is loaded from the intent's component and set up with that intent.
        Intent started = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // After the click, 600 ms of looper time lets posted work and short delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Works for any TextView subclass, including buttons and edit texts.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
