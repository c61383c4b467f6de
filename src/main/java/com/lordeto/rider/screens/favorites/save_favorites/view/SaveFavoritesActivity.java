/*
 * Screen where a user names a chosen location and saves it as a favorite. It receives the address
 * text and coordinates as intent extras, displays the address, and hands the save button's work to
 * the presenter. The activity is itself the view the presenter reads from, returning its fields
 * and stored coordinates. The presenter's callbacks either open the favorites list or show an
 * error toast. Setup is split across the base class hooks firstLoad, initViews, initListeners and
 * loadData.
 */
package com.lordeto.rider.screens.favorites.save_favorites.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteActivity;
import com.lordeto.rider.screens.favorites.save_favorites.presenter.SaveFavoritePresenter;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;

public class SaveFavoritesActivity extends ColoBaseActivity implements View.OnClickListener, SaveFavoriteListner {

    private SaveFavoritePresenter saveFavoritePresenter;
    private TextView fav_address, toolbar_title;
    private EditText et_fav_display_name;
    private Button btn_savefav;
    private Toolbar toolbar;
    private double address_lat, address_long;

    @Override
    protected void firstLoad() {
        saveFavoritePresenter = new SaveFavoritePresenter(this, this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_save_favorites);
        // The launching intent must carry extras; without them this bundle is null and the next
        // line throws a NullPointerException.
        Bundle favoriteLocationBundle = getIntent().getExtras();
        String favoriteLocation = favoriteLocationBundle.getString("favorite_location");
        // getDouble returns 0.0 for a missing key, so absent coordinates are stored and later sent
        // as zero.
        address_lat = favoriteLocationBundle.getDouble("address_latitude");
        address_long = favoriteLocationBundle.getDouble("address_longitude");
        btn_savefav = findViewById(R.id.btn_save_favorite);
        toolbar = findViewById(R.id.toolbar);
        et_fav_display_name = findViewById(R.id.et_display_name);
        fav_address = findViewById(R.id.fav_address);
        fav_address.setText(favoriteLocation);
        toolbar_title = findViewById(R.id.toolbar_title);
        setupToolbar();
    }

    @Override
    protected void initListeners() {
        btn_savefav.setOnClickListener(this);
    }

    /**
     * Nothing to load here, because all the data this screen needs comes from the intent in
     * initViews.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener, in initListeners.
        int id = v.getId();
        if (id == R.id.btn_save_favorite) {
            saveFavoritePresenter.addFavoritePlace();
        }
    }

    @Override
    public void intent_savefav() {
        // Opens the favorites list after a successful save; this activity is not finished, so it
        // stays on the back stack.
        Intent intent = new Intent(SaveFavoritesActivity.this, FavoriteActivity.class);
        // tells FavoriteActivity which screen opened it
        intent.putExtra("previousActivity", UserAppConstant.SAVEFAVORITEACTIVITY);
        startActivity(intent);
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar_title.setText(getString(R.string.favorites));
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        // The toolbar's back arrow simply finishes this screen, returning to whatever launched it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        UserCustomToast.showToast(this, errorMessage);
    }

    @Override
    public EditText getName() {
        // Returns the widget itself rather than its text, so the presenter reads the current
        // content when it builds the request.
        return et_fav_display_name;
    }

    @Override
    public TextView getAddress() {
        return fav_address;
    }

    @Override
    public double getAddressLat() {
        return address_lat;
    }

    @Override
    public double getAddressLong() {
        return address_long;
    }

}
