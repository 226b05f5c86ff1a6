/*
 * Tests ShopDetail, opened through open(), which wraps a shop under KEY_SHOP. Product names on
 * screen show that the server reply is in. From there the tests drive the product grid, the cart
 * button, the keyword search and FiltersDialogActivity. The filters dialog and the shop screen
 * share search state through the CacheManager singleton: the keyword typed on the shop screen
 * appears in the dialog, and the keyword and option ids set there are used when the shop reloads.
 * forgetSearch resets that singleton after every test.
 */
package com.lordevia.HowMuch.legacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.FiltersDialogActivity;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.PurchaseActivity;
import com.lordevia.HowMuch.activity.ShopDetail;
import com.lordevia.HowMuch.activity.ShopProductDetail;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.util.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShopDetail started with its shop extra: the shop's header, its products tab filled from the
 * server, a product opening ShopProductDetail, the cart opening PurchaseActivity, and the
 * keyword search and the filters dialog re-running the products query.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

    @After
    public void forgetSearch() {
        // CacheManager is one instance for the whole process; without this reset, a later test
        // would start with the previous keywords, option ids or has-shop flag.
        CacheManager cache = CacheManager.getInstance();
        cache.clearAll();
        cache.cacheHasShop(false);
        cache.cacheKeywords(null);
    }

    @Test
    public void showsTheShopAndItsProducts() throws Exception {
        Shopper.guest();
        Shop shop = Shopper.shop(89);
        ShopDetail activity = open(shop);
        View root = activity.getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Fresh Milk"));
        assertTrue(TestSupport.shows(root, "Chain Mart"));
        assertTrue(TestSupport.shows(root, shop.getAddress()));
        assertTrue(TestSupport.shows(root, "Products"));

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_products);
        // Child 0 is Fresh Milk, the product just awaited; its click passes both the product and
        // the shop as Parceler extras.
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopProductDetail.class.getName(), started.getComponent().getClassName());
        Product product = Parcels.unwrap(started.getParcelableExtra("Product"));
        Shop passedShop = Parcels.unwrap(started.getParcelableExtra("Shop"));
        assertEquals("Fresh Milk", product.getName());
        assertEquals(89, passedShop.getId());

        // the cart button is wired once the cart reply is in, which can come after the products
        TestSupport.waitUntil(() -> activity.findViewById(R.id.action_cart).hasOnClickListeners());
        activity.findViewById(R.id.action_cart).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void keywordSearchAndFiltersReloadTheProducts() throws Exception {
        Shopper.guest();
        ShopDetail activity = open(Shopper.shop(89));
        View root = activity.getWindow().getDecorView();
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Fresh Milk"));

        EditText search = (EditText) activity.findViewById(R.id.input_search);
        search.setText("rice");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key,
        // which reruns the products query with "rice".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Basmati Rice") && !TestSupport.shows(root, "Fresh Milk"));

        activity.findViewById(R.id.action_filter).performClick();
        Intent filtersIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FiltersDialogActivity.class.getName(), filtersIntent.getComponent().getClassName());
        FiltersDialogActivity filters = Robolectric.buildActivity(FiltersDialogActivity.class, filtersIntent).setup().get();
        // Opened from a shop screen, the dialog hides its has-shop option.
        assertFalse(filters.findViewById(R.id.has_shop).isShown());
        // Idling lets the options list bind its rows before row() searches them by text.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = (RecyclerView) filters.findViewById(R.id.list_options);
        // Tapping "Size" shows its values; the looper is idled again so "1 kg" is bound before it
        // is clicked.
        row(options, "Size").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(options, "1 kg").performClick();
        EditText keywords = (EditText) filters.findViewById(R.id.input_keyword);
        // The keyword typed on the shop screen is already in the dialog, carried over through the
        // cache.
        assertEquals("rice", keywords.getText().toString());
        keywords.setText("apples");
        ((Button) filters.findViewById(R.id.action_done)).performClick();
        assertTrue(filters.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());

        // The dialog writes the chosen option id list to the cache when Done is pressed, before
        // the shop screen receives any result.
        assertEquals("[14]", CacheManager.getInstance().getCachedOptionIds().toString());

        // Delivering RESULT_OK makes ShopDetail reload with the cached keyword "apples" and the
        // chosen option.
        shadowOf(activity).receiveResult(filtersIntent, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> TestSupport.shows(root, "Apples") && !TestSupport.shows(root, "Basmati Rice"));

        search.setText("caviar");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil(() -> "No product found. Please try different keyword".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no matches empties the adapter instead of leaving the apples listed.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_products)).getAdapter().getItemCount());
    }

    @Test
    public void accountButtonSignsInAGuest() throws Exception {
        Shopper.guest();
        Shop shop = Shopper.shop(89);
        ShopDetail activity = open(shop);
        // A guest's tap starts Login, which is recorded on the application's shadow rather than
        // the activity's.
        activity.findViewById(R.id.account_button).performClick();
        assertEquals(Login.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signedInUser();
        // A new activity is opened so it reads the signed-in session; its tap shows a toast and
        // starts nothing.
        activity = open(shop);
        activity.findViewById(R.id.account_button).performClick();
        assertEquals("Logged In", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    /**
     * Searches only the bound children and returns the first whose views show the text; if none
     * does, it throws an AssertionError naming the missing row.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ShopDetail open(Shop shop) {
        Intent intent = new Intent(Shopper.app(), ShopDetail.class);
        intent.putExtra(ShopDetail.KEY_SHOP, Parcels.wrap(shop));
        return Robolectric.buildActivity(ShopDetail.class, intent).setup().get();
    }
}
