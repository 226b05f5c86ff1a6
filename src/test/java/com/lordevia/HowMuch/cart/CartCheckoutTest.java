package com.lordevia.HowMuch.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SplashScreen;
import com.lordevia.HowMuch.controllers.CartController;
import com.lordevia.HowMuch.controllers.CheckoutController;
import com.lordevia.HowMuch.controllers.OrderSuccessController;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp")
public class CartCheckoutTest {

    @Test
    public void cashOnDeliveryOrderOfTwoProducts() {
        TestSupport.server();
        login("ayesha@example.com", "secret123");
        emptyCart();
        NavbarActivity app = startApp();
        View root = app.getWindow().getDecorView();
        lastRoot = root;
        addToCart(root, "Fresh Milk");
        addToCart(root, "Plain Yogurt");
        System.out.println("== home: " + TestSupport.texts(root));
        root.findViewById(R.id.moveable_cart_holder).performClick();
        await(() -> app.getTopController() instanceof CartController
                && TestSupport.shows(root, "Plain Yogurt"));
        System.out.println("== cart: " + TestSupport.texts(root));
        cardOf(root, "Fresh Milk", R.id.plus).findViewById(R.id.plus).performClick();
        await(() -> TestSupport.shows(root, "2.0"));
        cardOf(root, "Fresh Milk", R.id.plus).findViewById(R.id.plus).performClick();
        await(() -> TestSupport.shows(root, "3.0"));
        System.out.println("== cart: " + TestSupport.texts(root));
        click(root, R.id.action_check_out);
        await(() -> app.getTopController() instanceof CheckoutController);
        System.out.println("== checkout: " + TestSupport.texts(root));
        click(root, R.id.btn_place_order);
        await(() -> TestSupport.shows(root, "PLACE ORDER"));
        System.out.println("== payment: " + TestSupport.texts(root));
        click(root, R.id.btn_place_order);
        await(() -> app.getTopController() instanceof OrderSuccessController
                && TestSupport.shows(root, "Plain Yogurt"));
        System.out.println("== success: " + TestSupport.texts(root));
    }

    @Test
    public void guestAddressWithoutCoordinatesThenCard() {
        TestSupport.server();
        NavbarActivity app = startApp();
        View root = app.getWindow().getDecorView();
        lastRoot = root;
        addToCart(root, "Fresh Milk");
        addToCart(root, "Plain Yogurt");
        root.findViewById(R.id.moveable_cart_holder).performClick();
        await(() -> app.getTopController() instanceof CartController && TestSupport.shows(root, "Plain Yogurt"));
        cardOf(root, "Fresh Milk", R.id.plus).findViewById(R.id.plus).performClick();
        await(() -> TestSupport.shows(root, "2.0"));
        cardOf(root, "Fresh Milk", R.id.plus).findViewById(R.id.plus).performClick();
        await(() -> TestSupport.shows(root, "3.0"));
        click(root, R.id.action_check_out);
        android.support.v7.app.AlertDialog question = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== question: " + TestSupport.texts(question.getWindow().getDecorView()));
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app.getTopController() instanceof CheckoutController);
        System.out.println("== checkout: " + TestSupport.texts(root));
        ((EditText) root.findViewById(R.id.email_txt)).setText("guest" + System.nanoTime() + "@example.com");
        click(root, R.id.btn_place_order);
        System.out.println("== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent addressIntent = shadowOf(app).getNextStartedActivity();
        System.out.println("== started: " + addressIntent);
        com.lordevia.HowMuch.activity.AddressDialogActivity address = Robolectric.buildActivity(com.lordevia.HowMuch.activity.AddressDialogActivity.class, addressIntent).setup().get();
        View form = address.getWindow().getDecorView();
        lastRoot = form;
        await(() -> TestSupport.shows(form, "Islamabad"));
        System.out.println("== address: " + TestSupport.texts(form));
        ((EditText) form.findViewById(R.id.input_first_name)).setText("Sara");
        ((EditText) form.findViewById(R.id.input_last_name)).setText("Malik");
        ((EditText) form.findViewById(R.id.input_address_1)).setText("House 9, Street 3, F-6/1");
        ((EditText) form.findViewById(R.id.phn_txt)).setText("+923005556666");
        click(form, R.id.btn_save);
        await(() -> shadowOf(address).peekNextStartedActivity() != null);
        System.out.println("== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent mapsIntent = shadowOf(address).getNextStartedActivity();
        com.lordevia.HowMuch.activity.MapsActivity maps = Robolectric.buildActivity(com.lordevia.HowMuch.activity.MapsActivity.class, mapsIntent).setup().get();
        ((EditText) maps.findViewById(R.id.input_lat)).setText("33.7294");
        ((EditText) maps.findViewById(R.id.input_lon)).setText("73.0931");
        maps.findViewById(R.id.btn_set_location).performClick();
        assertTrue(maps.isFinishing());
        shadowOf(address).receiveResult(mapsIntent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        await(address::isFinishing);
        System.out.println("== address result: " + shadowOf(address).getResultCode() + " " + shadowOf(address).getResultIntent());
        shadowOf(app).receiveResult(addressIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        lastRoot = root;
        System.out.println("== checkout: " + TestSupport.texts(root));
        click(root, R.id.btn_place_order);
        await(() -> TestSupport.shows(root, "PLACE ORDER"));
        System.out.println("== payment: " + TestSupport.texts(root));
        ((EditText) root.findViewById(R.id.tv_coupen_code)).setText("SUMMER20");
        click(root, R.id.btn_apply_coupen);
        await(() -> dialogShows("expired"));
        System.out.println("== dialog: " + TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        cardOf(root, "  Credit / Debit Card", R.id.payment_method_name);
        find(root, "  Credit / Debit Card").performClick();
        click(root, R.id.btn_place_order);
        Intent cardIntent = shadowOf(app).getNextStartedActivity();
        System.out.println("== card: " + cardIntent + " " + cardIntent.getStringExtra("url"));
        com.lordevia.HowMuch.activity.CreditCardActivity card = Robolectric.buildActivity(com.lordevia.HowMuch.activity.CreditCardActivity.class, cardIntent).setup().get();
        card.findViewById(R.id.btn_done).performClick();
        await(card::isFinishing);
        System.out.println("== card result: " + shadowOf(card).getResultCode() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(app).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== after unpaid: " + TestSupport.texts(root));
    }

    // ---- helpers ----

    private static void await(java.util.concurrent.Callable<Boolean> c) {
        try {
            TestSupport.waitUntil(c);
        } catch (AssertionError e) {
            for (Activity a : new Activity[0]) { }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null) System.out.println("== dialog: " + d.isShowing() + " " + TestSupport.texts(d.getWindow().getDecorView()));
            System.out.println("== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            if (lastRoot != null) System.out.println("== screen: " + TestSupport.texts(lastRoot));
            throw e;
        }
    }
    static View lastRoot;

    private static void login(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    /** Empties the signed-in user's cart at the shop, through the app's own client. */
    private static void emptyCart() {
        try {
            String key = SessionManager.getSpreeKey();
            Order cart = NetworkHelper.getServices().getCurrentCart("chain-mart", key, "178", null).execute().body();
            NetworkHelper.getServices().emptyCart(key, cart.getNumber()).execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static NavbarActivity startApp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        NavbarActivity navbar = Robolectric.buildActivity(NavbarActivity.class, next).setup().get();
        View root = navbar.getWindow().getDecorView();
        await(() -> TestSupport.shows(root, "Chain Mart") && TestSupport.shows(root, "Plain Yogurt"));
        return navbar;
    }

    private static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null && v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "add" on the product card that shows the name, then closes the confirmation. */
    private static void addToCart(View root, String product) {
        View card = cardOf(root, product, R.id.addToCart);
        card.findViewById(R.id.addToCart).performClick();
        await(() -> dialogShows("Item added to cart successfully!"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The nearest ancestor of the text that holds a view with the id. */
    private static View cardOf(View root, String text, int id) {
        View t = find(root, text);
        assertTrue("not shown: " + text, t != null);
        View v = t;
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        throw new AssertionError("no " + id + " around " + text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && TestSupport.shows(d.getWindow().getDecorView(), text);
    }
}
