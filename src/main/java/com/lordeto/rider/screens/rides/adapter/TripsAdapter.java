/*
 * Binds past rides to a RecyclerView and groups them by booking day. Each row compares its ride's
 * day with the ride just above it and then shows either a date header or a thin separator, so
 * rides of one day group together only when they sit next to each other. Text resources are
 * fetched through the click listener cast to RidesFragment, and a row tap sends the ride's transit
 * id to that listener. Rides can be appended with one insert notice per item, or appended with no
 * notice through updateList.
 */
package com.lordeto.rider.screens.rides.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.rides.model.PastRide;
import com.lordeto.rider.screens.rides.view.RidesFragment;
import com.lordeto.rider.utils.UserAppUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link RecyclerView.Adapter} to structure the ride_item_layout for reusability and for memory efficiency
 */
public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.TripsItemViewHolder> {

    /**
     * Backing list shared with the constructor's caller; every append and removal here changes
     * that same object.
     */
    private ArrayList<PastRide> pastRides;

    private static final int VIEW_TYPE_LOADING = 0;
    private boolean isLoaderVisible = false;

    private ITripsItemClickListener itemClickListener;

    String[] sep, separated;

    /**
     * <p>
     * Method implementation of the Constructor
     * </p>
     *
     * @param pastRides: {@link List} containing complete details of each trip item or list item
     */
    public TripsAdapter(ArrayList<PastRide> pastRides, ITripsItemClickListener itemClickListener) {
        this.pastRides = pastRides;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TripsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_ride_item, parent, false);
        return new TripsItemViewHolder(view);
    }

    /**
     * Appends one ride and announces it at the new last index, so with three rides already held
     * the insert is reported at index 3.
     */
    private void addPastRide(PastRide pastRide) {
        this.pastRides.add(pastRide);
        notifyItemInserted(this.pastRides.size() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull TripsItemViewHolder holder, final int position) {
        // The listener is cast to RidesFragment to reach getString, so binding works only when a
        // RidesFragment is passed as the listener; any other type throws ClassCastException here.
        holder.earningTextView.setText(((RidesFragment) itemClickListener).getString(R.string.qar_f, this.pastRides.get(position).getTotalPrice()));

        String createdAt = pastRides.get(position).getBookingDateTime();

        // The dd/MM/yyyy text doubles as the day key that the code below uses to group rows.
        final String formattedDate = UserAppUtility.getFormattedDate(createdAt, "dd/MM/yyyy");
        holder.dateTextView.setText(formattedDate);

        // The first row has no ride above it, so it always opens a day with a header.
        if (position == 0) {
            holder.dateTextView.setVisibility(View.VISIBLE);
            holder.separatorView.setVisibility(View.GONE);
        } else {

            String previousCreatedAt = pastRides.get(position - 1).getBookingDateTime();

            final String previousFormattedDate = UserAppUtility.getFormattedDate(previousCreatedAt, "dd/MM/yyyy");
            // A day that differs from the row above starts a new group with a header, and the same
            // day gets only the separator. Both views are set on every bind because recycled
            // holders keep their old visibility.
            if (!previousFormattedDate.equals(formattedDate)) {
                holder.dateTextView.setVisibility(View.VISIBLE);
                holder.separatorView.setVisibility(View.GONE);

            } else {
                holder.separatorView.setVisibility(View.VISIBLE);
                holder.dateTextView.setVisibility(View.GONE);

            }
        }
        // Replaces the header text set above with the time and then the date, in the form hh:mm a,
        // dd/MM/yyyy.
        holder.dateTextView.setText(String.format("%s, %s",
                UserAppUtility.getFormattedDate(createdAt, "hh:mm a"), formattedDate));

        String brand = this.pastRides.get(position).getBrand();
        String carModel = this.pastRides.get(position).getModel();
        // The car name is set only when both brand and model are present. Otherwise it is cleared,
        // as a recycled row may still show another ride's car.
        if(brand!=null&&carModel!=null) {
            holder.carNameTextView.setText(String.format("%s %s", brand, carModel));
        } else {
            holder.carNameTextView.setText("");
        }

        holder.sourceTextView.setText(this.pastRides.get(position).getPickupLocation());
        holder.tv_status.setText(this.pastRides.get(position).getStatus());

        // The status picks the badge colour: ONTRIP is green, CANCEL is red, and BOOKED or any
        // other value is yellow. Switching on a String throws NullPointerException if the status
        // is null.
        switch (this.pastRides.get(position).getStatus()) {
            case "ONTRIP":
                holder.tv_status.setBackgroundResource(R.drawable.green_bg_corner);
                break;
            case "CANCEL":
                holder.tv_status.setBackgroundResource(R.drawable.red_bg_corner);
                break;
            case "BOOKED":
                holder.tv_status.setBackgroundResource(R.drawable.yellow_bg_corner_radius_8_dp);
                break;
            default:
                holder.tv_status.setBackgroundResource(R.drawable.yellow_bg_corner_radius_8_dp);
                break;
        }

        holder.rideNoTextView.setText(((RidesFragment) itemClickListener)
                .getString(R.string.trip_id_s, this.pastRides.get(position).rideNo));

        holder.destinationTextView.setText(this.pastRides.get(position).getDropLocation());

        holder.rideItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the list at tap time using the position from bind time, so the id sent
                // belongs to whatever ride sits at that index when the row is tapped.
                itemClickListener.onItemClick(pastRides.get(position).getTransitId());
            }
        });
    }

    /**
     * <p>
     * This method returns the size of the {@link List#size()} exposed from the data list
     * </p>
     *
     * @return the size of the list.
     */
    @Override
    public int getItemCount() {
        return pastRides.size();
    }

    /**
     * Appends to the end without any change notice, so the owner must notify the adapter for the
     * new rows to appear.
     */
    public void updateList(ArrayList<PastRide> pList) {
        this.pastRides.addAll(pList);
    }

    /**
     * Each item goes through addPastRide, so n items produce n separate insert notices at
     * consecutive indexes.
     */
    public void addPastRides(List<PastRide> items) {
        for (PastRide item : items) {
            addPastRide(item);
        }
    }

    /**
     * Removes the last list entry only when it is non-null, and reports its removal. With an empty
     * list the index is -1 and get throws IndexOutOfBoundsException, so the list needs at least
     * one entry.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = pastRides.size() - 1;
        PastRide item = pastRides.get(position);
        if (item != null) {
            pastRides.remove(position);
            notifyItemRemoved(position);
        }
    }


    class TripsItemViewHolder extends RecyclerView.ViewHolder {
        TextView earningTextView,
                dateTextView,
                carNameTextView,
                sourceTextView,
                destinationTextView,
                tv_status,
                rideNoTextView;
        View separatorView;
        LinearLayout rideItemLinearLayout;

        TripsItemViewHolder(View view) {
            super(view);
            earningTextView = view.findViewById(R.id.earning);
            dateTextView = view.findViewById(R.id.date_text_view);
            carNameTextView = view.findViewById(R.id.car_name_text_view);
            sourceTextView = view.findViewById(R.id.source_text_view);
            destinationTextView = view.findViewById(R.id.destination_text_view);
            rideItemLinearLayout = view.findViewById(R.id.ride_item_linear_layout);
            tv_status = view.findViewById(R.id.tv_rideStatus);
            rideNoTextView = view.findViewById(R.id.ride_no_text_view);
            separatorView = view.findViewById(R.id.separator_view);
        }

    }

}
