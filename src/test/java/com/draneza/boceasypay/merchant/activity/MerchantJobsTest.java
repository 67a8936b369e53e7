package com.draneza.boceasypay.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.draneza.boceasypay.AppStartTest;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.map.BubbleMapView;
import com.draneza.boceasypay.merchant.cache.LocalDatabase;
import com.draneza.boceasypay.merchant.cache.MerchantCache;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bankstub.BankServer;

/**
 * The merchant jobs from the home's 商户 button (list, map, detail) against the bank and map
 * stand-ins; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    /**
     * The group holding the list and map; set by openList() or the nearby test, and read by
     * openDetail().
     */
    private RotateControlerActivity rotate;

    @Before
    public void reset() {
        BankServer.start();
        BankServer.reset();
        ApiEndpoints.DEFAULT_CITY_CODE = "";
        ApiEndpoints.DEFAULT_CITY_NAME = "";
        ApiEndpoints.longitude = "";
        ApiEndpoints.latitude = "";
        // Robolectric's SDK 35 checks each child activity of an ActivityGroup against the SDK
        // sandbox through a system context it does not have; the check is turned off here.
        final Object flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        // The original object is captured before it is replaced, so the proxy's other methods
        // delegate to it instead of calling back into the proxy itself.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(
                FeatureFlags.class.getClassLoader(), new Class<?>[] {FeatureFlags.class}, (proxy, m, args) ->
                        "sandboxActivitySdkBasedContext".equals(m.getName()) ? Boolean.FALSE : m.invoke(flags, args)));
    }

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void listsMerchantsFiltersThemAndFlipsToTheMapAndBack() throws Exception {
        // The first page is ten merchants plus a trailing row whose "more" key holds "显示更多".
        MerchantActivity list = openList();
        assertEquals(Arrays.asList("长安大饭店", "京味楼烤鸭店", "王府井时尚广场", "时尚广场西单店", "星光影城",
                "京味楼前门店", "悦动健身会所", "南京路百货", "洁净干洗店", "京味楼外滩店", "显示更多"), names(list));
        // Hot-type tab, have-fun option: the list shrinks to its two entries.
        choose(list, R.id.radioHotType, R.id.btnHaveFun);
        assertEquals(Arrays.asList("星光影城", "悦动健身会所"), names(list));
        // The same button flips between list and map, and its text becomes "列表" while the map
        // shows.
        View flip = rotate.findViewById(R.id.btnSetting);
        flip.performClick();
        assertEquals("列表", ((Button) flip).getText().toString());
        MerchantLocation map = (MerchantLocation) rotate.getLocalActivityManager().getActivity("B");
        assertEquals(View.VISIBLE, map.getWindow().getDecorView().getVisibility());
        // The map takes the filter with it: two items, have-fun checked, and which set to "hot".
        waitFor(() -> map.merchantItems != null);
        assertEquals(2, map.merchantItems.size());
        assertTrue(((RadioButton) map.findViewById(R.id.radioHaveFun)).isChecked());
        assertEquals("hot", map.which);
        flip.performClick();
        assertEquals(View.VISIBLE, list.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void mapShowsMyPlaceAndRoutesToAMerchant() throws Exception {
        openList();
        rotate.findViewById(R.id.btnSetting).performClick();
        MerchantLocation map = (MerchantLocation) rotate.getLocalActivityManager().getActivity("B");
        waitFor(() -> map.merchantItems != null);
        map.findViewById(R.id.ivMyLocation).performClick();
        // Waits until a city name is known.
        waitFor(() -> map.locationClient.getCurrentCity());
        assertEquals("北京市", map.locationClient.getCurrentCity());
        assertEquals("东城区", map.locationInfo.get("district"));

        map.refreshPage();
        BubbleMapView mapView = map.mapView;
        // Gives the map a 480 by 640 size, since nothing lays it out in the test.
        layOut(mapView);
        // A tap at 240, 318 on that size opens the first item's bubble, which the next line checks
        // is attached to the map.
        tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2 - 2);
        View bubble = map.merchantItems.get(0).getView();
        assertTrue(bubble.getParent() == mapView);
        bubble.findViewById(R.id.btnSelfDrive).performClick();
        // Self-drive adds a RouteOverlay; other-drive then adds a TransitOverlay.
        waitFor(() -> overlay(mapView, RouteOverlay.class));
        bubble.findViewById(R.id.btnOtherDrive).performClick();
        waitFor(() -> overlay(mapView, TransitOverlay.class));
        map.locationInfo = null; // after a route, my-location locates again
        map.findViewById(R.id.ivMyLocation).performClick();
        assertEquals("东城区", waitFor(() -> map.locationInfo).get("district"));
    }

    @Test
    public void detailShowsTheMerchantCallsItAndOpensItsMapAndChain() throws Exception {
        MerchantActivity list = openList();
        // Row 1 is the second merchant, 京味楼烤鸭店.
        MerchantDetail detail = openDetail(list, 1);
        assertEquals("京味楼烤鸭店", detail.merchantNameText.getText().toString());
        assertTrue(detail.introduceText.getText().toString().contains("老字号烤鸭"));
        assertTrue(detail.discountCardText.getText().toString().endsWith("中行信用卡, 借记卡"));
        assertEquals(View.VISIBLE, detail.chainButton.getVisibility());

        // Tapping the phone number puts it on the call button, and the call button starts
        // ACTION_DIAL, not a direct call.
        detail.telephoneText.performClick();
        assertEquals("拨打：010-65120001", detail.callButton.getText().toString());
        detail.callButton.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65120001", dial.getDataString());

        detail.mapButton.performClick();
        MerchantLocation place = Robolectric.buildActivity(MerchantLocation.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The single-merchant map holds one item in its first overlay.
        assertEquals(1, ((ItemizedOverlay) place.mapView.getOverlays().get(0)).size());

        detail.chainButton.performClick();
        OtherChainLst chain = Robolectric.buildActivity(OtherChainLst.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> chain.adapter);
        // The chain list shows the other two 京味楼 branches.
        assertEquals(Arrays.asList("京味楼前门店", "京味楼外滩店"), names(chain.merchantList));
    }

    // ---- the rules ---------------------------------------------------------------------------

    @Test
    public void sendsKindAndSortWithTheCategory() throws Exception {
        MerchantActivity list = openList();
        // The category and merchant-type filters combine, leaving two rows in the default order.
        choose(list, R.id.radioHotType, R.id.btnDeliciousFood);
        choose(list, R.id.radioMerType, R.id.btnAccMer);
        assertEquals(Arrays.asList("京味楼烤鸭店", "川香小馆"), names(list));
        // Sorting by name swaps those two rows.
        choose(list, R.id.radioCommon, R.id.radioNameSort);
        assertEquals(Arrays.asList("川香小馆", "京味楼烤鸭店"), names(list));
    }

    @Test
    public void moreAppendsTheNextPage() throws Exception {
        MerchantActivity list = openList();
        ListView view = list.merchantList;
        // Position 10 is the "more" row; tapping it fetches page 2, which appends two rows, giving
        // 12 in all and a pageNo of 2.
        view.getAdapter().getView(10, null, view).findViewById(R.id.BtnMore).performClick();
        waitFor(() -> list.merchantData.size() == 12);
        assertEquals(Arrays.asList("速达汽车养护", "川香小馆"), names(list).subList(10, 12));
        assertEquals(2, list.pageNo);
    }

    @Test
    public void theLastListShowsFromTheCacheAtOnce() throws Exception {
        openList();
        MerchantCache cache = new MerchantCache(RuntimeEnvironment.getApplication());
        cache.open();
        // openList() stored its ten rows in the cache under the type "全部类型".
        assertEquals(10, cache.queryByType("全部类型").size());
        cache.close();
        // The list is only created, not started or resumed, yet it already shows the ten cached
        // rows with no reply awaited.
        MerchantActivity again = Robolectric.buildActivity(MerchantActivity.class).create().get();
        assertEquals(10, again.merchantAdapter.getCount());
        assertEquals("长安大饭店", again.merchantData.get(0).get("merchNm"));
    }

    @Test
    public void nearbyListLocatesTheCityAndSortsByDistance() throws Exception {
        Activity home = AppStartTest.launch();
        // The near button opens the same group under the title "附近商户", with the list first located
        // to a city.
        home.findViewById(R.id.btnNear).performClick();
        rotate = Robolectric.buildActivity(RotateControlerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("附近商户", ((TextView) rotate.findViewById(R.id.tvTitle)).getText().toString());
        MerchantActivity list = (MerchantActivity) rotate.getLocalActivityManager().getActivity("A");
        waitFor(() -> list.merchantAdapter);
        assertEquals("110100", ApiEndpoints.DEFAULT_CITY_CODE);
        assertEquals("京味楼烤鸭店", list.merchantData.get(0).get("merchNm"));
        assertEquals("5km", list.commonButton.getText().toString());
        // The located latitude is stored in the "MapGps" preferences.
        assertEquals("39.9087", list.getSharedPreferences("MapGps", 0).getString("latitude", ""));
    }

    @Test
    public void ratingFourItemsSendsThemAndReturnsTheNewAverage() throws Exception {
        MerchantActivity list = openList();
        // Row 8 is 洁净干洗店.
        MerchantDetail detail = openDetail(list, 8);
        assertEquals("洁净干洗店", detail.merchantName);
        detail.findViewById(R.id.gradeLayout).performClick();
        for (RatingBar bar : new RatingBar[] {detail.serviceRatingBar, detail.priceRatingBar,
                detail.qualityRatingBar, detail.environmentRatingBar}) {
            // A bar set to 0 is shown as "1分", as the next line checks.
            bar.setRating(0);
        }
        assertEquals("1分", detail.serviceRatingText.getText().toString());
        detail.priceRatingBar.setRating(4);
        // With price at 4 and the other three bars at 0, the overall rating shows "2分".
        assertEquals("2分", detail.myRatingText.getText().toString());
        detail.priceRatingBar.setRating(1);
        detail.gradeButton.performClick();
        waitFor(() -> shadowOf(detail).getResultIntent());
        assertEquals("评分成功", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_content)).getText().toString());
        assertEquals("3", shadowOf(detail).getResultIntent().getStringExtra("newAverage"));
    }

    @Test
    public void queriedRowsEachFillTheirOwnObject() {
        // Dropping the singleton forces getInstance() to build a new database, not reuse one an
        // earlier test closed.
        LocalDatabase.instance = null;
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertBySql("insert into integral_search (keyword) values (?)", new String[] {"烤鸭"});
        db.insertBySql("insert into integral_search (keyword) values (?)", new String[] {"影城"});
        // Keyword serves as the model for each row; if a single object were filled for every row,
        // both entries would read the last keyword, "影城".
        List<Object> rows = db.queryObjects("select keyword from integral_search order by _id", null, new Keyword());
        assertEquals("烤鸭", ((Keyword) rows.get(0)).keyword);
        assertEquals("影城", ((Keyword) rows.get(1)).keyword);
        db.close();
    }

    /**
     * Its only way in is a setter named after the keyword column; the field stays private.
     */
    public static class Keyword {
        private String keyword;

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private MerchantActivity openList() throws Exception {
        // Home's coupon button starts the group, which is then built from the recorded intent,
        // since Robolectric does not start it.
        Activity home = AppStartTest.launch();
        home.findViewById(R.id.btnCoupon).performClick();
        rotate = Robolectric.buildActivity(RotateControlerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("热门商户", ((TextView) rotate.findViewById(R.id.tvTitle)).getText().toString());
        MerchantActivity list = (MerchantActivity) rotate.getLocalActivityManager().getActivity("A");
        waitFor(() -> list.merchantAdapter);
        return list;
    }

    /**
     * The click passes a null view with position and id both set to row; the detail's start is
     * recorded on the group, not on the child list.
     */
    private MerchantDetail openDetail(MerchantActivity list, int row) throws Exception {
        list.merchantList.performItemClick(null, row, row);
        Intent open = shadowOf(rotate).getNextStartedActivity();
        MerchantDetail detail = Robolectric.buildActivity(MerchantDetail.class, open).setup().get();
        // Waits until the detail reply has arrived and its info block is shown.
        waitFor(() -> detail.detailInfoLayout.getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Opens a filter tab's panel and taps one of its options, then waits for the new list. */
    private static void choose(MerchantActivity list, int tab, int option) throws Exception {
        // A new adapter marks the reload, so the wait is on the adapter object changing, not on
        // its content.
        Object before = list.merchantAdapter;
        list.findViewById(tab).performClick();
        // Runs 700 ms of main-looper time so the tab's panel is open before the option is tapped.
        idle();
        list.findViewById(option).performClick();
        waitFor(() -> list.merchantAdapter != before);
    }

    private static List<String> names(MerchantActivity list) {
        return names(list.merchantData);
    }

    private static List<String> names(List<Map<String, String>> rows) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : rows) {
            // The "more" row has no merchNm, so its label stands in for a name.
            names.add(row.containsKey("more") ? row.get("more") : row.get("merchNm"));
        }
        return names;
    }

    /**
     * Returns null when no overlay of that kind exists yet, which keeps waitFor() polling.
     */
    private static Object overlay(BubbleMapView mapView, Class<? extends Overlay> kind) {
        for (Overlay o : mapView.getOverlays()) {
            if (kind.isInstance(o)) return o;
        }
        return null;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 640);
    }

    private static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Laying out again measures and places any bubble the tap added.
        layOut(view);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Makes up to 200 rounds of 50 ms looper time and a 50 ms sleep, about 20 seconds. Null and
     * Boolean.FALSE mean "not yet", and any other value is returned, so waitFor(() ->
     * list.merchantData.size() == 12) returns TRUE.
     */
    private static <T> T waitFor(Callable<T> what) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = what.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
