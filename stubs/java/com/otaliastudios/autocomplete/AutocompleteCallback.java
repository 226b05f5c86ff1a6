// Replacement for the Autocomplete library (com.otaliastudios.autocomplete), which is not served
// here. Written from the app's callbacks: told of a clicked popup item (returning true closes the
// popup) and of the popup opening and closing.
package com.otaliastudios.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {

    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
