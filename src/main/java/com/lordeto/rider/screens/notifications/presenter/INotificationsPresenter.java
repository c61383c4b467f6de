/*
 * Requests one notifications page by page index and page size.
 */
package com.lordeto.rider.screens.notifications.presenter;

public interface INotificationsPresenter {

    void getNotificationsItems(int page, int size);
}
