/*
 * Two sign-in paths meet in one Retrofit callback: email login sends the device token, platform,
 * email and password, while Facebook login first gets a Facebook access token, fetches the profile
 * with a Graph request and then calls the server with the token, email and id. Before either
 * request loginChanel is set, so onUserLoggedIn can stamp the user with the path it came by.
 * Sign-up runs for a result and, once it has left a user in the session, ends this screen the same
 * way. Facebook outcomes reach onSuccess, onCancel or onError only because onActivityResult
 * forwards them to the callback manager.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.annotation.Validate;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.Constants;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with email and password, or through Facebook as SignUp does. On success the user is
 * stored in the session, its API key becomes Prefs "APIKey", and the screen finishes with
 * RESULT_OK. Links lead to SignUp and ForgotPassword.
 */
public class Login extends BaseActivity implements
        View.OnClickListener, FacebookCallback<LoginResult> {

    /**
     * Request code for SignUp; onActivityResult handles only this code itself and forwards every
     * other one to the Facebook callback manager.
     */
    private static final int RC_SIGN_UP = 1;

    private @Validate(emptyErrorMessageResId = R.string.error_msg_email_empty,
            notEmpty = true)
    EditText inputEmail;
    private @Validate(emptyErrorMessageResId = R.string.error_message_pwd_empty,
            notEmpty = true)
    EditText inputPassword;
    private Button btnLogin;
    private Button btnLoginFB;
    private TextView labelSignUp;
    private TextView labelForgotPassword;
    private CallbackManager callbackManager;
    /**
     * Email is asked for so the Graph request can return it along with id and name.
     */
    private final String[] FACEBOOK_PERMISSIONS = {"public_profile", "email"};
    // 0 = email login, 1 = Facebook login
    private int loginChanel = Constants.LoginChanel.CHANEL_SPREE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the CallbackManager and LoginManager below are used.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_login);

        callbackManager = CallbackManager.Factory.create();
        // While registered, this screen receives the outcome of every Facebook login started
        // through LoginManager.
        LoginManager.getInstance().registerCallback(callbackManager, this);

        inputEmail = (EditText) findViewById(R.id.input_email);
        inputPassword = (EditText) findViewById(R.id.input_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLoginFB = (Button) findViewById(R.id.btn_fb_login);
        labelSignUp = (TextView) findViewById(R.id.label_sign_up);
        labelForgotPassword = (TextView) findViewById(R.id.label_forgot_password);
        btnLogin.setOnClickListener(this);
        btnLoginFB.setOnClickListener(this);
        labelSignUp.setOnClickListener(this);
        labelForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                loginUser();
                break;
            case R.id.btn_fb_login:
                // Opens Facebook's login; its outcome comes back through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(FACEBOOK_PERMISSIONS));
                break;
            case R.id.label_sign_up:
                startActivityForResult(new Intent(this, SignUp.class), RC_SIGN_UP);
                break;
            case R.id.label_forgot_password:
                startActivity(new Intent(this, ForgotPassword.class));
                break;
        }
    }

    public void loginUser() {
        // Empty fields get their error text and no request is sent.
        if (Utils.applyValidation(this, this)) {
            // Reset here because an earlier Facebook attempt may have left the channel at
            // Facebook.
            loginChanel = Constants.LoginChanel.CHANEL_SPREE;
            // The password is sent untrimmed, unlike the email, so spaces in it count.
            Call<User> login = NetworkHelper.getServices().login(
                    NavbarActivity.getDeviceToken(getApplicationContext()), "android",
                    inputEmail.getText().toString().trim(), inputPassword.getText().toString());
            makeServerRequest(login, loginUserCallback);
        }
    }

    /**
     * Stores the user and its API key, then returns RESULT_OK to the caller.
     */
    private void onUserLoggedIn(User user) {
        // The channel is written onto the user before it is stored, so the session copy carries
        // it.
        user.setLoginChanel(loginChanel);
        SessionManager.getInstance(this).setCurrentUser(user);
        // A missing or empty key leaves any earlier Prefs value in place rather than clearing it.
        if (user.getSpreeApiKey() != null && !user.getSpreeApiKey().isEmpty()) {
            Prefs.putString(SessionManager.KEY_CURRENT_USER_API_KEY, user.getSpreeApiKey());
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Serves both the email and the Facebook request, and every outcome hides the progress dialog
     * tied to that call. An unsuccessful HTTP status or an empty body shows the message parsed
     * from the error response instead of signing in.
     */
    private final Callback<User> loginUserCallback = new Callback<User>() {
        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            hideProgressDialog(call);
            if (response.isSuccessful() && response.body() != null) {
                showShortToast(getString(R.string.message_login_sucess));
                onUserLoggedIn(response.body());
            } else {
                showShortToast(NetworkHelper.parseError(response).getErrorMessage());
            }
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            t.printStackTrace();
            hideProgressDialog(call);
            showShortToast(getString(R.string.error_message_general));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_UP) {
            // SignUp stores the new user in the session and finishes; that user is signed in here.
            if (SessionManager.getInstance(this).isLogin()) {
                User user = SessionManager.getInstance(this).getCurrentUser();
                // SignUp's Facebook sign-in comes back here too: its channel is kept.
                loginChanel = user.getLoginChanel();
                onUserLoggedIn(user);
            }
            return;
        }
        // Facebook login results arrive here and go on to onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        final AccessToken accessToken = loginResult.getAccessToken();
        final String token = accessToken.getToken();
        // Set before the Graph call, so the shared callback records a Facebook login.
        loginChanel = Constants.LoginChanel.CHANEL_FACEBOOK;
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        // A null profile means the Graph request gave no user object; the server
                        // is not called.
                        if (user == null) {
                            showShortToast(getString(R.string.error_message_general));
                            return;
                        }
                        // optString returns an empty string for a missing field, so a profile
                        // without email still reaches the server with "" as the email.
                        makeServerRequest(
                                NetworkHelper.getServices().loginWithFaceBook(token, user.optString("email"), user.optString("id"), "facebook"), loginUserCallback
                        );
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the profile to these three fields; only email and id are sent on to the server.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        // Only a toast; loginChanel stays at Facebook until the next email login resets it.
        showShortToast(getString(R.string.error_message_user_cance_fb));
    }

    @Override
    public void onError(FacebookException error) {
        showShortToast(error.getMessage());
    }
}
