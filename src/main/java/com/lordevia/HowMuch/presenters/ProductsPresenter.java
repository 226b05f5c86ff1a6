/*
 * Loads a filtered, paged product list and pushes the results into the attached ProductsView.
 * loadProducts asks for page 1 and hands the response to one of two callbacks, chosen by
 * isRefresh. loadProductsWithOutUIChange sends the same request to two other callbacks that only
 * cache facets. The nested scroll listener asks for later pages as the user scrolls, using the
 * filters stored in CacheManager. The listener holds the shared paging state (nextPage,
 * hasMorePages, isLoading, totalItems), which the callbacks update. The constructor must run
 * before any load or callback, because they all read mRecyclerViewScrollListener.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ProductsView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsPresenter extends MvpBasePresenter<ProductsView> {

    /**
     * Static, so every presenter instance shares it; it is sent as the updated-since parameter of
     * every products request, first pages and scroll pages alike.
     */
    public static String updatedSince = "2015-01-01";
    private Context mContext;
    /**
     * Holds the newest first-page request so the next load can cancel it.
     */
    Call<PagedResponse> loadProductsCall;
    Call<PagedResponse> loadPageCall;
    /**
     * Callers attach this to their RecyclerView; it also keeps the paging state that the callbacks
     * read and write.
     */
    public RecyclerViewScrollListener mRecyclerViewScrollListener;

    /**
     * Handles both first-page loads and scroll pages. It hands the body to setFilteredData and
     * resets the end-of-list indicator.
     */
    private Callback<PagedResponse> productsCallback = new Callback<PagedResponse>() {
        @Override
        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
            // Cleared before the view check, so paging can resume even when no view is attached.
            mRecyclerViewScrollListener.isLoading = false;
            final ProductsView view = getView();
            if (view != null) {
                if (response.isSuccessful()) {
                    view.showProgress(false);
                    // totalItemCount is the adapter count seen at the last scroll, before this
                    // page is added. Example: 24 items seen and a server total of 30 give true; 36
                    // seen and a total of 30 give false.
                    mRecyclerViewScrollListener.hasMorePages = mRecyclerViewScrollListener.getTotalItemCount() < response.body().getTotalCount();
                    if (!response.body().getProducts().isEmpty()) {
                        view.showNoResultFound(false);
                        // A response for page 2 makes the next scroll request ask for page 3.
                        mRecyclerViewScrollListener.nextPage = response.body().getCurrentPage() + 1;
                        mRecyclerViewScrollListener.setTotalItems(response.body().getTotalCount());
                        // The images flag is read before the cache's dirty mark is cleared, and
                        // the view gets that value.
                        boolean hasImages = CacheManager.getInstance().hasImages();
                        CacheManager.getInstance().clearDirty();
                        view.endOfListReached(false);
                        view.setFilteredData(response.body(), hasImages);
                        view.showContent();
                        // Facets are replaced only when the response carries them, so the
                        // previously cached facets stay otherwise.
                        if(response.body().getFacets() != null) {
                            CacheManager.getInstance().cacheFacets(response.body().getFacets());
                        }
                        view.showTapButton(false);
                    } else {
                        // An empty page leaves nextPage and totalItems as they were.
                        view.showNoResultFound(true);
                    }
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(mContext).logout();
                } else {
                    // For any other HTTP error, the message is parsed from the error body, and the
                    // tap button is shown so the user can retry.
                    String error = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, error);
                    view.showLoading(false);
                    view.showTapButton(true);
                    view.showProgress(false);
                }
            }
        }

        @Override
        public void onFailure(Call<PagedResponse> call, Throwable t) {
            mRecyclerViewScrollListener.isLoading = false;
            ProductsView view = getView();
            if (view != null) {
                view.showLoading(false);
                view.showProgress(false);
                // A call cancelled by a newer load still ends up here; the indicators are reset,
                // but no dialog is shown for it.
                if(!call.isCanceled()) {
                    // The connectivity check only picks which message to show; both branches offer
                    // the retry button.
                    if (Utils.isNetworkAvailable(mContext)) {
                        view.showTapButton(true);
                        Utils.showInfoDialog(mContext, "Unkown Error Occured!");
                    } else {
                        view.showTapButton(true);
                        Utils.showInfoDialog(mContext, "No Internet Connection!");
                    }
                }
            }
        }
    };


    /**
     * Refresh handler: replaces the view's data through setFilteredDataOnFresh and advances the
     * page that scroll paging requests next.
     */
    private Callback<PagedResponse> productsCallbackOnRefresh = new Callback<PagedResponse>() {
        @Override
        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
            // Unlike productsCallback, this path does not touch isLoading or hasMorePages, and it
            // does not call endOfListReached.
            final ProductsView view = getView();
            if (view != null) {
                if (response.isSuccessful()) {
                    view.showProgress(false);
                    if (!response.body().getProducts().isEmpty()) {
                        view.showNoResultFound(false);
                        mRecyclerViewScrollListener.nextPage = response.body().getCurrentPage() + 1;
                        mRecyclerViewScrollListener.setTotalItems(response.body().getTotalCount());
                         boolean hasImages = CacheManager.getInstance().hasImages();
                        CacheManager.getInstance().clearDirty();
                        view.setFilteredDataOnFresh(response.body(), hasImages);
                        view.showContent();
                        if(response.body().getFacets() != null) {
                            CacheManager.getInstance().cacheFacets(response.body().getFacets());
                        }
                        view.showTapButton(false);
                    } else {
                        view.showNoResultFound(true);
                    }
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(mContext).logout();
                } else {
                    String error = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, error);
                    // On an HTTP error, the refresh path also shows the no-result state.
                    view.showNoResultFound(true);
                    view.showLoading(false);
                    view.showTapButton(true);
                    view.showProgress(false);
                }
            }
        }

        @Override
        public void onFailure(Call<PagedResponse> call, Throwable t) {
            ProductsView view = getView();
            if (view != null) {
                view.showLoading(false);
                view.showProgress(false);
                if(!call.isCanceled()) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        view.showTapButton(true);
                        Utils.showInfoDialog(mContext, "Unkown Error Occured!");
                    } else {
                        view.showTapButton(true);
                        Utils.showInfoDialog(mContext, "No Internet Connection!");
                    }
                }
            }
        }
    };


    /**
     * Background variant: on success with products, it only caches facets and hides the tap
     * button. Failures are ignored without any message.
     */
    private Callback<PagedResponse> productsCallbackWithOutUIChange = new Callback<PagedResponse>() {
        @Override
        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
            mRecyclerViewScrollListener.isLoading = false;
            ProductsView view = getView();
            if (view != null) {
                if (response.isSuccessful()) {
                    if (!response.body().getProducts().isEmpty()) {
                        if(response.body().getFacets() != null) {
                            CacheManager.getInstance().cacheFacets(response.body().getFacets());
                        }
                        view.showTapButton(false);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<PagedResponse> call, Throwable t) {
        }
    };


    /**
     * Refresh background variant: it only caches facets when they are present and leaves every
     * paging flag alone.
     */
    private Callback<PagedResponse> productsCallbackOnRefreshWithOutUIChange = new Callback<PagedResponse>() {
        @Override
        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
            final ProductsView view = getView();
            if (view != null) {
                if (response.isSuccessful()) {
                    if (!response.body().getProducts().isEmpty()) {
                        if(response.body().getFacets() != null) {
                            CacheManager.getInstance().cacheFacets(response.body().getFacets());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<PagedResponse> call, Throwable t) {
        }
    };



    /**
     * Always asks for page 1 with 12 items. The category filter comes from CacheManager's cached
     * ids joined by commas, so ["3","7"] is sent as "3,7", and null is sent as an empty string.
     * The last argument is "product" when show-all-options is on and "variant" otherwise.
     */
    public void loadProducts(boolean pullToRefresh, Shop shop, String keywords, boolean hasImages, Integer priceRangeFrom, Integer priceRangeTo, ArrayList<String> brandIds, ArrayList<String> categoryIds, ArrayList<String> optionIds, boolean display, boolean isRefresh, boolean hasShop) {
        final ProductsView view = getView();

        if (pullToRefresh) {
            // restart paging from the first page
            mRecyclerViewScrollListener.nextPage = 1;
            mRecyclerViewScrollListener.hasMorePages = true;
        }

        if (view != null) {
            // The loading indicator uses pullToRefresh as its flag, so a plain load passes false.
            view.showLoading(pullToRefresh);
            getView().showNoResultFound(false);
        }

        String category_string = "";

        if (CacheManager.getInstance().getCachedCategoryIds() != null) {
            category_string = TextUtils.join(",", CacheManager.getInstance().getCachedCategoryIds());
        }


        // Cancels the earlier requests, including a scroll page, so their late responses cannot
        // overwrite newer results. onFailure checks isCanceled so that no dialog appears for them.
        if (loadProductsCall != null) {
            loadProductsCall.cancel();
        }
        if (loadPageCall != null) {
            loadPageCall.cancel();
        }

        // The two branches differ only in the shop id, which is null when there is no shop.
        if (shop != null) {
            loadProductsCall = NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), shop.getId(), 1, updatedSince, 12, keywords, hasImages, priceRangeFrom, priceRangeTo, brandIds, category_string, optionIds, hasShop, Prefs.getString("CountryCode", "PK"), NavbarActivity.getDeviceToken(mContext), CacheManager.getInstance().isShowAllOptions() ? "product" : "variant");
            if(isRefresh) {
                loadProductsCall.enqueue(productsCallbackOnRefresh);
            } else {
                loadProductsCall.enqueue(productsCallback);
            }
        } else {
            loadProductsCall = NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), null, 1, updatedSince, 12, keywords, hasImages, priceRangeFrom, priceRangeTo, brandIds, category_string, optionIds, hasShop, Prefs.getString("CountryCode", "PK"), NavbarActivity.getDeviceToken(mContext), CacheManager.getInstance().isShowAllOptions() ? "product" : "variant");
            if(isRefresh) {
                loadProductsCall.enqueue(productsCallbackOnRefresh);
            } else {
                loadProductsCall.enqueue(productsCallback);
            }
        }


    }


    /**
     * Sends the same page-1 request as loadProducts, but it cancels only loadProductsCall and
     * routes the result to the facet-only callbacks. It still resets the loading and no-result
     * states on the view.
     */
    public void loadProductsWithOutUIChange(boolean pullToRefresh, Shop shop, String keywords, boolean hasImages, Integer priceRangeFrom, Integer priceRangeTo, ArrayList<String> brandIds, ArrayList<String> categoryIds, ArrayList<String> optionIds, boolean display, boolean isRefresh, boolean hasShop) {
        final ProductsView view = getView();

        if (pullToRefresh) {
            // restart paging from the first page
            mRecyclerViewScrollListener.nextPage = 1;
            mRecyclerViewScrollListener.hasMorePages = true;
        }

        if (view != null) {
            view.showLoading(pullToRefresh);
            getView().showNoResultFound(false);
        }

        String category_string = "";

        if (CacheManager.getInstance().getCachedCategoryIds() != null) {
            category_string = TextUtils.join(",", CacheManager.getInstance().getCachedCategoryIds());
        }


        if (loadProductsCall != null) {
            loadProductsCall.cancel();
        }

        if (shop != null) {
            loadProductsCall = NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), shop.getId(), 1, updatedSince, 12, keywords, hasImages, priceRangeFrom, priceRangeTo, brandIds, category_string, optionIds, hasShop, Prefs.getString("CountryCode", "PK"), NavbarActivity.getDeviceToken(mContext), CacheManager.getInstance().isShowAllOptions() ? "product" : "variant");
            if(isRefresh) {
                loadProductsCall.enqueue(productsCallbackOnRefreshWithOutUIChange);
            } else {
                loadProductsCall.enqueue(productsCallbackWithOutUIChange);
            }
        } else {
            loadProductsCall = NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), null, 1, updatedSince, 12, keywords, hasImages, priceRangeFrom, priceRangeTo, brandIds, category_string, optionIds, hasShop, Prefs.getString("CountryCode", "PK"), NavbarActivity.getDeviceToken(mContext), CacheManager.getInstance().isShowAllOptions() ? "product" : "variant");
            if(isRefresh) {
                loadProductsCall.enqueue(productsCallbackOnRefreshWithOutUIChange);
            } else {
                loadProductsCall.enqueue(productsCallbackWithOutUIChange);
            }
        }


    }


    /**
     * Does nothing when adapter is null. Otherwise it empties the list, resets paging to page 1
     * and stores the term. It then reloads with every filter read back from CacheManager, with
     * isRefresh false and hasShop true.
     */
    public void searchForProduct(String searchTerm, ProductAdapter adapter, Shop mShop) {
        if (adapter != null) {
            adapter.clear();
            mRecyclerViewScrollListener.nextPage = 1;
            CacheManager.getInstance().cacheKeywords(searchTerm);
            if (getView() != null)
                getView().showNoResultFound(false);
            // The keywords are read back from the cache right after searchTerm is stored there, so
            // the request carries the new term.
            loadProducts(false, mShop, CacheManager.getInstance().getCachedKeywords(), CacheManager.getInstance().hasImages(), CacheManager.getInstance().getCachedRangeFrom(), CacheManager.getInstance().getCachedRangeTo(), CacheManager.getInstance().getCachedBrandIds(), CacheManager.getInstance().getCachedCategoryIds(), CacheManager.getInstance().getCachedOptionIds(), CacheManager.getInstance().isShowAllOptions(), false, true);

        }

    }


    /**
     * The shop given here is used only by scroll-page requests; loadProducts takes its shop as an
     * argument.
     */
    public ProductsPresenter(Context context, Shop shop) {
        mContext = context;
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mContext, shop);
    }

    /**
     * Triggers page requests as the list scrolls and marks the end of the list in the view.
     */
    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        int nextPage = 1;
        /**
         * Stays false until a pull-to-refresh load or a productsCallback response sets it, so
         * scroll paging waits for the first result.
         */
        boolean hasMorePages;
        boolean isLoading;
        Shop mShop;
        private Context mContext;
        /**
         * The server's total count of matching products.
         */
        private int totalItems;
        /**
         * The layout manager's item count as of the last scroll event.
         */
        private int totalItemCount;

        public RecyclerViewScrollListener(Context context, Shop shop) {
            this.mShop = shop;
            mContext = context;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int lastVisibleItemPosition;
            // The cast also works for a GridLayoutManager, because it extends LinearLayoutManager;
            // any other layout manager throws ClassCastException here.
            lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            int pastVisibleItems;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
                pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            else
                pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();


            ProductsView view = getView();


            // Shows the end-of-list indicator whenever the last loaded item is visible.
            if (view != null && lastVisibleItemPosition == (totalItemCount - 1)) {
                view.endOfListReached(true);
            }

            if (hasMorePages && !isLoading) {
                // load the next page once half of the loaded items have been scrolled past
                if (visibleItemCount + pastVisibleItems > totalItemCount / 2 && totalItemCount < totalItems) {
                    // Example: with 24 items loaded, 6 visible, the first visible at position 7
                    // and a server total of 30, 6 + 7 = 13 > 12 and 24 < 30, so page nextPage is
                    // requested. isLoading blocks duplicate requests until a callback clears it.
                    isLoading = true;
                    if (view != null)
                        view.endOfListReached(true);
                    // This request is stored in loadPageCall, so a later loadProducts cancels
                    // it. Its result goes through productsCallback, which advances
                    // nextPage and clears isLoading.
                    loadPageCall = NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), mShop == null ? null : mShop.getId(), nextPage, updatedSince, 12,
                            CacheManager.getInstance().getCachedKeywords(),
                            CacheManager.getInstance().hasImages(),
                            CacheManager.getInstance().getCachedRangeFrom(),
                            CacheManager.getInstance().getCachedRangeTo(),
                            CacheManager.getInstance().getCachedBrandIds(),
                            CacheManager.getInstance().getCachedCategoryIds(),
                            CacheManager.getInstance().getCachedOptionIds(),
                            CacheManager.getInstance().hasShop(), Prefs.getString("CountryCode", "PK"), NavbarActivity.getDeviceToken(mContext), CacheManager.getInstance().isShowAllOptions() ? "product" : "variant");
                    // Scroll pages go through productsCallback even when the list was last loaded
                    // with isRefresh, so each scroll page is handed to setFilteredData.
                    loadPageCall.enqueue(productsCallback);
                }
            }
            // While a page is pending, reaching the bottom keeps the end-of-list indicator shown.
            if (isLoading) {
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    if (view != null) {
                        view.endOfListReached(true);
                    }
                }
            }
        }


        public int getTotalItems() {
            return totalItems;
        }

        public void setTotalItems(int totalItems) {
            this.totalItems = totalItems;
        }

        public int getTotalItemCount() {
            return totalItemCount;
        }

        public void setTotalItemCount(int totalItemCount) {
            this.totalItemCount = totalItemCount;
        }
    }

}
