// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an outside ad service that is not
// served here. A request built as the app builds it; nothing is fetched with it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
