/*
 * Holds a list of Taxon values and inflates checkbox rows from item_checkbox. Its checkbox
 * handlers turn a row position into either a Taxon name or an option type id and add or remove
 * that value in the shared CacheManager sets. One listener serves the Taxon list itself, while
 * getCheckedChangeListener builds one bound to a single ExpandableGroup of OptionValues.
 * Publishing a filter result only tells the view that the data changed.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.lordevia.HowMuch.models.OptionValues;
import com.lordevia.HowMuch.models.Taxon;
import com.lordevia.HowMuch.util.CacheManager;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class BrandsAdapter extends BaseRecycleViewAdapter<Taxon, BrandsAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<FiltersDialogActivity.OptionValueGroup> optionsGroup;
    private List<Taxon> brands = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Not set by the constructor, so it keeps Java's default of false and the listener takes the
     * brand path.
     */
    private boolean isAdapterForCategory;

    /**
     * The same values list is passed to the base adapter and kept as brands.
     */
    public BrandsAdapter(Context context, ArrayList<Taxon> values) {
        super(context, values);
        this.context = context;
        this.optionsGroup = optionsGroup;
        this.brands = values;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(R.layout.item_checkbox, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private Object getObjectFromMap(String key) {
        return "";
    }

    /**
     * True when the id is in the cached category ids or brand ids, depending on
     * isAdapterForCategory.
     */
    private boolean isIdCached(String id) {
        return isAdapterForCategory ? CacheManager.getInstance().getCachedCategoryIds().contains(id) :
                CacheManager.getInstance().getCachedBrandIds().contains(id);
    }

    /**
     * True when the id is among the cached option ids.
     */
    private boolean isOptionIdCached(String id) {
        return CacheManager.getInstance().getCachedOptionIds().contains(id);
    }


    /**
     * Holds the checkbox and row layout found in item_checkbox.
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
            Integer position = (Integer) compoundButton.getTag();
            // The position from the checkbox tag indexes brands, and the Taxon's name, not a
            // separate id, is what gets cached.
            String id = brands.get(position).getName();
            if (isAdapterForCategory)
                handleCategoryCheck(id, b);
            else
                handleBrandIdCheck(id, b);
        }
    };

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            notifyDataSetChanged();
        }
    };
    /**
     * The returned listener is tied to one group: the checkbox tag indexes that group's items,
     * each item is cast to OptionValues, and its option type id is cached or removed.
     */
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener(final ExpandableGroup expandableGroup) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Integer position = (Integer) compoundButton.getTag();
                OptionValues optionValue = (OptionValues) expandableGroup.getItems().get(position);
                handleOptionsCheck(optionValue.getOptionTypeId(), b);
            }
        };
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Adds the id to the cached option ids when checked and removes it when unchecked.
     */
    private void handleOptionsCheck(String id, boolean b) {
        if (b) {
            CacheManager.getInstance().cacheOptionId(id);
        } else {
            CacheManager.getInstance().removeOptionId(id);
        }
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
