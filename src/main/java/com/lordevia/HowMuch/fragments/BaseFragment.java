/*
 * Keeps a reference to the host activity, cast to BaseActivity when the fragment attaches, and a
 * search query string that starts empty and is replaced by both search and setSearchQuery.
 */
package com.lordevia.HowMuch.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lordevia.HowMuch.activity.BaseActivity;

import timber.log.Timber;

public class BaseFragment extends Fragment {
    private BaseActivity baseActivity;
    private String mSearchQuery = "";

    /**
     * for searching data
     *
     * @param keywords entered by user for search
     */
    public void search(String keywords) {
        mSearchQuery = keywords;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a BaseActivity, the cast failure is only logged and the field
            // keeps its earlier value, which is null on the first attach.
            baseActivity = (BaseActivity) getActivity();
        } catch (ClassCastException cce) {
            Timber.e(cce.getMessage());
        }
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }


    public void setSearchQuery(String searchQuery) {
        mSearchQuery = searchQuery;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }
}
