/*
 * Receives the mark-read outcome: response data, or an error as an integer code or text.
 */
package com.lordeto.rider.screens.dialog.view;

import com.lordeto.rider.screens.dialog.model.UpdateNotificationReadStatusResponse;

public interface INotificationDialogView {
    void onUpdateNotificationStatusSuccess(UpdateNotificationReadStatusResponse data);

    void onError(int errorCode);

    void onError(String errorMessage);
}
