/*
 * Base pager adapter that sizes the pager from a list and hands subclasses the data item for each
 * page; subclasses still supply the fragment for each position.
 */
package com.lordevia.HowMuch.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public abstract class ViewPagerListAdapter<T> extends FragmentPagerAdapter {

    private List<T> dataObjects;

    public ViewPagerListAdapter(FragmentManager fm, @NonNull List<T> dataObjects) {
        super(fm);
        this.dataObjects = dataObjects;
    }

    @Override
    public int getCount() {
        return dataObjects.size();
    }

    public T getDataObject(int position) {
        return dataObjects.get(position);
    }

}
