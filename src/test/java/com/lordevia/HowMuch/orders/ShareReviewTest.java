/*
 * Drives the app to the shop home's fifth tab, waits for the first review row to be bound, taps
 * its Facebook button and checks the intent Robolectric recorded as started: it must target the
 * Facebook SDK's FacebookActivity and carry the shop's review link inside the METHOD_ARGS bundle's
 * params bundle.
 */
package com.lordevia.HowMuch.orders;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.FacebookActivity;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20, sharing: a review's Facebook button hands the shop's review link to Facebook's share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareReviewTest {

    private static final String LINK = "https://www.storefront.example/shops/chain-mart#reviewstab";

    @Test
    public void aReviewIsSharedToFacebook() {
        NavbarActivity app = TestSupport.start().get();
        // the host grants a normal permission the manifest asks for at install
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        View root = TestSupport.root(app);
        ((ViewPager) root.findViewById(R.id.vp_tabs)).setCurrentItem(4);
        final RecyclerView reviews = root.findViewById(R.id.review_rv);
        // Reviews arrive asynchronously, so the first view holder stays null until the adapter has
        // bound position 0; reading it earlier would throw a NullPointerException.
        TestSupport.waitUntil(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        View row = reviews.findViewHolderForAdapterPosition(0).itemView;

        row.findViewById(R.id.facebook_im).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue; if the click started
        // nothing it returns null and the next line fails.
        Intent facebook = shadowOf(app).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals(LINK, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));
    }
}
