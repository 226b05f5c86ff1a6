package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner of city names.
 */
public class CityAdapter extends ArrayAdapter<String> {

    public CityAdapter(Context context, ArrayList<String> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Position of the first city equal to name, ignoring case, or -1 when there is none.
     */
    public int getObjectIndex(String name) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }
}
