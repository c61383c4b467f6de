/*
 * Backs a RecyclerView of saved places, each row a swipe layout showing a name and an address,
 * with a delete control revealed from the right edge. Rows live in the list passed to the
 * constructor, which the adapter changes in place, and each append, footer change or full
 * replacement sends its own change notification. The loader footer is a blank FavoriteList
 * appended by addLoading and marked only by isLoaderVisible, so getItemViewType treats the last
 * row as the spinner while that flag is set. activateDelete must run before the first bind,
 * because onBindViewHolder unboxes activate. Taps go out through FavoriteListViewListener.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteListViewListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class Favorite_fragment_adapter extends RecyclerView.Adapter<Favorite_fragment_adapter.ViewHolder> {

    /**
     * View type of the spinner footer, which getItemViewType returns for the last row while
     * isLoaderVisible is set.
     */
    private static final int VIEW_TYPE_LOADING = 0;

    private static final int VIEW_TYPE_NORMAL = 1;
    private FavoriteListViewListener viewListener;
    private List<FavoriteList> favoriteLists;
    private LayoutInflater inflater;
    /**
     * True while the last row is the loader placeholder rather than a real favorite; addLoading
     * and creating a loading holder set it, while removeLoading and
     * notifyFavoritesDetailsArrayList clear it.
     */
    private boolean isLoaderVisible = false;
    /**
     * Boxed and null until activateDelete is first called; it decides whether every bound row
     * shows its delete wrapper and icon.
     */
    private Boolean activate;

    /**
     * Keeps the caller's list itself, not a copy, so every add and removal made here is seen by
     * anyone else holding that list.
     */
    public Favorite_fragment_adapter(ArrayList<FavoriteList> favoriteLists, FavoriteListViewListener viewListener) {
        this.favoriteLists = favoriteLists;
        this.viewListener = viewListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                isLoaderVisible = true;
                // The footer row shows a spinner; RecyclerView needs a holder for it too.
                return new ViewHolder(inflater.inflate(R.layout.layout_loader, parent, false));
            case VIEW_TYPE_NORMAL:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_items, parent, false);
                return new ViewHolder(v1);
            default:
        }
        return null;
    }

    public void notifyFavoritesDetailsArrayList(List<FavoriteList> favoriteLists) {
        // The rows are replaced by the given ones, so no footer row is left. Passing the shared
        // list itself empties it.
        isLoaderVisible = false;
        this.favoriteLists.clear();
        this.favoriteLists.addAll(favoriteLists);
        notifyDataSetChanged();
    }

    /**
     * Appends the items one by one, with one notifyItemInserted per item. Call removeLoading first
     * while the footer is shown, because these items land after it and the last of them would then
     * be taken as the spinner.
     */
    public void addFavorites(List<FavoriteList> favoriteLists) {
        for (FavoriteList favoriteList : favoriteLists) {
            addFavoriteDetailItem(favoriteList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 favorites plus the footer, size is 11 and only position 10 reports
        // VIEW_TYPE_LOADING; with the flag clear, every row is normal.
        return (isLoaderVisible && position == favoriteLists.size() - 1)
                ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    /**
     * The placeholder is a fresh, empty FavoriteList so that the list size counts the footer;
     * onBindViewHolder skips it, so its empty fields are never read.
     */
    public void addLoading() {
        isLoaderVisible = true;
        addFavDetailItem(new FavoriteList());
    }

    private void addFavDetailItem(FavoriteList favoriteList) {
        favoriteLists.add(favoriteList);
        notifyItemInserted(favoriteLists.size() - 1);
    }

    /**
     * Takes the last row to be the placeholder and removes it; the null check passes for the
     * placeholder because addLoading adds a new object. On an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = favoriteLists.size() - 1;
        FavoriteList item = favoriteLists.get(position);
        if (item != null) {
            favoriteLists.remove(position);
            notifyItemRemoved(position);
        }
    }

    private void addFavoriteDetailItem(FavoriteList favoriteList) {
        favoriteLists.add(favoriteList);
        notifyItemInserted(favoriteLists.size() - 1);
    }

    /**
     * Toggles the delete controls on all rows at once; the full refresh rebinds every visible
     * holder so the new visibility shows.
     */
    public void activateDelete(boolean activateDelete) {
        activate = activateDelete;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The loader layout has none of the row views, so its holder fields are null (findViewById
        // found nothing) and binding has to stop here.
        if (getItemViewType(position) == VIEW_TYPE_LOADING) {
            return;
        }
        //showing the details from the bean class
        holder.et_favorite_recyclerview_name.setText(favoriteLists.get(position).getName());
        holder.et_fav_item.setText(favoriteLists.get(position).getAddress());
        //values handed to the listener when the address is tapped
        final String locationtext = favoriteLists.get(position).getAddress();
        final double drop_location_lat = favoriteLists.get(position).getLatitude();
        final double drop_location_long = favoriteLists.get(position).getLongitude();

        if (activate) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.delete_image.setVisibility(View.VISIBLE);
        } else {
            holder.linearLayout.setVisibility(View.GONE);
            holder.delete_image.setVisibility(View.GONE);
        }
        //delete the favorite item in the favorite list
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the adapter position captured when this row was bound, not
                // a position looked up at click time.
                viewListener.onFavoriteRemove(position);
                notifyDataSetChanged();
            }
        });
        //setting the location to the pick or dropoff location
        holder.et_fav_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.setFavoriteActivityLocation(locationtext, drop_location_lat, drop_location_long);
                viewListener.onItemClick();
            }
        });
        // LayDown keeps the bottom wrapper fixed underneath while the surface slides over it, and
        // addDrag ties that wrapper to a swipe from the right edge.
        holder.sl_fav_layout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.sl_fav_layout.addDrag(SwipeLayout.DragEdge.Right, holder.linearLayout);

        // A recycled row already has the listener of its earlier binding.
        holder.sl_fav_layout.removeAllSwipeListener();
        holder.sl_fav_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return favoriteLists.size();
    }


    /**
     * Wraps both the row layout and the loader layout; for the loader, every lookup below yields
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView et_fav_item;
        TextView et_favorite_recyclerview_name;
        SwipeLayout sl_fav_layout;
        LinearLayout linearLayout;
        ImageView delete_image;

        public ViewHolder(View itemView) {
            super(itemView);
            et_fav_item = itemView.findViewById(R.id.et_favorite_recyclerview);
            et_favorite_recyclerview_name = itemView.findViewById(R.id.et_favorite_recyclerview_name);
            sl_fav_layout = itemView.findViewById(R.id.sl_favorites);
            delete_image = itemView.findViewById(R.id.delete_row);
            linearLayout = itemView.findViewById(R.id.bottom_wrapper);
        }
    }
}
