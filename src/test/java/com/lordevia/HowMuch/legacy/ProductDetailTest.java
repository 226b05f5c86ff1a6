/*
 * Drives ProductDetail under Robolectric, started with the intent from its own getStartIntent,
 * using the user, product, shop and cart data that Shopper and TestSupport provide. The first test
 * reads the variant radio group and the shop list, then switches variant. It checks that add to
 * cart puts only the chosen variant into Chain Mart's cart and that buy now passes that shop to
 * PurchaseActivity. The second test gives the product an unknown slug and expects the server's
 * not-found message as a toast.
 */
package com.lordevia.HowMuch.legacy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.ProductDetail;
import com.lordevia.HowMuch.activity.PurchaseActivity;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProductDetail started from its own intent: the product's variants from the server, the shops
 * selling the chosen variant, add to cart into that shop's cart, buy now opening PurchaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Test
    public void showsVariantsAndShopsAndAddsTheChosenVariantToCart() throws Exception {
        TestSupport.signedInUser();
        Product milk = Shopper.product("fresh-milk");
        ProductDetail activity = Robolectric.buildActivity(ProductDetail.class,
                ProductDetail.getStartIntent(Shopper.app(), milk)).setup().get();
        View root = activity.getWindow().getDecorView();
        RadioGroup variants = (RadioGroup) activity.findViewById(R.id.container_variants);
        // Variants and shops come from separate replies, so the test goes on only once both radio
        // buttons and the Fresh Corner row are present; checking just one could race the other.
        TestSupport.waitUntil(() -> variants.getChildCount() == 2 && TestSupport.shows(root, "Fresh Corner"));
        assertTrue(TestSupport.shows(root, "Fresh Milk"));
        assertTrue(TestSupport.shows(root, "Chain Mart"));

        // The second variant is sold at Chain Mart only.
        ((RadioButton) variants.getChildAt(1)).setChecked(true);
        // Idling the main looper runs the work queued by the checked change, so the shop list is
        // rebuilt for the second variant before the assertions read it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(TestSupport.shows(root, "Fresh Corner"));
        RecyclerView shops = (RecyclerView) activity.findViewById(R.id.rv_shops);
        // Row 0 is Chain Mart at this point, the only shop left for the second variant.
        shops.getChildAt(0).findViewById(R.id.btn_add_to_cart).performClick();
        Shop chainMart = Shopper.shop(89);
        // The cart is polled because the add goes through the server; the variant id is taken from
        // the same product the activity was started with.
        TestSupport.waitUntil(() -> hasVariant(Shopper.cart(chainMart), milk.getVariants().get(1).getId()));
        TestSupport.waitUntil(() -> "Item added to cart successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The first variant must be absent, showing the add used the checked radio button and not
        // the default one.
        assertFalse(hasVariant(Shopper.cart(chainMart), milk.getVariants().get(0).getId()));

        shops.getChildAt(0).findViewById(R.id.btn_buy_now).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        // The shop travels as a Parceler-wrapped extra under "Shop", so it is unwrapped before its
        // id is compared.
        assertEquals(89, ((Shop) Parcels.unwrap(started.getParcelableExtra("Shop"))).getId());
    }

    @Test
    public void unknownProductShowsTheServerError() throws Exception {
        Shopper.guest();
        Product gone = Shopper.product("fresh-milk");
        // Only the slug changes, so the failure comes from the server lookup and not from a
        // malformed product.
        gone.setSlug("no-such-product");
        Robolectric.buildActivity(ProductDetail.class, ProductDetail.getStartIntent(Shopper.app(), gone)).setup();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The resource you were looking for could not be found.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns true at the first line item whose variant id matches; an empty cart returns false.
     */
    private static boolean hasVariant(Order cart, int variantId) {
        for (LineItem item : cart.getLineItems()) {
            if (item.getVariant().getId() == variantId) {
                return true;
            }
        }
        return false;
    }
}
