/*
 * Slides a map marker to a new position over 2 seconds and turns it toward its heading as it goes.
 * The position follows the given interpolator, while computeRotation picks the shorter way round
 * for the turn.
 */
package com.lordeto.rider.mapsTask;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

class MarkerAnimation {

    static void animateMarkerToHC(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        // Heading from the start to the end point in degrees clockwise from north, with 45 degrees
        // taken off.
        final float rotation = (float) SphericalUtil.computeHeading(new LatLng(startPosition.latitude, startPosition.longitude), finalPosition) - 45f;
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, finalPosition);
                // The marker's current rotation is read on every frame, so each frame applies the
                // fraction to the turn still left rather than to the original one.
                float angle = computeRotation(v, marker.getRotation(), rotation);
                marker.setPosition(newPosition);
                marker.setRotation(angle);
            }
        });
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }

    /**
     * Turns from start toward end the shorter way and keeps the result within 0–360. With start
     * 350 and end 10, the gap normalises to 20, which is clockwise; at fraction 0.5 this gives
     * 360, which wraps to 0. With start 10 and end 350, the gap is 340, so the turn is -20 and
     * fraction 1 gives 350.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        float normalizedEndAbs = (normalizeEnd % 360 + 360) % 360;
        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }

        float result = fraction * rotation + start;
        return (result + 360) % 360;
    }

}
