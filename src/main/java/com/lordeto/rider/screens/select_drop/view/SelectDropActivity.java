/*
 * Screen where the rider picks a drop-off point and returns it to the caller as latitude,
 * longitude and address extras, then finishes. The point can come from Places autocomplete (text
 * field, then SelectDropPresenter, then place details), from the first saved favorite, from the
 * full favorites screen, from a recent place stored in SharedPreferences, or from the address
 * reverse-geocoded for the device location or map camera by FetchAddressIntentService.
 * setupInstances creates the presenters before loadData and setupMap use them, and loadData runs
 * again whenever a new geocoded address arrives. pickUpLocation holds that geocoded address, which
 * the pin button sends back.
 */
package com.lordeto.rider.screens.select_drop.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteActivity;
import com.lordeto.rider.screens.search_screen.adapter.LocationAdapter;
import com.lordeto.rider.screens.search_screen.adapter.bottom_sheet_adapter.Bottom_sheet_adapter;
import com.lordeto.rider.screens.search_screen.model.bottom_sheet_model.bottomsheetmodel;
import com.lordeto.rider.screens.select_drop.presenter.ISelectDropPresenter;
import com.lordeto.rider.screens.select_drop.presenter.SelectDropPresenter;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectDropActivity extends ColoBaseActivity implements MapLocationListener,
        MapViewListener, View.OnClickListener, SelectDropViewListener {

    /**
     * Set when the user moves the map and cleared after an address is accepted, so only camera
     * idles that follow a move trigger reverse geocoding.
     */
    private boolean onCameraMoved;
    private IMapTaskPresenter mapTaskPresenter;
    private ISelectDropPresenter selectDropPresenter;
    /**
     * Address built from the latest geocoding result; the pin button sends it back and the text
     * watcher ignores text equal to its description.
     */
    private PlaceModel pickUpLocation;
    /**
     * Autocomplete entry whose details were last requested; its description is paired with the
     * coordinates from the details reply.
     */
    private PlaceModel selectedPlaceModel;
    /**
     * Latest device position, used as the search bias; null until the first update, which also
     * triggers one reverse geocoding.
     */
    private LatLng currentLocation;
    private LocationAdapter locationAdapter;
    private AddressResultReceiver mResultReceiver;
    private EditText et_location;
    private ProgressBar progressBar;
    private Button btn_add_pinLocation;
    private RecyclerView search_locations;
    private ImageView img_cancel;
    private TextView tv_setpinLocation;
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout bottom_sheet;
    private RecyclerView recyclerView_bottomsheet;
    /**
     * Three parallel lists loaded from SharedPreferences; entry i of each holds the name, latitude
     * and longitude (as strings) of the same recent place.
     */
    private ArrayList<String> saveRecentPlace = new ArrayList<>();
    private ArrayList<String> saveRecentPlaceLat = new ArrayList<>();
    private ArrayList<String> saveRecentPlaceLong = new ArrayList<>();
    /**
     * Backing list for the autocomplete adapter; positions clicked in the adapter index into it.
     */
    private ArrayList<PlaceModel> filterSearchList = new ArrayList<>();
    private TextView view_all_favorites;
    private LinearLayout ll_view_favorites;
    private TextView textViewFavorites;

    /**
     * First favorite from the one-item favorites page; null until a reply with a non-zero total
     * arrives.
     */
    private FavoriteList favorite;

    @Override
    protected void firstLoad() {
        UserSessionManagerImpl.getInstance(this);
        UserSessionManagerImpl.setGoogleSessionKey();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_drop);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // The sheet starts expanded; typing in the search field collapses it.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        ll_view_favorites = bottom_sheet.findViewById(R.id.ll_view_favorites);
        textViewFavorites = bottom_sheet.findViewById(R.id.textviewFavorites);
        et_location = findViewById(R.id.et_searchscreen_location);
        progressBar = findViewById(R.id.pb_pickupProgress);
        btn_add_pinLocation = findViewById(R.id.btn_add_pinLocation);
        tv_setpinLocation = findViewById(R.id.tv_set_map_location);
        search_locations = findViewById(R.id.rv_placeList);
        img_cancel = findViewById(R.id.img_cancel);
        view_all_favorites = findViewById(R.id.viewAllFavorites);
        recyclerView_bottomsheet = findViewById(R.id.recyclerView_bottomsheet);
        // Recent places are filled first; setupInstances must run before loadData and setupMap,
        // which use the presenters it creates.
        Setbottom_sheet_recycler_view();
        setupInstances();
        loadData();
        setupMap();

    }

    /**
     * Hands the map fragment to the map presenter and starts location updates reported to
     * onLocationUpdate; onDestroy stops them.
     */
    private void setupMap() {
        mapTaskPresenter.initializeMap((SupportMapFragment) getSupportFragmentManager().findFragmentById
                (R.id.map), this);
        mapTaskPresenter.createFusedLocationClient();
        mapTaskPresenter.createLocationRequest(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapTaskPresenter.stopLocationUpdates();
    }

    @Override
    protected void initListeners() {
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set from the resolved pickup address should not trigger a new search
                if (pickUpLocation != null && s.toString().equals(pickUpLocation.getDescription()))
                    return;
                // Each change clears the shown suggestions and restarts the debounced search; the
                // presenter ignores input under three characters.
                searchPlace(s + "");
                search_locations.setVisibility(View.VISIBLE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottom_sheet.setVisibility(View.VISIBLE);
                btn_add_pinLocation.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text hides both the suggestions and the sheet; non-empty text keeps
                // suggestions visible with the sheet collapsed.
                if (et_location.getText().toString().isEmpty()) {
                    bottom_sheet.setVisibility(View.GONE);
                    search_locations.setVisibility(View.GONE);
                }
                if (!et_location.getText().toString().equals("")) {
                    search_locations.setVisibility(View.VISIBLE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }


            }
        });
        img_cancel.setOnClickListener(this);
        tv_setpinLocation.setOnClickListener(this);
        btn_add_pinLocation.setOnClickListener(this);
        view_all_favorites.setOnClickListener(this);
        textViewFavorites.setOnClickListener(this);
    }

    private void setupInstances() {
        mapTaskPresenter = new MapTaskPresenterImpl(this);
        mResultReceiver = new AddressResultReceiver(new Handler());
        // Favorites are requested with offset 0 and limit 1, so only the first favorite can appear
        // as the quick pick.
        selectDropPresenter = new SelectDropPresenter(this, this);
        selectDropPresenter.getFavoriteItemList(0,1);
    }

    @Override
    protected void loadData() {
        selectDropPresenter.setProgressBar(progressBar);
        if (pickUpLocation != null) {
            String country = pickUpLocation.getCountry();
            // An address outside the configured country is kept out of the field and is not kept as
            // the pickup, so the pin button shows the region prompt; a null country is accepted.
            if (country != null && !country.equalsIgnoreCase(getString(R.string.country))) {
                new AlertDialog.Builder(this).setMessage
                        (getString(R.string.please_select_a_region_inside_country, getString(R.string.country)))
                        .setPositiveButton(R.string.ok, null).show();
                pickUpLocation = null;
            } else {
                et_location.setText(pickUpLocation.getDescription());
            }
            btn_add_pinLocation.setVisibility(View.VISIBLE);
        }
        locationAdapter = new LocationAdapter(filterSearchList);
        locationAdapter.setClickListener(new LocationAdapter.OnSearchPlaceItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                // The clicked entry is kept because the details reply supplies only coordinates,
                // not the text to return.
                selectedPlaceModel = filterSearchList.get(itemPosition);
                selectDropPresenter.getPlaceDetails(selectedPlaceModel.getPlace_id());
            }

        });
        search_locations.setLayoutManager(new LinearLayoutManager(this));
        search_locations.setAdapter(locationAdapter);
    }

    /**
     * Clears old suggestions at once, then sends the text with the current position as a "lat,lng"
     * bias, or null before the first fix; e.g. a fix at 12.5, 77.1 gives "12.5,77.1".
     */
    private void searchPlace(String input) {
        filterSearchList.clear();
        locationAdapter.setPlaceModelArrayList(filterSearchList);
        String location = null;
        if (currentLocation != null) {
            location = currentLocation.latitude + "," + currentLocation.longitude;
        }

        selectDropPresenter.searchPlace(input + "", location);
    }

    public void Setbottom_sheet_recycler_view() {

        Bottom_sheet_adapter bottom_sheet_adapter;
        bottom_sheet_adapter = new Bottom_sheet_adapter(null, this);
        recyclerView_bottomsheet.setHasFixedSize(true);
        recyclerView_bottomsheet.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_bottomsheet.setAdapter(bottom_sheet_adapter);
        // loadRecent replaces the field lists, so it must run before the loop reads them.
        loadRecent();
        if (saveRecentPlace != null) {
            for (int i = 0; i < saveRecentPlace.size(); i++) {
                bottom_sheet_adapter.listdata.add(new bottomsheetmodel(saveRecentPlace.get(i), saveRecentPlaceLat.get(i), saveRecentPlaceLong.get(i)));
            }
        }

    }

    /**
     * Called for a recent-place row; the position indexes all three parallel lists, with
     * coordinates parsed back from strings.
     */
    public void onRecentPlaceClicked(int position) {
        sendResultBack(Double.parseDouble(saveRecentPlaceLat.get(position)), Double.parseDouble(saveRecentPlaceLong.get(position)), saveRecentPlace.get(position));
    }

    /**
     * Each list is a JSON string array under its own key in the "saveRecent" preferences; a
     * missing key makes Gson return null, and only the names list is then replaced by an empty
     * list.
     */
    private void loadRecent() {
        SharedPreferences sharedPreferences = getSharedPreferences("saveRecent", MODE_PRIVATE);
        Gson gson = new Gson();
        String recentPlaceGson = sharedPreferences.getString("saveRecentPlace", null);
        String recentPlaceLatGson = sharedPreferences.getString("saveRecentPlaceLat", null);
        String recentPlaceLongGson = sharedPreferences.getString("saveRecentPlaceLong", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        saveRecentPlace = gson.fromJson(recentPlaceGson, type);
        saveRecentPlaceLat = gson.fromJson(recentPlaceLatGson, type);
        saveRecentPlaceLong = gson.fromJson(recentPlaceLongGson, type);

        if (saveRecentPlace == null) {
            saveRecentPlace = new ArrayList<>();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The favorite row is only made visible after onSuccessFavoriteList has set favorite.
            case R.id.textviewFavorites:sendResultBack(favorite.getLatitude(), favorite.getLongitude(), favorite.getAddress());
                break;
            case R.id.img_cancel:
                // Clearing the text also drops the pickup, so the pin button shows the region
                // prompt until a new address arrives.
                et_location.setText("");
                pickUpLocation = null;
                break;
            case R.id.viewAllFavorites:
                Intent intent = new Intent(this, FavoriteActivity.class);
                intent.putExtra("previousActivity", UserAppConstant.SELECTDROPACTIVITY);
                // Request code 123 is matched in onActivityResult to forward the favorite chosen
                // there.
                startActivityForResult(intent, 123);
                break;
            case R.id.tv_set_map_location:
                // Hides the sheet; later camera moves then drive reverse geocoding of the map
                // centre.
                bottom_sheet.setVisibility(View.GONE);
                break;
            case R.id.btn_add_pinLocation:
                // Sending back needs both a received address and non-empty text; otherwise the
                // region prompt is shown as a toast.
                if (pickUpLocation == null || et_location.getText().toString().isEmpty()) {
                    UserCustomToast.showToast(this, getString(R.string.please_select_a_region_inside_country,
                            getString(R.string.country)));
                } else {
                    GoogleLocation l = pickUpLocation.getGeometry().getGoogleLocation();
                    sendResultBack(l.getLat(), l.getLng(), pickUpLocation.getDescription());
                }

                break;
        }
    }

    @Override
    public void onSuccessSearchPlaceList(List<PlaceModel> placeModelList) {
        filterSearchList.clear();
        filterSearchList.addAll(placeModelList);
        locationAdapter.setPlaceModelArrayList(placeModelList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the favorite picked in FavoriteActivity under the same extra keys this screen
        // returns; a missing coordinate defaults to 0.
        if(requestCode == 123 && resultCode == RESULT_OK && data != null){
            sendResultBack(data.getDoubleExtra("rv_drop_latitude", 0)
            , data.getDoubleExtra("rv_drop_longitude", 0), data.getStringExtra("EXTRA_SELECTED_LOCATION"));
        }
    }

    /**
     * Single exit for every selection path: sets RESULT_OK with coordinates and address, then
     * finishes the activity.
     */
    private void sendResultBack(double latitude, double longitude, String address) {
        Intent intent = new Intent();
        intent.putExtra("rv_drop_latitude", latitude);
        intent.putExtra("rv_drop_longitude", longitude);
        intent.putExtra("EXTRA_SELECTED_LOCATION", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSuccessPlaceDetail(PlaceModel placeModel) {
        // Coordinates come from the details reply and the text from the clicked suggestion stored
        // in selectedPlaceModel.
        GoogleLocation l = placeModel.getGeometry().getGoogleLocation();
        sendResultBack(l.getLat(), l.getLng(), selectedPlaceModel.getDescription());
    }

    @Override
    public void onSuccessFavoriteList(ShowFavoriteBean showFavoriteBean) {
        // A zero total leaves the favorites row hidden and favorite null; otherwise the first
        // entry of the one-item page is shown.
        if(showFavoriteBean.getTotalSize() != 0){
            ll_view_favorites.setVisibility(View.VISIBLE);
            favorite = showFavoriteBean.getFavoriteList().get(0);
            textViewFavorites.setText(favorite.getAddress());
        }
    }

    @Override
    public void onLocationUpdate(LatLng latLng) {
        // Only the first fix triggers reverse geocoding; later fixes just update the search bias.
        if (currentLocation == null)
            fetchAddress(latLng);
        currentLocation = latLng;
    }

    /**
     * Wraps the point in a Location and starts the geocoding service; any exception is logged and
     * dropped.
     */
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

    @Override
    public void showLocationPermissionDialog(Exception e) {

    }

    /**
     * The receiver travels in the intent so the service can report the address back to
     * AddressResultReceiver.
     */
    protected void startIntentService(Location mLocation) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("address_receiver", mResultReceiver);
        intent.putExtra("location_data_extra", mLocation);
        startService(intent);
    }

    @Override
    public void onMapCameraChange() {
        onCameraMoved = true;
        bottom_sheet.setVisibility(View.GONE);
    }

    @Override
    public void onMapCameraIdle(LatLng latLng) {
        if (onCameraMoved) {
            fetchAddress(latLng);
        }
    }

    @Override
    public void onMapMapReady(GoogleMap googleMap) {
    }

    //Getting final address for pickup location
    private class AddressResultReceiver extends ResultReceiver {

        /**
         * Results are delivered on the looper of the handler passed in by setupInstances.
         */
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Results without address text are ignored; the location and country come from the
            // same bundle.
            String mAddressOutput = resultData.getString("result_data_key");
            LatLng latLng = resultData.getParcelable("location_data_extra");
            if (mAddressOutput != null) {
                displayAddressOutput(mAddressOutput, latLng, resultData);

            }
        }

        private void displayAddressOutput(String address, LatLng latLng, Bundle resultData) {
            // Known failure messages and empty text are dropped so they never become the pickup
            // address.
            if (address.equals("Please check your internet connection") ||
                    address.equals("") || address.equals("No Address Found")
                    || address.equals(getString(R.string.NETWORK_ERROR_OCCURRED))) {
                return;
            }
            address = address.replaceAll("\n", " ");//adding space in case of multi line address
            PlaceModel placeModel = new PlaceModel();
            placeModel.setDescription(address);
            GoogleLocation googleLocation = new GoogleLocation(latLng.latitude, latLng.longitude);
            Geometry geometry = new Geometry(googleLocation);
            placeModel.setGeometry(geometry);
            placeModel.setCountry(resultData.getString("result_data_country"));
            // Storing the pickup and calling loadData checks its country and fills the text field;
            // the watcher skips that text because it equals the description.
            pickUpLocation = placeModel;
            loadData();
            // Cleared only for accepted addresses, so a rejected one leaves the next camera idle
            // still geocoding.
            onCameraMoved = false;
        }

    }

}
