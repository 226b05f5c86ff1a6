package com.minimize.android.rxrecycleradapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * RecyclerView adapter over a list whose rows are inflated from one data-bound layout. Each time a
 * row is bound to its item, the holder is emitted on asObservable(), where the caller fills the
 * row's views.
 */
public class RxAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<SimpleViewHolder<T, B>> {

    private final int mLayoutId;
    private final PublishSubject<SimpleViewHolder<T, B>> mViewHolderSubject = PublishSubject.create();
    private List<T> mDataSet;

    public RxAdapter(int layoutId, List<T> dataSet) {
        mLayoutId = layoutId;
        mDataSet = dataSet;
    }

    public Observable<SimpleViewHolder<T, B>> asObservable() {
        return mViewHolderSubject.asObservable();
    }

    /**
     * The list itself, not a copy: changes to it show after notifyDataSetChanged.
     */
    public List<T> getDataSet() {
        return mDataSet;
    }

    public void updateDataSet(List<T> dataSet) {
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder<T, B> onCreateViewHolder(ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutId, parent, false);
        return new SimpleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<T, B> holder, int position) {
        holder.setItem(mDataSet.get(position));
        mViewHolderSubject.onNext(holder);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }
}
