package com.lordevia.HowMuch.orders;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RateOrderTest {

    @Test
    public void ratingAnOrderMakesTheShopReview() {
        Shopper shopper = Shopper.signUp("Sana");
        shopper.placeOrder(501, 2);
        shopper.logIn();
        NavbarActivity app = Shopper.start();
        View root = Shopper.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        final RecyclerView list = root.findViewById(R.id.rv_order_content);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        root.findViewById(R.id.action_order_complete).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== dialog " + TestSupport.texts(dialog.getWindow().getDecorView()));
        ((RatingBar) dialog.findViewById(R.id.edit_order_review_rating_rb)).setRating(3);
        ((EditText) dialog.findViewById(R.id.order_view_comment_et)).setText("Bananas were ripe " + shopper.email);
        dialog.findViewById(R.id.order_review_submit_btn).performClick();
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals(View.GONE, root.findViewById(R.id.action_order_complete).getVisibility());

        NavbarActivity again = Shopper.start();
        final View root2 = Shopper.root(again);
        ((ViewPager) root2.findViewById(R.id.vp_tabs)).setCurrentItem(4);
        TestSupport.waitUntil(() -> TestSupport.shows(root2, "Bananas were ripe " + shopper.email));
        System.out.println("== reviews " + TestSupport.texts(root2));
    }
}
