/*
 * Tests the shop home's products list: switching to a grid, refresh, paging on scroll, live search
 * and the price filter in the end-side drawer. The list is read through ShopApp, either by adapter
 * contents or by laid-out rows, and the ProductAdapter count is what page sizes are asserted
 * against. A page holds twelve products, so a thirteenth item, Cheddar Cheese, shows that page two
 * arrived.
 */
package com.lordevia.HowMuch.shop;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.controllers.ProductsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 products list, grid, refresh, paging and live search; J4 filters. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void listTurnsToGridAndPullToRefreshReloads() throws Exception {
        TestSupport.signedInUser();
        final NavbarActivity activity = TestSupport.start().get();
        final RecyclerView list = ShopApp.products(activity);
        assertTrue(ShopApp.names(list).contains("Fresh Milk"));
        // Kept as text and parsed later to compute the count expected after a like made outside
        // the app.
        final String likes = likes(list, "Fresh Milk");

        TestSupport.root(activity).findViewById(R.id.viewchange_button).performClick();
        // The list is looked up again on each check, since the grid may come with a new view.
        TestSupport.waitUntil(() -> ShopApp.products(activity).getLayoutManager() instanceof GridLayoutManager
                && ShopApp.names(ShopApp.products(activity)).contains("Fresh Milk"));

        // liked elsewhere: the swipe's refresh brings the new count
        ShopApp.like(101);
        ((ProductsController) ShopApp.tab(activity, 0)).onRefresh();
        // For example, a count of 3 before the outside like must read 4 after the refresh.
        TestSupport.waitUntil(() -> likes(ShopApp.products(activity), "Fresh Milk").equals(String.valueOf(Integer.parseInt(likes) + 1)));

        // after the refresh, scrolling on asks for page 2, not page 1 again
        final RecyclerView grid = ShopApp.products(activity);
        grid.scrollBy(0, 100000);
        // Waits for at least 13, so a repeated page 1 would show up as more than 13 in the exact
        // check below.
        TestSupport.waitUntil(() -> ShopApp.all(grid).size() >= 13);
        // The extra frames give any second page request time to land before the count is pinned at
        // exactly 13.
        ShopApp.frames();
        assertEquals(13, ShopApp.all(grid).size());
        assertEquals("Cheddar Cheese", ShopApp.all(grid).get(12));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        NavbarActivity activity = TestSupport.start().get();
        final RecyclerView list = ShopApp.products(activity);
        final ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        // The first page is in before any scroll: twelve products.
        assertEquals(12, adapter.getCount());

        // more scrolling while the page is on its way asks for it no second time
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> adapter.getCount() == 13);
        // The exact count after extra frames would catch a page that was fetched twice.
        ShopApp.frames();
        assertEquals("Cheddar Cheese", adapter.getObject(12).getName());
        assertEquals(13, adapter.getCount());
    }

    @Test
    public void liveSearchStartsAtThreeLettersAndClearingShowsAllAgain() {
        final NavbarActivity activity = TestSupport.start().get();
        View root = TestSupport.root(activity);
        root.findViewById(R.id.search_bar_button).performClick();
        EditText input = (EditText) root.findViewById(R.id.input_search);

        input.setText("ba");
        // A wait that passes at once, giving the two-letter query a chance to act; the list
        // staying at twelve shows no search ran.
        TestSupport.waitUntil(() -> true);
        assertEquals(12, count(activity));

        input.setText("ban");
        // Three letters start the search, which narrows the list to the one match.
        TestSupport.waitUntil(() -> ShopApp.all(ShopApp.products(activity)).equals(Arrays.asList("Bananas")));

        input.setText("zzzz");
        final View noResult = root.findViewById(R.id.no_result_found_tv);
        TestSupport.waitUntil(() -> noResult.getVisibility() == View.VISIBLE);

        root.findViewById(R.id.action_clear).performClick();
        root.findViewById(R.id.action_clear).performClick();
        // After both clears the list must return to all twelve, with the no-result text hidden.
        TestSupport.waitUntil(() -> count(activity) == 12);
        assertEquals(View.GONE, noResult.getVisibility());
    }

    @Test
    public void priceRangeFiltersAndEmptyRangeShowsAll() {
        final NavbarActivity activity = TestSupport.start().get();
        final View root = TestSupport.root(activity);
        final DrawerLayout drawer = (DrawerLayout) root.findViewById(R.id.drawer_layout);

        filter(root, drawer, "150", "200");
        // Waits for the drawer to close after Done before the filtered list is read.
        settle(drawer, false);
        // Only the products priced between 150 and 200 remain, in this order.
        TestSupport.waitUntil(() -> ShopApp.all(ShopApp.products(activity)).equals(Arrays.asList("Fresh Milk", "Bananas")));

        // empty fields are sent as no range at all
        filter(root, drawer, "", "");
        TestSupport.waitUntil(() -> count(activity) == 12);
    }

    private static void filter(View root, final DrawerLayout drawer, String from, String to) {
        root.findViewById(R.id.action_filter).performClick();
        settle(drawer, true);
        ((EditText) root.findViewById(R.id.input_range_from)).setText(from);
        ((EditText) root.findViewById(R.id.input_range_to)).setText(to);
        // Done applies the range; the caller decides whether to wait for the drawer to close.
        root.findViewById(R.id.action_done).performClick();
    }

    /** Runs the drawer's slide (Robolectric draws no frames) until it is open or closed. */
    private static void settle(final DrawerLayout drawer, final boolean open) {
        TestSupport.waitUntil(() -> {
            // Each round lets 50 ms pass on the main looper and computeScroll advances the slide
            // by that time; the loop ends when the drawer's open state matches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END) == open;
        });
    }

    private static int count(NavbarActivity activity) {
        // The adapter's count is of loaded products, not of rows laid out.
        return ((ProductAdapter) ShopApp.products(activity).getAdapter()).getCount();
    }

    private static String likes(RecyclerView list, String product) {
        return ((TextView) ShopApp.card(list, product).findViewById(R.id.product_like_count)).getText().toString();
    }
}
