/*
 * Shows a paged grid of the signed-in user's favorite products for one shop. Each attach requests
 * page 1 when a user is signed in. The shared productsCallback fills the adapter, updates the
 * paging state kept in the scroll listener, and marks every loaded product's first variant as
 * liked. The inner scroll listener asks for the next page once the end of the list is visible,
 * while more pages remain and no request is in flight. The products list tracks what is loaded, so
 * the notifyDataSetChanged overloads can remove or add a product and rebuild the adapter from it;
 * tapping an item pushes a product screen onto the parent controller's router.
 */
package com.lordevia.HowMuch.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteController extends Controller implements View.OnClickListener {

    private RecyclerView rv;
    private ProductAdapter mAdapter;

    private UpdateProductLikes updateProductLikes;
    /**
     * Spinner shown by the scroll listener while a page loads and hidden by every callback
     * outcome.
     */
    private ProgressBar fl;
    private RecyclerViewScrollListener rvListener;
    private Shop mShop;
    /**
     * Every product loaded so far across pages, plus any added locally; null until the first
     * non-empty page or local add.
     */
    private ArrayList<Product> products;
    private TextView noFavoriteProductText;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Reads the shop from the "Shop" key; without a bundle mShop stays null, and onClick then
     * opens the generic product details screen.
     */
    public FavoriteController(Bundle args) {
        if (args != null) {
            mShop = Parcels.unwrap(args.getParcelable("Shop"));
        }
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.favorite_controller, container, false);
        noFavoriteProductText=(TextView)layout.findViewById(R.id.no_favorite);
        rvListener = new RecyclerViewScrollListener(getApplicationContext(), mShop);
        rv = (RecyclerView) layout.findViewById(R.id.FavoriterecyclerView);
        fl = (ProgressBar) layout.findViewById(R.id.favoriteloadview);
        int columns = 2;
        if (getResources().getBoolean(R.bool.tablet)) {
            columns = 4;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        rv.setOnScrollListener(rvListener);
        // Starts empty; productsCallback fills it page by page.
        mAdapter = new ProductAdapter(getActivity(), new ArrayList<Product>(),this,true,false,null,this,null);
        rv.setAdapter(mAdapter);
        rv.setHasFixedSize(true);
        return layout;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        // Because fetching happens in onAttach rather than onCreateView, every reattach requests
        // again, starting over from page 1.
        if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0) {
            // With nextPage reset to 1, the response counts as a first page and replaces the
            // adapter contents.
            rvListener.nextPage = 1;
            Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getShopFavoriteProducts(
                    SessionManager.getSpreeKey(), mShop.getId(), rvListener.nextPage,NavbarActivity.getDeviceToken(getApplicationContext())),
                    productsCallback);

        } else {
            // With no signed-in user nothing is fetched and the empty message is shown.
            fl.setVisibility(View.GONE);
            noFavoriteProductText.setVisibility(View.VISIBLE);
        }
    }


    private Callback<PagedResponse> productsCallback = new Callback<PagedResponse>() {
        @Override
        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
            // Cleared first so the scroll listener may request another page after this response.
            rvListener.isLoading = false;
            if (response.isSuccessful()) {
                // Compared before nextPage advances. With nextPage 1 and 3 pages, more pages
                // remain and nextPage becomes currentPage + 1 = 2. When page 3 arrives with
                // nextPage 3, 3 < 3 is false and paging stops.
                rvListener.hasMorePages = rvListener.nextPage < response.body().getPages();
                rvListener.nextPage = response.body().getCurrentPage() + 1;
                if (response.body().getProducts().size() > 0) {
                    // Page 1 replaces the adapter contents; later pages are appended to them.
                    if (response.body().getCurrentPage() == 1 || products == null) {
                        mAdapter.clear();
                        products = new ArrayList<Product>();
                    }
                    products.addAll(response.body().getProducts());
                    // The loop covers all accumulated products, not just the new page, setting
                    // each one's first variant as liked; each product needs at least one variant
                    // here.
                    for(int i=0;i<products.size();i++)
                    {
                        Variant v = ((products.get(i)).getVariants()).get(0);
                        v.setLiked(true);
                        products.get(i).getVariants().set(0,v);
                    }
                    // Only the new page goes into the adapter, which still holds earlier pages
                    // unless it was cleared above.
                    mAdapter.addAll(response.body().getProducts());
                    noFavoriteProductText.setVisibility(View.GONE);
                } else {
                    // An empty page shows the empty message only when nothing is displayed yet, so
                    // an empty later page keeps earlier results on screen.
                    if (mAdapter.getItemCount() == 0) {
                       noFavoriteProductText.setVisibility(View.VISIBLE);
                    }
                }
                fl.setVisibility(View.GONE);
            } else {
                // A 401 or 403 logs the user out through SessionManager; any other error only
                // hides the spinner.
                if (response.code() == 401 || response.code() == 403) {
                    fl.setVisibility(View.GONE);
                    SessionManager.getInstance(getActivity()).logout();
                } else {
                    fl.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(Call<PagedResponse> call, Throwable t) {
            fl.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        // The tapped item's layout position indexes the adapter.
        int position = rv.getChildLayoutPosition(v);
        Product product = mAdapter.getObject(position);
        // Without a shop the generic product details screen gets the product under "Product";
        // otherwise the shop's product screen gets both. Either way it goes onto the parent
        // controller's router, so this controller must be hosted as a child.
        if (mShop == null) {
            Bundle productBundle = new Bundle();
            productBundle.putParcelable("Product", Parcels.wrap(product));
            ProductsController.refresh = true;
            getParentController().getRouter().pushController(RouterTransaction.with(
                    new ProductDetailsController(productBundle)));

        } else {
            ProductsController.refresh = true;
            getParentController().getRouter().pushController(RouterTransaction.with(
                    ShopProductController.newInstance(product, mShop)));
        }
    }

    /**
     * Wraps the shop in the bundle the constructor reads and attaches the likes callback after
     * construction. RETAIN_DETACH keeps the view, and so the loaded grid, while the controller is
     * detached.
     */
    public static FavoriteController newInstance(Shop shop, UpdateProductLikes updateProductLikes) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        FavoriteController favoriteController = new FavoriteController(bundle);
        favoriteController.setUpdateProductLikes(updateProductLikes);
        favoriteController.setRetainViewMode(RetainViewMode.RETAIN_DETACH);
        return favoriteController;
    }



    public UpdateProductLikes getUpdateProductLikes() {
        return updateProductLikes;
    }

    public void setUpdateProductLikes(UpdateProductLikes updateProductLikes) {
        this.updateProductLikes = updateProductLikes;
    }

    /**
     * Sets the empty message from the adapter's current count before redrawing, without changing
     * any data.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            if (mAdapter.getItemCount() == 0)
                noFavoriteProductText.setVisibility(View.VISIBLE);
            else
                noFavoriteProductText.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every product whose first variant id equals id, rebuilds the adapter from products
     * and notifies the likes listener. The i-- after a removal rechecks the index the next item
     * shifted into, so ids [5, 5, 7] with id 5 lose both 5s.
     */
    public void notifyDataSetChanged(int id) {
        if (mAdapter != null) {
            if(products!=null)
            {
                for(int i=0;i<(products).size();i++)
                {
                    long p = ((products.get(i)).getVariants()).get(0).getId();
                    if(p==id)
                        products.remove(i--);
                }
                mAdapter.clear();
                mAdapter.addAll(products);

                // The message is only shown when the list became empty; this method does not hide
                // it.
                if(products.isEmpty())
                    noFavoriteProductText.setVisibility(View.VISIBLE);
                if(updateProductLikes!=null)
                    updateProductLikes.updateProductLike();
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a product to the tracked list, creating the list if no page has loaded yet, and
     * rebuilds the adapter so the new item appears last.
     */
    public void notifyDataSetChanged(Product product) {
        if (mAdapter != null) {
            if(products==null)
                products=new ArrayList<Product>();
            products.add(product);
            mAdapter.clear();
            mAdapter.addAll(products);
            noFavoriteProductText.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Requests whatever page rvListener.nextPage currently holds rather than resetting it to 1 as
     * onAttach does; a signed-out user gets an emptied adapter and the empty message.
     */
    public void refreshData() {
        if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0) {
            Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getShopFavoriteProducts(
                    SessionManager.getSpreeKey(),mShop.getId(), rvListener.nextPage,NavbarActivity.getDeviceToken(getApplicationContext())),
                    productsCallback);
        }
        else {
            fl.setVisibility(View.GONE);
            noFavoriteProductText.setVisibility(View.VISIBLE);
            if (mAdapter!=null)
                mAdapter.clear();
        }
    }

    /**
     * Called by notifyDataSetChanged(int) after products matching the id are removed.
     */
    public interface UpdateProductLikes {
        public void updateProductLike();
    }

    /**
     * Its paging fields nextPage, isLoading and hasMorePages are read and written directly by
     * onAttach and productsCallback.
     */
    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

        private Context mContext;
        int nextPage = 1;
        Shop mShop;
        boolean isLoading;
        boolean hasMorePages;

        public RecyclerViewScrollListener(Context context, Shop shop) {
            mShop = shop;
            mContext = context;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // The cast relies on the GridLayoutManager set in onCreateView.
            int pastVisibleItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (hasMorePages && !isLoading) {
                // Fires when the last item is visible: 4 items on screen starting at position 16
                // of 20 gives 20 >= 20.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    fl.setVisibility(View.VISIBLE);
                    // Set before the request so later scroll events start no second request until
                    // productsCallback clears it.
                    isLoading = true;
                    Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getShopFavoriteProducts(
                            SessionManager.getSpreeKey(), mShop.getId(), nextPage,NavbarActivity.getDeviceToken(getApplicationContext())), productsCallback);
                }
            }
        }
    }

}
