/*
 * Backs a RecyclerView with a list supplied by the caller. List edits notify the view, and an
 * endless-scrolling flag adds one trailing row to the count. Subclasses supply the view holders
 * and the binding, and they reach the context, list and inflater through the getters.
 */
package com.lordevia.HowMuch.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final int PRODUCT_VIEW = 1;
    public final int PROGRESS_VIEW = 0;
    private Context context;
    private List<T> objects;
    private LayoutInflater inflater;
    private boolean endFlag;

    public BaseRecycleViewAdapter(Context context, @NonNull List<T> list) {
        this.context = context;
        // The list is kept by reference, so addAll, clear and removeAt also change the caller's
        // list.
        this.objects = list;
        this.inflater = LayoutInflater.from(context);
        this.endFlag = false;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getObjects() {
        return objects;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public T getObject(int position) {
        return objects == null ? null : objects.get(position);
    }

    public void addAll(List<T> products) {
        // When the list is null nothing is added, but the view is still told to refresh.
        if (objects != null) {
            objects.addAll(products);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public T removeAt(int position) {
        T t = objects.remove(position);
        notifyItemRemoved(position);
        return t;
    }

    public void setEndlessScrollingFlag(boolean endReached) {
        this.endFlag = endReached;
    }

    public boolean getEndlessScrollingFlag() {
        return endFlag;
    }

    // One extra row is reserved while endless scrolling is active
    @Override
    public int getItemCount() {
        // For example, ten objects with the flag set give 11, and a null list gives 0 whatever the
        // flag is.
        return objects != null ? endFlag ? objects.size() + 1 : objects.size() : 0;
    }


}
