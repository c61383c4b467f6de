/*
 * Stand-in for com.google.android.gms.maps.GoogleMap from play-services-maps (the Maps SDK needs the
 * Google Play services app, absent here). Keeps the markers, polylines, camera, padding and UI settings of the
 * map shown by the stand-in SupportMapFragment, and calls the camera listeners as the real map does: after
 * moveCamera, during and after animateCamera, and while and after the user pans the map with one finger.
 * Nothing is drawn, so marker and my-location-dot taps can't happen: those listeners are only kept.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /** Length of animateCamera(CameraUpdate), which names none (the stand-in's choice). */
    private static final int DEFAULT_ANIMATION_MS = 300;

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;

    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationClickListener onMyLocationClickListener;

    private ValueAnimator cameraAnimator;
    private CancelableCallback cameraCallback;

    GoogleMap(View view) {
        this.view = view;
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Jumps to the new position; the move and idle listeners are called afterwards on the main thread. */
    public final void moveCamera(CameraUpdate update) {
        CameraPosition target = update.resolve(this);
        stopAnimation();
        cameraPosition = target;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyCameraMove();
                notifyCameraIdle();
            }
        });
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * Moves the camera over durationMs, calling the move listener on every frame and the idle listener and
     * callback.onFinish at the end. A later camera change or a touch on the map cancels it (callback.onCancel).
     */
    public final void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }
        final CameraPosition to = update.resolve(this);
        stopAnimation();
        final CameraPosition from = cameraPosition;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (cameraAnimator != animator) {
                    return;
                }
                cameraPosition = interpolate(from, to, animation.getAnimatedFraction());
                notifyCameraMove();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cameraAnimator != animator) {
                    return; // cancelled
                }
                cameraAnimator = null;
                cameraCallback = null;
                cameraPosition = to;
                notifyCameraIdle();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        cameraAnimator = animator;
        cameraCallback = callback;
        animator.start();
    }

    public final Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight(), padding, density());
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** As the real map: enabling the my-location layer needs a location permission. */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        onMyLocationClickListener = listener;
    }

    /** The camera showing the bounds; used by CameraUpdate. */
    CameraPosition fitBounds(LatLngBounds bounds, int extraPadding) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.");
        }
        return Projection.fit(bounds, extraPadding, view.getWidth(), view.getHeight(), padding, density());
    }

    /** A finger on the map stops a running camera animation. */
    void onTouchDown() {
        stopAnimation();
    }

    /** The user dragged the map by (dx, dy) px: the point under the finger follows it. */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        LatLng target = projection.fromScreen(projection.centerX - dx, projection.centerY - dy);
        cameraPosition = new CameraPosition(target, cameraPosition.zoom);
        notifyCameraMove();
    }

    /** The user lifted the finger after panning. */
    void onPanEnd() {
        notifyCameraIdle();
    }

    private void stopAnimation() {
        CancelableCallback callback = cameraCallback;
        ValueAnimator animator = cameraAnimator;
        cameraAnimator = null;
        cameraCallback = null;
        if (animator != null) {
            animator.cancel();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void notifyCameraMove() {
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    private void notifyCameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private static CameraPosition interpolate(CameraPosition from, CameraPosition to, float fraction) {
        double deltaLongitude = to.target.longitude - from.target.longitude;
        if (deltaLongitude > 180) {
            deltaLongitude -= 360;
        } else if (deltaLongitude < -180) {
            deltaLongitude += 360;
        }
        LatLng target = new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * fraction,
                from.target.longitude + deltaLongitude * fraction);
        return new CameraPosition(target, from.zoom + (to.zoom - from.zoom) * fraction);
    }
}
