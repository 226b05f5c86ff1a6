/*
 * Runs shopping flows on a 411 by 914 dp screen from the app's start. Products are added from
 * their cards on the shop home, the cart opens as a dialog (touch on the bubble) or as a screen
 * (click), and checkout goes through the guest question, address and payment to the success
 * screen. The helpers share two fields, app and root, which startApp sets and every view helper
 * reads, so each test calls startApp, after any loginAndEmptyCart, before touching the UI. Views
 * are found by their shown text, rows by climbing to an ancestor holding the wanted id, and
 * results are checked on the server through NetworkHelper.
 */
package com.lordevia.HowMuch.cart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.AddressDialogActivity;
import com.lordevia.HowMuch.activity.CreditCardActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.AllCartController;
import com.lordevia.HowMuch.controllers.CartController;
import com.lordevia.HowMuch.controllers.CheckoutController;
import com.lordevia.HowMuch.controllers.OrderSuccessController;
import com.lordevia.HowMuch.controllers.ShopDetailsController;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart of one shop (quick dialog and full screen), all carts, checkout with its address,
 * card and order-success screens, driven from the app's start against the stand-in server.
 * Chain Mart (shop 89): Fresh Milk Rs 180, Plain Yogurt Rs 120, minimum delivery Rs 500,
 * standard delivery Rs 150.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp")
public class CartCheckoutTest {

    /**
     * The running shop home, set by startApp and read by every helper that clicks or waits.
     */
    private NavbarActivity app;
    /**
     * The activity window's decor view: searches from it do not reach dialogs, which have their
     * own windows.
     */
    private View root;

    @Test
    public void cashOnDeliveryOrderOfTwoProductsFromTheCart() throws IOException {
        ActivityController<NavbarActivity> host = startApp();
        openCartWithMilkAndYogurt();
        // Each plus adds one milk, 1 to 2 and then 2 to 3, and waits for the new quantity to show.
        plus("Fresh Milk", "2.0");
        plus("Fresh Milk", "3.0");
        // 3 × 180 + 120 = 660.
        assertTrue(TestSupport.shows(root, "Rs 660.00"));

        // The guest answers "No", logs in on Login (request 12), and checks out the same cart.
        click(R.id.action_check_out);
        answerGuestQuestion(DialogInterface.BUTTON_NEGATIVE);
        // Answering No starts Login after the dialog's click has been handled, so the test waits
        // for that start.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent loginIntent = shadowOf(app).getNextStartedActivity();
        // TestSupport.logIn completes that Login, and its result code is handed to the shop home
        // as the system would on return.
        shadowOf(app).receiveResult(loginIntent, shadowOf(TestSupport.logIn(loginIntent, "ayesha@example.com", "secret123")).getResultCode(), null);
        checkout();
        assertTrue(SessionManager.getInstance(app).isLogin());
        assertEquals("660.00", text(R.id.order_total_amount));
        click(R.id.cash_on_delivery);
        click(R.id.btn_place_order);
        // Placing with cash on delivery moves on to a delivery and payment step whose button reads
        // PLACE ORDER.
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));
        assertEquals("150.00", text(R.id.shipping_amount));
        // 660 plus standard delivery of 150 = 810.
        assertEquals("810.00", text(R.id.order_total_amount));

        // The two leading spaces are part of the option's text, which find matches exactly.
        find(root, "  Express Delivery Rs 300.00").performClick();
        TestSupport.waitUntil(() -> !root.findViewById(R.id.loadingView).isShown());
        // Express delivery replaces standard: 660 + 300 = 960.
        assertEquals("960.00", text(R.id.order_total_amount));

        click(R.id.btn_place_order);
        String number = awaitSuccess();
        assertEquals("660.00", text(R.id.label_sub_total_value));
        assertEquals("960.00", text(R.id.label_total_value));
        assertTrue(TestSupport.shows(root, "Plain Yogurt"));

        boolean inHistory = false;
        for (Order o : NetworkHelper.getServices().getUserOrderHistory(SessionManager.getSpreeKey(), "178")
                .execute().body().getOrdersArray()) {
            // |= keeps a match found on any earlier order; the order must have this number, total
            // 960 and state complete.
            inHistory |= o.getNumber().equals(number) && o.getTotal() == 960 && "complete".equals(o.getState());
        }
        assertTrue(number + " in the history", inHistory);

        click(R.id.action_back_to_main);
        // Back to main starts NavbarActivity; delivering it to the running host brings the shop
        // details back on top.
        host.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(app.getTopController() instanceof ShopDetailsController);
    }

    @Test
    public void quickCartDialogChangesDeletesAndEmpties() throws IOException {
        startApp();
        addToCart("Fresh Milk");
        addToCart("Plain Yogurt");
        // A touch on the bubble opens the quick cart dialog, while a click on it
        // (openCartWithMilkAndYogurt) opens the cart screen.
        tap(root.findViewById(R.id.moveable_cart_holder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View cart = dialog.getWindow().getDecorView();
        // 180 + 120 = 300.
        TestSupport.waitUntil(() -> TestSupport.shows(cart, "Plain Yogurt") && TestSupport.shows(cart, "Rs 300.00"));

        rowOf(cart, "Plain Yogurt", R.id.plus).performClick();
        // Yogurt goes to 2: 180 + 240 = 420.
        TestSupport.waitUntil(() -> TestSupport.shows(cart, "Rs 420.00"));
        rowOf(cart, "Fresh Milk", R.id.iv_delete).performClick();
        TestSupport.waitUntil(() -> !TestSupport.shows(cart, "Fresh Milk"));
        // With the milk gone only the two yogurts remain: 2 × 120 = 240.
        assertTrue(TestSupport.shows(cart, "Rs 240.00"));

        cart.findViewById(R.id.action_empty_cart).performClick();
        // Emptying closes the dialog and leaves the server's cart with no line items.
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals("Your cart is empty now", ShadowToast.getTextOfLatestToast());
        assertTrue(currentCart("chain-mart").getLineItems().isEmpty());
    }

    @Test
    public void cartScreenDeletesAndEmpties() throws IOException {
        startApp();
        openCartWithMilkAndYogurt();
        plus("Fresh Milk", "2.0");
        plus("Fresh Milk", "3.0");
        rowOf(root, "Plain Yogurt", R.id.iv_delete).performClick();
        // Deleting the yogurt leaves three milks: 3 × 180 = 540.
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Rs 540.00"));
        assertTrue(TestSupport.shows(root, "3.0"));
        assertFalse(TestSupport.shows(root, "Plain Yogurt"));
        checkout();
        assertEquals("540.00", text(R.id.order_total_amount));
        // The server holds exactly 3 as the milk's weighted quantity (delta 0).
        assertEquals(3, currentCart("chain-mart").getLineItems().get(0).getWeightedQuantity(), 0);
        // Back from checkout returns to the cart screen.
        app.onBackPressed();
        TestSupport.waitUntil(() -> app.getTopController() instanceof CartController);

        click(R.id.action_empty_cart);
        // Emptying from the cart screen goes back to the shop details.
        TestSupport.waitUntil(() -> app.getTopController() instanceof ShopDetailsController);
        assertEquals("Your cart is empty now", ShadowToast.getTextOfLatestToast());
        assertTrue(currentCart("chain-mart").getLineItems().isEmpty());
    }

    @Test
    public void quickCartDialogChecksOutAsGuest() {
        startApp();
        addToCart("Fresh Milk");
        tap(root.findViewById(R.id.moveable_cart_holder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View cart = dialog.getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(cart, "Rs 180.00"));

        cart.findViewById(R.id.action_check_out).performClick();
        // Checkout from the dialog posts the guest question; idling shows it before it is
        // answered.
        shadowOf(Looper.getMainLooper()).idle();
        answerGuestQuestion(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> app.getTopController() instanceof CheckoutController && !dialog.isShowing());
        // A guest is asked for an email and is offered no cash on delivery.
        assertTrue(root.findViewById(R.id.email_box).isShown());
        assertFalse(root.findViewById(R.id.cash_on_delivery).isShown());
        assertEquals("180.00", text(R.id.order_total_amount));
    }

    @Test
    public void belowMinimumDeliveryGuestPicksUpAndMustGiveEmail() {
        startApp();
        openCartWithMilkAndYogurt();
        // 120 + 180 = 300 is below 500, so the cart warns that delivery needs more.
        assertTrue(TestSupport.shows(root, "Spend minimum Rs 500 for Delivery"));
        checkout();
        assertFalse(root.findViewById(R.id.cash_on_delivery).isShown());
        assertTrue(TestSupport.shows(root, "Order total is less than the minimum amount for Delivery - Rs 500"));

        click(R.id.btn_place_order);
        // Without an email the order is refused with a dialog, before any request.
        assertTrue(TestSupport.dialogShows("Please enter valid email!"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) root.findViewById(R.id.email_txt)).setText("pickup" + System.nanoTime() + "@example.com");
        click(R.id.btn_place_order);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));
        // With a valid email the order goes on, and the total stays 300 with no delivery charge.
        assertEquals("300.00", text(R.id.order_total_amount));
        click(R.id.btn_place_order);
        awaitSuccess();
        assertEquals("300.00", text(R.id.label_total_value));
    }

    @Test
    public void addressWithoutCoordinatesIsMarkedOnTheMap() {
        startApp();
        openCartWithMilkAndYogurt();
        plus("Fresh Milk", "2.0");
        plus("Fresh Milk", "3.0");
        checkout();
        ((EditText) root.findViewById(R.id.email_txt)).setText("guest" + System.nanoTime() + "@example.com");
        click(R.id.btn_place_order);

        // For a guest with no saved address, placing the order opens the address form.
        Intent addressIntent = shadowOf(app).getNextStartedActivity();
        AddressDialogActivity address = Robolectric.buildActivity(AddressDialogActivity.class, addressIntent).setup().get();
        View form = address.getWindow().getDecorView();
        // The form fills country, then states, then cities from the server; waiting for the city
        // means saving reads a selection.
        TestSupport.waitUntil(() -> TestSupport.shows(form, "Pakistan") && cityShown(form, "Islamabad"));
        ((EditText) form.findViewById(R.id.input_first_name)).setText("Sara");
        ((EditText) form.findViewById(R.id.input_last_name)).setText("Malik");
        ((EditText) form.findViewById(R.id.input_address_1)).setText("House 9, Street 3, F-6/1");
        ((EditText) form.findViewById(R.id.phn_txt)).setText("+923005556666");
        form.findViewById(R.id.btn_save).performClick();
        // Saving an address without coordinates makes the form start the map step instead of
        // finishing.
        TestSupport.waitUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("mark your address on the map"));

        TestSupport.markOnMap(address);
        // markOnMap completes the map step so the form returns its result; both the code and the
        // data are forwarded.
        shadowOf(app).receiveResult(addressIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.shows(root, "House 9, Street 3, F-6/1"));

        click(R.id.btn_place_order);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));
        // 660 + 150 standard delivery = 810.
        assertEquals("810.00", text(R.id.order_total_amount));
    }

    @Test
    public void editingTheAddressAtPaymentUpdatesIt() throws IOException {
        // Other tests may leave items in this user's cart on the server; emptying it first keeps
        // the totals at the worked values.
        loginAndEmptyCart("ayesha@example.com", "secret123");
        startApp();
        openCartWithMilkAndYogurt();
        plus("Fresh Milk", "2.0");
        plus("Fresh Milk", "3.0");
        checkout();
        // A signed-in user with a saved address goes straight to the delivery step.
        click(R.id.btn_place_order);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));
        // Kept to check later that editing updated the same address rather than creating a new
        // one.
        Integer id = currentCart("chain-mart").getShipAddress().getId();

        click(R.id.add_address);
        Intent addressIntent = shadowOf(app).getNextStartedActivity();
        AddressDialogActivity address = Robolectric.buildActivity(AddressDialogActivity.class, addressIntent).setup().get();
        View form = address.getWindow().getDecorView();
        // The form opens filled with the saved phone and address.
        TestSupport.waitUntil(() -> TestSupport.shows(form, "+923001234567") && cityShown(form, "Islamabad"));
        assertTrue(TestSupport.shows(form, "House 5, Street 20, F-7/2"));
        ((EditText) form.findViewById(R.id.input_address_1)).setText("House 7, Street 11, F-7/3");
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil(address::isFinishing);
        assertEquals("Address updated successfully", ShadowToast.getTextOfLatestToast());
        shadowOf(app).receiveResult(addressIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.shows(root, "House 7, Street 11, F-7/3"));
        assertEquals("House 7, Street 11, F-7/3", currentCart("chain-mart").getShipAddress().getAddress1());
        assertEquals(id, currentCart("chain-mart").getShipAddress().getId());

        click(R.id.btn_place_order);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));
        assertTrue(TestSupport.shows(root, "  Express Delivery Rs 300.00"));
        // Standard delivery is still the choice, so the total stays 810.
        assertEquals("810.00", text(R.id.order_total_amount));
        click(R.id.btn_place_order);
        String number = awaitSuccess(), shipped = null;
        for (Order o : NetworkHelper.getServices().getUserOrderHistory(SessionManager.getSpreeKey(), "178")
                .execute().body().getOrdersArray()) {
            // shipped stays null unless an order with this number is in the history.
            shipped = o.getNumber().equals(number) ? o.getShipAddress().getAddress1() : shipped;
        }
        assertEquals("House 7, Street 11, F-7/3", shipped);
    }

    @Test
    public void refusedCouponThenUnpaidAndPaidCard() throws IOException {
        loginAndEmptyCart("ayesha@example.com", "secret123");
        startApp();
        openCartWithMilkAndYogurt();
        checkout();
        click(R.id.btn_place_order);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));

        ((EditText) root.findViewById(R.id.tv_coupen_code)).setText("SUMMER20");
        click(R.id.btn_apply_coupen);
        // The server refuses SUMMER20 as expired, shown in a dialog.
        TestSupport.waitUntil(() -> TestSupport.dialogShows("The coupon code is expired"));
        ShadowDialog.getLatestDialog().dismiss();

        find(root, "  Credit / Debit Card").performClick();
        Intent page = payByCard();
        // The order number is the last path segment of the gateway page's url, since everything up
        // to the last slash is removed: .../pay/R100 gives R100.
        String number = page.getStringExtra("url").replaceAll(".*/", "");
        // Done without payment: the app says so, stays on the payment step, and the cart keeps the
        // state payment.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.shows(root, "PLACE ORDER"));
        assertEquals("payment", currentCart("chain-mart").getState());

        // The server's payment record for this order is marked paid, so the next Done completes
        // the order.
        TestSupport.server().store().payments.get(number).paid = true;
        payByCard();
        // The success screen shows the same order the gateway page was opened for.
        assertEquals(number, awaitSuccess());
        Order placed = NetworkHelper.getServices().getOrderDetail(SessionManager.getSpreeKey(), number, null).execute().body();
        assertEquals("paid", placed.getPaymentState());
    }

    @Test
    public void allCartsShowEveryShopAndCheckOutOne() throws IOException {
        ActivityController<NavbarActivity> host = startApp();
        addToCart("Fresh Milk");
        // A cart of a second shop, read from the server with the same key.
        Order fresh = currentCart("fresh-corner");
        LineItem water = new LineItem();
        water.setVariantId(601);
        water.setWeightedQuantity(2.0);
        ParamsContainer line = new ParamsContainer();
        line.setLineItem(water);
        // Two of variant 601 are added to that cart directly through the API, not through the UI.
        NetworkHelper.getServices().addLineItemToCart(fresh.getNumber(), SessionManager.getSpreeKey(), line, "178", null).execute();

        // Content type 5 shows all carts on the shop home.
        host.newIntent(new Intent(app, NavbarActivity.class).putExtra(Keys.KEY_CONTENT_TYPE, 5));
        TestSupport.waitUntil(() -> app.getTopController() instanceof AllCartController
                && TestSupport.shows(root, "Fresh Corner") && TestSupport.shows(root, "Rs 90.00"));
        assertTrue(TestSupport.shows(root, "Rs 180.00"));

        rowOf(root, "Mineral Water", R.id.plus).performClick();
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Rs 135.00"));

        // Empties one shop's cart from the list; only that shop's row goes away.
        rowOf(root, "Chain Mart", R.id.action_empty_cart).performClick();
        TestSupport.waitUntil(() -> !TestSupport.shows(root, "Chain Mart"));
        assertEquals("Chain Mart cart is empty now!", ShadowToast.getTextOfLatestToast());

        rowOf(root, "Fresh Corner", R.id.action_check_out).performClick();
        answerGuestQuestion(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> app.getTopController() instanceof CheckoutController);
        assertTrue(TestSupport.shows(root, "Fresh Corner"));
        // The checkout total equals that cart's 135.
        assertEquals("135.00", text(R.id.order_total_amount));
    }

    @Test
    public void missingOrUnverifiedPhoneIsSentToTheProfileFromBothCarts() throws IOException {
        // A new user, who has no phone number.
        loginAndEmptyCart(TestSupport.newUser().getEmail(), TestSupport.PASSWORD);
        ActivityController<NavbarActivity> host = startApp();
        openCartWithMilkAndYogurt();
        host.newIntent(new Intent(app, NavbarActivity.class).putExtra(Keys.KEY_CONTENT_TYPE, 5));
        TestSupport.waitUntil(() -> app.getTopController() instanceof AllCartController && TestSupport.shows(root, "Rs 300.00"));
        rowOf(root, "Chain Mart", R.id.action_check_out).performClick();
        assertEquals("Please add your mobile number!", ShadowToast.getTextOfLatestToast());
        // The checkout is refused with a toast and content type 2, the profile, is started.
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(Keys.KEY_CONTENT_TYPE, 0));

        // One phone is added, but it is not verified.
        TestSupport.withPhones(SessionManager.getInstance(app).getCurrentUser(), "+923217778888");
        rowOf(root, "Chain Mart", R.id.action_check_out).performClick();
        assertEquals("Please verify your mobile number!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(Keys.KEY_CONTENT_TYPE, 0));

        // Clearing the toasts makes the next match come from the cart screen's own check, not from
        // the earlier toast with the same text.
        ShadowToast.reset();
        app.onBackPressed();
        TestSupport.waitUntil(() -> app.getTopController() instanceof CartController);
        click(R.id.action_check_out);
        // The cart screen's check runs after a reply, so the test waits for the start.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("Please verify your mobile number!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(Keys.KEY_CONTENT_TYPE, 0));
        // The profile is only started; the cart screen stays on top.
        assertTrue(app.getTopController() instanceof CartController);
    }

    // ---- helpers ----

    /** Signs in through the Login screen and empties the user's Chain Mart cart left by other tests. */
    private static void loginAndEmptyCart(String email, String password) throws IOException {
        // Puts the session in place before startApp.
        TestSupport.logIn(email, password);
        NetworkHelper.getServices().emptyCart(SessionManager.getSpreeKey(), currentCart("chain-mart").getNumber()).execute();
    }

    private static Order currentCart(String shop) throws IOException {
        // Reads the current cart of the shop named by the slug, for the session key, from the
        // server.
        return NetworkHelper.getServices().getCurrentCart(shop, SessionManager.getSpreeKey(), "178", null).execute().body();
    }

    /** As the host starts the app: the splash, then after its delay the shop home. */
    private ActivityController<NavbarActivity> startApp() {
        ActivityController<NavbarActivity> host = TestSupport.start();
        app = host.get();
        root = app.getWindow().getDecorView();
        // The shop home counts as ready once a product card shows.
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Plain Yogurt"));
        return host;
    }

    /** Adds Fresh Milk and Plain Yogurt from their cards and opens the cart from its bubble. */
    private void openCartWithMilkAndYogurt() {
        addToCart("Fresh Milk");
        addToCart("Plain Yogurt");
        // A click on the bubble opens the full cart screen.
        click(R.id.moveable_cart_holder);
        TestSupport.waitUntil(() -> app.getTopController() instanceof CartController
                && TestSupport.shows(root, "Plain Yogurt") && TestSupport.shows(root, "Rs 300.00"));
    }

    /** Taps "add" on the product card, then closes the confirmation. */
    private void addToCart(String product) {
        rowOf(root, product, R.id.addToCart).performClick();
        // Each add is confirmed by the server in a dialog, which must be closed so the next card
        // can be reached.
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Item added to cart successfully!"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    private void plus(String product, String quantity) {
        rowOf(root, product, R.id.plus).performClick();
        // Matches any shown view whose whole text is the quantity, such as 2.0.
        TestSupport.waitUntil(() -> TestSupport.shows(root, quantity));
    }

    /** Checkout from the cart screen; a guest answers "Yes" to checking out as a guest. */
    private void checkout() {
        click(R.id.action_check_out);
        // Only a guest is asked the guest question.
        if (!SessionManager.getInstance(app).isLogin()) {
            answerGuestQuestion(DialogInterface.BUTTON_POSITIVE);
        }
        TestSupport.waitUntil(() -> app.getTopController() instanceof CheckoutController);
    }

    /** "Yes" (BUTTON_POSITIVE) or "No" to checking out as a guest (the cart dialog asks with the platform AlertDialog). */
    private static void answerGuestQuestion(int button) {
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.shows(question.getWindow().getDecorView(), "check out as a guest"));
        // The question may be the support or the platform AlertDialog; each is cast to its own
        // type to reach the button.
        if (question instanceof AlertDialog) {
            ((AlertDialog) question).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) question).getButton(button).performClick();
        }
    }

    /** PLACE ORDER with the card method: the gateway page opens and its "Done" answer comes back. */
    private Intent payByCard() {
        click(R.id.btn_place_order);
        // The gateway page is started plainly, and its result is handed back by hand below.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CreditCardActivity.class.getName(), page.getComponent().getClassName());
        CreditCardActivity card = Robolectric.buildActivity(CreditCardActivity.class, page).setup().get();
        card.findViewById(R.id.btn_done).performClick();
        TestSupport.waitUntil(card::isFinishing);
        shadowOf(app).receiveResult(page, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // Idling runs the shop home's handling of the card result.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The address form's city picker shows the city: it fills last (country, then its states from
     * the server, then the state's cities), and saving reads its selection.
     */
    private static boolean cityShown(View form, String city) {
        // The search is limited to the spinner, so the same name shown elsewhere on the form does
        // not count.
        return TestSupport.shows(form.findViewById(R.id.spnr_cities), city);
    }

    /** Waits for the success screen and returns its order number. */
    private String awaitSuccess() {
        TestSupport.waitUntil(() -> app.getTopController() instanceof OrderSuccessController
                && TestSupport.shows(root, "Fresh Milk"));
        String line = text(R.id.ordernumber);
        // The line must read like ORDER: R123 CONFIRMATION; splitting on spaces gives R123 at
        // index 1.
        assertTrue(line, line.matches("ORDER: R\\d+ CONFIRMATION"));
        return line.split(" ")[1];
    }

    private void click(int id) {
        View v = root.findViewById(id);
        // A hidden or missing view fails the test here instead of being clicked silently.
        assertTrue("not shown: " + id, v != null && v.isShown());
        v.performClick();
        // Idling runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap (down, up) on the view. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (5, 5) inside the view; the idle runs what the tap posts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the id in the nearest ancestor of the shown text that holds one. */
    private static View rowOf(View root, String text, int id) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        // Climbs from the text toward the root; the first ancestor holding the id is the text's
        // own row, before a wider list would match another row.
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            if (v.findViewById(id) != null) {
                return v.findViewById(id);
            }
        }
        // Reaching the root without finding the id fails the test.
        throw new AssertionError("no " + id + " around " + text);
    }

    private static View find(View view, String text) {
        // Hidden views and their whole subtree are skipped, so text in a hidden row never matches.
        if (!view.isShown()) {
            return null;
        }
        // Whole-text match, with spaces counted.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, returning the first hit.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
