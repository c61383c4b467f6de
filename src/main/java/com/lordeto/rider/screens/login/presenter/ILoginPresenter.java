/*
 * Lets the view start a login attempt from the current form input.
 */
package com.lordeto.rider.screens.login.presenter;

public interface ILoginPresenter {
    public void loginUser();
}
