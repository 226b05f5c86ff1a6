/*
 * Serves a fixed array of seven name strings to an AdapterView, one favorite row each, and handles
 * taps on each row's delete icon itself. getView reuses recycled rows. Each delete icon's tag
 * carries its row position, so the one shared onClick can tell which row was tapped, and the tap
 * only shows a toast naming that position.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.R;

public class FavoriteAdapter extends BaseAdapter implements View.OnClickListener {
    String[] names = {"ABC", "DEF", "DHI", "JKL", "MNO", "PQR", "STU"};
    Context mContext;

    public FavoriteAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, since the names array never changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.favorite, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.name);
        ImageView delete_item = (ImageView) convertView.findViewById(R.id.delete_favorite);
        // The adapter is the one listener for every delete icon, and the tag is set again on each
        // bind of a recycled row; for example, tapping the third row shows "Delete 2 Favorite
        // Clicked".
        delete_item.setOnClickListener(this);
        delete_item.setTag(position);
        text.setText(names[position]);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(mContext, "Delete " + v.getTag() + " Favorite Clicked", Toast.LENGTH_SHORT).show();

    }
}
