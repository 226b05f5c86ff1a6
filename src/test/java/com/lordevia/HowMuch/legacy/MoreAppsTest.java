/*
 * Clicks each of the five app rows on MoreApps in turn. For each row it checks the started intent:
 * a view action at the store host, with an id parameter naming that row's package.
 */
package com.lordevia.HowMuch.legacy;

import android.content.Intent;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.MoreApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MoreApps started from its own intent: each of its five rows opens that app's store listing. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void eachRowOpensItsStoreListing() {
        MoreApps activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        // rows and apps are parallel arrays, and index i pairs a row with its expected package.
        // The order must match. The loop is bounded by rows.length, so a shorter apps array would
        // throw.
        int[] rows = {R.id.howmuchlink, R.id.touchreadinglink, R.id.realityhuntlink, R.id.gogistuidoslink, R.id.cartoonqaidalink};
        String[] apps = {"com.HowMuch.SamplePoultry", "com.examplestudio.touchreading", "com.examplestudio.realityhunt",
                "com.examplestudio.gogi", "air.com.examplestudio.cartoonqaida"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each click's intent is taken off the queue here, so the next pass sees only its own
            // row's intent.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("play.google.com", store.getData().getHost());
            assertEquals(apps[i], store.getData().getQueryParameter("id"));
        }
    }
}
