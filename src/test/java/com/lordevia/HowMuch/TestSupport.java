package com.lordevia.HowMuch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.activity.AddressDialogActivity;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.MapsActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SplashScreen;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.models.UserParams;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.pixplicity.easyprefs.library.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in REST server (started once, on a free port, and named to the
 * app through the howmuch.server setting), the app's start, a new user signed in, logging in
 * through Login, waiting for the app's network replies on the main looper, and reading what a
 * screen shows.
 */
public final class TestSupport {

    public static final String PASSWORD = "secret789";

    private static StubServer server;
    private static Application testApp;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Set at every call: a test class with other Robolectric settings (StartApp's native
        // graphics) runs in another sandbox of this JVM, with its own copy of this class and its
        // own server, and may have named that one in between.
        System.setProperty("howmuch.server", "http://127.0.0.1:" + server.port());
        if (testApp != RuntimeEnvironment.getApplication()) {
            // A new test: replies to the previous test's requests, still on their way, would run
            // on this test's main looper against screens that are gone. Let them land, then drop them.
            testApp = RuntimeEnvironment.getApplication();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
            // SessionManager keeps the Context of its first caller for good: made again from this test's.
            try {
                Field f = SessionManager.class.getDeclaredField("sessionManager");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            SessionManager.getInstance(testApp);
            // The saved cookies (the guest's among them) live in SessionManager's preferences, which
            // outlive a test's application: a new test starts without them, as a new install does.
            NetworkHelper.getCookieStore().removeAll();
        }
        return server;
    }

    /**
     * The host's start: SplashScreen launched and its delay passed. Returns the intent it starts,
     * the one that opens NavbarActivity.
     */
    public static Intent splash() {
        server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app's start: the splash, then the NavbarActivity it opens, waited on until shop 89's home shows its products. */
    public static ActivityController<NavbarActivity> start() {
        ActivityController<NavbarActivity> app = Robolectric.buildActivity(NavbarActivity.class, splash()).setup();
        String name = server().store().shop(89).get("name").getAsString();
        View root = root(app.get());
        waitUntil(() -> {
            RecyclerView products = root.findViewById(R.id.product_recyclerView);
            return shows(root, name) && products != null && products.getAdapter() != null
                    && products.getAdapter().getItemCount() > 0;
        });
        return app;
    }

    /** A new account on the server (unique email, PASSWORD), not signed in. */
    public static User newUser() {
        server();
        String email = "user" + System.nanoTime() + "@example.com";
        try {
            return NetworkHelper.getServices().createNewAccount("Sara", "Khan", email, PASSWORD, PASSWORD, null, null)
                    .execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user stored in the session with its key in Prefs "APIKey", as Login stores a user. */
    public static User signedInUser() {
        User user = newUser();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        Prefs.putString(SessionManager.KEY_CURRENT_USER_API_KEY, user.getSpreeApiKey());
        return user;
    }

    /** Logs in through the app's Login screen. */
    public static void logIn(String email, String password) {
        server();
        logIn(new Intent(RuntimeEnvironment.getApplication(), Login.class), email, password);
    }

    /** Logs in through the Login screen that this intent opens; waits until it finishes. */
    public static Login logIn(Intent intent, String email, String password) {
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        return login;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The map screen the address form opened: a point is set there, and the form resubmits and closes. */
    public static void markOnMap(AddressDialogActivity address) {
        Intent mapsIntent = shadowOf(address).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), mapsIntent.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, mapsIntent).setup().get();
        type(maps, R.id.input_lat, "33.7294");
        type(maps, R.id.input_lon, "73.0931");
        click(maps, R.id.btn_set_location);
        shadowOf(address).receiveResult(mapsIntent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        waitUntil(address::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
    }

    /** The phone numbers (unverified) saved to the user through the profile's update, and the user stored in the session. */
    public static User withPhones(User user, String... numbers) throws IOException {
        ArrayList<Phone> phones = new ArrayList<>();
        for (String number : numbers) {
            Phone phone = new Phone();
            phone.setPhoneNumber(number);
            phone.setNetwork("Jazz");
            phones.add(phone);
        }
        UserParams params = new UserParams();
        params.setPhoneNumbers(phones);
        ParamsContainer container = new ParamsContainer();
        container.setUserParams(params);
        User updated = NetworkHelper.getServices().updateUser("Bearer " + user.getSpreeApiKey(), user.getId(), container, null)
                .execute().body();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(updated);
        return updated;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static boolean shows(View root, String text) {
        for (String t : texts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** True when the latest dialog is showing and says text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** Draws the view into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void png(View view, File file) throws IOException {
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
