/*
 * Hosts the cart and order-success screens for one shop in a single fragment container, with the
 * shop's name and banner shown above them. Both start intents carry the shop, and the order-detail
 * one also carries an order number and token. onCreate uses the presence of those two values to
 * decide which CartFragment to create. placeFragment swaps fragments in the container, the
 * openOrderSuccessFragment methods push the success screen onto the back stack, and on Back the
 * cart count is returned to the caller as the activity result.
 */
package com.lordevia.HowMuch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.fragments.CartFragment;
import com.lordevia.HowMuch.fragments.OrderSuccessFragment;
import com.lordevia.HowMuch.models.Shop;
import com.bumptech.glide.Glide;

import org.parceler.Parcels;

import timber.log.Timber;

public class PurchaseActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the two factory methods and onCreate.
     */
    private static final String KEY_SHOP = "Shop";
    private static final String KEY_ORDER_NUMBER = "OrderNumber";
    private static final String KEY_ORDER_TOKEN = "OrderToken";
    private ImageView imageShopBanner;
    private TextView shopName;
    private Shop shop;
    /**
     * Public so the caller can read the count from the result intent.
     */
    public static final String KEY_CART_COUNT = "CartCount";
    /**
     * Returned on Back; it stays 0 unless setCartCount is called.
     */
    private int cartCount = 0;

    public static Intent getStartIntentForCurrentOrder(Context context, Shop shop) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra(KEY_SHOP, Parcels.wrap(shop));
        return intent;
    }

    public static Intent getStartIntentForOrderDetail(Context context, Shop shop, String orderNumber, String orderToken) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra(KEY_SHOP, Parcels.wrap(shop));
        intent.putExtra(KEY_ORDER_NUMBER, orderNumber);
        intent.putExtra(KEY_ORDER_TOKEN, orderToken);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.e("onCreate :");
        setContentView(R.layout.activity_purchase);

        imageShopBanner = (ImageView) findViewById(R.id.iv_shop_image);
        shopName = (TextView) findViewById(R.id.label_shop_name);
        if (getIntent().hasExtra(KEY_SHOP)) {
            shop = (Shop) Parcels.unwrap(getIntent().getExtras().getParcelable(KEY_SHOP));
            shopName.setText(shop.getName());
            // The placeholder logo shows until the banner image has loaded.
            Glide.with(this).load(shop.getBanner()).placeholder(R.drawable.lordevia_logo).into(imageShopBanner);
            String orderNumber = getIntent().getStringExtra(KEY_ORDER_NUMBER);
            String orderToken = getIntent().getStringExtra(KEY_ORDER_TOKEN);
            // The cart for the shop's current order opens only when both extras are absent. If
            // either one is present, the order-detail cart is built from the number and token.
            if (orderNumber == null && orderToken == null) {
                // Not added to the back stack, so Back never returns to an empty container.
                placeFragment(CartFragment.newInstance(shop), false);
            } else {
                placeFragment(CartFragment.newInstance(orderNumber, orderToken), false);
            }
        }
    }

    /**
     * Replaces whatever fragment is in the container; with addToBacStack set, Back undoes the
     * replacement.
     */
    public void placeFragment(Fragment fragment, boolean addToBacStack) {
        if (addToBacStack) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * Same as the overload above, but tags the fragment so it can be found by that tag later.
     */
    public void placeFragment(Fragment fragment, boolean addToBacStack, String tag) {
        if (addToBacStack) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, tag)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, tag)
                    .commit();
        }
    }

    public void openOrderSuccessFragment(String orderNumber, String orderToken) {
        placeFragment(OrderSuccessFragment.newInstance(orderNumber, orderToken), true);
    }

    public void openOrderSuccessFragment() {
        // Tagged "OrderSuccessFragment", unlike the order-number overload, which places its
        // fragment untagged.
        placeFragment(OrderSuccessFragment.newInstance(shop), true, "OrderSuccessFragment");
    }

    public int getCartCount() {
        return cartCount;

    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;

    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // While the success screen is visible, Back is handed to that fragment's backToMain
        // instead of popping the stack or closing the activity.
        if (fragment != null && fragment.isVisible() && fragment instanceof OrderSuccessFragment) {
            ((OrderSuccessFragment) fragment).backToMain();
        } else {
            Intent intent = new Intent();
            // The count is set as the RESULT_OK result before the normal Back handling, which
            // either pops the back stack or finishes the activity.
            intent.putExtra(KEY_CART_COUNT, getCartCount());
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }
}
