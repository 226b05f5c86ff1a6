package com.lordevia.HowMuch.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.conductor.lce.MvpLceController;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

/**
 * The loading/content/error twin of BaseController: on every attach it takes the current activity,
 * which must be a NavbarActivity, and the account button of the layout's toolbar, if any.
 * Subclasses set up the toolbar and the button's click themselves.
 */
public abstract class BaseLceController<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpLceController<CV, M, V, P> {

    NavbarActivity mNavbarActivity;
    ImageView accountRightOption;

    public BaseLceController() {
    }

    public BaseLceController(Bundle args) {
        super(args);
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        mNavbarActivity = (NavbarActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
        }
    }
}
