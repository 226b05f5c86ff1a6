/*
 * Drives sign-in, sign-up, password recovery and logout from the app's start under Robolectric.
 * Each test reaches Login, SignUp or ForgotPassword the way a user would: it types into fields,
 * clicks, waits for the server's reply, then checks the result code, the toast or field error, the
 * session user and the APIKey preference. Screens started for a result are built from the recorded
 * intent, and their result is handed back with receiveResult. Facebook sign-in is finished by
 * building the SDK's own login result through reflection, while GraphStandIn answers the SDK's
 * https profile request from PROFILES.
 */
package com.lordevia.HowMuch.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.ForgotPassword;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SignUp;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.Constants;
import com.lordevia.HowMuch.util.SessionManager;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.lordevia.HowMuch.TestSupport.click;
import static com.lordevia.HowMuch.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, sign up, password recovery and logout, from the shop home the app starts on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The guest's person icon on the shop home opens Login; the user is stored with its key. */
    @Test
    public void logInFromShopHome() {
        NavbarActivity navbar = TestSupport.start().get();
        Login login = openLogin(navbar);

        type(login, R.id.input_email, "ayesha@example.com");
        type(login, R.id.input_password, "secret123");
        click(login, R.id.btn_login);
        // The reply arrives asynchronously and Login finishes only after it has been handled, so
        // waiting on isFinishing puts the asserts after the session is written.
        TestSupport.waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        User user = SessionManager.getInstance(login).getCurrentUser();
        assertEquals("ayesha@example.com", user.getEmail());
        // The session user's key and the APIKey preference must hold the same key; the next line
        // makes sure that match is not between two blank values.
        assertEquals(user.getSpreeApiKey(), Prefs.getString("APIKey", ""));
        assertTrue(Prefs.getString("APIKey", "").length() > 0);

        // The shop home takes the result (it reloads what depends on the user); its person icon
        // now opens the account panel (hub type 6) instead of Login.
        shadowOf(navbar).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> true);
        click(navbar, R.id.account_button);
        // The account panel is a new NavbarActivity start, so it is read from the application's
        // queue of started activities and not from Login's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavbarActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to 0, so an intent without it fails this check instead of passing by
        // accident.
        assertEquals(6, next.getIntExtra("ContenytTpe", 0));
    }

    /** A wrong password shows the server's message; empty fields send nothing. */
    @Test
    public void wrongPasswordAndEmptyFieldsKeepTheGuest() {
        NavbarActivity navbar = TestSupport.start().get();
        Login login = openLogin(navbar);

        // With both fields blank, the click stops at the email check: the error is set on the
        // field and no toast follows.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_msg_email_empty),
                ((EditText) login.findViewById(R.id.input_email)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_email, "ayesha@example.com");
        type(login, R.id.input_password, "wrong-one");
        click(login, R.id.btn_login);
        // The server's refusal comes back on another thread, so the test waits for the first toast
        // before reading its text.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        // Login stays open and the session still has no user after a refused password.
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance(login).isLogin());
    }

    /** Sign up from Login: the new account comes back signed in, with its own key. */
    @Test
    public void signUpFromLogin() {
        NavbarActivity navbar = TestSupport.start().get();
        Login login = openLogin(navbar);
        // SignUp is started for a result from Login, so its outcome has to be passed back through
        // Login.
        click(login, R.id.label_sign_up);
        ShadowActivity.IntentForResult toSignUp = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignUp.class.getName(), toSignUp.intent.getComponent().getClassName());
        SignUp signUp = Robolectric.buildActivity(SignUp.class, toSignUp.intent).setup().get();

        // nanoTime makes the address new on each run, so the server does not refuse it as already
        // taken, the case signUpMismatchAndTakenEmail checks on purpose.
        String email = "new" + System.nanoTime() + "@example.com";
        type(signUp, R.id.input_first_name, "Nadia");
        type(signUp, R.id.input_last_name, "Aziz");
        type(signUp, R.id.input_user_name, email);
        type(signUp, R.id.input_password, "pass1234");
        type(signUp, R.id.input_confirm_password, "pass1234");
        click(signUp, R.id.btn_create_account);
        TestSupport.waitUntil(signUp::isFinishing);
        // Handing SignUp's result code to Login is what makes Login finish with RESULT_OK itself,
        // as the asserts below check.
        shadowOf(login).receiveResult(toSignUp.intent, shadowOf(signUp).getResultCode(), null);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        User user = SessionManager.getInstance(login).getCurrentUser();
        assertEquals(email, user.getEmail());
        assertEquals(user.getSpreeApiKey(), Prefs.getString("APIKey", ""));
    }

    /** A confirm password that differs is caught on the form; a taken email shows the server's word. */
    @Test
    public void signUpMismatchAndTakenEmail() {
        TestSupport.start().get();
        // SignUp is built on its own here, with no intent from Login, after the app has been
        // started.
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        type(signUp, R.id.input_first_name, "Nadia");
        type(signUp, R.id.input_last_name, "Aziz");
        type(signUp, R.id.input_user_name, "ayesha@example.com");
        type(signUp, R.id.input_password, "pass1234");
        type(signUp, R.id.input_confirm_password, "pass9999");
        click(signUp, R.id.btn_create_account);
        assertEquals(signUp.getString(R.string.error_message_pwd_not_match),
                ((EditText) signUp.findViewById(R.id.input_confirm_password)).getError().toString());

        // Only the confirmation is corrected; the other fields keep their text, including an email
        // the server already holds, so this refusal comes from the server.
        type(signUp, R.id.input_confirm_password, "pass1234");
        click(signUp, R.id.btn_create_account);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("already been taken"));
        assertFalse(SessionManager.getInstance(signUp).isLogin());
    }

    /** Login's link opens the recovery form; a known email is sent the link and Login returns. */
    @Test
    public void recoverPassword() {
        NavbarActivity navbar = TestSupport.start().get();
        Login login = openLogin(navbar);
        click(login, R.id.label_forgot_password);
        // ForgotPassword is started plainly, not for a result, so getNextStartedActivity picks it
        // up.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();

        type(forgot, R.id.user_email, "bilal@example.com");
        click(forgot, R.id.reset_password);
        // After sending, the form finishes and starts Login again instead of returning a result.
        TestSupport.waitUntil(forgot::isFinishing);
        assertEquals("Password Recovery email has been sent!", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    /** An unknown email gets "Email not found"; a malformed one is refused before sending. */
    @Test
    public void recoverPasswordBranches() {
        TestSupport.start().get();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(forgot, R.id.user_email, "not-an-email");
        click(forgot, R.id.reset_password);
        // This toast is checked right after the click with no wait, because a malformed address is
        // refused on the form before any request.
        assertEquals("Please enter a valid email...", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.user_email, "nobody@example.com");
        click(forgot, R.id.reset_password);
        // The unknown address does go to the server; its answer arrives later, and the form stays
        // open.
        TestSupport.waitUntil(() -> "Email not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
    }

    /** The drawer's Logout: session and stored user cleared, a guest key fetched, Login shown. */
    @Test
    public void logOutFromAccountPanel() throws Exception {
        // The user is signed in before the app starts, so the drawer offers Logout.
        User user = TestSupport.signedInUser();
        NavbarActivity navbar = TestSupport.start().get();
        click(navbar, R.id.logout_nav_button);
        // Login is started at once, before the logout requests have finished.
        assertEquals(Login.class.getName(), shadowOf(navbar).getNextStartedActivity().getComponent().getClassName());

        // The preference lookup defaults to the old key, so a missing value counts as unchanged;
        // the wait ends only when the session is cleared and a different key is stored.
        TestSupport.waitUntil(() -> !SessionManager.getInstance(navbar).isLogin()
                && !user.getSpreeApiKey().equals(Prefs.getString("APIKey", user.getSpreeApiKey())));
        // After logout the current user is an empty one with id 0, not null.
        assertEquals(0, SessionManager.getInstance(navbar).getCurrentUser().getId());
        // The old key is refused by the server afterwards, with 401.
        assertEquals(401, NetworkHelper.getServices().getUserDetail("Bearer " + user.getSpreeApiKey(), user.getId(),
                null, false).execute().code());
    }

    /**
     * Facebook from Login: the SDK opens Facebook's screen; on its result the Graph profile goes to
     * loginWithFaceBook and the user comes back signed in as a Facebook user.
     */
    @Test
    public void facebookSignInFromLogin() throws Exception {
        NavbarActivity navbar = TestSupport.start().get();
        Login login = openLogin(navbar);
        // The click makes the SDK start FacebookActivity for a result; facebookSignsIn then
        // answers it as a successful sign-in.
        click(login, R.id.btn_fb_login);
        // A fresh address per run, so the email that comes back from the Graph profile is new each
        // time.
        String email = "fb" + System.nanoTime() + "@example.com";
        facebookSignsIn(login, email);
        TestSupport.waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        User user = SessionManager.getInstance(login).getCurrentUser();
        assertEquals(email, user.getEmail());
        assertEquals(Constants.LoginChanel.CHANEL_FACEBOOK, user.getLoginChanel());
        assertEquals(user.getSpreeApiKey(), Prefs.getString("APIKey", ""));
    }

    /** Facebook from SignUp opens the home screen with the user kept in the session. */
    @Test
    public void facebookSignInFromSignUp() throws Exception {
        TestSupport.start().get();
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        click(signUp, R.id.btn_fb_login);
        String email = "fb" + System.nanoTime() + "@example.com";
        facebookSignsIn(signUp, email);
        // From SignUp, a successful Facebook sign-in finishes the screen and starts NavbarActivity
        // instead of returning a result.
        TestSupport.waitUntil(signUp::isFinishing);

        assertEquals(NavbarActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        User user = SessionManager.getInstance(signUp).getCurrentUser();
        assertEquals(email, user.getEmail());
        assertEquals(Constants.LoginChanel.CHANEL_FACEBOOK, user.getLoginChanel());
        assertEquals(user.getSpreeApiKey(), Prefs.getString("APIKey", ""));
    }

    /**
     * The SDK has started Facebook's own screen; it comes back signed in, and Facebook's Graph
     * answers /me with this email (see GraphStandIn).
     */
    private static void facebookSignsIn(Activity activity, String email) throws Exception {
        // Taking the recorded start also removes it from the activity's queue.
        ShadowActivity.IntentForResult toFacebook = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), toFacebook.intent.getComponent().getClassName());
        // A token that is new on every call, so PROFILES never hands one test's profile to
        // another.
        String token = "fb-token-" + System.nanoTime();
        // The handler must be in place before the result is delivered, because delivering it makes
        // the SDK ask the Graph for /me.
        GraphStandIn.install();
        // substring(9) drops the nine characters of "fb-token-", so for fb-token-42 the profile id
        // and the AccessToken's user id are both 42; the whole token is the key GraphStandIn looks
        // up.
        GraphStandIn.PROFILES.put(token, "{\"id\":\"" + token.substring(9) + "\",\"name\":\"Faiza Ali\",\"email\":\"" + email + "\"}");

        // The SDK's login result has to carry the request the SDK started with, so that request is
        // found in the intent's extras.
        Object request = facebookRequest(toFacebook.intent.getExtras());
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        // createTokenResult is looked up by name and called as a static method with a null
        // receiver; setAccessible lets the call through even when it is not public.
        Method tokenResult = resultClass.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // A token granting public_profile and email, sourced from WEB_VIEW, with the remaining
        // optional fields left null.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), token.substring(9),
                Arrays.asList("public_profile", "email"), null, AccessTokenSource.WEB_VIEW, null, null, null);
        // The result travels under the extra key the SDK's login fragment reads, inside an OK
        // result for the original request intent.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, accessToken));
        shadowOf(activity).receiveResult(toFacebook.intent, Activity.RESULT_OK, data);
    }

    /** The login request the SDK handed to Facebook's screen, found in the intent's extras. */
    private static Object facebookRequest(Bundle extras) {
        // Searches depth-first: a nested Bundle is searched before the next key, the first
        // LoginClient$Request found wins, and null comes back when there is none.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Bundle) {
                Object found = facebookRequest((Bundle) value);
                if (found != null) {
                    return found;
                }
            } else if (value != null && value.getClass().getName().equals("com.facebook.login.LoginClient$Request")) {
                return value;
            }
        }
        return null;
    }

    /**
     * Facebook's Graph API for these tests: the SDK's https requests are answered here, /me with
     * the profile of the access token, anything else with a Graph error. Installed once per JVM.
     */
    static final class GraphStandIn extends HttpURLConnection {
        /**
         * JSON bodies for /me keyed by access token; a concurrent map, because the SDK may read it
         * from its own threads while a test writes it.
         */
        static final Map<String, String> PROFILES = new ConcurrentHashMap<>();
        /**
         * Keeps install from trying to set the factory a second time through this copy of the
         * class.
         */
        private static boolean installed;

        static synchronized void install() {
            if (!installed) {
                try {
                    // URL accepts a factory only once per JVM; returning null for every protocol
                    // but https leaves the default handlers in place, so only https URLs open a
                    // GraphStandIn.
                    URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) {
                            return new GraphStandIn(url);
                        }
                    });
                } catch (Error alreadySet) {
                    // set by an earlier sandbox of this JVM
                }
                // The flag is set whether or not the call succeeded, so later calls skip the
                // attempt.
                installed = true;
            }
        }

        private GraphStandIn(URL url) {
            super(url);
        }

        /**
         * Returns the body stored for the access_token query parameter, and only when the path
         * ends in /me. A request with no query, another path or an unknown token gives null.
         * Example: /me?fields=id&access_token=fb-token-42 matches on the second pair and returns
         * PROFILES.get("fb-token-42").
         */
        private String profile() {
            String query = url.getQuery() == null ? "" : url.getQuery();
            for (String pair : query.split("&")) {
                if (pair.startsWith("access_token=") && url.getPath().endsWith("/me")) {
                    return PROFILES.get(pair.substring("access_token=".length()));
                }
            }
            return null;
        }

        @Override
        public int getResponseCode() {
            // 200 exactly when profile finds a body; every other request is 400, so the SDK goes
            // on to read getErrorStream.
            return profile() != null ? 200 : 400;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            String body = profile();
            if (body == null) {
                // An IOException is how an HttpURLConnection reports an error status to a caller
                // reading the body.
                throw new IOException("400 from the Graph stand-in");
            }
            return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public InputStream getErrorStream() {
            // The same Graph-style error object for every request, which the SDK turns into an
            // error response.
            return new ByteArrayInputStream("{\"error\":{\"message\":\"not served\",\"code\":100}}".getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public OutputStream getOutputStream() {
            // Request bodies the SDK writes are accepted and thrown away.
            return new ByteArrayOutputStream();
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }

    /** The shop home's person icon, as a guest, starts Login for a result (request 103). */
    private static Login openLogin(NavbarActivity navbar) {
        // As a guest the icon starts Login for a result; once signed in, the same icon starts
        // NavbarActivity instead, as logInFromShopHome checks.
        click(navbar, R.id.account_button);
        ShadowActivity.IntentForResult started = shadowOf(navbar).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(Login.class.getName(), started.intent.getComponent().getClassName());
        // Login is built from the recorded intent and taken through setup, so it is resumed and
        // its views can be typed into.
        return Robolectric.buildActivity(Login.class, started.intent).setup().get();
    }
}
