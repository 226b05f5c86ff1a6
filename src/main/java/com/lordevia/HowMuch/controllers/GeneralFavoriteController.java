/*
 * Shows the signed-in user's favorite products in a grid that loads further pages from the server
 * as the user scrolls, and keeps a cart badge showing how many orders the user has. onCreateView
 * wires the views, adapter and scroll listener; onAttach then requests the first page and the cart
 * count. The scroll listener and productsCallback share its isLoading, hasMorePages and nextPage
 * fields, so scrolling does not start a second page request while one is pending and the page
 * counter moves forward after each reply. The products list mirrors the adapter's items, so the
 * notifyDataSetChanged overloads can add or drop one favorite and rebuild the grid from it.
 */
package com.lordevia.HowMuch.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.Order;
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

public class GeneralFavoriteController extends Controller implements View.OnClickListener{
    private ProductAdapter mAdapter;
    private  UpdateProductLikes updateProductLikes;
    private TextView noFavoriteProductText;
    Shop mShop;
    RecyclerViewScrollListener rvListener;
    RecyclerView recyclerView;
    TextView movableCart;
    TextView actionCart;
    /**
     * Holds the same items as the adapter so the notifyDataSetChanged overloads can rebuild it; it
     * stays null until the first page arrives or a product is added.
     */
    private ArrayList<Product> products;
    ProgressBar progressBar;
    FrameLayout frameLayoutMovableCartHolder;
    FrameLayout frameLayoutActionCart;
    ImageView imageViewMovableCart;
    ImageView imageViewActionCart;

    static {
        // Runs once when the class loads, letting AppCompat inflate vector drawables from
        // resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_favorite, container, false);

        noFavoriteProductText = (TextView) layout.findViewById(R.id.no_favorite);

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        ((NavbarActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_menu);

        recyclerView = (RecyclerView) layout.findViewById(R.id.ProductFavoriterecyclerView);
        // Created here so that onScrolled and productsCallback read and write the same paging
        // state.
        rvListener = new RecyclerViewScrollListener(getApplicationContext(), mShop);
        progressBar = (ProgressBar) layout.findViewById(R.id.productfavoriteloadview);
        movableCart = (TextView) layout.findViewById(R.id.movable_cart_count);
        actionCart = (TextView) layout.findViewById(R.id.label_cart_count);
        imageViewMovableCart = (ImageView)layout.findViewById(R.id.moveable_cart);
        imageViewActionCart = (ImageView)layout.findViewById(R.id.cart_bar_button);
        frameLayoutMovableCartHolder = (FrameLayout)layout.findViewById(R.id.moveable_cart_holder);
        frameLayoutActionCart = (FrameLayout)layout.findViewById(R.id.action_cart);

        // Two columns on phones, four when the tablet resource flag is true.
        int columns = 2;
        if(getResources().getBoolean(R.bool.tablet))
            columns = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts empty; productsCallback fills it page by page.
        mAdapter = new ProductAdapter(getActivity(), new ArrayList<Product>(), this, true, false, null, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(rvListener);

        // The floating cart and the toolbar cart count both open the same cart list.
        frameLayoutMovableCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouter().pushController(RouterTransaction.with(AllCartController.newInstance()));
            }
        });

        actionCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouter().pushController(RouterTransaction.with(AllCartController.newInstance()));
            }
        });

        return layout;
    }

    /**
     * Fetches the user's carts and shows their count on both cart badges, hiding both when there
     * are none; server errors and network failures open an error dialog instead.
     */
    public void updateCartCount(){
        NetworkHelper.getServices().getAllCarts(SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<ShopOrders>() {
            @Override
            public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {
                if(response.isSuccessful()) {
                    ArrayList<Order> objects = (ArrayList<Order>) response.body().getOrdersArray();
                    if(!objects.isEmpty()) {
                        frameLayoutMovableCartHolder.setVisibility(View.VISIBLE);
                        movableCart.setText(objects.size() + "");
                        actionCart.setVisibility(View.VISIBLE);
                        actionCart.setText(objects.size() + "");
                    }
                    else {
                        frameLayoutMovableCartHolder.setVisibility(View.GONE);
                        actionCart.setVisibility(View.GONE);
                    }
                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(getActivity(), message);
                }
            }

            @Override
            public void onFailure(Call<ShopOrders> call, Throwable t) {
                Utils.showErrorDialog(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    protected void onAttach(@NonNull View view) {
        // Favorites are requested only for a user with a non-zero id and only once the grid
        // exists; otherwise the spinner is just hidden. The cart count is refreshed on every
        // attach either way.
        if(SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0 && mAdapter != null)
            Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getShopFavoriteProducts(SessionManager.getSpreeKey(), 0, NavbarActivity.getDeviceToken(getApplicationContext())), productsCallback);
        else
            progressBar.setVisibility(View.GONE);
        updateCartCount();
    }

    private Callback<PagedResponse> productsCallback = new Callback<PagedResponse>() {

        @Override
        public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {

            // Cleared on every reply, success or not, so that scrolling can request again.
            rvListener.isLoading = false;
            if (response.isSuccessful()) {

                // Uses nextPage before it advances. Example with 3 pages: the checks run with
                // nextPage 1, 2 and 3, so the third reply sets it false because 3 < 3 fails.
                rvListener.hasMorePages = (rvListener.nextPage < response.body().getPages());
                // Taken from the server's current page rather than counted locally.
                rvListener.nextPage = response.body().getCurrentPage() + 1;

                // the first page replaces the adapter's items; later pages are appended to them
                if(response.body().getCurrentPage() == 1 || products == null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    products = new ArrayList<>();
                }
                // an empty page shows the empty-state text
                if(response.body().getProducts().size() <= 0)
                    noFavoriteProductText.setVisibility(View.VISIBLE);
                else{
                    ArrayList<Product> page = (ArrayList<Product>) response.body().getProducts();
                    for(int i = 0; i < page.size(); i++) {
                        // Every item here is a favorite, so its first variant is marked liked;
                        // each product needs at least one variant or get(0) throws.
                        Variant v = page.get(i).getVariants().get(0);
                        v.setLiked(true);
                        page.get(i).getVariants().set(0, v);
                    }
                    // Both copies get the page so that products keeps matching the adapter.
                    products.addAll(page);
                    mAdapter.addAll(page);
                    noFavoriteProductText.setVisibility(View.GONE);
                }

                progressBar.setVisibility(View.GONE);
            } else if(response.code() == 401 || response.code()==403 ) {
                SessionManager.getInstance(getActivity()).logout();
                progressBar.setVisibility(View.GONE);
            }else
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Call<PagedResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        // Item clicks from the adapter land here; the clicked view's layout position picks the
        // product, which is wrapped with Parceler under the key "Product".
        int position = recyclerView.getChildLayoutPosition(v);
        Product product = mAdapter.getObject(position);

        Bundle bundle = new Bundle();
        bundle.putParcelable("Product", Parcels.wrap(product));
        getRouter().pushController(RouterTransaction.with(new ProductDetailsController(bundle)));

        ProductsController.refresh = true;
    }

    /**
     * Requests the next page once the last item comes on screen, guarded by hasMorePages and
     * isLoading.
     */
    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener{
        boolean hasMorePages;
        boolean isLoading;

        /**
         * Starts at 1 so that the first reply's hasMorePages check compares page 1 against the
         * total.
         */
        int nextPage = 1;
        Shop mShop;
        private Context mContext;

        public RecyclerViewScrollListener(Context context, Shop mShop) {
            this.mShop = mShop;
            this.mContext = context;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // The cast holds because onCreateView installs a GridLayoutManager.
            int pastVisibleItems = ((GridLayoutManager) recyclerView
                    .getLayoutManager()).findFirstVisibleItemPosition();

            if (hasMorePages && !isLoading) {
                // Example: with 20 items, the first visible at position 16 and 4 on screen, 4 + 16
                // >= 20, so the next page is requested.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Set before the request so that later scroll events skip this block until the
                    // reply clears it.
                    isLoading = true;
                    Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getShopFavoriteProducts(SessionManager.getSpreeKey(), nextPage, NavbarActivity.getDeviceToken(getApplicationContext())), productsCallback);
                }
            }
        }
    }

    public UpdateProductLikes getUpdateProductLikes() {
        return updateProductLikes;
    }

    public void setUpdateProductLikes(UpdateProductLikes updateProductLikes) {
        this.updateProductLikes = updateProductLikes;
    }

    /**
     * Listener installed by other code; inside this controller only the removal overload calls it.
     */
    public  interface UpdateProductLikes{
        public void updateProductLike();
        public void updateProductLike(int id, boolean add, boolean def);
        public void refreshProducts();
    }

    /**
     * Redraws the grid without touching products.
     */
    public void notifyDataSetChanged(){
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int id){
        // drops the product whose first variant has this id and reports it as unliked
        if(mAdapter != null) {
            if(products != null) {
                // The i-- rechecks the element that shifted into the removed slot, so every entry
                // with that id goes. Example: ids [5, 5, 7] with id 5 leaves [7].
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getVariants().get(0).getId() == id)
                        products.remove(i--);
                }
                // The adapter is rebuilt from products so that the two stay equal.
                mAdapter.clear();
                mAdapter.addAll(products);

                // shown when the last favorite goes; adding a product hides it again
                if(products.isEmpty())
                    noFavoriteProductText.setVisibility(View.VISIBLE);

                if(updateProductLikes != null) {
                    updateProductLikes.updateProductLike(id, false, true);
                    updateProductLikes.refreshProducts();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a newly liked product, creating the list if no page has loaded yet, and rebuilds the
     * grid from it.
     */
    public void notifyDataSetChanged(Product product){
        if(mAdapter != null) {
            if(products == null)
                products = new ArrayList<>();
            products.add(product);
            noFavoriteProductText.setVisibility(View.GONE);
            mAdapter.clear();
            mAdapter.addAll(products);
            mAdapter.notifyDataSetChanged();
        }
    }
}
