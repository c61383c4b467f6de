/*
 * Shows the editable list of intermediate drop rows in a RecyclerView, backed by the public
 * listdata list that the owning screen also writes to directly. Tapping a row asks the listener to
 * pick a location for that index. The close icon removes the row and then reports the index to the
 * listener so it can remove the matching coordinates. Rows at or before deletePosition are locked,
 * with no close icon and no tap handling.
 */
package com.lordeto.rider.screens.multiple_drops.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.multiple_drops.model.multiple_drop_model;
import com.lordeto.rider.screens.multiple_drops.view.MultipleDropListener;

import java.util.ArrayList;

public class Multiple_drops_adapter extends RecyclerView.Adapter<Multiple_drops_adapter.ViewHolder> {
    /**
     * Public so the screen can append restored rows and edit descriptions in place; such writes
     * only show after a notifyDataSetChanged call.
     */
    public ArrayList<multiple_drop_model> listdata = new ArrayList<>();
    private MultipleDropListener listener;
    /**
     * -1 locks no row; a value of 0 or more locks rows 0 through that index.
     */
    private int deletePosition = -1;

    public Multiple_drops_adapter(MultipleDropListener listener) {
        this.listener = listener;
    }

    public void addNewItem() {
        listdata.add(new multiple_drop_model(""));
        notifyDataSetChanged();
    }

    public void activateDelete(int deletePosition) {
        this.deletePosition = deletePosition;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View listItem = layoutInflater.inflate(R.layout.multiple_drops_items, parent, false);
        return new ViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.et_recyclerview.setText(listdata.get(position).getDescription());


        holder.img_close_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed before the listener hears the index, so the listener works on
                // a list that is already one shorter.
                listdata.remove(position);
                notifyDataSetChanged();
                listener.onItemRemove(position);
            }
        });

        holder.et_recyclerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.move_to_next_screen(position);
            }
        });

        // Stops up to the last reached one can no longer be removed or changed
        if (position <= deletePosition) {
            // This block runs after the click listeners are set because setOnClickListener makes a
            // view clickable again, which would undo an earlier setClickable(false).
            holder.img_close_location.setVisibility(View.GONE);
            holder.et_recyclerview.setClickable(false);
        } else {
            holder.img_close_location.setVisibility(View.VISIBLE);
            holder.et_recyclerview.setClickable(true);
        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView et_recyclerview;
        LinearLayout ll_searchlayout;
        ImageView img_close_location;

        public ViewHolder(View itemView) {
            super(itemView);
            this.et_recyclerview = itemView.findViewById(R.id.et_location_recyclerview);
            this.ll_searchlayout=itemView.findViewById(R.id.ll_search_recyclerview);
            this.img_close_location = itemView.findViewById(R.id.img_close_location);
        }
    }
}
