/*
 * Contract for starting a password change; results arrive through IChangePasswordResponseListener,
 * not through a return value.
 */
package com.lordeto.rider.screens.set_new_password.manager;

import com.lordeto.rider.screens.set_new_password.model.ChangePasswordRequest;

public interface IChangePasswordManager {
    void changePassword(ChangePasswordRequest changePasswordRequest);
}
