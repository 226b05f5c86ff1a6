/*
 * Installs the view's toolbar on the hosting NavbarActivity each time the controller is attached,
 * and wires its account button to this controller's click handler. Subclasses supply their own
 * onCreateView; the base version returns null. onClick opens the profile for a user with a nonzero
 * id and the sign-in screen otherwise, so a subclass that overrides onClick replaces that routing
 * for the account button.
 */
package com.lordevia.HowMuch.controllers;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;

/**
 * Base controller for showing the navigation bar on the top of all controllers.
 *
 */
public abstract class BaseController extends Controller implements View.OnClickListener{
    NavbarActivity mNavbarActivity;
    ImageView accountRightOption;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // The cast requires every subclass to be hosted by a NavbarActivity; any other host throws
        // ClassCastException.
        mNavbarActivity = (NavbarActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Layouts without a toolbar, or whose toolbar has no account button, are allowed and
        // simply skip this wiring.
        if (toolbar != null) {
            // Zero insets let the custom toolbar content reach both edges instead of starting
            // after the default start inset.
            toolbar.setContentInsetsAbsolute(0,0);
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.burgur_icon);
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            if(accountRightOption != null){
                accountRightOption.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A user id of 0 means no signed-in user, which sends the user to sign-in.
        if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0)
            Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
        else
            Navigation.startSignInActivity(getApplicationContext());
    }
}
