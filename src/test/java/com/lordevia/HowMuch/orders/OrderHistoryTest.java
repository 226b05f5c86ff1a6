/*
 * Checks the order history list in the shop's tab and in the profile's tab, and the detail of one
 * order. Orders are placed through a Shopper for a new user before the app starts, and
 * TestSupport.start() then builds NavbarActivity. The history lists load from the server, so the
 * tests wait for rows or texts instead of reading them at once. The guest test places no order and
 * only checks the login prompt.
 */
package com.lordevia.HowMuch.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.UserProfileController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the order history in the shop's tab and in the profile's tab, and one order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void shopTabListsTheOrdersAndATapShowsItsItemsAndTotal() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        // The order is placed before the app starts, so the history list should hold exactly one
        // row.
        shopper.placeOrder(401, 3);
        NavbarActivity app = TestSupport.start().get();
        View root = TestSupport.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        // logs in from the shop home's account button, as a guest who has started the app would
        app.findViewById(R.id.account_button).performClick();
        // The login screen's intent is taken, the login is done for it, and RESULT_OK is fed back
        // so the waiting tab can load the signed-in user's orders.
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        TestSupport.logIn(toLogin, shopper.email, TestSupport.PASSWORD);
        shadowOf(app).receiveResult(toLogin, Activity.RESULT_OK, null);
        final RecyclerView list = root.findViewById(R.id.rv_order_content);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        // containsAll ignores order: the row must show the number 1, the shop's name and the total
        // with the rupee sign.
        assertTrue(TestSupport.texts(list.getChildAt(0)).containsAll(Arrays.asList("1", "Chain Mart", "₨840.00")));

        list.getChildAt(0).performClick();
        // The tap turns the same list into the order's items, so the wait is on the list's texts:
        // the item, quantity 3.0 and the 840.00 amount.
        TestSupport.waitUntil(() -> TestSupport.texts(list).containsAll(Arrays.asList("Apples", "3.0", "840.00")));
        assertEquals("840.00", ((TextView) root.findViewById(R.id.label_sub_total_value)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.action_resend).getVisibility());
    }

    @Test
    public void profileTabListsTheOrdersOfEveryShop() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        shopper.placeOrder(89, 101, 1);
        // Two orders go to different shops, and the profile's tab must list both shop names.
        shopper.placeOrder(90, 501, 2);
        TestSupport.logIn(shopper.email, TestSupport.PASSWORD);
        final NavbarActivity app = TestSupport.start().get();
        TestSupport.root(app).findViewById(R.id.my_account_nav_button).performClick();
        // The profile controller is pushed asynchronously, so its view is read only after this
        // wait.
        TestSupport.waitUntil(() -> app.getTopController() instanceof UserProfileController);
        final View profile = app.getTopController().getView();
        ((TabLayout) profile.findViewById(R.id.tabanim_tabs)).getTabAt(1).select();
        TestSupport.waitUntil(() -> TestSupport.shows(profile, "Fresh Corner") && TestSupport.shows(profile, "Chain Mart"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        NavbarActivity app = TestSupport.start().get();
        View root = TestSupport.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        assertTrue(TestSupport.shows(root, "Please login to see order history!"));
        // A guest gets the prompt, and the history's main view stays hidden.
        assertFalse(root.findViewById(R.id.order_history_main).isShown());
    }
}
