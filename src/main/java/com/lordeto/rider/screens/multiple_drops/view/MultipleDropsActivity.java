/*
 * Lets the rider set a pickup, intermediate stops shown as adapter rows, and a final destination
 * in its own field, each chosen on SelectDropActivity and returned through onActivityResult. Stop
 * coordinates are kept in two parallel lists indexed like the adapter rows. When a running trip's
 * drops are restored, a restored destination sits as one extra entry after the rows, and the
 * status lists cover restored entries plus stops inserted ahead of them. The done button either
 * builds tagged drop entries and sends them through the presenter, when opened from the confirm
 * booking screen, or forwards names and coordinates to BookingActivity. The presenter is created
 * in firstLoad, and the adapter in initViews before any restored rows are added.
 */
package com.lordeto.rider.screens.multiple_drops.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.multiple_drops.adapter.Multiple_drops_adapter;
import com.lordeto.rider.screens.multiple_drops.model.MultipleDropsLocationList;
import com.lordeto.rider.screens.multiple_drops.model.multiple_drop_model;
import com.lordeto.rider.screens.multiple_drops.presenter.IMultipleDropPresenter;
import com.lordeto.rider.screens.multiple_drops.presenter.MultipleDropPresenter;
import com.lordeto.rider.screens.select_drop.view.SelectDropActivity;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;

import java.util.ArrayList;

public class MultipleDropsActivity extends ColoBaseActivity implements MultipleDropListener, View.OnClickListener {
    /**
     * Index that the next picked location fills: a row index, the row count for a new slot, or -1
     * for the pickup field.
     */
    private int position;
    private Double pickup_latitude;
    private Double pickup_longitude;
    private Double drop_latitude;
    private Double drop_longitude;
    private String pickup_location;
    private String drop_location;
    private EditText et_mutipledrop;
    private EditText et_pickupLocation;
    private RecyclerView rv_MutipleDrops;
    private ImageView img_add_more;
    private Multiple_drops_adapter adapter;
    private static final int SELECT_DROP_REQUEST_CODE = 123;
    private Toolbar toolbar;
    private Button btn_done;
    private IMultipleDropPresenter multipleDropPresenter;
    private ArrayList<MultipleDropsLocationList> multipleDropsLocationLists = new ArrayList<>();
    /**
     * Statuses as received from the intent. They are kept in step with dropLocationsStatus on
     * insert and remove, and they supply the status sent with each drop.
     */
    private ArrayList<String> drop_Status;
    private int previousActivity;
    /**
     * Status of each restored drop, using the same index as the coordinate lists. Stops added in
     * this session have no entry, except a PENDING one for a stop added ahead of a restored
     * destination.
     */
    private ArrayList<String> dropLocationsStatus = new ArrayList<>();
    /**
     * Names forwarded to BookingActivity; the list is cleared on each done press so names do not
     * pile up across presses.
     */
    private ArrayList<String> dropLocationsname = new ArrayList<>();
    private ArrayList<Double> stopsLongitudeList = new ArrayList<>();
    private ArrayList<Double> stopsLatitudeList = new ArrayList<>();


    @Override
    protected void firstLoad() {
        multipleDropPresenter = new MultipleDropPresenter(this, this);
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_multiple_drops);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            drop_location = bundle.getString("drop_location");
            pickup_location = bundle.getString("pickup_location");
            pickup_longitude = bundle.getDouble("pickup_longitude");
            pickup_latitude = bundle.getDouble("pickup_latitude");
            // Bundle.getDouble gives 0.0 for a missing key, and the done handler appends a
            // destination only when drop_latitude is non-zero.
            drop_latitude = bundle.getDouble("drop_latitude");
            drop_longitude = bundle.getDouble("drop_longitude");
            previousActivity=bundle.getInt("previousActivity");
        }
        rv_MutipleDrops = findViewById(R.id.rv_multipledrops);
        et_mutipledrop = findViewById(R.id.et_multipledrop_row);
        img_add_more = findViewById(R.id.img_addmore_location);
        et_mutipledrop.requestFocus();
        et_pickupLocation = findViewById(R.id.selected_pickup_location);
        et_pickupLocation.setText(pickup_location);
        toolbar = findViewById(R.id.toolbar);
        btn_done = findViewById(R.id.btn_done);
        et_mutipledrop.setText(drop_location);
        et_pickupLocation.setText(pickup_location);
        drop_Status=new ArrayList<>();
        setupToolbar();
        // The adapter must exist before the restore block below writes rows into it.
        add_Multiple_Drop();
        Intent intent = getIntent();
        // Editing the drops of a running trip: restore the existing stops
        if(previousActivity==UserAppConstant.CONFIRMBOOKINGACTIVITY){
            ArrayList<String> dropNames = intent.getStringArrayListExtra("nameLocations");
            ArrayList<String> dropLatList = intent.getStringArrayListExtra("dropsLat");
            ArrayList<String> dropLonList = intent.getStringArrayListExtra("dropsLong");
            drop_Status = intent.getStringArrayListExtra("dropsStatus");
            // Four restored names mean three stop rows plus a destination. The fourth name goes to
            // the destination field, while its coordinates and status become index 3 of the
            // parallel lists, one past the last row.
            if(dropNames.size()==4){
                for(int i=0;i<3;i++){
                    adapter.listdata.add(new multiple_drop_model(dropNames.get(i)));
                    stopsLatitudeList.add(i,Double.valueOf(dropLatList.get(i)));
                    stopsLongitudeList.add(i,Double.valueOf(dropLonList.get(i)));
                    dropLocationsStatus.add(i,drop_Status.get(i));
                }
                et_mutipledrop.setText(dropNames.get(3));
                stopsLatitudeList.add(3,Double.valueOf(dropLatList.get(3)));
                stopsLongitudeList.add(3,Double.valueOf(dropLonList.get(3)));
                dropLocationsStatus.add(3,drop_Status.get(3));
            }else{
                // Fewer than four names all become rows; the coordinate and status lists are read
                // at the same indexes, so they must be at least as long as the name list.
                for(int i=0;i<dropNames.size();i++){
                    adapter.listdata.add(new multiple_drop_model(dropNames.get(i)));
                    stopsLatitudeList.add(i,Double.valueOf(dropLatList.get(i)));
                    stopsLongitudeList.add(i,Double.valueOf(dropLonList.get(i)));
                    dropLocationsStatus.add(i,drop_Status.get(i));
                }
            }
            // Each REACHED index overwrites the lock, so the highest one wins. For statuses
            // REACHED, REACHED, PENDING the lock ends at 1, and rows 0 and 1 can no longer be
            // removed or tapped.
            for(int i=0;i<drop_Status.size();i++){
                if(drop_Status.get(i).equals("REACHED")){
                    adapter.activateDelete(i);
                }
            }

        }
    }

    public void add_Multiple_Drop() {
        adapter = new Multiple_drops_adapter(this);
        rv_MutipleDrops.setHasFixedSize(true);
        rv_MutipleDrops.setLayoutManager(new LinearLayoutManager(this));
        rv_MutipleDrops.setAdapter(adapter);
    }

    public void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void initListeners() {
        et_pickupLocation.setOnClickListener(this);
        et_mutipledrop.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    @Override
    public void move_to_next_screen(int position) {
        // The target index is stored before the picker opens because onActivityResult reads it to
        // decide which slot the result fills.
        this.position = position;
        Intent searchActivity = new Intent(this, SelectDropActivity.class);
        startActivityForResult(searchActivity, SELECT_DROP_REQUEST_CODE);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onSuccessDropsAdd(RetrofitApiResponse response) {
        // The home screen is started without finishing this one.
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    public void onItemRemove(int position) {
        // Removing by index shifts later coordinates down, matching the shift of the adapter rows,
        // so indexes stay aligned. The status lists hold only some entries, hence the bounds
        // checks.
        stopsLatitudeList.remove(position);
        stopsLongitudeList.remove(position);
        if(position<dropLocationsStatus.size())
            dropLocationsStatus.remove(position);
        if(position<drop_Status.size())
            drop_Status.remove(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_DROP_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Missing coordinate extras read as 0.
            Double latitude = data.getDoubleExtra("rv_drop_latitude", 0);
            Double longitude = data.getDoubleExtra("rv_drop_longitude", 0);
            String selectedLocation = data.getStringExtra("EXTRA_SELECTED_LOCATION");


            if (position == -1) {
                EditText et_pickupLocation = findViewById(R.id.selected_pickup_location);
                et_pickupLocation.setText(selectedLocation);
                pickup_latitude = latitude;
                pickup_longitude = longitude;
            } else {
                // A position equal to the row count means a new slot after the last row.
                if (adapter.getItemCount() == position) {
                    // With three stops in the list the new location becomes the final destination.
                    // A restored destination (the extra last entry) takes the new coordinates in
                    // place.
                    if (adapter.getItemCount() == 3) {
                        EditText et_dropLocation = findViewById(R.id.et_multipledrop_row);
                        et_dropLocation.setText(selectedLocation);
                        img_add_more.setVisibility(View.GONE);
                        if (position < stopsLatitudeList.size()) {
                            stopsLatitudeList.set(position, latitude);
                            stopsLongitudeList.set(position, longitude);
                            return;
                        }
                        // Without a restored destination entry, the picked destination is kept
                        // apart from the stop lists and added separately on done.
                        drop_latitude = latitude;
                        drop_longitude = longitude;
                        return;
                    }

                    // Placeholder coordinates are inserted at this index, ahead of a restored
                    // destination entry, so the remove and insert below have an entry to replace.
                    // Ahead of restored statuses the new stop gets a PENDING status there too.
                    adapter.addNewItem();
                    // Example: with rows A and B and lists A, B, D, picking at position 2 gives
                    // lists A, B, new, D, so D stays last as the destination.
                    stopsLatitudeList.add(position, latitude);
                    stopsLongitudeList.add(position, longitude);
                    if (position < dropLocationsStatus.size()) {
                        dropLocationsStatus.add(position, "PENDING");
                        drop_Status.add(position, "PENDING");
                    }
                }
                // Shared by new and existing rows. The description is set, and the coordinates at
                // this index are replaced by a remove followed by an insert. For a new row this
                // rewrites the values just inserted; for an existing row it overwrites the earlier
                // pick.
                adapter.listdata.get(position).setDescription(selectedLocation);
                stopsLatitudeList.remove(position);
                stopsLatitudeList.add(position,latitude);
                stopsLongitudeList.remove(position);
                stopsLongitudeList.add(position,longitude);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_multipledrop_row:
            case R.id.img_addmore_location:

                // Both open the picker for the index equal to the row count: a new row, or the
                // destination once three rows exist.
                move_to_next_screen(adapter.getItemCount());
                break;
            case R.id.btn_done: {
                dropLocationsname.clear();
                if(previousActivity==UserAppConstant.CONFIRMBOOKINGACTIVITY){
                    multipleDropsLocationLists.clear();
                    String transitId = UserSessionManagerImpl.getCurrentTransitId();
                    // The session's transit id is parsed once and stamped on every entry built
                    // below.
                    int vehicleTransitId = Integer.parseInt(transitId);
                    for(int i=0;i<stopsLatitudeList.size();i++){
                        String tag="DESTINATION";
                        String status="";
                        // Every entry except the last is tagged by its 1-based index; three
                        // coordinates give STOP1, STOP2, DESTINATION.
                        if(i!=stopsLatitudeList.size()-1)
                            tag="STOP"+(i+1);

                        // Restored drops are sent while not yet REACHED (PENDING or DESTINATION),
                        // so reached ones are left out. Drops added in this session have no status
                        // and are sent as PENDING.
                        if(i<dropLocationsStatus.size()){
                            status=drop_Status.get(i);
                            if(!dropLocationsStatus.get(i).equals("REACHED")){
                                // An index past the rows is the restored destination, whose name
                                // is in the destination field and not in a row.
                                String dropDescription=i<adapter.listdata.size()?adapter.listdata.get(i).getDescription():et_mutipledrop.getText().toString();
                                multipleDropsLocationLists.add(new MultipleDropsLocationList(status,vehicleTransitId,stopsLatitudeList.get(i),stopsLongitudeList.get(i),
                                        dropDescription,tag));
                            }
                        }else{
                            // Entries without a status were added through rows, so their name
                            // comes from the row at the same index.
                            multipleDropsLocationLists.add(new MultipleDropsLocationList("PENDING",vehicleTransitId,stopsLatitudeList.get(i),stopsLongitudeList.get(i),adapter.listdata.get(i).getDescription(),
                                    tag));
                        }
                    }
                    // With three rows and a destination picked in this session, the last entry sent
                    // (if any) is retagged as a stop and the destination is appended. For example,
                    // three coordinates make the last one STOP3.
                    if(adapter.getItemCount()==3){
                        if(drop_latitude!=0){
                            if(!multipleDropsLocationLists.isEmpty())
                                multipleDropsLocationLists.get(multipleDropsLocationLists.size()-1).setTag("STOP"+stopsLatitudeList.size());
                            multipleDropsLocationLists.add(new MultipleDropsLocationList("PENDING",vehicleTransitId,drop_latitude,drop_longitude,
                                    ((EditText) findViewById(R.id.et_multipledrop_row)).getText().toString(),"DESTINATION"));
                        }

                    }
                    // When nothing is left to send, for example when every restored drop is
                    // REACHED and none were added, a toast is shown and no request is made.
                    if (multipleDropsLocationLists.isEmpty()) {
                        UserCustomToast.showToast(this,getString(R.string.enter_drop_location));
                    } else {
                        multipleDropPresenter.getDropsAdd(multipleDropsLocationLists, Long.parseLong(UserSessionManagerImpl.getCurrentTransitId()));
                    }

                }
                else {
                    Intent addDrops=new Intent(this,BookingActivity.class);
                    addDrops.putExtra("pickup_location",et_pickupLocation.getText().toString());
                    String dropLoc= et_mutipledrop.getText().toString();
                    // With an empty destination field, the last row's name stands in as the drop
                    // location; if there are no rows either, the press does nothing.
                    if(dropLoc.isEmpty()){
                        if(adapter.getItemCount() != 0)
                            dropLoc=adapter.listdata.get(adapter.getItemCount() - 1).getDescription();
                        else
                            return;
                    }
                    addDrops.putExtra("drop_location",dropLoc);
                    addDrops.putExtra("pickup_latitude",pickup_latitude);
                    addDrops.putExtra("pickup_longitude",pickup_longitude);
                    // Each coordinate list is copied into a primitive double array, unboxing every
                    // value, before being put in the intent.
                    double[] stopsLatArray = new double[stopsLatitudeList.size()];
                    for (int i = 0; i < stopsLatArray.length; i++) {
                        stopsLatArray[i] = stopsLatitudeList.get(i);
                    }
                    addDrops.putExtra("stopsLatitudes", stopsLatArray);
                    double[] stopsLongArray = new double[stopsLongitudeList.size()];
                    for (int i = 0; i < stopsLongArray.length; i++) {
                        stopsLongArray[i] = stopsLongitudeList.get(i);
                    }
                    addDrops.putExtra("stopsLongitudes", stopsLongArray);
                    addDrops.putExtra("drop_latitude",drop_latitude);
                    addDrops.putExtra("drop_longitude",drop_longitude);
                    // Names go in row order, then the destination field if it has text, so the
                    // last name matches the destination.
                    for(int i=0;i<adapter.listdata.size();i++)
                        dropLocationsname.add(adapter.listdata.get(i).getDescription());
                    if(!et_mutipledrop.getText().toString().isEmpty())
                        dropLocationsname.add(et_mutipledrop.getText().toString());
                    addDrops.putExtra("nameLocations",dropLocationsname);
                    startActivity(addDrops);
                }

            }
        }

    }

    /**
     * Opens the picker for a new slot after the last row, the same target as the add-icon case in
     * onClick.
     */
    public void addMoreLocations(View view) {
        move_to_next_screen(adapter.getItemCount());
    }

}
