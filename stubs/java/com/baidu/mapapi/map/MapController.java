// Stand-in for the outside map SDK: keeps a MapView's centre, zoom level and whether it takes taps.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 19;
    /** Size that a span is fitted into before the view has been laid out, pixels. */
    private static final int DEFAULT_SIZE = 256;

    private final MapView mapView;
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.refresh();
    }

    /** The stand-in moves at once, without an animation. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.refresh();
    }

    /** Takes the closest zoom level at which both spans (microdegrees) fit in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_SIZE;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_SIZE;
        int level = MAX_ZOOM;
        while (level > MIN_ZOOM) {
            double pixelsPerDegree = MapView.pixelsPerDegree(level);
            if (latSpanE6 / 1e6 * pixelsPerDegree <= height && lonSpanE6 / 1e6 * pixelsPerDegree <= width) {
                break;
            }
            level--;
        }
        setZoom(level);
    }

    public void enableClick(boolean enable) {
        clickEnabled = enable;
    }
}
