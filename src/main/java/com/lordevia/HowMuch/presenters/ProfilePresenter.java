/*
 * Fetches the signed-in user's details from the server, stores them in the session and shows them
 * in the attached ProfileView. On an auth rejection it logs out and opens the login screen; other
 * failures become errors on the view.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ProfileView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter extends MvpBasePresenter<ProfileView> {
    private final Context mContext;

    /**
     * The context is used for the request, string lookup, toasts and starting Login. The Login
     * intent is started with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is
     * not an Activity.
     */
    public ProfilePresenter(Context applicationContext) {
        this.mContext = applicationContext;
    }

    /**
     * Does nothing when no view is attached. The user id comes from the session's current user,
     * and the view captured here is the one the callbacks use.
     */
    public void loadUserDetails() {
        final ProfileView view = getView();

        if (view != null) {
            view.showLoading(false);
            User user = SessionManager.getInstance(mContext).getCurrentUser();
            Call<User> userCall = NetworkHelper.getServices().getUserDetail(SessionManager.getSpreeKey(), user.getId(), NavbarActivity.getDeviceToken(mContext), false);
            Utils.makeServerRequest(mContext, userCall, new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        // The session's user is replaced with the fresh copy before the view shows
                        // it.
                        SessionManager.getInstance(mContext).setCurrentUser(response.body());
                        view.setData(response.body());
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(mContext).logout();
                        Intent intent = new Intent(mContext, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        Toast.makeText(mContext, "Please Login again", Toast.LENGTH_SHORT).show();
                    } else {
                        view.showError(new Exception(NetworkHelper.parseError(response).getErrorMessage()), true);
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // Transport failures show a general error message instead of the throwable's
                    // own message.
                    view.showError(new Exception(mContext.getString(R.string.error_message_general)), true);
                }
            });
        }

    }
}
