package com.draneza.boceasypay.saf.http;

import android.content.Context;

import com.app.config.Constants;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.saf.util.ServiceLocator;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContexts;

/**
 * 网络工厂，创建HttpClient和HttpRequester。Type 1 is for requests (timeouts of
 * Constants.TIMEOUT_SHORT_MS), any other type for downloads (Constants.TIMEOUT_LONG_MS). https
 * trusts only the certificates of the raw resource https_keystore_wan, read through the context
 * that ServiceLocator holds.
 */
public class ConnectionFactory {

    private final Map<Integer, HttpClient> clients = new HashMap<Integer, HttpClient>();

    public ConnectionFactory() {
        super();
    }

    /**
     * A new requester on each call, since a cancelled requester stays cancelled. Requesters of
     * one type share that type's client, and so its cookies.
     */
    public HttpRequester getRequester(int type) {
        return new HttpRequester(getHttpClient(type));
    }

    /**
     * Built on first use and kept. Returns null, after printing the cause, when the trust store
     * cannot be read; it is tried again on the next call.
     */
    public synchronized HttpClient getHttpClient(int type) {
        HttpClient client = clients.get(type);
        if (client == null) {
            client = buildClient(type);
            if (client != null)
                clients.put(type, client);
        }
        return client;
    }

    /**
     * Like getRequester, but with a client of its own.
     */
    public HttpRequester create(int type) {
        return new HttpRequester(buildClient(type));
    }

    private HttpClient buildClient(int type) {
        int timeout = type == 1 ? Constants.TIMEOUT_SHORT_MS : Constants.TIMEOUT_LONG_MS;
        InputStream is = null;
        try {
            Context context = ServiceLocator.getInstance().getContext();
            is = context.getResources().openRawResource(R.raw.https_keystore_wan);
            KeyStore trustStore = KeyStore.getInstance("BKS");
            trustStore.load(is, "changeit".toCharArray());
            RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
                    .setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build();
            PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TrustStoreSocketFactory(
                                    SSLContexts.custom().loadTrustMaterial(trustStore, null).build()))
                            .build());
            return HttpClients.custom().setDefaultRequestConfig(config).setConnectionManager(connManager).build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
