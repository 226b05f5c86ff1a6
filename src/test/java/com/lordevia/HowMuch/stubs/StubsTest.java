package com.lordevia.HowMuch.stubs;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.OptionsAdapterFragment;
import com.lordevia.HowMuch.controllers.ProductsController;
import com.lordevia.HowMuch.models.OptionValues;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The replacements in stubs/java that do a library's real work, each through the app's own
 * callers: MvpLceController under the shop's products tab, the expandable adapter and the
 * autocomplete popup in the filter panel.
 */
@RunWith(RobolectricTestRunner.class)
public class StubsTest {

    @Test
    public void productsTabShowsLoadingThenContent() {
        NavbarActivity app = TestSupport.start().get();
        final ProductsController products = productsTab(app);
        final View view = products.getView();
        TestSupport.waitUntil(() -> shown(view, R.id.contentView) && rows(view, R.id.product_recyclerView) > 0);

        products.loadData(false);
        assertTrue(shown(view, R.id.loadingView));
        assertFalse(shown(view, R.id.contentView));
        assertFalse(shown(view, R.id.errorView));
        TestSupport.waitUntil(() -> shown(view, R.id.contentView));
        assertFalse(shown(view, R.id.loadingView));
        assertTrue(rows(view, R.id.product_recyclerView) > 0);
    }

    /**
     * The filter panel of a shop: its option groups open and close, and the brand search shows the
     * presenter's list in a popup and hands the query on. (This build hides both parts of the
     * panel; the views are there and work.)
     */
    @Test
    public void filterPanelOptionGroupsAndBrandPopup() {
        NavbarActivity app = TestSupport.start().get();
        final View root = app.getWindow().getDecorView();
        final View productsView = productsTab(app).getView();
        TestSupport.waitUntil(() -> rows(productsView, R.id.product_recyclerView) > 0);
        root.findViewById(R.id.action_filter).performClick();

        RecyclerView options = root.findViewById(R.id.list_options);
        OptionsAdapterFragment adapter = (OptionsAdapterFragment) options.getAdapter();
        List<? extends ExpandableGroup> groups = adapter.getGroups();
        assertTrue(groups.size() > 1);
        layout(options);
        assertEquals(titles(groups), rowTitles(options));
        options.getChildAt(1).performClick();
        layout(options);
        List<String> opened = titles(groups);
        int at = 2;
        for (Object value : groups.get(1).getItems()) {
            opened.add(at++, ((OptionValues) value).getOptionTile());
        }
        assertEquals(opened, rowTitles(options));
        options.getChildAt(1).performClick();
        layout(options);
        // The removed rows leave once their animation has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(titles(groups), rowTitles(options));

        EditText brand = root.findViewById(R.id.input_search_brand);
        RecyclerView brands = root.findViewById(R.id.list_brands);
        brand.setText("gr");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView();
        RecyclerView.Adapter first = list.getAdapter();
        assertSame(brands.getAdapter(), first);
        layout(list);
        assertEquals(first.getItemCount(), TestSupport.texts(list).size());
        assertTrue(TestSupport.texts(list).contains("Green Valley"));
        // The brands found show in the popup as well as in the list.
        TestSupport.waitUntil(() -> brands.getAdapter() != first);
        assertSame(brands.getAdapter(), list.getAdapter());
        layout(brands);
        layout(list);
        assertEquals(Arrays.asList("Green Valley"), TestSupport.texts(brands));
        assertEquals(Arrays.asList("Green Valley"), TestSupport.texts(list));
        brand.setText("");
        assertFalse(popup.isShowing());
    }

    /** The title of each row of the options list: a group's, or an option value's. */
    private static List<String> rowTitles(RecyclerView options) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            TextView title = row.findViewById(R.id.activity_textview);
            out.add((title != null ? title : (TextView) row.findViewById(R.id.activity_option_child_textview)).getText().toString());
        }
        return out;
    }

    private static List<String> titles(List<? extends ExpandableGroup> groups) {
        List<String> out = new ArrayList<>();
        for (ExpandableGroup group : groups) {
            out.add(group.getTitle());
        }
        return out;
    }

    /** Whether the LCE view with this id is shown; product rows carry a loadingView id too. */
    private static boolean shown(View view, int id) {
        return lceView(view, id).getVisibility() == View.VISIBLE;
    }

    private static View lceView(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = lceView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(View view, int id) {
        RecyclerView list = view == null ? null : (RecyclerView) view.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays out a list at a fixed size, whether or not its window would. */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static ProductsController productsTab(NavbarActivity app) {
        // attachRouter hands back the router already attached to the container.
        Router router = Conductor.attachRouter(app, (ViewGroup) app.findViewById(R.id.container), null);
        for (RouterTransaction shop : router.getBackstack()) {
            for (Router tab : shop.controller().getChildRouters()) {
                for (RouterTransaction t : tab.getBackstack()) {
                    if (t.controller() instanceof ProductsController) {
                        return (ProductsController) t.controller();
                    }
                }
            }
        }
        throw new AssertionError("no products tab");
    }
}
