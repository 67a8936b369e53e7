// Stand-in for the outside map SDK: one plan of a transit answer.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKTransitRoutePlan {
    private final List<GeoPoint> points;

    MKTransitRoutePlan(List<GeoPoint> points) {
        this.points = points;
    }

    /** Read by the transit overlay of this stand-in. */
    public List<GeoPoint> getPoints() {
        return points;
    }
}
