// Replacement for the Autocomplete library (com.otaliastudios.autocomplete), which is not served
// here. Written from the app's calls:
// Autocomplete.on(editText).with(policy).with(callback).with(presenter).build().
// Watches the EditText; while the policy says so, a popup under the EditText shows the
// presenter's RecyclerView and the presenter gets each query; items the presenter dispatches go to
// the callback.
package com.otaliastudios.autocomplete;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class Autocomplete<T> {

    private final EditText source;
    private final AutocompletePolicy policy;
    private final AutocompleteCallback<T> callback;
    private final RecyclerViewPresenter<T> presenter;
    private PopupWindow popup;

    public static <T> Builder<T> on(EditText source) {
        return new Builder<T>(source);
    }

    public static final class Builder<T> {
        private final EditText source;
        private AutocompletePolicy policy;
        private AutocompleteCallback<T> callback;
        private RecyclerViewPresenter<T> presenter;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(AutocompletePolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> with(RecyclerViewPresenter<T> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Autocomplete<T> build() {
            if (source == null || policy == null || presenter == null) {
                throw new IllegalStateException("Autocomplete needs an EditText, a policy and a presenter");
            }
            return new Autocomplete<T>(this);
        }
    }

    private Autocomplete(Builder<T> builder) {
        this.source = builder.source;
        this.policy = builder.policy;
        this.callback = builder.callback;
        this.presenter = builder.presenter;
        presenter.setClickSink(new RecyclerViewPresenter.ClickSink<T>() {
            @Override
            public void onItemClicked(T item) {
                if (callback != null && callback.onPopupItemClicked(source.getText(), item)) {
                    dismissPopup();
                }
            }
        });
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                handleText(text);
            }
        });
    }

    private void handleText(Editable text) {
        int cursor = Selection.getSelectionEnd(text);
        if (isPopupShowing()) {
            if (policy.shouldDismissPopup(text, cursor)) {
                dismissPopup();
            } else {
                presenter.onQuery(policy.getQuery(text));
            }
        } else if (policy.shouldShowPopup(text, cursor)) {
            showPopup();
            presenter.onQuery(policy.getQuery(text));
        }
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void showPopup() {
        // A popup needs the EditText to be in a window.
        if (source.getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            popup = new PopupWindow(source.getContext());
            popup.setContentView(presenter.popupRecyclerView());
            // The popup background is always white in this stub, whereas the library's builder
            // also accepts a background Drawable and an elevation, which this builder lacks.
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable: typing stays in the EditText while the popup is open.
            popup.setFocusable(false);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    policy.onDismiss(source.getText());
                    if (callback != null) {
                        callback.onPopupVisibilityChanged(false);
                    }
                }
            });
        }
        popup.setWidth(source.getWidth() > 0 ? source.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(source);
        if (callback != null) {
            callback.onPopupVisibilityChanged(true);
        }
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popup.dismiss();
        }
    }
}
