/*
 * Fills in the filter dialog through Robolectric, presses its buttons, and checks the values held
 * by the CacheManager singleton and the activity's result code. Other tests check which option
 * rows the three boolean extras show or hide, and that typing in the brand search fills a popup
 * list. The cache is process-wide, and a later opening reads it back into the fields, so the After
 * method resets it after each test. Every activity is built through open(), which points the
 * intent at the dialog class first.
 */
package com.lordevia.HowMuch.legacy;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.FiltersDialogActivity;
import com.lordevia.HowMuch.util.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FiltersDialogActivity started from its intent: Done copies the fields into the search cache and
 * returns RESULT_OK, Clear all empties them, Close leaves without a result, its three extras
 * choose which fields show, and the brand search shows what it finds.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersDialogActivityTest {

    @After
    public void forgetFilters() {
        // Resets the shared singleton after every test, so cached keywords or flags cannot prefill
        // the fields of the next test's dialog.
        CacheManager cache = CacheManager.getInstance();
        cache.clearAll();
        cache.cacheHasShop(false);
        cache.cacheKeywords(null);
    }

    @Test
    public void doneCachesTheFiltersAndReturnsOk() {
        // An intent without extras gives the default layout, in which the has-shop and price-range
        // rows show.
        FiltersDialogActivity activity = open(new Intent());
        edit(activity, R.id.input_keyword).setText("tea");
        edit(activity, R.id.input_range_from).setText("100");
        edit(activity, R.id.input_range_to).setText("300");
        ((CheckBox) activity.findViewById(R.id.has_images)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.has_shop)).setChecked(true);
        activity.findViewById(R.id.action_done).performClick();

        CacheManager cache = CacheManager.getInstance();
        assertEquals("tea", cache.getCachedKeywords());
        // Integer.valueOf is used because the cached bounds are Integers that can be null, as the
        // empty-field case below shows. The text "100" comes back as 100.
        assertEquals(Integer.valueOf(100), cache.getCachedRangeFrom());
        assertEquals(Integer.valueOf(300), cache.getCachedRangeTo());
        assertTrue(cache.hasImages());
        assertTrue(cache.hasShop());
        assertTrue(activity.isFinishing());
        // The shadow records the code passed to setResult before finish.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The next opening shows what was cached.
        FiltersDialogActivity again = open(new Intent());
        // This second dialog has no input of its own, so these values can only come from the cache
        // written by the first dialog's Done.
        assertEquals("tea", edit(again, R.id.input_keyword).getText().toString());
        assertEquals("100", edit(again, R.id.input_range_from).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.has_images)).isChecked());
    }

    @Test
    public void clearAllEmptiesTheFieldsAndTheCache() {
        // The cache is seeded before opening, so Clear all has prefilled values to erase.
        CacheManager.getInstance().cacheKeywords("rice");
        CacheManager.getInstance().cacheRangeTo(250);
        FiltersDialogActivity activity = open(new Intent());
        activity.findViewById(R.id.action_clear_all).performClick();
        assertEquals("", edit(activity, R.id.input_keyword).getText().toString());
        assertEquals("", edit(activity, R.id.input_range_to).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.has_shop)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.show_all_option)).isChecked());
        // Clear all stores an empty string for the keywords, not null.
        assertEquals("", CacheManager.getInstance().getCachedKeywords());

        // Empty range fields are cached as "no bound".
        activity.findViewById(R.id.action_complete).performClick();
        // An empty "to" field is cached as null, not as 0.
        assertNull(CacheManager.getInstance().getCachedRangeTo());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void closeLeavesWithoutAResult() {
        FiltersDialogActivity activity = open(new Intent());
        edit(activity, R.id.input_keyword).setText("juice");
        activity.findViewById(R.id.action_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The check is only that the typed text was not copied. The cache may hold null or an
        // earlier value here.
        assertFalse("juice".equals(CacheManager.getInstance().getCachedKeywords()));
    }

    @Test
    public void extrasChooseTheFieldsShown() {
        FiltersDialogActivity all = open(new Intent());
        assertTrue(all.findViewById(R.id.has_shop).isShown());
        assertTrue(all.findViewById(R.id.price_range_layout).isShown());
        // The city-area row is hidden when no extra is given.
        assertFalse(all.findViewById(R.id.cityarealayout).isShown());

        FiltersDialogActivity few = open(new Intent()
                .putExtra("showHasShopOption", false)
                .putExtra("showOtherOptions", false)
                .putExtra("showCityArea", false));
        assertFalse(few.findViewById(R.id.has_shop).isShown());
        assertFalse(few.findViewById(R.id.has_images).isShown());
        assertFalse(few.findViewById(R.id.price_range_layout).isShown());
        assertFalse(few.findViewById(R.id.show_all_option).isShown());
        // With showCityArea false, the city-area layout is shown, the opposite of the default
        // opening.
        assertTrue(few.findViewById(R.id.cityarealayout).isShown());
    }

    @Test
    public void brandSearchShowsTheBrandsFoundInThePopup() {
        // The shop home's product search caches the facets that the brand list starts from.
        TestSupport.start();
        FiltersDialogActivity activity = open(new Intent());
        RecyclerView brands = (RecyclerView) activity.findViewById(R.id.list_brands);
        edit(activity, R.id.input_search_brand).setText("gr");
        // The brand search opens a popup window whose content view is a RecyclerView.
        RecyclerView popup = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first adapter is kept so the wait below can tell when the search result has replaced
        // it.
        RecyclerView.Adapter first = popup.getAdapter();
        // Blocks until the brand list gets a new adapter, which marks the search as finished.
        TestSupport.waitUntil(() -> brands.getAdapter() != first);
        assertSame(brands.getAdapter(), popup.getAdapter());
        // The popup and the brand list end up sharing one adapter, holding the single brand that
        // matches "gr".
        assertEquals(1, popup.getAdapter().getItemCount());
    }

    private static FiltersDialogActivity open(Intent intent) {
        // Makes the intent explicit, naming the dialog class against the context from
        // Shopper.app(), so any extras travel with it.
        intent.setClass(Shopper.app(), FiltersDialogActivity.class);
        return Robolectric.buildActivity(FiltersDialogActivity.class, intent).setup().get();
    }

    private static EditText edit(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }
}
