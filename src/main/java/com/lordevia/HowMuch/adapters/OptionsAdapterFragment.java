/*
 * Shows option groups as an expandable list of checkbox rows, with the checked option ids kept in
 * the CacheManager singleton and each group's expansion stored on the group through setState.
 * Binding a child reads its state from the cached ids, and ticking the box or tapping the row
 * writes back through handleOptionsCheck. The full key list is copied once in the constructor, so
 * each filter run rebuilds the caller's mapKeys from that snapshot. Group checkboxes are restored
 * on bind straight from the bound group.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.controllers.filtersFragment;
import com.lordevia.HowMuch.models.OptionValues;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.viewholders.OptionValuesChild;
import com.lordevia.HowMuch.viewholders.OptionValuesParent;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class OptionsAdapterFragment extends ExpandableRecyclerViewAdapter<OptionValuesParent, OptionValuesChild> implements Filterable {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<filtersFragment.OptionValueGroup> optionsGroup;
    private List<String> mapKeys;
    private List<String> mapKeysCopy;
    private boolean isAdapterForCategory;
    public OptionsAdapterFragment(Context context, ArrayList<filtersFragment.OptionValueGroup> optionsGroup, List<String> mapKeys, boolean isAdapterForCategory) {
        super(optionsGroup);
        this.context = context;
        this.optionsGroup = optionsGroup;
        this.mapKeys = mapKeys;
        // Snapshot taken once here; keys added to the caller's list later are not seen by the
        // filter. A null list gives an empty snapshot. For example, with keys [a, b, c], each
        // query starts again from [a, b, c], however far the previous query narrowed mapKeys.
        mapKeysCopy = mapKeys == null ? new ArrayList<String>() : new ArrayList<>(mapKeys);
        inflater = LayoutInflater.from(context);
        this.isAdapterForCategory = isAdapterForCategory;

    }



    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // This clears the caller's own list, since mapKeys is held by reference.
            mapKeys.clear();
            for (String str: mapKeysCopy) {
                // getObjectFromMap yields an empty string, so a key is kept only for an empty
                // query. The match lowercases both sides.
                Object obj = getObjectFromMap(str);
                String value = obj.toString();
                if (value.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    mapKeys.add(str);
                } else {
                    mapKeys.remove(str);
                }
            }
            filterResults.count = mapKeys.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // mapKeys has already been rebuilt in place, so a full redraw is all that is left to
            // do.
            notifyDataSetChanged();
        }
    };


    @Override
    public Filter getFilter() {
        return filter;
    }


    @Override
    public OptionValuesParent onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_option_value, parent, false);
        OptionValuesParent viewHolder = new OptionValuesParent(view);

        //We have to set previous state of control of a group like checkbox
        if(optionsGroup !=null)
        {
            // The seed uses viewType as a group index, guarded by the list size.
            // onBindGroupViewHolder overwrites it on each bind.
            if(optionsGroup.size() > viewType)
                viewHolder.getCheckBox().setChecked(optionsGroup.get(viewType).isState());
        }
        return viewHolder;
    }

    @Override
    public OptionValuesChild onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_option_child_value, parent, false);
        OptionValuesChild viewHolder = new OptionValuesChild(view);
        return viewHolder;
    }

    @Override
    public void onBindChildViewHolder(final OptionValuesChild holder,
                                      int flatPosition,
                                      final ExpandableGroup group,
                                      int childIndex) {

        final OptionValues optionValue = (OptionValues) group.getItems().get(childIndex);
        // Detaching the listener first stops the restore below from being written back to the
        // cache as if the user had clicked.
        holder.getCheckBox().setOnCheckedChangeListener(null);
        holder.getCheckBox().setChecked(isOptionIdCached(optionValue.getOptionTypeId()));
        // The listener reads this index back to pick the option from the captured group.
        holder.getCheckBox().setTag(childIndex);
        // A fresh listener bound to this group keeps recycled rows from acting on the group they
        // showed before.
        holder.getCheckBox().setOnCheckedChangeListener(getCheckedChangeListener(group));

        holder.getRelativeLayout().setTag(childIndex);
        holder.getRelativeLayout().setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling goes through the checkbox listener, so a row tap and a box tap update
                // the cache in the same way.
                holder.getCheckBox().toggle();
            }
        }));

        holder.onBind(optionValue);
    }

    @Override
    public void onBindGroupViewHolder(OptionValuesParent holder,
                                      int flatPosition,
                                      ExpandableGroup group) {
        
        holder.setOptionTitle(group);
        // Every group must be a filtersFragment.OptionValueGroup, or the cast throws
        // ClassCastException. Setting the box on each bind keeps a recycled header from showing
        // another group's state.
        holder.getCheckBox().setChecked(((filtersFragment.OptionValueGroup) group).isState());
    }
    
    @Override
    public long getItemId(int i) {
        return 0;
    }

    //we want the setState to be updated on Change of OPten Parent box check
    @Override
    public boolean onGroupClick(int groupIndacte) {
        // An index past the end of optionsGroup is passed to super without recording any state.
        if(groupIndacte < optionsGroup.size()) {
            optionsGroup.get(groupIndacte).setState(!isGroupExpanded(groupIndacte));
        }
        return super.onGroupClick(groupIndacte);
    }

    private Object getObjectFromMap(String key)   {

        return "";
    }

    private boolean isIdCached(String obj) {
        if(isAdapterForCategory == true) {
            List<String> cachedCategories = CacheManager.getInstance().getCachedCategoryIds();
            return cachedCategories.contains(obj);
        }
        else {
            List<String> cachedBrands = CacheManager.getInstance().getCachedBrandIds();
            return cachedBrands.contains(obj);
        }
    }

    private boolean isOptionIdCached(String obj) {
        // Re-reads the cached ids on each call; contains is a linear scan over them.
        List<String> cachedOptionValues = CacheManager.getInstance().getCachedOptionIds();
        return cachedOptionValues.contains(obj);

    }
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener(final  ExpandableGroup expandableGroup) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The tag holds the child index from the last bind, used against the group
                // captured when this listener was made.
                Integer position = Integer.valueOf(((Integer)compoundButton.getTag()).intValue());
                OptionValues optionValue = (OptionValues)expandableGroup.getItems().get(position);
                handleOptionsCheck(optionValue.getOptionTypeId(), b);

            }
        };
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Integer position = Integer.valueOf(((Integer)compoundButton.getTag()).intValue());
            String key = mapKeys.get(position.intValue());
            if(isAdapterForCategory == true)
                handleCategoryCheck(key, b);
            else
                handleBrandIdCheck(key,b);
        }
    };

    private void handleOptionsCheck(String id, boolean isCheckedValue) {
        // Adds the id when checked and removes it when unchecked, which is what the next bind
        // reads back.
        if(isCheckedValue) {
            CacheManager.getInstance().cacheOptionId(id);

        }
        else {
            CacheManager.getInstance().removeOptionId(id);
        }

    }
    private void handleCategoryCheck(String id, boolean isCheckedValue) {
        if(isCheckedValue) {
            CacheManager.getInstance().cacheCategoryId(id);

        }
        else {
            CacheManager.getInstance().removeCategoryId(id);
        }

    }
    private void handleBrandIdCheck(String id, boolean isCheckedValue) {
        if(isCheckedValue) {
            CacheManager.getInstance().cacheBrandId(id);
        }
        else {
            CacheManager.getInstance().removeBrandId(id);
        }

    }
}
