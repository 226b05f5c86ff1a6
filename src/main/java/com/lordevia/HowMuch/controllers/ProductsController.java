/*
 * Shows a pull-to-refresh list of products, either across all shops or for the one shop unwrapped
 * from the bundle, in a single-column or grid layout. Creating the view picks one of two adapter
 * kinds from the cached show-all-options setting and hands it the products list. On each attach
 * with network available, the presenter is asked to load when the adapter is empty or the static
 * refresh flag is set. The presenter then calls back setData, setFilteredData or
 * setFilteredDataOnFresh, which mark liked variants, can drop image-less products, and add the
 * result to the adapter. Row clicks push detail controllers onto the parent controller's router.
 */
package com.lordevia.HowMuch.controllers;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.adapters.ProductAllVariantsAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerProductsBinding;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.presenters.ProductsPresenter;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ProductsView;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.hannesdorfmann.mosby.mvp.conductor.lce.MvpLceController;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import timber.log.Timber;

public class ProductsController extends MvpLceController<SwipeRefreshLayout, ArrayList<Product>, ProductsView, ProductsPresenter>
        implements ProductsView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    static {
        // Runs once when the class loads, so vector drawables in the inflated layout resolve
        // through the compat library before any instance builds its view.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Only newInstance sets this; it is passed on to every adapter built here and stays null when
     * the constructor is called directly.
     */
    public HomeController homeController = null;
    /**
     * Static, so it is shared by all instances: when true, onCreateView rebuilds the list and
     * adapter, and onAttach reloads and then clears it.
     */
    public static boolean refresh = false;
    /**
     * Holds the last batch handed to the adapter; setOrder uses it only to check that something
     * has been loaded.
     */
    public ArrayList<Product> localShopProducts;
    private ControllerProductsBinding mBinding;
    /**
     * Passed to every adapter built here; it is recreated only together with a new adapter, so a
     * retained adapter keeps its list.
     */
    private ArrayList<Product> products;
    /**
     * Null until setOrder is called; it decides which addAll overload receives each new batch.
     */
    private Order order;
    /**
     * Reaches only the in-shop adapters, so it must be set before the view or layout is built for
     * them to get it.
     */
    private FavoriteController favoriteController;

    private Shop mShop;
    private boolean showGrid = false;
    public ProductAdapter mAdapter = null;
    /**
     * Server total from the last paged response, not the size of the shown list.
     */
    private int totalCount;

    /**
     * With a null bundle mShop stays null, which every branch below treats as all-shops mode.
     */
    public ProductsController(Bundle bundle) {
        if (bundle != null)
            mShop = Parcels.unwrap(bundle.getParcelable("Shop"));
    }

    public static ProductsController newInstance(Shop shop,HomeController homeController) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        ProductsController controller = new ProductsController(bundle);
        controller.homeController = homeController;
        // RETAIN_DETACH keeps the view across detach, which lets the adapter and list survive a
        // trip to a detail screen.
        controller.setRetainViewMode(RetainViewMode.RETAIN_DETACH);
        return controller;
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_products, container, false);
        // When an adapter is retained and refresh is false, the old list and adapter are reused
        // and only the binding is new.
        if (mAdapter == null || refresh)
            products = new ArrayList<>();
        mBinding.contentView.setOnRefreshListener(this);
        mBinding.contentView.setEnabled(true);
        // Retry button: the same request as loadData(true), which also hides the button itself.
        mBinding.tapProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadProducts(true, mShop, null, false, null, null, null, null, null, false, false,false);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                showTapButton(false);
            }
        });

        // Both adapter kinds go into the same ProductAdapter field; in shop mode the adapter also
        // gets the shop, the favorite controller and the inside-shop flag.
        if (CacheManager.getInstance().isShowAllOptions()) {
            if (mAdapter == null || refresh) {
                if (mShop == null) {
                    mAdapter = new ProductAllVariantsAdapter(getActivity(), products, this, showGrid, false, null,homeController);
                } else {
                    mAdapter = new ProductAllVariantsAdapter(getActivity(), products, this, showGrid, true, mShop,favoriteController,homeController);
                    mAdapter.setInsideShop(true);
                }
            }

        } else {
            if (mAdapter == null || refresh) {
                if (mShop == null) {
                    mAdapter = new ProductAdapter(getActivity(), products, this, showGrid, false, null,homeController);
                } else {
                    mAdapter = new ProductAdapter(getActivity(), products, this, showGrid, true, mShop,favoriteController,homeController);
                    mAdapter.setInsideShop(true);
                }
            }
        }

        // Two columns on phones and four where the tablet resource is true; this grid has no span
        // lookup, unlike the one in changeView.
        int columns = 2;
        if(getResources().getBoolean(R.bool.tablet)){
            columns = 4;
        }
        mBinding.productRecyclerView.setAdapter(mAdapter);

        if (showGrid) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
            mBinding.productRecyclerView.setLayoutManager(gridLayoutManager);

        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
            mBinding.productRecyclerView.setLayoutManager(linearLayoutManager);
        }

        // Each view creation sends one screen-view hit through the application's default tracker.
        HowmuchApplication application = (HowmuchApplication) getActivity().getApplication();
        application.mTracker = application.getDefaultTracker();

        Log.i("Google Analytics", "Setting screen name: " + "Products");
        application.mTracker.setScreenName("Products Screen");
        application.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Without network nothing is loaded and no scroll listener is attached.
        if (Utils.isNetworkAvailable(getActivity())) {
            // The cache is cleared on every networked attach, even when no reload follows.
            CacheManager.getInstance().clearAll();
            // mAdapter is set in onCreateView, which runs before attach. The flag is reset after
            // loading so the next attach does not reload again.
            if (mAdapter.getItemCount() == 0 || refresh) {
                loadData(false);
                refresh = false;
            }

            ProductsPresenter.RecyclerViewScrollListener onScrollListener = presenter.mRecyclerViewScrollListener;
            // Removing first keeps repeated attaches from registering the presenter's listener
            // more than once.
            mBinding.productRecyclerView.removeOnScrollListener(onScrollListener);
            mBinding.productRecyclerView.addOnScrollListener(onScrollListener);

        }
    }

    @Override
    public @NonNull
    ProductsPresenter createPresenter() {
        // The presenter is bound to the shop the constructor unwrapped, or to null in all-shops
        // mode.
        return new ProductsPresenter(getActivity(), mShop);
    }

    @Override
    public void setData(ArrayList<Product> data) {
        localShopProducts = data;
        // Appends to the adapter without clearing it first.
        mAdapter.addAll(data);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Loads with every filter argument empty, unlike onRefresh, which passes the cached
        // filters.
        presenter.loadProducts(pullToRefresh, mShop, null, false, null, null, null, null, null, false, false,false);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The tag carries product, variant and shop positions. The product comes from the adapter,
        // its variant's shops are resolved through getShopsById, and the chosen shop opens a shop
        // detail screen; the activity must be a NavbarActivity.
        if (v.getId() == R.id.tv_shop_name) {
            ProductAdapter.ShopProductPosition holder = (ProductAdapter.ShopProductPosition) v.getTag();
            int shopPosition = holder.getShopPosition();
            int productPosition = holder.getProductPosition();
            Product product = mAdapter.getObject(productPosition);
            ArrayList<Shop> shops = product.getVariants().get(holder.getVariantPosition()).getShops(product.getShopsById());
            Shop shop = shops.get(shopPosition);
            Bundle bundle = new Bundle();
            bundle.putParcelable("Shop", Parcels.wrap(shop));
            getParentController().getRouter().pushController(RouterTransaction.with(((NavbarActivity) getActivity()).getShopDetailController(bundle)));
        } else {

            // Other clicks come from recycler rows, whose layout position indexes the adapter.
            // Without a shop this opens product details; inside a shop it opens the shop product
            // screen with the whole products list.
            int position = mBinding.productRecyclerView.getChildLayoutPosition(v);
            Product product = mAdapter.getObject(position);

            if (mShop == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Product", Parcels.wrap(product));
                getParentController().getRouter().pushController(RouterTransaction.with(new ProductDetailsController(bundle)));
            } else {
                getParentController().getRouter().pushController(RouterTransaction.with(ShopProductController.newInstance(product, mShop,products)));
            }
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Reloads with the keywords, image flag, price range and brand, category and option
            // ids held in the cache; any exception is caught and ignored.
            presenter.loadProducts(true, mShop, CacheManager.getInstance().getCachedKeywords(), CacheManager.getInstance().hasImages(), CacheManager.getInstance().getCachedRangeFrom(), CacheManager.getInstance().getCachedRangeTo(), CacheManager.getInstance().getCachedBrandIds(), CacheManager.getInstance().getCachedCategoryIds(), CacheManager.getInstance().getCachedOptionIds(), true, true,false);
        }catch (Exception e){}
    }
    public void  onRefreshWithOutUIChange(){
        try {
            // The same request as onRefresh, sent through the presenter's method that skips UI
            // changes.
            presenter.loadProductsWithOutUIChange(true, mShop, CacheManager.getInstance().getCachedKeywords(), CacheManager.getInstance().hasImages(), CacheManager.getInstance().getCachedRangeFrom(), CacheManager.getInstance().getCachedRangeTo(), CacheManager.getInstance().getCachedBrandIds(), CacheManager.getInstance().getCachedCategoryIds(), CacheManager.getInstance().getCachedOptionIds(), true, true,false);
        }catch (Exception e){}
    }

    /**
     * Rebuilds the adapter over the same products list with the new flag. It needs mBinding, so it
     * only works after onCreateView.
     */
    public void changeView(boolean flag) {
        showGrid = flag;
        if (CacheManager.getInstance().isShowAllOptions()) {
            if (mShop == null) {
                mAdapter = new ProductAllVariantsAdapter(getActivity(), products, this, flag, false, null,homeController);
            } else {
                mAdapter = new ProductAllVariantsAdapter(getActivity(), products, this, flag, true, mShop,favoriteController,homeController);
                mAdapter.setInsideShop(true);
            }
        } else {
            if (mShop == null) {
                mAdapter = new ProductAdapter(getActivity(), products, this, flag, false, null,homeController);
            } else {
                mAdapter = new ProductAdapter(getActivity(), products, this, flag, true, mShop,favoriteController,homeController);
                mAdapter.setInsideShop(true);
            }
        }

        if (flag) {
            int columns = 2;
            if(getResources().getBoolean(R.bool.tablet)){
                columns = 4;
            }
            mBinding.productRecyclerView.setAdapter(mAdapter);
           final int finalColumns = columns;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), columns);

            // Items of view type 1 take one column; every other item spans the full row. On a
            // phone (2 columns) a type-1 item takes 1 of 2 spans and a product row takes both.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isProgressView = mAdapter.getItemViewType(position) == 1;
                    if(isProgressView){
                        return 1;
                    }
                    return finalColumns == 2?2:4;
                }
            });
            mBinding.productRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            mBinding.productRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            mBinding.productRecyclerView.setLayoutManager(linearLayoutManager);
            // Fixed size is set only in list mode, not in grid mode.
            mBinding.productRecyclerView.setHasFixedSize(true);
        }
    }

    @Override
    public void setFilteredData(PagedResponse pagedResponse, boolean hasImage) {
        // Page 1 replaces everything; later pages append. Loading page 1 then page 2 shows both
        // pages, but a new page 1 clears them.
        if(pagedResponse.getCurrentPage() == 1){
            if (mAdapter != null)
                mAdapter.clear();
            products.clear();
        }
        ArrayList<Product> data = pagedResponse.getProducts();
        ArrayList<Variant> likeVariants = pagedResponse.getLikedByUser();
         // Taken before the image filter, so it can exceed the number of products actually added.
         totalCount = pagedResponse.getTotalCount();

        // Only each product's first variant is compared, and the break stops at the first match.
        // With liked votable_id 7 and first-variant ids 3, 7, 7, only the second product is
        // marked.
        for(int i =0;i<likeVariants.size();i++){
           for(int j=0;j<data.size();j++){
               if(!data.get(j).getVariants().isEmpty() && data.get(j).getVariants().get(0).getId() == likeVariants.get(i).getVotable_id()){
                   data.get(j).getVariants().get(0).setLiked(true);
                   break;
               }
           }
        }

        // With hasImage, products without an image are dropped before adding, and
        // localShopProducts records only what was added.
        if (hasImage) {
            ArrayList<Product> newData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getProductImage() != null) {
                    newData.add(data.get(i));
                }
            }
            // Once setOrder has stored an order, each batch goes through the order-aware overload.
            if(order==null) {
                mAdapter.addAll(newData);
            }else{
                mAdapter.addAll(newData,order);
            }
            localShopProducts = newData;
        } else {
            if(order==null) {
                mAdapter.addAll(data);
            }else{
                mAdapter.addAll(data,order);
            }
            localShopProducts = data;
        }


    }
    /**
     * Unlike setFilteredData, this clears the adapter whatever the page number. It then refills
     * the adapter, and so the products list it was built on, with the received list.
     */
    @Override
    public void setFilteredDataOnFresh(PagedResponse pagedResponse, boolean hasImage) {
                if (mAdapter != null)
                    mAdapter.clear();
        ArrayList<Product> data = pagedResponse.getProducts();
        // As in setFilteredData, the total and the liked marking apply to the received list before
        // any image filtering.
        totalCount = pagedResponse.getTotalCount();
        ArrayList<Variant> likeVariants = pagedResponse.getLikedByUser();
        for(int i =0;i<likeVariants.size();i++){
            for(int j=0;j<data.size();j++){
                if(!data.get(j).getVariants().isEmpty() && data.get(j).getVariants().get(0).getId() == likeVariants.get(i).getVotable_id()){
                    data.get(j).getVariants().get(0).setLiked(true);
                    break;
                }
            }
        }

        if (hasImage) {
            ArrayList<Product> newData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getProductImage() != null) {
                    newData.add(data.get(i));
                }
            }
            if(order==null) {
                mAdapter.addAll(newData);
            }else{
                mAdapter.addAll(newData,order);
            }
            localShopProducts = newData;
        } else {
            if(order==null) {
                mAdapter.addAll(data);
            }else{
                mAdapter.addAll(data,order);
            }
            localShopProducts = data;

        }


    }

    @Override
    public List<Product> getProductlist() {
        // Returns the live list given to the adapters, not a copy.
        return products;
    }

    public void showTapButton(boolean shouldShow) {
        mBinding.tapProduct.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public void showNoResultFound(boolean shouldShow) {
        // The message appears only when it is requested and the adapter is empty at the time of
        // the call.
        mBinding.noResultFoundTv.setVisibility((mAdapter.getCount() == 0 && shouldShow) ? View.VISIBLE : View.GONE);
    }

    public void showProgress(boolean shouldShow){
      mBinding.loadingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public void endOfListReached(boolean isEnd){
        // Hands the end-of-list state to the adapter.
        mAdapter.setEndlessScrollingFlag(isEnd);
    }

    public void search(String searchTerm) {
        try {
            // Searches within mShop; a NullPointerException is logged rather than thrown.
            presenter.searchForProduct(searchTerm, mAdapter, mShop);
        }catch (NullPointerException e){
            Timber.e("search : " + e.getMessage());
        }
    }
 public void search(String searchTerm,Shop shop) {
        try {    Timber.e("search : " +mAdapter);
            // Same as the other overload, but searches within the given shop instead of mShop.
            presenter.searchForProduct(searchTerm, mAdapter, shop);
        }catch (NullPointerException e){
            Timber.e("search : " + e.getMessage());
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the pull-to-refresh spinner once content is shown.
        contentView.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Keeps the list visible and stops the spinner after the base class has shown the error
        // view.
        contentView.setVisibility(View.VISIBLE);
        contentView.setRefreshing(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // The throwable's own message is shown as the error text.
        return e.getMessage();
    }

    /**
     * The break leaves only the variant loop, so every product holding a variant with this id is
     * updated. With flag and isTrue both true and id 12 in products 0 and 3, both like counts rise
     * by one. Nothing happens when products is null.
     */
    public void setProduct(int id, boolean isTrue,boolean flag) {
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                for (int k = 0; k < products.get(i).getVariants().size(); k++) {
                    if (id == products.get(i).getVariants().get(k).getId()) {
                        Product temp = products.get(i);
                        ArrayList<Variant> variantArrayList = temp.getVariants();
                        Variant variant = variantArrayList.get(k);
                        if(flag) {
                            if(isTrue){
                                variant.setLikes_count(variant.getLikes_count()+1);
                            }else{
                                variant.setLikes_count(variant.getLikes_count()-1);
                            }
                        }
                        variant.setLiked(isTrue);
                        variantArrayList.set(k, variant);
                        temp.setVariants(variantArrayList);
                        products.set(i, temp);
                        break;
                    }
                }
            }

            // One full redraw after all matches are updated.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOrder(Order order) {
        this.order = order;
        // The order is always stored for later batches; the adapter counts are updated only when
        // products were loaded and an adapter exists.
        if (localShopProducts != null && !localShopProducts.isEmpty() && mAdapter!=null)
            mAdapter.addAllUpdateProductCount(order);
    }
    public boolean handleBack() {
        return super.handleBack();
    }

    public int getProducts() {
        // Returns the server total from the last response, or 0 before the list is first created.
        return products != null ? totalCount : 0;
    }

    public FavoriteController getFavoriteController() {
        return favoriteController;
    }

    public void setFavoriteController(FavoriteController favoriteController) {
        this.favoriteController = favoriteController;
    }

    public boolean getGridFlag() {
        return showGrid;
    }

    public void refreshProductsLike() {
        // Redraws rows only; the like state itself must already have been changed, as setProduct
        // does.
        mAdapter.notifyDataSetChanged();
    }
}
