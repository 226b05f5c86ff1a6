package com.minimize.android.rxrecycleradapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import rx.Observable;

/**
 * A list shown in a RecyclerView through an RxAdapter. bindRecyclerView sets the adapter on the
 * RecyclerView and returns the stream of bound rows.
 */
public class RxDataSource<T> {

    private List<T> mDataSet;
    private RxAdapter<T, ViewDataBinding> mRxAdapter;

    public RxDataSource(List<T> dataSet) {
        mDataSet = dataSet;
    }

    /**
     * Emits a SimpleViewHolder&lt;T, B&gt; each time a row is bound, B being the binding class of
     * layoutId. The Observable is raw so that callers can subscribe with their own binding type.
     */
    @SuppressWarnings("rawtypes")
    public Observable bindRecyclerView(RecyclerView recyclerView, int layoutId) {
        mRxAdapter = new RxAdapter<>(layoutId, mDataSet);
        recyclerView.setAdapter(mRxAdapter);
        return mRxAdapter.asObservable();
    }

    public RxAdapter<T, ViewDataBinding> getRxAdapter() {
        return mRxAdapter;
    }

    public void updateDataSet(List<T> dataSet) {
        mDataSet = dataSet;
        if (mRxAdapter != null) {
            mRxAdapter.updateDataSet(dataSet);
        }
    }
}
