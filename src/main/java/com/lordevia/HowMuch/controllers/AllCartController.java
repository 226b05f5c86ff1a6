/*
 * Lists the current user's non-empty carts, one per shop, fetched from the server when the view is
 * created. onCreateView sets up the toolbar, then sends the getAllCarts call with the session key
 * and the device token. Its account button opens the profile when the session user's id is nonzero
 * and sign-in otherwise. The callback removes empty carts, hands the rest to AllCartsAdapter and
 * switches the progress bar and the empty-cart message. A 401 or 403 response logs the user out;
 * other errors show the message parsed from the server.
 */
package com.lordevia.HowMuch.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.AllCartsAdapter;
import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCartController extends Controller implements View.OnClickListener {

    NavbarActivity mNavbarActivity;
    ImageView accountRightOption;
    private Shop mShop;
    private AllCartsAdapter allCartsAdapter;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static AllCartController newInstance() {

        AllCartController allCartController = new AllCartController();
        // RETAIN_DETACH keeps the view while detached, so the carts are not fetched again on every
        // reattach.
        allCartController.setRetainViewMode(RetainViewMode.RETAIN_DETACH);
        return allCartController;

    }


    /**
     * newInstance builds the controller through this constructor, so mShop stays null.
     */
    public AllCartController() {
    }

    /**
     * Used when Conductor restores the controller from a Bundle. It unwraps a Shop stored under
     * "Shop" if the bundle is present.
     */
    public AllCartController(Bundle bundle) {
        if (bundle != null) {
            mShop = Parcels.unwrap(bundle.getParcelable("Shop"));
        }
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        FrameLayout resultView = (FrameLayout) inflater.inflate(R.layout.all_cart, container, false);
        Toolbar toolbar = (Toolbar) resultView.findViewById(R.id.toolbar);
        final TextView emptyCartTextView = (TextView) resultView.findViewById(R.id.cart_empty_message);
        mNavbarActivity = (NavbarActivity) getActivity();
        // A layout without a toolbar skips this, and the account button is then never wired.
        if (toolbar != null) {
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user id of 0 counts as not signed in and leads to the sign-in screen.
                    if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0)
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
                    else{
                        Navigation.startSignInActivity(getApplicationContext());
                    }
                }
            });
        }

        final ProgressBar progressBar = (ProgressBar) resultView.findViewById(R.id.loadingView);
        final RecyclerView my_recycler_view = (RecyclerView) resultView.findViewById(R.id.cart_recycler_view);

        // An service call for retrieve all carts on each shop
        Call<ShopOrders> call = NetworkHelper.getServices().getAllCarts(SessionManager.getSpreeKey(),
                NavbarActivity.getDeviceToken(getApplicationContext()));
        Utils.makeServerRequest(getApplicationContext(), call, new Callback<ShopOrders>() {
            @Override
            public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {

                if (response.isSuccessful()) {

                    ShopOrders shopOrders = response.body();
                    ArrayList<Order> objects = shopOrders.getOrdersArray();

                    // Exclude all empty carts from the arraylist
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getLineItems() != null) {
                            if (objects.get(i).getLineItems().isEmpty()) {
                                objects.remove(i);
                                i--;
                            }
                        }
                    }
                    // If there is any cart against that user
                    if (!objects.isEmpty()) {
                        progressBar.setVisibility(View.GONE);

                        // The adapter reports through emptyCart. true shows the empty message;
                        // false leaves its visibility as it is.
                        allCartsAdapter = new AllCartsAdapter(getActivity(), objects, AllCartController.this, new AllCartsAdapter.Cart() {
                            @Override
                            public void emptyCart(boolean b) {
                                if (b)
                                    emptyCartTextView.setVisibility(View.VISIBLE);
                            }
                        });
                        my_recycler_view.setAdapter(allCartsAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        my_recycler_view.setLayoutManager(linearLayoutManager);
                        // Fixed size lets the list skip relayout when its items change but the
                        // list's own size does not.
                        my_recycler_view.setHasFixedSize(true);
                        emptyCartTextView.setVisibility(View.GONE);
                    } else {
                        emptyCartTextView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        Utils.showInfoDialog(getActivity(), "No Carts!");
                    }
                } else {
                    // 401 and 403 mean the session is no longer accepted, so the user is logged
                    // out with no error dialog.
                    if (response.code() == 401 || response.code() == 403) {
                        progressBar.setVisibility(View.GONE);
                        SessionManager.getInstance(getActivity()).logout();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(getActivity(), errorMessage);
                    }
                }

            }

            @Override
            public void onFailure(Call<ShopOrders> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                emptyCartTextView.setVisibility(View.VISIBLE);
                Utils.showErrorDialog(getActivity(), "Error");
            }
        });
        return resultView;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean handleBack() {
        return super.handleBack();
    }
}
