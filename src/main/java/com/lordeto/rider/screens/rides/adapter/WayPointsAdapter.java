/*
 * Lists waypoint addresses in a RecyclerView, one text row per WayPointsItem, with no click
 * handling. It reads from the list object passed to its constructor and refills that same object,
 * which the owner shares.
 */
package com.lordeto.rider.screens.rides.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.rides.model.WayPointsItem;

import java.util.ArrayList;

public class WayPointsAdapter extends RecyclerView.Adapter<WayPointsAdapter.WayPointsItemViewHolder> {

    private ArrayList<WayPointsItem> wayPointsItems;

    public WayPointsAdapter(ArrayList<WayPointsItem> wayPointsItems) {
        this.wayPointsItems = wayPointsItems;
    }

    @NonNull
    @Override
    public WayPointsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.way_points_item, parent, false);
        return new WayPointsItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull WayPointsItemViewHolder holder, int position) {
        // Reads the address field straight from the item at each bound position.
        holder.destinationAddressTextView.setText(wayPointsItems.get(position).address);
    }

    @Override
    public int getItemCount() {
        return wayPointsItems.size();
    }

    /**
     * Clears and then refills the shared list with no change notice, so the owner must notify the
     * adapter. Passing this adapter's own list would leave it empty.
     */
    public void updateList(ArrayList<WayPointsItem> wayPoints) {
        wayPointsItems.clear();
        wayPointsItems.addAll(wayPoints);
    }

    class WayPointsItemViewHolder extends RecyclerView.ViewHolder {

        TextView destinationAddressTextView;

        WayPointsItemViewHolder(View view) {
            super(view);
            destinationAddressTextView = view.findViewById(R.id.destination_text_view);

        }

    }

}
