/*
 * Shows one shop, passed in as a Parceler-wrapped Shop under KEY_SHOP: name, address, distance
 * from the last known location, today's hours, a banner and a single products tab. On creation it
 * also fetches the current cart for that shop, saves its order token in the session and wires the
 * cart button to the purchase flow. Keyboard searches and filter-dialog results are both forwarded
 * to the fragment on the visible tab. A product detail opened through startProductDetail reports a
 * cart count back through onActivityResult.
 */
package com.lordevia.HowMuch.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.TabViewPagerAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.fragments.BaseFragment;
import com.lordevia.HowMuch.fragments.ProductsFragment;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopDetail extends BaseActivity implements View.OnClickListener {

    private ImageView imageShopBanner;
    private TextView labelShopName;
    private TextView labelShopAddress;
    private TextView labelShopLikes;
    private TextView labelShopDistance;
    private TextView labelShopTimings;

    private EditText inputSearch;
    private ImageView accountRightOption;
    private ImageView actionFilters;
    private Shop shop;
    private  TabLayout tabLayout;
    private Order order;
    private ViewPager viewPager;
    private TabViewPagerAdapter adapter;
    /**
     * Formats a time as hour, minutes and AM/PM marker, for example 9:30AM, in the device default
     * locale since none is passed.
     */
    private SimpleDateFormat shopTimingFormat;

    /**
     * Callers put the Parcels-wrapped Shop under this key. Without it, the shop labels, tabs and
     * cart request are all skipped.
     */
    public static final String KEY_SHOP = "Shop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        inputSearch = (EditText) findViewById(R.id.input_search);
        inputSearch.setOnEditorActionListener(editorActionListener);
        shopTimingFormat = new SimpleDateFormat("h:mma");
        viewPager = (ViewPager) findViewById(R.id.vp_tabs);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);



        pageLoadIndicator = findViewById(R.id.page_load_indicator);
        labelShopName = (TextView) findViewById(R.id.label_shop_name);
        labelShopAddress = (TextView) findViewById(R.id.label_shop_address);
        labelShopLikes = (TextView) findViewById(R.id.label_shop_likes);
        labelShopTimings = (TextView) findViewById(R.id.label_shop_timing);
        labelShopDistance = (TextView) findViewById(R.id.label_shop_distance);
        imageShopBanner = (ImageView) findViewById(R.id.iv_shop_image);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        actionFilters = (ImageView) findViewById(R.id.action_filter);
        actionFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ShopDetail.this, FiltersDialogActivity.class);
                Toast.makeText(getApplicationContext(),String.valueOf(tabLayout.getSelectedTabPosition()),Toast.LENGTH_SHORT).show();

                Log.i("position",tabLayout.getSelectedTabPosition()+"");
                // Passes false for showHasShopOption to FiltersDialogActivity. On RESULT_OK the
                // chosen filters are applied in onActivityResult.
                intent.putExtra("showHasShopOption", false);
                startActivityForResult(intent, RC_FILTERS);
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_menu);
        accountRightOption =(ImageView) toolbar.findViewById(R.id.account_button);
        accountRightOption.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(KEY_SHOP)) {
            shop = Parcels.unwrap(bundle.getParcelable(KEY_SHOP));
            labelShopName.setText(shop.getName());
            labelShopAddress.setText(shop.getAddress());
            // A Location with an empty provider string serves only as a point for distanceTo.
            Location locB = new Location("");
            locB.setLatitude(shop.getLatitude());
            locB.setLongitude(shop.getLongitude());
            // distanceTo returns metres, so dividing by 1000 gives kilometres: 2534.7 m is shown
            // as 2.53 KM. With no last known location the label is left empty.
            labelShopDistance.setText(getLastKnownLocation()==null ? "" :
                    String.valueOf(String.format(Locale.getDefault(), "%.2f KM",
                            locB.distanceTo(getLastKnownLocation()) / 1000)));
            // The adapter must be on the pager before setupWithViewPager, so the tab layout builds
            // its tabs from the adapter's page titles.
            setupViewPager();
            tabLayout.setupWithViewPager(viewPager);

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The shop builds today's hours
            // string from it, with the h:mma format for times and format_str_to_str as the range
            // pattern.
            int dayOfWeek = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
            labelShopTimings.setText(
                    shop.getDayOfWeekScheduleString(
                            dayOfWeek,
                            shopTimingFormat,
                            getString(R.string.format_str_to_str)
                    )
            );
            // The logo is shown as a placeholder until the banner image loads.
            Glide.with(this)
                    .load(shop.getBanner())
                    .placeholder(R.drawable.lordevia_logo)
                    .into(imageShopBanner);
            // The cart request is keyed by the shop slug, the Spree API key, a stored country code
            // defaulting to "178" and the device token.
            String spreeApiKey = SessionManager.getSpreeKey();
            makeServerRequest(
                    NetworkHelper.getServices().getCurrentCart(
                            shop.getSlug(),
                            spreeApiKey,
                            Prefs.getString("CountryCode", "178"),
                            NavbarActivity.getDeviceToken(getApplicationContext())),
                    new Callback<Order>() {
                        @Override
                        public void onResponse(Call<Order> call, Response<Order> response) {
                            hideProgressDialog(call);
                            if (response.isSuccessful()) {
                                // On success the order is kept for getOrder and its token is saved
                                // in the session. The cart button gets its listener only here, so
                                // it does nothing from this screen until a cart has loaded.
                                order = response.body();
                                SessionManager.getInstance(ShopDetail.this).saveOrderToken(order.getToken());
                                int cartCount = order.getTotalQuantity();
                                updateCartCount(cartCount);
                                findViewById(R.id.action_cart).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(PurchaseActivity.getStartIntentForCurrentOrder(ShopDetail.this,shop));
                                    }
                                });
                            } else {
                                // HTTP 401 and 403 mean the credentials were refused, so the
                                // session is ended. Any other error code shows the server's parsed
                                // message instead.
                                if (response.code() == 401 || response.code() == 403) {
                                    SessionManager.getInstance(ShopDetail.this).logout();
                                } else {
                                    showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Order> call, Throwable t) {
                            // Both outcomes pass the call to hideProgressDialog. A failure leaves
                            // order null.
                            hideProgressDialog(call);
                        }
                    }
            );
        }
        // The navigation menu and analytics are set up whether or not a shop was supplied.
        initNavigationMenu();//assigning navigation
        // Google Analytics screen tracking
        HowmuchApplication application = (HowmuchApplication) getApplication();
        // The tracker is kept in a static field of HowmuchApplication, then used to send one
        // screen view under the name Shop Detail Screen.
        HowmuchApplication.mTracker = application.getDefaultTracker();
        Log.i("Google Analytics", "Setting screen name: Shop Detail");
        HowmuchApplication.mTracker.setScreenName("Shop Detail Screen");
        HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void updateCartCount(int cartCount) {
    }

    /**
     * Returns null until the cart request has succeeded.
     */
    public Order getOrder() {
        return order;
    }

    private void setupViewPager() {
        adapter = new TabViewPagerAdapter(getSupportFragmentManager());
        // Only one tab is added, so the current pager index is always 0 and refers to the products
        // fragment.
        adapter.addFrag(ProductsFragment.newInstance(shop), getString(R.string.msg_text_products));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_CART_COUNT:
                    // A result without a CartCount extra counts as 0.
                    int cartCount = data.getIntExtra("CartCount", 0);
                    updateCartCount(cartCount);
                    break;
                case RC_FILTERS:
                    // The filter choices arrive through CacheManager's cached keywords, not
                    // through data, and go to the visible tab's fragment. That fragment must be a
                    // BaseFragment.
                    BaseFragment fragment = (BaseFragment) adapter.getFragment(viewPager.getCurrentItem());
                    fragment.search(CacheManager.getInstance().getCachedKeywords());
                    break;
            }
        }
    }

    /**
     * Started for a result, so returning from product detail with RESULT_OK delivers the new cart
     * count under RC_CART_COUNT.
     */
    public void startProductDetail(Product product, Shop shop) {
        Intent intent = ShopProductDetail.getStartIntent(this, product, shop);
        startActivityForResult(intent,RC_CART_COUNT);
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Action id 3 is EditorInfo.IME_ACTION_SEARCH. The trimmed query goes to the visible
            // tab's fragment, and returning true consumes the event. Other actions return false
            // and keep their default handling.
            if (actionId == 3) {
                BaseFragment fragment = (BaseFragment) adapter.getFragment(viewPager.getCurrentItem());
                fragment.search(inputSearch.getText().toString().trim());
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // refreshNavBar runs on every return to this screen, not only at creation.
        refreshNavBar();
    }

    @Override
    public void onClick(View view) {
         // Only the toolbar account button is registered here. A current user id of 0 counts as
         // signed out and starts sign-in; any other id just shows a Logged In toast.
         if (SessionManager.getInstance(this).getCurrentUser().getId() != 0) {
            Toast.makeText(getApplicationContext(), "Logged In", Toast.LENGTH_SHORT).show();
        } else {
            Navigation.startSignInActivity(getApplicationContext());
        }

    }
    /**
     * The two request codes must differ so onActivityResult can tell the filter dialog from
     * product detail. As final fields with constant initializers they are constant expressions,
     * which lets them serve as case labels.
     */
    private final  int RC_FILTERS = 102;
    private final int RC_CART_COUNT = 101;

}
