/*
 * Names show as the strings themselves through ArrayAdapter's default views, with the standard
 * drop-down layout for the open list.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner of mobile network names.
 */
public class MobileNetworkAdapter extends ArrayAdapter<String> {

    public MobileNetworkAdapter(Context context, List<String> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
