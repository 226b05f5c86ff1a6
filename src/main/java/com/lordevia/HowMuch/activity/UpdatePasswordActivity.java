/*
 * Lets a signed-in user change their password, or drop the session and start the forgot-password
 * flow. Every click goes through one onClick switch. The save path checks the three inputs
 * locally, then sends them with the session user's id to updateUser and finishes with RESULT_OK on
 * success. The forgot-password path chains two requests: a logout whose success clears the stored
 * cookies and user, then a fetch of a default user token. Only when both succeed does it reopen
 * NavbarActivity in forgot-password mode.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.DefaultUser;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.models.UserParams;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so the toolbar done text and the save button share one
 * submit branch.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView actionClose;
    private TextView actionDone;
    private Button btnSave,btnForgetPassword;
    private ProgressBar progressBar;
    /**
     * The three fields are read again on every save click, so no password text is kept in fields
     * of this class between attempts.
     */
    private EditText inputOldPassword,inputNewPassword,inputConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        actionClose = (ImageView) findViewById(R.id.action_close);
        actionDone = (TextView) findViewById(R.id.action_done);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnForgetPassword = (Button)findViewById(R.id.btn_forget_password);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        inputOldPassword = (EditText) findViewById(R.id.input_old_password);
        inputNewPassword = (EditText) findViewById(R.id.input_password);
        inputConfirmPassword = (EditText) findViewById(R.id.input_confirm_password);

        actionClose.setOnClickListener(this);
        actionDone.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_done:
            case R.id.btn_save:
                // All three inputs must be non-empty, but whitespace is not trimmed, so a field
                // holding only "  " passes this check.
                if(!inputNewPassword.getText().toString().isEmpty() && !inputConfirmPassword.getText().toString().isEmpty()
                        && !inputOldPassword.getText().toString().isEmpty()) {
                    // The comparison is exact and case-sensitive: "abc" against "Abc" fails and
                    // the request is never sent.
                    if(inputNewPassword.getText().toString().equals(inputConfirmPassword.getText().toString())){
                        // The new password, its confirmation and the old password are all placed
                        // in UserParams, which is wrapped in a ParamsContainer to form the request
                        // body.
                        ParamsContainer paramsContainer = new ParamsContainer();
                        UserParams userParams = new UserParams();
                        userParams.setPassword(inputNewPassword.getText().toString());
                        userParams.setPasswordConfirmation(inputConfirmPassword.getText().toString());
                        userParams.setPasswordOld(inputOldPassword.getText().toString());
                        paramsContainer.setUserParams(userParams);

                        User currentUser = SessionManager.getInstance(UpdatePasswordActivity.this).getCurrentUser();
                        // The update is addressed by the session user's id and also carries the
                        // spree key and the device token read from NavbarActivity.
                        makeServerRequest(NetworkHelper.getServices()
                                        .updateUser(SessionManager.getSpreeKey(), currentUser.getId(), paramsContainer,NavbarActivity.getDeviceToken(getApplicationContext())),
                                new Callback<User>() {
                                    @Override
                                    public void onResponse(Call<User> call, Response<User> response) {
                                        // The dialog is hidden first in both callbacks, so it is
                                        // dismissed whatever the outcome.
                                        hideProgressDialog(call);
                                        if (response.isSuccessful()) {
                                            // Only the ship address and phone numbers from the
                                            // response are copied onto the session user object;
                                            // its other fields are left unchanged.
                                            User currentUser = SessionManager.getInstance(UpdatePasswordActivity.this).getCurrentUser();
                                            currentUser.setShipAddress(response.body().getShipAddress());
                                            currentUser.setPhoneNumbers(response.body().getPhoneNumbers());
                                            // RESULT_OK is set only here. Leaving through the
                                            // close icon or the forgot-password path sets no
                                            // result, so the caller gets the default
                                            // RESULT_CANCELED.
                                            setResult(RESULT_OK);
                                            finish();

                                        } else {
                                            // An unauthorised or forbidden reply is treated as an
                                            // expired session and logs the user out instead of
                                            // showing an error.
                                            if (response.code() == 401 || response.code() == 403) {
                                                SessionManager.getInstance(UpdatePasswordActivity.this).logout();
                                            } else {
                                                // For any other failing status, the message parsed
                                                // from the error body is shown in a dialog.
                                                String error = NetworkHelper.parseError(response).getErrorMessage();
                                                Utils.showErrorDialog(UpdatePasswordActivity.this, error);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<User> call, Throwable t) {
                                        // On a network failure the dialog is dismissed and an
                                        // error message is shown.
                                        hideProgressDialog(call);
                                        t.printStackTrace();
                                        Utils.showErrorDialog(UpdatePasswordActivity.this, "Password could not be updated. Please check your connection and retry.");
                                    }
                                });
                    }else {
                        Utils.showInfoDialog(this, "New password and confirm password should be same!");
                    }
                }else {
                    Utils.showInfoDialog(this, "Please fill all fields!");
                }
                break;

            case R.id.action_close:
                // Closing discards the inputs without contacting the server.
                finish();
                break;

            case R.id.btn_forget_password:
                // Log out, fetch a default user token and return to the navbar screen
                progressBar.setVisibility(View.VISIBLE);
                // This path shows the inline progress bar rather than the dialog used by the save
                // request.
                NetworkHelper.getServices().logout(SessionManager.getSpreeKey()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Local session data is cleared only after the server confirms the
                            // logout: cookies in memory, the stored "User" entry, and the
                            // persisted "Cookies" string.
                            NetworkHelper.getCookieStore().removeAll();
                            Prefs.remove("User");
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // Putting null into SharedPreferences removes the key, and commit
                            // writes it synchronously before the next request starts.
                            preferences.edit().putString("Cookies", null).commit();

                            // A fresh default-user token is fetched so later requests can run
                            // without a signed-in user.
                            NetworkHelper.getServices().getDefaultUser().enqueue(new Callback<DefaultUser>() {
                                @Override
                                public void onResponse(Call<DefaultUser> call, Response<DefaultUser> response) {
                                    if(response.isSuccessful()) {
                                        // The new access token replaces the stored "APIKey" entry
                                        // before NavbarActivity is opened.
                                        Prefs.putString("APIKey",response.body().getAccess_token());
                                        Intent intent = new Intent(getApplicationContext(), NavbarActivity.class);
                                        intent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_FORGET_PASSWORD);
                                        // With SINGLE_TOP plus CLEAR_TOP, activities above an
                                        // existing NavbarActivity are closed and that instance
                                        // receives the forgot-password extra instead of a new copy
                                        // being created.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // If the default-user request fails, the user has already
                                        // been logged out locally but stays on this screen with a
                                        // retry message.
                                        Toast.makeText(getApplicationContext(), "Please retry", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<DefaultUser> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), "Please retry", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else
                            Toast.makeText(getApplicationContext(), "Please retry", Toast.LENGTH_SHORT).show();

                        // The bar is hidden as soon as the logout response is handled, right after
                        // the default-user request is enqueued and not when it completes.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // A network failure on logout leaves all local session data untouched.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Please retry", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
