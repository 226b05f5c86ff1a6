/*
 * Registers a new account from a form, or signs the user in through Facebook, and stores the
 * returned user in SessionManager. The Create account path first checks the @Validate-annotated
 * fields through Utils.applyValidation, then checks that both passwords match, and only then posts
 * createNewAccount; on success it stores the user and closes the screen. The Facebook path runs
 * LoginManager and receives its result through onActivityResult and callbackManager. It then asks
 * the Graph API for the user's id and email and logs in on the server; on success it also stores
 * the API key and opens NavbarActivity. loginChanel is shared by both paths and stamped onto
 * whichever user comes back.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.annotation.Validate;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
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

public class SignUp extends BaseActivity implements
        View.OnClickListener, FacebookCallback<LoginResult> {

    private RelativeLayout bg_main;
    private Button btnCreateAccount;
    private @Validate(emptyErrorMessageResId = R.string.error_msg_first_name_empty,
            notEmpty = true)
    EditText inputFirstName;
    private @Validate(emptyErrorMessageResId = R.string.error_msg_last_name_empty,
            notEmpty = true)
    EditText inputLastName;
    private TextView labelBackToLogin;
    private @Validate(emptyErrorMessageResId = R.string.error_msg_user_name_empty,
            notEmpty = true)
    EditText inputUserName;
    private @Validate(emptyErrorMessageResId = R.string.error_message_pwd_empty,
            notEmpty = true)
    EditText inputPassword;
    private @Validate(emptyErrorMessageResId = R.string.error_message_confirm_pwd,
            notEmpty = true)
    EditText inputConfirmPassword;
    private static final String name = "SignUp";
    private Button btnLoginFB;
    private CallbackManager callbackManager;
    /**
     * Read permissions requested at Facebook login; email is included because the Graph request in
     * onSuccess reads it.
     */
    private final String[] FACEBOOK_PERMISSIONS = {"public_profile", "email"};
    // 0 = normal account login, 1 = Facebook login
    private int loginChanel = 0;
    private ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout is set and before the callback manager
        // and LoginManager are used.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_signup);

        callbackManager = CallbackManager.Factory.create();
        // Login results come back through onActivityResult into callbackManager, which then calls
        // onSuccess, onCancel or onError on this activity.
        LoginManager.getInstance().registerCallback(callbackManager, this);


        inputLastName = (EditText) findViewById(R.id.input_last_name);
        inputFirstName = (EditText) findViewById(R.id.input_first_name);
        inputUserName = (EditText) findViewById(R.id.input_user_name);
        inputPassword = (EditText) findViewById(R.id.input_password);
        inputConfirmPassword = (EditText) findViewById(R.id.input_confirm_password);
        btnCreateAccount = (Button) findViewById(R.id.btn_create_account);
        btnLoginFB = (Button) findViewById(R.id.btn_fb_login);
        labelBackToLogin = (TextView) findViewById(R.id.label_bac_to_login);
        btnCreateAccount.setOnClickListener(this);
        btnLoginFB.setOnClickListener(this);
        labelBackToLogin.setOnClickListener(this);

        bg_main = (RelativeLayout) findViewById(R.id.bg_main);
        logoImage = (ImageView) findViewById(R.id.how_much_logo);
        if (!"Fresh Corner".contains("howmuch")){
            bg_main.setBackground(getResources().getDrawable(R.drawable.islamabad_bg));
            logoImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_account:
                signUpUser();
                break;
            case R.id.btn_fb_login:
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(FACEBOOK_PERMISSIONS));
                break;

            case R.id.label_bac_to_login:
                Intent homePage = new Intent(this, Login.class);
                startActivity(homePage);
                // Finishing removes this screen from the back stack, so Back from the login screen
                // does not return here.
                finish();
                break;
        }
    }

    public void signUpUser(){
        String firstName = inputFirstName.getText().toString();
        String lastName = inputLastName.getText().toString();
        String userName = inputUserName.getText().toString();
        String password = inputPassword.getText().toString();
        String confirmPassword = inputConfirmPassword.getText().toString();

        if (Utils.applyValidation(this, this)){
            // Runs only after every annotated field passes; a mismatch marks the confirm field
            // with an error instead of sending anything. Both passwords are sent to the server.
            if (confirmPassword.contentEquals(password)){
                Call<User> signUpUser = NetworkHelper.getServices().
                        createNewAccount(firstName, lastName, userName, password, confirmPassword,
                                SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getApplicationContext())
                        );
                makeServerRequest(signUpUser, signUpUserCallback);
            } else {
                inputConfirmPassword.setError(getString(R.string.error_message_pwd_not_match));
            }
        }
    }

    private final Callback<User> signUpUserCallback = new Callback<User>() {
        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            hideProgressDialog(call);
            if (response.isSuccessful()) {
                showShortToast(getString(R.string.message_sign_up_sucess));
                User user = response.body();
                // loginChanel is stamped onto the user before it is stored as the current user; on
                // success this path only closes the screen and does not open NavbarActivity.
                user.setLoginChanel(loginChanel);
                SessionManager.getInstance(SignUp.this).setCurrentUser(user);
                finish();
            } else {
                // A 401 or 403 logs the user out; other failures show the server's parsed error
                // message.
                if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(SignUp.this).logout();
                } else {
                    showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                }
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
        // Without this forwarding, the Facebook login result would never reach onSuccess, onCancel
        // or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        final AccessToken accessToken = loginResult.getAccessToken();
        final String token = accessToken.getToken();
        // Sets the Facebook channel before the server login, whose callback copies it onto the
        // returned user.
        loginChanel = 1;
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        // Runs once the Graph request finishes. optString gives an empty string
                        // for a missing email or id, and the server login is sent with the
                        // Facebook access token, that email and id, and the provider name.
                        makeServerRequest(
                                NetworkHelper.getServices().loginWithFaceBook(token, user.optString("email"), user.optString("id"), "facebook"), loginUserCallback
                        );
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the Graph reply to id, name and email, of which only email and id are used.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        showShortToast(getString(R.string.error_message_user_cance_fb));
    }

    @Override
    public void onError(FacebookException error) {
        showShortToast(error.getMessage());
    }

    private final Callback<User> loginUserCallback = new Callback<User>() {
        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            hideProgressDialog(call);
            // On success the user and its key are stored, the app goes straight to NavbarActivity
            // and this screen is closed.
            if (response.isSuccessful()) {
                    showShortToast(getString(R.string.message_login_sucess));
                    User user = response.body();
                    user.setLoginChanel(loginChanel);
                    SessionManager.getInstance(SignUp.this).setCurrentUser(user);
                    // The API key is also written to Prefs under SessionManager's key, which the
                    // sign-up path does not do.
                    Prefs.putString(SessionManager.KEY_CURRENT_USER_API_KEY, user.getSpreeApiKey());
                    Intent home_page = new Intent(SignUp.this, NavbarActivity.class);
                    startActivity(home_page);
                    finish();
                } else {
                    if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(SignUp.this).logout();
                    } else {
                        showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                    }
                }
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            t.printStackTrace();
            hideProgressDialog(call);
            showShortToast(getString(R.string.error_message_general));
        }
    };
}
