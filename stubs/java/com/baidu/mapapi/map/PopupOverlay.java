// Stand-in for the outside map SDK: a popup layer; the code shows its bubbles as MapView children, so this one never shows anything.
package com.baidu.mapapi.map;

public class PopupOverlay {

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
    }

    /** Nothing is ever shown by this popup, so there is nothing to hide. */
    public void hidePop() {
    }
}
