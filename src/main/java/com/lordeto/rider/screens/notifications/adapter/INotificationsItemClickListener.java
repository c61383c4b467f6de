/*
 * Receives the tapped notification item and its adapter position.
 */
package com.lordeto.rider.screens.notifications.adapter;

import com.lordeto.rider.screens.notifications.model.NotificationsItem;

public interface INotificationsItemClickListener {

    void onItemClick(NotificationsItem item, int pos);
}
