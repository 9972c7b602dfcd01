/*
 * Shows all faculties, and uses the same recycler to switch between that list and doctor search
 * results. onSuccess keeps the faculty response in a field and displays it. Tapping a faculty
 * opens DoctorListActivity with its id; tapping a doctor opens DoctorDetailActivity. onSearch
 * sends a keyword request whose callback shows the results through showDoctors, and
 * onSearchCleared puts the stored faculty list back. Each switch builds a fresh adapter and sets
 * it on facultyListView, so the screen shows one list at a time.
 */
package com.lanbevo.lanrelor.rubikdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.pacific.recyclerview.util.ScrollRecycleLayoutManager;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.widget.DateEmptyView;
import com.lanbevo.lanrelor.rubikdoctor.model.ListItemDoctor;
import com.lanbevo.lanrelor.rubikdoctor001.R;
import com.lanbevo.lanrelor.rubikui.model.ListItemIdName;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class FacultyListActivity extends BaseLoadingActivity<ArrayList<ListItemIdName>> implements HeaderView.FilterACT {
    /**
     * The single recycler that shows either faculties or doctor search results, depending on the
     * adapter set last.
     */
    private SuperScrollRecyclerView facultyListView;
    private RecyclerAdapter facultyAdapter;
    private RecyclerAdapter doctorAdapter;
    /**
     * Stays null until onSuccess. onSearchCleared passes it to showFaculties, so a search cleared
     * before the response arrives builds an adapter on null.
     */
    private ArrayList<ListItemIdName> faculties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list);

        initViews();
        loadFaculties();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        facultyListView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        new HeaderView(this)
                .setTitleResId(R.string.faculty_list_title)
                .showSearch(this, this, facultyListView, R.string.doctor_search_hint);
        // The layout manager is set on the inner RecyclerView once, before any adapter. Later
        // adapter swaps reuse it.
        facultyListView.getRecyclerView().setLayoutManager(new ScrollRecycleLayoutManager(this));
    }

    private void loadFaculties() {
        // No parameters are sent, unlike the doctor list, which sends faculty_id.
        new RequestPagerBuilder(this)
                .setApi("Z007002")
                .setListParser("list", ListItemIdName.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(ArrayList<ListItemIdName> modelFaculties) {
        // The response is kept so that clearing a search can restore the faculties without a new
        // request.
        faculties = modelFaculties;
        showFaculties(faculties);
    }

    /**
     * Builds a new adapter on every call and replaces whatever the recycler showed before,
     * including search results.
     */
    private void showFaculties(ArrayList<ListItemIdName> modelFaculties) {
        facultyAdapter = new RecyclerAdapter<ListItemIdName>(this, modelFaculties, new int[]{R.layout.list_item_ui_single_line_text}) {

            @Override
            protected void a(RecyclerAdapterHelper recyclerAdapterHelper, final ListItemIdName modelFaculty) {
                recyclerAdapterHelper.a(R.id.tv_name, modelFaculty.name)
                        .a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FacultyListActivity.class);
                        Intent intent = new Intent(FacultyListActivity.this, DoctorListActivity.class);
                        // The "id" extra is the key that DoctorListActivity.loadFacultyId reads as
                        // the faculty id.
                        intent.putExtra("id", modelFaculty.id);
                        startActivity(intent);
                    }
                });
            }
        };
        facultyListView.setAdapter(facultyAdapter);
    }

    /**
     * Builds doctor rows with the same layout and bindings as DoctorListActivity, but uses a plain
     * RecyclerAdapter with no local filter. Setting it replaces the faculty adapter.
     */
    private void showDoctors(ArrayList<ListItemDoctor> modelDoctors) {
        doctorAdapter = new RecyclerAdapter<ListItemDoctor>(this, modelDoctors, new int[]{R.layout.list_item_doctor}) {
            @Override
            protected void a(RecyclerAdapterHelper recyclerAdapterHelper, final ListItemDoctor modelDoctor) {
                recyclerAdapterHelper.a(R.id.tv_name, modelDoctor.name)
                        .a(R.id.tv_position, modelDoctor.position)
                        .a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FacultyListActivity.class);
                        startActivity(new Intent(FacultyListActivity.this, DoctorDetailActivity.class)
                                .putExtra("id", modelDoctor.id));
                    }
                });
                Glide.with(this.a).load(modelDoctor.photo).placeholder(R.drawable.ico_ui_doctor_photo).into((ImageView) recyclerAdapterHelper.a(R.id.iv_photo));
            }
        };

        facultyListView.setAdapter(doctorAdapter);
        // Passing false to setGone keeps the recycler visible after the swap to doctor rows.
        ViewUtils.setGone(facultyListView, false);

    }

    @Override
    public void onSearch(String key) {
        // The keyword is sent to the server. Results are handled in onFinish, which shows them
        // through showDoctors; nothing on this path writes faculties.
        new RequestPagerBuilder(this)
                .setApi("Z003003")
                .putParam("keyword", key)
                .setListParser("list", ListItemDoctor.class)
                .setCallback(new RequestFinish<ArrayList<ListItemDoctor>>() {
                    @Override
                    public void onFinish(ArrayList<ListItemDoctor> modelDoctors) {
                        // Results are copied into a fresh list in the same order, so the adapter
                        // holds its own list instead of the one given to the callback. For
                        // example, three results give a three-item list.
                        ArrayList<ListItemDoctor> temp_list = new ArrayList<>();
                        for (int i = 0; i < modelDoctors.size(); i++) {
                            temp_list.add(modelDoctors.get(i));
                        }
                        showDoctors(temp_list);
                    }
                })
                .loadNextPage();
        new DateEmptyView().show(FacultyListActivity.this
                , R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
    }

    @Override
    public void onSearchCleared() {
        // The recycler is made visible before the faculty adapter is set back on it.
        ViewUtils.setGone(facultyListView, false);
        // restore the faculty list that was shown before searching
        showFaculties(faculties);
        new DateEmptyView().show(FacultyListActivity.this
                , R.drawable.ico_empty_tip_9, R.string.empty_tip_8);
    }
}
