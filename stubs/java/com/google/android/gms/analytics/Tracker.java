// Stand-in for Google Analytics (com.google.android.gms.analytics), an outside service whose served
// builds do not fit this app. Takes the screen name and hits; sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
