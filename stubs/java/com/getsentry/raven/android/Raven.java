// Stand-in for Sentry's raven-android (com.getsentry.raven.android), an outside error-reporting
// service that is not served here. init takes the DSN; nothing is sent.
package com.getsentry.raven.android;

import android.content.Context;

public class Raven {

    private Raven() {
    }

    public static void init(Context context, String dsn) {
    }
}
