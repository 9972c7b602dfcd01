/*
 * Turns a list of DataTree groups, each a key with a list of values, into a flat RecyclerView
 * list. Every group gets a header row and, when expanded, one row per value right after it. A
 * Boolean flag per group, index-matched to the DataTree list, holds the expanded state, and
 * getItemCount and getItemStatus walk both lists to map a position to a group and an optional
 * child index. A group tap calls onGroupClick with the old state, then flips the flag and notifies
 * the inserted or removed child range. updateData resets every group to collapsed.
 */
package com.lanrelor.monkey.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.agent.android.harvest.crash.CrashTrail;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表 RecyclerView.Adapter
 */
public abstract class SecondaryListAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // group 展开状态集合
    private List<Boolean> expanded = new ArrayList<>();
    // dataTrees
    private List<DataTree> dataTrees = new ArrayList<>();

    /**
     * Stores the given list itself, not a copy. The flags are sized only here, so call this again
     * whenever the number of groups changes.
     */
    public void updateData(List dataTrees) {
        setDataTrees(dataTrees);
    }

    private final void setDataTrees(List<DataTree> dataTrees) {
        this.dataTrees = dataTrees;

        // Resets the flags to one collapsed flag per current group. Flags are
        // matched to groups by index.
        expanded.clear();
        initExpanded(expanded);

        notifyDataSetChanged();
    }

    private void initExpanded(List<Boolean> expanded) {
        for (int i = 0; i < dataTrees.size(); i++) {
            expanded.add(false);
        }
    }

    /**
     * 创建 ViewHolder
     */
    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createSubItemViewHolder(ViewGroup parent);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemStatus sets the type on every path, so viewType is always one of these two and
        // the null result is not returned.
        if (viewType == ItemStatus.TYPE_GROUP) {
            viewHolder = createGroupViewHolder(parent);
        } else if (viewType == ItemStatus.TYPE_SUB_ITEM) {
            viewHolder = createSubItemViewHolder(parent);
        }

        return viewHolder;
    }

    /**
     * 绑定 ViewHolder
     */
    public abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void bindSubItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The status and DataTree are resolved once per bind, and the click listeners below use
        // these captured group and child indexes.
        final ItemStatus status = getItemStatus(position);
        final DataTree dataTree = dataTrees.get(status.getGroupPosition());

        if (status.getType() == ItemStatus.TYPE_GROUP) {
            bindGroupViewHolder(holder, status.getGroupPosition());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, SecondaryListAdapter.class);
                    final int pos = status.getGroupPosition();
                    if (!expanded.get(pos)) {
                        // add
                        // 点击 group 回调
                        onGroupClick(Boolean.FALSE, (GVH)holder, pos);

                        // The flag flips before the notify call so that getItemCount already
                        // includes the new rows when the insertion is reported. Example: a header
                        // at position 2 with 3 values inserts rows 3 to 5.
                        expanded.set(pos, true);
                        notifyItemRangeInserted(holder.getAdapterPosition() + 1,
                                dataTree.getValues().size());
                    } else {
                        // delete
                        // 点击 group 回调
                        onGroupClick(Boolean.TRUE, (GVH)holder, pos);

                        expanded.set(pos, false);
                        notifyItemRangeRemoved(holder.getAdapterPosition() + 1,
                                dataTree.getValues().size());
                    }
                }
            });
        } else if (status.getType() == ItemStatus.TYPE_SUB_ITEM) {
            bindSubItemViewHolder(holder, status.getGroupPosition(), status.getChildPosition());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, SecondaryListAdapter.class);
                    // 点击 subItem 回调
                    onSubItemClick((SVH) holder, status.getGroupPosition(), status.getChildPosition());
                }
            });
        }
    }

    /**
     * group 点击回调
     */
    public abstract void onGroupClick(Boolean expanded, GVH holder, int position);

    /**
     * subItem 点击回调
     */
    public abstract void onSubItemClick(SVH holder, int groupPosition, int childPosition);

    @Override
    public final int getItemCount() {

        int itemCount = 0;

        // An empty flag list gives zero rows. Otherwise each group counts one header plus its
        // values when expanded. Example: groups of 3 and 2 values with only the first expanded
        // give 1 + 3 + 1 = 5.
        if (expanded.size() == 0) {
            return 0;
        }

        for (int i = 0; i < dataTrees.size(); i++) {
            if (expanded.get(i)) {
                itemCount = itemCount + dataTrees.get(i).getValues().size() + 1;
            } else {
                itemCount++;
            }
        }
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        ItemStatus itemStatus = getItemStatus(position);
        return itemStatus.getType();
    }

    /**
     * 通过 position 得到当前 item 对应的状态
     */
    private ItemStatus getItemStatus(int position) {
        // positions holds the adapter position of group i's header as the loop walks forward.
        // Hitting it exactly means a header, and passing it means the row is a child of the
        // previous group.
        ItemStatus itemStatus = new ItemStatus();
        int positions = 0;

        int i = 0;
        for (; i < expanded.size(); i++) {
            if (positions == position) {
                itemStatus.setType(ItemStatus.TYPE_GROUP);
                itemStatus.setGroupPosition(i);
                break;
            }
            if (positions > position) {
                itemStatus.setType(ItemStatus.TYPE_SUB_ITEM);
                itemStatus.setGroupPosition(i - 1);
                // positions minus the previous group's value count is that group's first child
                // position. Example: group 0 expanded with 3 values puts group 1's header at 4, so
                // position 2 gives child 2 - (4 - 3) = 1.
                itemStatus.setChildPosition(position - (positions - dataTrees.get(i - 1).getValues().size()));
                break;
            }
            positions++;
            if (expanded.get(i)) {
                positions = positions + dataTrees.get(i).getValues().size();
            }
        }
        // 如果最后一个 group 是展开状态
        if (i >= expanded.size()) {
            // Here positions equals the total row count, so the same subtraction gives the child
            // index. Example: group 0 collapsed and group 1 expanded with 2 values make 4 rows, so
            // position 3 gives child 3 - (4 - 2) = 1.
            itemStatus.setGroupPosition(expanded.size() - 1);
            itemStatus.setType(ItemStatus.TYPE_SUB_ITEM);
            itemStatus.setChildPosition(position - (positions - dataTrees.get(expanded.size() - 1).getValues().size()));
        }

        return itemStatus;
    }

    private static class ItemStatus {

        public static final int TYPE_GROUP = 0;
        public static final int TYPE_SUB_ITEM = 1;

        private int type;
        private int groupPosition = 0;
        private int childPosition = -1;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }
    }

    /**
     * Pairs a group key with its child values. The size of the values list decides how many rows
     * the group adds when expanded, so that list must not be null.
     */
    public static final class DataTree<K, V> {
        private K key;
        private List<V> values;

        public DataTree(K key, List<V> values) {
            this.key = key;
            this.values = values;
        }

        public K getKey() {
            return key;
        }

        public List<V> getValues() {
            return values;
        }
    }
}
