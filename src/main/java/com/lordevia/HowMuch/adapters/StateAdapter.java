/*
 * Lets ArrayAdapter inflate and recycle the standard spinner rows, then replaces the toString text
 * it set with the state's name, in the closed spinner and in the open list.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordevia.HowMuch.models.State;

import java.util.ArrayList;

/**
 * Spinner of states, each shown by its name.
 */
public class StateAdapter extends ArrayAdapter<State> {

    public StateAdapter(Context context, ArrayList<State> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of simple_spinner_item is a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses the drop-down layout set in the constructor, whose root is also a TextView.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
