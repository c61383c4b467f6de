/*
 * Lets the rider choose a pickup and a drop point by typing into two fields with place
 * autocomplete, tapping a recent place or a favorite, or moving the map so its resting point is
 * turned into an address by FetchAddressIntentService. Which field has focus decides whether a
 * chosen place becomes pickUpLocation or dropLocation. Geocoded results come back through
 * AddressResultReceiver, which stores the model and reruns loadData to push it into the fields
 * after a country check. When both ends are known, setLocation opens BookingActivity; the add-more
 * image opens MultipleDropsActivity with the same coordinates.
 */
package com.lordeto.rider.screens.search_screen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteActivity;
import com.lordeto.rider.screens.multiple_drops.view.MultipleDropsActivity;
import com.lordeto.rider.screens.search_screen.adapter.LocationAdapter;
import com.lordeto.rider.screens.search_screen.adapter.bottom_sheet_adapter.Bottom_sheet_adapter;
import com.lordeto.rider.screens.search_screen.model.bottom_sheet_model.bottomsheetmodel;
import com.lordeto.rider.screens.search_screen.presenter.ISearchLocationPresenter;
import com.lordeto.rider.screens.search_screen.presenter.SearchLocationPresenterImpl;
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

public class SearchLocationActivity extends ColoBaseActivity implements MapViewListener, MapLocationListener, View.OnClickListener, SearchLocationViewListener {

    /**
     * Request code for FavoriteActivity; onActivityResult applies the returned favorite only when
     * this code matches.
     */
    private static final int SELECT_FAVOURITE_REQUEST_CODE = 1000;

    private Toolbar toolbar;
    private TextView toolbar_title, tv_setpinLocation, textViewFavorites;
    private EditText et_location, et_current_location;
    private Button btn_add_pinLocation;
    private LocationAdapter locationAdapter;
    private RecyclerView search_locations, recyclerView_bottomsheet;
    private LinearLayout bottom_sheet, ll_view_favorites;
    private ImageView addmore_img, img_close;
    /**
     * Coordinates from intent extras, kept as strings and defaulting to empty; when both are
     * non-empty, initViews geocodes that point as the drop location.
     */
    private String latitude = "";
    private String longitude = "";
    private String title_text;

    //boolean variables
    private boolean isFromIntent = false;

    //Presenter instances
    private ISearchLocationPresenter locationPresenter;
    private IMapTaskPresenter mapTaskPresenter;

    //Others
    private RelativeLayout rl_location_view;
    private ProgressBar progressBar;
    /**
     * Recent place names; saveRecentPlaceLat and saveRecentPlaceLong hold the matching coordinates
     * at the same index, and Setbottom_sheet_recycler_view pairs the three lists by that index.
     */
    private ArrayList<String> saveRecentPlace;
    private ArrayList<String> saveRecentPlaceLat = new ArrayList<>();
    private ArrayList<String> saveRecentPlaceLong = new ArrayList<>();
    /**
     * Autocomplete results shown by locationAdapter; the item click handler indexes into this
     * list, so it must hold the same entries as the adapter.
     */
    private ArrayList<PlaceModel> filterSearchList = new ArrayList<>();
    /**
     * selectedPlaceModel is the last tapped suggestion, whose description is reused once its
     * details arrive; pickUpLocation and dropLocation are the chosen ends, and both being non-null
     * is what lets booking proceed.
     */
    private PlaceModel selectedPlaceModel, pickUpLocation, dropLocation;
    /**
     * Last device fix; null until the first update, which also triggers one reverse geocode, and
     * used afterwards as the search bias.
     */
    private LatLng currentLocation;
    private AddressResultReceiver mResultReceiver;
    /**
     * Coordinates of the first favorite from onSuccessFavoriteList; they stay 0 until that reply
     * arrives.
     */
    private double fav_dropLat,fav_dropLong;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void firstLoad() {
        // The session manager singleton is initialized with this context before the session key is
        // set on it.
        UserSessionManagerImpl.getInstance(this);
        UserSessionManagerImpl.setGoogleSessionKey();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_screen);
        String scheduleText = null;
        String currentTime = null;
        // Extras are optional: without them the title stays null, the schedule label is hidden and
        // latitude/longitude stay empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title_text = bundle.getString("title_text");
            scheduleText = bundle.getString("scheduleText");
            currentTime = bundle.getString("currentTime");
            latitude = bundle.getString("latitude", "");
            longitude = bundle.getString("longitude", "");
        }

        bottom_sheet = findViewById(R.id.bottom_sheet);
        rl_location_view = findViewById(R.id.rl_location_view);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        ll_view_favorites = bottom_sheet.findViewById(R.id.ll_view_favorites);
        textViewFavorites = bottom_sheet.findViewById(R.id.textviewFavorites);
        TextView tScheduleRide = findViewById(R.id.text_scheduleRide);
        img_close = findViewById(R.id.img_close);
        // The schedule label appears only when scheduleText was passed, showing it followed by a
        // space and currentTime.
        if (scheduleText == null) {
            tScheduleRide.setVisibility(View.GONE);
        } else {
            tScheduleRide.setText(scheduleText + " " + currentTime);
        }
        saveRecentPlace = new ArrayList<>();

        btn_add_pinLocation = findViewById(R.id.btn_add_pinLocation);

        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.setPeekHeight(332);
        tv_setpinLocation = findViewById(R.id.tv_set_map_location);
        et_location = findViewById(R.id.et_searchscreen_location);
        et_current_location = findViewById(R.id.et_currentlocation);
        // The pickup field takes focus first, so the first geocoded address from onLocationUpdate
        // lands in the pickup field.
        et_current_location.requestFocus();

        TextView viewAllFavorites = bottom_sheet.findViewById(R.id.viewAllFavorites);
        // Opens FavoriteActivity for a result; the chosen favorite comes back through
        // onActivityResult.
        viewAllFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent favoriteIntent = new Intent(SearchLocationActivity.this, FavoriteActivity.class);
                favoriteIntent.putExtra("previousActivity", UserAppConstant.SEARCHLOCATIONACTIVITY);
                startActivityForResult(favoriteIntent, SELECT_FAVOURITE_REQUEST_CODE);
            }
        });

        progressBar = findViewById(R.id.pb_pickupProgress);

        search_locations = findViewById(R.id.rv_placeList);
        addmore_img = findViewById(R.id.img_addmore);
        recyclerView_bottomsheet = findViewById(R.id.recyclerView_bottomsheet);
        // Builds the recent-places list from shared preferences; it needs neither presenter, so it
        // can run before setupInstances.
        Setbottom_sheet_recycler_view();

        // The connectivity check only shows a dialog when offline; setup carries on either way.
        isConnected(SearchLocationActivity.this);
        // Presenters must exist before setupMap uses mapTaskPresenter and loadData uses
        // locationPresenter.
        setupInstances();
        setupMap();

        // Neither location is set yet and the pickup field holds focus, so this call only attaches
        // the progress bar and builds the suggestion adapter.
        loadData();

        setupToolbar();
        updateUI();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // A location passed in the intent is resolved as the drop location
        if (!latitude.equals("") && !longitude.equals("")) {
            isFromIntent = true;
            fetchAddress(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        }
    }

    /**
     * Keeps the location panel's background in step with the sheet: white when expanded,
     * transparent when collapsed; other states leave it unchanged.
     */
    private void updateUI() {

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

                    rl_location_view.setBackgroundColor(Color.TRANSPARENT);
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                    ColorDrawable viewColor = new ColorDrawable(Color.WHITE);
                    rl_location_view.setBackgroundColor(viewColor.getColor());

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Used when add-more is tapped without a pickup: shows a toast, refocuses the pickup field,
     * hides suggestions and closes the keyboard.
     */
    private void showEmptyPickupLocationError() {
        UserCustomToast.showToast(SearchLocationActivity.this, getString(R.string.enter_pickup_location));
        et_current_location.requestFocus();
        hide_search_rv();
        hideKeyboard(et_current_location);
    }

    private InputMethodManager imm;

    /**
     * Returns quietly if either Wi-Fi or mobile reports connected; otherwise, including when the
     * connectivity service is unavailable, shows the blocking dialog.
     */
    public void isConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = null, mobile = null;
        if (connMgr != null) {
            wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        if ((wifi != null && wifi.isConnected())
                || (mobile != null && mobile.isConnected())) {
            return;
        } else {
            showDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button: one opens the system Wi-Fi
     * settings, the other finishes this activity.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Connect to wifi or quit")
                .setCancelable(false)
                .setPositiveButton("Connect to WIFI",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                startActivity(new Intent(
                                        Settings.ACTION_WIFI_SETTINGS));
                            }
                        })
                .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads three JSON string arrays from the "saveRecent" preferences; a missing key gives null,
     * and only the names list is replaced with an empty list in that case.
     */
    public void loadRecent() {

        SharedPreferences settings = getSharedPreferences("saveRecent", MODE_PRIVATE);
        Gson gson = new Gson();

        String recentPlaceJson = settings.getString("saveRecentPlace", null);
        String recentPlaceLatJson = settings.getString("saveRecentPlaceLat", null);
        String recentPlaceLongJson = settings.getString("saveRecentPlaceLong", null);

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        saveRecentPlace = gson.fromJson(recentPlaceJson, type);
        saveRecentPlaceLat = gson.fromJson(recentPlaceLatJson, type);
        saveRecentPlaceLong = gson.fromJson(recentPlaceLongJson, type);

        if (saveRecentPlace == null) {
            saveRecentPlace = new ArrayList<>();
        }
    }

    @Override
    protected void initListeners() {
        // Pickup field watcher: each real edit starts an autocomplete search and shows the
        // suggestion list.
        et_current_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A leading space is trimmed by rewriting the text and moving the cursor to the
                // end; setText re-enters this watcher with the trimmed text.
                if (s.toString().startsWith(" ")) {
                    et_current_location.setText(s.toString().trim());
                    et_current_location.setSelection(s.toString().trim().length());
                }
                // The pin button is hidden on every edit; loadData shows it again once both ends
                // are set.
                btn_add_pinLocation.setVisibility(View.GONE);
                if (et_current_location.getText().toString().trim().length() > 0) {
                    // Text equal to the chosen pickup's description comes from setText in loadData
                    // or setLocation, so no search is started and the list stays closed.
                    if (pickUpLocation != null && s.toString().equals(pickUpLocation.getDescription())) {
                        return;
                    }
                    searchPlace("" + s);
                    search_locations.setVisibility(View.VISIBLE);

                } else {
                    et_current_location.setCursorVisible(true);
                    et_current_location.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field closes the suggestion list.
                if (et_current_location.getText().toString().isEmpty()) {
                    hide_search_rv();
                    et_current_location.setCursorVisible(true);
                }

                btn_add_pinLocation.setEnabled(true);
            }
        });


        // Drop field watcher, mirroring the pickup watcher but checked against dropLocation.
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btn_add_pinLocation.setVisibility(View.GONE);
                if (et_location.getText().toString().trim().length() > 0) {
                    if (dropLocation != null && s.toString().equals(dropLocation.getDescription())) {
                        return;
                    }
                    searchPlace("" + s);
                    search_locations.setVisibility(View.VISIBLE);
                    // While a camera move is still awaiting its address, the list is hidden again
                    // right after the search starts.
                    if (onCameraMoved)
                        hide_search_rv();
                } else {
                    et_location.setCursorVisible(true);
                    et_location.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                //force to close recycler view
                if (et_location.getText().toString().isEmpty()) {
                    hide_search_rv();
                }

            }
        });

        addmore_img.setOnClickListener(this);
        tv_setpinLocation.setOnClickListener(this);
        btn_add_pinLocation.setOnClickListener(this);
        img_close.setOnClickListener(this);
        textViewFavorites.setOnClickListener(this);
    }

    private void setupInstances() {
        // The Handler is created on the UI thread, so AddressResultReceiver callbacks run there
        // and may touch views.
        mapTaskPresenter = new MapTaskPresenterImpl(this);
        mResultReceiver = new AddressResultReceiver(new Handler());
        locationPresenter = new SearchLocationPresenterImpl(this, this);
        // Requests favorites; the reply arrives in onSuccessFavoriteList, which uses only the
        // first entry.
        locationPresenter.getFavoriteItemList(0, 1);
    }

    private void setupMap() {
        // The map fragment comes from the layout and this activity receives the camera and
        // location callbacks; the fused client is created before the location request that depends
        // on it.
        mapTaskPresenter.initializeMap((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map), this);
        mapTaskPresenter.createFusedLocationClient();
        mapTaskPresenter.createLocationRequest(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped when the screen is destroyed so no more fixes reach
        // onLocationUpdate.
        mapTaskPresenter.stopLocationUpdates();
    }

    public void setupToolbar() {

        toolbar.setNavigationIcon(R.drawable.icon_back_white);
        // title_text is null when the activity was started without extras.
        toolbar_title.setText(title_text);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Does nothing when imm has not been assigned yet.
     */
    private void hideKeyboard(EditText editText) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Syncs the stored PlaceModels into the text fields according to focus, rejecting places whose
     * country differs from R.string.country; it runs at startup and after each geocoded address.
     */
    @Override
    protected void loadData() {

        locationPresenter.setProgressBar(progressBar);
        if (isFromIntent && dropLocation != null) {
            String drop_country = dropLocation.getCountry();


            // The country match ignores case and a null country passes; on mismatch a dialog is
            // shown and the early return leaves isFromIntent set, so later geocode results still
            // go to the drop location.
            if (drop_country != null && !drop_country.equalsIgnoreCase(getString(R.string.country))) {

                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.please_select_a_region_inside_country, getString(R.string.country)))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;

            } else {

                // The drop watcher sees text equal to dropLocation's description and skips
                // searching.
                et_location.setText(dropLocation.getDescription());
                isFromIntent = false;
                // Focus moves to pickup when it is still empty, so the next map result fills
                // pickup.
                if (et_current_location.getText().toString().isEmpty() || pickUpLocation == null) {
                    et_current_location.requestFocus();
                }
            }

        }

        // The pickup branch runs only when the pickup field has focus and a pickup exists.
        if (et_current_location.hasFocus() && pickUpLocation != null) {

            String pickup_country = pickUpLocation.getCountry();

            if (pickup_country != null && !pickup_country.equalsIgnoreCase(getString(R.string.country))) {

                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.please_select_a_region_inside_country, getString(R.string.country)))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;

            } else {
                et_current_location.setText(pickUpLocation.getDescription());

                // Focus then moves to drop when it is still missing, so the next address fills the
                // drop field.
                if (et_location.getText().toString().isEmpty() || dropLocation == null) {
                    et_location.requestFocus();
                }
                hide_search_rv();

            }

        } else if (et_location.hasFocus()) {
            // This branch reads dropLocation directly, so it must already be set whenever the drop
            // field has focus.
            String drop_country = dropLocation.getCountry();

            if (drop_country != null && !drop_country.equalsIgnoreCase(getString(R.string.country))) {

                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.please_select_a_region_inside_country, getString(R.string.country)))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;

            } else {
                // The drop text is left as is when pickup and drop share the same description.
                if (pickUpLocation == null || !dropLocation.getDescription().equals(pickUpLocation.getDescription())) {
                    et_location.setText(dropLocation.getDescription());
                }
            }
        }

        // The pin button becomes visible only when both ends are set.
        if (pickUpLocation != null && dropLocation != null) {
            btn_add_pinLocation.setVisibility(View.VISIBLE);
        }

        // The adapter is rebuilt on every call but always wraps filterSearchList; a tap takes the
        // entry at that position and asks the presenter for its details by place id.
        locationAdapter = new LocationAdapter(filterSearchList);
        locationAdapter.setClickListener(new LocationAdapter.OnSearchPlaceItemClickListener() {
            @Override
            public void onItemClick(int position) {

                selectedPlaceModel = filterSearchList.get(position);
                locationPresenter.getPlaceDetails(selectedPlaceModel.getPlace_id());
            }
        });
        search_locations.setLayoutManager(new LinearLayoutManager(this));
        search_locations.setAdapter(locationAdapter);
    }

    /**
     * Clears the old suggestions before the asynchronous search; a known fix of 6.45, 3.39 is sent
     * as "6.45,3.39", otherwise the location bias is null.
     */
    private void searchPlace(String s) {
        filterSearchList.clear();
        locationAdapter.setPlaceModelArrayList(filterSearchList);
        String location = currentLocation != null ? currentLocation.latitude + "," + currentLocation.longitude : null;
        locationPresenter.searchPlace(s + "", location);

    }

    /**
     * Parses string coordinates and passes them on; a non-numeric string throws
     * NumberFormatException.
     */
    public void setBottomSheetLocation(String location, String latitude, String longitude) {
        setLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), location);
    }

    /**
     * Builds a PlaceModel from coordinates and a label, storing it as pickup if the pickup field
     * has focus and as drop otherwise; unlike loadData it sets no country and does no country
     * check.
     */
    private void setLocation(double lat, double longit, String location) {
        PlaceModel placeModel = new PlaceModel();
        placeModel.setGeometry(new Geometry(new GoogleLocation(lat, longit)));
        placeModel.setDescription(location);
        if (et_current_location.hasFocus()) {
            pickUpLocation = placeModel;
            et_current_location.setText(pickUpLocation.getDescription());
            // If the other end is already filled and stored, booking opens at once; otherwise
            // focus moves to the other field to collect it.
            if (!et_location.getText().toString().isEmpty() && dropLocation != null) {
                redirectToBookingActivity();
            } else {
                et_location.requestFocus();
            }
        } else {
            dropLocation = placeModel;
            et_location.setText(dropLocation.getDescription());
            if (!et_current_location.getText().toString().isEmpty() && pickUpLocation != null) {
                redirectToBookingActivity();
            } else {
                et_current_location.requestFocus();
            }
        }
        hide_search_rv();
    }

    public void hide_search_rv() {
        search_locations.setVisibility(View.GONE);
    }

    /**
     * The list is filled through the adapter's listdata after it is attached; each recent name
     * needs a latitude and longitude at the same index.
     */
    public void Setbottom_sheet_recycler_view() {
        final Bottom_sheet_adapter bottom_sheet_adapter = new Bottom_sheet_adapter(SearchLocationActivity.this, null);
        recyclerView_bottomsheet.setHasFixedSize(true);
        recyclerView_bottomsheet.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_bottomsheet.setAdapter(bottom_sheet_adapter);
        loadRecent();
        if (saveRecentPlace != null) {
            for (int i = 0; i < saveRecentPlace.size(); i++) {
                bottom_sheet_adapter.listdata.add(new bottomsheetmodel(saveRecentPlace.get(i), saveRecentPlaceLat.get(i), saveRecentPlaceLong.get(i)));
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pin button requires drop text; redirectToBookingActivity then reads both stored
            // models.
            case R.id.btn_add_pinLocation:
                if (!et_location.getText().toString().isEmpty()) {
                    redirectToBookingActivity();
                } else {
                    UserCustomToast.showToast(SearchLocationActivity.this, getString(R.string.enter_drop_location));
                }
                break;

            // Add-more needs a stored pickup; drop extras are added only when a drop is also
            // stored.
            case R.id.img_addmore:
                if (!et_current_location.getText().toString().isEmpty() && pickUpLocation != null) {
                    Intent intent = new Intent(this, MultipleDropsActivity.class);
                    intent.putExtra("pickup_location", pickUpLocation.getDescription());
                    intent.putExtra("pickup_latitude", pickUpLocation.getGeometry().getGoogleLocation().getLat());
                    intent.putExtra("pickup_longitude", pickUpLocation.getGeometry().getGoogleLocation().getLng());
                    if (!et_location.getText().toString().isEmpty() && dropLocation != null) {
                        intent.putExtra("drop_location", dropLocation.getDescription());
                        intent.putExtra("drop_latitude", dropLocation.getGeometry().getGoogleLocation().getLat());
                        intent.putExtra("drop_longitude", dropLocation.getGeometry().getGoogleLocation().getLng());
                    }

                    startActivity(intent);

                } else {
                    showEmptyPickupLocationError();
                }
                break;
            case R.id.img_close:
                // Clearing the text alone would leave the old model, so pickUpLocation is reset
                // too.
                et_current_location.setText("");
                pickUpLocation = null;
                break;
            case R.id.textviewFavorites:
                // The favorite shortcut uses the first favorite's coordinates and lands in
                // whichever field focus selects.
                setLocation(fav_dropLat,fav_dropLong,textViewFavorites.getText().toString());
                break;
            case R.id.tv_set_map_location:
                // The focused field is emptied and the sheet hidden so the map shows; moving it
                // then fills that field through the geocode path.
                if (et_location.hasFocus()) {
                    hideKeyboard(et_location);
                    et_location.setText("");
                } else if (et_current_location.hasFocus()) {
                    hideKeyboard(et_current_location);
                    et_current_location.setText("");
                }

                bottom_sheet.setVisibility(View.GONE);
                rl_location_view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    @Override
    public void onSuccessSearchPlaceList(List<PlaceModel> list) {
        // The list is refilled in place so the click handler, which reads filterSearchList, sees
        // the same entries as the adapter.
        filterSearchList.clear();
        filterSearchList.addAll(list);
        locationAdapter.setPlaceModelArrayList(list);
    }

    @Override
    public void onSuccessPlaceDetail(PlaceModel placeModel) {
        // Coordinates come from the details reply, while the label is the tapped suggestion's
        // description.
        GoogleLocation location = placeModel.getGeometry().getGoogleLocation();
        setLocation(location.getLat(), location.getLng(), selectedPlaceModel.getDescription());
    }

    /**
     * Requires both pickUpLocation and dropLocation to be non-null; each end is sent as
     * description, latitude and longitude.
     */
    private void redirectToBookingActivity() {
        Intent intent = new Intent(this, BookingActivity.class);
        intent.putExtra("drop_location", dropLocation.getDescription());
        intent.putExtra("pickup_location", pickUpLocation.getDescription());
        intent.putExtra("pickup_latitude", pickUpLocation.getGeometry().getGoogleLocation().getLat());
        intent.putExtra("pickup_longitude", pickUpLocation.getGeometry().getGoogleLocation().getLng());
        intent.putExtra("drop_latitude", dropLocation.getGeometry().getGoogleLocation().getLat());
        intent.putExtra("drop_longitude", dropLocation.getGeometry().getGoogleLocation().getLng());

        startActivity(intent);
    }

    @Override
    public void onSuccessFavoriteList(ShowFavoriteBean favoriteListData) {
        // Only the first favorite is shown; a total of zero leaves the row's visibility untouched
        // and the coordinates at 0.
        if (favoriteListData.getTotalSize() != 0) {
            ll_view_favorites.setVisibility(View.VISIBLE);
            textViewFavorites.setText(favoriteListData.getFavoriteList().get(0).getAddress());
            fav_dropLat = favoriteListData.getFavoriteList().get(0).getLatitude();
            fav_dropLong = favoriteListData.getFavoriteList().get(0).getLongitude();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The stored schedule date is cleared when leaving by back.
        UserSessionManagerImpl.setScheduleTimeDate(null);
        finish();
    }

    @Override
    public void showLocationPermissionDialog(Exception e) {
    }

    @Override
    public void onMapMapReady(GoogleMap googleMap) {
    }

    @Override
    public void onLocationUpdate(LatLng latLng) {
        // Only the first fix starts a reverse geocode; later fixes just refresh the search bias.
        if (currentLocation == null) {
            fetchAddress(latLng);
        }
        currentLocation = latLng;

    }

    /**
     * Wraps the point in an android Location for the service; any exception is printed and the
     * lookup is dropped.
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

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void startIntentService(Location location) {
        // The result receiver travels in the intent, so the service's reply comes back to
        // mResultReceiver.
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("address_receiver", mResultReceiver);
        intent.putExtra("location_data_extra", location);
        startService(intent);
    }

    @Override
    public void onMapCameraChange() {
        // A camera move sets the flag and hides the sheet; onMapCameraIdle geocodes only while the
        // flag is set.
        onCameraMoved = true;
        bottom_sheet.setVisibility(View.GONE);
    }

    @Override
    public void onMapCameraIdle(LatLng cameraLatLng) {
        if (onCameraMoved) {
            fetchAddress(cameraLatLng);

        }

    }

    /**
     * Set when the map camera moves and cleared once the resulting address has been applied.
     */
    private boolean onCameraMoved;

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and updates the UI.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // resultCode is not checked; a missing address string drops the result.
            String address = resultData.getString("result_data_key");
            LatLng latLng = resultData.getParcelable("location_data_extra");
            if (address != null) {
                displayAddressOutput(address, latLng, resultData);
            }
        }

        private void displayAddressOutput(String address, LatLng latLng, Bundle bundle) {
            // The service's error and no-address strings are ignored, leaving the fields and
            // onCameraMoved unchanged.
            if (address.equals("Please check your internet connection") || address.equals(getString(R.string.NETWORK_ERROR_OCCURRED))) {
                return;
            } else {
                if (address.equals("")) {
                    return;
                }
                if (address.equals("No Address Found")) {
                    return;
                }

                // Line breaks become spaces, so "12 Main St\nCity" is stored as "12 Main St City".
                String addressTemp = address.replaceAll("\n", " ");
                PlaceModel model = new PlaceModel();
                model.setDescription(addressTemp);
                model.setGeometry(new Geometry(new GoogleLocation(latLng.latitude, latLng.longitude)));

                //setting country name
                model.setCountry(bundle.getString("result_data_country"));

                // Intent-driven results always become the drop point; otherwise focus decides,
                // with drop as the fallback.
                if (isFromIntent) {
                    dropLocation = model;
                    et_location.requestFocus();
                } else {
                    if (et_current_location.hasFocus()) {
                        pickUpLocation = model;
                    } else {
                        dropLocation = model;
                    }
                }
                // loadData pushes the new model into its field, and only then is the camera flag
                // cleared.
                loadData();
                onCameraMoved = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted when data is present; missing coordinate extras default to
        // 0.
        if (requestCode == SELECT_FAVOURITE_REQUEST_CODE && data != null) {
            setLocation(data.getDoubleExtra("drop_latitude", 0), data.getDoubleExtra("drop_longitude", 0), data.getStringExtra("drop_location"));
        }

    }
}
