/*
 * Places an order for a new user, opens it from the shop's history tab and taps resend. The app
 * must then show a cart controller listing the item. The server's current cart for shop 89 must
 * hold a total quantity of 3, the amount ordered.
 */
package com.lordevia.HowMuch.orders;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.CartController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J18: "Resend order" puts a past order's items into a new cart and opens that cart. */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest {

    @Test
    public void resendPutsTheItemsIntoANewCartAndOpensIt() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        shopper.placeOrder(401, 3);
        TestSupport.logIn(shopper.email, TestSupport.PASSWORD);
        final NavbarActivity app = TestSupport.start().get();
        View root = TestSupport.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        final RecyclerView list = root.findViewById(R.id.rv_order_content);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        root.findViewById(R.id.action_resend).performClick();

        // The cart controller is pushed and filled asynchronously, so the wait checks both its
        // type and the item's name.
        TestSupport.waitUntil(() -> app.getTopController() instanceof CartController
                && TestSupport.shows(app.getTopController().getView(), "Apples"));
        // The server is asked for the current cart directly, so the quantity check does not depend
        // on what the screen shows.
        assertEquals(3, shopper.send("GET", "/api/v2/shops/89/orders/current.json", null)
                .get("total_quantity").getAsInt());
    }
}
