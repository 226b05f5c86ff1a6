/*
 * Shows brand or category filter options as checkbox rows in a RecyclerView, each labelled by the
 * first value stored under its id in a map. Checking or unchecking a row updates the CacheManager
 * selection. A check also sends a products request built from all cached filters, showing a
 * progress dialog meanwhile; when the reply carries facets, they are cached and the filter
 * fragment reloads its data. A case-insensitive text filter replaces the contents of the visible
 * id list, which is the same list the base class holds, and it searches the map's full key set
 * each time.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.filtersFragment;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.facebook.FacebookSdk;
import com.google.gson.internal.LinkedTreeMap;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandAndCategoryAdapterFragment extends BaseRecycleViewAdapter<String, BrandAndCategoryAdapterFragment.BranAndCategoryViewHolder> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private LinkedTreeMap<String, List<Object>> hashMap;
    private List<String> mapKeys;
    private List<String> mapKeysCopy;
    /**
     * Found through the hosting activity's fragment manager and used to show progress and to
     * reload after a check.
     */
    private filtersFragment filtersFragment;
    private boolean isAdapterForCategory;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The position was tagged on the checkbox during binding and is mapped back to an id
            // through the visible keys, so it must match the current mapKeys order.
            Integer position = (Integer) buttonView.getTag();
            String id = mapKeys.get(position);
            // Joined before the check is applied below, so the string reflects the category
            // selection as it was before this click.
            String category_string = "";
            if (CacheManager.getInstance().getCachedCategoryIds() != null) {
                category_string = TextUtils.join(",", CacheManager.getInstance().getCachedCategoryIds());
            }
            if (isAdapterForCategory) {
                handleCategoryCheck(id, isChecked);
            } else {
                handleBrandIdCheck(id, isChecked);
            }

            // Only a check starts a request; unchecking just removes the id from the cache.
            if (isChecked) {
                filtersFragment.showProgressDialog();
                Call<PagedResponse> call = NetworkHelper.getServices().getProducts(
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
                        CacheManager.getInstance().isShowAllOptions() ? "product" : "variant"
                );
                call.enqueue(new Callback<PagedResponse>() {
                    @Override
                    public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                        if (response.isSuccessful()) {

                            // A successful reply with facets refreshes the cached facets and
                            // reloads the fragment with an empty query, then returns before the
                            // error dialog.
                            if (response.body().getFacets() != null) {
                                CacheManager.getInstance().cacheFacets(response.body().getFacets());
                                filtersFragment.loadAllData("");
                                filtersFragment.hideProgressDialog();
                                return;
                            }
                            filtersFragment.hideProgressDialog();

                        } else {
                            filtersFragment.hideProgressDialog();

                        }
                        // Reached for an unsuccessful reply and for a successful one without
                        // facets; both paths have already hidden the progress dialog.
                        Utils.showErrorDialog(context, "Product Not Found");
                    }

                    @Override
                    public void onFailure(Call<PagedResponse> call, Throwable t) {
                        // Network or conversion failures also close the progress dialog before
                        // reporting.
                        filtersFragment.hideProgressDialog();
                        Utils.showErrorDialog(context, "Error");
                    }
                });

            }

        }
    };
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // The matches are collected in a new list here; the shared list is updated in
            // publishResults.
            List<String> filtered = new ArrayList<>();
            // Scanning the full key copy lets a shorter query restore ids that an earlier one hid;
            // an empty query matches every id.
            for (String key : mapKeysCopy) {
                String text = getObjectFromMap(key).toString();
                if (text.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filtered.add(key);

                } else {
                    filtered.remove(key);
                }
            }

            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mapKeys is the list given to the base class, so clearing and refilling it in place
            // keeps getObjects in step with what is shown.
            mapKeys.clear();
            mapKeys.addAll((List<String>) results.values);
            notifyDataSetChanged();
        }
    };

    public BrandAndCategoryAdapterFragment(Context context, LinkedTreeMap<String, List<Object>> hashMap, List<String> mapKeys, boolean isAdapterForCategory) {
        super(context, mapKeys);
        this.context = context;
        // The context must be a NavbarActivity whose fragment manager holds the filter fragment at
        // this id, or the cast fails.
        filtersFragment = (filtersFragment) ((NavbarActivity) context).getSupportFragmentManager().findFragmentById(R.id.navViewRight_filter);
        this.hashMap = hashMap;

        this.mapKeys = new ArrayList<>();
        // The caller's list is kept by reference, the same list passed to super, so later edits
        // through either one are shared.
        this.mapKeys = mapKeys;
        this.mapKeysCopy = new ArrayList<>();
        // Unlike mapKeys, the copy holds every map key, even if the caller passed only a subset.
        this.mapKeysCopy.addAll(this.hashMap.keySet());
        this.inflater = LayoutInflater.from(context);
        this.isAdapterForCategory = isAdapterForCategory;
    }

    @NonNull
    @Override
    public BranAndCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_checkbox, parent, false);
        return new BranAndCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BranAndCategoryViewHolder holder, int position) {

        String key = mapKeys.get(position);
        Object objectFromMap = getObjectFromMap(key);
        holder.getCheckBox().setTag(position);
        holder.getCheckBox().setText(objectFromMap.toString());
        holder.getCheckBox().setOnClickListener(null);
        // Detaching the listener before setting the checked state stops the binding of a recycled
        // row from changing the cache or starting a request.
        holder.getCheckBox().setOnCheckedChangeListener(null);
        holder.getCheckBox().setChecked(isIdCached(mapKeys.get(position)));
        holder.getCheckBox().setOnCheckedChangeListener(checkedChangeListener);
        // Tapping anywhere in the row toggles the box, which then runs the checked-change
        // listener.
        holder.getLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getCheckBox().toggle();
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts only the visible ids, so no extra endless-scrolling row is added here.
        return mapKeys.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }


    public List<String> getMapKeys() {
        return this.mapKeys;
    }

    public void setMapKeys(List<String> keys) {
        // Replaces only this field; the base class keeps the list from the constructor, and the
        // filter then edits the new list.
        this.mapKeys = keys;
    }

    private Object getObjectFromMap(String key) {
        Object listObject = hashMap.get(key);
        if (List.class.isAssignableFrom(listObject.getClass())) {
            List list = (List) listObject;
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        // An empty list or a non-list value falls back to its own text form.
        return listObject.toString();
    }

    /**
     * Reads whichever cached selection this adapter edits.
     */
    private boolean isIdCached(String id) {
        return isAdapterForCategory ? CacheManager.getInstance().getCachedCategoryIds().contains(id) :
                CacheManager.getInstance().getCachedBrandIds().contains(id);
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

    /**
     * Holds the checkbox and the row layout whose click toggles it.
     */
    public class BranAndCategoryViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private LinearLayout linearLayout;

        public BranAndCategoryViewHolder(View itemView) {

            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item);
            linearLayout = itemView.findViewById(R.id.brands_layout_id);

        }

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
