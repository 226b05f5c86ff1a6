package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for spinner adapters over a list of items. Subclasses make the views; the list is read as
 * it is, so changes to it show after notifyDataSetChanged.
 */
public abstract class SpinnerAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<T> mObjects;

    public SpinnerAdapter(Context context, List<T> objects) {
        mInflater = LayoutInflater.from(context);
        mObjects = objects;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
