package com.lordevia.HowMuch.application;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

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
public class TestHowmuchApplication extends HowmuchApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A server reply still on its way when a test ends would be posted to the main looper that the
     * next test sets up with, and run there on the ended test's screens. The stand-in answers
     * within milliseconds, so a short wait lets such replies arrive while this test's looper is
     * still up; its reset then drops them unrun.
     */
    @Override
    public void afterTest(Method method) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
