// Stand-in for the outside map SDK: the overlay that marks the user's own position.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    LocationData data;
    Drawable marker;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    /** The stand-in draws no compass. */
    public void enableCompass() {
    }

    /** A tap on the position marker; true when handled. */
    protected boolean dispatchTap() {
        return false;
    }
}
