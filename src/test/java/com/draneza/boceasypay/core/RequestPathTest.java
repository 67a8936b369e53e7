package com.draneza.boceasypay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.app.config.Constants;
import com.app.core.http.RequestManager;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.ixvonix.ResultCallback;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import bankstub.BankServer;

/**
 * A screen's request through the app's own RequestManager and HttpRequester, in the three forms,
 * against the bank stand-in; the network gate, session control, error and timeout paths.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    /** A screen as every screen is built: BaseActivity, answers through its callback. */
    public static class Probe extends BaseActivity {
        /**
         * Set by callback; the tests expect 0 for a reply, -1 for an unreachable host and -2 for a
         * timeout.
         */
        Integer code;
        String body;

        public void initView() {
        }

        public void initListener() {
        }

        public void initData() {
        }

        /**
         * Tests wait for code to become non-null and then read body; both are set in this one
         * call.
         */
        @Override
        public void callback(Integer id, String url, String responseBody) {
            code = id;
            body = responseBody;
        }
    }

    private Probe screen;

    @Before
    public void setUp() {
        BankServer.start();
        // Clears the static sign-in state so each test starts signed out, which the first half of
        // the form-B test needs.
        ApiEndpoints.userId = "";
        ApiEndpoints.accessToken = "";
        screen = Robolectric.buildActivity(Probe.class).setup().get();
    }

    /**
     * Polls for up to 30 seconds, sleeping 20 ms and then running queued main-looper tasks so
     * callbacks posted there get delivered. On timeout it returns quietly and leaves the next
     * assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Turns name, value pairs into NameValuePairs; an odd count fails on pairs[i + 1].
     */
    private static List<NameValuePair> params(String... pairs) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    @Test
    public void formAPostsABarePathToTheServer() throws Exception {
        // Form A: only the path is given, with 0 as the callback id.
        screen.sendPostRequest(params("txnId", "1FIN020099", "cityName", "上海市"), screen, "/getCityInfomation.do", 0);
        await(() -> screen.code != null);
        assertEquals(Integer.valueOf(0), screen.code);
        assertTrue(screen.body, screen.body.contains("<cityName>上海</cityName>"));
        // A null from ResponseChecker means the reply raised no error for the screen.
        assertNull(ResponseChecker.check(screen, screen.body, screen.cacheBean, 0));
    }

    @Test
    public void formBNeedsTheSignInAndElseGetsSessionControl() throws Exception {
        String url = "https://epay.example/ePay/commUserAppInfoQuery.do";
        // Marked signed in so the session-control reply has a login state to clear.
        screen.cacheBean.setLogin(true);
        screen.sendPostRequest(params(), "04", screen, url, 0);
        await(() -> screen.code != null);
        // no access token: the session-control reply, which sends the user back to the home
        assertNotNull(ResponseChecker.check(screen, screen.body, screen.cacheBean, 0));
        assertFalse(screen.cacheBean.isLogin());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        final String[] signedIn = new String[2];
        com.boc.draneza.sdk.DRANEZAPayApi.getInstance(screen, "id", "secret").authorize(screen,
                new com.boc.draneza.sdk.api.event.ResponseListener() {
                    public void onComplete(com.boc.draneza.sdk.api.bean.ResponseBean bean) {
                        com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo info = (com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo) bean;
                        signedIn[0] = info.getUserId();
                        signedIn[1] = info.getAccess_token();
                    }

                    public void onCancel() {
                    }

                    public void onError(Error error) {
                    }

                    public void onException(Exception e) {
                    }
                });
        await(() -> signedIn[1] != null);
        ApiEndpoints.userId = signedIn[0];
        // The second form-B request succeeds only once these statics hold the token.
        ApiEndpoints.accessToken = signedIn[1];
        // Cleared so the next await waits for the new reply rather than seeing the old one.
        screen.code = null;
        screen.sendPostRequest(params(), "04", screen, url, 0);
        await(() -> screen.code != null);
        assertNull(ResponseChecker.check(screen, screen.body, screen.cacheBean, 0));
        assertTrue(screen.body, screen.body.contains("\"custName\""));
    }

    @Test
    public void formCIsTheCardLoginXml() throws Exception {
        final String[] reply = new String[2];
        Constants.sessionId = "https://server.example";
        // Only onResultText records anything; the form-C text reply arrives there.
        RequestManager manager = new RequestManager(screen, null, new ResultCallback() {
            public void onResult(Integer statusCode, String id) {
            }

            public void onResultText(Integer statusCode, String key, String text) {
                reply[0] = String.valueOf(statusCode);
                reply[1] = text;
            }

            public void onResultBytes(Integer statusCode, String id, byte[] data) {
            }
        });
        // Form C sends every field the card login expects, with the location and device fields
        // left empty.
        manager.postFormAsync(params("txnId", "1USR020012", "imei", "probe", "lon", "", "lat", "", "city", "", "deviceToken", ""),
                screen, Constants.sessionId + "/AppPrj/verfiCodeReq.do", 1);
        await(() -> reply[0] != null);
        // A reply received comes back as status 0.
        assertEquals("0", reply[0]);
        assertTrue(reply[1], reply[1].contains("<stat>00</stat>") && reply[1].contains("<url>"));
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        AppBean bean = (AppBean) RuntimeEnvironment.getApplication();
        assertTrue(bean.isLoggedIn());
        ConnectivityManager connectivity = (ConnectivityManager) bean.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi one; the broadcast below tells the app
        // about it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        bean.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast, isLoggedIn reports false.
        assertFalse(bean.isLoggedIn());
        screen.sendPostRequest(params("cityName", "上海市"), screen, "/getCityInfomation.do", 0);
        // There is no callback to wait for, so a fixed pause and one idle give a reply time to
        // arrive if one were sent; none must.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.code);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unreachableHostIsAnErrorAndSilenceATimeout() throws Exception {
        screen.sendPostRequest(params(), "05", screen, "http://nowhere.example/ePay/x.do", 0);
        await(() -> screen.code != null);
        // A host that cannot be reached ends with -1.
        assertEquals(Integer.valueOf(-1), screen.code);

        // The socket is bound with a backlog of 5 but never accepted or written to, so the
        // connection opens and the read waits until the client times out with -2.
        // try-with-resources closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("server.example"))) {
            screen.code = null;
            screen.sendPostRequest(params(), "05", screen, "http://server.example:" + silent.getLocalPort() + "/ePay/x.do", 0);
            await(() -> screen.code != null);
            assertEquals(Integer.valueOf(-2), screen.code);
        }
    }
}
