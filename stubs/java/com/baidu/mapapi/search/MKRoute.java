// Stand-in for the outside map SDK: one route, the polyline of its points.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKRoute {
    private final List<GeoPoint> points;

    MKRoute(List<GeoPoint> points) {
        this.points = points;
    }

    /** Read by the route overlays of this stand-in. */
    public List<GeoPoint> getPoints() {
        return points;
    }
}
