/*
 * Lists a hospital's departments (faculties) and lets the user open a faculty's doctor list. The
 * Z001FacultyList response becomes a HospitalAreaModel, and its deptClass ("1", "2" or "3")
 * decides how many levels of childList are read. onSuccess then chooses a layout: a flat,
 * searchable list for "1", or two columns for "2" and "3", where selecting a first-level faculty
 * rebuilds the second column from its children. The header search filters allFaculties into
 * flatAdapter. The submit view opens HospitalDetailActivity with the same hospital extras this
 * screen received.
 */
package com.lanrelor.monkey.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.pacific.recyclerview.SuperScrollView;
import com.pacific.recyclerview.util.ScrollRecycleLayoutManager;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanrelor.monkey.doctor.adapter.FacultyRecyclerAdapter;
import com.lanrelor.monkey.doctor.adapter.SecondaryListAdapter;
import com.lanrelor.monkey.doctor.model.HospitalAreaModel;
import com.lanrelor.monkey.doctor.model.ListFacultyModel;
import com.lanrelor.monkey.doctor.utils.ViewUtils;
import com.lanrelor.monkey.doctor.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalFacultyListActivity extends BaseLoadingActivity<HospitalAreaModel> {

    /**
     * Launch arguments that loadArguments restores and onSaveInstanceState saves; typeModel and
     * url are only passed on to HospitalDetailActivity.
     */
    String hospitalId;

    String hospitalName;

    String typeModel;

    String url;

    private HeaderView headerView;
    private TextView nameView;
    private TextView submitView;

    /**
     * part1Layout holds the flat list used for deptClass "1"; part2Layout holds the first-level
     * and second-level columns used for "2" and "3".
     */
    private LinearLayout part1Layout;
    private SuperScrollRecyclerView flatListView;

    private LinearLayout part2Layout;
    private SuperScrollRecyclerView firstLevelView;
    private SuperScrollRecyclerView secondLevelView;

    /**
     * Position of the first-level faculty marked selected; its default of 0 matches the item
     * onSuccess preselects.
     */
    private int selectedIndex;
    private ArrayList<ListFacultyModel> faculties;
    RecyclerAdapter firstLevelAdapter;

    /**
     * Keeps the full flat list so search can filter it and restore it when cleared; it starts
     * empty rather than null.
     */
    ArrayList<ListFacultyModel> allFaculties = new ArrayList<>();
    RecyclerAdapter flatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_doctor_faculty_list);
        // Must come before initViews, which shows hospitalName, and before requestFaculties, which
        // sends hospitalId.
        loadArguments(savedInstanceState);
        initViews();
        requestFaculties();
    }

    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            hospitalId = getIntent().getStringExtra("hospitalId");
            hospitalName = getIntent().getStringExtra("hospitalName");
            typeModel = getIntent().getStringExtra("typeModel");
            url = getIntent().getStringExtra("url");
        } else {
            hospitalId = savedInstanceState.getString("hospitalId");
            hospitalName = savedInstanceState.getString("hospitalName");
            typeModel = savedInstanceState.getString("typeModel");
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("hospitalId", hospitalId);
        outState.putString("hospitalName", hospitalName);
        outState.putString("typeModel", typeModel);
        outState.putString("url", url);
    }

    private void initViews() {

        // The header is kept so setupHeaderFilter can add search to it later.
        headerView = new HeaderView(this).setTitle("科室列表");

        nameView = (TextView) findViewById(R.id.name);
        submitView = (TextView) findViewById(R.id.submit);

        part1Layout = (LinearLayout) findViewById(R.id.part_1);
        flatListView = (SuperScrollRecyclerView) findViewById(R.id.rclv_1);

        part2Layout = (LinearLayout) findViewById(R.id.part_2);
        firstLevelView = (SuperScrollRecyclerView) findViewById(R.id.rclv_2);
        secondLevelView = (SuperScrollRecyclerView) findViewById(R.id.rclv_3);

        // Each of the three lists gets its own layout manager instance.
        flatListView.getRecyclerView().setLayoutManager(new ScrollRecycleLayoutManager(this));
        firstLevelView.getRecyclerView().setLayoutManager(new ScrollRecycleLayoutManager(this));
        secondLevelView.getRecyclerView().setLayoutManager(new ScrollRecycleLayoutManager(this));

        // Hides the scroll bar of the scroll view inside the first-level column.
        SuperScrollView sv = (SuperScrollView) firstLevelView.findViewById(R.id.sllv);
        sv.setVerticalScrollBarEnabled(false);

        nameView.setText(hospitalName);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HospitalFacultyListActivity.class);
                // Forwards all four launch arguments unchanged.
                startActivity(new Intent(HospitalFacultyListActivity.this, HospitalDetailActivity.class)
                        .putExtra("hospitalId", hospitalId)
                        .putExtra("hospitalName", hospitalName)
                        .putExtra("url", url)
                        .putExtra("typeModel", typeModel));
            }
        });
    }

    private void requestFaculties() {
        new RequestBuilder(this).setApi("Z001FacultyList")
                .putParam("hospitalId", hospitalId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject response) {
                        HospitalAreaModel model = new HospitalAreaModel();
                        ArrayList<ListFacultyModel> facultyModels = new ArrayList<>();
                        // deptClass tells how many levels of "childList" are nested
                        model.deptClass = response.optString("deptClass");
                        JSONArray level1Arr = response.optJSONArray("facultyList");
                        // With deptClass "2", each top-level faculty gets its children; with "3",
                        // each child also gets its own children; "1" or any other value keeps only
                        // the top level.
                        if (level1Arr != null && level1Arr.length() > 0) {
                            for (int i = 0; i < level1Arr.length(); i++) {
                                JSONObject level0Item = level1Arr.optJSONObject(i);
                                ListFacultyModel facultyModel = new ListFacultyModel(level0Item);
                                if (model.deptClass.equals("2") || model.deptClass.equals("3")) {
                                    ArrayList<ListFacultyModel> childList = new ArrayList<>();
                                    JSONArray level2Arr = level0Item.optJSONArray("childList");
                                    if (level2Arr != null && level2Arr.length() > 0) {
                                        for (int j = 0; j < level2Arr.length(); j++) {
                                            JSONObject level1Item = level2Arr.optJSONObject(j);
                                            ListFacultyModel faculty = new ListFacultyModel(level1Item);
                                            if (model.deptClass.equals("3")) {
                                                ArrayList<ListFacultyModel> level2List = new ArrayList<>();
                                                JSONArray level3Arr = level1Item.optJSONArray("childList");
                                                if (level3Arr != null && level3Arr.length() > 0) {
                                                    for (int k = 0; k < level3Arr.length(); k++) {
                                                        JSONObject level2Item = level3Arr.optJSONObject(k);
                                                        ListFacultyModel level2Model = new ListFacultyModel(level2Item);
                                                        level2List.add(level2Model);
                                                    }
                                                }
                                                // Assigned even when the array is missing or empty,
                                                // so with deptClass "3" every second-level faculty
                                                // has a non-null childList.
                                                faculty.childList = level2List;
                                            }
                                            childList.add(faculty);
                                        }
                                    }
                                    // Likewise, for "2" and "3" every top-level faculty ends up
                                    // with a non-null childList, which bindSecondLevel relies on.
                                    facultyModel.childList = childList;
                                }
                                facultyModels.add(facultyModel);
                            }
                        }
                        model.facultyList = facultyModels;
                        return model;
                    }
                })
                .loadNextPage();
    }

    @Override
    public void onSuccess(HospitalAreaModel response) {
        // Only the flat list is filled here; part1Layout and part2Layout keep the visibility the
        // layout file gives them.
        if (response.deptClass.equals("1")) {

            setupHeaderFilter();

            allFaculties = response.facultyList;
            flatAdapter = new RecyclerAdapter<ListFacultyModel>(
                    HospitalFacultyListActivity.this,
                    allFaculties,
                    new int[]{R.layout.list_item_hospital}) {
                @Override
                protected void a(RecyclerAdapterHelper helper, final ListFacultyModel item) {
                    // Only the row matched against the last index of the full response list
                    // changes its divider views, iv_line and iv_line_1.
                    if (helper.c() == (response.facultyList.size() - 1)) {
                        ViewUtils.setGoneState(helper.a().findViewById(R.id.iv_line), false);
                        ViewUtils.setGoneState(helper.a().findViewById(R.id.iv_line_1), true);
                    }
                    helper.a(R.id.tv_name, item.name).a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, HospitalFacultyListActivity.class);
                            openDoctorList(item.id, item.name);
                        }
                    });
                }
            };
            flatListView.setAdapter(flatAdapter);
        } else if (response.deptClass.equals("2")
                || response.deptClass.equals("3")) {
            // Switches from the flat part to the two-column part.
            ViewUtils.setGoneState(part2Layout, false);
            ViewUtils.setGoneState(part1Layout, true);

            faculties = response.facultyList;

            // Preselects the first faculty so the second column is filled on the first bind.
            if (faculties != null && faculties.size() > 0) {
                if (faculties.get(0) != null) {
                    faculties.get(0).selected = true;
                }
            }

            firstLevelAdapter = new RecyclerAdapter<ListFacultyModel>(
                    HospitalFacultyListActivity.this,
                    faculties,
                    new int[]{R.layout.list_item_faculty_1}) {
                @Override
                protected void a(RecyclerAdapterHelper helper, final ListFacultyModel item) {
                    // The second column is rebuilt whenever the selected item is bound, so a click
                    // takes effect through notifyDataSetChanged rebinding rows, not by a direct
                    // call.
                    if (item.selected) {
                        helper.a().setSelected(true);
                        bindSecondLevel(item.childList, item);
                    } else {
                        helper.a().setSelected(false);
                    }
                    helper.a(R.id.tv_name, item.name).a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, HospitalFacultyListActivity.class);
                            // Clears the old selection before moving selectedIndex, so only the
                            // clicked item stays selected after the redraw.
                            faculties.get(selectedIndex).selected = false;
                            selectedIndex = helper.c();
                            faculties.get(selectedIndex).selected = true;
                            firstLevelAdapter.notifyDataSetChanged();
                        }
                    });
                }

                private void bindSecondLevel(ArrayList<ListFacultyModel> childList, ListFacultyModel level1Item) {
                    // A first-level faculty with no children appears in the second column as its
                    // own only child, built from its id and name; this changes the model's list,
                    // so later binds find it non-empty and skip this step.
                    if (childList.size() == 0) {
                        childList.add(new ListFacultyModel(level1Item.id, level1Item.name));
                    }
                    List<SecondaryListAdapter.DataTree> dataTrees = new ArrayList<>();
                    FacultyRecyclerAdapter adapter = new FacultyRecyclerAdapter(HospitalFacultyListActivity.this, hospitalId);
                    // Null children are skipped, and each remaining child is paired with its own
                    // childList, which parsing sets only for deptClass "3".
                    for (int i = 0; i < childList.size(); i++) {
                        if (childList.get(i) != null) {
                            dataTrees.add(new SecondaryListAdapter.DataTree(childList.get(i), childList.get(i).childList));
                        }
                    }
                    // A new FacultyRecyclerAdapter, given hospitalId, replaces the second column's
                    // adapter on each bind of the selected item.
                    adapter.replaceData(dataTrees);
                    secondLevelView.setAdapter(adapter);
                }
            };
            firstLevelView.setAdapter(firstLevelAdapter);
        }
    }

    /**
     * Only called for the flat layout; both callbacks use flatAdapter and allFaculties, which
     * onSuccess assigns right after this call.
     */
    public void setupHeaderFilter() {
        headerView.setupSearchWithHint(this, new HeaderView.FilterACT() {
            @Override
            public void onSearch(String name) {
                // Filtering is a case-sensitive substring match on name, so an empty query matches
                // every name because contains("") is true.
                ArrayList<ListFacultyModel> dataList = new ArrayList<>();
                for (int i = 0; i < allFaculties.size(); i++) {
                    if (allFaculties.get(i).name.contains(name)) {
                        dataList.add(allFaculties.get(i));
                    }
                }
                flatAdapter.e();
                flatAdapter.c(dataList);
                flatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchCleared() {
                // Gives the adapter the unfiltered allFaculties again.
                flatAdapter.e();
                flatAdapter.c(allFaculties);
                flatAdapter.notifyDataSetChanged();
            }
        }, "请输入科室名称");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to the flat list each time the screen resumes.
        flatListView.requestFocus();
    }

    /**
     * Used by the flat-list rows; the extras use the same keys that HospitalFacultyDetailActivity
     * reads.
     */
    public void openDoctorList(String id, String name) {
        startActivity(new Intent(HospitalFacultyListActivity.this, HospitalDoctorListActivity.class)
                .putExtra("facultyId", id)
                .putExtra("hospitalId", hospitalId)
                .putExtra("facultyName", name));
    }
}
