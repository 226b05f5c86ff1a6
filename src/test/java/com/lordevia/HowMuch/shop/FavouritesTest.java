/*
 * Checks favourites in two places: the shop home's tab at index 1, and the list NavbarActivity
 * opens for an intent whose ContenytTpe extra is 4. For a signed-in user, likes are made through
 * ShopApp.like before the activity starts, so each list shows them on its first load. Thirteen
 * likes make a page of twelve plus one item that arrives only on scroll. The last test follows a
 * favourite into its product detail and the shops listing it.
 */
package com.lordevia.HowMuch.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.GeneralFavoriteController;
import com.lordevia.HowMuch.controllers.ProductDetailsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 the shop's Favorite tab, J11 all favourites with paging, J7 a product across shops. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** Variants of shop 89, one product each but Fresh Milk's two: 13 favourites, one more than a page. */
    private static final int[] THIRTEEN = {101, 102, 201, 301, 401, 501, 601, 701, 801, 901, 1001, 1401, 1501};

    @Test
    public void shopFavoriteTabListsTheUsersLikesPageByPage() throws Exception {
        TestSupport.signedInUser();
        for (int id : THIRTEEN) {
            // Liking happens before start, so the tab's first load already covers all thirteen.
            ShopApp.like(id);
        }
        NavbarActivity activity = TestSupport.start().get();
        final RecyclerView list = (RecyclerView) ShopApp.tab(activity, 1).getView().findViewById(R.id.FavoriterecyclerView);
        // Twelve is a full page; the second condition pins down which products make that page,
        // Salted Butter among them.
        TestSupport.waitUntil(() -> ShopApp.all(list).size() == 12 && ShopApp.all(list).contains("Salted Butter"));
        assertEquals(View.GONE, ShopApp.tab(activity, 1).getView().findViewById(R.id.no_favorite).getVisibility());

        // A large scroll reaches the end whatever the list's height, which asks for the next page.
        list.scrollBy(0, 100000);
        // Index 12 is the thirteenth product, the one only page two brings.
        TestSupport.waitUntil(() -> ShopApp.all(list).size() == 13 && ShopApp.all(list).get(12).equals("Cheddar Cheese"));
    }

    @Test
    public void guestHasNoFavoritesAndCannotOpenTheList() {
        ActivityController<NavbarActivity> controller = TestSupport.start();
        View tab = ShopApp.tab(controller.get(), 1).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_favorite).getVisibility());

        // newIntent delivers the intent to the running activity, as the menu does; a guest gets a
        // toast and the favourites controller never reaches the top.
        controller.newIntent(new Intent().putExtra("ContenytTpe", 4));
        assertEquals("Please Login", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().getTopController() instanceof GeneralFavoriteController);
    }

    @Test
    public void allFavouritesLoadTheNextPageOnScroll() throws Exception {
        TestSupport.signedInUser();
        for (int id : THIRTEEN) {
            ShopApp.like(id);
        }
        final RecyclerView list = allFavourites(TestSupport.start());
        TestSupport.waitUntil(() -> ShopApp.all(list).size() == 12);
        // Cheddar Cheese is absent from page one, so finding it later proves page two was fetched.
        assertFalse(ShopApp.all(list).contains("Cheddar Cheese"));

        list.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> ShopApp.all(list).size() == 13 && ShopApp.all(list).get(12).equals("Cheddar Cheese"));
    }

    @Test
    public void favouriteOpensTheProductWithTheShopsSellingItAndAddsToOne() throws Exception {
        TestSupport.signedInUser();
        ShopApp.like(101);
        ActivityController<NavbarActivity> controller = TestSupport.start();
        final NavbarActivity activity = controller.get();
        final RecyclerView favourites = allFavourites(controller);
        // Exactly one favourite, since only one variant was liked.
        TestSupport.waitUntil(() -> ShopApp.all(favourites).equals(Arrays.asList("Fresh Milk")));

        ShopApp.card(favourites, "Fresh Milk").performClick();
        TestSupport.waitUntil(() -> activity.getTopController() instanceof ProductDetailsController);
        final View detail = activity.getTopController().getView();
        final RecyclerView shops = (RecyclerView) detail.findViewById(R.id.rv_shops);
        // Two shops carry this product; the wait covers the detail's request for them.
        TestSupport.waitUntil(() -> shops.getAdapter().getItemCount() == 2);
        // Runs the pending layout so both shop rows exist as children before getChildAt reads
        // them.
        ShopApp.frames();
        assertEquals("Rs 180.00", text(shops.getChildAt(0), R.id.label_product_price_at_shop));
        assertEquals("Chain Mart", text(shops.getChildAt(0), R.id.label_shop_name));
        assertEquals("Fresh Corner", text(shops.getChildAt(1), R.id.label_shop_name));

        // Adds from the second row, Fresh Corner, not the first; the badge reaching 1 shows the
        // add went through from there.
        shops.getChildAt(1).findViewById(R.id.btn_add_to_cart).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Item added successfully!")
                && text(detail, R.id.label_cart_count).equals("1"));
    }

    /** The menu's Favorite (content type 4), as NavbarActivity.onNewIntent opens it. */
    private static RecyclerView allFavourites(ActivityController<NavbarActivity> controller) {
        final NavbarActivity activity = controller.get();
        controller.newIntent(new Intent().putExtra("ContenytTpe", 4));
        // The controller is pushed while the intent is handled, so it is awaited before its view
        // is read.
        TestSupport.waitUntil(() -> activity.getTopController() instanceof GeneralFavoriteController);
        // Fails with a clear assertion if the controller has no view yet, rather than with a
        // NullPointerException on the lookup below.
        assertTrue(activity.getTopController().getView() != null);
        return (RecyclerView) activity.getTopController().getView().findViewById(R.id.ProductFavoriterecyclerView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
