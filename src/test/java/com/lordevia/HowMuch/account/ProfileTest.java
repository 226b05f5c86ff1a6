/*
 * Exercises the signed-in user's screens: the account panel, the profile with phone verification,
 * profile update, password change, and the handling of a key the server refuses. Each test
 * prepares a user through TestSupport, starts the shop home and reaches the profile by handing
 * NavbarActivity a new intent with content type 2, as openProfile does. It then checks both the
 * screen and, through NetworkHelper, what the server stored. Screens opened for a result are built
 * from the recorded intent, with their result fed back through receiveResult, and most steps wait
 * with TestSupport.waitUntil because replies arrive on other threads.
 */
package com.lordevia.HowMuch.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.ForgotPassword;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.UpdatePasswordActivity;
import com.lordevia.HowMuch.activity.UpdateProfileDialogActivity;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lordevia.HowMuch.TestSupport.click;
import static com.lordevia.HowMuch.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account panel, the profile with phone verification, profile and password changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The signed-in user's person icon opens the account panel; My Account opens the profile. */
    @Test
    public void accountPanelThenProfile() throws Exception {
        // The user is signed in before the start, so the app comes up with the session in place.
        User user = TestSupport.signedInUser();
        ActivityController<NavbarActivity> app = TestSupport.start();
        NavbarActivity navbar = app.get();
        click(navbar, R.id.account_button);
        // The icon starts NavbarActivity again; feeding that intent to the running activity with
        // newIntent opens the panel in the same screen, the one held in navbar.
        app.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        DrawerLayout drawer = (DrawerLayout) navbar.findViewById(R.id.drawer_layout);
        // The drawer slides in frame by frame, as drawing the window would move it.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }

        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals("Sara", text(navbar, R.id.sidebar_firstname));
        assertEquals(user.getEmail(), text(navbar, R.id.sidebar_email));

        click(navbar, R.id.my_account_nav_button);
        // The profile replaces the panel after a reply, so the label may still be missing or hold
        // older text at first.
        TestSupport.waitUntil(() -> navbar.findViewById(R.id.label_email) != null
                && user.getEmail().equals(text(navbar, R.id.label_email)));
        assertEquals("Sara Khan", text(navbar, R.id.label_user_name));
    }

    /**
     * The second phone's buttons scroll into view inside the capped card. Resend starts the
     * countdown; the code from the SMS verifies the phone, a wrong one does not.
     */
    @Test
    public void verifyPhone() throws Exception {
        // Two fresh numbers, each a prefix plus nanoTime modulo 10000000 (at most seven digits);
        // withPhones attaches them to the user, and the first is the one verified below.
        User user = TestSupport.withPhones(TestSupport.signedInUser(), "+92300" + (System.nanoTime() % 10000000), "+92345" + (System.nanoTime() % 10000000));
        String number = user.getPhoneNumbers().get(0).getPhoneNumber();
        ActivityController<NavbarActivity> app = TestSupport.start();
        NavbarActivity navbar = app.get();
        openProfile(app);
        // The resend button shows only once the profile and its phone rows have loaded.
        TestSupport.waitUntil(() -> navbar.findViewById(R.id.btn_resend) != null
                && navbar.findViewById(R.id.btn_resend).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of the phone container is the second phone's row; its own verify button must be
        // reachable by scrolling the card.
        View second = ((ViewGroup) navbar.findViewById(R.id.container_phone_numbers)).getChildAt(1).findViewById(R.id.btn_verify_code);
        // Passing true for immediate makes the scrolling parent jump instead of animating, so one
        // idle settles it.
        second.requestRectangleOnScreen(new Rect(0, 0, second.getWidth(), second.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // The button counts as fully visible only if its visible part is its whole height; a
        // clipped button gives a shorter rect.
        assertTrue(second.getGlobalVisibleRect(shown) && shown.height() == second.getHeight());

        // Resend asks for confirmation first, and the positive button is what sends the code.
        click(navbar, R.id.btn_resend);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> navbar.findViewById(R.id.text_counter).isShown()
                && text(navbar, R.id.text_counter).startsWith("Resend Activation Code in"));
        // The resend button stays hidden while the countdown runs.
        assertFalse(navbar.findViewById(R.id.btn_resend).isShown());
        // The code the server recorded as sent by SMS to the first number.
        String code = TestSupport.server().store().smsCode(number);

        // A code sure to be wrong: 1111 when the real one is 0000, 0000 otherwise.
        type(navbar, R.id.input_verification_code, code.equals("0000") ? "1111" : "0000");
        click(navbar, R.id.btn_verify_code);
        TestSupport.waitUntil(() -> "Wrong verifcation code, unable to verify!".equals(ShadowToast.getTextOfLatestToast()));
        // On a wrong code the verification part stays open.
        assertTrue(navbar.findViewById(R.id.verification_container).isShown());

        type(navbar, R.id.input_verification_code, code);
        click(navbar, R.id.btn_verify_code);
        TestSupport.waitUntil(() -> !navbar.findViewById(R.id.verification_container).isShown());
        assertTrue(SessionManager.getInstance(navbar).getCurrentUser().getPhoneNumbers().get(0).isVerified());
        // The server must also hold the phone as verified, not only the session's copy.
        assertTrue(NetworkHelper.getServices().getUserDetail(SessionManager.getSpreeKey(), user.getId(), null, false)
                .execute().body().getPhoneNumbers().get(0).isVerified());
    }

    /** Update profile: a new first name and a phone with its network reach the server and the profile. */
    @Test
    public void updateProfile() throws Exception {
        User user = TestSupport.signedInUser();
        ActivityController<NavbarActivity> app = TestSupport.start();
        NavbarActivity navbar = app.get();
        openProfile(app);
        TestSupport.waitUntil(() -> navbar.findViewById(R.id.btn_profile_update) != null);
        click(navbar, R.id.btn_profile_update);
        ShadowActivity.IntentForResult started = shadowOf(navbar).getNextStartedActivityForResult();
        UpdateProfileDialogActivity update = Robolectric.buildActivity(UpdateProfileDialogActivity.class, started.intent)
                .setup().get();
        // The form is used only after the city spinner has entries from the server.
        TestSupport.waitUntil(() -> ((Spinner) update.findViewById(R.id.spnr_cities)).getCount() > 0);

        // Saving with no phone at all is refused on the form, before any request.
        click(update, R.id.btn_save);
        assertEquals("Please add a phone number...", ShadowToast.getTextOfLatestToast());

        type(update, R.id.input_first_name, "Zara");
        type(update, R.id.input_address_1, "House 5, Street 9");
        click(update, R.id.btn_add_phone);
        String number = "+92301" + (System.nanoTime() % 10000000);
        // The network spinner is set to position 1, so the server must store the same entry of
        // mobile_networks.
        type(update, R.id.input_phone_number, number);
        ((Spinner) update.findViewById(R.id.networks)).setSelection(1);
        click(update, R.id.btn_save);
        TestSupport.waitUntil(update::isFinishing);
        // Two toasts appear: the update confirmation, then the prompt to verify the new,
        // unverified phone, which is the latest.
        assertTrue(ShadowToast.showedToast("Your profile has been updated."));
        assertEquals("Please verify your mobile number!", ShadowToast.getTextOfLatestToast());

        User saved = NetworkHelper.getServices().getUserDetail(SessionManager.getSpreeKey(), user.getId(), null, false)
                .execute().body();
        assertEquals("Zara", saved.getFirstName());
        assertEquals(number, saved.getPhoneNumbers().get(0).getPhoneNumber());
        assertEquals(update.getResources().getStringArray(R.array.mobile_networks)[1], saved.getPhoneNumbers().get(0).getNetwork());
        assertEquals("House 5, Street 9", saved.getShipAddress().getAddress1());

        // Feeding the result back to the shop home makes the profile show the new first name with
        // the unchanged last name.
        shadowOf(navbar).receiveResult(started.intent, shadowOf(update).getResultCode(), null);
        assertEquals("Zara Khan", text(navbar, R.id.label_user_name));
    }

    /** Change password: the server checks the old one; the new one then logs in. */
    @Test
    public void changePassword() throws Exception {
        User user = TestSupport.signedInUser();
        ActivityController<NavbarActivity> app = TestSupport.start();
        NavbarActivity navbar = app.get();
        openProfile(app);
        UpdatePasswordActivity change = openChangePassword(navbar);

        // With every field empty the screen refuses on its own, with a dialog.
        click(change, R.id.btn_save);
        assertTrue(TestSupport.dialogShows("Please fill all fields!"));

        type(change, R.id.input_old_password, "not-my-password");
        type(change, R.id.input_password, "newpass1");
        type(change, R.id.input_confirm_password, "newpass1");
        click(change, R.id.btn_save);
        // A wrong old password reaches the server, which refuses it; the screen stays open.
        TestSupport.waitUntil(() -> TestSupport.dialogShows("incorrect"));
        assertFalse(change.isFinishing());

        // Only the old password is retyped; the new and confirm fields still hold newpass1.
        type(change, R.id.input_old_password, TestSupport.PASSWORD);
        click(change, R.id.btn_save);
        TestSupport.waitUntil(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The server now accepts the new password, answering 200.
        assertEquals(200, NetworkHelper.getServices().login(null, "android", user.getEmail(), "newpass1").execute().code());
    }

    /** "Forgot password" on the change-password screen signs out and opens the recovery form. */
    @Test
    public void forgotPasswordFromChangePassword() throws Exception {
        TestSupport.signedInUser();
        ActivityController<NavbarActivity> app = TestSupport.start();
        NavbarActivity navbar = app.get();
        openProfile(app);
        UpdatePasswordActivity change = openChangePassword(navbar);

        click(change, R.id.btn_forget_password);
        // The screen signs out and finishes, starting the hub with content type 10 instead of
        // returning a result.
        TestSupport.waitUntil(change::isFinishing);
        assertFalse(SessionManager.getInstance(change).isLogin());
        Intent toHub = shadowOf(change).getNextStartedActivity();
        assertEquals(10, toHub.getIntExtra("ContenytTpe", 0));
        // Handing that intent to the running shop home makes it start ForgotPassword.
        app.newIntent(toHub);
        assertEquals(ForgotPassword.class.getName(), shadowOf(navbar).getNextStartedActivity().getComponent().getClassName());
    }

    /** A key the server no longer accepts (401) sends the user to Login, signed out. */
    @Test
    public void rejectedKeySendsToLogin() throws Exception {
        User user = TestSupport.signedInUser();
        ActivityController<NavbarActivity> app = TestSupport.start();
        // Logging out through the API makes the server drop the key while the app still holds it.
        NetworkHelper.getServices().logout("Bearer " + user.getSpreeApiKey()).execute();
        openProfile(app);
        // The profile's request is answered with 401, and the app reacts with this toast.
        TestSupport.waitUntil(() -> "Please Login again".equals(ShadowToast.getTextOfLatestToast()));

        // Login is started through the application, so it is read from the application's queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // The session is cleared after a reply, possibly after Login has already started, hence
        // the wait.
        TestSupport.waitUntil(() -> !SessionManager.getInstance(app.get()).isLogin());
    }

    /** The hub's type 2 (My Account), as the drawer and the phone gate send it. */
    private static void openProfile(ActivityController<NavbarActivity> app) {
        // newIntent delivers the intent to the same activity, so callers keep a valid reference to
        // their NavbarActivity.
        app.newIntent(new Intent(app.get(), NavbarActivity.class).putExtra("ContenytTpe", 2));
        TestSupport.waitUntil(() -> true);
    }

    /** The profile's "change password" button, and the screen it starts. */
    private static UpdatePasswordActivity openChangePassword(NavbarActivity navbar) {
        // The profile content loads after a reply, so the button may not exist yet.
        TestSupport.waitUntil(() -> navbar.findViewById(R.id.btn_change_password) != null);
        click(navbar, R.id.btn_change_password);
        // Change password is started for a result; its recorded intent builds the screen.
        Intent next = shadowOf(navbar).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
