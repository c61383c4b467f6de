/*
 * Part of the stand-in for play-services-maps (the Maps SDK needs the Google Play services app, absent here):
 * the view of the stand-in SupportMapFragment, in place of the real MapView. A plain map-coloured
 * FrameLayout with nothing drawn; one-finger drags pan the stand-in GoogleMap's camera.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

final class MapSurfaceView extends FrameLayout {

    GoogleMap map;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean panning;

    MapSurfaceView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8E4DA);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                panning = false;
                map.onTouchDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    panning = true;
                    lastX = downX;
                    lastY = downY;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (panning) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (panning) {
                    panning = false;
                    map.onPanEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
