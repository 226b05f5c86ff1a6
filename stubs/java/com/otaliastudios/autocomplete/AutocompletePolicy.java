// Replacement for the Autocomplete library (com.otaliastudios.autocomplete), which is not served
// here. Written from the app's policies: decides from the text and cursor when the popup opens and
// closes, and which part of the text is the query.
package com.otaliastudios.autocomplete;

import android.text.Spannable;

public interface AutocompletePolicy {

    boolean shouldShowPopup(Spannable text, int cursorPos);

    boolean shouldDismissPopup(Spannable text, int cursorPos);

    CharSequence getQuery(Spannable text);

    void onDismiss(Spannable text);
}
