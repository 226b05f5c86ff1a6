/*
 * Inflates the profile layout through data binding and returns its root without binding any data
 * or adding behaviour.
 */
package com.lordevia.HowMuch.controllers;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.databinding.ControllerProfileBinding;
import com.bluelinelabs.conductor.Controller;

public class DummyController extends Controller {

    /**
     * Keeps the generated binding so the inflated views stay reachable after onCreateView.
     */
    ControllerProfileBinding mBinding;

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_profile, container, false);
        return mBinding.getRoot();
    }
}
