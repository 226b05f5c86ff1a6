/*
 * Shows the session's current user: name, email, shipping address, photo, and phone-number rows up
 * to a fixed limit, with a code entry panel on each unverified row. On attach it draws from the
 * session user, wires the click handlers and asks the presenter to load details. setData redraws
 * from the session again and does not use the user passed in. Verify and resend buttons carry
 * their row's holder as a tag, so onClick can send them to verifyCode or resendCode, which call
 * the server and update that row; a verify success also updates the session user. The latest
 * resend countdown is kept in a field and cancelled when the view is destroyed.
 */
package com.lordevia.HowMuch.controllers;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.UpdatePasswordActivity;
import com.lordevia.HowMuch.activity.UpdateProfileDialogActivity;
import com.lordevia.HowMuch.databinding.ControllerProfileBinding;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.presenters.ProfilePresenter;
import com.lordevia.HowMuch.util.Constants;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ProfileView;
import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProfileController extends BaseLceController<SwipeRefreshLayout, User, ProfileView, ProfilePresenter>
        implements ProfileView, View.OnClickListener {
    /**
     * Request codes for the child activities; onActivityResult acts only on RC_UPDATE_PROFILE, and
     * the password result falls to the default branch.
     */
    private final int RC_UPDATE_PROFILE = 100;
    private final int RC_CHANGE_PASSWORD = 101;
    private ControllerProfileBinding mBinding;
    private LayoutInflater inflater;
    private UserPhoneDetailViewHolder selectedPhoneToVerify;
    /**
     * Holds only the most recently started resend timer, so onDestroyView and a verify success can
     * cancel it.
     */
    private CountDownTimer myCountDown;
    /**
     * Row that the timer in myCountDown updates; verifyCode compares it with its own row before
     * cancelling.
     */
    private UserPhoneDetailViewHolder countDownViewHolder;
    // sent with the resend request: 1 for the first resend, 2 afterwards
    private int pressCount = 1;

    static {
        // Runs once when the class loads and turns on vector drawables from resources for the
        // whole app, not only this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater,
                                @NonNull ViewGroup container) {
        // attachToRoot is false, so the returned root is not added to the container here; the
        // caller attaches it.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_profile, container, false);
        // The soft keyboard pans the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Must be set before updateUI on the next line, because addUserPhoneView inflates the
        // phone rows with it.
        inflater = LayoutInflater.from(getApplicationContext());
        updateUI();
        mBinding.btnProfileUpdate.setOnClickListener(this);
        mBinding.btnChangePassword.setOnClickListener(this);
        mBinding.ivSettings.setOnClickListener(this);
        mBinding.ivProfile.setOnClickListener(this);
        // The screen is drawn first from the session user, then the presenter is asked to load the
        // user details.
        loadData(false);
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // Cancelling stops further onTick and onFinish calls that would write to this row's views
        // after they are destroyed.
        if (myCountDown != null) {
            myCountDown.cancel();
        }
        super.onDestroyView(view);
    }

    /**
     * Rebuilds every field from the session user; if there is none, the fields keep their old text
     * and only the loading view is hidden. A missing ship address shows both address lines as
     * empty.
     */
    private void updateUI() {
        User user = SessionManager.getInstance(getActivity()).getCurrentUser();
        mBinding.loadingView.setVisibility(View.GONE);
        if (user != null) {
            mBinding.labelUserName.setText("");
            mBinding.labelEmail.setText(user.getEmail());
            mBinding.labelAddress.setText("");
            mBinding.labelUserName.setText(user.getFirstName() + " " + user.getLastName());
            mBinding.labelAddress.setText(user.getShipAddress() == null ? "" : user.getShipAddress().getAddress1());
            mBinding.labelAddressTwo.setText(user.getShipAddress() == null ? "" : user.getShipAddress().getAddress2());
            Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(new ColorDrawable(Color.GRAY)).into(mBinding.ivProfile);
            // Clearing first keeps repeated calls from duplicating rows, and it also resets the
            // child count that addUserPhoneView checks against the limit.
            mBinding.containerPhoneNumbers.removeAllViews();
            addPhoneNumber(user);
        }

        // limit the profile info card to half of the screen height once laid out
        Utils.triggerMethodOnceViewIsDisplayed(mBinding.buttonPanel, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The button panel height is only written to the log and does not affect the cap.
                int buttonsHeight = mBinding.buttonPanel.getHeight();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                Timber.e("call : " + height + " " + mBinding.cvProfileInfo.getHeight() + " " + buttonsHeight);
                // Example: with a 1920 px screen, a 1100 px card is set to 960 px and a 900 px
                // card is left alone. Once capped, the card keeps the fixed height on later calls.
                if (mBinding.cvProfileInfo.getHeight() > height / 2) {
                    ViewGroup.LayoutParams layoutParams = mBinding.cvProfileInfo.getLayoutParams();
                    layoutParams.height = height / 2;
                    mBinding.cvProfileInfo.setLayoutParams(layoutParams);
                    mBinding.getRoot().invalidate();
                    mBinding.getRoot().requestLayout();
                }
                return null;
            }
        });
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returns null for every error, so no specific message is supplied.
        return null;
    }

    @NonNull
    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(getActivity());
    }

    @Override
    public void setData(User user) {
        updateUI();
    }

    @Override
    public void loadData(boolean b) {
        // The pull-to-refresh flag is ignored and every call reloads the user details through the
        // presenter.
        presenter.loadUserDetails();
    }

    public static ProfileController getInstance() {
        // Returns a new controller on each call; no instance is shared.
        ProfileController profileController = new ProfileController();
        return profileController;
    }

    /**
     * Adds one row per phone. When addUserPhoneView returns null at the limit, or the phone list
     * is null, the NullPointerException that follows is caught and the loop ends, so phones past
     * the limit get no row.
     */
    private void addPhoneNumber(User user) {
        // Iterate through User's PhoneNumbers
        try {
            for (Phone phone : user.getPhoneNumbers()) {
                View childView = addUserPhoneView();

                UserPhoneDetailViewHolder viewHolder = new UserPhoneDetailViewHolder();
                viewHolder.phone = phone;
                viewHolder.phoneTextView = childView.findViewById(R.id.label_phone);
                viewHolder.phoneTextView.setText(phone.getPhoneNumber());

                // The panel opens only for unverified phones while the PIN_CODE_FLAG preference is
                // true, and a missing preference counts as true. For all other rows the holder's
                // verification fields stay null and no click handlers are set.
                if (!phone.isVerified() && Prefs.getBoolean("PIN_CODE_FLAG", true)) {
                    // Clears any icon on the number, such as the tick verifyCode adds after
                    // success.
                    viewHolder.phoneTextView.setCompoundDrawables(null, null, null, null);

                    viewHolder.verificationContainer = childView.findViewById(R.id.verification_container);
                    viewHolder.inputVerificationCode = childView.findViewById(R.id.input_verification_code);
                    viewHolder.btnResend = childView.findViewById(R.id.btn_resend);
                    viewHolder.btnVerify = childView.findViewById(R.id.btn_verify_code);
                    viewHolder.textCounter = childView.findViewById(R.id.text_counter);

                    viewHolder.verificationContainer.setVisibility(View.VISIBLE);
                    viewHolder.btnResend.setVisibility(View.VISIBLE);
                    viewHolder.textCounter.setVisibility(View.GONE);

                    viewHolder.btnResend.setOnClickListener(this);
                    viewHolder.btnVerify.setOnClickListener(this);
                    // The tag lets onClick recover which row was pressed, since both buttons share
                    // this controller as listener.
                    viewHolder.btnVerify.setTag(viewHolder);
                    viewHolder.btnResend.setTag(viewHolder);
                }

            }
        } catch (NullPointerException ignored) {
        }
    }

    private View addUserPhoneView() {
        View view = null;
        // Example: with a limit of 3 and three rows present, the fourth call adds nothing and
        // returns null.
        if (mBinding.containerPhoneNumbers.getChildCount() < Constants.PHONE_NUMBERS_LIMIT) {
            // With a null parent, the root's layout_* attributes in the XML are not applied, and
            // the container's default layout params are used when it is added.
            view = inflater.inflate(R.layout.user_phone_detail, null);
            mBinding.containerPhoneNumbers.addView(view);
        }
        return view;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_settings:
            // The settings icon and the update button both open the same profile dialog, and both
            // send RC_UPDATE_PROFILE.
            case R.id.btn_profile_update:
                startActivityForResult(new Intent(getActivity(), UpdateProfileDialogActivity.class), RC_UPDATE_PROFILE);
                break;
            case R.id.btn_change_password:
                User user = SessionManager.getInstance(getActivity()).getCurrentUser();
                // A login channel of 1 gets an info dialog instead of the password screen.
                if (user.getLoginChanel() == 1) {
                    Utils.showInfoDialog(getActivity(), "Facebook user can't change password");
                } else {
                    Intent intent = new Intent(getActivity(), UpdatePasswordActivity.class);
                    startActivityForResult(intent, RC_CHANGE_PASSWORD);
                }
                break;
            case R.id.btn_verify_code:
                verifyCode((UserPhoneDetailViewHolder) v.getTag());
                break;
            case R.id.btn_resend:
                // v is final so the dialog's listener can read the row tag later, when Send is
                // tapped.
                new AlertDialog.Builder(getActivity()).setTitle(Html.fromHtml("<font color='#000'>Resend Code?</font>"))
                        .setMessage("Resend sms code to your number?")
                        .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                resendCode((UserPhoneDetailViewHolder) v.getTag());
                            }
                        }).setNegativeButton("Cancel", null).show();

                break;
        }
    }

    private void verifyCode(final UserPhoneDetailViewHolder viewHolder) {
        // Remembers the row whose code was last submitted.
        selectedPhoneToVerify = viewHolder;

        final User currentUser = SessionManager.getInstance(getActivity()).getCurrentUser();
        // The code is sent exactly as typed, with no length check or trimming, so an empty field
        // is sent too.
        String code = viewHolder.inputVerificationCode.getText().toString();
        Call<Void> verifyCall = NetworkHelper.getServices().sendVerificationCode(SessionManager.getSpreeKey(),
                currentUser.getId(), viewHolder.phone.getId(), code);

        Utils.makeServerRequest(getActivity(), verifyCall, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // mark this phone as Verified!
                    if (viewHolder != null) {
                        // Only the most recently started timer is held in myCountDown; it is
                        // cancelled here when it belongs to this row.
                        if (myCountDown != null && countDownViewHolder == viewHolder) {
                            myCountDown.cancel();
                        }

                        // Hiding the counter, resend button and entry panel and adding the tick
                        // drawable leaves the row looking verified.
                        viewHolder.textCounter.setVisibility(View.GONE);
                        viewHolder.btnResend.setVisibility(View.GONE);
                        viewHolder.verificationContainer.setVisibility(View.GONE);

                        viewHolder.phoneTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(getActivity(), R.drawable.tick), null);

                        // update phone verification status in User object
                        ArrayList<Phone> phones = currentUser.getPhoneNumbers();
                        if (phones != null) {
                            for (Phone phone : phones) {
                                // Every phone with a matching id is marked, and the same list is
                                // stored back with the updated flags.
                                if (phone.getId() == viewHolder.phone.getId()) {
                                    phone.setVerified(true);
                                }
                            }
                        }
                        currentUser.setPhoneNumbers(phones);

                        // update phone verification status in Logged in User object
                        SessionManager.getInstance(getActivity()).setCurrentUser(currentUser);
                    }
                } else {
                    // 401 and 403 end the session. A 400 shows a toast, and any other failing code
                    // is ignored without feedback.
                    if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                    } else if (response.code() == 400) {
                        // 400 means wrong code provided
                        Toast.makeText(getApplicationContext(), "Wrong verifcation code, unable to verify!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure is only logged, and the row stays open for another attempt.
                Timber.e("onFailure : " + t.getMessage());
            }
        });
    }

    private void resendCode(final UserPhoneDetailViewHolder viewHolder) {
        final User currentUser = SessionManager.getInstance(getActivity()).getCurrentUser();
        // call resend Code Service to resend the code
        Call<Void> resendCall = NetworkHelper.getServices().resendVerificationCode(SessionManager.getSpreeKey(),
                currentUser.getId(), viewHolder.phone.getId(), pressCount);

        Utils.makeServerRequest(getActivity(), resendCall, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The countdown starts only when the server accepts the resend.
                if (!response.isSuccessful()) {
                    if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to resend verification code!",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                viewHolder.btnResend.setVisibility(View.GONE);
                viewHolder.textCounter.setVisibility(View.VISIBLE);

                // start 30 seconds timer
                myCountDown = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        viewHolder.textCounter.setText("Resend Activation Code in " + millisUntilFinished / 1000 + " seconds.");
                    }

                    public void onFinish() {
                        // make sure when timer finishes, this Resend and Text Counter is not already hidden,
                        // this can happen if the code got verified while the timer was running
                        if (viewHolder.textCounter.getVisibility() != View.GONE) {
                            viewHolder.btnResend.setVisibility(View.VISIBLE);
                            viewHolder.textCounter.setVisibility(View.GONE);
                            viewHolder.textCounter.setText("0");
                        }
                    }
                };
                // A timer started earlier for another row is no longer reachable from myCountDown
                // once this one replaces it.
                countDownViewHolder = viewHolder;
                myCountDown.start();

                Timber.e("onResponse : ");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e("onFailure : ");
                t.printStackTrace();
            }
        });

        // Runs whether or not the request succeeds, so the first press sends 1 and every later
        // press sends 2.
        if (pressCount == 1) {
            pressCount = 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile update request redraws, whatever its resultCode.
        switch (requestCode) {
            case RC_UPDATE_PROFILE:
                updateUI();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean handleBack() {
        return super.handleBack();
    }

    /**
     * One per phone row, built in addPhoneNumber. The outer controller reads these private fields
     * directly, which the language allows within the enclosing class.
     */
    public class UserPhoneDetailViewHolder {
        private LinearLayout verificationContainer;
        private EditText inputVerificationCode;
        private TextView btnVerify, btnResend, textCounter;
        private TextView phoneTextView;
        /**
         * Model for this row; its id picks the phone in the verify and resend requests and in the
         * session update.
         */
        private Phone phone;
    }
}
