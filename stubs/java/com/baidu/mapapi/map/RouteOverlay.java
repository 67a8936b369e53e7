// Stand-in for the outside map SDK: the overlay of one driving or walking route; it keeps the route's points and span.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {
    private List<GeoPoint> points = new ArrayList<GeoPoint>();

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    /**
     * Keeps the route's points only for the span getters and draws nothing, unlike the SDK
     * overlay, which draws the route.
     */
    public void setData(MKRoute route) {
        points = route.getPoints();
    }

    public int getLatSpanE6() {
        return span(points, true);
    }

    public int getLonSpanE6() {
        return span(points, false);
    }

    static int span(List<GeoPoint> points, boolean latitude) {
        if (points.isEmpty()) {
            return 0;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (GeoPoint point : points) {
            int value = latitude ? point.getLatitudeE6() : point.getLongitudeE6();
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return max - min;
    }
}
