// Stand-in for the outside map SDK: a ViewGroup that keeps the overlays, places child views at their map points and sends taps to markers; it draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Map points become pixels by a plain scale around the controller's centre: 256 pixels span the
 * whole 360 degrees at zoom 0, twice as many at each level above.
 */
public class MapView extends ViewGroup {
    /** Half the side of the square that counts as a hit on a marker with no drawable, pixels. */
    private static final int TAP_SLOP = 16;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Places the child views again after the overlays, centre or zoom changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /** The stand-in shows no zoom buttons. */
    public void setBuiltInZoomControls(boolean show) {
    }

    static double pixelsPerDegree(int zoom) {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    Point toPixels(GeoPoint point) {
        double scale = pixelsPerDegree(controller.zoom);
        int x = getWidth() / 2 + (int) Math.round(
                (point.getLongitudeE6() - controller.center.getLongitudeE6()) / 1e6 * scale);
        int y = getHeight() / 2 - (int) Math.round(
                (point.getLatitudeE6() - controller.center.getLatitudeE6()) / 1e6 * scale);
        return new Point(x, y);
    }

    GeoPoint fromPixels(int x, int y) {
        double scale = pixelsPerDegree(controller.zoom);
        double latitude = controller.center.getLatitudeE6() / 1e6 - (y - getHeight() / 2) / scale;
        double longitude = controller.center.getLongitudeE6() / 1e6 + (x - getWidth() / 2) / scale;
        return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params.point != null) {
                    Point at = toPixels(params.point);
                    x = at.x;
                    y = at.y;
                }
                x += params.x;
                y += params.y;
                if (params.alignment == LayoutParams.BOTTOM_CENTER) {
                    x -= width / 2;
                    y -= height;
                }
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    /**
     * A tap (down, then up) goes to the topmost marker under it, else to every ItemizedOverlay as a
     * tap on the map; true when an overlay handled it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controller.clickEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        List<Overlay> current = new ArrayList<Overlay>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            Overlay overlay = current.get(i);
            if (overlay instanceof ItemizedOverlay) {
                ItemizedOverlay itemized = (ItemizedOverlay) overlay;
                for (int k = itemized.size() - 1; k >= 0; k--) {
                    if (hits(itemized.getItem(k).point, itemized.markerOf(k), x, y)) {
                        return itemized.onTap(k);
                    }
                }
            } else if (overlay instanceof MyLocationOverlay) {
                MyLocationOverlay mine = (MyLocationOverlay) overlay;
                if (mine.data != null && hits(new GeoPoint((int) (mine.data.latitude * 1e6),
                        (int) (mine.data.longitude * 1e6)), mine.marker, x, y)) {
                    return mine.dispatchTap();
                }
            }
        }
        GeoPoint point = fromPixels(x, y);
        boolean handled = false;
        for (Overlay overlay : current) {
            if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay) overlay).onTap(point, this)) {
                handled = true;
            }
        }
        return handled;
    }

    /** Markers stand on their point, centred above it. */
    private boolean hits(GeoPoint point, Drawable marker, int x, int y) {
        if (point == null) {
            return false;
        }
        Point at = toPixels(point);
        int width = 2 * TAP_SLOP;
        int height = 2 * TAP_SLOP;
        if (marker != null) {
            Rect bounds = marker.getBounds();
            width = bounds.width() > 0 ? bounds.width() : Math.max(marker.getIntrinsicWidth(), width);
            height = bounds.height() > 0 ? bounds.height() : Math.max(marker.getIntrinsicHeight(), height);
        }
        return x >= at.x - width / 2 && x <= at.x + width / 2 && y >= at.y - height && y <= at.y;
    }

    /** Places a child view at a map point (or at x, y when the point is null), offset by x, y. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The point is the bottom centre of the view; any other alignment puts it at the top left. */
        public static final int BOTTOM_CENTER = 1;

        final GeoPoint point;
        final int x;
        final int y;
        final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
