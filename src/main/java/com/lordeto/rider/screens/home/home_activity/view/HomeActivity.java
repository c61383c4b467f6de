package com.lordeto.rider.screens.home.home_activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.AppPreferencesKey;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.DropLocationList;
import com.lordeto.rider.screens.confirm_booking.model.PickupLocation;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteActivity;
import com.lordeto.rider.screens.home.home_activity.adapter.MenuListAdapter;
import com.lordeto.rider.screens.home.home_activity.model.MenuItemModel;
import com.lordeto.rider.screens.home.home_activity.model.RiderDetail;
import com.lordeto.rider.screens.home.home_activity.presenter.HomePresenter;
import com.lordeto.rider.screens.home.home_activity.presenter.IHomePresenter;
import com.lordeto.rider.screens.home.home_fragment.view.HomeFragment;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.notifications.view.NotificationsFragment;
import com.lordeto.rider.screens.payment.view.PaymentFragment;
import com.lordeto.rider.screens.rides.view.RidesFragment;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Signed-in home: a drawer menu over one content area that shows the home map, rides, payment
 * or notifications. On creation it loads the rider details into the session and, when the
 * session holds a trip still in progress, reopens the trip screen.
 */
public class HomeActivity extends ColoBaseActivity implements HomeViewListener, MenuListAdapter.MenuItemClickListener {

    /**
     * Drops of the trip reopened from here, index-aligned. ConfirmedBookingActivity keeps these
     * list objects from the time it is first loaded, so they are cleared and refilled, never
     * reassigned.
     */
    public static ArrayList<String> dropLocation = new ArrayList<>();
    public static ArrayList<Double> dropLatitude = new ArrayList<>();
    public static ArrayList<Double> dropLongitude = new ArrayList<>();

    /**
     * Menu rows in order. Notifications must stay at 3, the row MenuListAdapter draws the unread
     * dot on.
     */
    private static final int MENU_HOME = 0;
    private static final int MENU_RIDES = 1;
    private static final int MENU_PAYMENT = 2;
    private static final int MENU_NOTIFICATIONS = 3;
    private static final int MENU_FAVOURITES = 4;
    private static final int MENU_LOGOUT = 5;

    private IHomePresenter homePresenter;
    private DrawerLayout drawerLayout;
    private TextView toolbarTitle;
    private MenuListAdapter menuListAdapter;
    private ArrayList<MenuItemModel> menuItems = new ArrayList<>();
    private BroadcastReceiver notificationReceiver;
    /**
     * The push item this screen was started with. Only the first home fragment gets it, so the
     * notification dialog opens once.
     */
    private NotificationsItem notificationsItem;

    @Override
    protected void firstLoad() {
        UserSessionManagerImpl.getInstance(this);
        homePresenter = new HomePresenter(this, this);
        notificationsItem = getIntent().getParcelableExtra(UserAppConstant.ARGS_FCM_DATA);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        RecyclerView menuRecyclerView = findViewById(R.id.rv_menu);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is shown in toolbar_title instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        menuItems.add(new MenuItemModel(getString(R.string.home), R.drawable.ic_menu_home));
        menuItems.add(new MenuItemModel(getString(R.string.rides), R.drawable.ic_menu_rides));
        menuItems.add(new MenuItemModel(getString(R.string.payment), R.drawable.ic_menu_payment));
        menuItems.add(new MenuItemModel(getString(R.string.notifications), R.drawable.ic_menu_notifications));
        menuItems.add(new MenuItemModel(getString(R.string.favorites), R.drawable.ic_menu_favorites));
        menuItems.add(new MenuItemModel(getString(R.string.logout), R.drawable.ic_menu_logout));
        // No unread dot until the rider details or a broadcast say otherwise.
        menuListAdapter = new MenuListAdapter(menuItems, this, this, false);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuRecyclerView.setAdapter(menuListAdapter);
    }

    @Override
    protected void initListeners() {
        // Registered for the whole life of the screen, so the dot also follows reads made in
        // NotificationDialogActivity on top of it. The extra tells whether unread ones remain.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                menuListAdapter.updateReadStatus(intent.getBooleanExtra(UserAppConstant.ARGS_NOTIFICATION_READ_STATUS, false));
                menuListAdapter.notifyItemChanged(MENU_NOTIFICATIONS);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter(UserAppConstant.NEW_NOTIFICATION_REQUEST));
    }

    @Override
    protected void loadData() {
        selectMenu(MENU_HOME);
        homePresenter.getRiderDetails();
        // "0" and "" both mean no trip.
        String transitId = UserSessionManagerImpl.getCurrentTransitId();
        if (!transitId.isEmpty() && !transitId.equals(String.valueOf(UserAppConstant.NOTRANSITID))) {
            homePresenter.getTransitDetails(Integer.parseInt(transitId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The text of the toolbar title, which the home fragment hands on to the search screen.
     */
    public String titleToolbar() {
        return toolbarTitle.getText().toString();
    }

    /**
     * Favourites opens its own screen and logout asks the server; neither changes the selected
     * row. Every other row shows its fragment.
     */
    @Override
    public void onItemClick(MenuItemModel item, int position) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (position == MENU_FAVOURITES) {
            Intent intent = new Intent(this, FavoriteActivity.class);
            intent.putExtra(UserAppConstant.PREVIOUS_ACTIVITY, UserAppConstant.HOMEACTIVIY);
            startActivity(intent);
        } else if (position == MENU_LOGOUT) {
            homePresenter.logout();
        } else {
            selectMenu(position);
        }
    }

    private void selectMenu(int position) {
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setSelected(i == position);
        }
        menuListAdapter.notifyDataSetChanged();
        toolbarTitle.setText(menuItems.get(position).getTitle());

        Fragment fragment;
        if (position == MENU_RIDES) {
            fragment = new RidesFragment();
        } else if (position == MENU_PAYMENT) {
            fragment = new PaymentFragment();
        } else if (position == MENU_NOTIFICATIONS) {
            fragment = new NotificationsFragment();
        } else {
            fragment = new HomeFragment(notificationsItem);
            notificationsItem = null;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    /**
     * Results of permission requests are passed on to the fragments. The home map asks for
     * location (request 16) on behalf of this activity, so once it is granted the home fragment
     * is shown afresh, and its new location request starts the updates.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == UserAppConstant.REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment) {
            selectMenu(MENU_HOME);
        }
    }

    /**
     * The server has ended the token, so the local session is cleared and login becomes the only
     * screen.
     */
    @Override
    public void onSuccessUserLogout() {
        getSharedPreferences(AppPreferencesKey.PREFERENCE_NAME, MODE_PRIVATE).edit().clear().apply();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Keeps what other screens read from the session: credits and promo code for booking and
     * payment, the card switch, and the profile. The unread flag only sets the menu dot.
     */
    @Override
    public void confirmRiderDetails(RiderDetail riderDetail) {
        if (riderDetail == null)
            return;
        UserSessionManagerImpl.setFullName(riderDetail.getFullName());
        UserSessionManagerImpl.setEmail(riderDetail.getEmail());
        UserSessionManagerImpl.setProfilePictureUrl(riderDetail.getProfilePicURL());
        UserSessionManagerImpl.setRiderAverageRating(riderDetail.getAverageRating());
        UserSessionManagerImpl.setReferalCode(riderDetail.getReferralCode());
        UserSessionManagerImpl.setCredits(riderDetail.getCredits());
        // A null promo code is stored too, which removes one applied earlier.
        UserSessionManagerImpl.setPromoCode(riderDetail.getPromoCode());
        if (riderDetail.getAppData() != null) {
            UserSessionManagerImpl.setIsCardEnabled(riderDetail.getAppData().isCardEnabled());
            menuListAdapter.updateReadStatus(riderDetail.getAppData().isUnreadAvailable());
            menuListAdapter.notifyItemChanged(MENU_NOTIFICATIONS);
        }
    }

    /**
     * Only a trip that is requested or under way reopens the trip screen. Any other status means
     * the stored trip is over (or booked for later, or without a driver), so it is forgotten;
     * reopening it would send the trip screen straight back here.
     */
    @Override
    public void confirmTransitDetailsList(ConfirmBookingModel confirmBookingModel) {
        if (confirmBookingModel == null)
            return;
        String status = confirmBookingModel.getStatus();
        if (!UserAppConstant.STATUSREQUESTED.equals(status) && !UserAppConstant.STATUSBOOKED.equals(status)
                && !UserAppConstant.STATUSARRIVEDATPICKUP.equals(status) && !UserAppConstant.STATUSONTRIP.equals(status)) {
            UserSessionManagerImpl.setCurrentTransitId("");
            return;
        }

        dropLocation.clear();
        dropLatitude.clear();
        dropLongitude.clear();
        for (DropLocationList drop : confirmBookingModel.getDropLocationList()) {
            dropLocation.add(drop.getLocationName());
            dropLatitude.add(drop.getLatitude());
            dropLongitude.add(drop.getLongitude());
        }

        PickupLocation pickup = confirmBookingModel.getPickupLocation();
        Intent intent = new Intent(this, ConfirmedBookingActivity.class);
        intent.putExtra(UserAppConstant.PREVIOUS_ACTIVITY, UserAppConstant.HOMEACTIVIY);
        intent.putExtra(UserAppConstant.PICKUP_LATITUDE, pickup.getLatitude().doubleValue());
        intent.putExtra(UserAppConstant.PICKUP_LONGITUDE, pickup.getLongitude().doubleValue());
        intent.putExtra(UserAppConstant.PICKUP_LOCATION, pickup.getLocationName());
        intent.putExtra(UserAppConstant.LANDMARK, confirmBookingModel.getLandMark());
        intent.putExtra(UserAppConstant.PAYMENT_MODE, confirmBookingModel.getPaymentMethod());
        if (confirmBookingModel.getCategoryId() != null)
            intent.putExtra(UserAppConstant.VEHICLE_CATEGORY_ID, confirmBookingModel.getCategoryId().longValue());
        if (confirmBookingModel.getEstimatedDistance() != null)
            intent.putExtra(UserAppConstant.EXTRA_ESTIMATED_DISTANCE, confirmBookingModel.getEstimatedDistance().doubleValue());
        if (confirmBookingModel.getEstimatedTime() != null)
            intent.putExtra(UserAppConstant.EXTRA_ESTIMATED_DURATION, confirmBookingModel.getEstimatedTime().intValue());
        // With the status and this JSON the trip screen can book the same ride again after "no
        // driver", using the drop lists above.
        intent.putExtra(UserAppConstant.STATUS_RIDE, status);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pickupLat", pickup.getLatitude());
            jsonObject.put("pickupLong", pickup.getLongitude());
            jsonObject.put("pickupLocation", pickup.getLocationName());
            jsonObject.put("payment", confirmBookingModel.getPaymentMethod());
            jsonObject.put("vehicleCategoryId", confirmBookingModel.getCategoryId());
            intent.putExtra(UserAppConstant.JSONOBJECT, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }
}
