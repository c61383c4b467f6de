/*
 * Binds notification items to card rows in a RecyclerView. Read items get a grey card and unread
 * ones a white card, a banner image shows only when the item has a URL, and the date is shown as
 * relative time. The adapter keeps the list it was built with and appends later pages through
 * updateList. Row taps go to the click listener with the item and its position. Appending does not
 * redraw anything, so the caller must call a notify method after updateList.
 */
package com.lordeto.rider.screens.notifications.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.utils.UserAppUtility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsItemViewHolder> {

    /**
     * One formatter shared by all rows; format turns a Date into relative text such as "3 hours
     * ago".
     */
    PrettyTime prettyTime = new PrettyTime();
    private ArrayList<NotificationsItem> notificationsItems;
    private INotificationsItemClickListener itemClickListener;

    public NotificationsAdapter(ArrayList<NotificationsItem> notificationsList, INotificationsItemClickListener itemClickListener) {
        this.notificationsItems = notificationsList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public NotificationsAdapter.NotificationsItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notifications, parent, false);
        return new NotificationsItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.NotificationsItemViewHolder holder, final int position) {
        // A null isRead sets no colour, so the card keeps whatever background it last had.
        if (notificationsItems.get(position).isRead != null) {
            if (notificationsItems.get(position).isRead) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#f3f3f3"));
            } else {
                holder.cardView.setCardBackgroundColor(Color.WHITE);
            }
        }

        String imageUrl = notificationsItems.get(position).imageUrl;
        // A null or empty URL hides the banner with GONE, so it takes no space; otherwise the
        // Fresco view loads the parsed URI.
        if ((imageUrl == null) || (imageUrl.isEmpty())) {
            holder.bannerImageView.setVisibility(View.GONE);
        } else {
            holder.bannerImageView.setVisibility(View.VISIBLE);
            holder.bannerImageView.setImageURI(Uri.parse(notificationsItems.get(position).imageUrl));
        }
        holder.titleTextView.setText(notificationsItems.get(position).title);
        holder.messageTextView.setText(notificationsItems.get(position).message);

        // The utility's result for this pattern is parsed back with Date(String) before PrettyTime
        // renders it.
        String formattedDate = UserAppUtility.getFormattedDate(notificationsItems.get(position).date, "MM/dd/yyyy HH:mm:ss");
        holder.dateTextView.setText(prettyTime.format(new Date(formattedDate)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(notificationsItems.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationsItems.size();
    }

    /**
     * Appends to the list given at construction, so earlier pages stay in place; no redraw is
     * triggered here.
     */
    public void updateList(ArrayList<NotificationsItem> items) {
        notificationsItems.addAll(items);
    }

    static class NotificationsItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;
        TextView messageTextView;
        TextView dateTextView;
        SimpleDraweeView bannerImageView;
        CardView cardView;

        /**
         * Each child view is looked up once here, so binding only sets values.
         */
        NotificationsItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.textTitle);
            messageTextView = itemView.findViewById(R.id.textMessage);
            dateTextView = itemView.findViewById(R.id.textDate);
            bannerImageView = itemView.findViewById(R.id.imageView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
