/*
 * Shows place-search suggestions in a RecyclerView, one search_location row per PlaceModel with
 * its structured main and secondary text. The adapter keeps the caller's list by reference, and
 * setPlaceModelArrayList replaces it wholesale and rebinds every row. A tap on a row reports only
 * the bound position to the registered OnSearchPlaceItemClickListener, so the caller looks the
 * place up in the same list it gave the adapter.
 */
package com.lordeto.rider.screens.search_screen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.google_api.model.PlaceModel;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    private List<PlaceModel> placeModelArrayList;

    public LocationAdapter(List<PlaceModel> placeModelArrayList) {
        this.placeModelArrayList = placeModelArrayList;
    }

    private OnSearchPlaceItemClickListener clickListener;

    public void setClickListener(OnSearchPlaceItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnSearchPlaceItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Swaps the whole backing list and redraws every row. There is no diffing, so a new set of
     * suggestions always costs a full rebind.
     */
    public void setPlaceModelArrayList(List<PlaceModel> placeModelArrayList) {
        this.placeModelArrayList = placeModelArrayList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both texts come from the structured format of the place at this position, so each
        // PlaceModel shown needs that format present to bind.
        holder.tv_recyclerview.setText(placeModelArrayList.get(position).getPlaceStructuredFormat().getMain_text());
        holder.tv_secondarytext.setText(placeModelArrayList.get(position).getPlaceStructuredFormat().getSecondary_text());
        holder.ll_searchlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound. The listener gets an
                // index, not the PlaceModel itself.
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return placeModelArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recyclerview, tv_secondarytext;
        LinearLayout ll_searchlayout;

        public ViewHolder(View v) {
            super(v);
            tv_recyclerview = v.findViewById(R.id.tv_location_maintext);
            tv_secondarytext = v.findViewById(R.id.tv_location_secondarytext);
            ll_searchlayout = v.findViewById(R.id.ll_search_recyclerview);
        }
    }
}
