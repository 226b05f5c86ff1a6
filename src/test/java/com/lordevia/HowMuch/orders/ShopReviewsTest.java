package com.lordevia.HowMuch.orders;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopReviewsTest {

    @Test
    public void explore() {
        Shopper shopper = Shopper.signUp("Zara");
        String mine = "Fresh bread " + shopper.email;
        shopper.rate(shopper.placeOrder(101, 1), mine);
        shopper.logIn();
        NavbarActivity app = Shopper.start();
        final View root = Shopper.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(4);
        final RecyclerView reviews = root.findViewById(R.id.review_rv);
        TestSupport.waitUntil(() -> reviews.getAdapter().getItemCount() >= 3);
        View row = row(reviews, 0);
        System.out.println("== row0 " + TestSupport.texts(row));
        // edit own review
        row.findViewById(R.id.review_edit_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.review_box_et)).setText("Edited " + mine);
        d.findViewById(R.id.review_submit_btn).performClick();
        TestSupport.waitUntil(() -> !d.isShowing());
        TestSupport.waitUntil(() -> TestSupport.shows(row(reviews, 0), "Edited "));
        // comment
        row(reviews, 0).findViewById(R.id.review_comment_btn).performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        ((EditText) c.findViewById(R.id.comment_box_et)).setText("Thanks all");
        c.findViewById(R.id.comment_submit_btn).performClick();
        TestSupport.waitUntil(() -> !c.isShowing());
        System.out.println("== row0 after comment " + TestSupport.texts(row(reviews, 0)));
        // like
        row(reviews, 0).findViewById(R.id.likes_layout).performClick();
        TestSupport.waitUntil(() -> "1".equals(((TextView) row(reviews, 0).findViewById(R.id.likes_no_tv)).getText().toString()));
        // expand comments
        row(reviews, 0).findViewById(R.id.expand_comment_btn).performClick();
        TestSupport.waitUntil(() -> TestSupport.shows(row(reviews, 0), "Thanks all"));
        System.out.println("== row0 expanded " + TestSupport.texts(row(reviews, 0)));
        // someone else's
        View other = row(reviews, 1);
        System.out.println("== row1 " + TestSupport.texts(other) + " edit vis " + other.findViewById(R.id.review_edit_btn).getVisibility());
        other.findViewById(R.id.review_edit_btn).performClick();
        System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
