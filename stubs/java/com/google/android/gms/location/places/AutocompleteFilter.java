// Stand-in for Google Places (com.google.android.gms.location.places), an outside service that is
// not served here: limits suggestions, here to one country.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

    private AutocompleteFilter() {
    }

    public static class Builder {

        public Builder setCountry(String country) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
