/*
 * Supplies sticky section headers for the disease list: a row's header id is the first character
 * of its nameAbbr, and the header view shows that same character. The list is held by reference,
 * so each position passed in must index the same list, in the same order, that the rows display.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaCommon;

import java.util.List;

public class diaseaseHeaderAdapter implements StickyHeadersAdapter {

    private List<ListItemEncyclopediaCommon> items;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public ViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_list_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public diaseaseHeaderAdapter(List<ListItemEncyclopediaCommon> items) {
        this.items = items;
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sticky_header, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // nameAbbr must be non-empty here and in getHeaderId; subSequence(0, 1) and charAt(0)
        // throw on an empty one.
        holder.titleText.setText(items.get(position).nameAbbr.subSequence(0, 1));
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the character's code, so "Beta" gives 66 ('B') while "beta" gives 98: initials
        // differing only in case get separate headers.
        return items.get(position).nameAbbr.charAt(0);
    }

}
