// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an outside ad service that is not
// served here. initialize takes the app id; no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
