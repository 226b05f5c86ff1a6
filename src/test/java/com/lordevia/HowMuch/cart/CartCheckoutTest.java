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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    @Test
    public void cashOnDeliveryOrderOfTwoProducts() {
        TestSupport.server();
        login("ayesha@example.com", "secret123");
        NavbarActivity app = startApp();
        View root = app.getWindow().getDecorView();
        addToCart(root, "Fresh Milk");
        addToCart(root, "Basmati Rice");
        System.out.println("== home: " + TestSupport.texts(root));
        root.findViewById(R.id.moveable_cart_holder).performClick();
        TestSupport.waitUntil(() -> app.getTopController() instanceof CartController
                && TestSupport.shows(root, "Basmati Rice"));
        System.out.println("== cart: " + TestSupport.texts(root));
        click(root, R.id.action_check_out);
        TestSupport.waitUntil(() -> app.getTopController() instanceof CheckoutController);
        System.out.println("== checkout: " + TestSupport.texts(root));
        click(root, R.id.btn_place_order);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "PLACE ORDER"));
        System.out.println("== payment: " + TestSupport.texts(root));
        click(root, R.id.btn_place_order);
        TestSupport.waitUntil(() -> app.getTopController() instanceof OrderSuccessController
                && TestSupport.shows(root, "Basmati Rice"));
        System.out.println("== success: " + TestSupport.texts(root));
    }

    // ---- helpers ----

    private static void login(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil(login::isFinishing);
    }

    private static NavbarActivity startApp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        NavbarActivity navbar = Robolectric.buildActivity(NavbarActivity.class, next).setup().get();
        View root = navbar.getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Chain Mart") && TestSupport.shows(root, "Basmati Rice"));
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
        TestSupport.waitUntil(() -> dialogShows("Item added to cart successfully!"));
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
