/*
 * Shows a Google map on the activity's screen and follows the device position for it.
 * createFusedLocationClient must run before startLocationUpdates or stopLocationUpdates, which use
 * the fused client, and createLocationRequest must run before them too, since it builds the
 * request and the LocationManager. initializeMap asks for the map asynchronously, and onMapReady
 * later stores it, sets its UI and applies any padding stored earlier. Fused location results pass
 * through mLocationCallback to the MapLocationListener. Camera moves, camera stops and taps on the
 * my-location dot go to the MapViewListener.
 */
package com.lordeto.rider.mapsTask;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class MapTaskPresenterImpl implements IMapTaskPresenter,
        OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener, LocationListener
{

    private Activity activity;
    /**
     * Null until the camera is first placed; after that the same builder is reused, so zoom stays
     * 15 and only the target changes.
     */
    private CameraPosition.Builder mCameraPosition;
    private GoogleMap mGoogleMap;
    private MapViewListener viewListener;
    /**
     * Latest fused fix; null until the first result arrives, which is how mLocationCallback spots
     * the first fix.
     */
    private LatLng mCurrentLocation;
    private LocationRequest mLocationRequest;
    private LocationManager locationManager;

    private MapLocationListener mapLocationListener;

    //current location
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Kept in pixels, as GoogleMap.setPadding takes them, so values set before the map is ready
     * can still be applied in onMapReady.
     */
    private int topPadding;
    private int bottomPadding;

    public MapTaskPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void createFusedLocationClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    @Override
    public void initializeMap(SupportMapFragment supportMapFragment, MapViewListener mapViewListener) {
        viewListener = mapViewListener;
        supportMapFragment.getMapAsync(this);
        // Looks up the child view with id 2 in the map fragment's view and, if it sits in a
        // RelativeLayout, moves it from the bottom to the top with equal margins on all sides.
        View locationButton = supportMapFragment.getView().findViewById(2);
        if (locationButton != null) {
            ViewGroup.LayoutParams newParams = locationButton.getLayoutParams();
            if (newParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                // Converts 40dp to pixels for the screen density; at density 2.0 this gives 80px.
                final int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics()));
                rlp.setMargins(padding, padding, padding, padding);
                locationButton.setLayoutParams(rlp);
            }
        }
    }

    @Override
    public void createLocationRequest(MapLocationListener mapLocationListener) {
        this.mapLocationListener = mapLocationListener;
        // Asks for high-accuracy fixes every 30 s, but takes them as often as every 5 s when
        // another client gets them sooner.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(30000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Without fine-location permission this only asks for it and returns, so neither the
        // settings check nor any updates start in this call.
        if (!checkLocationPermission()) {
            requestPermission();
            return;
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // Asks Play services to show the location-settings dialog without a "never" choice if
        // settings need changing.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());

        task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize
                // location requests here.
                startLocationUpdates();
                // Also starts raw GPS updates, at most 1 ms and 1 m apart, which go to this
                // class's LocationListener methods rather than to mLocationCallback.
                if (checkLocationPermission()) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1L, 1.0f, MapTaskPresenterImpl.this);
                }
            }
        });

        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only RESOLUTION_REQUIRED is passed on, with the exception so the listener can
                // show the settings dialog; every other status code is ignored.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        mapLocationListener.showLocationPermissionDialog(e);
                        break;
                }
            }
        });
    }

    @Override
    public void clearMarker() {
        // Removes every marker and polyline from the map, including those drawn by other
        // presenters that share it; the map must already be ready.
        mGoogleMap.clear();
    }

    @Override
    public void startLocationUpdates() {

        // Unlike checkLocationPermission, this accepts either fine or coarse permission and
        // returns silently if neither is granted.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }

    @Override
    public void stopLocationUpdates() {
        // Stops both sources, fused and GPS; locationManager exists only after
        // createLocationRequest has run.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        locationManager.removeUpdates(this);
    }

    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // mCurrentLocation is set before recentering because recenterCurrentLocation reads it.
            // Only the first fix that arrives while the map is ready moves the camera, and later
            // fixes are only reported.
            for (Location location : locationResult.getLocations()) {
                if (mapLocationListener != null) {
                    LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
                    if (mCurrentLocation == null && mGoogleMap != null) {
                        mCurrentLocation = coordinate;
                        recenterCurrentLocation();
                    }
                    mCurrentLocation = coordinate;
                    mapLocationListener.onLocationUpdate(coordinate);
                }
            }
        }
    };


    private void recenterCurrentLocation() {
        createCameraPosition(mCurrentLocation);
    }

    /**
     * A null coordinate falls back to the last fix. The first call jumps the camera instantly at
     * zoom 15, and later calls animate to the new target over 12 ms while keeping that zoom.
     */
    private void createCameraPosition(@Nullable LatLng coordinate) {
        if (coordinate == null)
            coordinate = mCurrentLocation;
        if (coordinate == null || mGoogleMap == null)
            return;
        if (mCameraPosition == null) {
            mCameraPosition = new CameraPosition.Builder().target(coordinate).zoom(15.0f);
            if (mGoogleMap != null)
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition.build()));
        } else {
            mCameraPosition.target(coordinate);
            if (mGoogleMap != null)
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition.build()), 12, null);
        }
    }

    /**
     * Both setters store their value first, so padding set before onMapReady is not lost.
     */
    public void setMapTopPadding(int topPadding){
        this.topPadding = topPadding;
        setMapPadding();
    }
    public void setMapBottomPadding(int bottomPadding){
        this.bottomPadding = bottomPadding;
        setMapPadding();
    }

    private void setMapPadding() {
        if (mGoogleMap != null)
            mGoogleMap.setPadding(0,topPadding,0,bottomPadding);
    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Registers this class for my-location taps, camera moves and stops, and marker clicks,
        // then turns off tilt, rotation, compass, toolbar and 3D buildings.
        mGoogleMap.setOnMyLocationClickListener(this);
        mGoogleMap.setOnCameraMoveListener(this);
        mGoogleMap.setOnCameraIdleListener(MapTaskPresenterImpl.this);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setOnMarkerClickListener(this);
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // The blue my-location layer is shown only when fine permission is already granted when
        // the map becomes ready.
        if (checkLocationPermission())
            mGoogleMap.setMyLocationEnabled(true);
        if (viewListener != null)
            viewListener.onMapMapReady(googleMap);
        setMapPadding();
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // A tap on the my-location dot is reported through the same callback as the camera
        // stopping, with the tapped position.
        viewListener.onMapCameraIdle(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click behaviour in place.
        return false;
    }

    @Override
    public void onCameraMove() {
        if (viewListener != null) {
            viewListener.onMapCameraChange();
        }
    }

    @Override
    public void onCameraIdle() {
        if (viewListener != null) {
            // Reports the point at the centre of the camera once movement stops.
            viewListener.onMapCameraIdle(mGoogleMap.getCameraPosition().target);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // If GPS is turned off after updates began, this runs the permission and settings check
        // again, which can bring the settings dialog back through the listener.
        if (locationManager != null) {
            createLocationRequest(mapLocationListener);
        }
    }

    private boolean checkLocationPermission() {
        // Checks only fine permission, so coarse permission alone counts as not granted here.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    private void requestPermission() {

        // When the system says a rationale should be shown, this shows a toast and opens the app's
        // settings page instead of the permission dialog. Otherwise it asks for fine location with
        // REQUEST_LOCATION_PERMISSION as the request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            UserCustomToast.showToast(activity, "Current Location needed. Please allow in App Settings for additional functionality.");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, UserAppConstant.REQUEST_LOCATION_PERMISSION);
        }

    }

}
