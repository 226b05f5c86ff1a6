/*
 * Drives NavbarActivity under Robolectric the way a user would, and every test begins with
 * start(), which waits until the menu list has rows. Intents the app starts are taken off the
 * application's started-activity queue by next(). Those aimed at NavbarActivity are handed to the
 * same running instance by deliver(), which calls newIntent and idles the main looper so the
 * controller switch is done before top() is read. The host field carries the activity controller
 * through a test so leave() can destroy it afterwards. Drawer checks go through settle(), which
 * steps frames until the slide has finished.
 */
package com.lordevia.HowMuch.menu;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.google.gson.JsonObject;
import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.ChatActivity;
import com.lordevia.HowMuch.activity.MapsActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.MenuAdapter;
import com.lordevia.HowMuch.adapters.ShopPromotionsAdapter;
import com.lordevia.HowMuch.controllers.AllCartController;
import com.lordevia.HowMuch.controllers.AppAboutUsController;
import com.lordevia.HowMuch.controllers.DealsController;
import com.lordevia.HowMuch.controllers.GeneralFavoriteController;
import com.lordevia.HowMuch.controllers.ShopDetailsController;
import com.lordevia.HowMuch.models.MenuItem;
import com.lordevia.HowMuch.models.Promotion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The left menu and the content types NavbarActivity.onNewIntent routes: each row is tapped as the
 * user would, and the intent it starts is handed back to the running NavbarActivity, as the
 * system does for its single task.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Set by start() and used by deliver() and leave(); it stays null when a test fails before
     * start(), which is why leave() checks it.
     */
    private ActivityController<NavbarActivity> host;

    /** The activity leaves as the system would: its notification receiver goes with it. */
    @After
    public void leave() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    @Test
    public void menuListsItsRowsAndHomeReturnsToTheShop() {
        NavbarActivity app = start();
        // The expected titles are read from the adapter's data, not from drawn rows, so rows
        // scrolled off screen still count.
        assertEquals(Arrays.asList("Home", "My Cart", "Favorite", "Settings", "About Us", "Share", "Rate Us", "Chat"),
                menuRows(app));
        // The starting controller is kept so the Home check can compare by reference, proving Home
        // pops back to this instance rather than pushing a new one of the same type.
        Controller shop = top(app);
        deliver(tapMenu(app, "About Us"));
        assertTrue(top(app) instanceof AppAboutUsController);
        deliver(tapMenu(app, "Home"));
        assertTrue(top(app) == shop);
    }

    @Test
    public void myCartOpensAllCarts() {
        NavbarActivity app = start();
        deliver(tapMenu(app, "My Cart"));
        assertTrue(top(app) instanceof AllCartController);
        // Backing out and tapping My Cart again checks that a second delivery still lands on the
        // cart list once the first has been popped.
        app.onBackPressed();
        deliver(tapMenu(app, "My Cart"));
        assertTrue(top(app) instanceof AllCartController);
    }

    @Test
    public void favoriteOpensAllFavouritesForAUser() {
        // The login comes before start(), so the activity starts with a signed-in session.
        TestSupport.logIn("ayesha@example.com", "secret123");
        NavbarActivity app = start();
        deliver(tapMenu(app, "Favorite"));
        assertTrue(top(app) instanceof GeneralFavoriteController);
    }

    @Test
    public void settingsOpensTheAccountPanel() {
        TestSupport.logIn("ayesha@example.com", "secret123");
        final NavbarActivity app = start();
        deliver(tapMenu(app, "Settings"));
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        // The drawer opens with an animation, and isDrawerOpen would still read false partway
        // through the slide without settle().
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        View panel = app.findViewById(R.id.navigation_view_right);
        // The right panel must show the signed-in user's email, so it was filled from the session.
        assertTrue(TestSupport.shows(panel, "ayesha@example.com"));
    }

    @Test
    public void guestGetsPleaseLoginForLoggedInOnlyTypes() {
        NavbarActivity app = start();
        Controller shop = top(app);
        // Each of these content types must be refused to a guest; the intent carries only the type
        // extra. The toast shadow is reset every round so getTextOfLatestToast reads this round's
        // toast and not one left from the round before.
        for (int type : new int[]{2, 3, 4, 6}) {
            ShadowToast.reset();
            deliver(new Intent(app, NavbarActivity.class).putExtra(Keys.KEY_CONTENT_TYPE, type));
            assertEquals("type " + type, "Please Login", ShadowToast.getTextOfLatestToast());
            // The same shop controller stays on top, so a refused type pushes nothing.
            assertTrue(top(app) == shop);
        }
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        settle(drawer);
        // For a guest the right drawer stays closed, unlike the Settings row for a signed-in user.
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void aboutUsShowsTheAppPageAndItsLinks() {
        final NavbarActivity app = start();
        deliver(tapMenu(app, "About Us"));
        // The links on the About Us page start activities directly, so their intents are read with
        // next() and not delivered back.
        View page = top(app).getView();
        assertTrue(TestSupport.shows(page, "www.shop.example"));
        page.findViewById(R.id.privacy_policy).performClick();
        assertEquals("https://www.app.example/privacy-policy/", next().getDataString());
        page.findViewById(R.id.rate_us).performClick();
        // Only the id query part is checked, leaving the store's host and path free.
        assertTrue(next().getDataString().contains("id=com.example.shop"));
    }

    @Test
    public void shareOpensAChooserWithTheAppLink() {
        NavbarActivity app = start();
        deliver(tapMenu(app, "Share"));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The sent text is wrapped inside the chooser's EXTRA_INTENT and has to be unwrapped
        // before its action and text can be checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.store"));
    }

    @Test
    public void rateUsOpensTheAppsPlayListing() {
        NavbarActivity app = start();
        // Rate Us starts its view intent straight away, and nothing goes back to NavbarActivity.
        Intent rate = tapMenu(app, "Rate Us");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("id=com.HowMuch.IslamabadChicken"));
    }

    @Test
    public void chatWritesToTheShopByMail() {
        NavbarActivity app = start();
        // The menu row starts ChatActivity directly; the CONTENT_CHAT intent below checks that the
        // onNewIntent route reaches the same activity.
        Intent open = tapMenu(app, "Chat");
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        deliver(new Intent(app, NavbarActivity.class).putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_CHAT));
        assertEquals(ChatActivity.class.getName(), next().getComponent().getClassName());

        // The intent from the menu tap is reused to build the chat screen, so the screen gets
        // exactly the extras the app sent.
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // The recipient label fills in asynchronously, so the test waits for it before pressing
        // send.
        TestSupport.waitUntil(() -> ((TextView) chat.findViewById(R.id.label_to)).getText().toString()
                .equals("Chain Mart <hello@chainmart.example>"));
        Button send = chat.findViewById(R.id.btn_send);
        send.performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        // An empty message is stopped by the toast alone: no activity is started, so next()
        // returns null.
        assertNull(next());
        ((EditText) chat.findViewById(R.id.input_message)).setText("Do you deliver on Sunday?");
        send.performClick();
        // The mail intent comes wrapped in the started intent's EXTRA_INTENT; its data is the
        // mailto address and its text the typed message.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:hello@chainmart.example", mail.getDataString());
        assertEquals("Do you deliver on Sunday?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void promotionsListTheServersOffersAndATapOpensItsShop() {
        final NavbarActivity app = start();
        deliver(new Intent(app, NavbarActivity.class).putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_DEALS));
        assertTrue(top(app) instanceof DealsController);
        final RecyclerView list = top(app).getView().findViewById(R.id.deals_recycler_view);
        // The deals load from the server, so the list is polled until the adapter is set and at
        // least one row is drawn.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> offers = new ArrayList<>();
        // Names are taken from the adapter's data in order, so the server's order of offers must
        // be kept.
        for (Promotion promotion : ((ShopPromotionsAdapter) list.getAdapter()).getObjects()) {
            offers.add(promotion.getName());
        }
        assertEquals(Arrays.asList("Welcome offer", "Big basket", "Fresh start"), offers);
        // The third card may not be laid out yet; scrolling and idling 100 ms lets layout run so
        // findViewHolderForAdapterPosition(2) does not return null.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(TestSupport.shows(card, "Code: FRESH5"));
        // The wait checks both the controller type and that the page shows the promoted shop's
        // name, since the page's data arrives after the controller is pushed.
        card.findViewById(R.id.shop_parent).performClick();
        TestSupport.waitUntil(() -> top(app) instanceof ShopDetailsController
                && TestSupport.shows(top(app).getView(), "Fresh Corner"));
    }

    @Test
    public void shopAboutUsShowsTheShopAndReachesItByMailAndMap() {
        NavbarActivity app = start();
        View page = top(app).getView();
        ((ViewPager) page.findViewById(R.id.vp_tabs)).setCurrentItem(3);
        // The pager is moved to the tab at index 3, then idled 500 ms so the page can settle and
        // bind the shop's data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Expected values come from the test server's stored record for shop 89, so the check
        // follows that data instead of fixed strings.
        JsonObject shop = TestSupport.server().store().shop(89);
        for (String key : new String[]{"description", "address", "email", "phone_number", "domain"}) {
            assertTrue(key, TestSupport.shows(page, shop.get(key).getAsString()));
        }
        page.findViewById(R.id.s_email).performClick();
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the first recipient in EXTRA_EMAIL is checked.
        assertEquals("hello@chainmart.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        page.findViewById(R.id.map).performClick();
        Intent map = next();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // MapsActivity is built from the intent the map tap started; its latitude and longitude
        // fields must match the server's values, compared as strings.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        assertEquals(shop.get("latitude").getAsString(), ((EditText) maps.findViewById(R.id.input_lat)).getText().toString());
        assertEquals(shop.get("longitude").getAsString(), ((EditText) maps.findViewById(R.id.input_lon)).getText().toString());
    }

    // --- helpers

    private NavbarActivity start() {
        host = TestSupport.start();
        final NavbarActivity app = host.get();
        // The menu rows are filled after start-up, so tapMenu would find no row without this wait.
        TestSupport.waitUntil(() -> ((RecyclerView) app.findViewById(R.id.rv_menu)).getChildCount() > 0);
        return app;
    }

    /** Runs the drawer's slide to its end: its animation steps come with the frames drawn. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms is about 1.6 s of frames at about 60 per second; each step idles the
        // looper for one frame and then calls computeScroll so the slide moves on.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static List<String> menuRows(NavbarActivity app) {
        MenuAdapter menu = (MenuAdapter) ((RecyclerView) app.findViewById(R.id.rv_menu)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (MenuItem item : menu.getObjects()) {
            rows.add(item.getMenuTex());
        }
        return rows;
    }

    /** Scrolls the menu to the row with this title and taps it; returns the intent it starts. */
    private static Intent tapMenu(NavbarActivity app, String title) {
        RecyclerView menu = app.findViewById(R.id.rv_menu);
        // indexOf gives -1 for a missing title, and the assert fails with that title in its
        // message instead of a later null pointer.
        int position = menuRows(app).indexOf(title);
        assertTrue("no menu row " + title, position >= 0);
        // A row off screen has no view holder, so the list is scrolled first and the looper idled
        // for layout to run.
        menu.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        // The drawn row must show the same title as the adapter entry, which confirms the position
        // points at the right row.
        assertEquals(title, ((TextView) row.findViewById(R.id.label_menu_text)).getText().toString());
        row.findViewById(R.id.item_parent).performClick();
        // next() removes the intent from the application's queue, so each started intent is read
        // once; it is null if the tap started nothing.
        return next();
    }

    /** Hands an intent for NavbarActivity to the running one, as its single task does. */
    private void deliver(Intent intent) {
        // Only intents for NavbarActivity may be handed back, and any other intent fails here.
        assertEquals(NavbarActivity.class.getName(), intent.getComponent().getClassName());
        host.newIntent(intent);
        // idle() runs the work posted while handling the new intent, so the controller change is
        // finished before the caller checks top().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Controller top(NavbarActivity app) {
        return app.getTopController();
    }

    private static Intent next() {
        // The application's queue is read, so intents started from any activity or controller are
        // found, not only those from NavbarActivity.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
