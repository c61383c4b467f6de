/*
 * Lists stored places in a bottom sheet, one bottomsheet_items row per bottomsheetmodel showing
 * its description. Rows come from the public listdata field, which hosts fill directly, so the
 * host must trigger a notify call after changing it. A tap is routed to whichever host screen was
 * passed in. The search screen gets the item's description, latitude and longitude, while the
 * drop-selection screen gets only the row position. Either host may be null, and both are called
 * when both are set.
 */
package com.lordeto.rider.screens.search_screen.adapter.bottom_sheet_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.search_screen.model.bottom_sheet_model.bottomsheetmodel;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;
import com.lordeto.rider.screens.select_drop.view.SelectDropActivity;

import java.util.ArrayList;

public class Bottom_sheet_adapter extends RecyclerView.Adapter<Bottom_sheet_adapter.ViewHolder> {


    private SearchLocationActivity activity;

    private SelectDropActivity selectDropActivity;

    /**
     * Public and mutable so hosts can add items. It starts empty, so getItemCount is zero until a
     * host fills it.
     */
    public ArrayList<bottomsheetmodel> listdata = new ArrayList<>();


    public Bottom_sheet_adapter(SearchLocationActivity activity, SelectDropActivity selectDropActivity) {
        this.activity = activity;
        this.selectDropActivity = selectDropActivity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.bottomsheet_items, parent, false);
        return new Bottom_sheet_adapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder_bottom_sheet, final int position) {

        // Captured as final so the click handler reads the item bound to this row, rather than
        // looking listdata up again when the row is tapped.
        final bottomsheetmodel myListData = listdata.get(position);
        holder_bottom_sheet.tv_recyclerview_data.setText(listdata.get(position).getDescription());
        holder_bottom_sheet.ll_bottomsheet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String description = myListData.getDescription();
                String latitude = myListData.getLatitude();
                String longitude = myListData.getLongitude();
                if (activity != null) {
                    activity.setBottomSheetLocation(description, latitude, longitude);
                }
                if (selectDropActivity != null) {
                    selectDropActivity.onRecentPlaceClicked(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recyclerview_data;
        LinearLayout ll_bottomsheet;

        public ViewHolder(View v) {
            super(v);
            tv_recyclerview_data = v.findViewById(R.id.tv_bottom_sheet_history);
            ll_bottomsheet = v.findViewById(R.id.ll_bottomsheetitems);
        }


    }
}
