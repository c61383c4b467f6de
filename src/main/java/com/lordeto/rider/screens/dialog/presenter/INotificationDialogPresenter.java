/*
 * Contract for asking the server to mark one notification read by its push id.
 */
package com.lordeto.rider.screens.dialog.presenter;

public interface INotificationDialogPresenter {
   void updateNotificationStatus(int pushId);
}
