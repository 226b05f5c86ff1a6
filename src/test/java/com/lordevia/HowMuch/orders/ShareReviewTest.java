package com.lordevia.HowMuch.orders;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareReviewTest {

    @Test
    public void explore() {
        NavbarActivity app = Shopper.start();
        shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        final View root = Shopper.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(4);
        final RecyclerView reviews = root.findViewById(R.id.review_rv);
        TestSupport.waitUntil(() -> reviews.getAdapter().getItemCount() >= 2);
        TestSupport.waitUntil(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        View row = reviews.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.facebook_im).performClick();
        TestSupport.waitUntil(() -> true);
        Intent fb = shadowOf(app).getNextStartedActivity();
        System.out.println("== fb " + fb + " " + (fb == null ? "" : fb.getExtras()));
        row.findViewById(R.id.twitter_im).performClick();
        Intent tw = shadowOf(app).getNextStartedActivity();
        System.out.println("== tw " + tw + " " + (tw == null ? "" : tw.getExtras()));
    }
}
