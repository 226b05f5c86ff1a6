/*
 * Shows brand or category filter options as a checkbox list in a plain BaseAdapter. Each row is
 * keyed by an id from a map whose list values hold the option's label first. Ticking or unticking
 * a row adds or removes that id in the shared CacheManager selection, then builds a products
 * request from the cached filter state. A case-insensitive text filter narrows the visible ids,
 * always searching the full key set kept aside at construction. Rows read their checked state back
 * from the cache, so selections survive filtering and view reuse.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.facebook.FacebookSdk;
import com.google.gson.internal.LinkedTreeMap;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class BrandAndCategoryAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private LinkedTreeMap<String, List<Object>> hashMap;
    /**
     * mapKeys holds the ids currently shown and is rewritten by the filter; mapKeysCopy keeps
     * every id in map order and is not changed after construction.
     */
    private ArrayList<String> mapKeys = new ArrayList<>();
    private ArrayList<String> mapKeysCopy = new ArrayList<>();
    /**
     * Chooses whether ids go to the category selection or the brand selection in the cache.
     */
    private boolean isAdapterForCategory;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The row position is stored on the checkbox in getView and maps back to an id through
            // the visible keys.
            Integer position = (Integer) buttonView.getTag();
            String id = mapKeys.get(position);
            // The joined string is built before this click is applied, so it lists the category
            // ids as they stood beforehand, while the id list passed further down is read after
            // the update.
            String category_string = "";
            if (CacheManager.getInstance().getCachedCategoryIds() != null) {
                category_string = TextUtils.join(",", CacheManager.getInstance().getCachedCategoryIds());
            }
            if (isAdapterForCategory) {
                handleCategoryCheck(id, isChecked);

            } else {
                handleBrandIdCheck(id, isChecked);

            }
            // Request arguments are read from the cache after the update above, so a newly added
            // brand id is already included; the last argument picks "product" or "variant" from
            // the show-all option.
            NetworkHelper.getServices().getProducts(
                    SessionManager.getSpreeKey(),
                    -1,
                    1,
                    "2015-01-01",
                    12,
                    CacheManager.getInstance().getCachedKeywords(),
                    CacheManager.getInstance().hasImages(),
                    CacheManager.getInstance().getCachedRangeFrom(),
                    CacheManager.getInstance().getCachedRangeTo(),
                    CacheManager.getInstance().getCachedBrandIds(),
                    category_string,
                    CacheManager.getInstance().getCachedCategoryIds(),
                    false,
                    Prefs.getString("CountryCode", "PK"),
                    NavbarActivity.getDeviceToken(FacebookSdk.getApplicationContext()),
                    CacheManager.getInstance().isShowAllOptions()?"product":"variant"
            );
        }
    };
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            ArrayList<String> filtered = new ArrayList<>();
                // Matching runs over the full copy, so a shorter or empty query brings back ids
                // that an earlier query hid; for example "sam" keeps an id labelled "Samsung".
                for (String key:mapKeysCopy) {
                    String text = getObjectFromMap(key).toString();
                    if (text.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filtered.add(key);

                    }else {
                        filtered.remove(key);
                    }
                }

            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The visible list is refilled in place rather than replaced, and the view then
            // rebinds every row against the new positions.
            mapKeys.clear();
            mapKeys.addAll((ArrayList<String>) results.values);
            notifyDataSetChanged();
        }
    };

    public BrandAndCategoryAdapter(Context context, LinkedTreeMap<String, List<Object>> hashMap, boolean isAdapterForCategory) {
        this.context = context;
        this.hashMap = hashMap;

        // Both lists start with every key in the map's insertion order.
        this.mapKeys.addAll(this.hashMap.keySet());
        this.mapKeysCopy.addAll(this.hashMap.keySet());
        this.inflater = LayoutInflater.from(context);
        this.isAdapterForCategory = isAdapterForCategory;
    }

    @Override
    public int getCount() {
        return mapKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return hashMap.get(mapKeys.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_checkbox, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Recycled rows reuse their holder from the view's tag, so findViewById runs only once per
        // inflated row.
        holder = (ViewHolder) convertView.getTag();
        holder.getCheckBox().setTag(position);
        String key = mapKeys.get(position);
        Object objectFromMap = getObjectFromMap(key);
        holder.getCheckBox().setText(objectFromMap.toString());
        holder.getCheckBox().setOnClickListener(null);
        // The checked state always comes from the cache, not from the row's previous state.
        holder.getCheckBox().setChecked(isIdCached(mapKeys.get(position)));
        holder.getCheckBox().setOnCheckedChangeListener(checkedChangeListener);
        return convertView;
    }

    private Object getObjectFromMap(String key) {
        Object listObject = hashMap.get(key);
        // Values that are non-empty lists give their first element as the label; anything else
        // gives an empty label.
        if (List.class.isAssignableFrom(listObject.getClass())) {
            List list = (List) listObject;
            if (list.size() > 0){
                return list.get(0);
            }
        }
        return "";
    }

    /**
     * Looks the id up in whichever cached selection this adapter edits.
     */
    private boolean isIdCached(String id) {
        return isAdapterForCategory ? CacheManager.getInstance().getCachedCategoryIds().contains(id) :
                CacheManager.getInstance().getCachedBrandIds().contains(id);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private void handleCategoryCheck(String categoryId, boolean checkState) {
        if (checkState) {
            CacheManager.getInstance().cacheCategoryId(categoryId);

        } else {
            CacheManager.getInstance().removeCategoryId(categoryId);
        }
    }


    private void handleBrandIdCheck(String brandId, boolean checkState) {
        if (checkState) {
            CacheManager.getInstance().cacheBrandId(brandId);
        } else {
            CacheManager.getInstance().removeBrandId(brandId);
        }
    }



    private class ViewHolder {
        private CheckBox checkBox;
        public ViewHolder(View itemView) {
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
