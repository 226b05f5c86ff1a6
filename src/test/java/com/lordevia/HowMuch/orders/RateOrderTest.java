/*
 * Completes an order through the review dialog and checks the result on screen and by querying the
 * server through the Shopper. openOrder logs in, starts the app, moves to the history tab and taps
 * the only order row. The tests then act on the detail's complete and resend buttons. The second
 * test shows that an empty comment leaves the order without feedback on the server.
 */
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** J19: marking an order complete with a rating, a comment and a price makes the shop's review. */
@RunWith(RobolectricTestRunner.class)
public class RateOrderTest {

    @Test
    public void ratingAnOrderMakesItTheShopsReview() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        shopper.placeOrder(501, 2);
        View root = openOrder(shopper);
        root.findViewById(R.id.action_order_complete).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's price field arrives prefilled with "320".
        assertEquals("320", ((EditText) dialog.findViewById(R.id.order_price_review)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.edit_order_review_rating_rb)).setRating(3);
        // The comment carries the user's email, so the review is unique to this run and can be
        // found among the shop's reviews.
        String review = "Bananas were ripe, " + shopper.email;
        ((EditText) dialog.findViewById(R.id.order_view_comment_et)).setText(review);
        dialog.findViewById(R.id.order_review_submit_btn).performClick();
        // The dialog closes only after a submit goes through, and the complete button is hidden
        // from then on.
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals(View.GONE, root.findViewById(R.id.action_order_complete).getVisibility());

        // A fresh start is opened on the tab at index 4, where the new review must appear.
        final View again = TestSupport.root(TestSupport.start().get());
        ((ViewPager) again.findViewById(R.id.vp_tabs)).setCurrentItem(4);
        TestSupport.waitUntil(() -> TestSupport.shows(again, review));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        String number = shopper.placeOrder(501, 2);
        View root = openOrder(shopper);
        root.findViewById(R.id.action_order_complete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.order_review_submit_btn).performClick();

        // The latest dialog is now a separate alert, while the review dialog stays open for
        // another try.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, alert);
        assertTrue(TestSupport.shows(alert.getWindow().getDecorView(), "Please enter comment and valid price."));
        assertTrue(dialog.isShowing());
        // The server's record of the order still has feedback false, so nothing was sent.
        assertFalse(shopper.send("GET", "/api/v2/orders/" + number, null).get("feedback").getAsBoolean());
    }

    @Test
    public void aRatedOrderOffersNoCompleteButOffersResend() {
        Shopper shopper = new Shopper(TestSupport.newUser());
        // The order is rated before the app starts, so its detail loads already rated.
        shopper.rate(shopper.placeOrder(501, 2), "Good, " + shopper.email);
        View root = openOrder(shopper);
        assertEquals(View.GONE, root.findViewById(R.id.action_order_complete).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.action_resend).getVisibility());
    }

    /** Logs in, starts the app and opens the shopper's only order from the shop's history tab. */
    private static View openOrder(Shopper shopper) {
        TestSupport.logIn(shopper.email, TestSupport.PASSWORD);
        NavbarActivity app = TestSupport.start().get();
        View root = TestSupport.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        final RecyclerView list = root.findViewById(R.id.rv_order_content);
        // Exactly one row is expected because each test's new user has placed a single order.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return root;
    }
}
