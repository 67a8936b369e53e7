/*
 * Exercises the shake-pay tab against the server: signing in and out, locating before each tile,
 * paying a nearby payee, and publishing an equal-share collect. Each test clears the saved
 * credentials and cache, enables the network location provider and builds YYYActivity from the tab
 * spec tagged yyy, keeping its controller for pause and resume. The signin.user system property
 * picks who signs in: unset gives user 10001, publishAsLisi sets 10002, and tests clear it before
 * signing in as the other user. A tapped tile requests a location that fix then simulates, and
 * screens the app starts are taken with pollStarted and built by open.
 */
package com.draneza.boceasypay.yyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.MainActivity;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.yyy.model.TransInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import bankstub.BankServer;

/** The shake-pay tab: login and logout, location-gated tiles, pay a payee, AA collect. */
@RunWith(RobolectricTestRunner.class)
public class YyyTest {

    private Activity home;
    /**
     * Kept so a test can pause and resume the tab's activity.
     */
    private ActivityController<YYYActivity> controller;
    private YYYActivity yyy;
    /**
     * Shadow of the system location manager; tests switch the network provider on and off and feed
     * fixes through it.
     */
    private ShadowLocationManager location;

    /**
     * Clears the endpoint credentials, cache and cached orders left by earlier tests, so each test
     * starts signed out with no orders.
     */
    @Before
    public void openShakePay() throws Exception {
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        AppCache.getInstance().reset();
        AppCache.getInstance().getOrders().clear();
        location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Tiles need a location, so the network provider starts enabled.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        home = AppStartTest.launch();
        // Robolectric's TabHost starts no tab activity: start the one the tab names
        Intent tab = shadowOf(shadowOf(((TabActivity) home).getTabHost()).getSpecByTag("yyy")).getContentAsIntent();
        controller = Robolectric.buildActivity(YYYActivity.class, tab).setup();
        yyy = controller.get();
    }

    @After
    public void restoreServer() {
        // The signed-in user override must not leak into the next test.
        System.clearProperty("signin.user");
        BankServer.reset();
    }

    @Test
    public void logsInAndOutAndStaysOut() throws Exception {
        logIn();
        assertEquals("10001", text(yyy, R.id.tvUserName));
        logOut();
        assertEquals("确定要退出登录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Logging out returns the button to its sign-in label.
        assertEquals("登录", text(yyy, R.id.btnLogin));
        // Coming back to the tab must not sign the user in again.
        controller.pause().resume();
        idle();
        assertEquals("登录", text(yyy, R.id.btnLogin));
        assertEquals("", text(yyy, R.id.tvUserName));
    }

    @Test
    public void failedFixOffersRetryUntilALocationArrives() throws Exception {
        logIn();
        // With the provider off, the tile asks the user to enable location instead of starting a
        // fix.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        yyy.findViewById(R.id.lytRightTop).performClick();
        idle();
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法获取您的位置，请开启定位服务后重试。", shadowOf(off).getMessage().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count()); // one tap, one question
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Retrying after re-enabling starts a fix, with a progress dialog showing.
        off.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 正在定位
        // No fix arrives within 16 seconds of looper time, so the screen gives up and offers a
        // retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定位失败，是否重试？", shadowOf(failed).getMessage().toString());
        assertNull(shadowOf(yyy).getNextStartedActivity());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry's fix is stored as text: 116.40 reads 116.4 and 39.91 stays 39.91, the
        // double's shortest form.
        fix(116.40, 39.91);
        assertEquals("116.4", ApiEndpoints.longitude);
        assertEquals("39.91", ApiEndpoints.latitude);
        poll(() -> "附近没有找到收款信息".equals(ShadowToast.getTextOfLatestToast())); // nobody collects here
        assertNull(shadowOf(yyy).getNextStartedActivity());
    }

    @Test
    public void onlyOtherUsersCollectsNearbyAreOffered() throws Exception {
        publishAsLisi("30");
        nothingNear(116.40, 39.91); // 李四's own collect
        // Then user 10001 searches 0.02° of longitude east: about 111 km × cos 39.91° × 0.02 ≈ 1.7
        // km away, where nothing is offered.
        logOut();
        System.clearProperty("signin.user");
        logIn();
        nothingNear(116.42, 39.91); // 1.7 km away
    }

    @Test
    public void paysAPayeeAndReturnsHome() throws Exception {
        // The payee publishes no amount, so the payer types 100.
        YYYTradeActivity trade = tradeScreen("", "100");
        // The payer's balance loads after the screen opens.
        poll(() -> text(trade, R.id.tvBalance).equals("50000.00 元"));
        assertEquals(View.VISIBLE, trade.findViewById(R.id.btnConPay).getVisibility());
        trade.findViewById(R.id.btnConPay).performClick();
        // Confirming sends a verification code by SMS to the payer's phone; the server keeps the
        // last message, and the code is extracted from it and typed in.
        CheckTransInfoActivity check = open(CheckTransInfoActivity.class, pollStarted(trade));
        poll(() -> BankServer.lastSms("13800000001") != null);
        ((EditText) check.findViewById(R.id.etGetAuth)).setText(ResponseChecker.extractCode(BankServer.lastSms("13800000001")));
        check.findViewById(R.id.btnConfim).performClick();
        YYYPayResultActivity result = open(YYYPayResultActivity.class, pollStarted(check));
        String shown = AppStartTest.screenText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("支付成功") && shown.contains("李四") && shown.contains("100.00 元"));
        assertEquals("2.00 元", text(result, R.id.tvFee)); // 北京 -> 上海: 0.5%, at least 2
        result.findViewById(R.id.btnClose).performClick();
        // Closing returns to MainActivity with txnType 2.
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("txnType", -1));
    }

    @Test
    public void amountAboveTheBalanceHidesThePayButton() throws Exception {
        // The collect is published at 60000, more than the payer's 50000.00 balance, so the hint
        // shows and the pay button hides.
        YYYTradeActivity trade = tradeScreen("60000", "");
        poll(() -> text(trade, R.id.tvBalance).length() > 0);
        assertEquals(View.VISIBLE, trade.findViewById(R.id.tvHint).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.btnConPay).getVisibility());
    }

    @Test
    public void anAmountThatIsNoNumberIsRefused() throws Exception {
        YYYPayActivity pay = payScreen("");
        ((EditText) pay.findViewById(R.id.etMoney)).setText(".");
        pay.findViewById(R.id.btnNext).performClick();
        assertEquals("付款金额格式不正确",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void payToOwnCardIsRefused() throws Exception {
        logIn();
        // An order whose payee card is one of the signed-in user's own cards, added straight to
        // the cache.
        AppCache.getInstance().getOrders().add(
                new TransInfo("", "张三", "6217***********0011", "6217000010000000011", ""));
        YYYPayActivity pay = open(YYYPayActivity.class, new Intent(yyy, YYYPayActivity.class));
        poll(() -> pay.cardNoList.size() == 2);
        ((EditText) pay.findViewById(R.id.etMoney)).setText("10");
        pay.findViewById(R.id.btnNext).performClick();
        assertEquals("转账双方不能为同一个卡号",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aaCollectSharesTheTotalAndPublishes() throws Exception {
        YYYCollectActivity collect = openTile(R.id.rytAAgathering, YYYCollectActivity.class);
        poll(() -> collect.cardNos.size() == 2);
        EditText total = (EditText) collect.findViewById(R.id.etTotalMoney);
        EditText people = (EditText) collect.findViewById(R.id.etPeopleNum);
        // Typing three decimals keeps two by cutting, not rounding: 100.456 becomes 100.45.
        total.setText("100.456");
        assertEquals("100.45", total.getText().toString());
        people.setText("1");
        collect.findViewById(R.id.btnGenCd).performClick();
        // A single person is refused when the code is generated.
        assertEquals("每次AA的时候不能少于两人", ShadowToast.getTextOfLatestToast());
        people.setText("3");
        // Three people, the collector included: 100.45 / 3 = 33.483…, shown as 33.48 and asked of
        // each of the other two.
        assertEquals("33.48", text(collect, R.id.tvAverageMoney));
        assertEquals("向其他2人，每人收", text(collect, R.id.tvPeopleNum));
        collect.findViewById(R.id.btnGenCd).performClick();
        Intent shown = pollStarted(collect);
        // The share reaches the collect screen as the billValue extra.
        assertEquals("33.48", shown.getStringExtra("billValue"));
        YDActivity yd = open(YDActivity.class, shown);
        assertTrue(text(yd, R.id.tvYYY).contains("向其他2人，每人收33.48元"));
        yd.findViewById(R.id.btnBack).performClick();
        assertTrue(yd.isFinishing());
    }

    @Test
    public void shareIsRoundedAndALeadingZeroCountIsCleared() throws Exception {
        YYYCollectActivity collect = openTile(R.id.rytAAgathering, YYYCollectActivity.class);
        // divideAmount rounds to two places, so 2 / 3 = 0.666… gives 0.67, and an empty total
        // counts as zero.
        assertEquals("0.67", collect.divideAmount("2", "3"));
        assertEquals("0.00", collect.divideAmount("", "3"));
        EditText people = (EditText) collect.findViewById(R.id.etPeopleNum);
        // A count of 0 is cleared as soon as it is typed, whether or not a total has been set.
        people.setText("0");
        assertEquals("", people.getText().toString());
        ((EditText) collect.findViewById(R.id.etTotalMoney)).setText("100");
        people.setText("0");
        assertEquals("", people.getText().toString());
    }

    /**
     * Sets up a collect of collected, then types amount on the pay screen and presses next.
     */
    private YYYTradeActivity tradeScreen(String collected, String amount) throws Exception {
        YYYPayActivity pay = payScreen(collected);
        ((EditText) pay.findViewById(R.id.etMoney)).setText(amount);
        pay.findViewById(R.id.btnNext).performClick();
        return open(YYYTradeActivity.class, shadowOf(pay).getNextStartedActivity());
    }

    /** 李四 collects beside 张三 (10001), who taps 付款 there and picks 李四 from the payees. */
    private YYYPayActivity payScreen(String collected) throws Exception {
        publishAsLisi(collected);
        // Logging out keeps user 10002's published collect; clearing the property makes the next
        // sign-in user 10001.
        logOut();
        System.clearProperty("signin.user");
        logIn();
        // A fix 0.005° east and 0.002° north of the collect, roughly 0.43 km and 0.22 km, about
        // half a kilometre away.
        tap(R.id.lytRightTop, 116.405, 39.912);
        YYYPayInfoActivity payees = open(YYYPayInfoActivity.class, pollStarted(yyy));
        ListView list = (ListView) payees.findViewById(R.id.lvAccountInfo);
        // Robolectric lays out no list rows on its own; populateItems builds them so their text
        // and clicks can be reached.
        shadowOf(list).populateItems();
        String shown = AppStartTest.screenText(list);
        assertTrue(shown, shown.contains("李四") && shown.contains("6217***********0021"));
        // The first row is the publishing user's collect.
        shadowOf(list).performItemClick(0);
        YYYPayActivity pay = open(YYYPayActivity.class, shadowOf(payees).getNextStartedActivity());
        // The payer's two cards load after the screen opens.
        poll(() -> pay.cardNoList.size() == 2);
        return pay;
    }

    /** Logs in, taps a tile, gives the location fix and opens the screen it starts. */
    private <T extends Activity> T openTile(int tile, Class<T> screen) throws Exception {
        logIn();
        tap(tile, 116.40, 39.91);
        return open(screen, pollStarted(yyy));
    }

    /** 李四 (10002) publishes a collect of amount from the 收款 tile at 116.40, 39.91; stays logged in. */
    private void publishAsLisi(String amount) throws Exception {
        System.setProperty("signin.user", "10002");
        YYYCollectActivity collect = openTile(R.id.lytLeftTop, YYYCollectActivity.class);
        // User 10002 has one card to collect into.
        poll(() -> collect.cardNos.size() == 1);
        ((EditText) collect.findViewById(R.id.etMoney)).setText(amount);
        collect.findViewById(R.id.btnGenCd).performClick();
        assertEquals(YDActivity.class.getName(), pollStarted(collect).getComponent().getClassName());
    }

    private void nothingNear(double lon, double lat) throws Exception {
        // Clears toasts so a matching toast left from an earlier search cannot end the wait.
        ShadowToast.reset();
        tap(R.id.lytRightTop, lon, lat);
        poll(() -> "附近没有找到收款信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(yyy).getNextStartedActivity());
    }

    private void tap(int tile, double lon, double lat) {
        // The tile's click starts the location request that fix then answers.
        yyy.findViewById(tile).performClick();
        fix(lon, lat);
    }

    private void logIn() throws Exception {
        // The same button signs in and out; its label turning to 退出 marks a completed sign-in.
        yyy.findViewById(R.id.btnLogin).performClick();
        poll(() -> "退出".equals(text(yyy, R.id.btnLogin)));
    }

    private void logOut() {
        // The button asks for confirmation first, and the positive button confirms the logout.
        yyy.findViewById(R.id.btnLogin).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void fix(double lon, double lat) {
        // Idling first lets the request register before the fix is simulated; idling afterwards
        // delivers the fix to the listener.
        idle();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(lon);
        here.setLatitude(lat);
        location.simulateLocation(here);
        idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent pollStarted(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // The null check comes first because poll evaluates this once more for its final
        // assertion; without it that extra call would take another started intent or overwrite the
        // one found with null.
        poll(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 200 rounds of 50 ms, idling the main looper after each, about 10 s; done is evaluated
     * once more for the assertion.
     */
    private static void poll(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
