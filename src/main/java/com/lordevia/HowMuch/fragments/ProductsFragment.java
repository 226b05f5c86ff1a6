/*
 * Shows products in a two-column grid, either across all shops or limited to one shop passed in
 * the arguments. The first page is requested once, when the adapter is created. The scroll
 * listener requests each later page when the user nears the end of the list. search() clears the
 * list and restarts from page one using the filters cached in CacheManager. Every response goes
 * through productsCallback. It appends the products, updates the paging state held in the scroll
 * listener, and caches the returned facets. Tapping a product opens its detail screen, either on
 * its own or through the ShopDetail host.
 */
package com.lordevia.HowMuch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.ProductDetail;
import com.lordevia.HowMuch.activity.ShopDetail;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public  class ProductsFragment extends BaseFragment
  implements View.OnClickListener
{
  private final int NUMBER_OF_COLUMNS = 2;
  private ProductAdapter adapter;
  private RecyclerView mProductsRecyclerView;
  /**
   * Holds the paging state (next page, whether more pages exist, whether a load is in flight). The
   * callback, search() and the listener itself all share this state.
   */
  private RecyclerViewScrollListener onScrollListener;
  private Shop shop = null;
  private String updatedSince = "2015-01-01";
  private static final String KEY_SHOP = "Shop";

  /**
   * Both outcomes clear isLoading so the scroll listener can request again. Without that, paging
   * would stall after the first load.
   */
  private Callback<PagedResponse> productsCallback = new Callback<PagedResponse>()
  {
    @Override
    public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response){
      ProductsFragment.this.getBaseActivity().hidePageLoadIndicator();
      ProductsFragment.this.getBaseActivity().hideProgressDialog(call);
      ProductsFragment.this.onScrollListener.isLoading = false;
      ProductsFragment.this.getBaseActivity().hideKeyboard();
      if (response.isSuccessful()){

        // nextPage still equals the page just requested when this runs. For example, if page 1
        // returns 3 pages, then 1 < 3 and nextPage becomes 2. Page 2 gives 2 < 3 and nextPage
        // becomes 3. Page 3 gives 3 < 3, which is false, so loading stops.
        ProductsFragment.this.onScrollListener.hasMorePages = (ProductsFragment.this.onScrollListener.nextPage < response.body().getPages());

        ProductsFragment.this.onScrollListener.nextPage = (response.body().getCurrentPage() + 1);
        CacheManager.getInstance().clearDirty();
        // Products are appended, so pages accumulate in the list. search() clears the adapter
        // before asking for page 1 again.
        ProductsFragment.this.adapter.addAll(response.body().getProducts());
        CacheManager.getInstance().cacheFacets(response.body().getFacets());
        // The toast appears whenever the returned page holds no products, whichever page was
        // requested.
        if (response.body().getProducts().size()<=0) {
          ProductsFragment.this.getBaseActivity().showShortToast("No product found. Please try different keyword");
        }
        Timber.e("Items: " + response.body().getProducts().size());
      }else {
        // For a non-2xx response, the message comes from the parsed error body instead of a
        // generic string.
        ProductsFragment.this.getBaseActivity().showShortToast( NetworkHelper.parseError(response).getErrorMessage());
      }
    }
    
    @Override
    public void onFailure(Call<PagedResponse> call, Throwable t)
    {
      ProductsFragment.this.onScrollListener.isLoading = false;
      ProductsFragment.this.getBaseActivity().hidePageLoadIndicator();
      t.printStackTrace();
      Timber.e(t.getMessage());
      ProductsFragment.this.getBaseActivity().hideProgressDialog(call);
      // search() cancels an in-flight page call. That cancellation lands here and is kept silent,
      // so no error toast appears for it.
      if (!call.isCanceled()) {
        ProductsFragment.this.getBaseActivity().showShortToast(ProductsFragment.this.getString(R.string.error_message_general));
      }
      ProductsFragment.this.getBaseActivity().hideKeyboard();
    }
  };
  
  public ProductsFragment() {}
  
  public static ProductsFragment newInstance(Shop shop)
  {
    Bundle arguments = new Bundle();
    arguments.putParcelable(KEY_SHOP, Parcels.wrap(shop));
    ProductsFragment productsFragment = new ProductsFragment();
    productsFragment.setArguments(arguments);
    return productsFragment;
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_products, container, false);
    this.mProductsRecyclerView = ((RecyclerView)view.findViewById(R.id.rv_products));
    return view;
  }
  
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (getArguments() == null) {
      this.shop = null;
    } else {
      this.shop = ((Shop)Parcels.unwrap(getArguments().getParcelable(KEY_SHOP)));
    }
    // When the view is recreated, the existing adapter and its products are kept and no new
    // request is made. The fresh RecyclerView is simply reattached to the same adapter.
    if (this.adapter == null) {
      // This fragment is handed to the adapter. onClick below maps a clicked item view back to its
      // adapter position.
      this.adapter = new ProductAdapter(getActivity(), new ArrayList<Product>(), this, true, false, this.shop, null, null);
      // Requests the first page with no keyword, price, brand, category or option filters.
      callToServer(null, false, null, null, null, null, null, false);
    }
    if (this.onScrollListener == null) {
      this.onScrollListener = new RecyclerViewScrollListener();
    }
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    this.mProductsRecyclerView.setLayoutManager(gridLayoutManager);
    this.mProductsRecyclerView.setAdapter(this.adapter);
    this.mProductsRecyclerView.setHasFixedSize(true);
    this.mProductsRecyclerView.addOnScrollListener(this.onScrollListener);
  }
  
  /**
   * Does nothing until onActivityCreated has created the adapter. A pending scroll-loaded page is
   * cancelled first, so an older page cannot append to the new results. The list is then cleared
   * and paging reset to 1 before the keywords are cached. The request reuses every filter in
   * CacheManager, so later pages from the scroll listener follow the same search.
   */
  @Override
  public void search(String keywords)
  {
    if (this.adapter != null)
    {
      if (this.onScrollListener.pageCall != null) {
        this.onScrollListener.pageCall.cancel();
      }
      this.adapter.clear();
      this.onScrollListener.nextPage = 1;
      CacheManager.getInstance().cacheKeywords(keywords);
      callToServer(
              CacheManager.getInstance().getCachedKeywords(), 
              Boolean.valueOf(false), 
              CacheManager.getInstance().getCachedRangeFrom(), 
              CacheManager.getInstance().getCachedRangeTo(), 
              CacheManager.getInstance().getCachedBrandIds(), 
              CacheManager.getInstance().getCachedCategoryIds(), 
              CacheManager.getInstance().getCachedOptionIds(), 
              Boolean.valueOf(CacheManager.getInstance().hasShop()));
    }
  }
  
  @Override
  public void onClick(View v)
  {
    // The clicked view's layout position indexes the adapter, so the item views must be direct
    // children of this RecyclerView.
    int position = this.mProductsRecyclerView.getChildLayoutPosition(v);
    Product product = this.adapter.getObject(position);
    // With a shop set, the host activity must be ShopDetail, because the cast below depends on it.
    if (this.shop == null)
    {
      Intent intent = ProductDetail.getStartIntent(getActivity(), product);
      
      startActivity(intent);
    }
    else
    {
      ((ShopDetail)getActivity()).startProductDetail(product, this.shop);
    }
  }
  
  /**
   * Always asks for page 1 with 50 products per page. The shop id is sent as null when no shop is
   * set. The call goes through makeServerRequest and is not stored in pageCall.
   */
  private void callToServer(String keywords, Boolean hasImages, Integer priceRangeFrom, Integer priceRangeTo, ArrayList<String> brandIds, ArrayList<String> categoryIds, ArrayList<String> optionsId, Boolean hasShops) {
    String countryCode = Prefs.getString("CountryCode", "PK");
    String deviceToken = NavbarActivity.getDeviceToken(getContext());
    getBaseActivity().makeServerRequest(NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), shop == null ? null : Integer.valueOf(this.shop.getId()), 1, this.updatedSince, 50, keywords, hasImages, priceRangeFrom, priceRangeTo, brandIds, optionsId, categoryIds, hasShops, countryCode, deviceToken), this.productsCallback);
  }
  
  /**
   * Decides when to fetch the next page, from the grid's scroll position, and holds the paging
   * state.
   */
  private class RecyclerViewScrollListener
          extends RecyclerView.OnScrollListener
  {
    boolean hasMorePages;
    boolean isLoading;
    int nextPage = 1;
    Call<PagedResponse> pageCall;
    
    private RecyclerViewScrollListener() {}
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
      // Example: with 20 items loaded, first visible position 14 and 6 children on screen, 14 + 6
      // >= 20 triggers a load. isLoading stops repeated scroll events from firing duplicate
      // requests until the callback clears it.
      int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
      int totalItemCount = recyclerView.getLayoutManager().getItemCount();
      int pastVisibleItems = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
      // Load the next page once the end of the list is reached
      if ((this.hasMorePages) && (!this.isLoading) && (visibleItemCount + pastVisibleItems >= totalItemCount))
      {
        this.isLoading = true;
        ProductsFragment.this.getBaseActivity().showPageLoadIndicator();
        // The filters are read from CacheManager with the same argument order as search(), so
        // every page matches the current search. The call is kept in pageCall so search() can
        // cancel it.
        this.pageCall = NetworkHelper.getServices().getProducts(SessionManager.getSpreeKey(), ProductsFragment.this.shop == null ? null : Integer.valueOf(ProductsFragment.this.shop.getId()), this.nextPage, ProductsFragment.this.updatedSince, 50, CacheManager.getInstance().getCachedKeywords(), Boolean.valueOf(false), CacheManager.getInstance().getCachedRangeFrom(), CacheManager.getInstance().getCachedRangeTo(), CacheManager.getInstance().getCachedBrandIds(), CacheManager.getInstance().getCachedOptionIds(), CacheManager.getInstance().getCachedCategoryIds(), Boolean.valueOf(CacheManager.getInstance().hasShop()), Prefs.getString("CountryCode", "PK"), NavbarActivity.getDeviceToken(getContext()));
        // Enqueued directly rather than through makeServerRequest. The page-load indicator shown
        // above, not a progress dialog, signals this request.
        this.pageCall.enqueue(ProductsFragment.this.productsCallback);
      }
    }
  }
}
