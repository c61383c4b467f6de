/*
 * Validates the two password fields from the view and, when they pass, submits a change request
 * through ChangePasswordManagerImpl, acting as that manager's response listener. Validation stops
 * at the first failure and flags the matching field with a string resource id. Each network
 * outcome dismisses the loader and then shows a toast, and success also redirects to login. The
 * view passed in must be an Activity, since it is cast to Context and Activity.
 */
package com.lordeto.rider.screens.set_new_password.presenter;

import android.app.Activity;
import android.content.Context;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.set_new_password.manager.ChangePasswordManagerImpl;
import com.lordeto.rider.screens.set_new_password.manager.IChangePasswordManager;
import com.lordeto.rider.screens.set_new_password.manager.IChangePasswordResponseListener;
import com.lordeto.rider.screens.set_new_password.model.ChangePasswordRequest;
import com.lordeto.rider.screens.set_new_password.view.ISetNewPasswordView;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

public class SetNewPasswordPresenter implements ISetNewPasswordPresenter, IChangePasswordResponseListener {
    private ISetNewPasswordView view;
    private IChangePasswordManager changePasswordManager;
    private UserLoader loader;


    public SetNewPasswordPresenter(ISetNewPasswordView view) {
        this.view = view;
        changePasswordManager = new ChangePasswordManagerImpl(this);
        loader = new UserLoader((Context) view);
    }

    @Override
    public void savePassword(String password, String confirmPassword) {
        if (password.isEmpty()) {
            view.showPasswordError(R.string.empty_password_error);

        } else if (password.trim().length() < UserAppConstant.PWD_LENGTH || password.contains(" ")) {
            view.showPasswordError(R.string.invalid_password_error);

        } else if (confirmPassword.isEmpty()) {
            view.showConfirmPasswordError(R.string.empty_password_error);

        } else if (!password.equals(confirmPassword)) {
            view.showConfirmPasswordError(R.string.password_must_be_same);

        } else {
            // A fresh loader replaces the one made in the constructor; the callbacks dismiss
            // whichever loader is current.
            loader = new UserLoader((Context) view);
            changePasswordManager.changePassword(new ChangePasswordRequest(password, view.getToken()));
        }
    }

    @Override
    public void onChangePasswordSuccess() {
        loader.dismiss();
        UserCustomToast.showToast((Activity) view, ((Activity) view).getString(R.string.password_changed_successfully));
        view.redirectToLoginScreen();
    }

    @Override
    public void onError(String error) {
        loader.dismiss();
        UserCustomToast.showToast((Activity) view, error);
    }

    /**
     * Receives a string resource id when the network layer had no error message.
     */
    @Override
    public void onError(int error) {
        loader.dismiss();
        UserCustomToast.showToast((Activity) view, ((Activity) view).getString(error));
    }
}
