/*
 * Keeps fragments and titles in two parallel lists that addFrag always grows together, so position
 * n gives the n-th added fragment and its title.
 */
package com.lordevia.HowMuch.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments added with their tab titles, in the order they are added.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public TabViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFrag(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    /**
     * Returns the added instance, by the same index that getItem uses.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment yet for the position.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
