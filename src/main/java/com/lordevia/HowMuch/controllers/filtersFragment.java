/*
 * Builds a search-filter panel that takes its visibility switches from an Intent and its saved
 * values from the CacheManager singleton, and writes the user's choices back to that cache when
 * Done or Complete is pressed. Brand, option and category lists are built from cached facet data
 * in loadProductsData, and categories are drawn as an expandable tree whose node clicks cache or
 * uncache category ids. Brand search also queries the brands service through an autocomplete popup
 * that shares its adapter with the inline brand list. Global layout listeners cap several list
 * heights. The Intent must be set, through newInstance or setIntent, before the view is created,
 * and callers hear about close and done through the registered filterListener.
 */
package com.lordevia.HowMuch.controllers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.BrandAndCategoryAdapterFragment;
import com.lordevia.HowMuch.adapters.OptionsAdapterFragment;
import com.lordevia.HowMuch.models.CategoryNode;
import com.lordevia.HowMuch.models.FacetCategory;
import com.lordevia.HowMuch.models.OptionValues;
import com.lordevia.HowMuch.models.Taxon;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.facebook.FacebookSdk;
import com.google.gson.internal.LinkedTreeMap;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;
import com.otaliastudios.autocomplete.AutocompletePolicy;
import com.otaliastudios.autocomplete.RecyclerViewPresenter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class filtersFragment extends Fragment
{
    /**
     * Section cards whose visibility loadAllData switches from the Intent extras; hiding a card
     * hides every control inside it.
     */
    private CardView viewGroupKeyword;
    private CardView viewGroupBrand;
    private CardView viewGroupCategory;
    private CardView viewGroupOptions;
    private CardView viewGroupImageShopOptions;
    private CardView viewGroupPriceRange;
    private CardView viewGroupCity;
    private CardView viewGroupArea;

    /**
     * Lists filled from cached facets; their heights are capped at maxHeight by global layout
     * listeners so one long list cannot take the whole panel.
     */
    private RecyclerView brandsListFragment;
    private NestedScrollView categoryListFragment;
    private RecyclerView optionsListFragment;

    private EditText inputSearchBrandFragment;
    private EditText inputSearchCategoryFragment;
    private EditText inputSearchOptions;

    private EditText inputRangeFromFragment;
    private EditText inputRangeToFragment;
    private EditText inputKeywordsFragment;
    private EditText cityFragment;
    private EditText areaFragment;
    private Button actionCloseFragment;
    private Button actionDoneFragment;
    private Button actionCompleteFragment;
    private Button actionClearAllFragment;

    private CheckBox checkBoxHasShopFragment;
    private CheckBox checkBoxHasImagesFragment;
    private CheckBox checkBoxShowAllOptionsFragment;

    /**
     * Brand adapter is replaced on every load and every autocomplete response; the same instance
     * is set on both the inline brand list and the autocomplete popup.
     */
    private BrandAndCategoryAdapterFragment brandsAdapterFragment;
    private OptionsAdapterFragment optionsAdapterFragment;
    /**
     * Category tree state, rebuilt whenever the category list is redrawn; nodesFragment holds the
     * parsed top-level categories and its calculations object is shared with child nodes built on
     * click.
     */
    AndroidTreeView tViewFragment;
    TreeNode parentFragment;
    CategoryNode nodesFragment;

    /**
     * Groups handed to the options adapter, one per key of optionValuesMapFragment, rebuilt at the
     * end of each loadProductsData call.
     */
    private ArrayList<OptionValueGroup> optionValueGroupsFragment;

    /**
     * Option type name to its option values. Unlike the other maps, it is cleared only when no
     * brand ids and no option ids are cached, so values gathered by earlier loads stay listed
     * while a brand or option filter is active.
     */
    private LinkedTreeMap<String, ArrayList<OptionValues>> optionValuesMapFragment = new LinkedTreeMap<>();
    /**
     * Brand id to its list of entries; loaded from cached facets and replaced in place by
     * autocomplete results, so the inline list and the popup always read the same map.
     */
    private LinkedTreeMap<String, List<Object>> brandsMapFragment = new LinkedTreeMap<>();
    /**
     * Raw category facet map, kept so tree clicks and the category search can rebuild child nodes
     * from it later.
     */
    private LinkedTreeMap<String, List<Object>> categoryMapFragment = new LinkedTreeMap<>();

    /**
     * Parallel lists indexed together: position i of the keys list is the option type id for
     * position i of the values list.
     */
    ArrayList optionsArrayKeysListFragment;
    ArrayList optionsArrayValuesListFragment;

    private ProgressDialog progressDialog;
    /**
     * Receives close and done events; set through setOnFilterListener.
     */
    private filterListener filterListener;

    /**
     * Carries the showHasShopOption, showOtherOptions and showCityArea extras read in loadAllData.
     */
    private Intent intent;

    /**
     * 250 dp converted to pixels with the display metrics of the context held by the Facebook SDK
     * when the class is first loaded; at a density of 2.0 this gives 500 px.
     */
    private static final int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, FacebookSdk.getApplicationContext().getResources().getDisplayMetrics());





    public filtersFragment() {
        // Required empty public constructor
    }
    public Intent getIntent() {
        return intent;
    }
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    /**
     * Callbacks to the host: onFilterClose for the close button, onActionDone after
     * doneButtonAction has cached the filters.
     */
    public static interface filterListener{
        public void onFilterClose();
        public void onActionDone();
    }
    public void setOnFilterListener(filterListener listener)
    {
        filterListener = listener;
    }

    /**
     * Preferred factory, since onCreateView reads the Intent through loadAllData and needs it set
     * first.
     */
    public static filtersFragment newInstance(Intent intent) {
        filtersFragment fragment = new filtersFragment();
        fragment.setIntent(intent);
        return fragment;
    }

    /**
     * Inflates the layout, binds every view, attaches the brand autocomplete and then fills the
     * panel through loadAllData, so all fields must be bound before that call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filters_constraint, container, false);

        viewGroupKeyword = view.findViewById(R.id.root_layout_keyword);
        viewGroupBrand = view.findViewById(R.id.root_layout_brands);
        viewGroupCategory = view.findViewById(R.id.root_layout_category);
        viewGroupOptions = view.findViewById(R.id.root_layout_options);
        viewGroupImageShopOptions = view.findViewById(R.id.image_shop_options_view);
        viewGroupPriceRange = view.findViewById(R.id.price_range_layout);
        viewGroupCity = view.findViewById(R.id.root_layout_city);
        viewGroupArea = view.findViewById(R.id.root_layout_area);

        brandsListFragment = view.findViewById(R.id.list_brands);
        categoryListFragment = (NestedScrollView) view.findViewById(R.id.list_category);
        categoryListFragment.setNestedScrollingEnabled(true);
        optionsListFragment = view.findViewById(R.id.list_options);
        inputSearchBrandFragment = view.findViewById(R.id.input_search_brand);
        inputSearchCategoryFragment = view.findViewById(R.id.input_search_category);
        inputSearchOptions = view.findViewById(R.id.input_search_options);
        inputRangeFromFragment = view.findViewById(R.id.input_range_from);
        inputRangeToFragment = view.findViewById(R.id.input_range_to);
        inputKeywordsFragment = view.findViewById(R.id.input_keyword);
        cityFragment = view.findViewById(R.id.city);
        areaFragment = view.findViewById(R.id.area);
        actionCloseFragment = view.findViewById(R.id.action_close);
        actionDoneFragment = view.findViewById(R.id.action_done);
        actionCompleteFragment = view.findViewById(R.id.action_complete);
        actionClearAllFragment = view.findViewById(R.id.action_clear_all);


        checkBoxHasShopFragment = view.findViewById(R.id.has_shop);
        checkBoxHasImagesFragment = view.findViewById(R.id.has_images);
        checkBoxShowAllOptionsFragment = view.findViewById(R.id.show_all_option);

        // Attaches the autocomplete popup to the brand search field; the policy decides when it
        // opens and the presenter runs the network query and supplies the shared brand adapter.
        Autocomplete.<Object>on((EditText) view.findViewById(R.id.input_search_brand))
                .with(new BrandsAutoCompletePolicy())
                .with(new AutocompleteCallback<Object>() {
                    @Override
                    public boolean onPopupItemClicked(Editable editable, Object o) {
                        return false;
                    }

                    @Override
                    public void onPopupVisibilityChanged(boolean b) {

                    }
                })
                .with(new AutocompletePresenterBrands(getActivity()))
                .build();


        // With the "shop" flag, product facets are not loaded and the Clear All button does not
        // rebuild the product lists; only the plain fields and checkboxes are filled.
        loadAllData("shop");


       return view;
    }

    /**
     * Reads the cached facet list, where index 2 holds brands, 3 categories and 4 options, each as
     * a list whose element 1 is a map. It rebuilds the three lists from those maps. Any exception,
     * such as a failed cast or a missing index, is printed and ends the load, and the steps
     * already run stay applied.
     */
    public void loadProductsData()
    {
        try {
            ArrayList<String> list;
            //load brand
            list = new ArrayList<>();
            LinkedTreeMap<String, List<Object>> object = (LinkedTreeMap<String, List<Object>>) ((List) CacheManager.getInstance().getCachedFacets().get(2)).get(1);
            // The brand list is shown only for 1 to 50 brands; an empty map or one with 51 or more
            // entries hides it.
            if (object.size() > 0 && object.size() <= 50) {
                brandsListFragment.setVisibility(View.VISIBLE);
                // A fresh map is used so the cached facet map itself is never changed by later
                // autocomplete results.
                brandsMapFragment = new LinkedTreeMap<>();
                brandsMapFragment.putAll(object);
                list.addAll(brandsMapFragment.keySet());
                brandsAdapterFragment = new BrandAndCategoryAdapterFragment(getActivity(), brandsMapFragment, list, false);
                LinearLayoutManager layoutbrandsMapManager
                        = new LinearLayoutManager(getActivity());
                brandsListFragment.setLayoutManager(layoutbrandsMapManager);
                brandsListFragment.setAdapter(brandsAdapterFragment);
            } else {
                brandsListFragment.setVisibility(View.GONE);
            }

            //load options

            LinkedTreeMap<String, List<Object>> optionsMap = (LinkedTreeMap<String, List<Object>>) ((List) CacheManager.getInstance().getCachedFacets().get(4)).get(1);


            optionsArrayKeysListFragment = new ArrayList();
            optionsArrayValuesListFragment = new ArrayList();


            optionsArrayKeysListFragment.addAll(optionsMap.keySet());
            optionsArrayValuesListFragment.addAll(optionsMap.values());

            // Clearing only when no brand and no option ids are cached means, for example, that
            // with one brand selected, values from a previous load remain next to the new ones.
            if(CacheManager.getInstance().getCachedBrandIds().size() == 0 && CacheManager.getInstance().getCachedOptionIds().size()==0) {
                optionValuesMapFragment.clear();
            }

            // Each option value is a list read by position: element 0 is the title, 1 the count as
            // a Double, and 5 the option type name used as the group key; entries with 5 or fewer
            // elements are skipped.
            for(int i=0;i<optionsArrayValuesListFragment.size();i++)
            {
               if(optionsArrayValuesListFragment.get(i) instanceof List)
               {
                   List<Object> optionObjectList = (List)optionsArrayValuesListFragment.get(i);
                   if(optionObjectList.size()>5)
                   {
                       String optionKey = (String)optionObjectList.get(5);
                       OptionValues optionValue = new OptionValues();
                       optionValue.setOptionTypeName((String) optionObjectList.get(5));
                       optionValue.setCount((Double)optionObjectList.get(1));
                       optionValue.setOptionTile((String)optionObjectList.get(0));
                       // The option type id comes from the key at the same index, which is why the
                       // keys and values lists are filled from the same map in the same order.
                       optionValue.setOptionTypeId((String)optionsArrayKeysListFragment.get(i));
                       if(!optionValuesMapFragment.containsKey(optionKey))
                           optionValuesMapFragment.put(optionKey,new ArrayList<>());
                       // Skips a value the group already holds, which matters when the map is not
                       // cleared and the same facets are loaded again.
                       if(!optionValuesMapFragment.get(optionKey).contains(optionValue))
                         optionValuesMapFragment.get(optionKey).add(optionValue);
                   }
               }
            }


            optionValueGroupsFragment = new ArrayList();

            // One expandable group per option type name, in the map's iteration order.
            for(String key:optionValuesMapFragment.keySet())
            {
                OptionValueGroup objectOptionGroup = new OptionValueGroup(key,optionValuesMapFragment.get(key));
                optionValueGroupsFragment.add(objectOptionGroup);
            }



            // An empty group list hides the options list but an adapter is still set, so later
            // calls see a consistent adapter.
            if(optionValueGroupsFragment.isEmpty())
            {
                optionsListFragment.setVisibility(View.GONE);
            }
            else
            {
                optionsListFragment.setVisibility(View.VISIBLE);
            }
            optionsAdapterFragment = new OptionsAdapterFragment(getActivity(),optionValueGroupsFragment,optionsArrayKeysListFragment,false);


            LinearLayoutManager layoutOptionsMapManager
                    = new LinearLayoutManager(getActivity());
            optionsListFragment.setLayoutManager(layoutOptionsMapManager);

            optionsListFragment.setAdapter(optionsAdapterFragment);

            // After each layout the list is held to at most maxHeight: with maxHeight 500 px, a
            // measured 800 px list is set to 500, while a 300 px list goes back to wrap content.
            optionsListFragment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (optionsListFragment.getHeight() > maxHeight) {
                        optionsListFragment.getLayoutParams().height = maxHeight;
                    } else if (optionsListFragment.getHeight() < maxHeight) {
                        optionsListFragment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else if (optionsListFragment.getHeight() == maxHeight) {
                        optionsListFragment.getLayoutParams().height = maxHeight;
                    }

                }
            });
            //load categories
            categoryMapFragment = (LinkedTreeMap<String, List<Object>>) ((List) CacheManager.getInstance().getCachedFacets().get(3)).get(1);;
            // Old tree views are removed before the new tree is added, so a reload does not stack
            // a second tree under the first.
            categoryListFragment.removeAllViews();
            nodesFragment = new CategoryNode();
            // Parses the top-level categories from the raw map into nodesFragment.children, which
            // getChildObjects turns into tree nodes under a fresh root.
            nodesFragment.initCategoryNodeObject((LinkedTreeMap<String, List<Object>>)categoryMapFragment,0,new ArrayList<>(),false,new LinkedTreeMap<>());
            parentFragment = new TreeNode("Categories");
            getChildObjects(parentFragment,nodesFragment.children);
            int count =  nodesFragment.children.size();
            tViewFragment = new AndroidTreeView(getActivity(), parentFragment);
            categoryListFragment.addView(tViewFragment.getView());
            inputSearchCategoryFragment.addTextChangedListener(categoryTextWatcher);
            if(inputSearchCategoryFragment!=null && !inputSearchCategoryFragment.getText().equals(""))
            {
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
    }

    /**
     * Autocomplete presenter for the brand search field; it lists brands returned by the brands
     * service for the typed text and keeps brandsMapFragment and the inline list in step with the
     * popup.
     */
    public class AutocompletePresenterBrands extends RecyclerViewPresenter<Object> {
        private ArrayList<Taxon> brands = new ArrayList<>();

        public AutocompletePresenterBrands(Context context) {
            super(context);
        }


        /**
         * Builds the popup's adapter from the current brand map and installs the same adapter on
         * the inline list, so both show one data set from the first query on.
         */
        @Override
        protected RecyclerView.Adapter instantiateAdapter() {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(brandsMapFragment.keySet());
            brandsAdapterFragment = new BrandAndCategoryAdapterFragment(getActivity(),brandsMapFragment,list,false);
            LinearLayoutManager layoutbrandsMapManager = new LinearLayoutManager(getActivity());
            brandsListFragment.setLayoutManager(layoutbrandsMapManager);
            brandsListFragment.setAdapter(brandsAdapterFragment);
            return brandsAdapterFragment;
        }

        /**
         * Sends the whole field text as the query with the session key; the failure callback does
         * nothing, so a failed request leaves the previous brands listed.
         */
        @Override
        protected void onQuery(@Nullable CharSequence charSequence) {
            NetworkHelper.getServices().getBrands(SessionManager.getSpreeKey(),charSequence.toString()).enqueue(new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                    if(response.isSuccessful())
                    {
                        // Retrofit delivers this callback on the main thread on Android, so views
                        // can be changed here directly.
                        brands = response.body().getTaxons();
                        // The old map and adapter contents are cleared before the new results are
                        // added, so brands from an earlier query never mix with these.
                        brandsMapFragment.clear();
                        brandsAdapterFragment.clear();
                        // Results are grouped by id as a string, and a repeated id appends its
                        // name to the same entry: ids 7 "A", 7 "B" and 9 "C" give {"7": ["A",
                        // "B"], "9": ["C"]} and the list ["7", "9"].
                        for(Taxon brand:brands)
                        {
                            if(!brandsMapFragment.containsKey(String.valueOf(brand.getId())))
                            {
                                brandsMapFragment.put(String.valueOf(brand.getId()),new ArrayList<>());
                            }
                           brandsMapFragment.get(String.valueOf(brand.getId())).add(brand.getName());

                        }
                        ArrayList<String> list = new ArrayList<>();
                        list.addAll(brandsMapFragment.keySet());
                        if(list.isEmpty())
                        {
                            brandsListFragment.setVisibility(View.GONE);
                        }
                        else
                        {
                            brandsListFragment.setVisibility(View.VISIBLE);
                        }
                        brandsAdapterFragment = new BrandAndCategoryAdapterFragment(getActivity(),brandsMapFragment,list,false);
                        LinearLayoutManager layoutbrandsMapManager
                                = new LinearLayoutManager(getActivity());
                        brandsListFragment.setLayoutManager(layoutbrandsMapManager);
                        brandsListFragment.setAdapter(brandsAdapterFragment);
                        // The new adapter also replaces the popup's own adapter, keeping popup and
                        // inline list on the same instance.
                        getRecyclerView().setAdapter(brandsAdapterFragment);

                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Shows the popup as soon as the field has any text, closes it when the field is empty, and
     * uses the whole text as the query.
     */
    public class BrandsAutoCompletePolicy implements AutocompletePolicy {
        @Override
        public boolean shouldShowPopup(Spannable text, int cursorPos) {
            return text.length() > 0;
        }

        @Override
        public boolean shouldDismissPopup(Spannable text, int cursorPos) {
            return text.length() == 0;
        }

        @Override
        public CharSequence getQuery(Spannable text) {
            return text;
        }

        @Override
        public void onDismiss(Spannable text) {

        }
    }

    /**
     * Rebuilds the options and category views from data kept by the last loadProductsData call,
     * without reading the cache again. It relies on that call having run; otherwise the fields are
     * null and the exception is caught and printed. Tree nodes re-read their checked state from
     * the cache as they are drawn.
     */
    public void clearProductsData()
    {
        try {
            if(optionValueGroupsFragment.isEmpty())
            {
                optionsListFragment.setVisibility(View.GONE);
            }
            else
            {
                optionsListFragment.setVisibility(View.VISIBLE);
            }
            optionsAdapterFragment = new OptionsAdapterFragment(getActivity(), optionValueGroupsFragment, optionsArrayKeysListFragment, false);
            optionsListFragment.setAdapter(optionsAdapterFragment);
            if(brandsAdapterFragment!=null)
             brandsAdapterFragment.notifyDataSetChanged();
            categoryListFragment.removeAllViews();
            parentFragment = new TreeNode("Categories");
            getChildObjects(parentFragment,nodesFragment.children);
            tViewFragment = new AndroidTreeView(getActivity(), parentFragment);
            categoryListFragment.addView(tViewFragment.getView());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    public void loadShopSettings()
    {

    }

    /**
     * Applies the Intent's visibility extras, each defaulting to true when absent, copies cached
     * values into the fields, and wires the search watchers and buttons; product facets are loaded
     * first unless the flag is "shop".
     */
    public void loadAllData(String flag)
    {
        if(!"shop".equals(flag)) {
            loadProductsData();
        }

        boolean displayOption = intent.getBooleanExtra("showHasShopOption",true);
        boolean otherOptions = intent.getBooleanExtra("showOtherOptions",true);
        boolean cityAreaOption = intent.getBooleanExtra("showCityArea",true);

        if(displayOption == false)
        {
            checkBoxHasShopFragment.setVisibility(View.GONE);
        }
        else
        {
            checkBoxHasShopFragment.setVisibility(View.VISIBLE);
        }

        if(otherOptions == false)
        {
            viewGroupBrand.setVisibility(View.GONE);
            viewGroupCategory.setVisibility(View.GONE);
            viewGroupOptions.setVisibility(View.GONE);
            checkBoxHasImagesFragment.setVisibility(View.GONE);
            viewGroupPriceRange.setVisibility(View.GONE);
            viewGroupImageShopOptions.setVisibility(View.GONE);
            checkBoxShowAllOptionsFragment.setVisibility(View.GONE);
        }
        else
        {
            viewGroupBrand.setVisibility(View.VISIBLE);
            viewGroupCategory.setVisibility(View.VISIBLE);
            viewGroupOptions.setVisibility(View.VISIBLE);
            checkBoxHasImagesFragment.setVisibility(View.VISIBLE);
            viewGroupPriceRange.setVisibility(View.VISIBLE);
            viewGroupImageShopOptions.setVisibility(View.VISIBLE);
            checkBoxShowAllOptionsFragment.setVisibility(View.VISIBLE);
        }

        if(cityAreaOption==false)
        {
            viewGroupCity.setVisibility(View.VISIBLE);
            viewGroupArea.setVisibility(View.VISIBLE);
        }
        else
        {
            viewGroupCity.setVisibility(View.GONE);
            viewGroupArea.setVisibility(View.GONE);
        }

        if(!"Sample Market".equals("howmuch"))
        {
            viewGroupBrand.setVisibility(View.GONE);
            viewGroupCategory.setVisibility(View.GONE);
            viewGroupOptions.setVisibility(View.GONE);
        }

        // Range fields show an empty string when no range is cached, instead of the text "null".
        inputKeywordsFragment.setText(CacheManager.getInstance().getCachedKeywords());
        inputRangeFromFragment.setText(CacheManager.getInstance().getCachedRangeFrom()==null ? "" : CacheManager.getInstance().getCachedRangeFrom().toString());
        inputRangeToFragment.setText(CacheManager.getInstance().getCachedRangeTo()==null ? "" : CacheManager.getInstance().getCachedRangeTo().toString());

        checkBoxHasImagesFragment.setChecked(CacheManager.getInstance().hasImages());
        checkBoxHasShopFragment.setChecked(CacheManager.getInstance().hasShop());
        checkBoxShowAllOptionsFragment.setChecked(CacheManager.getInstance().isShowAllOptions());



        // Each watcher caps its list height and the category watcher also filters the tree.
        inputSearchBrandFragment.addTextChangedListener(brandTextWatcher);
        inputSearchCategoryFragment.addTextChangedListener(categoryTextWatcher);
        inputSearchOptions.addTextChangedListener(optionsTextWatcher);

        actionCloseFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(filterListener != null) {
                    filterListener.onFilterClose();
                }
            }
        });

        // Complete and Done run the same action, so both buttons cache the filters and notify the
        // listener.
        actionCompleteFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneButtonAction();
            }
        });

        actionDoneFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneButtonAction();
            }
        });

        // Empties the text fields, unchecks has-shop and has-images, checks show-all-options and
        // clears the whole cache. The cache is cleared before the product views are rebuilt, so
        // tree nodes read an empty id set and draw unchecked.
        actionClearAllFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Clearing the category search text triggers its watcher, which redraws the
                    // full category tree.
                    if (!inputSearchBrandFragment.getText().toString().isEmpty()) {
                        inputSearchBrandFragment.setText("");
                    }
                    if (!inputSearchCategoryFragment.getText().toString().isEmpty()) {
                        inputSearchCategoryFragment.setText("");
                    }
                    if (!inputRangeFromFragment.getText().toString().isEmpty()) {
                        inputRangeFromFragment.setText("");
                    }
                    if (!inputRangeToFragment.getText().toString().isEmpty()) {
                        inputRangeToFragment.setText("");
                    }
                if (!cityFragment.getText().toString().isEmpty()) {
                    cityFragment.setText("");
                }
                if(!areaFragment.getText().toString().isEmpty())
                {
                    areaFragment.setText("");
                }
                if (!inputKeywordsFragment.getText().toString().isEmpty()) {
                    inputKeywordsFragment.setText("");
                }

                checkBoxHasShopFragment.setChecked(false);
                checkBoxHasImagesFragment.setChecked(false);
                checkBoxShowAllOptionsFragment.setChecked(true);
                CacheManager.getInstance().clearAll();
                if(!"shop".equals(flag)) {
                    clearProductsData();
                }

            }
        });
    }
    /**
     * Adds one tree node per facet under the given parent. A click on a node that is already
     * expanded unchecks it and removes its id from the cache. A click on a collapsed node checks
     * it, caches its id and computes its children from categoryMapFragment; the children are
     * attached only while the node has none, so expanding it again adds no duplicates.
     */
    private  void getChildObjects(final TreeNode parent,ArrayList<FacetCategory> children)
    {
        if(children!=null && children.size()>0) {
            for (FacetCategory childObject: children)
            {
                TreeNode child = new TreeNode(childObject).setViewHolder(new CategoryNodeTreeHolder(getActivity()));
                parent.addChildren(child);
                child.setClickListener(new TreeNode.TreeNodeClickListener() {
                    @Override
                    public void onClick(TreeNode treeNode, Object o) {
                        CheckBox cb =  treeNode.getViewHolder().getView().findViewById(R.id.activity_check_box);
                        FacetCategory facet = (FacetCategory) o;

                        if(treeNode.isExpanded())
                        {
                            cb.setChecked(false);
                            CacheManager.getInstance().removeCategoryId(facet.getCategoryId());
                        }
                        else{
                            cb.setChecked(true);

                            // Each expansion makes a new CategoryNode that shares the root's
                            // calculations object, so child lookups work from the same data as the
                            // top level.
                            facet.setCategoryNode(new CategoryNode());
                            facet.setListed(true);
                            facet.getCategoryNode().calculations = nodesFragment.calculations;
                            facet.getCategoryNode().getChildren(facet, categoryMapFragment);
                            if(treeNode.isLeaf())
                                getChildObjects(treeNode, facet.getCategoryNode().children);
                            CacheManager.getInstance().cacheCategoryId(facet.getCategoryId());

                        }
                    }
                });

            }
        }


    }
    /**
     * Draws one category row: indented by level, with the name, the count and a checkbox
     * reflecting whether the category id is cached.
     */
    public class CategoryNodeTreeHolder extends TreeNode.BaseNodeViewHolder<FacetCategory> {

        public CategoryNodeTreeHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, FacetCategory value) {
            final View view = LayoutInflater.from(context).inflate(R.layout.activity_category_value, null, false);
            // Left padding grows 45 px per tree level, so a level 2 node starts 90 px in.
            view.setPadding(node.getLevel()*45, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            CheckBox cb = view.findViewById(R.id.activity_check_box);
            TextView countTextView = view.findViewById(R.id.activity_option_child_count);
            // The checkbox is disabled so its state is set only by code, from the cache here and
            // from the node's click handler.
            cb.setEnabled(false);
            cb.setChecked(false);

            if(CacheManager.getInstance().getCachedCategoryIds().contains(value.getCategoryId()))
            {
                cb.setChecked(true);
            }

            TextView tvValue = view.findViewById(R.id.activity_option_child_textview);
            tvValue.setText(value.getName());
            if(countTextView!=null && value.getCount().toString()!=null)
                countTextView.setText(value.getCount().toString());

            return view;
        }



    }
    /**
     * Each keystroke replaces the watcher's previous layout listener with a new one, so only one
     * height cap listener per watcher stays registered; brand lists are held to maxHeight or set
     * to wrap content.
     */
    private TextWatcher brandTextWatcher = new TextWatcher() {
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // The stored reference is what lets the previous listener be removed; it is reassigned
            // in the same statement that adds the new one.
            brandsListFragment.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            brandsListFragment.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (brandsListFragment.getHeight() > maxHeight) {
                        brandsListFragment.getLayoutParams().height = maxHeight;
                    } else {
                        brandsListFragment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            });


            }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Caps the category list height like the brand watcher and, after each change, rebuilds the
     * category tree filtered by the search text.
     */
    private TextWatcher categoryTextWatcher = new TextWatcher() {
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {


            categoryListFragment.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            categoryListFragment.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if(categoryListFragment.getHeight() > maxHeight) {
                        categoryListFragment.getLayoutParams().height = maxHeight;
                    }
                    else if(categoryListFragment.getHeight() < maxHeight) {
                        categoryListFragment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    else if(categoryListFragment.getHeight() == maxHeight) {
                        categoryListFragment.getLayoutParams().height = maxHeight;
                    }

                }

            });
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped while no category facets are loaded, so typing before a load leaves the list
            // as it is.
            if(categoryMapFragment.size()>0)
            {
                categoryListFragment.removeAllViews();
                // Top-level nodes are parsed again from the raw map each time, which drops
                // children built by earlier clicks.
                nodesFragment.initCategoryNodeObject(categoryMapFragment,0,new ArrayList<>(),false,new LinkedTreeMap<>());
                ArrayList<FacetCategory> searchResult = new ArrayList<>();
                // Only top-level names are matched, case-insensitively by substring: "sho" keeps
                // "Shoes" and "Workshop"; empty text keeps every top-level category.
                if(!s.toString().equals(""))
                {
                    for(FacetCategory facet:nodesFragment.children)
                    {
                        if(facet.getName().toLowerCase().contains(inputSearchCategoryFragment.getText().toString().toLowerCase()))
                            searchResult.add(facet);
                    }

                }
                else
                {
                    searchResult = nodesFragment.children;
                }
                parentFragment = new TreeNode("Categories");
                getChildObjects(parentFragment,searchResult);
                tViewFragment = new AndroidTreeView(getActivity(), parentFragment);
                categoryListFragment.addView(tViewFragment.getView());

            }

        }
    };

    /**
     * Caps the options list height on each change; the typed text does not filter the options.
     */
    private TextWatcher optionsTextWatcher = new TextWatcher() {
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionsListFragment.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            optionsListFragment.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (optionsListFragment.getHeight() > maxHeight) {
                        optionsListFragment.getLayoutParams().height = maxHeight;
                    } else {
                        optionsListFragment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Reads both range fields, where an empty field counts as "0", and parses them as ints: "1500"
     * gives 1500 and "" gives 0. Then it caches every filter value and tells the listener.
     */
    private void doneButtonAction()
    {
        String rangeFrom,rangeTo;
        if(inputRangeFromFragment.getText().toString().isEmpty()) {
             rangeFrom="0";
        }
        else
        {
             rangeFrom = inputRangeFromFragment.getText().toString();
        }

        if(inputRangeToFragment.getText().toString().isEmpty()) {
            rangeTo = "0";
        }
        else {
            rangeTo = inputRangeToFragment.getText().toString();
        }
        Integer valueFrom, valueTo;
        try {
            valueFrom = Integer.valueOf(rangeFrom);
            valueTo = Integer.valueOf(rangeTo);
        } catch (NumberFormatException e) {
            // A range that is not a whole number within int bounds leaves the filters unapplied.
            return;
        }
        // Everything is cached only after both ranges parse, so a bad range caches nothing and the
        // listener is not called.
        CacheManager.getInstance().cacheRangeFrom(valueFrom);
        CacheManager.getInstance().cacheRangeTo(valueTo);
        CacheManager.getInstance().cacheKeywords(inputKeywordsFragment.getText().toString());
        CacheManager.getInstance().cacheHasShop(checkBoxHasShopFragment.isChecked());
        CacheManager.getInstance().cacheHasImages(checkBoxHasImagesFragment.isChecked());
        CacheManager.getInstance().inArea(areaFragment.getText().toString());
        CacheManager.getInstance().inCity(cityFragment.getText().toString());
        CacheManager.getInstance().cacheShowAllOptions(checkBoxShowAllOptionsFragment.isChecked());
        filterListener.onActionDone();
    }


    /**
     * Expandable group for the options adapter: an option type name as title and its OptionValues
     * as items, plus a state flag with a getter and setter.
     */
    public static class OptionValueGroup extends ExpandableGroup
    {
        boolean state;
        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public OptionValueGroup(String title, List items) {
            super(title, items);
        }





    }

    /**
     * The dialog is created once with the app dialog style and is not cancellable, then reused on
     * later calls; the two exception types caught are logged instead of ending the call.
     */
    public void showProgressDialog() {
        try {
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(getActivity(), R.style.HowMuchDialog);

                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } catch (IllegalArgumentException e) {
            Timber.e("showProgressDialog : not attached");
        } catch (WindowManager.BadTokenException e) {
            Timber.e("showProgressDialog : window not available");
        }
    }

    /**
     * Safe to call before any show, since nothing is dismissed while the dialog has not been
     * created.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
