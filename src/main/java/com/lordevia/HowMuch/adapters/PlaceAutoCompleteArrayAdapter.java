/*
 * When the AutoCompleteTextView filters, performFiltering runs a blocking Places query on the
 * Filter's worker thread and publishResults swaps the new list in on the UI thread. The query is
 * the typed constraint followed by the city set through setCity, if there is one. Rows are built
 * from mResultList, and each row's own click listener hands that same list and the row's position
 * to the listener. clearList empties the list in place and refreshes the view.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView. Filtering asks Places.GeoDataApi for the
 * predictions of the typed text (with the chosen city added); a tapped row goes to the listener
 * with the whole list and its position.
 */
public class PlaceAutoCompleteArrayAdapter extends BaseAdapter implements Filterable {

    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(ArrayList<PlaceAutocomplete> mResultList, int position);
    }

    /**
     * One suggestion: the place id and the text shown for it.
     */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        /**
         * Returns the description, so the item reads as its shown text wherever it is turned into
         * a string.
         */
        @Override
        public String toString() {
            return description.toString();
        }
    }

    private final PlaceAutoCompleteInterface mListener;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * Replaced, not filled, by publishResults; clearList empties whichever list is current, which
     * is the one a listener may have been given.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    private String mCity;

    public PlaceAutoCompleteArrayAdapter(PlaceAutoCompleteInterface listener, Context context, int resource,
                                         GoogleApiClient googleApiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void clearList() {
        mResultList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled but always get fresh text and a fresh click listener, so a reused row
     * reports its current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : mInflater.inflate(mResource, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).description);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the adapter's live list, not a copy.
                mListener.onPlaceClick(mResultList, position);
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint gives results with no values, so publishResults keeps the old
                // list.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> predictions = getPredictions(constraint);
                    results.values = predictions;
                    results.count = predictions.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                }
                // Called even when the list is kept, so the view still refreshes.
                notifyDataSetChanged();
            }
        };
    }

    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        // For example, constraint "Main St" with city "Paris" queries "Main St Paris"; with a null
        // or empty city the constraint alone is sent.
        String query = mCity == null || mCity.isEmpty() ? constraint.toString() : constraint + " " + mCity;
        PendingResult<AutocompletePredictionBuffer> pending = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, query, mBounds, mPlaceFilter);
        // Blocks for up to 60 seconds, which is why it is called only from performFiltering on the
        // worker thread.
        AutocompletePredictionBuffer buffer = pending.await(60, TimeUnit.SECONDS);
        ArrayList<PlaceAutocomplete> list = new ArrayList<>();
        for (int i = 0; i < buffer.getCount(); i++) {
            AutocompletePrediction prediction = buffer.get(i);
            // getFullText(null) gives the prediction text without any style spans.
            list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        // Released once its predictions are copied into plain objects, so nothing returned refers
        // to the buffer.
        buffer.release();
        return list;
    }
}
