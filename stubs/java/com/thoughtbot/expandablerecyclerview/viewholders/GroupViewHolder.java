// Replacement for the expandable RecyclerView library (com.thoughtbot.expandablerecyclerview),
// which is not served here. Written from the app's calls: the holder of a group row; a click on
// the row (onClick, which subclasses may extend) tells the adapter, which shows or hides the
// group's children.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told of clicks on a group row, by the row's position in the adapter. */
    public interface OnGroupRowClick {
        void onGroupRowClick(int flatPosition);
    }

    private OnGroupRowClick rowClickListener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupRowClick(OnGroupRowClick listener) {
        this.rowClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (rowClickListener != null && position != RecyclerView.NO_POSITION) {
            rowClickListener.onGroupRowClick(position);
        }
    }
}
