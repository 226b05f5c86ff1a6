// Replacement for the expandable RecyclerView library (com.thoughtbot.expandablerecyclerview),
// which is not served here. Written from the app's adapters: a RecyclerView adapter over groups,
// each shown as a group row followed, while the group is expanded, by one row per child item.
// Groups start collapsed; a click on a group row (onGroupClick) shows its children, a second click
// hides them. Group indexes count groups; flat positions count rows.
package com.thoughtbot.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int CHILD_VIEW_TYPE = 1;
    public static final int GROUP_VIEW_TYPE = 2;

    private final List<? extends ExpandableGroup> groups;
    private final List<Boolean> expanded = new ArrayList<>();

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups != null ? groups : new ArrayList<ExpandableGroup>();
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    public boolean isGroupExpanded(int groupIndex) {
        return groupIndex >= 0 && groupIndex < expanded.size() && expanded.get(groupIndex);
    }

    /**
     * Shows the group's children when they are hidden and hides them when shown.
     *
     * @return true when the group is expanded after the click
     */
    public boolean onGroupClick(int groupIndex) {
        if (groupIndex < 0 || groupIndex >= groups.size()) {
            return false;
        }
        syncExpanded();
        boolean nowExpanded = !expanded.get(groupIndex);
        int groupRow = flatPositionOfGroup(groupIndex);
        int children = childCount(groupIndex);
        expanded.set(groupIndex, nowExpanded);
        if (nowExpanded) {
            notifyItemRangeInserted(groupRow + 1, children);
        } else {
            notifyItemRangeRemoved(groupRow + 1, children);
        }
        return nowExpanded;
    }

    /** The expanded flags follow the group list, which the app may change before notifying. */
    private void syncExpanded() {
        while (expanded.size() < groups.size()) {
            expanded.add(false);
        }
        while (expanded.size() > groups.size()) {
            expanded.remove(expanded.size() - 1);
        }
    }

    private int childCount(int groupIndex) {
        ExpandableGroup group = groups.get(groupIndex);
        return group.getItems() == null ? 0 : group.getItems().size();
    }

    private int flatPositionOfGroup(int groupIndex) {
        int position = 0;
        for (int g = 0; g < groupIndex; g++) {
            position += 1 + (isGroupExpanded(g) ? childCount(g) : 0);
        }
        return position;
    }

    /** Group index and child index (-1 for the group row) of a flat position. */
    private int[] locate(int flatPosition) {
        int position = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (position == flatPosition) {
                return new int[]{g, -1};
            }
            position++;
            if (isGroupExpanded(g)) {
                int children = childCount(g);
                if (flatPosition < position + children) {
                    return new int[]{g, flatPosition - position};
                }
                position += children;
            }
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    @Override
    public int getItemCount() {
        syncExpanded();
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + (isGroupExpanded(g) ? childCount(g) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP_VIEW_TYPE : CHILD_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP_VIEW_TYPE) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupRowClick(new GroupViewHolder.OnGroupRowClick() {
                @Override
                public void onGroupRowClick(int flatPosition) {
                    onGroupClick(locate(flatPosition)[0]);
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }
}
