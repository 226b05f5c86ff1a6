/*
 * Shows a screen of shop promotions in a RecyclerView that can switch between a grid and a list,
 * with a toolbar and a cart badge. When the view is created it starts two separate asynchronous
 * requests. One counts the user's open carts to show or hide the cart badges. The other loads the
 * promotions into a ShopPromotionsAdapter and hides the progress bar. The adapter receives this
 * controller, so item taps can reach onClick, which pushes the detail controller for the
 * promotion's first shop; either cart view opens the all-carts screen, and onAttach rebinds the
 * toolbar and account button on each attach.
 */
package com.lordevia.HowMuch.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ShopPromotionsAdapter;
import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Promotion;
import com.lordevia.HowMuch.models.Promotions;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the promotions adapter can send item taps back to onClick
 * below.
 */
public class DealsController extends Controller implements View.OnClickListener
{

    /**
     * Assigned from the hosting activity in onAttach; onCreateView casts getActivity() directly
     * instead.
     */
    private NavbarActivity mNavbarActivity;
    private LinearLayout layout;
    private TextView dealsText;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView movableCart;
    TextView actionCart;
    ImageView imageViewMovableCart;
    ImageView imageViewActionCart;
    FrameLayout frameLayoutMovableCartHolder;
    FrameLayout frameLayoutActionCart;
    /**
     * Filled only by a successful promotions response; the grid/list toggle rebuilds its adapter
     * from this same list, so switching modes does not refetch.
     */
    private List<Promotion> dealList;
    private ShopPromotionsAdapter mAdapter;

   private ImageView accountRightOption;

    Shop mShop;

    static {
        // Runs once when the class is loaded, so AppCompat can use vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public DealsController()
    {
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull final LayoutInflater inflater, @NonNull ViewGroup container) {
        layout = (LinearLayout)inflater.inflate(R.layout.deals_controller, container, false);
        final ImageView viewChangeButton = (ImageView) layout.findViewById(R.id.viewchange_button);
        dealsText=(TextView)layout.findViewById(R.id.no_deals);
        accountRightOption = (ImageView)layout.findViewById(R.id.account_button);
        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        ((NavbarActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_menu);
        recyclerView = (RecyclerView)layout.findViewById(R.id.deals_recycler_view);
        progressBar = (ProgressBar) layout.findViewById(R.id.productfavoriteloadview);

        movableCart = (TextView)layout.findViewById(R.id.movable_cart_count);
        actionCart = (TextView)layout.findViewById(R.id.label_cart_count);
        imageViewMovableCart = (ImageView)layout.findViewById(R.id.moveable_cart);
        imageViewActionCart = (ImageView)layout.findViewById(R.id.cart_bar_button);
        frameLayoutMovableCartHolder = (FrameLayout)layout.findViewById(R.id.moveable_cart_holder);
        frameLayoutActionCart = (FrameLayout)layout.findViewById(R.id.action_cart);

        // Two columns on phones and four when the tablet boolean resource is true; the grid branch
        // of the view toggle repeats the same rule.
        int columns=2;
        if(getResources().getBoolean(R.bool.tablet))
        {
            columns=4;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Cart request: the session key and device token identify the user, and the response only
        // toggles the cart badges, leaving the promotions list untouched.
        NetworkHelper.getServices().getAllCarts(SessionManager.getSpreeKey(),NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<ShopOrders>() {
            @Override
            public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {
                if(response.isSuccessful())
                {
                    ArrayList<Order> objects = response.body().getOrdersArray();
                    // The badge shows the number of orders returned, so 3 orders set both counters
                    // to "3"; with no orders both cart views are hidden.
                    if(!(objects.isEmpty())) {
                        frameLayoutMovableCartHolder.setVisibility(View.VISIBLE);
                        movableCart.setText(objects.size()+"");
                        actionCart.setVisibility(View.VISIBLE);
                        actionCart.setText(objects.size()+"");
                    }
                    else
                    {
                        frameLayoutMovableCartHolder.setVisibility(View.GONE);

                        actionCart.setVisibility(View.GONE);
                    }

                } else {
                    // A non-2xx response is parsed into the server's error message and shown in a
                    // dialog; a network failure shows the throwable's message instead.
                    String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(getActivity(), errorMessage);
                }
            }

            @Override
            public void onFailure(Call<ShopOrders> call, Throwable t) {
                Utils.showErrorDialog(getActivity(), t.getMessage());
            }
        });


        // Promotions request, running at the same time as the cart request; the two callbacks may
        // complete in either order.
        NetworkHelper.getServices().getPromotions(SessionManager.getSpreeKey(),NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<Promotions>() {
            @Override
            public void onResponse(Call<Promotions> call, Response<Promotions> response) {
                if(response.isSuccessful())
                {

                    dealList = response.body().getPromotions();

                    // The last argument true selects the grid item mode to match the
                    // GridLayoutManager set above, and this controller is passed in as the
                    // adapter's listener.
                    mAdapter = new ShopPromotionsAdapter(getActivity(), dealList,DealsController.this,true);

                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setHasFixedSize(true);
                    progressBar.setVisibility(View.GONE);

                }
                else
                {
                    // On an error response or a failure, the no-deals message is shown and the
                    // spinner is hidden, so the screen does not stay in a loading state.
                    dealsText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Promotions> call, Throwable t) {

                dealsText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });


        /**
         * Set up the Grid/List mode
         */
        viewChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag holds the mode the next tap switches to. "h" switches to grid
                // and sets the tag to "v"; anything else switches to list and sets it to "h", so
                // taps alternate. The icon set in each branch shows the mode the following tap
                // will switch to.
                if(v.getTag().equals("h"))
                {
                    viewChangeButton.setImageResource(R.drawable.listview_icon);
                    // A fresh adapter is built with the grid flag true, so the adapter's item mode
                    // matches the new grid layout manager.
                    mAdapter = new ShopPromotionsAdapter(getActivity(), dealList,DealsController.this,true);
                    int columns=2;
                    if(getResources().getBoolean(R.bool.tablet))
                    {
                        columns=4;
                    }
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setHasFixedSize(true);
                    viewChangeButton.setTag("v");
                }
                else
                {
                    viewChangeButton.setImageResource(R.drawable.gridview_icon);
                    // The flag false pairs the adapter with the single-column LinearLayoutManager.
                    mAdapter = new ShopPromotionsAdapter(getActivity(), dealList,DealsController.this, false);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setHasFixedSize(true);
                    viewChangeButton.setTag("h");
                }
            }
        });

        frameLayoutMovableCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating cart and the toolbar cart counter open the same all-carts screen.
                getRouter().pushController(RouterTransaction.with(AllCartController.newInstance()));
            }
        });

        actionCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().pushController(RouterTransaction.with(AllCartController.newInstance()));
            }
        });

        return layout;

    }

    @Override
    protected void onAttach(@NonNull View view) {
        mNavbarActivity = (NavbarActivity) getActivity();

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);

        // The action bar and account button are only rebound when the toolbar lookup finds a view.
        if (toolbar != null) {
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);

            //Handle action bar account button
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A current user id of 0 means no one is signed in, so the account button
                    // opens sign-in instead of the profile.
                    if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0) {
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
                    } else {
                        Navigation.startSignInActivity(getApplicationContext());
                    }
                }
            });
        }
    }

    public void onClick(View v) {
        // The tapped view is a RecyclerView item, so its layout position indexes the adapter; that
        // item is a Promotion, and the first shop in its list is the one opened.
        int position = recyclerView.getChildLayoutPosition(v);
        Shop shop= (Shop) ((Promotion) mAdapter.getObject(position)).getShop().get(0);
        Bundle shopBundle = new Bundle();
        // The shop is wrapped with Parceler under the key "Product".
        shopBundle.putParcelable("Product", Parcels.wrap(shop));
        getRouter().pushController(RouterTransaction.with(
                ((NavbarActivity) getActivity()).getShopDetailController(shopBundle)));
        ProductsController.refresh=true;
    }

    /**
     * Opens the detail controller for the given shop, wrapped under the "Shop" key, with a fade on
     * both push and pop; unlike onClick it leaves ProductsController.refresh alone.
     */
    public void itemClick(Shop item)
    {
        Bundle shopBundle = new Bundle();
        shopBundle.putParcelable("Shop", Parcels.wrap(item));
        getRouter().pushController(RouterTransaction.with(
                ((NavbarActivity) getActivity()).getShopDetailController(shopBundle))
                .pushChangeHandler(new FadeChangeHandler())
                .popChangeHandler(new FadeChangeHandler()));
    }

}
