/*
 * Covers SettingsActivity built without extras; each test clicks one row and checks the intent it
 * starts, the dialog it shows or the session left afterwards. assertSection requires
 * NavbarActivity with the "ContenytTpe" extra and both single-top and clear-top flags. The
 * password test runs UpdatePasswordActivity from the captured intent and then passes its result
 * back to the settings screen. The logout test checks both the local session and the server
 * rejecting the old API key.
 */
package com.lordevia.HowMuch.legacy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.TestSupport;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.activity.SettingsActivity;
import com.lordevia.HowMuch.activity.UpdatePasswordActivity;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.util.SessionManager;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SettingsActivity started from its intent: its rows open the account and order-history sections
 * of NavbarActivity, change the password through UpdatePasswordActivity, flip the notification
 * switch, and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void accountAndOrderHistoryOpenTheirSections() throws Exception {
        TestSupport.signedInUser();
        SettingsActivity activity = open();
        activity.findViewById(R.id.account_setting).performClick();
        // Account opens content type 2 and order history type 3; each read takes the next started
        // intent in turn.
        assertSection(shadowOf(activity).getNextStartedActivity(), 2);
        activity.findViewById(R.id.order_history_setting).performClick();
        assertSection(shadowOf(activity).getNextStartedActivity(), 3);
    }

    @Test
    public void changePasswordChangesItOnTheServer() throws Exception {
        User user = TestSupport.signedInUser();
        SettingsActivity activity = open();
        activity.findViewById(R.id.change_password_setting).performClick();
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpdatePasswordActivity.class.getName(), form.intent.getComponent().getClassName());

        // Built from the captured intent, so the form receives exactly the extras the settings
        // screen sent.
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, form.intent).setup().get();
        ((EditText) update.findViewById(R.id.input_old_password)).setText("secret789");
        ((EditText) update.findViewById(R.id.input_password)).setText("newsecret1");
        ((EditText) update.findViewById(R.id.input_confirm_password)).setText("newsecret1");
        update.findViewById(R.id.btn_save).performClick();
        // The form finishes only once the server has replied, so the result code is read after
        // isFinishing turns true.
        TestSupport.waitUntil(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // A fresh login with the new password shows the change reached the server, not only the
        // form.
        assertTrue(Shopper.api().login("", "android", user.getEmail(), "newsecret1").execute().isSuccessful());

        // The success dialog appears only after the settings screen receives RESULT_OK for the
        // form's intent.
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.dialogShows("Password changed successfully!"));
    }

    @Test
    public void facebookUserCannotChangePassword() throws Exception {
        User user = TestSupport.signedInUser();
        // Login channel 1 is the value treated as a Facebook user; the user is stored back in
        // SessionManager so the activity reads the changed value.
        user.setLoginChanel(1);
        SessionManager.getInstance(Shopper.app()).setCurrentUser(user);
        SettingsActivity activity = open();
        activity.findViewById(R.id.change_password_setting).performClick();
        assertTrue(TestSupport.dialogShows("Facebook user can't change their password"));
        // No form is started for this user; only the dialog appears.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notificationRowFlipsTheSwitch() {
        SettingsActivity activity = open();
        Switch notifications = (Switch) activity.findViewById(R.id.notifaction_switch);
        // Each tap is compared with the switch's own starting state, so the test holds whatever
        // the stored default is.
        boolean before = notifications.isChecked();
        activity.findViewById(R.id.notification_setting).performClick();
        assertEquals(!before, notifications.isChecked());
        activity.findViewById(R.id.notification_setting).performClick();
        assertEquals(before, notifications.isChecked());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        User user = TestSupport.signedInUser();
        SettingsActivity activity = open();
        activity.findViewById(R.id.logout_setting).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Login is started in a new task and the settings screen finishes itself.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());

        // The session flag and the stored API key are cleared asynchronously, so both conditions
        // are awaited together.
        TestSupport.waitUntil(() -> !SessionManager.getInstance(Shopper.app()).isLogin()
                && !user.getSpreeApiKey().equals(Prefs.getString(SessionManager.KEY_CURRENT_USER_API_KEY, "")));
        // The old key must no longer fetch the user detail, so logout also invalidated it on the
        // server.
        assertNotEquals(200, Shopper.api().getUserDetail("Bearer " + user.getSpreeApiKey(), user.getId(), "", false)
                .execute().code());
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void assertSection(Intent intent, int contentType) {
        assertEquals(NavbarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(contentType, intent.getIntExtra("ContenytTpe", -1));
        // Masking with the two flags checks that both are set while ignoring any other flags on
        // the intent.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, intent.getFlags() & flags);
    }
}
