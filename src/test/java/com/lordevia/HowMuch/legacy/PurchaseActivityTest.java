/*
 * Exercises PurchaseActivity across its cart, checkout and order-success screens. Each test seeds
 * state through Shopper (a guest or a signed-in user, an optional phone, items in shop 89's cart)
 * and opens the activity with getStartIntentForCurrentOrder or getStartIntentForOrderDetail. It
 * tells the screens apart by the class of the fragment currently in fragment_container. The text
 * and row helpers search that fragment's view rather than the activity's, so a fragment swap
 * changes what they read. The server-side cart, read back through Shopper, is compared with the
 * screen after each action.
 */
package com.lordevia.HowMuch.legacy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.AddressDialogActivity;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.PurchaseActivity;
import com.lordevia.HowMuch.fragments.CartFragment;
import com.lordevia.HowMuch.fragments.CheckoutFragment;
import com.lordevia.HowMuch.fragments.OrderSuccessFragment;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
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
 * PurchaseActivity started with a shop (its current cart) or with an order number and token: the
 * cart's items and total, quantity changes and delete, checkout with its phone and minimum-delivery
 * rules, and the success screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /**
     * At 180 per unit, a cart's expected subtotal is a multiple of 180 (1 → 180.0, 2 → 360.0, 3 →
     * 540).
     */
    private static final int MILK_1L = 101;   // 180 at Chain Mart
    /**
     * Added alongside milk only in the order-detail test, to give the screen two rows to tell
     * apart.
     */
    private static final int RICE = 301;

    @Test
    public void cartToCheckoutToOrderSuccess() throws Exception {
        // The phone is added as verified (true), which the phone test shows checkout needs.
        Shopper.addPhone(TestSupport.signedInUser(), true);
        Shop shop = Shopper.shop(89);
        Shopper.addToCart(shop, MILK_1L, 1);
        PurchaseActivity activity = open(shop);
        View root = activity.getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Fresh Milk"));
        assertTrue(TestSupport.shows(root, "Chain Mart"));
        assertEquals("180.0", text(activity, R.id.label_sub_total_value));

        // Plus on the only row raises the quantity to 2: 2 × 180 = 360, reflected in the subtotal
        // at once.
        row(activity, 0).findViewById(R.id.plus).performClick();
        assertEquals("360.0", text(activity, R.id.label_sub_total_value));
        activity.findViewById(R.id.action_check_out).performClick();
        TestSupport.waitUntil(() -> shown(activity) instanceof CheckoutFragment);
        // After the switch to CheckoutFragment, both the activity's count and the server cart
        // report 2, so the raised quantity was saved.
        assertEquals(2, activity.getCartCount());
        assertEquals(2, quantity(Shopper.cart(shop), MILK_1L), 0);
        assertEquals("360.0", text(activity, R.id.label_amount));

        // 360 is under Chain Mart's minimum of 500 for delivery: only pickup can be placed.
        assertTrue(activity.findViewById(R.id.text_message_minimum_delivery).isShown());
        assertFalse(activity.findViewById(R.id.btn_place_order).isShown());
        // Choosing pay at shop lifts the delivery minimum, which reveals the place-order button.
        activity.findViewById(R.id.pay_at_shop).performClick();
        assertTrue(activity.findViewById(R.id.btn_place_order).isShown());
        activity.findViewById(R.id.btn_place_order).performClick();
        TestSupport.waitUntil(() -> shown(activity) instanceof OrderSuccessFragment
                && TestSupport.shows(root, "Fresh Milk"));
        assertEquals("360.0", text(activity, R.id.label_sub_total_value));
        // Polled because the cart's state on the server changes to "payment" asynchronously after
        // the order is placed.
        TestSupport.waitUntil(() -> "payment".equals(Shopper.cart(shop).getState()));

        // Back on the success screen goes to the app's root screen.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavbarActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Root", home.getAction());
    }

    @Test
    public void deliveryTakesTheAddressFromTheAddressForm() throws Exception {
        Shopper.addPhone(TestSupport.signedInUser(), true);
        Shop shop = Shopper.shop(89);
        // Three units give 3 × 180 = 540; the returned cart supplies the order number the form
        // must receive.
        Order cart = Shopper.addToCart(shop, MILK_1L, 3);
        PurchaseActivity activity = checkout(shop);
        TestSupport.waitUntil(() -> shown(activity) instanceof CheckoutFragment);
        // 540 reaches the minimum of 500: delivery can be placed once an address is given.
        assertFalse(activity.findViewById(R.id.text_message_minimum_delivery).isShown());
        assertTrue(activity.findViewById(R.id.add_address).isShown());
        activity.findViewById(R.id.cash_on_delivery).performClick();
        activity.findViewById(R.id.add_address).performClick();
        // The address form is started for a result, and its intent is kept so the form's result
        // can be delivered back with receiveResult.
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(AddressDialogActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(cart.getNumber(), form.getStringExtra("OrderNumber"));
        AddressDialogActivity address = Robolectric.buildActivity(AddressDialogActivity.class, form).setup().get();
        View page = address.getWindow().getDecorView();
        // Save is pressed only after both the city spinner and the phone spinner have loaded, so
        // the form is filled against populated spinners.
        TestSupport.waitUntil(() -> TestSupport.shows(page.findViewById(R.id.spnr_cities), "Islamabad")
                && ((Spinner) page.findViewById(R.id.spnr_phone)).getCount() > 0);
        ((EditText) page.findViewById(R.id.input_first_name)).setText("Lena");
        ((EditText) page.findViewById(R.id.input_address_1)).setText("House 5, Street 9");
        page.findViewById(R.id.btn_save).performClick();
        // Chain Mart delivers by location: the form asks for the point on the map, then resubmits.
        TestSupport.waitUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        TestSupport.markOnMap(address);
        // Reset so the awaited delivery message can only be one raised after the address result
        // arrives.
        ShadowToast.reset();
        // The form's own result code and intent are handed to the checkout screen, standing in for
        // the return from AddressDialogActivity.
        shadowOf(activity).receiveResult(form, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("House 5, Street 9", text(activity, R.id.user_address));
        assertEquals("Lena", text(activity, R.id.rbtn_name));
        TestSupport.waitUntil(() -> "Your order state is delivery".equals(ShadowToast.getTextOfLatestToast()));
        // The server cart holds the saved first address line, so the address reached the order and
        // not only the screen.
        assertEquals("House 5, Street 9", Shopper.cart(shop).getShipAddress().getAddress1());
    }

    @Test
    public void addressFormOpensForAUserWithNoSavedAddress() throws Exception {
        TestSupport.signedInUser();
        Shop shop = Shopper.shop(89);
        Order cart = Shopper.addToCart(shop, MILK_1L, 3);
        // the extras the checkout's add-address button sends
        Intent form = new Intent(Shopper.app(), AddressDialogActivity.class).putExtra("OrderNumber", cart.getNumber())
                .putExtra("OrderId", cart.getId()).putExtra("Shop", Parcels.wrap(shop));
        View page = Robolectric.buildActivity(AddressDialogActivity.class, form).setup().get().getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(page.findViewById(R.id.spnr_cities), "Islamabad"));
    }

    @Test
    public void orderDetailFormLoadsTheOrderAndDeleteRemovesItsItem() throws Exception {
        TestSupport.signedInUser();
        Shop shop = Shopper.shop(89);
        Shopper.addToCart(shop, MILK_1L, 1);
        Order order = Shopper.addToCart(shop, RICE, 1);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, PurchaseActivity
                .getStartIntentForOrderDetail(Shopper.app(), shop, order.getNumber(), order.getToken())).setup().get();
        View root = activity.getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Basmati Rice") && TestSupport.shows(root, "Fresh Milk"));
        // The expected value uses String.valueOf of the order total, matching how the label prints
        // the double.
        assertEquals(String.valueOf(order.getTotal()), text(activity, R.id.label_sub_total_value));

        // The two rows can appear in either order, so the rice row is found by name: index 0 if
        // the first row is rice, otherwise 1.
        int rice = name(row(activity, 0)).equals("Basmati Rice") ? 0 : 1;
        double ricePrice = order.getLineItems().get(rice).getPrice();
        row(activity, rice).findViewById(R.id.iv_delete).performClick();
        TestSupport.waitUntil(() -> !TestSupport.shows(root, "Basmati Rice"));
        // The expected subtotal is the order total minus the deleted line's price; for example, a
        // total of 180 + p drops to 180.
        assertEquals(String.valueOf(order.getTotal() - ricePrice), text(activity, R.id.label_sub_total_value));
        // quantity returns 0 when no line matches, so 0 means the rice line is gone from the
        // server cart.
        assertEquals(0, quantity(Shopper.cart(shop), RICE), 0);
        assertEquals(1, activity.getCartCount());

        activity.onBackPressed();
        // Back from this screen returns RESULT_OK with the remaining count under KEY_CART_COUNT;
        // the -1 default would show the extra was missing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(PurchaseActivity.KEY_CART_COUNT, -1));
    }

    @Test
    public void checkoutNeedsASignedInUserWithAVerifiedPhone() throws Exception {
        Shop shop;
        PurchaseActivity activity;

        // Three stages share one shop: a guest, a signed-in user with no phone, then an unverified
        // phone. Each stage adds milk again so checkout gets past the empty-cart check.
        Shopper.guest();
        shop = Shopper.shop(89);
        Shopper.addToCart(shop, MILK_1L, 1);
        activity = checkout(shop);
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signedInUser();
        Shopper.addToCart(shop, MILK_1L, 1);
        checkout(shop);
        assertEquals("Please add your mobile number!", ShadowToast.getTextOfLatestToast());

        Shopper.addPhone(TestSupport.signedInUser(), false);
        Shopper.addToCart(shop, MILK_1L, 1);
        activity = checkout(shop);
        assertEquals("Please verify your mobile number!", ShadowToast.getTextOfLatestToast());
        // With an unverified phone the cart screen stays in place instead of moving to checkout.
        assertTrue(shown(activity) instanceof CartFragment);
    }

    @Test
    public void emptyCartCannotCheckOut() throws Exception {
        TestSupport.signedInUser();
        PurchaseActivity activity = open(Shopper.shop(89));
        // An empty cart reads "0.0"; waiting for it ensures the cart reply is in before checkout
        // is tapped.
        TestSupport.waitUntil(() -> "0.0".equals(text(activity, R.id.label_sub_total_value)));
        activity.findViewById(R.id.action_check_out).performClick();
        assertEquals("Your cart is empty. Please add something to cart before placing order",
                ShadowToast.getTextOfLatestToast());
    }

    /** Opens the shop's cart, waits for its item and taps checkout. */
    private static PurchaseActivity checkout(Shop shop) {
        PurchaseActivity activity = open(shop);
        TestSupport.waitUntil(() -> TestSupport.shows(activity.getWindow().getDecorView(), "Fresh Milk"));
        // Resetting here lets callers read only the toast raised by the checkout tap.
        ShadowToast.reset();
        activity.findViewById(R.id.action_check_out).performClick();
        return activity;
    }

    private static PurchaseActivity open(Shop shop) {
        Intent intent = PurchaseActivity.getStartIntentForCurrentOrder(Shopper.app(), shop);
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    private static Fragment shown(PurchaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View row(PurchaseActivity activity, int position) {
        RecyclerView items = (RecyclerView) shown(activity).getView().findViewById(R.id.rv_line_items);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so
        // callers use it only after the rows are shown.
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.label_product_name)).getText().toString();
    }

    private static String text(PurchaseActivity activity, int id) {
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the weighted quantity of the first line with the variant, or 0 if none; callers
     * compare with delta 0, so the match must be exact.
     */
    private static double quantity(Order cart, int variantId) {
        for (LineItem item : cart.getLineItems()) {
            if (item.getVariant().getId() == variantId) {
                return item.getWeightedQuantity();
            }
        }
        return 0;
    }
}
