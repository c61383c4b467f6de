/*
 * Display callbacks the presenter drives: show the empty-state text, append a loaded page, or
 * report an error message.
 */
package com.lordeto.rider.screens.notifications.view;

import com.lordeto.rider.screens.notifications.model.NotificationsItem;

import java.util.ArrayList;

public interface INotificationsView {

    void showNoNotificationsTextView();

    void updateList(ArrayList<NotificationsItem> notificationsItems);

    void onError(String errorMessage);
}
