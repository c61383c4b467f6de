/*
 * Shows each drop address of a booking as a row in a RecyclerView, with a change link on the row
 * that hands control back to the owning ConfirmedBookingActivity through addMultipleDrops. The
 * activity creates the adapter with its list of address strings. It may later call
 * activateChangeDrop, which rebinds the rows so that the link is hidden on rows at or before the
 * given index.
 */
package com.lordeto.rider.screens.confirm_booking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;

import java.util.List;

public class ConfirmBookingAdapter extends RecyclerView.Adapter<ConfirmBookingAdapter.ViewHolder> {

    public List<String> listdata;
    private ConfirmedBookingActivity activity;
    /**
     * Index up to which the change link is hidden. The value -1 hides it on no row, because bound
     * positions start at 0.
     */
    private int changeDropPosition = -1;

    public ConfirmBookingAdapter(ConfirmedBookingActivity activity, List<String> listData) {
        this.listdata = listData;
        this.activity = activity;
    }

    /**
     * Every row is rebound, not only the one at position, because the new threshold decides the
     * link on rows both before and after it. For example, moving it from -1 to 1 hides the link on
     * rows 0 and 1 and keeps it on row 2.
     */
    public void activateChangeDrop(int position) {
        this.changeDropPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.confirmed_booking_drops_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set the drop text and the change-drop click handler.
        holder.tv_drops.setText(listdata.get(position));
        // Every row's link triggers the same activity action, and the row's position is not passed
        // on.
        holder.tv_change_drops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.addMultipleDrops();
            }
        });
        // Drops up to the activated position can no longer be changed.
        if (position <= changeDropPosition) {
            // Both branches set visibility explicitly because a recycled holder keeps whatever
            // visibility its previous row had.
            holder.tv_change_drops.setVisibility(View.GONE);
        } else {
            holder.tv_change_drops.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    // Create the viewholder class.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_drops, tv_change_drops;

        public ViewHolder(View itemView) {
            super(itemView);

            // link the views in the layout with the textviews.
            this.tv_drops = itemView.findViewById(R.id.tv_drops);
            this.tv_change_drops = itemView.findViewById(R.id.tv_changeDrop);
        }
    }
}
