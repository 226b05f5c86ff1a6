/*
 * Drives the products tab's cards into the product detail and checks price, variant choice, stock,
 * cart counts and likes. open is the entry point most tests share: it taps a card and waits until
 * the top controller is a ShopProductController whose view shows the product's name with the
 * loading view gone, then lets one more layout run. Cart counts appear in three places (the card,
 * the badge and the detail), and add and cardCount reach the card through ShopApp's lookup.
 */
package com.lordevia.HowMuch.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.OptionsValueSpinnerAdapter;
import com.lordevia.HowMuch.controllers.CartController;
import com.lordevia.HowMuch.controllers.ShopProductController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J5 product detail in the shop, J6 add to cart and quantities, J8 liking a product. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Test
    public void detailShowsTheProductAndTheChosenOptionPicksTheVariant() {
        final NavbarActivity activity = TestSupport.start().get();
        // Kept so the detail's suggestions can be checked to hold more than the shop list, and so
        // the list can be checked unchanged after going back.
        int listed = ShopApp.products(activity).getAdapter().getItemCount();
        final View detail = open(activity, "Fresh Milk");
        assertEquals("Rs 180.00", text(detail, R.id.label_product_price));
        // Suggestions load after the detail itself, hence a wait rather than an assert.
        TestSupport.waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.product_you_may_like)).getAdapter().getItemCount() > listed);

        Spinner size = (Spinner) detail.findViewById(R.id.spinner1);
        // getObjectIndex turns the option label into its spinner position; selecting it changes
        // the variant and with it the price shown.
        size.setSelection(((OptionsValueSpinnerAdapter) size.getAdapter()).getObjectIndex("1.5 L"));
        TestSupport.waitUntil(() -> text(detail, R.id.label_product_price).equals("Rs 260.00"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_add_to_cart).getVisibility());

        activity.onBackPressed();
        // products returns null until the shop home is built again after going back.
        TestSupport.waitUntil(() -> ShopApp.products(activity) != null);
        assertEquals(listed, ShopApp.products(activity).getAdapter().getItemCount());
    }

    @Test
    public void outOfStockVariantCannotBeAdded() {
        NavbarActivity activity = TestSupport.start().get();
        final View detail = open(activity, "Brown Eggs");
        // the suggestion cards below carry views of the same id: take the detail's own, beside its actions
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.container_actions).getParent();
        // The out-of-stock view is taken as the next sibling of the actions container, and the
        // next assert checks its id to be sure of it.
        View outOfStock = bar.getChildAt(bar.indexOfChild(detail.findViewById(R.id.container_actions)) + 1);
        assertEquals(R.id.out_of_stock_text, outOfStock.getId());
        assertEquals(View.VISIBLE, outOfStock.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add_to_cart).getVisibility());
    }

    @Test
    public void addingFromTheCardAndTheDetailCountsUpInCardAndBadge() {
        final NavbarActivity activity = TestSupport.start().get();
        final View root = TestSupport.root(activity);
        add(activity, "Plain Yogurt");
        // The card shows a decimal count such as 1.0, while the badge shows a whole 1.
        TestSupport.waitUntil(() -> cardCount(activity, "Plain Yogurt").equals("1.0"));
        assertEquals("1", text(root, R.id.label_cart_count));
        assertEquals(View.VISIBLE, root.findViewById(R.id.moveable_cart_holder).getVisibility());
        add(activity, "Plain Yogurt");
        TestSupport.waitUntil(() -> cardCount(activity, "Plain Yogurt").equals("2.0") && text(root, R.id.label_cart_count).equals("2"));

        final View detail = open(activity, "Plain Yogurt");
        // The detail's own badge must start at 2, matching the two adds from the card.
        TestSupport.waitUntil(() -> text(detail, R.id.label_cart_count).equals("2"));
        detail.findViewById(R.id.btn_add_to_cart).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Item added to cart successfully!"));
        // No wait: the badge is expected to be updated by the time the success dialog shows.
        assertEquals("3", text(detail, R.id.label_cart_count));

        detail.findViewById(R.id.btn_buy_now).performClick();
        TestSupport.waitUntil(() -> activity.getTopController() instanceof CartController);
    }

    @Test
    public void guestLikingAProductIsAskedToLogIn() {
        NavbarActivity activity = TestSupport.start().get();
        View card = ShopApp.card(ShopApp.products(activity), "Fresh Milk");
        String likes = text(card, R.id.product_like_count);
        card.findViewById(R.id.product_like_parent).performClick();
        // Read right after the click, so the refusal must come before any request is made.
        assertEquals("Please login to like/unlike the product!", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, text(card, R.id.product_like_count));
        // the detail offers no heart to a guest
        assertEquals(View.GONE, open(activity, "Fresh Milk").findViewById(R.id.fav_item_image).getVisibility());
    }

    @Test
    public void signedInUserLikesFromTheCardAndFromTheDetail() throws Exception {
        TestSupport.signedInUser();
        final NavbarActivity activity = TestSupport.start().get();
        final View card = ShopApp.card(ShopApp.products(activity), "Basmati Rice");
        // Parsed so the expected count after the like is the old one plus one.
        final int likes = Integer.parseInt(text(card, R.id.product_like_count));
        card.findViewById(R.id.product_like_parent).performClick();
        TestSupport.waitUntil(() -> text(card, R.id.product_like_count).equals(String.valueOf(likes + 1)));

        View detail = open(activity, "Plain Yogurt");
        // Two taps on the heart toggle it: the toasts show the add and then the removal.
        detail.findViewById(R.id.fav_item_image).performClick();
        TestSupport.waitUntil(() -> "Added to favorite".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.fav_item_image).performClick();
        TestSupport.waitUntil(() -> "Removed from favorite".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the product's card and waits for its detail in the shop. */
    private static View open(final NavbarActivity activity, String name) {
        ShopApp.card(ShopApp.products(activity), name).performClick();
        TestSupport.waitUntil(() -> activity.getTopController() instanceof ShopProductController
                && activity.getTopController().getView() != null);
        final View detail = activity.getTopController().getView();
        TestSupport.waitUntil(() -> text(detail, R.id.label_product_name).equals(name)
                && detail.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        // One more round of layout so the detail's lists have laid out their children.
        ShopApp.frames();
        return detail;
    }

    private static void add(NavbarActivity activity, String name) {
        ShopApp.card(ShopApp.products(activity), name).findViewById(R.id.addToCart).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows("Item added to cart successfully!"));
        // Closed so that no dialog is left open when the next step runs.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static String cardCount(NavbarActivity activity, String name) {
        return text(ShopApp.card(ShopApp.products(activity), name), R.id.product_cart_count);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
