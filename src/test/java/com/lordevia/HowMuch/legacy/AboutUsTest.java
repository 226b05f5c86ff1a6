/*
 * Checks through Robolectric that the about screen shows its site text and that its privacy-policy
 * and rate-us buttons each start a view intent for the expected address. It also checks that when
 * no activity can take the store intent, the rate-us button shows a toast and starts nothing. Each
 * test builds its own activity, so no state passes between them.
 */
package com.lordevia.HowMuch.legacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.AboutUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AboutUs started from its intent: its page, the privacy-policy and store links, and the toast
 * when no app can open the store link.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsThePageAndOpensItsLinks() {
        // setup() runs the activity through create, start and resume, so its views exist and
        // respond to performClick.
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestSupport.shows(root, "www.samplestore.example"));

        activity.findViewById(R.id.privacy_policy).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so the call
        // after the rate-us click returns that click's intent rather than this one.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://www.demoshop.example/privacy-policy/"), privacy.getData());

        activity.findViewById(R.id.rate_us).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the host and the id parameter are compared, so the scheme and any other parameters
        // of the store link are left free.
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals("com.demoshop.samplestore", store.getData().getQueryParameter("id"));
    }

    @Test
    public void storeLinkWithoutAnAppShowsAToast() {
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        // With checkActivities(true), a started intent that no registered activity resolves makes
        // startActivity throw, which sends the click down its failure path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_us).performClick();
        // The expected text keeps its leading space and must match exactly.
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        // A failed start records no intent, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
