/*
 * Shows ListItemEncyclopediaCommon entries as single-line text rows, and opens
 * EncyclopediaCommonDetailActivity with type 0 plus the entry's id and name when a row is tapped.
 * RecyclerView's create and bind callbacks delegate to createItemViewHolder and bindItem. The
 * caller's list is stored by reference in the public items field, so removeItem and clearItems
 * change that same list before notifying the view.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikencyclopedia.EncyclopediaCommonDetailActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaCommon;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontImage;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;

import java.util.ArrayList;

public class ListItemEncyclopediaDiseaseAdapter
        extends RecyclerView.Adapter {

    public ArrayList<ListItemEncyclopediaCommon> items;

    private Activity activity;

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        TextView nameText;

        ImageView lineImage;

        FontImage fontIcon;

        View itemRoot;

        /**
         * Clearing the compound drawables once at creation leaves the name without side images in
         * every row, recycled ones included, since bindItem never sets them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            lineImage = (ImageView) itemView.findViewById(R.id.iv_line);
            fontIcon = (FontImage) itemView.findViewById(R.id.ftiv);
            itemRoot = itemView;
            nameText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ListItemEncyclopediaDiseaseAdapter(Activity activity, ArrayList<ListItemEncyclopediaCommon> items) {
        this.items = items;
        this.activity = activity;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_ui_single_line_text, parent, false);

        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        ListItemEncyclopediaCommon item = items.get(position);
        holder.nameText.setText(item.name);
        ViewUtils.setGone(holder.fontIcon, true);
        // The divider line gets true only for the last row: with 5 items, only position 4 equals
        // size - 1.
        ViewUtils.setGone(holder.lineImage, position == items.size() - 1);

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, ListItemEncyclopediaDiseaseAdapter.class);
                // The row's current adapter position is read at click time, since removeItem can
                // shift later rows after this one was bound.
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION (-1) means the holder no longer maps to an item, for example right
                // after its row was removed; returning here keeps items.get from being called with
                // -1.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                activity.startActivity(new Intent(activity, EncyclopediaCommonDetailActivity.class)
                        .putExtra("type", 0)
                        .putExtra("id", items.get(currentPosition).id)
                        .putExtra("name", items.get(currentPosition).name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so after removeItem every later row reports an id one lower
        // than before.
        return position;
    }

    public void removeItem(int index) {
        // index must be within 0 to size - 1; otherwise ArrayList throws before the view is
        // notified.
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void clearItems() {
        // Size is taken before clear, because afterwards it is 0; with 7 items the view is told
        // that 7 rows starting at 0 were removed.
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }
}
