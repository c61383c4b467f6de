package com.lordeto.rider.app_preference;

import android.content.Context;

import com.lordeto.rider.screens.login.model.LoginUserModel;

public interface IUserSessionManager {

    void initialize(Context context);

    void savePreference(String key, String value);

    String readPreference(String key);

    void saveBooleanPreference(String key, boolean value);

    /**
     * Saves the current user's profile data in key value pairs.
     *
     * @param profileModel logged in user data; ignored when null
     */
    void saveUserSession(LoginUserModel profileModel);
}
