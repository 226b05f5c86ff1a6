// Replacement for the Autocomplete library (com.otaliastudios.autocomplete), which is not served
// here. Written from the app's presenters: supplies the popup's content, a RecyclerView over the
// adapter from instantiateAdapter(), is told each query (onQuery) and passes a chosen item on
// with dispatchClick(item).
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class RecyclerViewPresenter<T> {

    /** Receives the items handed on by dispatchClick. */
    interface ClickSink<T> {
        void onItemClicked(T item);
    }

    // Private or package-private only: app subclasses are inner classes, and inherited names
    // would hide their outer class's members (neither outer class has a getRecyclerView).
    private final Context presenterContext;
    private RecyclerView presenterRecycler;
    private ClickSink<T> clickSink;

    public RecyclerViewPresenter(Context context) {
        this.presenterContext = context;
    }

    /** The adapter shown in the popup. */
    protected abstract RecyclerView.Adapter instantiateAdapter();

    /** Called with the policy's query each time the text changes while the popup is open. */
    protected abstract void onQuery(@Nullable CharSequence query);

    /** Hands a chosen item to the autocomplete's callback. */
    protected final void dispatchClick(T item) {
        if (clickSink != null) {
            clickSink.onItemClicked(item);
        }
    }

    /** The popup's RecyclerView, so a presenter can give it a new adapter. */
    protected final RecyclerView getRecyclerView() {
        return popupRecyclerView();
    }

    void setClickSink(ClickSink<T> sink) {
        this.clickSink = sink;
    }

    RecyclerView popupRecyclerView() {
        if (presenterRecycler == null) {
            presenterRecycler = new RecyclerView(presenterContext);
            presenterRecycler.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            presenterRecycler.setLayoutManager(new LinearLayoutManager(presenterContext));
            presenterRecycler.setAdapter(instantiateAdapter());
        }
        return presenterRecycler;
    }
}
