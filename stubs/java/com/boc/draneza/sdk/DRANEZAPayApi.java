// Stand-in for the outside sign-in SDK: signs the user of system property signin.user (default 10001) in at the bank back-end stand-in.
package com.boc.draneza.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One instance for the app. The requests run on a thread of their own; the listener is called on
 * the main thread. The instance holds the access token of the last sign-in until delOAuthorize.
 */
public class DRANEZAPayApi {
    private static final String BASE_URL = "http://server.example/ePay/";
    private static final String TAG = "DRANEZAPayApi";
    private static DRANEZAPayApi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String accessToken;

    private DRANEZAPayApi() {
    }

    /** The stand-in's back end asks for no app id or secret. */
    public static synchronized DRANEZAPayApi getInstance(Context context, String appId, String appSecret) {
        if (instance == null) {
            instance = new DRANEZAPayApi();
        }
        return instance;
    }

    /** The stand-in always signs in at the bank back-end stand-in, so the given address is not used. */
    public static void initURLIPPort(Context context, String url, int port) {
    }

    /**
     * Posts userId to oauthAuthorize.do. Stat "00" completes with the reply's user id and token; any
     * other stat is an error, a failed request or unreadable reply an exception.
     */
    public void authorize(Context context, final ResponseListener listener) {
        final String userId = System.getProperty("signin.user", "10001");
        new Thread(new Runnable() {
            public void run() {
                try {
                    JSONObject reply = new JSONObject(post("oauthAuthorize.do", "userId", userId));
                    final String stat = reply.getJSONObject("head").optString("stat");
                    if (!"00".equals(stat)) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                listener.onError(new Error("sign-in refused, stat " + stat));
                            }
                        });
                        return;
                    }
                    JSONObject body = reply.getJSONObject("body");
                    final BOCOPOAuthInfo info = new BOCOPOAuthInfo(body.getString("userId"),
                            body.getString("accessToken"));
                    mainHandler.post(new Runnable() {
                        public void run() {
                            accessToken = info.getAccess_token();
                            listener.onComplete(info);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onException(e);
                        }
                    });
                }
            }
        }).start();
    }

    /** Forgets the token at once and revokes it at oauthRevoke.do in the background. */
    public void delOAuthorize(Context context) {
        final String token = accessToken;
        accessToken = null;
        if (token == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    post("oauthRevoke.do", "accessToken", token);
                } catch (IOException e) {
                    Log.w(TAG, "revoke failed", e);
                }
            }
        }).start();
    }

    private static String post(String path, String name, String value) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write((name + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            InputStream in = connection.getInputStream();
            try {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
