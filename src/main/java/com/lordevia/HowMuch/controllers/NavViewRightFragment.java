/*
 * Fragment that only inflates fragment_nav_view_right and returns it, without attaching it itself,
 * reading arguments or adding listeners.
 */
package com.lordevia.HowMuch.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;

public class NavViewRightFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_view_right, container, false);

        return view;
    }
}
