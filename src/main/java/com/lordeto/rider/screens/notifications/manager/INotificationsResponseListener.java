/*
 * Receives fetch results: a notifications page, or an error as text or as a resource id.
 */
package com.lordeto.rider.screens.notifications.manager;

import com.lordeto.rider.screens.notifications.model.NotificationsResponse;

public interface INotificationsResponseListener {

    void onError(String message);

    void onError(int resourceId);

    void onGetNotificationsSuccess(NotificationsResponse response);

}
