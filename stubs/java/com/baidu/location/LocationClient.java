// Stand-in for the outside location SDK: reports a fix read from system properties location.lat/location.lon (default central Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.basestruct.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * start() gives one fix and requestLocation() one more, each delivered to every registered listener
 * on the main thread. Requests made before a pending fix is delivered share it.
 */
public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void stop() {
        started = false;
        pending = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix will follow, 1 when the client is not started, 2 when nobody listens. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        report();
        return 0;
    }

    private void report() {
        if (pending) {
            return;
        }
        pending = true;
        mainHandler.post(new Runnable() {
            public void run() {
                pending = false;
                BDLocation fix = readFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private BDLocation readFix() {
        double latitude = Double.parseDouble(System.getProperty("location.lat", "39.9087"));
        double longitude = Double.parseDouble(System.getProperty("location.lon", "116.3975"));
        float radius = Float.parseFloat(System.getProperty("location.radius", "30"));
        String[] address = "all".equals(option.addrType) ? Places.nearest(latitude, longitude) : null;
        return new BDLocation(latitude, longitude, radius,
                option.openGps ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK, address);
    }
}
