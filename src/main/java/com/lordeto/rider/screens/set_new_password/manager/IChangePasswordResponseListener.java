/*
 * Callbacks for a password change; the int onError receives a string resource id.
 */
package com.lordeto.rider.screens.set_new_password.manager;

public interface IChangePasswordResponseListener {
    void onChangePasswordSuccess();

    void onError(String error);

    void onError(int error);
}
