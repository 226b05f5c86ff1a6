/*
 * Collects an email address, sends it to the server's reset-password endpoint and reacts to the
 * outcome. A click on the reset button is checked with isValidEmail. If the address passes, it is
 * wrapped as {"spree_user": {"email": ...}} and sent with the session key, and a loading view
 * stays visible until either callback fires. A successful reply returns to Login and closes this
 * screen, an authorisation failure logs the session out, and other failures are shown as toasts.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.annotation.Validate;
import com.lordevia.HowMuch.databinding.ForgotPasswordBinding;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import timber.log.Timber;

public class ForgotPassword extends AppCompatActivity{

    /**
     * The annotation marks the field as required and gives its empty-field message. onCreate
     * points the field at the bound email input, but the click handler reads the binding directly.
     */
    @Validate(emptyErrorMessageResId = R.string.error_msg_email_empty, notEmpty = true)
    EditText mEditTextEmail;
    /**
     * Binding for the forgot_password layout; it supplies the email input, the reset button and
     * the loading view used below.
     */
    ForgotPasswordBinding mBinding;
    private LinearLayout bg_main;
    private ImageView logoImage;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can load vector drawables referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.forgot_password);
        mEditTextEmail = mBinding.userEmail;
        // These two views are looked up by id rather than through the binding, and are only used
        // for the branding step below.
        bg_main = (LinearLayout) findViewById(R.id.linearLayout);
        logoImage = (ImageView) findViewById(R.id.imageView);
        // Branded background and hidden logo for builds other than the main app
        if(!"Sample Poultry".contains("howmuch")){
            bg_main.setBackground(getResources().getDrawable(R.drawable.islamabad_bg));
            logoImage.setVisibility(View.INVISIBLE);
        }
        // Each click re-reads the current input and runs the whole check-and-send sequence again.
        RxView.clicks(mBinding.resetPassword).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isValidEmail(mBinding.userEmail.getText())) {

                    JsonObject jsonObject = new JsonObject();
                    JsonObject emailObject = new JsonObject();
                    emailObject.addProperty("email", mBinding.userEmail.getText().toString());
                    jsonObject.add("spree_user", emailObject);
                    // Shown before the request starts. Both onResponse and onFailure hide it
                    // again, so any new exit path from the request must also call hideLoading.
                    showLoading();
                    Utils.makeServerRequest(ForgotPassword.this, NetworkHelper.getServices().resetPassword(SessionManager.getSpreeKey(),jsonObject), new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            hideLoading();
                            if (response.isSuccessful()) {
                                Timber.e("onResponse : " + response.body());
                                Toast.makeText(ForgotPassword.this, "Password Recovery email has been sent!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                // CLEAR_TOP removes any activities above an existing Login in the
                                // task, and finish() closes this screen so Back does not return
                                // here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else if (response.code() == 401 || response.code() == 403) {
                                SessionManager.getInstance(ForgotPassword.this).logout();
                            } else {
                                Timber.e("onResponse : Failed");
                                try {
                                    // The error body is read once into a string. A server message
                                    // containing "not found" becomes a short fixed message, and
                                    // any other body is shown to the user exactly as returned.
                                    String errorResponse =response.errorBody().string();
                                    if (errorResponse.contains("not found")) {
                                        Toast.makeText(ForgotPassword.this, "Email not found", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ForgotPassword.this, errorResponse, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    // Reading the body can fail with an IOException; a generic
                                    // message is shown in that case.
                                    e.printStackTrace();
                                    Toast.makeText(ForgotPassword.this, "Unable to process request", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            // Reached when no HTTP response arrived at all, for example on a
                            // network error, as opposed to the error statuses handled in
                            // onResponse.
                            hideLoading();
                            Toast.makeText(ForgotPassword.this, "Unable to connect!", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Toast.makeText(ForgotPassword.this, "Please enter a valid email...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void hideLoading() {
        mBinding.loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mBinding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false for null. Otherwise the whole sequence must match the platform's EMAIL_ADDRESS
     * pattern, so text that merely contains an address fails.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
