package com.lordevia.HowMuch.legacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.*;
import com.lordevia.HowMuch.controllers.HomeController;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Explore {
    @Test
    public void all() throws Exception {
        TestSupport.server();
        HomeController.token = NetworkHelper.getServices().getDefaultUser().execute().body().getAccess_token();
        Shop shop = NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), 89).execute().body();
        System.out.println("shop " + shop.getName());
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopDetail.class);
        i.putExtra(ShopDetail.KEY_SHOP, Parcels.wrap(shop));
        run(ShopDetail.class, i);
        run(AboutUs.class, null);
        run(MoreApps.class, null);
        run(SettingsActivity.class, null);
        run(FavoriteActivity.class, null);
        run(FiltersDialogActivity.class, null);
        run(PurchaseActivity.class, PurchaseActivity.getStartIntentForCurrentOrder(org.robolectric.RuntimeEnvironment.getApplication(), shop));
    }

    private void run(Class<? extends Activity> c, Intent i) {
        try {
            final Activity a = (i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i)).setup().get();
            try { TestSupport.waitUntil(() -> false); } catch (AssertionError e) { }
            System.out.println("== " + c.getSimpleName() + ": " + TestSupport.texts(a.getWindow().getDecorView()) + " toast=" + ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            System.out.println("== " + c.getSimpleName() + " FAILED");
            t.printStackTrace(System.out);
        }
    }
}
