/*
 * Starts fetching one page of notifications, given a page index and size.
 */
package com.lordeto.rider.screens.notifications.manager;

public interface INotificationsManager {

    void getNotifications(int page, int size);
}
