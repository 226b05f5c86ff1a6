/*
 * Runs the app's Firebase services directly with Robolectric's buildService and checks what
 * NavbarActivity shows afterwards. start() launches NavbarActivity on the splash intent with the
 * test's extras merged in and keeps its controller in host for leave(). push() creates the
 * messaging service and starts it with the message intent. The shop or product is fetched before
 * its controller appears, so outcomes are awaited with TestSupport.waitUntil. The last test checks
 * the country and currency preferences written at start.
 */
package com.lordevia.HowMuch.menu;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lordevia.HowMuch.MyFirebaseInstanceIDService;
import com.lordevia.HowMuch.MyFirebaseMessagingService;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.ShopDetailsController;
import com.lordevia.HowMuch.controllers.ShopProductController;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications as the push service delivers them (its stand-in starts the app's services),
 * the same data on NavbarActivity's launch intent, and the country and currency kept at start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The payload travels in the data extra as JSON. It is type 2 and names a shop, a product and
     * a variant, and the missing-key test strips variant_id from it.
     */
    private static final String APPLES_AT_FRESH_CORNER =
            "{\"type\":2,\"shop_id\":90,\"shop_slug\":\"fresh-corner\",\"product_id\":4,\"product_slug\":\"apples\",\"variant_id\":402}";

    @Test
    public void newTokenIsKeptAsTheDeviceToken() {
        // startCommand(0, 1) passes no flags and start id 1, so the token service runs once.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token must land both in Prefs under "DeviceToken" and in what
        // NavbarActivity.getDeviceToken returns, here called with null.
        assertEquals(token, Prefs.getString("DeviceToken", ""));
        assertEquals(token, NavbarActivity.getDeviceToken(null));
    }

    @Test
    public void notificationOfTypeZeroOpensTheShop() {
        final NavbarActivity app = start(new Intent());
        // The extras are strings, as push data arrives: type "0" with a shop_id opens that shop.
        push(new Intent().putExtra("type", "0").putExtra("shop_id", "90"));
        TestSupport.waitUntil(() -> app.getTopController() instanceof ShopDetailsController
                && TestSupport.shows(app.getTopController().getView(), "Fresh Corner"));
    }

    @Test
    public void notificationOfTypeTwoOpensTheProductsVariant() {
        final NavbarActivity app = start(new Intent());
        push(new Intent().putExtra("data", APPLES_AT_FRESH_CORNER));
        TestSupport.waitUntil(() -> app.getTopController() instanceof ShopProductController
                && TestSupport.shows(app.getTopController().getView(), "Apples"));
        View page = app.getTopController().getView();
        // The price shown follows variant_id 402: 290.00 must appear and 260.00 must not.
        assertTrue(TestSupport.shows(page, "Rs 290.00"));
        assertFalse(TestSupport.shows(page, "Rs 260.00"));
    }

    @Test
    public void launchIntentExtrasOpenTheShop() {
        final NavbarActivity app = start(new Intent().putExtra("type", "0").putExtra("shop_id", "90"));
        TestSupport.waitUntil(() -> app.getTopController() instanceof ShopDetailsController
                && TestSupport.shows(app.getTopController().getView(), "Fresh Corner"));
        // Idling another 500 ms after the shop appears checks that later start-up work does not
        // replace it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(TestSupport.shows(app.getTopController().getView(), "Fresh Corner"));
    }

    @Test
    public void launchIntentExtrasOpenTheProduct() {
        // On the launch intent the same keys arrive as flat string extras instead of one JSON data
        // extra.
        final NavbarActivity app = start(new Intent().putExtra("type", "2").putExtra("shop_id", "90")
                .putExtra("shop_slug", "fresh-corner").putExtra("product_id", "1")
                .putExtra("product_slug", "fresh-milk").putExtra("variant_id", "101"));
        TestSupport.waitUntil(() -> app.getTopController() instanceof ShopProductController
                && TestSupport.shows(app.getTopController().getView(), "Fresh Milk"));
    }

    @Test
    public void notificationWithAMissingKeyOrAnUnknownTypeOpensNothing() {
        NavbarActivity app = start(new Intent());
        Controller shop = app.getTopController();
        // One push lacks variant_id and the other has type "5"; neither may open anything.
        push(new Intent().putExtra("data", APPLES_AT_FRESH_CORNER.replace(",\"variant_id\":402", "")));
        push(new Intent().putExtra("type", "5").putExtra("shop_id", "90"));
        // waitUntil is used as a plain 1.5 s wait, giving any late response time to act before the
        // checks.
        final long end = System.currentTimeMillis() + 1500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        // The hidden load indicator shows no fetch was left pending, and the same shop controller
        // must still be on top by reference.
        assertEquals(View.GONE, app.findViewById(R.id.page_load_indicator).getVisibility());
        assertTrue(app.getTopController() == shop);
    }

    @Test
    public void countryAndCurrencyAreSetAtStart() {
        start(new Intent());
        // The test waits until currency is written, then reads all three keys.
        TestSupport.waitUntil(() -> !Prefs.getString("currency", "").isEmpty());
        assertEquals("PK", Prefs.getString("Country", ""));
        assertEquals("178", Prefs.getString("CountryCode", ""));
        assertEquals("Rs", Prefs.getString("currency", ""));
    }

    // --- helpers

    private ActivityController<NavbarActivity> host;

    /** The activity leaves as the system would: its notification receiver goes with it. */
    @After
    public void leave() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    /** The start with the splash, then NavbarActivity with these extras on its launch intent. */
    private NavbarActivity start(Intent extras) {
        Intent launch = TestSupport.splash().putExtras(extras);
        host = Robolectric.buildActivity(NavbarActivity.class, launch).setup();
        final NavbarActivity app = host.get();
        // Without extras the app shows its home shop, so the wait is for that shop's name; with
        // extras each caller waits for its own target.
        if (extras.getExtras() == null) {
            TestSupport.waitUntil(() -> TestSupport.shows(app.getWindow().getDecorView(), "Chain Mart"));
        }
        return app;
    }

    /** A push message arriving: the push service starts the app's messaging service with it. */
    private static void push(Intent message) {
        // The service is created and then given the message through startCommand, in the order the
        // system uses.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }
}
