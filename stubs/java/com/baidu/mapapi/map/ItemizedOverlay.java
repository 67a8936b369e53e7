// Stand-in for the outside map SDK: an overlay of markers; MapView sends taps on them to onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
    protected MapView mMapView;
    private final Drawable defaultMarker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mMapView = mapView;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** A tap on the item at index; true when handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A tap on the map away from every item; true when handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    Drawable markerOf(int index) {
        Drawable marker = items.get(index).marker;
        return marker != null ? marker : defaultMarker;
    }
}
