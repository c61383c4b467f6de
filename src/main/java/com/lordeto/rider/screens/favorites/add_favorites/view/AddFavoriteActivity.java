/*
 * Lets the user choose a place to save as a favorite, either by typing a query that the presenter
 * turns into suggestions or by letting the device fix and map camera resolve an address through
 * FetchAddressIntentService. Both paths end in pickUpLocation. A tapped suggestion sets it through
 * onSuccessPlaceDetail, and a reverse-geocoded address sets it through AddressResultReceiver,
 * which then reruns loadData to check the country and fill the text field. The save button, and
 * each tapped suggestion, open SaveFavoritesActivity with the field text and pickUpLocation's
 * coordinates. setupInstances must create the map presenter and adapter before setupMap and
 * loadData use them.
 */
package com.lordeto.rider.screens.favorites.add_favorites.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.model.Geometry;
import com.lordeto.rider.google_api.model.GoogleLocation;
import com.lordeto.rider.google_api.model.PlaceModel;
import com.lordeto.rider.mapsTask.FetchAddressIntentService;
import com.lordeto.rider.mapsTask.IMapTaskPresenter;
import com.lordeto.rider.mapsTask.MapLocationListener;
import com.lordeto.rider.mapsTask.MapTaskPresenterImpl;
import com.lordeto.rider.mapsTask.MapViewListener;
import com.lordeto.rider.screens.favorites.add_favorites.presenter.AddFavoritePresenter;
import com.lordeto.rider.screens.favorites.add_favorites.presenter.IAddFavoritePresenter;
import com.lordeto.rider.screens.favorites.save_favorites.view.SaveFavoritesActivity;
import com.lordeto.rider.screens.search_screen.adapter.LocationAdapter;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AddFavoriteActivity extends ColoBaseActivity implements MapLocationListener, MapViewListener, View.OnClickListener, AddFavoriteViewListener {

    private Button btn_add_favorite;
    private EditText et_add_favorites;
    /**
     * The place the favorite will be saved as; null until a suggestion's details arrive or a
     * reverse-geocoded address passes the country check in loadData.
     */
    private PlaceModel pickUpLocation;
    private ProgressBar progressBar;
    /**
     * Last device fix, sent as a "lat,lng" bias with each search; null until onLocationUpdate
     * first runs.
     */
    private LatLng currentLocation;
    private AddressResultReceiver mResultReceiver;
    private IAddFavoritePresenter addFavoritePresenter;
    private LocationAdapter addFavoriteAdapter;
    private RecyclerView rv_addfavorites;
    private PlaceModel selectedPlaceModel;
    private ImageView img_close;
    /**
     * Backs the adapter; suggestion clicks index into this list, so it must hold the same items,
     * in the same order, that the adapter shows.
     */
    private ArrayList<PlaceModel> filterSearchList = new ArrayList<>();
    private IMapTaskPresenter mapTaskPresenter;
    private Toolbar toolbar;
    /**
     * Set whenever the camera moves, so onMapCameraIdle reverse-geocodes the new centre even after
     * a place was chosen.
     */
    private boolean onCameraMoved;
    private boolean searchLocationClicked;

    @Override
    protected void firstLoad() {
        addFavoritePresenter = new AddFavoritePresenter(this, this);
        UserSessionManagerImpl.getInstance(this);
        UserSessionManagerImpl.setGoogleSessionKey();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_favorite);
        rv_addfavorites = findViewById(R.id.rv_addfavorites);
        rv_addfavorites.setLayoutManager(new LinearLayoutManager(this));
        et_add_favorites = findViewById(R.id.et_add_location);
        btn_add_favorite = findViewById(R.id.btn_add_favorite);
        toolbar = findViewById(R.id.toolbar);
        img_close = findViewById(R.id.close);
        progressBar = findViewById(R.id.pb_addFavProgress);
        rv_addfavorites.setAdapter(addFavoriteAdapter);
        // Must run before setupMap, which calls into the mapTaskPresenter created here.
        setupInstances();
        setupMap();
        setupToobar();
    }

    public void setupToobar() {
        toolbar.setNavigationIcon(getDrawable(R.drawable.icon_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Reads coordinates from pickUpLocation, so every caller must ensure it is non-null; the label
     * sent is the field's current text.
     */
    private void redirectToSaveFavoritesActivity() {

        Intent saveFavoritesActivity = new Intent(this, SaveFavoritesActivity.class);
        saveFavoritesActivity.putExtra("favorite_location", et_add_favorites.getText().toString());
        saveFavoritesActivity.putExtra("address_latitude", pickUpLocation.getGeometry().getGoogleLocation().getLat());
        saveFavoritesActivity.putExtra("address_longitude", pickUpLocation.getGeometry().getGoogleLocation().getLng());
        startActivity(saveFavoritesActivity);
    }

    @Override
    protected void initListeners() {
        btn_add_favorite.setOnClickListener(this);
        // Tapping the field hides the save button until the text changes again.
        et_add_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_add_favorite.setVisibility(View.GONE);
            }
        });
        et_add_favorites.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Skips a search when the text is exactly the chosen place's description, as set
                // by loadData or onSuccessPlaceDetail, so filling the field in code does not
                // reopen the suggestions.
                if (pickUpLocation != null) {
                    if (s.toString().equals(pickUpLocation.getDescription())) {
                        return;
                    }
                }
                searchPlace(s + "");
                rv_addfavorites.setVisibility(View.VISIBLE);
                btn_add_favorite.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the suggestion list but leaves the save button visible.
                if (et_add_favorites.getText().toString().isEmpty()) {
                    rv_addfavorites.setVisibility(View.GONE);
                    btn_add_favorite.setVisibility(View.VISIBLE);
                }
            }
        });

        img_close.setOnClickListener(this);
    }

    private void setupMap() {
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.add_fav_map);
        mapTaskPresenter.initializeMap(mapFragment, AddFavoriteActivity.this);
        mapTaskPresenter.createFusedLocationClient();
        mapTaskPresenter.createLocationRequest(AddFavoriteActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so no fixes arrive after the activity is gone.
        mapTaskPresenter.stopLocationUpdates();
    }

    private void searchPlace(String q) {
        // Stale suggestions are cleared before the query; new ones arrive in
        // onSuccessSearchPlaceList. With a fix at 6.5, 3.4 the bias is "6.5,3.4"; without a fix,
        // null is passed.
        filterSearchList.clear();
        addFavoriteAdapter.setPlaceModelArrayList(filterSearchList);
        String location = null;
        if (currentLocation != null) {
            location = currentLocation.latitude + "," + currentLocation.longitude;
        }

        addFavoritePresenter.searchPlace("" + q, location);
    }

    @Override
    protected void loadData() {
        addFavoritePresenter.setProgressBar(progressBar);
        if (pickUpLocation != null) {
            String country = pickUpLocation.getCountry();
            // A location outside the configured country only shows a dialog, leaves the field
            // unchanged and is not kept; a null country passes.
            if (country != null && !country.equalsIgnoreCase(getString(R.string.country))) {
                new AlertDialog.Builder(AddFavoriteActivity.this)
                        .setMessage(getString(R.string.please_select_a_region_inside_country, getString(R.string.country)))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                pickUpLocation = null;
            } else {
                et_add_favorites.setText(pickUpLocation.getDescription());
            }
        }
        addFavoriteAdapter = new LocationAdapter(filterSearchList);
        addFavoriteAdapter.setClickListener(new LocationAdapter.OnSearchPlaceItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Kept so onSuccessPlaceDetail can copy this suggestion's description onto the
                // detail result.
                selectedPlaceModel = filterSearchList.get(position);
                addFavoritePresenter.getPlaceDetails(selectedPlaceModel.getPlace_id());

            }
        });
        rv_addfavorites.setLayoutManager(new LinearLayoutManager(this));
        rv_addfavorites.setAdapter(addFavoriteAdapter);

    }

    private void setupInstances() {
        mapTaskPresenter = new MapTaskPresenterImpl(this);
        mResultReceiver = new AddressResultReceiver(new Handler());
        addFavoriteAdapter = new LocationAdapter(filterSearchList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_favorite:
                // The save screen reads coordinates from pickUpLocation, so it must not be null; it
                // must also be the place the field names.
                if (et_add_favorites.getText().toString().isEmpty() || pickUpLocation == null
                        || !et_add_favorites.getText().toString().equals(pickUpLocation.getDescription())) {

                    UserCustomToast.showToast(AddFavoriteActivity.this,
                            getString(R.string.please_select_a_region_inside_country, getString(R.string.country)));
                    return;
                }
                redirectToSaveFavoritesActivity();
                break;


            case R.id.close:
                // setText fires onTextChanged, which searches with an empty query and shows the
                // list; afterTextChanged then hides it, as does the next line.
                et_add_favorites.setText("");
                rv_addfavorites.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMapMapReady(GoogleMap map) {

    }

    @Override
    public void showLocationPermissionDialog(Exception e) {
        // The cast throws ClassCastException if e is any other exception type; the settings
        // dialog's result comes back under REQUEST_CHECK_SETTINGS.
        ResolvableApiException resolvable = (ResolvableApiException) e;
        try {
            startIntentSenderForResult(resolvable.getResolution().getIntentSender(), UserAppConstant.REQUEST_CHECK_SETTINGS,
                    null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException sendEx) {
            sendEx.printStackTrace();
        }
    }

    @Override
    public void onLocationUpdate(LatLng latLng) {
        // Fixes are reverse-geocoded only while no place is chosen, so a picked place is not
        // replaced by GPS; currentLocation is still updated for the search bias.
        if (pickUpLocation == null) {
            fetchAddress(latLng);
        }
        currentLocation = latLng;
    }

    private void fetchAddress(LatLng latLng) {
        try {
            Location location = new Location("");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            startIntentService(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startIntentService(Location mLocation) {
        // The receiver travels in the intent as a Parcelable; the service answers through it with
        // the keys read in onReceiveResult.
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("address_receiver", mResultReceiver);
        intent.putExtra("location_data_extra", mLocation);
        startService(intent);

    }

    @Override
    public void onMapCameraChange() {
        onCameraMoved = true;
        btn_add_favorite.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapCameraIdle(LatLng currentLocation) {
        // && binds tighter than ||, so this fetches when the camera was moved, or when no place is
        // chosen and searchLocationClicked is false.
        if (onCameraMoved || pickUpLocation == null && !searchLocationClicked) {
            fetchAddress(currentLocation);
        }
        // The flag lasts for one idle event only.
        searchLocationClicked = false;
    }

    /**
     * Built with a Handler on the main thread in setupInstances, so onReceiveResult runs there and
     * may update views.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String mAddressOutput = resultData.getString("result_data_key");
            LatLng latlng = resultData.getParcelable("location_data_extra");
            // A null address is dropped without any message.
            if (mAddressOutput != null)
                displayAddressOutput(mAddressOutput, latlng, resultData);

        }

        // Error messages from the address lookup are ignored; a real address becomes the pick-up location.
        private void displayAddressOutput(String address, LatLng location, Bundle bundle) {

            if (!(address.equals("Please check your internet connection") || address.equals(getString(R.string.NETWORK_ERROR_OCCURRED)) || address.equals("") || address.equals("No Address Found"))) {
                // Multi-line addresses are flattened, e.g. "12 Main St\nTown" becomes "12 Main St
                // Town", which then becomes the one-line description the TextWatcher and save
                // button compare with.
                address = address.replaceAll("\n", " ");
                PlaceModel place = new PlaceModel();
                place.setDescription(address);
                place.setGeometry(new Geometry(new GoogleLocation(location.latitude, location.longitude)));
                place.setCountry(bundle.getString("result_data_country"));
                pickUpLocation = place;
                // loadData runs the country check and fills the field, or clears pickUpLocation
                // again if the country differs.
                loadData();


            }
        }
    }


    @Override
    public void onSuccessSearchPlaceList(List<PlaceModel> placeModels) {
        // Copies results into filterSearchList so click positions map to the same items the
        // adapter receives.
        filterSearchList.clear();
        filterSearchList.addAll(placeModels);
        addFavoriteAdapter.setPlaceModelArrayList(placeModels);
    }

    @Override
    public void onSuccessPlaceDetail(PlaceModel placeModel) {
        // Giving the detail the suggestion's description makes the field text equal
        // pickUpLocation's description, so the TextWatcher skips a new search; the save screen
        // then opens at once, without the country check used in loadData.
        placeModel.setDescription(selectedPlaceModel.getDescription());
        pickUpLocation = placeModel;
        et_add_favorites.setText(pickUpLocation.getDescription());
        redirectToSaveFavoritesActivity();

    }
}
