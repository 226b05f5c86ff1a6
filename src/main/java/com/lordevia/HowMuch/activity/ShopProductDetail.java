/*
 * Shows one product from a shop, lets the user pick a variant and adds it to that shop's cart on
 * the server. onCreate unpacks the Product and Shop passed in through getStartIntent. It builds
 * one radio button per variant and shows the shop's name, banner and distance. Each onResume
 * reloads the shop's current cart into order, and addItemToCart needs that before it can send
 * anything. The chosen variant flows through onCheckedChanged into selectedVariant. The badge
 * count lives in cartCount, which comes from server replies or PurchaseActivity results and is
 * handed back to the caller on Back.
 */
package com.lordevia.HowMuch.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.databinding.ActivityShopProductDetailBinding;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ShopProductDetail extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Extra keys under which getStartIntent stores the Parcels-wrapped product and shop; onCreate
     * reads them back with the same keys.
     */
    private static final String KEY_PRODUCT = "Product";
    private static final String KEY_SHOP = "Shop";

    /**
     * Result extra carrying cartCount; this screen reads it from PurchaseActivity's result and
     * also writes it into its own result on Back.
     */
    public static final String KEY_CART_COUNT = "CartCount";
    /**
     * Request code for PurchaseActivity, used by both the Buy now button and the cart icon;
     * onActivityResult only accepts results tagged with it.
     */
    private final int RC_CART_COUNT = 100;

    private ImageView imageShopBanner;
    private TextView productName;
    private TextView productPrice;
    private RadioGroup containerVariants;
    private TextView shopName;
    private TextView shopDistance;
    private Product product;
    private Button addToCart;
    private Button buyNow;
    private LayoutInflater inflater;
    /**
     * Null until a variant radio button is checked; Add to cart refuses to go on while it is null.
     */
    private Variant selectedVariant;

    /**
     * Current cart for this shop, replaced on every successful load in onResume; null until the
     * first load succeeds, and addItemToCart bails out while it is null.
     */
    private Order order;
    private Shop shop;
    /**
     * Number shown on the cart badge; mirrors order.getTotalQuantity() or the count returned by
     * PurchaseActivity.
     */
    private int cartCount;
    ActivityShopProductDetailBinding mBinding;


    /**
     * onCreate fills product and shop only from these two extras, so starting this activity
     * without them leaves both unset.
     */
    public static Intent getStartIntent(Context context, Product product, Shop shop) {
        Intent intent = new Intent(context, ShopProductDetail.class);
        intent.putExtra(KEY_PRODUCT, Parcels.wrap(product));
        intent.putExtra(KEY_SHOP, Parcels.wrap(shop));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_shop_product_detail);
        inflater = LayoutInflater.from(this);
        productName = mBinding.labelProductName;
        productPrice = mBinding.labelProductPrice;
        imageShopBanner = mBinding.ivShopImage;
        containerVariants = mBinding.containerVariants;
        shopName = mBinding.labelShopName;
        addToCart = mBinding.btnAddToCart;
        buyNow = mBinding.btnBuyNow;
        shopDistance = mBinding.labelShopDistance;

        addToCart.setOnClickListener(this);
        buyNow.setOnClickListener(this);

        if (getIntent().getExtras() != null) {

            // Unwrapped before initVariants runs, because its check(0) fires onCheckedChanged at
            // once and that indexes into product's variant list.
            product = Parcels.unwrap(getIntent().getParcelableExtra(KEY_PRODUCT));
            Timber.e("onCreate : " + product.getProductImages().size());
            initVariants(product.getVariants());
            productName.setText(product.getName());
            // Shows the first variant's price with two decimals, e.g. 12.5 becomes "12.50"; with
            // no variants the price label keeps whatever the layout gives it.
            if ( product.getVariants().size()>0){
                productPrice.setText(String.format("%.2f", product.getVariants().get(0).getPrice()));
            }
            shop = Parcels.unwrap(getIntent().getParcelableExtra(KEY_SHOP));
            shopName.setText(shop.getName());
            // distanceTo returns metres, so dividing by 1000 gives kilometres: a shop 2500 m away
            // shows "(2.5 Km)". Without a last known location the distance label is cleared.
            Location shopLocation= new Location("");
            shopLocation.setLatitude(shop.getLatitude());
            shopLocation.setLongitude(shop.getLongitude());
            if ( getLastKnownLocation() == null) {
                shopDistance.setText("");
            } else {
                shopDistance.setText("(" + String.valueOf(getLastKnownLocation().distanceTo(shopLocation)/1000) + " Km)");
            }

            mBinding.labelShopNameDistance.setText(shop.getName());
            Glide.with(this).load(shop.getBanner()).placeholder(R.drawable.lordevia_logo)
                .into(imageShopBanner);
        }

        initNavigationMenu();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart on every resume so counts changed on other screens, such as
        // PurchaseActivity, are picked up; the reply lands in cartResponse. It reads shop, which
        // onCreate sets from the intent extras.
        Call<Order> orderRequest = NetworkHelper.getServices(). getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(), Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
        makeServerRequest(orderRequest, cartResponse);
        refreshNavBar();
    }

    private void updateCartCount() {
        // Badge is hidden when the cart is empty (count 0) and shown with the number otherwise.
        mBinding.labelCartCount.setVisibility(cartCount > 0 ? View.VISIBLE : View.GONE);
        mBinding.labelCartCount.setText(String.valueOf(cartCount));
    }

    /**
     * Uses each variant's list index as its button's view id, so onCheckedChanged can map a
     * checked button straight back to its Variant.
     */
    private void initVariants(List<Variant> variants){
        // Clears earlier buttons so a repeated call does not duplicate them or their ids.
        containerVariants.removeAllViews();
        for (int i = 0; i < variants.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.
                    inflate(R.layout.item_variant, containerVariants, false);
            radioButton.setId(i);
            String optionText = variants.get(i).getOptionsText();
            if (optionText.isEmpty()){
                optionText = "N/A";
            }
            radioButton.setText(optionText);
            radioButton.setOnCheckedChangeListener(this);
            containerVariants.addView(radioButton);
        }
        // Checking id 0 selects the first variant, and through onCheckedChanged sets
        // selectedVariant and the price. With an empty list no button has that id, so nothing is
        // selected.
        containerVariants.check(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_now:
                startActivityForResult(PurchaseActivity.getStartIntentForCurrentOrder
                        (this, shop), RC_CART_COUNT);
                break;
            case R.id.btn_add_to_cart:
                // Catches the case where no variant was ever checked, such as a product with no
                // variants.
                if (selectedVariant == null) {
                    showShortToast("Please select product variant");
                    return;
                }
                addItemToCart();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PurchaseActivity launched with RC_CART_COUNT and finished with RESULT_OK updates
        // the badge; a missing count falls back to 0.
        if (requestCode == RC_CART_COUNT && resultCode == RESULT_OK){
            cartCount = data.getIntExtra(KEY_CART_COUNT, 0);
            updateCartCount();
        }
    }

    /**
     * Adds one unit of selectedVariant to order. It posts a new line item, or, when the order
     * already holds a matching line, it raises that line's quantity by one and sends an update.
     */
    private void addItemToCart() {
        if (order == null) {
            showShortToast(getString(R.string.error_message_general));
            return;
        }
        LineItem lineItem = new LineItem();
        ParamsContainer paramsContainer = new ParamsContainer();

        // The new LineItem serves both as the probe for contains/indexOf and as the payload of the
        // add request; LineItem's equals decides what counts as an existing line.
        lineItem.setOrderNumber(order.getNumber());
        lineItem.setVariantId(selectedVariant.getId());
        lineItem.setWeightedQuantity(1.0);
        paramsContainer.setLineItem(lineItem);

        Call<LineItem> addItemRequest;
        final boolean isUpdate = order.getLineItems().contains(lineItem);
        if (isUpdate){
            int index = order.getLineItems().indexOf(lineItem);
            // Switches to the order's own line object, so the increment below changes the cached
            // order directly, e.g. quantity 2.0 becomes 3.0 before the request goes out.
            lineItem = order.getLineItems().get(index);
            lineItem.setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
            paramsContainer.setLineItem(lineItem);
            //Update item here
            addItemRequest = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), lineItem.getId(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
        } else {
            Timber.e("addItemToCart : " + Prefs.getString("CountryCode", "178"));
            addItemRequest = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(), SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
        }

        // Final reference for the callback, which rolls back the local increment if the network
        // call fails.
        final LineItem sentItem = lineItem;
        makeServerRequest(addItemRequest, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                hideProgressDialog(call);
                if (response.isSuccessful()) {
                    // Only a new line is appended to the cached order, since an updated line was
                    // already changed in place. Either way the total grows by one so the badge
                    // keeps step, e.g. 3 becomes 4.
                    if (!isUpdate) {
                        order.getLineItems().add(response.body());
                    }
                    order.setTotalQuantity(order.getTotalQuantity() + 1);
                    cartCount = order.getTotalQuantity();
                    updateCartCount();
                    showShortToast("Item added to cart successfully");
                } else {
                    // A 401 or 403 ends the session; other error bodies are parsed for a message
                    // to show.
                    if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(ShopProductDetail.this).logout();
                    } else {
                        showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
                t.printStackTrace();
                hideProgressDialog(call);
                if (isUpdate) {
                    // Undoes the in-place increment so the cached order matches what the server
                    // still holds.
                    sentItem.setWeightedQuantity(sentItem.getWeightedQuantity() - 1);
                }
                showShortToast(getString(R.string.error_message_general));
            }
        });
    }

    /**
     * The ViewPager listener methods do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            // The button id equals the variant's index, set in initVariants. Only the newly
            // checked button acts; the callback for the one being unchecked is ignored.
            selectedVariant = product.getVariants().get(buttonView.getId());
            productPrice.setText(String.format("%.2f", selectedVariant.getPrice()));
        }
    }

    /**
     * Handles the cart load from onResume: it stores the order, saves its token through
     * SessionManager and refreshes the badge. Only then does it wire the cart icon, so the icon
     * opens PurchaseActivity only after a cart has loaded.
     */
    private Callback<Order> cartResponse = new Callback<Order>() {
        @Override
        public void onResponse(Call<Order> call, Response<Order> response) {
            hideProgressDialog(call);
            if (response.isSuccessful()) {
                order = response.body();
                SessionManager.getInstance(ShopProductDetail.this).saveOrderToken(order.getToken());
                cartCount = order.getTotalQuantity();
                updateCartCount();

                findViewById(R.id.action_cart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(PurchaseActivity
                                .getStartIntentForCurrentOrder(ShopProductDetail.this, shop), RC_CART_COUNT);
                    }
                });
            } else {
                if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(ShopProductDetail.this).logout();
                } else {
                    showShortToast(NetworkHelper.parseError(response).getErrorMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<Order> call, Throwable t) {
            t.printStackTrace();
            hideProgressDialog(call);
            showShortToast(getString(R.string.error_message_general));
        }
    };

    @Override
    public void onBackPressed() {
        // Returns the latest cart count to the screen that started this one, using the same
        // KEY_CART_COUNT extra this screen reads from PurchaseActivity.
        Intent intent = new Intent();
        intent.putExtra(KEY_CART_COUNT, cartCount);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
