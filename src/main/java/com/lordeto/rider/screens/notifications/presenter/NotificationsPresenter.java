/*
 * Connects the notifications fragment to the manager. Each page request shows a loader. Each reply
 * dismisses it and passes the view either the items, the empty-state signal or an error text. The
 * presenter registers itself as the manager's listener, so replies come back through its own
 * callback methods.
 */
package com.lordeto.rider.screens.notifications.presenter;

import android.content.Context;

import com.lordeto.rider.screens.notifications.manager.INotificationsManager;
import com.lordeto.rider.screens.notifications.manager.INotificationsResponseListener;
import com.lordeto.rider.screens.notifications.manager.NotificationsManagerImpl;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.notifications.model.NotificationsResponse;
import com.lordeto.rider.screens.notifications.view.INotificationsView;
import com.lordeto.rider.screens.notifications.view.NotificationsFragment;
import com.lordeto.rider.utils.UserLoader;

import java.util.ArrayList;

public class NotificationsPresenter implements INotificationsPresenter, INotificationsResponseListener {

    private INotificationsView view;
    private INotificationsManager notificationsManager;
    private UserLoader loader = null;
    /** Kept to resolve message ids, as the fragment may have left its activity by the reply. */
    private Context context;

    public NotificationsPresenter(INotificationsView view) {
        this.view = view;
        // The view must be a NotificationsFragment or the cast throws. While the view has no
        // context, no loader is made and every loader call below is skipped.
        context = ((NotificationsFragment) view).getContext();
        if (context != null) {
            this.loader = new UserLoader(context);
        }
        this.notificationsManager = new NotificationsManagerImpl(this);
    }

    @Override
    public void getNotificationsItems(int page, int size) {
        if (loader != null)
            loader.show();
        notificationsManager.getNotifications(page, size);
    }

    @Override
    public void onError(String message) {
        if (loader != null)
            loader.dismiss();
        view.onError(message);
    }

    @Override
    public void onError(int resourceId) {
        if (loader != null)
            loader.dismiss();
        view.onError(context.getString(resourceId));
    }

    @Override
    public void onGetNotificationsSuccess(NotificationsResponse response) {
        if (loader != null)
            loader.dismiss();
        // A total of zero shows the empty text. Any other total passes this page's items on, even
        // when this page holds none.
        if (response.totalElements == 0) {
            view.showNoNotificationsTextView();
        } else {
            // The cast succeeds because Jackson fills a List field with an ArrayList by default.
            view.updateList((ArrayList<NotificationsItem>) response.content);
        }
    }
}
