/*
 * Shows one product: its name, the first variant's price, a radio group of variants and a list of
 * shops selling the selected variant. The product arrives wrapped in the start intent. onCreate
 * asks the server for the full detail, and productDetailCallback then replaces the variants and
 * builds the variant buttons; the first button being checked fills the shop list through
 * onCheckedChanged. Shop rows report their button clicks back here by position. Buy now opens
 * PurchaseActivity. Add to cart first fetches the shop's current order through cartResponse, then
 * updateCart adds or increments a line item for selectedVariant, the state these steps share along
 * with order.
 */
package com.lordevia.HowMuch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.ProductShopAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProductDetail extends BaseActivity implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Extra key under which getStartIntent stores the Parceler-wrapped product and from which
     * onCreate reads it back.
     */
    private static final String KEY_PRODUCT = "Product";
    private RecyclerView productRecyclerView;
    private Product product;
    private RadioGroup containerImageIndicators, containerVariants;
    private TextView productName;
    private TextView productPrice;
    private CardView productsContainer;
    private LayoutInflater inflater;
    private ViewPager productImagesViewPager;
    private ProductShopAdapter adapter;
    private ImageView favItemImage;
    /**
     * Set only by onCheckedChanged; updateCart refuses to add to the cart while it is still null.
     */
    private Variant selectedVariant;
    /**
     * Last cart fetched by cartResponse. updateCart reads its number and line items, and its
     * callback changes those items in place.
     */
    private Order order;

    /**
     * Wraps the product with Parceler so it can travel as a Parcelable extra; onCreate unwraps it
     * with the same key.
     */
    public static Intent getStartIntent(Context context, Product product) {
        Intent intent = new Intent(context, ProductDetail.class);
        intent.putExtra(KEY_PRODUCT, Parcels.wrap(product));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        Timber.e("onCreate : ");
        inflater = LayoutInflater.from(this);
        productName = (TextView) findViewById(R.id.label_product_name);
        productPrice = (TextView) findViewById(R.id.label_product_price);
        containerImageIndicators = (RadioGroup) findViewById(R.id.container_image_indicators);
        containerVariants = (RadioGroup) findViewById(R.id.container_variants);
        productImagesViewPager = (ViewPager) findViewById(R.id.vp_product_images);
        productImagesViewPager.addOnPageChangeListener(this);
        productsContainer = (CardView) findViewById(R.id.cv_products_container);
        productRecyclerView = (RecyclerView) findViewById(R.id.rv_shops);

        favItemImage = (ImageView) findViewById(R.id.fav_item_image);
        // The tag holds the favourite state: "un" for off and "ch" for on. onClick toggles the tag
        // together with the icon.
        favItemImage.setTag("un");
        favItemImage.setOnClickListener(this);

        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed in as the listener, so button clicks inside shop rows arrive in
        // onClick below. The list stays empty until a variant is checked.
        adapter = new ProductShopAdapter(this, new ArrayList<Shop>(), this);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productRecyclerView.setAdapter(adapter);

        // Without extras, product stays null and no detail request is made.
        if (getIntent().getExtras() != null) {
            product = (Product) Parcels.unwrap(getIntent().getParcelableExtra(KEY_PRODUCT));
            // The request is sent before the name and price are filled in. Those two values come
            // from the intent's copy and show at once, while the variants are replaced when the
            // reply arrives.
            makeServerRequest(NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), product.getSlug(), NavbarActivity.getDeviceToken(getApplicationContext())), productDetailCallback);
            productName.setText(product.getName());
            // If the intent's copy has no variants, the price label keeps its layout value.
            if (product.getVariants().size() > 0) {
                productPrice.setText(String.valueOf(product.getVariants().get(0).getDisplayPrice()));
            }
        }
        initNavigationMenu();
        // Stores the app's default tracker in a static field and sends one screen-view hit for
        // this screen on each onCreate.
        HowmuchApplication application = (HowmuchApplication) getApplication();
        HowmuchApplication.mTracker = application.getDefaultTracker();
        Log.i("Google Analytics", "Setting screen name: " + "Product Detail");
        HowmuchApplication.mTracker.setScreenName("Product Detail Screen");
        HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds one indicator button per image with ids 0 to count-1, so onPageSelected can check the
     * indicator whose id equals the page position.
     */
    private void initIndicators(int count) {
        containerImageIndicators.removeAllViews();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_image_indicator, containerImageIndicators, false);
            radioButton.setId(i);
            containerImageIndicators.addView(radioButton);
        }
        containerImageIndicators.check(0);
    }

    private void initVariants(List<Variant> variants) {
        containerVariants.removeAllViews();
        // Each button's id is its index in the list, which onCheckedChanged uses to look the
        // variant up again. For three variants, the ids are 0, 1 and 2.
        for (int i = 0; i < variants.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_variant, containerVariants, false);
            radioButton.setId(i);
            String optionsText = variants.get(i).getOptionsText();
            // An empty options text is shown as "N/A" so the button is never blank.
            if (optionsText.isEmpty()) {
                optionsText = "N/A";
            }
            radioButton.setText(optionsText);
            radioButton.setOnCheckedChangeListener(this);
            containerVariants.addView(radioButton);
        }
        // Checking id 0 selects the first variant and, through the listener set above, fills the
        // shop list. With an empty list there is no button with that id, so nothing is selected.
        containerVariants.check(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener fires for the button being unchecked as well as the one being checked; only
        // the newly checked button clears and refills the list.
        if (isChecked) {
            adapter.clear();
            // Relies on ids matching variant indices (see initVariants). The shop list is refilled
            // with the selected variant's shops on each variant change.
            selectedVariant = product.getVariants().get(buttonView.getId());
            adapter.addAll(selectedVariant.getShops(product.getShopsById()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_now:
                // The tag is expected to hold the row's position in the adapter, which is set
                // where the row is bound.
                Integer buyNowPosition = (Integer) v.getTag();
                Shop shop1 = adapter.getObject(buyNowPosition);
                startActivity(PurchaseActivity.getStartIntentForCurrentOrder(this, shop1));
                break;
            case R.id.btn_add_to_cart:
                Integer addToCartPosition = (Integer) v.getTag();
                Shop shop = adapter.getObject(addToCartPosition);
                // The country code falls back to the given default when no value is stored in
                // preferences. The line item itself is added in updateCart once this cart arrives.
                makeServerRequest(NetworkHelper.getServices().getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(), Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext())), cartResponse);
                break;
            case R.id.fav_item_image:
                ImageView im = (ImageView) v;
                // Only the icon and tag change here; no request is made for the favourite state.
                if (v.getTag().equals("un")) {
                    im.setImageResource(R.drawable.favh_icon);
                    im.setTag("ch");
                } else {

                    im.setImageResource(R.drawable.fav_icon);
                    im.setTag("un");
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the page being shown, relying on indicator ids being
        // equal to page positions.
        containerImageIndicators.check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private Callback<Product> productDetailCallback = new Callback<Product>() {
        @Override
        public void onResponse(Call<Product> call, Response<Product> response) {
            hideProgressDialog(call);
            if (response.isSuccessful()) {
                // Only the variants from the reply are kept; the rest of the product from the
                // intent is left unchanged.
                ProductDetail.this.product.setVariants(response.body().getVariants());
                initVariants(product.getVariants());
            } else if (response.code() == 401 || response.code() == 403) {
                SessionManager.getInstance(ProductDetail.this).logout();
            } else {
                // Other error statuses are parsed into a message by NetworkHelper and shown as a
                // toast.
                showShortToast(NetworkHelper.parseError(response).getErrorMessage());
            }
        }

        @Override
        public void onFailure(Call<Product> call, Throwable t) {
            hideProgressDialog(call);
            Timber.e("Failed: " + call.request().url() + " Due To: " + t.getMessage());
            showShortToast(getString(R.string.error_message_general));
        }
    };
    private Callback<Order> cartResponse = new Callback<Order>() {
        @Override
        public void onResponse(Call<Order> call, Response<Order> response) {
            hideProgressDialog(call);
            if (response.isSuccessful()) {
                order = response.body();
                // The order token is saved to the session before updateCart runs, so the cart
                // fetched for this shop becomes the current order.
                SessionManager.getInstance(ProductDetail.this).saveOrderToken(order.getToken());
                updateCart();
            } else if (response.code() == 401 || response.code() == 403) {
                SessionManager.getInstance(ProductDetail.this).logout();
            } else {
                showShortToast(NetworkHelper.parseError(response).getErrorMessage());
            }
        }

        @Override
        public void onFailure(Call<Order> call, Throwable t) {
            t.printStackTrace();
            hideProgressDialog(call);
            showShortToast(getString(R.string.error_message_general));
        }
    };

    /**
     * Runs after each successful cart fetch. It builds a line item for selectedVariant with
     * quantity 1. If the order already holds an equal item by LineItem's equals, that item's
     * quantity is raised by one and sent as an update; otherwise the new item is sent as an
     * addition. For example, an existing item with quantity 2 is sent with quantity 3.
     */
    private void updateCart() {
        if (selectedVariant == null) {
            showShortToast("Please select variant to add in cart");
        } else {
            ParamsContainer paramsContainer = new ParamsContainer();
            LineItem lineItem = new LineItem();
            lineItem.setOrderNumber(order.getNumber());
            lineItem.setVariantId(selectedVariant.getId());
            lineItem.setWeightedQuantity(1);
            paramsContainer.setLineItem(lineItem);
            Call<LineItem> lineItemCall;
            // Captured before the branch and kept final so the response callback knows whether to
            // replace the item at this index or append a new one; -1 means no equal item was
            // found.
            final int existingIndex = order.getLineItems().indexOf(lineItem);
            if (order.getLineItems().contains(lineItem)) {
                int index = order.getLineItems().indexOf(lineItem);
                // From here on the order's own item is used, so its id goes into the update
                // request and its quantity is increased in place.
                lineItem = order.getLineItems().get(index);
                lineItem.setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
                paramsContainer.setLineItem(lineItem);
                lineItemCall = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), lineItem.getId(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
            } else {
                lineItemCall = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
            }
            makeServerRequest(lineItemCall, new Callback<LineItem>() {
                @Override
                public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                    hideProgressDialog(call);
                    if (response.isSuccessful()) {
                        // Stores the server's returned item in the locally held order, replacing an existing one.
                        if (existingIndex >= 0) {
                            // Replaces the local item with the server's version, so later
                            // increments start from the server's quantity.
                            ProductDetail.this.order.getLineItems().set(existingIndex, response.body());
                        } else {
                            ProductDetail.this.order.getLineItems().add(response.body());
                        }
                        showShortToast("Item added to cart successfully");
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(ProductDetail.this).logout();
                    } else {
                        String error = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(ProductDetail.this, error);
                    }
                }

                @Override
                public void onFailure(Call<LineItem> call, Throwable t) {
                    hideProgressDialog(call);
                    showShortToast(getString(R.string.error_message_general));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the navigation bar each time the screen comes back to the foreground.
        refreshNavBar();
    }


}
