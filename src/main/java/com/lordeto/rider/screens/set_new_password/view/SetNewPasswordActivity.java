/*
 * Screen where the user enters and confirms a new password. firstLoad creates the session manager
 * and the presenter, and initViews inflates the layout, wires the toolbar back arrow and captures
 * the token. savePassword forwards both field texts to the presenter. The presenter then calls
 * back into this activity to flag a field, read the token or open the login screen.
 */
package com.lordeto.rider.screens.set_new_password.view;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.set_new_password.presenter.ISetNewPasswordPresenter;
import com.lordeto.rider.screens.set_new_password.presenter.SetNewPasswordPresenter;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.google.android.material.textfield.TextInputEditText;

public class SetNewPasswordActivity extends ColoBaseActivity implements ISetNewPasswordView {

    private ISetNewPasswordPresenter presenter;
    private TextInputEditText passwordEditText;
    private TextInputEditText confirmPasswordEditText;
    private String token;

    @Override
    protected void firstLoad() {
        UserSessionManagerImpl.getInstance(this);
        presenter = new SetNewPasswordPresenter(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_set_new_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        passwordEditText = findViewById(R.id.password_edit_text);
        confirmPasswordEditText = findViewById(R.id.confirm_password_edit_text);
        // The token comes from the launching intent's "Authorization" extra; without one, the
        // session's stored authentication token is used.
        token = getIntent().getStringExtra("Authorization");
        if (token == null)
            token = UserSessionManagerImpl.getAuthenticationToken();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }


    /**
     * Has the View-parameter signature of a layout onClick handler; the view argument is not used.
     */
    public void savePassword(View view) {
        presenter.savePassword(
                passwordEditText.getText().toString(),
                confirmPasswordEditText.getText().toString()
        );

    }

    @Override
    public void showPasswordError(int errorMessageId) {
        passwordEditText.setError(getString(errorMessageId));
        passwordEditText.requestFocus();
    }

    @Override
    public void showConfirmPasswordError(int errorMessageId) {
        confirmPasswordEditText.setError(getString(errorMessageId));
        confirmPasswordEditText.requestFocus();
    }

    @Override
    public void redirectToLoginScreen() {
        // Starts LoginActivity without finishing this activity or setting intent flags, so this
        // screen stays on the back stack.
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
    }

    @Override
    public String getToken() {
        return token;
    }
}
