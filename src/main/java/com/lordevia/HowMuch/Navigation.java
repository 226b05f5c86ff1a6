/*
 * Opens the Login screen from any Context; the new-task flag lets callers without an Activity
 * start it.
 */
package com.lordevia.HowMuch;

import android.content.Context;
import android.content.Intent;

import com.lordevia.HowMuch.activity.Login;

public class Navigation {

    public static void startSignInActivity(Context context) {
        context.startActivity(new Intent(context, Login.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
