/*
 * Stand-in for com.google.android.gms.maps.Projection from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). Web Mercator between screen pixels of the map view and lat/lng for
 * one camera position: 256 dp per world width at zoom 0, the camera target at the centre of the padded area.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private final int width;
    private final int height;
    private final double worldPx;
    private final double targetX;
    private final double targetY;
    final float centerX;
    final float centerY;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.width = width;
        this.height = height;
        this.worldPx = 256.0 * density * Math.pow(2.0, camera.zoom);
        this.targetX = worldX(camera.target.longitude);
        this.targetY = worldY(camera.target.latitude);
        this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2f;
        this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2f;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng northWest = fromScreen(0, 0);
        LatLng southEast = fromScreen(width, height);
        double west = northWest.longitude;
        double east = southEast.longitude;
        if (width >= worldPx) {
            // the view is wider than the world: every longitude is visible
            west = -180.0;
            east = 180.0 - 1e-9;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(southEast.latitude, west),
                new LatLng(northWest.latitude, east)));
    }

    /** The lat/lng under a point of the map view, in px. */
    LatLng fromScreen(float x, float y) {
        double wx = targetX + (x - centerX) / worldPx;
        double wy = Math.max(0.0, Math.min(1.0, targetY + (y - centerY) / worldPx));
        return new LatLng(latitude(wy), wx * 360.0 - 180.0);
    }

    /**
     * The camera that shows the bounds whole and centred in a width x height view less the map padding
     * (left, top, right, bottom) and the extra padding on every side.
     */
    static CameraPosition fit(LatLngBounds bounds, int extraPadding, int width, int height, int[] padding,
                              float density) {
        double x1 = worldX(bounds.southwest.longitude);
        double x2 = worldX(bounds.northeast.longitude);
        if (x2 < x1) {
            x2 += 1.0; // the bounds cross the 180th meridian
        }
        double y1 = worldY(bounds.northeast.latitude);
        double y2 = worldY(bounds.southwest.latitude);
        double availableWidth = Math.max(1, width - padding[0] - padding[2] - 2 * extraPadding);
        double availableHeight = Math.max(1, height - padding[1] - padding[3] - 2 * extraPadding);
        double scale = Math.min(availableWidth / (x2 - x1), availableHeight / (y2 - y1));
        double zoom = Math.log(scale / (256.0 * density)) / Math.log(2.0);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        LatLng center = new LatLng(latitude((y1 + y2) / 2.0), (x1 + x2) / 2.0 * 360.0 - 180.0);
        return new CameraPosition(center, (float) zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double worldY) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((worldY - 0.5) * 2 * Math.PI)));
    }
}
