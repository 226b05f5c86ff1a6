/*
 * Shows option groups as an expandable list where each child row is a checkbox for one option
 * value, and keeps the checked option ids in the CacheManager singleton rather than in the
 * adapter. Binding a child reads its checked state from the cached ids, and ticking the checkbox
 * or tapping its row writes the id back through handleOptionsCheck, so the cache is what survives
 * view recycling. onGroupClick stores each group's expansion on the group with setState, and
 * binding copies it into the group checkbox. A Filterable filter narrows the mapKeys list and then
 * refreshes the whole list.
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

public class OptionsAdapter extends ExpandableRecyclerViewAdapter<OptionValuesParent, OptionValuesChild> implements Filterable {


    private LayoutInflater inflater;
    private Context context;
    /**
     * Same list handed to super, so the group index in onGroupClick and the indexOf lookup in
     * onBindGroupViewHolder both address the groups being shown.
     */
    private ArrayList<filtersFragment.OptionValueGroup> optionsGroup;
    private List<String> mapKeys = new ArrayList<>();
    /**
     * Snapshot of every key, filled on the first filter run so later queries start from the full
     * set instead of the already narrowed mapKeys.
     */
    private List<String> mapKeysCopy = new ArrayList<>();
    private boolean isAdapterForCategory;
    public OptionsAdapter(Context context,ArrayList<filtersFragment.OptionValueGroup> optionsGroup, List<String> mapKeys, boolean isAdapterForCategory) {
        super(optionsGroup);
        this.context = context;
        this.optionsGroup = optionsGroup;
        // Held by reference, replacing the empty initializer, so the filter's clear and add also
        // change the list the caller passed in.
        this.mapKeys = mapKeys;
        inflater = LayoutInflater.from(context);
        this.isAdapterForCategory = isAdapterForCategory;

    }


    @Override
    public OptionValuesParent onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_option_value, parent, false);
        OptionValuesParent viewHolder = new OptionValuesParent(view);

        //We have to set previous state of control of a group like checkbox
        if(optionsGroup !=null)
        {
            // The checkbox is seeded from the group whose index equals viewType, and only when
            // that index is inside the list. onBindGroupViewHolder sets it again from the bound
            // group.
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
    public void onBindChildViewHolder(final OptionValuesChild optionValuesChild,
                                      int flatPosition,
                                      final ExpandableGroup expandableGroup,
                                      int childIndex) {

        final OptionValues optionValue = (OptionValues) expandableGroup.getItems().get(childIndex);
        // The old listener is removed before the state is restored, so seeding a recycled row does
        // not fire a listener and write that state back into the cache.
        optionValuesChild.getCheckBox().setOnCheckedChangeListener(null);
        // The checked state comes only from the cached option ids, so a row shows the same state
        // after scrolling away and back.
        optionValuesChild.getCheckBox().setChecked(isOptionIdCached(optionValue.getOptionTypeId()));
        // The child index is read back by the listener to find the option inside the group it was
        // bound with.
        optionValuesChild.getCheckBox().setTag(childIndex);
        // A new listener is made on each bind and captures this group, so a recycled row resolves
        // its tag against the group it now shows.
        optionValuesChild.getCheckBox().setOnCheckedChangeListener(getCheckedChangeListener(expandableGroup));

        optionValuesChild.getRelativeLayout().setTag(childIndex);
        optionValuesChild.getRelativeLayout().setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling fires the checkbox listener, so a tap on the row updates the cache
                // exactly as a tap on the box does.
                optionValuesChild.getCheckBox().toggle();
            }
        }));
        optionValuesChild.onBind(optionValue);
    }

    @Override
    public void onBindGroupViewHolder(OptionValuesParent optionValuesParent,
                                      int flatPosition,
                                      ExpandableGroup expandableGroup) {

        optionValuesParent.setOptionTitle(expandableGroup);
        // indexOf gives -1 when optionsGroup is null or the group is not in it. In that case the
        // checkbox keeps whatever state the holder last had.
        int groupIndex = optionsGroup != null ? optionsGroup.indexOf(expandableGroup) : -1;
        if (groupIndex >= 0)
            optionValuesParent.getCheckBox().setChecked(optionsGroup.get(groupIndex).isState());
    }

    @Override
    public long getItemId(int i) {
        return 0;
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

    /**
     * Fetches the cached id list on every call and does a linear contains on it, so each child
     * bind scans all cached option ids.
     */
    private boolean isOptionIdCached(String obj) {
            List<String> cachedOptionValues = CacheManager.getInstance().getCachedOptionIds();
            return cachedOptionValues.contains(obj);

    }
    public Filter getFilter() {
        // Returns one shared Filter instance, so every query works on the same mapKeys and
        // mapKeysCopy.
        return filter;
    }

    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // The copy is taken only while it is empty, so the first query snapshots the full key
            // list and later queries reuse it.
            if (mapKeysCopy.isEmpty())
                mapKeysCopy.addAll(mapKeys);
            mapKeys.clear();
            for (String str: mapKeysCopy) {
                // getObjectFromMap returns an empty string for every key. An empty query therefore
                // keeps every key, and a query such as "ab" keeps none. Both sides are lowercased,
                // so case never decides a match.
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
            // The results carry no values; the narrowed mapKeys list is already in place, so the
            // whole list is simply redrawn.
            notifyDataSetChanged();
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Integer position = (Integer) compoundButton.getTag();
            String key = mapKeys.get(position);
            if(isAdapterForCategory)
                handleCategoryCheck(key, b);
            else
                handleBrandIdCheck(key, b);
        }
    };

    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener(final  ExpandableGroup expandableGroup) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The tag is the child index set in onBindChildViewHolder. It must still be a
                // valid index into this group's items, or get throws.
                Integer tag = Integer.valueOf(((Integer)compoundButton.getTag()).intValue());
                OptionValues optionValue = (OptionValues)expandableGroup.getItems().get(tag);
                handleOptionsCheck(optionValue.getOptionTypeId(), b);

            }
        };
    }



    private void handleOptionsCheck(String id, boolean isCheckedValue) {


        // A checked box adds the id to the cache and an unchecked box removes it. These cached ids
        // are what isOptionIdCached reads on the next bind.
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

  //we want the setState to be updated on Change of OPten Parent box check
    @Override
    public boolean onGroupClick(int groupIndacte) {
        // State is read before super handles the click, which toggles the group, so its inverse is
        // the expansion after this click. onBindGroupViewHolder restores the group checkbox from
        // this state.
        optionsGroup.get(groupIndacte).setState(!isGroupExpanded(groupIndacte));
        return super.onGroupClick(groupIndacte);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox getCheckBox() {
            return checkBox;
        }

        private CheckBox checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item);

        }
    }
}
