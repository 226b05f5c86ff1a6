// Stand-in for Twitter Kit (com.twitter.sdk.android.core), an outside service that is not served
// here. initialize takes the context; there is no account to connect to.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
    }
}
