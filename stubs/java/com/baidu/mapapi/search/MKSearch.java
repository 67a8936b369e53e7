// Stand-in for the outside map SDK: route searches answer with a straight polyline between the two points; reverse geocodes with the nearest place of a small table.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.basestruct.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each search returns 0 at once (-1 before init) and answers later through the listener on the main
 * thread. A route end given by name only cannot be placed, so such a search answers with no result
 * and error NOT_FOUND.
 */
public class MKSearch {
    static final int NOT_FOUND = 100;
    /** Segments of a route polyline. */
    private static final int STEPS = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public MKSearch() {
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        if (listener == null) {
            return -1;
        }
        final MKDrivingRouteResult result = placed(start, end)
                ? new MKDrivingRouteResult(start, Collections.singletonList(routePlan(start, end)))
                : null;
        final MKSearchListener target = listener;
        mainHandler.post(new Runnable() {
            public void run() {
                target.onGetDrivingRouteResult(result, result == null ? NOT_FOUND : 0);
            }
        });
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        if (listener == null) {
            return -1;
        }
        final MKWalkingRouteResult result = placed(start, end)
                ? new MKWalkingRouteResult(start, Collections.singletonList(routePlan(start, end)))
                : null;
        final MKSearchListener target = listener;
        mainHandler.post(new Runnable() {
            public void run() {
                target.onGetWalkingRouteResult(result, result == null ? NOT_FOUND : 0);
            }
        });
        return 0;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        if (listener == null) {
            return -1;
        }
        final MKTransitRouteResult result = placed(start, end)
                ? new MKTransitRouteResult(start,
                        Collections.singletonList(new MKTransitRoutePlan(line(start.pt, end.pt))))
                : null;
        final MKSearchListener target = listener;
        mainHandler.post(new Runnable() {
            public void run() {
                target.onGetTransitRouteResult(result, result == null ? NOT_FOUND : 0);
            }
        });
        return 0;
    }

    public int reverseGeocode(GeoPoint point) {
        if (listener == null) {
            return -1;
        }
        String[] names = Places.nearest(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
        final MKAddrInfo info = new MKAddrInfo();
        info.type = 1;
        info.geoPt = point;
        info.addressComponents = new MKGeocoderAddressComponent();
        info.addressComponents.province = names[0];
        info.addressComponents.city = names[1];
        info.addressComponents.district = names[2];
        info.addressComponents.street = names[3];
        // A city that is its own province is named once.
        info.strAddr = (names[0].equals(names[1]) ? "" : names[0]) + names[1] + names[2] + names[3];
        final MKSearchListener target = listener;
        mainHandler.post(new Runnable() {
            public void run() {
                target.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }

    private static boolean placed(MKPlanNode start, MKPlanNode end) {
        return start != null && end != null && start.pt != null && end.pt != null;
    }

    private static MKRoutePlan routePlan(MKPlanNode start, MKPlanNode end) {
        return new MKRoutePlan(Collections.singletonList(new MKRoute(line(start.pt, end.pt))));
    }

    /** The straight line from one point to the other in STEPS equal steps. */
    private static List<GeoPoint> line(GeoPoint from, GeoPoint to) {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        for (int i = 0; i <= STEPS; i++) {
            points.add(new GeoPoint(
                    from.getLatitudeE6() + (int) ((long) (to.getLatitudeE6() - from.getLatitudeE6()) * i / STEPS),
                    from.getLongitudeE6() + (int) ((long) (to.getLongitudeE6() - from.getLongitudeE6()) * i / STEPS)));
        }
        return points;
    }
}
