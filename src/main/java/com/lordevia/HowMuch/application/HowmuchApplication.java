/*
 * Sets up logging, analytics, preferences, the social SDKs and two shared singletons once per
 * process in onCreate. The static RxBus and Gson are exposed through getRxBus and getGson, and
 * they stay null until onCreate has run. trackScreen logs a Firebase view-item event and needs
 * mFirebaseAnalytics, which onCreate assigns before its own trackScreen call. getDefaultTracker
 * builds a Google Analytics tracker on first use and keeps it in the shared static field.
 */
package com.lordevia.HowMuch.application;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.lordevia.HowMuch.util.RxBus;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.Event;
import com.google.firebase.analytics.FirebaseAnalytics.Param;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.twitter.sdk.android.core.Twitter;

import timber.log.Timber;

public class HowmuchApplication extends MultiDexApplication {

    private FirebaseAnalytics mFirebaseAnalytics;
    private static GoogleAnalytics sAnalytics;
    // Shared Google Analytics tracker.
    public static Tracker mTracker;

    public static RxBus sRxBus;
    private static Gson mGson;

    static {
        // Runs when the class loads, so vector drawables can be inflated from resources before any
        // screen is built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static Gson getGson() {
        return mGson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Twitter.initialize(this);
        // Preferences are stored under the package name in private mode, using the default shared
        // preferences file.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        sRxBus = new RxBus();
        mGson = new Gson();
        // Must stay below the Firebase assignment, because trackScreen dereferences
        // mFirebaseAnalytics.
        trackScreen("Home");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AppLinkData.fetchDeferredAppLinkData(getApplicationContext(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    }
                });
   }

    public RxBus getRxBus() {
        return sRxBus;
    }

    /*
    Log a screen view to Firebase Analytics
     */
    public final void trackScreen(String label) {
        Bundle bundle = new Bundle();
        bundle.putString(Param.ITEM_CATEGORY, "screen");
        bundle.putString(Param.ITEM_NAME, label);
        mFirebaseAnalytics.logEvent(Event.VIEW_ITEM , bundle);
    }


    /**
     * Synchronized so that two first calls at once still create a single tracker. Later calls
     * return the stored instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this)
                    .newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
}
