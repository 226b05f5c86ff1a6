// Stand-in for Google Analytics (com.google.android.gms.analytics), an outside service whose served
// builds do not fit this app. Builds the (empty) screen-view hit the app sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
