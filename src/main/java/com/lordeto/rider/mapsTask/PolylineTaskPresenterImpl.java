/*
 * drawRoutes takes the first route and decodes its overview polyline on an AsyncTask. The points
 * come back through onPolyLineDecodeList. oldPolyline marks whether a route has been drawn yet:
 * the first delivery clears the map and rebuilds everything, and later ones only replace the
 * line's points. moveDriverMarker can run at any time and also moves the camera to the driver.
 * setEta redraws the pickup marker's icon with a time label.
 */
package com.lordeto.rider.mapsTask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordeto.rider.R;
import com.lordeto.rider.google_api.model.Routes;
import com.lordeto.rider.utils.UserAppUtility;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the first route, its waypoint markers, the pickup marker and the animated driver marker on
 * the shared map. Nothing is drawn before setGoogleMap: a driver position that comes earlier is
 * kept for the first route drawn, and a route decoded earlier is dropped.
 */
public class PolylineTaskPresenterImpl implements IPolylineTaskPresenter, PolylineDecodeListener {

    private Activity activity;
    /**
     * Last non-null driver position given, used to rebuild the driver marker after the map is
     * cleared.
     */
    private LatLng driverLastLoc;
    private GoogleMap googleMap;
    /**
     * Null until the first route is drawn, so it decides between a full redraw and a points-only
     * update.
     */
    private Polyline oldPolyline;
    private Marker driverMarker;
    private Marker sourceMarker;
    private Routes firstRouteMap;
    private String pickupAddress;
    private LatLng pickupLatLng;
    private IMapTaskPresenter mapTaskPresenter;

    /**
     * The map presenter is needed only for clearMarker before the first route is drawn.
     */
    public PolylineTaskPresenterImpl(Activity activity, MapTaskPresenterImpl mapTaskPresenter) {
        this.activity = activity;
        this.mapTaskPresenter = mapTaskPresenter;
    }


    /**
     * The lock covers only the start of the task, not the decoding, which runs in the background.
     * The task holds the listener weakly, so a result that arrives after the presenter is gone is
     * dropped.
     */
    private static synchronized void decodePoly(String polyString, PolylineDecodeListener polylineDecodeListener) {
        new DecodePolyLineTask(polylineDecodeListener).execute(polyString);
    }

    private void addWayPoints(Routes firstRouteMap) {
        // Adds one marker per leg at that leg's end point, labelled with its end address in at
        // most two lines.
        for (int i = 0; i < firstRouteMap.getLegsArrayList().size(); i++) {
            IconGenerator iconFactory = new IconGenerator(activity);

            View markerView = activity.getLayoutInflater().inflate(R.layout.custom_marker, null);
            TextView titleTextView = markerView.findViewById(R.id.title_text_view);
            ImageView icon = markerView.findViewById(R.id.marker_image_view);
            icon.setImageResource(R.drawable.location_icon);
            titleTextView.setText(firstRouteMap.getLegsArrayList().get(i).getEndAddress());
            titleTextView.setMaxLines(2);
            iconFactory.setContentView(markerView);
            iconFactory.setBackground(null);
            Bitmap icons = iconFactory.makeIcon();
            googleMap.addMarker(new MarkerOptions().
                    position(UserAppUtility.createLatLng(firstRouteMap.getLegsArrayList().get(i).getEndLocationLatLng().getLat(),
                            firstRouteMap.getLegsArrayList().get(i).getEndLocationLatLng().getLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(icons)).visible(true));
        }
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override
    public void drawRoutes(List<Routes> routesList, String pickupAddress, LatLng pickupLatLng) {
        this.pickupAddress = pickupAddress;
        this.pickupLatLng = pickupLatLng;
        // The pickup details are stored even when the list is empty or its first route is null,
        // and in those cases no decode starts.
        if (routesList.size() == 0)
            return;
        if (routesList.get(0) == null)
            return;
        firstRouteMap = routesList.get(0);
        decodePoly(firstRouteMap.getOverviewPolyline().getPoints(), this);
    }

    @Override
    public void moveDriverMarker(final LatLng coordinate, boolean hideDriverTitle, String title) {
        // A null coordinate is ignored and does not replace the last known position.
        if (coordinate == null)
            return;
        driverLastLoc = coordinate;
        // An existing marker gets its title updated and glides to the new point; otherwise a
        // marker is created at the point only if the map is set.
        if (driverMarker != null) {

            if (!hideDriverTitle) {
                driverMarker.setTitle(title);
                driverMarker.showInfoWindow();
            } else {
                driverMarker.setTitle("");
                driverMarker.hideInfoWindow();
            }
            MarkerAnimation.animateMarkerToHC(driverMarker, coordinate, new LatLngInterpolator.Spherical());
        } else if (googleMap != null) {
            // The cab icon is centred on the point, and zIndex 1 draws it above markers left at
            // the default z-index.
            driverMarker = googleMap.addMarker(new MarkerOptions()
                    .position(coordinate)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.cab))
                    .anchor(0.5f, 0.5f)
                    .infoWindowAnchor(0.5f, 0.5f)
                    .zIndex(1)
                    .visible(true)
            );

            if (!hideDriverTitle) {
                driverMarker.setTitle(title);
                driverMarker.showInfoWindow();
            } else {
                driverMarker.setTitle("");
                driverMarker.hideInfoWindow();
            }
        }

        // Whenever the map is set, the camera follows the driver at zoom 15, including right after
        // a new marker is created.
        if (googleMap != null) {
            CameraPosition.Builder mCameraPosition = new CameraPosition.Builder().target(coordinate).zoom(15.0f);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition.build()));
        }
    }

    @Override
    public void setEta(String eta) {

        IconGenerator iconFactory = new IconGenerator(activity);

        View markerView = activity.getLayoutInflater().inflate(R.layout.custom_marker, null);
        TextView titleTextView = markerView.findViewById(R.id.title_text_view);
        ImageView icon = markerView.findViewById(R.id.marker_image_view);
        icon.setImageResource(R.drawable.drop_marker);
        titleTextView.setText(pickupAddress);
        titleTextView.setMaxLines(2);
        TextView durationTextView = markerView.findViewById(R.id.duration_text_view);
        // When the ETA is the no-cab text, the time label is hidden. Otherwise spaces become line
        // breaks, so "5 min" shows on two lines.
        if(!eta.equals(activity.getString(R.string.no_cab_available))) {
            durationTextView.setText(eta.replace(" ", "\n"));
            durationTextView.setVisibility(View.VISIBLE);
        }
        else
            durationTextView.setVisibility(View.GONE);

        iconFactory.setContentView(markerView);
        iconFactory.setBackground(null);
        Bitmap icons = iconFactory.makeIcon();

        // sourceMarker is created only by showSourceMarker during the first route draw with pickup
        // details, so this must come after that.
        sourceMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icons));
    }

    @Override
    public void onPolyLineDecodeList(List<LatLng> latLngList) {
        // Reads the route into a local so the checks and drawing below all use the same route.
        Routes firstRouteMap = this.firstRouteMap;
        // Empty results and a missing map end here, and so does a route with no legs.
        if (latLngList.size() <= 0 || googleMap == null)
            return;
        if (firstRouteMap == null || firstRouteMap.getLegsArrayList() == null || firstRouteMap.getLegsArrayList().size() == 0)
            return;
        if (oldPolyline == null) {
            // Clearing the whole map also removes the old driver marker, so the reference is reset
            // and moveDriverMarker rebuilds it from the last position with its title hidden.
            mapTaskPresenter.clearMarker();
            driverMarker = null;
            moveDriverMarker(driverLastLoc, true,null);
            PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngList);
            polylineOptions.width(15);
            LatLngBounds bounds = null;
            // The bounds start at the first non-null point and grow to include every later
            // non-null point.
            for (LatLng latLng : latLngList) {
                if (latLng != null) {
                    if (bounds == null) {
                        bounds = new LatLngBounds(latLng, latLng);
                    } else
                        bounds = bounds.including(latLng);
                }
            }
            // Jumps to fit the route with 8px padding, then animates to the bounds now visible
            // with the same padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 8);
            this.googleMap.moveCamera(cameraUpdate);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(googleMap.getProjection().getVisibleRegion().latLngBounds, 8));
            // The pickup marker is drawn only when both the address and the position are known.
            if (pickupAddress!=null && pickupLatLng !=null)
                showSourceMarker();
            addWayPoints(firstRouteMap);
            oldPolyline = this.googleMap.addPolyline(polylineOptions);
            oldPolyline.setColor(activity.getColor(R.color.colorPolyline));
        } else {
            // Later routes keep the existing line and markers, and the driver glides again to its
            // last known point.
            oldPolyline.setPoints(latLngList);
            if (driverMarker != null)
                MarkerAnimation.animateMarkerToHC(driverMarker, driverLastLoc, new LatLngInterpolator.Spherical());
        }
    }

    private void showSourceMarker() {
        IconGenerator iconFactory = new IconGenerator(activity);

        View markerView = activity.getLayoutInflater().inflate(R.layout.custom_marker, null);
        TextView titleTextView = markerView.findViewById(R.id.title_text_view);
        ImageView icon = markerView.findViewById(R.id.marker_image_view);
        icon.setImageResource(R.drawable.drop_marker);
        titleTextView.setText(pickupAddress);
        titleTextView.setMaxLines(2);
        iconFactory.setContentView(markerView);
        iconFactory.setBackground(null);
        Bitmap icons = iconFactory.makeIcon();

        sourceMarker = googleMap.addMarker(new MarkerOptions().position(pickupLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(icons))
                .visible(true));
    }

    public static class DecodePolyLineTask extends AsyncTask<String, String, List<LatLng>> {
        /**
         * Weak, so a running decode does not keep the presenter alive.
         */
        WeakReference<PolylineDecodeListener> polyLineWeakReference;

        DecodePolyLineTask(PolylineDecodeListener polylineDecodeListener) {
            this.polyLineWeakReference = new WeakReference<PolylineDecodeListener>(polylineDecodeListener);
        }

        @Override
        protected List<LatLng> doInBackground(String... strings) {
            // Decodes only the first string given and copies the result into a new list.
            return new ArrayList<>(UserAppUtility.decodePoly(strings[0]));
        }

        @Override
        protected void onPostExecute(List<LatLng> latLngList) {
            super.onPostExecute(latLngList);
            // Runs on the main thread, and passes on only non-empty results whose listener still
            // exists.
            if (latLngList != null && latLngList.size() > 0) {
                if (polyLineWeakReference != null) {
                    PolylineDecodeListener listener = polyLineWeakReference.get();
                    if (listener != null)
                        listener.onPolyLineDecodeList(latLngList);
                }
            }
        }
    }
}
