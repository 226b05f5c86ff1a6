/*
 * Shows brand or category filter options as a list of checkboxes, one per map key, labelled with
 * the first element of that key's list value. Checking or unchecking a box adds or removes its key
 * in the shared CacheManager brand or category ids, chosen by isAdapterForCategory. It then
 * requests products with every cached filter, caches any returned facets and asks the hosting
 * FiltersDialogActivity to reload. Text filtering matches labels against mapKeysCopy, a snapshot
 * of all keys taken at construction, and refills mapKeys with the matches. The context must be a
 * FiltersDialogActivity, because the checkbox listener casts it to one.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.FiltersDialogActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.facebook.FacebookSdk;
import com.google.gson.internal.LinkedTreeMap;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Recycle view adapter that is used for displaying Brands and Categories filter options
 */
public class BrandAndCategoryRecyclerAdapter extends BaseRecycleViewAdapter<String, BrandAndCategoryRecyclerAdapter.ViewHolder> implements Filterable {
    /**
     * Cast to FiltersDialogActivity in the checkbox listener to show or hide progress and reload
     * data.
     */
    private Context context;
    /**
     * Maps each option key to a list whose first element is the text shown on its checkbox.
     */
    private LinkedTreeMap<String, List<Object>> hashMap;
    /**
     * Keys currently displayed; row position i binds mapKeys.get(i), and the listener resolves a
     * tapped row's key the same way.
     */
    private List<String> mapKeys = new ArrayList<>();
    /**
     * Filled once from hashMap's keys in the constructor and never changed afterwards, so
     * filtering always starts from the full key set.
     */
    private List<String> mapKeysCopy = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Selects whether toggles and checked state use the cached category ids (true) or brand ids
     * (false).
     */
    private boolean isAdapterForCategory;

    public List<String> getMapKeys() {
        return mapKeys;
    }

    /**
     * Replaces the reference, so later binding, setBrands and filtering all work on the new list.
     */
    public void setMapKeys(List<String> mapKeys) {
        this.mapKeys = mapKeys;
    }

    /**
     * Constructs BrandAndCategoryRecyclerAdapter, used for displaying Brands and Category options
     * @param context Current activity context
     * @param hashMap map containing displaying values
     * @param mapKeys Keys for the map list
     * @param isAdapterForCategory whether it is for Category
     */
    public BrandAndCategoryRecyclerAdapter(Context context, LinkedTreeMap<String, List<Object>> hashMap, List<String> mapKeys, boolean isAdapterForCategory) {
        super(context, mapKeys);
        this.context = context;
        this.hashMap = hashMap;
        this.mapKeys = mapKeys;
        // The snapshot is taken here only, so keys added to the map later never appear in filter
        // results.
        mapKeysCopy.addAll(this.hashMap.keySet());
        inflater = LayoutInflater.from(context);
        this.isAdapterForCategory = isAdapterForCategory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = inflater.inflate(R.layout.item_checkbox, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        String key = mapKeys.get(i);
        Object objectFromMap = getObjectFromMap(key);

        // The position tag lets the shared checkedChangeListener find this row's key in mapKeys.
        viewHolder.getCheckBox().setTag(i);
        viewHolder.getCheckBox().setText(objectFromMap.toString());
        // Listeners are cleared before setChecked so restoring the cached state of a recycled row
        // does not fire the listener, which would change the cache and send a product request.
        viewHolder.getCheckBox().setOnClickListener(null);
        viewHolder.getCheckBox().setOnCheckedChangeListener(null);
        viewHolder.getCheckBox().setChecked(isIdCached(mapKeys.get(i)));
        viewHolder.getCheckBox().setOnCheckedChangeListener(checkedChangeListener);
        // Tapping anywhere on the row toggles the checkbox, which fires checkedChangeListener just
        // as tapping the box does.
        viewHolder.getLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.getCheckBox().toggle();
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Overrides existing options with new options
     * @param newBrands list of new brands
     */
    public void setBrands(List<String> newBrands) {
        // Clears and refills mapKeys in place rather than replacing it, then redraws every row.
        mapKeys.clear();
        mapKeys.addAll(newBrands);
        notifyDataSetChanged();
    }

    /**
     * Returns the first element of the key's list, or "" when the value is not a List or the list
     * is empty; for example ["Shoes", ...] yields "Shoes".
     */
    private Object getObjectFromMap(String key) {
        Object listObject = hashMap.get(key);

        if (List.class.isAssignableFrom(listObject.getClass())) {
            List list = (List) listObject;
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return "";
    }

    /**
     * A row is shown checked when its key is in the cached category ids or cached brand ids,
     * depending on isAdapterForCategory.
     */
    private boolean isIdCached(String id) {
        return isAdapterForCategory ? CacheManager.getInstance().getCachedCategoryIds().contains(id) :
                CacheManager.getInstance().getCachedBrandIds().contains(id);
    }

    /**
     * Holds the checkbox and the surrounding row layout from item_checkbox.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private LinearLayout linearLayout;

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.brands_layout_id);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // After filtering, the position indexes the filtered mapKeys, which is the same list
            // the row was bound from.
            Integer position = (Integer) compoundButton.getTag();
            String id = mapKeys.get(position);
            if (isAdapterForCategory)
                handleCategoryCheck(id, b);
            else
                handleBrandIdCheck(id, b);
            // The cached category ids are joined with commas, so ["3", "7"] becomes "3,7". The
            // value stays "" when the cache returns null. It is read after the cache is updated
            // above, so it includes this toggle.
            String category_string = "";
            if (CacheManager.getInstance().getCachedCategoryIds() != null) {
                category_string = TextUtils.join(",", CacheManager.getInstance().getCachedCategoryIds());
            }

            ((FiltersDialogActivity) context).showProgressDialog();
            // Sends every cached filter: keywords, image flag, price range, brand ids, category
            // ids both joined and as a list, the country code from Prefs with "PK" as default, and
            // "product" or "variant" depending on isShowAllOptions.
            NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(),
                    Integer.valueOf(-1),
                    1, "2015-01-01", 12,
                    CacheManager.getInstance().getCachedKeywords(),
                    Boolean.valueOf(CacheManager.getInstance().hasImages()),
                    CacheManager.getInstance().getCachedRangeFrom(), CacheManager.getInstance().getCachedRangeTo(),
                    CacheManager.getInstance().getCachedBrandIds(), category_string, CacheManager.getInstance().getCachedCategoryIds(),
                    Boolean.valueOf(false), Prefs.getString("CountryCode", "PK"),
                    NavbarActivity.getDeviceToken(FacebookSdk.getApplicationContext()),
                    (CacheManager.getInstance().isShowAllOptions() ? "product" : "variant"))
                    .enqueue(new Callback<PagedResponse>() {
                        @Override
                        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                            // Facets are cached only when a body with facets arrives, but
                            // loadAllData runs for every response, including ones with a null
                            // body.
                            if (response.body() != null && response.body().getFacets() != null) {
                                CacheManager.getInstance().cacheFacets(response.body().getFacets());
                            }
                            ((FiltersDialogActivity) context).loadAllData();
                            ((FiltersDialogActivity) context).hideProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<PagedResponse> call, Throwable t) {
                            ((FiltersDialogActivity) context).hideProgressDialog();
                        }
                    });
        }
    };

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Matching keys are collected from mapKeysCopy into a new list, and mapKeys is refilled
            // in place from it in publishResults. A key matches when its display text
            // contains the query, ignoring case, so an empty query keeps every key.
            List<String> filtered = new ArrayList<>();
             String mapKeyValue;
             // Example: keys "1" and "2" labelled "Nike" and "Adidas" with query "NI" leave
             // filtered as ["1"].
             for (String mapKey : mapKeysCopy) {
                mapKeyValue = getObjectFromMap(mapKey).toString();
                if (mapKeyValue.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    filtered.add(mapKey);
                } else {
                    filtered.remove(mapKey);
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter calls publishResults on the UI thread, so mapKeys is changed and redrawn
            // there.
            mapKeys.clear();
            mapKeys.addAll((List<String>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Adds the id to the cached category ids when checked and removes it when unchecked.
     */
    private void handleCategoryCheck(String id, boolean b) {
        if (b) {
            CacheManager.getInstance().cacheCategoryId(id);
        } else {
            CacheManager.getInstance().removeCategoryId(id);
        }
    }

    /**
     * Adds the id to the cached brand ids when checked and removes it when unchecked.
     */
    private void handleBrandIdCheck(String id, boolean b) {
        if (b) {
            CacheManager.getInstance().cacheBrandId(id);
        } else {
            CacheManager.getInstance().removeBrandId(id);
        }
    }
}
