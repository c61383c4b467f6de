/*
 * Login screen that collects a mobile number, calling code and password, hands them to the
 * presenter, and moves to the home screen once the presenter reports success. A notification item
 * from its starting intent is carried through to the home screen. When it is opened from a geo
 * link while a push token is already stored, it goes straight to location search with the link's
 * coordinates. Sign-up and forgot-password taps only start their own screens.
 */
package com.lordeto.rider.screens.login.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.forgot_password.view.ForgotPasswordActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.login.presenter.ILoginPresenter;
import com.lordeto.rider.screens.login.presenter.LoginPresenterImpl;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;
import com.lordeto.rider.screens.sign_up.view.SignUpActivity;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.hbb20.CountryCodePicker;

public class LoginActivity extends ColoBaseActivity implements View.OnClickListener, LoginViewListener {

    private EditText ed_mobilenumber;
    private EditText ed_password;

    private CountryCodePicker ccp;

    private TextView tv_signupnow;
    private TextView tv_forgotpassword;
    private Button btn_Signin;

    private ILoginPresenter loginPresenter;

    /**
     * Calling code read from the picker at each sign-in tap; it stays null until the first tap,
     * and the presenter reads it through getCountryCode.
     */
    private String countryCodeEXtension;

    /**
     * Default empty item, replaced by the one in the starting intent's extras when extras exist,
     * then forwarded to HomeActivity after login.
     */
    private NotificationsItem notificationsItem = new NotificationsItem();

    @Override
    protected void firstLoad() {
        /***********************
         *  Load Session Manager
         *  Create login presenter
         **********************/
        UserSessionManagerImpl.getInstance(LoginActivity.this);
        // The activity serves as both view listener and context, which the presenter's cast to
        // LoginActivity for the location permission request relies on.
        loginPresenter = new LoginPresenterImpl(LoginActivity.this, LoginActivity.this);
    }

    @Override
    protected void initViews() {
        /***********************
         *  Assign ID's
         *  Get data from intents
         **********************/
        setContentView(R.layout.activity_login);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationsItem = extras.getParcelable("ARGS_FCM_DATA");
        }

        ccp = findViewById(R.id.ccp);
        tv_forgotpassword = findViewById(R.id.tv_forgotpassword);
        tv_signupnow = findViewById(R.id.tv_signupnow);
        btn_Signin = findViewById(R.id.btn_signin);
        ed_mobilenumber = findViewById(R.id.ed_mobilenumber);
        ccp.registerCarrierNumberEditText(ed_mobilenumber);
        ed_password = findViewById(R.id.ed_password);

        requestPermission();
        Intent intent = getIntent();
        // The geo link is followed only when a device token is already stored, which the presenter
        // saves during login.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if(UserSessionManagerImpl.getDeviceToken() != null) {
                Uri data = intent.getData();
                if(data != null && "geo".equals(data.getScheme())) {
                    String string = data.toString();
                    // Everything after the first colon is split on commas: "geo:12.97,77.59" gives
                    // "12.97,77.59", so par[0] is "12.97" and par[1] is "77.59", passed on as
                    // strings.
                    string = string.substring(string.indexOf(":") + 1);
                    String[] par = string.split(",");

                    String latitude = par[0];
                    String longitude = par[1];

                    Intent intentOne = new Intent(LoginActivity.this, SearchLocationActivity.class);
                    // The new-task and clear-task flags replace this activity's task, and finish
                    // also closes the login screen.
                    intentOne.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intentOne.putExtra("latitude", latitude);
                    intentOne.putExtra("longitude", longitude);

                    startActivity(intentOne);
                    finish();
                }
            }
        }
    }

    /**
     * Asks for phone state permission when it is not granted. If the system says a rationale
     * should be shown, it shows a toast and opens this app's system settings page instead of
     * asking again.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                    Manifest.permission.READ_PHONE_STATE)) {
                UserCustomToast.showToast(this, " Please allow in App Settings for additional functionality.");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        UserAppConstant.REQUEST_PHONE_STATE_PERMISSION);
            }
        }
    }

    @Override
    protected void initListeners() {
        /***********************
         *  Add Listeners
         **********************/
        tv_signupnow.setOnClickListener(this);
        tv_forgotpassword.setOnClickListener(this);
        btn_Signin.setOnClickListener(this);
        // Sets the picker's starting country from the calling code in the app constants.
        ccp.setCountryForPhoneCode(UserAppConstant.countrycode);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        /***********************
         *  Handle onViewClick events
         **********************/
        switch (v.getId()) {
            case R.id.tv_signupnow:
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                break;
            case R.id.tv_forgotpassword:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
            case R.id.btn_signin:
                // The code must be read before loginUser, because the presenter pulls it through
                // getCountryCode while building the request.
                countryCodeEXtension = ccp.getSelectedCountryCode();
                loginPresenter.loginUser();
                break;
        }
    }

    @Override
    public void onSuccessfulLogin(LoginUserModel loginUserModel) {
        /********************************
         * Save user credentials locally
         ********************************/
        UserSessionManagerImpl.getInstance(LoginActivity.this).saveUserSession(loginUserModel);

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // Clearing the task removes the login screen from the back stack, so going back from home
        // does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ARGS_FCM_DATA", notificationsItem);
        startActivity(intent);
    }

    @Override
    public void onError(String errorMessage) {
        UserCustomToast.showToast(LoginActivity.this, errorMessage);
    }

    @Override
    public EditText getMobile() {
        // Returns the field itself, not its text; the presenter validates it and reads its text
        // directly.
        return ed_mobilenumber;
    }

    @Override
    public EditText getPassword() {
        return ed_password;
    }

    @Override
    public String getCountryCode() {
        return countryCodeEXtension;
    }
}
