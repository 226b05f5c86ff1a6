/*
 * Feeds Variant items to a Spinner through the platform's simple spinner layouts, and overrides
 * both the closed view and the drop-down rows so each shows the same label.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordevia.HowMuch.models.Variant;

import java.util.ArrayList;

/**
 * Spinner of a product's variants, each shown by its options text, or by its name when it has none.
 */
public class VariantSpinnerAdapter extends ArrayAdapter<Variant> {

    public VariantSpinnerAdapter(Context context, ArrayList<Variant> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds or recycles the TextView and fills it with the item's toString(); that
        // text is then overwritten with the label.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    /**
     * Null and empty options text both fall back to the name; a null Variant throws
     * NullPointerException.
     */
    private static String label(Variant variant) {
        String optionsText = variant.getOptionsText();
        return optionsText == null || optionsText.isEmpty() ? variant.getName() : optionsText;
    }
}
