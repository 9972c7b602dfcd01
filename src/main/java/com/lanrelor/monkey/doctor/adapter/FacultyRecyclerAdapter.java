/*
 * Shows hospital faculties as a two-level list on top of SecondaryListAdapter: each top-level
 * faculty is a group row, and its sub-faculties are rows beneath it. The base class maps adapter
 * positions to group and child indexes and calls back into the bind and click methods here. The
 * list given to replaceData is kept in dataTrees2 and also handed to updateData, so both classes
 * index the same DataTree list. Tapping a faculty with no children, or any child row, starts
 * HospitalDoctorListActivity with that faculty's id and name and the hospital id given at
 * construction.
 */
package com.lanrelor.monkey.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelor.monkey.doctor.HospitalDoctorListActivity;
import com.lanrelor.monkey.doctor.R;
import com.lanrelor.monkey.doctor.model.ListFacultyModel;
import com.lanrelor.monkey.doctor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FacultyRecyclerAdapter extends SecondaryListAdapter<FacultyRecyclerAdapter.GroupItemViewHolder, FacultyRecyclerAdapter.SubItemViewHolder> {


    /**
     * Starts as an empty list and must be the same list the base class holds, because the
     * positions the base resolves against its own list are used here to index this one.
     */
    private List<DataTree<ListFacultyModel, ListFacultyModel>> dataTrees2 = new ArrayList<>();
    private Context context;
    String hospitalId;
    public FacultyRecyclerAdapter(Context context
            , String hospitalId )
    {
        this.hospitalId=hospitalId;
        this.context=context;
    }

    /**
     * Accepts a raw List whose elements must be DataTree instances keyed and valued by
     * ListFacultyModel; anything else fails with a ClassCastException when a row is bound.
     */
    public void replaceData(List dataTrees) {
        dataTrees2 = dataTrees;
        this.updateData( dataTrees2);
    }

    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView arrowView;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_faculty_2, parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createSubItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_faculty_3, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        ( (GroupItemViewHolder) holder).nameView.setText( dataTrees2.get(position).getKey().name);
        // The arrow's gone state is set from whether the group's values list is empty, so it
        // tracks the same list that decides how many child rows the group shows.
        if (dataTrees2.get(position).getValues().size() > 0) {
            ViewUtils.setGoneState( ( (GroupItemViewHolder) holder).arrowView, false);
        } else {
            ViewUtils.setGoneState( ( (GroupItemViewHolder) holder).arrowView, true);
        }
    }

    @Override
    public void bindSubItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        ( (SubItemViewHolder) holder).nameView.setText( dataTrees2.get(groupPosition).getValues()
                .get(childPosition).name);
    }

    @Override
    public void onGroupClick(Boolean expanded, GroupItemViewHolder viewHolder, int position)
    {
            handleGroupClick( expanded, (GroupItemViewHolder) viewHolder, position);
    }

    public void handleGroupClick( Boolean expanded,GroupItemViewHolder  viewHolder,int position)
    {
        // The key's childList is the list the DataTree holds as its values (the arrow and row
        // count). A faculty with no children navigates instead of only toggling.
        if(dataTrees2.get(position).getKey().childList.size() == 0){
            // The base class still flips this group's expanded flag and notifies an insertion of
            // values().size() rows, which adds nothing when that list is empty.
            context.startActivity(new Intent(context,
                    HospitalDoctorListActivity.class)
                    .putExtra("facultyId", dataTrees2.get(position).getKey().id)
                    .putExtra("hospitalId", hospitalId)
                    .putExtra("facultyName",dataTrees2.get(position).getKey().name));
        }else {
            // expanded is the state before this click, so the row becomes selected when the group
            // opens and unselected when it closes.
            viewHolder.itemView.setSelected(!expanded);
        }

    }

    @Override
    public void onSubItemClick( SubItemViewHolder viewHolder,int groupPosition, int childPosition)
    {
        openDoctorList((SubItemViewHolder) viewHolder , groupPosition,  childPosition);
    }

    /**
     * Passes the child's own id and name under the same three extra keys as handleGroupClick, so
     * the activity receives a sub-faculty the same way as a childless top-level faculty.
     */
    public void openDoctorList(SubItemViewHolder subItemViewHolder, int groupPosition, int childPosition) {
            context.startActivity(new Intent(context,
                    HospitalDoctorListActivity.class)
                    .putExtra("facultyId", dataTrees2.get(groupPosition).getValues().get(childPosition).id)
                    .putExtra("hospitalId", hospitalId)
                    .putExtra("facultyName",dataTrees2.get(groupPosition).getValues().get(childPosition).name));
        }
}
