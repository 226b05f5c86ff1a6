package com.lordevia.HowMuch.application;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application of every test: Robolectric uses a class named Test + the manifest's application
 * class, in its package, in place of that class. It is the app's own application on a device
 * without Google Play services' advertising-id service.
 * <p>
 * Robolectric answers any bindService as bound yet never hands over a binder, and the Facebook SDK
 * waits for that binder without a time limit (its attribution ids, asked for by activateApp and
 * fetchDeferredAppLinkData at every start). Each test's start would so block two or more threads of
 * AsyncTask's pool for the rest of the JVM; after a dozen tests the pool is used up and the SDK's
 * own Graph requests (Facebook sign-in) never run. Refused, the SDK goes on without the ids.
 */
public class TestHowmuchApplication extends HowmuchApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
