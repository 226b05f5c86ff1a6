/*
 * Robolectric tests of the shop home screen in NavbarActivity, each reading views by id under the
 * root that TestSupport gives. The offline test starts with no active network, expects a toast and
 * a visible tap-to-reload view, then restores the network and clicks it. The others check the shop
 * header, newest deal and tabs, and the like heart for a guest and for a signed-in user. Results
 * that arrive later are awaited with TestSupport.waitUntil rather than asserted at once.
 */
package com.lordevia.HowMuch.shop;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 (tap to reload), J2 shop home, J9 liking the shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @Test
    public void offlineStartShowsTapToReloadWhichLoadsTheShop() {
        TestSupport.server();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be put back before the reload click, since the next line
        // leaves the activity with no active network while it starts.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final NavbarActivity activity = Robolectric.buildActivity(NavbarActivity.class, new Intent()).setup().get();
        View reload = activity.findViewById(R.id.tap_to_reload);
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reload.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        reload.performClick();
        // The reload view hides as soon as it is clicked, before the shop has loaded, so only the
        // shop name has to be waited for.
        assertEquals(View.GONE, reload.getVisibility());
        TestSupport.waitUntil(() -> TestSupport.shows(TestSupport.root(activity), "Chain Mart"));
    }

    @Test
    public void shopHomeShowsTheShopItsNewestDealAndTabs() {
        NavbarActivity activity = TestSupport.start().get();
        View root = TestSupport.root(activity);
        assertEquals("Chain Mart", text(root, R.id.labelShopName));
        assertEquals("Shop 12, F-7 Markaz, Islamabad", text(root, R.id.label_shop_address));
        // Hours may have one or more digits and minutes exactly two, so a label such as 9:00AM to
        // 10:30PM matches.
        assertTrue(text(root, R.id.label_shop_timing).matches("\\d+:\\d\\d[AP]M to \\d+:\\d\\d[AP]M"));
        // the last of the shop's deals is the newest
        assertEquals("Free delivery on orders above Rs 3000", text(root, R.id.shop_deal_percent));
        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabanim_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Reviews", tabs.getTabAt(4).getText().toString());
        // a guest with an empty cart sees no cart bubble
        assertEquals(View.GONE, root.findViewById(R.id.moveable_cart_holder).getVisibility());
    }

    @Test
    public void guestLikingTheShopIsAskedToLogIn() {
        NavbarActivity activity = TestSupport.start().get();
        View root = TestSupport.root(activity);
        String likes = text(root, R.id.label_shop_likes);
        root.findViewById(R.id.shop_like_heart).performClick();
        assertEquals("Please login to like/unlike shop...", ShadowToast.getTextOfLatestToast());
        // Compared as text, because a guest's click must leave the count exactly as it was read
        // before the click.
        assertEquals(likes, text(root, R.id.label_shop_likes));
    }

    @Test
    public void signedInUserLikesTheShop() throws Exception {
        TestSupport.signedInUser();
        NavbarActivity activity = TestSupport.start().get();
        final View root = TestSupport.root(activity);
        // Parsed so the awaited text is one more, for example a label of 12 must become 13; a
        // label that is not a plain integer throws here.
        final int likes = Integer.parseInt(text(root, R.id.label_shop_likes));
        root.findViewById(R.id.shop_like_heart).performClick();
        TestSupport.waitUntil(() -> text(root, R.id.label_shop_likes).equals(String.valueOf(likes + 1)));
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view under root has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
