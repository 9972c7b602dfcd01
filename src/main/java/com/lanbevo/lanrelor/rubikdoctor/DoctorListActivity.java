/*
 * Lists the doctors of one faculty and lets the user narrow the list with a search key. The
 * faculty id comes from the intent or saved state. A paged request maps the JSON "list" array to
 * ListItemDoctor objects, and onSuccess wraps them in a filtering adapter whose rows open
 * DoctorDetailActivity for the tapped doctor. The header search box calls onSearch and
 * onSearchCleared, which filter only after onSuccess has created the adapter.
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
import com.pacific.adapter.RecycleFilter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.adapter.RecyclerFilterAdapter;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.widget.DateEmptyView;
import com.lanbevo.lanrelor.rubikdoctor.model.ListItemDoctor;
import com.lanbevo.lanrelor.rubikdoctor001.R;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class DoctorListActivity extends BaseLoadingActivity<ArrayList<ListItemDoctor>> implements HeaderView.FilterACT {
    /**
     * Id of the faculty whose doctors are listed. It defaults to 0 when no "id" extra was passed,
     * and is sent as "faculty_id".
     */
    long facultyId;
    private SuperScrollRecyclerView doctorListView;
    /**
     * Copy of the latest response, cleared and refilled on each onSuccess. The adapter is built on
     * the response list itself, not on this copy.
     */
    private ArrayList<ListItemDoctor> doctors = new ArrayList<>();
    /**
     * Stays null until the first onSuccess; both search callbacks check for this before filtering.
     */
    RecyclerFilterAdapter<ListItemDoctor> doctorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list);

        loadFacultyId(savedInstanceState);
        initViews();
        loadDoctors();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void loadFacultyId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The same restore rule as the detail screen applies: the intent on first launch, the
            // saved bundle after recreation, both under "id".
            facultyId = getIntent().getLongExtra("id", 0);
        } else {
            facultyId = savedInstanceState.getLong("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("id", facultyId);
    }

    private void initViews() {
        // The recycler is looked up before the header is built, because showSearch receives it.
        doctorListView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        new HeaderView(this)
                .setTitleResId(R.string.doctor_list_title)
                .showSearch(this, this, doctorListView, R.string.doctor_search_hint);
    }

    private void loadDoctors() {
        // Only faculty_id is sent, so the server decides which doctors belong to the list.
        new RequestPagerBuilder(this)
                .setApi("Z003002")
                .putParam("faculty_id", facultyId)
                .setListParser("list", ListItemDoctor.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(ArrayList<ListItemDoctor> modelDoctors) {
        doctors.clear();
        doctors.addAll(modelDoctors);
        // Each onSuccess builds a new adapter that replaces the previous one. The RecycleFilter
        // gets the same response list, so filtering starts from the full result.
        doctorAdapter = new RecyclerFilterAdapter<ListItemDoctor>(this, modelDoctors, R.layout.list_item_doctor,
                new RecycleFilter(modelDoctors)) {

            @Override
            protected void a(RecyclerAdapterHelper recyclerAdapterHelper, final ListItemDoctor modelDoctor) {
                recyclerAdapterHelper.a(R.id.tv_name, modelDoctor.name)
                        .a(R.id.tv_position, modelDoctor.position)
                        .a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is recorded before navigating, so the tap is logged even if
                        // starting the activity fails.
                        CrashTrail.getInstance().onClickEventEnter(v, DoctorListActivity.class);
                        // The doctor id is passed under "id", the key that
                        // DoctorDetailActivity.loadDoctorId reads.
                        startActivity(new Intent(DoctorListActivity.this, DoctorDetailActivity.class)
                                .putExtra("id", modelDoctor.id));
                    }
                });
                Glide.with(this.a).load(modelDoctor.photo).placeholder(R.drawable.ico_ui_doctor_photo).into((ImageView) recyclerAdapterHelper.a(R.id.iv_photo));

            }
        };
        doctorListView.setAdapter(doctorAdapter);
        // Passing false to setGone makes the list visible once it has an adapter.
        ViewUtils.setGone(doctorListView, false);
    }

    @Override
    public void onSearch(String key) {
        if (doctorAdapter != null) {
            // If no data has arrived yet, the adapter is null and the key is not applied to any
            // list.
            doctorAdapter.getFilter().filter(key);
        }
        ViewUtils.setGone(doctorListView, false);
        new DateEmptyView().show(DoctorListActivity.this
                , R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
    }

    @Override
    public void onSearchCleared() {
        ViewUtils.setGone(doctorListView, false);
        if (doctorAdapter != null) {
            // An empty key is passed to the filter, so the adapter filters again without a search
            // term.
            doctorAdapter.getFilter().filter("");
        }

    }
}
