/*
 * Shows the rider's saved favorite places in a paged, pull-to-refresh list, and its behaviour
 * depends on the screen that opened it. From home or save-favorite, rows can be deleted. From
 * search-location or select-drop, the add button is hidden and a tapped place is returned as a
 * result. initViews reads the caller's extras, builds the list through loadData and creates the
 * presenter. The FavoriteListViewListener callbacks implemented here fill the adapter and track
 * paging in currentPage, isLoading and isLastPage.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.favorites.add_favorites.view.AddFavoriteActivity;
import com.lordeto.rider.screens.favorites.favorite_activity.adapter.Favorite_fragment_adapter;
import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.favorites.favorite_activity.presenter.FavoriteDetailsPresenterImpl;
import com.lordeto.rider.screens.favorites.favorite_activity.presenter.IFavoriteDetailsPresenter;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.PaginationScrollListener;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends ColoBaseActivity implements View.OnClickListener, FavoriteListViewListener {
    private FloatingActionButton fab;
    private RecyclerView fav_recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private Favorite_fragment_adapter adapter;
    /**
     * The adapter in loadData receives this same list instance. onResume and refresh clear it in
     * place, and onFavoriteRemove looks up ids by adapter position in it.
     */
    private ArrayList < FavoriteList > favoriteLists = new ArrayList < > ();
    private IFavoriteDetailsPresenter favoriteDetailsPresenter;
    /**
     * Set from the "previousActivity" extra, and stays 0 when the intent carries no extras.
     */
    private int previous_activity;
    /**
     * The drop fields hold the place last passed to setFavoriteActivityLocation and are sent back
     * by onItemClick. The pickup fields are copied from the extras only so they can be returned to
     * the search-location caller.
     */
    private String drop_location;
    private TextView toolbar_title;
    private Toolbar toolbar;
    private TextView tv_favorites;
    private SwipeRefreshLayout srl_favorites;

    private double drop_latitude;
    private double drop_longitude;
    private String pick_uplocation;
    private double pickup_latitude;
    private double pickup_longitude;


    /**
     * currentPage only separates the first reply from later ones in onSuccessFavoriteList.
     * Requests pass a position taken from the list size, not this counter.
     */
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;
    /**
     * isLoading is raised while a further page is requested and lowered when a list reply arrives.
     * isLastPage is set once every row the server reports is held, and cleared on refresh or
     * resume.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;


    private void setUpInstance() {
        favoriteDetailsPresenter = new FavoriteDetailsPresenterImpl(this, this);
    }

    /**
     * Restarts the screen with its own intent, so the same extras and caller mode apply while the
     * list is fetched again.
     */
    @Override
    public void afterDelete() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads from offset 0 each time the screen returns, so favorites added in
        // AddFavoriteActivity appear; the rows held are dropped first, as on refresh, so the
        // reply replaces them rather than repeating them. The presenter comes from initViews.
        currentPage = PAGE_START;
        isLastPage = false;
        favoriteLists.clear();
        adapter.notifyFavoritesDetailsArrayList(favoriteLists);
        favoriteDetailsPresenter.getFavoriteItemList(0, 100);
    }

    @Override
    public void loadData() {
        // The checks below decide, by caller, whether rows offer deleting and whether the add
        // button shows.
        adapter = new Favorite_fragment_adapter(favoriteLists, FavoriteActivity.this);
        linearLayoutManager = new LinearLayoutManager(this);
        fav_recyclerview.setAdapter(adapter);
        fav_recyclerview.setLayoutManager(linearLayoutManager);
        // previous_activity identifies the calling screen
        if (previous_activity == UserAppConstant.HOMEACTIVIY) {
            adapter.activateDelete(true);
        }
        if (previous_activity == UserAppConstant.SEARCHLOCATIONACTIVITY) {
            adapter.activateDelete(false);
            fab.setVisibility(View.GONE);
        }
        if (previous_activity == UserAppConstant.SELECTDROPACTIVITY) {
            adapter.activateDelete(false);
            fab.setVisibility(View.GONE);
        }

        if (previous_activity == UserAppConstant.SAVEFAVORITEACTIVITY) {
            adapter.activateDelete(true);
        }

        // Paging state reaches PaginationScrollListener through the isLastPage and isLoading
        // overrides. loadMoreItems raises isLoading before its request so a second request is not
        // started while one is pending.
        fav_recyclerview.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;

                favoriteDetailsPresenter.getFavoriteItemList(favoriteLists.size() - 1, 100);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Pull to refresh resets paging and empties the rows before fetching from 0, the same
        // steps onResume takes.
        srl_favorites.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = PAGE_START;
                isLastPage = false;
                favoriteLists.clear();
                adapter.notifyFavoritesDetailsArrayList(favoriteLists);
                favoriteDetailsPresenter.getFavoriteItemList(0, 100);
            }
        });
        srl_favorites.setColorSchemeColors(getColor(R.color.appBaseColor), getColor(R.color.textColor));
        // The spinner stays on until onSuccessFavoriteList or onError turns it off.
        srl_favorites.setRefreshing(true);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_favorite);
        fav_recyclerview = findViewById(R.id.recyclerView_fav);
        srl_favorites = findViewById(R.id.srl_favorites);
        tv_favorites = findViewById(R.id.tv_favorites);
        fab = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Extras must be read before loadData, whose branches depend on previous_activity. Missing
        // keys leave 0 or 0.0, and a null pickup name.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            previous_activity = bundle.getInt("previousActivity");
            pick_uplocation=bundle.getString("pickup_location");
            pickup_longitude = bundle.getDouble("pickup_longitude");
            pickup_latitude = bundle.getDouble("pickup_latitude");
        }
        // loadData only registers callbacks that use the presenter later, so creating it
        // afterwards in setUpInstance is enough.
        loadData();
        initListeners();
        setUpInstance();
        setupToolbar();
    }

    @Override
    protected void firstLoad() {

    }


    public void setupToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Disable the default title.
            actionBar.setDisplayShowTitleEnabled(false);
            // Set the various display options
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar_title.setText(R.string.favorites);
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a save, the rider is sent to HomeActivity rather than back to the save
                // screen; every other caller is simply returned to.
                if (previous_activity == UserAppConstant.SAVEFAVORITEACTIVITY) {
                    Intent intent = new Intent(FavoriteActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    finish();
                }
            }
        });

    }


    @Override
    public void initListeners() {
        fab.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            Intent intent = new Intent(FavoriteActivity.this, AddFavoriteActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onSuccessFavoriteList(ShowFavoriteBean showFavoriteBean) {
        srl_favorites.setRefreshing(false);
        // The empty-state text shows only when the server reports a total of zero.
        tv_favorites.setVisibility(showFavoriteBean.getTotalSize() == 0 ? View.VISIBLE : View.GONE);
        // The rows are emptied before a first page is asked for, so equal sizes mean an empty
        // reply on an empty list; otherwise the loading footer from the last page is dropped
        // before the new rows are appended.
        if (showFavoriteBean.getFavoriteList().size() == favoriteLists.size()) {
            adapter.notifyFavoritesDetailsArrayList(showFavoriteBean.getFavoriteList());
        } else {
            if (currentPage != PAGE_START) {
                adapter.removeLoading();
            }
            adapter.addFavorites(showFavoriteBean.getFavoriteList());
        }
        // Example: a total of 150 with 100 rows held adds a loading footer and keeps paging open,
        // while 150 of 150 marks the last page.
        if (favoriteLists.size() < showFavoriteBean.getTotalSize()) {
            adapter.addLoading();
        } else {
            isLastPage = true;

        }
        isLoading = false;
    }

    @Override
    public void onSuccessRemoveLocation(List < FavoriteList > favoriteLists) {
    }

    @Override
    public void onFavoriteRemove(int position) {
        // position indexes favoriteLists, so it must match the adapter row; the presenter is given
        // that row's stored id.
        favoriteDetailsPresenter.removeFavoritePlace(favoriteLists.get(position).getId());
    }

    @Override
    public void setFavoriteActivityLocation(String drop_location, double drop_latitude, double drop_longitude) {
        // Only stores the chosen place, and onItemClick reads it, so this must run before the
        // click is handled.
        this.drop_location = drop_location;
        this.drop_latitude = drop_latitude;
        this.drop_longitude = drop_longitude;

    }

    @Override
    public void onItemClick() {
        // From home, a tap only keeps delete enabled. From search-location, the drop and pickup
        // values go back with result code 1000. From select-drop, move_to_next_screen returns the
        // drop values under other keys. If nothing was stored, drop_location is null and the
        // coordinates are 0.0.
        if (previous_activity == UserAppConstant.HOMEACTIVIY) {
            adapter.activateDelete(true);
        }
        if (previous_activity == UserAppConstant.SEARCHLOCATIONACTIVITY) {
            Intent data = new Intent();
            data.putExtra("drop_location", drop_location);
            data.putExtra("pickup_location", pick_uplocation);
            data.putExtra("drop_latitude", drop_latitude);
            data.putExtra("drop_longitude", drop_longitude);
            data.putExtra("pickup_latitude", pickup_latitude);
            data.putExtra("pickup_longitude", pickup_longitude);
            setResult(1000, data);
            finish();

        }
        if (previous_activity == UserAppConstant.SELECTDROPACTIVITY) {
            move_to_next_screen();
        }


    }

    @Override
    public void onError(String error) {
        srl_favorites.setRefreshing(false);
        // The list keeps whatever rows it already held; only the spinner is stopped and the
        // message shown.
        UserCustomToast.showToast(this,error);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Mirrors the toolbar back button: after a save, the rider lands on HomeActivity.
        if (previous_activity == UserAppConstant.SAVEFAVORITEACTIVITY) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            finish();

        }
    }


    /**
     * Returns the drop place to the select-drop caller with RESULT_OK, under the
     * EXTRA_SELECTED_LOCATION and rv_drop keys, which differ from the keys used for the
     * search-location caller.
     */
    public void move_to_next_screen() {

        Intent data = new Intent();
        data.putExtra("EXTRA_SELECTED_LOCATION", drop_location);
        data.putExtra("rv_drop_latitude", drop_latitude);
        data.putExtra("rv_drop_longitude", drop_longitude);
        setResult(RESULT_OK, data);
        finish();
    }

}
