package com.lordevia.HowMuch.shop;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.support.ControllerPagerAdapter;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the shop tests share: reading the shop home's tabs, lists and dialogs, and liking a product. */
final class ShopApp {

    private ShopApp() {
    }

    /** The products tab's list, or null before the shop home is built. */
    static RecyclerView products(NavbarActivity activity) {
        RecyclerView list = (RecyclerView) TestSupport.root(activity).findViewById(R.id.product_recyclerView);
        return list == null || list.getAdapter() == null ? null : list;
    }

    /** The controller of one of the shop home's tabs. */
    static Controller tab(NavbarActivity activity, int position) {
        ViewPager pager = (ViewPager) TestSupport.root(activity).findViewById(R.id.vp_tabs);
        return ((ControllerPagerAdapter) pager.getAdapter()).getController(position);
    }

    /** Lets 100 ms pass on the main looper, so pending layout passes (and what they fire) run. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The names of the products the list holds. */
    static List<String> all(RecyclerView list) {
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getObject(i).getName());
        }
        return out;
    }

    /** The product names the list has laid out. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.label_product_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /** The card of the named product, scrolled into view. */
    static View card(RecyclerView list, String name) {
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getObject(i).getName().equals(name)) {
                list.scrollToPosition(i);
                frames();
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.label_product_name);
            if (label != null && label.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + names(list));
    }

    /** Likes a variant for the signed-in user, as the heart's request does. */
    static void like(int variantId) throws IOException {
        NetworkHelper.getServices().updateLike(SessionManager.getSpreeKey(), variantId, null).execute();
    }
}
