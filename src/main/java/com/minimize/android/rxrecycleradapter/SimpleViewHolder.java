package com.minimize.android.rxrecycleradapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView row: the binding of its inflated layout and the item last bound to it.
 */
public class SimpleViewHolder<T, B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final B mViewDataBinding;
    private T mItem;

    public SimpleViewHolder(B viewDataBinding) {
        super(viewDataBinding.getRoot());
        mViewDataBinding = viewDataBinding;
    }

    public B getViewDataBinding() {
        return mViewDataBinding;
    }

    public T getItem() {
        return mItem;
    }

    void setItem(T item) {
        mItem = item;
    }
}
