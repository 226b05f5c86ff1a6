package com.lordevia.HowMuch.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SplashScreen;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.pixplicity.easyprefs.library.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import retrofit2.Response;


/** The account tests' shared steps: the app's start, and a fresh user signed in as Login does. */
final class AccountSteps {

    static final String PASSWORD = "secret789";

    private AccountSteps() {
    }

    /** SplashScreen as the host starts it, then the NavbarActivity it opens, on the shop home. */
    static NavbarActivity startApp() {
        return startAppController().get();
    }

    static ActivityController<NavbarActivity> startAppController() {
        forgetSession();
        Intent next = TestSupport.splash();
        ActivityController<NavbarActivity> navbar = Robolectric.buildActivity(NavbarActivity.class, next).setup();
        final String shopName = TestSupport.server().store().shop(89).get("name").getAsString();
        TestSupport.waitUntil(() -> TestSupport.shows(root(navbar.get()), shopName));
        return navbar;
    }

    /**
     * A new account (unique email), stored in the session with its key in Prefs "APIKey", as
     * Login stores a user.
     */
    static User signedInNewUser() throws Exception {
        TestSupport.server();
        String email = "user" + System.nanoTime() + "@example.com";
        Response<User> r = NetworkHelper.getServices().createNewAccount("Sara", "Khan", email, PASSWORD, PASSWORD,
                null, null).execute();
        User user = r.body();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        Prefs.putString(SessionManager.KEY_CURRENT_USER_API_KEY, user.getSpreeApiKey());
        return user;
    }

    /**
     * SessionManager keeps the Context of its first caller for good; each test has a new
     * Application, so the singleton is dropped and made again from this test's.
     */
    private static void forgetSession() {
        try {
            Field f = SessionManager.class.getDeclaredField("sessionManager");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
