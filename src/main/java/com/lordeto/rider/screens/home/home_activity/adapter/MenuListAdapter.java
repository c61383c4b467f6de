/*
 * Renders the home menu as a RecyclerView list. Each MenuItemModel is bound to an inflated
 * item_menu row whose icon and title are tinted by the model's selected flag. Taps are forwarded
 * to a MenuItemClickListener with the model and its position. A shared isUnreadAvailable flag, set
 * at construction or through updateReadStatus, makes the row at adapter position 3 show a
 * notification-dot drawable instead of its own icon.
 */
package com.lordeto.rider.screens.home.home_activity.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.home.home_activity.model.MenuItemModel;

import java.util.ArrayList;

import org.ocpsoft.prettytime.PrettyTime;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuItemViewHolder> {

    private ArrayList<MenuItemModel> menuItems;
    public MenuItemClickListener itemClickListener;

    PrettyTime prettyTime=new PrettyTime();
    public Context context;
    /**
     * Read each time a row binds, so a change made through updateReadStatus shows only on rows
     * bound after it.
     */
    Boolean isUnreadAvailable;
    public MenuListAdapter(ArrayList<MenuItemModel> menuItems, MenuItemClickListener itemClickListener, Context context,Boolean isUnreadAvailable) {
        this.menuItems = menuItems;
        this.itemClickListener = itemClickListener;
        this.context=context;
        this.isUnreadAvailable=isUnreadAvailable;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        holder.setData(menuItems.get(position));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public void updateReadStatus(Boolean isUnreadAvailable){
        this.isUnreadAvailable=isUnreadAvailable;
    }
    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        ImageView imageView;

        MenuItemViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.textTitle);
            imageView = view.findViewById(R.id.imageMenu);
        }

        /**
         * Sets the colour state first, then the title and a fresh click listener, which replaces
         * the one left by any earlier item bound to this recycled row.
         */
        public void setData(final MenuItemModel menuItemModel) {
            if (menuItemModel.isSelected()) {
                setSelected(menuItemModel);
            } else {
                setUnSelected(menuItemModel);
            }
            textTitle.setText(menuItemModel.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time, not bind time, so it reflects moves
                    // since binding.
                    itemClickListener.onItemClick(menuItemModel, getAdapterPosition());
                }
            });
        }

        private void setUnSelected(MenuItemModel menuItemModel) {
            // With the flag true, the row at position 3 shows the grey dot with the filter cleared
            // so the drawable's own colours show. Any other row, or any row when the flag is
            // false, gets its model icon tinted light grey via SRC_IN.
            if(isUnreadAvailable&&getAdapterPosition()==3){
                imageView.setImageResource(R.drawable.menu_notification_grey_dot);
                imageView.setColorFilter(null);
            }else {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), PorterDuff.Mode.SRC_IN);
                imageView.setImageResource(menuItemModel.getImage());
            }
            textTitle.setTextColor(ContextCompat.getColor(context, R.color.colorLightGrey));
        }

        private void setSelected(MenuItemModel menuItemModel) {
            if(isUnreadAvailable&&getAdapterPosition()==3){
                // Both branches tint with appBaseColor and only the drawable differs, so the
                // selected dot also takes the base colour.
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.appBaseColor), PorterDuff.Mode.SRC_IN);
                imageView.setImageResource(R.drawable.menu_notification_dot);
            }else {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.appBaseColor), PorterDuff.Mode.SRC_IN);
                imageView.setImageResource(menuItemModel.getImage());
            }
            textTitle.setTextColor(ContextCompat.getColor(context, R.color.appBaseColor));
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(MenuItemModel item, int position);
    }

}
