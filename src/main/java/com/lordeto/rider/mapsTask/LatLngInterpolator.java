/*
 * Computes a point part of the way between two coordinates, where fraction 0 gives the start and 1
 * gives the end. Spherical finds the angle between the points with the haversine formula. It then
 * weights the two unit vectors with spherical-linear coefficients and converts their sum back to
 * latitude and longitude.
 */
package com.lordeto.rider.mapsTask;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);


    class Spherical implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {

            // Math trigonometry works in radians, so both points are converted first; the result
            // is converted back to degrees.
            double fromLatitude = Math.toRadians(from.latitude);
            double fromLongitude = Math.toRadians(from.longitude);
            double toLatitude = Math.toRadians(to.latitude);
            double toLongitude = Math.toRadians(to.longitude);
            double cosFromLatitude = Math.cos(fromLatitude);
            double cosToLatitude = Math.cos(toLatitude);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLatitude, fromLongitude, toLatitude, toLongitude);
            double sinAngle = Math.sin(angle);


            // When the points nearly coincide or are nearly opposite, sinAngle is close to zero
            // and the division below is unstable, so the point is interpolated linearly instead.
            if (sinAngle < 1E-6) {
                // This fallback works directly on degrees, so at fraction 0.5 it returns the plain
                // average of the two latitudes and of the two longitudes.
                return new LatLng((to.latitude - from.latitude) * fraction + from.latitude,
                        (to.longitude - from.longitude) * fraction + from.longitude);

            }
            // Example: from (0,0) to (0,90) the angle is pi/2 and sinAngle is 1. At fraction 0.5
            // both weights are sin(pi/4), about 0.7071. That gives x = y = 0.7071 and z = 0, which
            // yields latitude 0 and longitude 45. At fraction 0, fraction1 is 1 and fraction2 is
            // 0, so the start point is returned.
            double fraction1 = Math.sin((1 - fraction) * angle) / sinAngle;
            double fraction2 = Math.sin(fraction * angle) / sinAngle;


            // Converts from polar to vector and interpolate.
            double x = fraction1 * cosFromLatitude * Math.cos(fromLongitude) + fraction2 * cosToLatitude * Math.cos(toLongitude);
            double y = fraction1 * cosFromLatitude * Math.sin(fromLongitude) + fraction2 * cosToLatitude * Math.sin(toLongitude);
            double z = fraction1 * Math.sin(fromLatitude) + fraction2 * Math.sin(toLatitude);

            // Converts interpolated vector back to polar.

            double latitude = Math.atan2(z, Math.sqrt(x * x + y * y));
            // atan2 returns the longitude within -180 to 180 degrees, with the quadrant set by the
            // signs of y and x.
            double longitude = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(latitude), Math.toDegrees(longitude));
        }


        /**
         * Returns the central angle between the points in radians, from 0 to pi. For (0,0) and
         * (0,90) it gives 2 * asin(sqrt(0.5)), which is pi/2.
         */
        private double computeAngleBetween(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
            // Haversine's formula
            double deltaLatitude = fromLatitude - toLatitude;
            double deltaLongitude = fromLongitude - toLongitude;

            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLatitude / 2), 2) +
                    Math.cos(fromLatitude) * Math.cos(toLatitude) * Math.pow(Math.sin(deltaLongitude / 2), 2)));

        }

    }

}
