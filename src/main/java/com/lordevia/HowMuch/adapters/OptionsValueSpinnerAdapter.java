/*
 * Spinner adapter over display strings that also holds a parallel list of Integer keys, so a
 * selected position can be turned into its key and a stored string back into a position. The
 * closed spinner and its drop-down each inflate their own layout, reuse convertView when one is
 * given, and use the root view as the TextView.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsValueSpinnerAdapter extends SpinnerAdapter<String>
{
    /**
     * keys.get(i) belongs to the string at position i, so both lists must be in the same order and
     * keys at least as long.
     */
    private ArrayList<Integer> keys;

    public OptionsValueSpinnerAdapter(Context context, @NonNull List<String> objects, @NonNull ArrayList<Integer>  keysObject) {
        super(context, objects);
        this.keys = keysObject;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView, because the line after it casts the whole view
            // to TextView.
            convertView = getInflater().inflate(R.layout.options_state_drop_down, parent, false);
        }

        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.option_state, parent, false);
        }

        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }

    public Integer getKeyFromIndex(int position) {
        return keys.get(position);
    }

    /**
     * Case-insensitive linear search that returns the first match. For ["Red", "Blue"], "blue"
     * gives 1 and "Green" gives -1. A null obj throws.
     */
    public int getObjectIndex(String obj) {
        for (int i = 0; i < getCount(); i++) {
            if (obj.equalsIgnoreCase(getItem(i)))
                return i;
        }
        return -1;
    }
}
