/*
 * Shows a filter screen for a product search and stores the chosen filters in the CacheManager
 * singleton. On create, loadAllData reads cached facet lists to build a brand list, grouped option
 * values and a category tree that expands lazily. It then restores the earlier keywords, price
 * range and checkbox values from the cache and wires up the buttons. Category clicks, the category
 * search field and the brand autocomplete each rebuild their views from the shared brandsMap,
 * categoryMap and nodes state. Done saves the fields and returns RESULT_OK, Close only finishes,
 * and Clear all resets both the fields and the cache.
 */
package com.lordevia.HowMuch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.BrandAndCategoryRecyclerAdapter;
import com.lordevia.HowMuch.adapters.OptionsAdapter;
import com.lordevia.HowMuch.controllers.filtersFragment;
import com.lordevia.HowMuch.models.CategoryNode;
import com.lordevia.HowMuch.models.FacetCategory;
import com.lordevia.HowMuch.models.OptionValues;
import com.lordevia.HowMuch.models.Taxon;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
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

public class FiltersDialogActivity extends BaseActivity {


    private RecyclerView brandsList;
    private ScrollView categoryList;
    private RecyclerView optionsList;

    private EditText inputSearchBrand;
    private EditText inputSearchCategory;

    private EditText inputRangeFrom;
    private EditText inputRangeTo;

    private EditText inputKeywords;

    private EditText city;
    private EditText area;
    private LinearLayout cityAreaLayout;

    private CheckBox checkBoxHasShop;
    private CheckBox checkBoxHasImages;
    private CheckBox checkBoxShowAllOptions;

    private Button actionClose;
    private Button actionDone;
    private Button actionClearAll;
    private Button actionComplete;

    /**
     * Replaced whenever the brand list is rebuilt, in loadAllData, the presenter's
     * instantiateAdapter and each brand query response, so it always refers to the adapter built
     * most recently.
     */
    protected BrandAndCategoryRecyclerAdapter brandsAdapter;
    private OptionsAdapter optionsAdapter;
    private CardView priceRangeLayout;
    private LinearLayout brandCategoryLayout;
    /**
     * Built once in loadAllData from optionValuesMap and read again by Clear all to decide whether
     * the options list is shown.
     */
    private ArrayList<filtersFragment.OptionValueGroup> optionValueGroups;



    private BrandAndCategoryRecyclerAdapter categoryAdapter;
    /**
     * The tree view and its root node are created anew each time the category tree is rebuilt, on
     * load, on Clear all and on every category search edit.
     */
    AndroidTreeView tView;

    TreeNode parent;

    /**
     * Root of the category model built from categoryMap. The click listener reuses its
     * calculations, and the category search reads its top-level children.
     */
    CategoryNode nodes;

    /**
     * Kept parallel to optionsArrayValuesList: the key at index i is the option id for the value
     * at index i, so both must be filled from the same map in the same order.
     */
    ArrayList optionsArrayKeysList;
    ArrayList optionsArrayValuesList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        // The layout must be set first, because every findViewById call inside loadAllData depends
        // on it.
        loadAllData();
    }

    public void showProgressView() {
        showProgressDialog();
    }

    public void hideProgressView() {
        hideProgressDialog();
    }

    public void loadAllData() {
        brandsList = (RecyclerView) findViewById(R.id.list_brands);
        categoryList = (ScrollView) findViewById(R.id.list_category);
        optionsList = (RecyclerView) findViewById(R.id.list_options);

        // Autocomplete attaches to the brand search field. The policy decides when the popup
        // opens, and the presenter queries brands and fills both the popup and the brand list. The
        // callback consumes no item clicks because it returns false.
        Autocomplete.on(((EditText) findViewById(R.id.input_search_brand)))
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
                .with(new AutocompletePresenterBrands(this))
                .build();

        // Any exception in the facet parsing below, such as a failed cast, lands in the catch at
        // the end. The remaining facet setup is skipped, but the view binding after the catch
        // still runs.
        try {
            ArrayList<String> categoryTreeList = new ArrayList<>();

            // The brand map is taken from element 1 of the facet entry at index 2 of the cached
            // facets.
            LinkedTreeMap<String, List<Object>> object = (LinkedTreeMap) ((List) CacheManager.getInstance().getCachedFacets().get(2)).get(1);
                // The brand list is shown only when the map has 1 to 50 entries. A map that is
                // empty or holds 51 or more entries hides it.
                if (object.size() > 0 && object.size()<=50) {
                    // The entries are copied into a new brandsMap, so a later brand query that
                    // clears brandsMap leaves the cached facet map untouched.
                    brandsMap = new LinkedTreeMap<>();
                    brandsMap.putAll(object);
                    brandsList.setVisibility(View.VISIBLE);
                    categoryTreeList.addAll(brandsMap.keySet());
                    brandsAdapter = new BrandAndCategoryRecyclerAdapter(this, brandsMap, categoryTreeList, false);
                    LinearLayoutManager layoutbrandsMapManager = new LinearLayoutManager(getApplicationContext());
                    brandsList.setLayoutManager(layoutbrandsMapManager);
                    brandsList.setAdapter(brandsAdapter);
                } else
                    brandsList.setVisibility(View.GONE);

            {
                // Option facets come from element 1 of the facet entry at index 4. Each key is an
                // option id and each value is normally a list describing that option.
                LinkedTreeMap<String, List<Object>> optionsMap = (LinkedTreeMap) ((List) CacheManager.getInstance().getCachedFacets().get(4)).get(1);
                optionsArrayKeysList = new ArrayList<String>();
                 optionsArrayValuesList = new  ArrayList<Object>();
                optionsArrayKeysList.addAll(optionsMap.keySet());
                optionsArrayValuesList.addAll(optionsMap.values());



                // The grouped options carry over between openings of the screen, and they are
                // reset only when neither brand ids nor option ids are cached.
                if (CacheManager.getInstance().getCachedBrandIds().size()==0 && CacheManager.getInstance().getCachedOptionIds().size()==0) {
                    optionValuesMap.clear();
                }
                for (int i = 0; i < optionsArrayValuesList.size(); i++)
                {
                    if (optionsArrayValuesList.get(i) instanceof List) {
                        List<Object> optionObjectList = (List<Object>)optionsArrayValuesList.get(i);

                        // Only lists with at least six elements are used. Element 5 is the group
                        // name, element 1 the count, and element 0 the title. For example, key
                        // "12" with value ["Red", 3.0, a, b, c, "Color"] adds an OptionValues
                        // titled Red, with count 3.0 and id "12", to the group "Color".
                        if(optionObjectList.size()>5) {

                            String optionKey = (String) optionObjectList.get(5);

                            OptionValues optionValue = new OptionValues();

                            optionValue.setOptionTypeName((String) optionObjectList.get(5));
                            // The cast requires the count to be a Double. Any other type throws
                            // here and ends the facet setup through the outer catch.
                            optionValue.setCount((Double) optionObjectList.get(1));
                            optionValue.setOptionTile((String) optionObjectList.get(0));
                            optionValue.setOptionTypeId((String) optionsArrayKeysList.get(i));

                            if (!optionValuesMap.containsKey(optionKey)) {
                                optionValuesMap.put(optionKey, new ArrayList<OptionValues>());
                            }

                            // The containsKey check above creates each group once. This check
                            // skips adding a value the group already reports it contains, which
                            // matters because the map can be kept across openings.
                            if (!optionValuesMap.get(optionKey).contains(optionValue)) {
                               optionValuesMap.get(optionKey).add(optionValue);
                            }
                        }
                    }
                }



                    // One OptionValueGroup is made for each key of optionValuesMap, in the map's
                    // own key order.
                    optionValueGroups = new ArrayList<>();
                    for (String key :
                            optionValuesMap.keySet()) {
                        filtersFragment.OptionValueGroup objectOptionGroup = new filtersFragment.OptionValueGroup(key, optionValuesMap.get(key));
                        optionValueGroups.add(objectOptionGroup);
                    }
                    if (optionValueGroups.isEmpty()) {
                        optionsList.setVisibility(View.GONE);
                    } else {
                        optionsList.setVisibility(View.VISIBLE);
                    }
                    optionsAdapter = new OptionsAdapter(this, optionValueGroups, optionsArrayKeysList, false);
                    LinearLayoutManager layoutOptionsMapManager = new LinearLayoutManager(getApplicationContext());
                    optionsList.setLayoutManager(layoutOptionsMapManager);
                    optionsList.setAdapter(optionsAdapter);
            }
            // The category map is read from the facet entry at index 3 only when categoryMap is
            // still empty. Otherwise the map loaded earlier is reused.
            if (categoryMap.size() == 0)
                categoryMap = (LinkedTreeMap) ((List) CacheManager.getInstance().getCachedFacets().get(3)).get(1);
                categoryList.removeAllViews();
            nodes = new CategoryNode();
                // Only the top level is materialised here. Deeper levels are loaded by the node
                // click listener in getChildObjects.
                nodes.initCategoryNodeObject(categoryMap, 0, new ArrayList<>(), false, new LinkedTreeMap<>());

                 parent = new TreeNode("Categories");

                getChildObjects(parent, nodes.children);
                 tView = new AndroidTreeView(this, parent);
                categoryList.addView(tView.getView());
            if (inputSearchCategory != null && !inputSearchCategory.getText().equals("")) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        priceRangeLayout = (CardView) findViewById(R.id.price_range_layout);
        brandCategoryLayout = (LinearLayout) findViewById(R.id.brand_category_layout);

        // This condition compares two fixed strings, so at this point the brand and category block
        // is always hidden.
        if(!"Example Store".equals("howmuch")){
            brandCategoryLayout.setVisibility(View.GONE);
        }

        inputSearchBrand = (EditText) findViewById(R.id.input_search_brand);
        inputSearchCategory = (EditText) findViewById(R.id.input_search_category);
        inputRangeFrom = (EditText) findViewById(R.id.input_range_from);
        inputRangeTo = (EditText) findViewById(R.id.input_range_to);
        inputKeywords = (EditText) findViewById(R.id.input_keyword);
        city = findViewById(R.id.city);
        area = findViewById(R.id.area);
        cityAreaLayout = findViewById(R.id.cityarealayout);
        cityAreaLayout.setVisibility(View.GONE);
        // All three extras default to true. showHasShopOption false hides the shop checkbox, and
        // showOtherOptions false hides the images checkbox, price range, brand and category block
        // and show-all checkbox.
        boolean isLanding = getIntent().getBooleanExtra("showHasShopOption",true);
        boolean isCategory = getIntent().getBooleanExtra("showOtherOptions",true);
        boolean isCityArea = getIntent().getBooleanExtra("showCityArea", true);

        checkBoxHasShop = (CheckBox) findViewById(R.id.has_shop);
        checkBoxHasImages = (CheckBox) findViewById(R.id.has_images);
        checkBoxShowAllOptions = (CheckBox) findViewById(R.id.show_all_option);
        if(!isLanding) {
            checkBoxHasShop.setWidth(0);
            checkBoxHasShop.setHeight(0);
            checkBoxHasShop.setVisibility(View.GONE);
        }
        if(!isCategory){
            checkBoxHasImages.setVisibility(View.GONE);
            priceRangeLayout.setVisibility(View.GONE);
            brandCategoryLayout.setVisibility(View.GONE);
            checkBoxShowAllOptions.setVisibility(View.GONE);
        }
        // This flag works in reverse: the city and area row starts hidden above and is shown only
        // when showCityArea is passed as false.
        if(!isCityArea)
        {
            cityAreaLayout.setVisibility(View.VISIBLE);
        }


        inputKeywords.setText(CacheManager.getInstance().getCachedKeywords());

        // A null cached range leaves the field empty instead of showing the text "null".
        inputRangeFrom.setText(CacheManager.getInstance().getCachedRangeFrom() == null ? "" : CacheManager.getInstance().getCachedRangeFrom().toString());
        inputRangeTo.setText(CacheManager.getInstance().getCachedRangeTo() == null ? "" : CacheManager.getInstance().getCachedRangeTo().toString());
        checkBoxHasImages.setChecked(CacheManager.getInstance().hasImages());
        checkBoxHasShop.setChecked(CacheManager.getInstance().hasShop());
        checkBoxShowAllOptions.setChecked(CacheManager.getInstance().isShowAllOptions());

        actionClose = (Button) findViewById(R.id.action_close);
        actionDone = (Button) findViewById(R.id.action_done);
        actionComplete = (Button) findViewById(R.id.action_complete);
        actionClearAll = (Button) findViewById(R.id.action_clear_all);

        // The category watcher is attached after the cache values are restored, so it reacts only
        // to later edits of this field. The brand watcher is never attached here.
        inputSearchCategory.addTextChangedListener(categoryTextWatcher);

        actionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        actionComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneButtonAction();
            }
        });

        actionDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneButtonAction();
            }
        });

        actionClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text field is cleared only if it holds text, which avoids firing text
                // watchers needlessly. Clearing the category field still triggers a full rebuild
                // of the category tree.
                if (!inputSearchBrand.getText().toString().isEmpty()) {
                    inputSearchBrand.setText("");
                }
                if (!inputSearchCategory.getText().toString().isEmpty()) {
                    inputSearchCategory.setText("");
                }
                if (!inputRangeFrom.getText().toString().isEmpty()) {
                    inputRangeFrom.setText("");
                }
                if (!inputRangeTo.getText().toString().isEmpty()) {
                    inputRangeTo.setText("");
                }
                if (!city.getText().toString().isEmpty()) {
                    city.setText("");
                }
                if (!area.getText().toString().isEmpty()) {
                    area.setText("");
                }
                if(!inputKeywords.getText().toString().isEmpty()){
                    inputKeywords.setText("");
                }
                checkBoxHasShop.setChecked(false);
                checkBoxHasImages.setChecked(false);
                // Show all options resets to checked and the other checkboxes to unchecked, which
                // sets a reset state different from all cleared.
                checkBoxShowAllOptions.setChecked(true);

                try {
                    // The cache is wiped before the views are refreshed, so the category holders
                    // that are re-created find no cached ids and draw unchecked boxes.
                    CacheManager.getInstance().clearAll();

                    if(optionValueGroups.isEmpty()) {
                        optionsList.setVisibility(View.GONE);
                    }
                    else{
                        optionsList.setVisibility(View.VISIBLE);
                    }
                    // The same adapter is set again so the options list rebinds its rows against
                    // the cleared cache.
                    optionsList.setAdapter(optionsAdapter);
                    if(null!=brandsAdapter) {
                        brandsAdapter.notifyDataSetChanged();
                    }
                    categoryList.removeAllViews();

                    parent = new TreeNode("Categories");
                    // The tree is rebuilt from nodes.children. Child levels that were loaded
                    // earlier stay in the model but show collapsed under the new root.
                    getChildObjects(parent, nodes.children);
                    tView = new AndroidTreeView(FiltersDialogActivity.this, parent);
                    categoryList.addView(tView.getView());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * Adds a tree node for each facet in children under parent, and each node carries a click
     * listener that toggles it. Null or empty children add nothing.
     */
    private void getChildObjects(TreeNode parent, ArrayList<FacetCategory> children) {
        if (children == null) return;
        if (children.size() > 0) {
            for (FacetCategory childObject : children) {
                TreeNode child0 = new TreeNode(childObject).setViewHolder(new CategoryNodeTreeHolder(this));
                parent.addChildren(child0);
                child0.setClickListener(new TreeNode.TreeNodeClickListener() {
                    @Override
                    public void onClick(TreeNode treeNode, Object item) {
                        final CheckBox cb = (CheckBox) treeNode.getViewHolder().getView().findViewById(R.id.activity_check_box);
                        FacetCategory facet = (FacetCategory) item;
                        // An expanded node is treated as selected. Clicking it unchecks its box
                        // and removes its id from the cache, while clicking a collapsed node
                        // checks it and caches the id.
                        if (treeNode.isExpanded()) {
                            cb.setChecked(false);
                            CacheManager.getInstance().removeCategoryId(facet.getCategoryId());
                        }
                        else{
                            cb.setChecked(true);
                            // A fresh CategoryNode that shares the root's calculations loads this
                            // facet's children from categoryMap.
                            facet.setCategoryNode(new CategoryNode());
                            facet.setListed(true);
                            facet.getCategoryNode().calculations = nodes.calculations;
                            facet.getCategoryNode().getChildren(facet,categoryMap);

                            // Child tree nodes are attached only on the first expansion. Later
                            // clicks reuse them, so the children are not added twice.
                            if (treeNode.getChildren().isEmpty()) {
                                getChildObjects(treeNode,facet.getCategoryNode().children);
                            }
                            CacheManager.getInstance().cacheCategoryId(facet.getCategoryId());
                        }
                    }
                });
            }
        }
    }
    /**
     * Empty range fields are stored as 0. For example, an empty From field and a To field of "500"
     * cache 0 and 500.
     */
    private void doneButtonAction(){
        String rangeFrom = "";
        String rangeTo = "";

        if (inputRangeFrom.getText().toString().isEmpty()) {
            rangeFrom = "0";
        } else {
            rangeFrom = inputRangeFrom.getText().toString();
        }

        if (inputRangeTo.getText().toString().isEmpty()) {
            rangeTo = "0";
        } else {
            rangeTo = inputRangeTo.getText().toString();
        }

        // Integer.valueOf throws NumberFormatException for text that is not an int. For example,
        // "3000000000" is above Integer.MAX_VALUE and throws. It is caught here, so nothing
        // is cached after that point and the dialog stays open.
        try {
            CacheManager.getInstance().cacheRangeFrom(Integer.valueOf(rangeFrom));
            CacheManager.getInstance().cacheRangeTo(Integer.valueOf(rangeTo));
        } catch (NumberFormatException e) {
            return;
        }
        // Keywords, flags, area and city are stored only after both range values parse. RESULT_OK
        // lets the caller know the filters changed.
        CacheManager.getInstance().cacheKeywords(inputKeywords.getText().toString());
        CacheManager.getInstance().cacheHasShop(checkBoxHasShop.isChecked());
        CacheManager.getInstance().cacheHasImages(checkBoxHasImages.isChecked());
        CacheManager.getInstance().inArea(area.getText().toString());
        CacheManager.getInstance().inCity(city.getText().toString());
        CacheManager.getInstance().cacheShowAllOptions(checkBoxShowAllOptions.isChecked());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Draws one category row. The row is indented by its tree depth, and its checkbox shows
     * whether the category id is cached.
     */
    public class CategoryNodeTreeHolder extends TreeNode.BaseNodeViewHolder<FacetCategory> {

        public CategoryNodeTreeHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, FacetCategory value) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.activity_category_value, null, false);
            // The left padding is 45 px per level, so a node at level 2 starts 90 px in.
            view.setPadding(node.getLevel() * 45, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());

            final CheckBox cb = (CheckBox) view.findViewById(R.id.activity_check_box);
            final TextView countTextView = (TextView) view.findViewById(R.id.activity_option_child_count);

            // The checkbox is disabled so the user cannot toggle it directly. Its state changes
            // only through the node click listener and the cached ids.
            cb.setEnabled(false);
            cb.setChecked(false);

            if(CacheManager.getInstance().getCachedCategoryIds().contains(value.getCategoryId())){
                cb.setChecked(true);
            }
            final TextView tvValue = (TextView) view.findViewById(R.id.activity_option_child_textview);

            tvValue.setText(value.getName());
            if(countTextView!=null && value.getCount().toString()!=null) {
                countTextView.setText(value.getCount().toString());
            }
            return view;
        }
    }

    /**
     * Opens the popup while the field has any text and closes it once the field is empty. The
     * whole field text is sent as the query.
     */
    public class BrandsAutoCompletePolicy implements AutocompletePolicy {
        @Override
        public boolean shouldShowPopup(Spannable text, int cursorPos) {
            return (text.length() > 0);
        }

        @Override
        public boolean shouldDismissPopup(Spannable text, int cursorPos) {
            return (text.length()==0);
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
     * Gives the autocomplete popup its adapter and loads brand matches from the network. The same
     * adapter object is also set on the on-screen brand list.
     */
    public class AutocompletePresenterBrands extends RecyclerViewPresenter {
        private ArrayList<Taxon> brands = new ArrayList<Taxon>();

        public AutocompletePresenterBrands(Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.Adapter instantiateAdapter() {

            ArrayList<String> brandTreeList = new ArrayList<>();
            // This reads the shared brandsMap, so the popup starts with whatever brands
            // loadAllData or the last query left in it.
            brandTreeList.addAll(brandsMap.keySet());

            brandsAdapter = new BrandAndCategoryRecyclerAdapter(FiltersDialogActivity.this, brandsMap, brandTreeList, false);
            LinearLayoutManager layoutbrandsMapManager = new LinearLayoutManager(getApplicationContext());
            brandsList.setLayoutManager(layoutbrandsMapManager);
            brandsList.setAdapter(brandsAdapter);
            return brandsAdapter;
        }

        @Override
        protected void onQuery(@Nullable CharSequence charSequence) {

            // Each query sends the session key and the typed text. A failed request or a response
            // that is not successful leaves the current brands unchanged.
            Call<PagedResponse> call = NetworkHelper.getServices().getBrands(SessionManager.getSpreeKey(), charSequence.toString());
            call.enqueue(new Callback<PagedResponse>() {
                @Override
                public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                    if (response.isSuccessful()) {

                        brands = response.body().getTaxons();
                        // brandsMap is rebuilt from the response. Keys are brand ids as strings,
                        // and each value lists the names returned for that id, so a repeated id
                        // adds a second name to the same key.
                        brandsMap.clear();
                        brandsAdapter.clear();
                        for (Taxon brand :
                                brands) {
                            if(!brandsMap.containsKey(String.valueOf(brand.getId()))){
                                brandsMap.put(String.valueOf(brand.getId()), new ArrayList<Object>());
                            }
                            brandsMap.get(String.valueOf(brand.getId())).add(brand.getName());
                        }
                        ArrayList<String> brandTreeList = new ArrayList<>();
                        brandTreeList.addAll(brandsMap.keySet());
                        // An empty result hides the brand list instead of showing an empty list.
                        if (brandTreeList.isEmpty()) {
                            brandsList.setVisibility(View.GONE);

                        } else {
                            brandsList.setVisibility(View.VISIBLE);

                        }
                        // A new adapter is set on the brand list and in the popup, so both show
                        // the brands found.
                        brandsAdapter = new BrandAndCategoryRecyclerAdapter(FiltersDialogActivity.this, brandsMap, brandTreeList, false);
                        LinearLayoutManager layoutbrandsMapManager = new LinearLayoutManager(getApplicationContext());
                        brandsList.setLayoutManager(layoutbrandsMapManager);
                        brandsList.setAdapter(brandsAdapter);
                        getRecyclerView().setAdapter(brandsAdapter);
                    }
                }

                @Override
                public void onFailure(Call<PagedResponse> call, Throwable t) {

                }
            });


        }


    }




    private TextWatcher brandTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            brandsAdapter.getFilter().filter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Rebuilds the category tree on every edit of the category search field.
     */
    private TextWatcher categoryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            categoryList.removeAllViews();
            // The root node is re-initialised from categoryMap each time, so matches are always
            // taken from the full top level and not from the previous results.
            nodes.initCategoryNodeObject(categoryMap, 0, new ArrayList<>(), false, new LinkedTreeMap<>());
            ArrayList<FacetCategory> searchResult = new ArrayList<FacetCategory>();
            // The match is a case-insensitive substring test on top-level names only. For example,
            // "sho" matches "Shoes", while deeper categories are never searched here. Empty text
            // shows all top-level categories.
            if(!editable.toString().equals("")){
                for (FacetCategory facet:
                        nodes.children) {
                    if(facet.getName().toLowerCase().contains(inputSearchCategory.getText().toString().toLowerCase()))
                    {
                        searchResult.add(facet);
                    }
                }
            }
            else{
                searchResult = nodes.children;
            }
            parent = new TreeNode("Categories");
            getChildObjects(parent, searchResult);
            tView = new AndroidTreeView(FiltersDialogActivity.this, parent);
            categoryList.addView(tView.getView());
        }
    };

    /**
     * A group of option items that also holds a boolean state flag, which its getter and setter
     * read and write.
     */
    public static class OptionValueGroup extends ExpandableGroup {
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
}
