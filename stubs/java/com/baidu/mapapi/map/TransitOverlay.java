// Stand-in for the outside map SDK: the overlay of one transit plan; it keeps the plan's points and span.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class TransitOverlay extends Overlay {
    private List<GeoPoint> points = new ArrayList<GeoPoint>();

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        points = plan.getPoints();
    }

    public int getLatSpanE6() {
        return RouteOverlay.span(points, true);
    }

    public int getLonSpanE6() {
        return RouteOverlay.span(points, false);
    }
}
