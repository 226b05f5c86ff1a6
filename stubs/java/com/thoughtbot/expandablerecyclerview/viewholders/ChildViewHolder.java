// Replacement for the expandable RecyclerView library (com.thoughtbot.expandablerecyclerview),
// which is not served here. Written from the app's calls: the holder of a child row.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
