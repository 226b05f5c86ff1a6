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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReorderTest {

    @Test
    public void resendPutsTheOrderIntoANewCartAndOpensIt() {
        Shopper shopper = Shopper.signUp("Rida");
        shopper.placeOrder(401, 3);
        shopper.logIn();
        final NavbarActivity app = Shopper.start();
        final View root = Shopper.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        final RecyclerView list = root.findViewById(R.id.rv_order_content);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> true);
        System.out.println("== detail " + TestSupport.texts(list.getRootView()));
        root.findViewById(R.id.action_resend).performClick();
        TestSupport.waitUntil(() -> app.getTopController() instanceof CartController);
        TestSupport.waitUntil(() -> TestSupport.shows(app.getTopController().getView(), "Apples"));
        System.out.println("== cart " + TestSupport.texts(app.getTopController().getView()));
        assertEquals(3, shopper.send("GET", "/api/v2/shops/89/orders/current.json", null).get("total_quantity").getAsInt());
    }
}
