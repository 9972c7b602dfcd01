/*
 * Lists the doctors of one faculty in one hospital. hospitalId, facultyId and facultyName come
 * from the intent or from saved state. The name labels the screen, and both ids go to the
 * Z001DoctorList API, whose tDoctorMobileLists array is parsed into ListDoctorModel rows.
 * onSuccess binds each row, using the response's doctListHead and doctListScore flags to decide
 * whether the photo and score are shown. Tapping a row opens HospitalDoctorDetailActivity with
 * that doctor's fields and all three flags; a separate link opens HospitalFacultyDetailActivity
 * for the same faculty.
 */
package com.lanrelor.monkey.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanrelor.monkey.doctor.model.HospitalDoctorListModel;
import com.lanrelor.monkey.doctor.model.ListDoctorModel;
import com.lanrelor.monkey.doctor.utils.ViewUtils;
import com.lanrelor.monkey.doctor.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalDoctorListActivity extends BaseLoadingActivity<HospitalDoctorListModel> {

    private TextView nameView;
    private TextView facultyLink;
    private SuperScrollRecyclerView recyclerView;
    /**
     * Written only by loadIntentExtras and saved under the same keys, so the request and the
     * faculty link still have their values after recreation.
     */
    String hospitalId;
    String facultyName;
    String facultyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_doctor_doctor_list);
        // The ids must be loaded before initViews wires the link that forwards them and before
        // loadData sends them.
        loadIntentExtras(savedInstanceState);
        initViews();
        loadData();
    }

    private void loadIntentExtras(Bundle savedInstanceState){
        if (null == savedInstanceState) {
            // A null bundle means a fresh launch, so values come from the intent; otherwise the
            // saved copies are used. A missing extra leaves its field null.
            hospitalId = getIntent().getStringExtra("hospitalId") ;
            facultyName = getIntent().getStringExtra("facultyName")  ;
            facultyId = getIntent().getStringExtra("facultyId");
        } else {
            hospitalId = savedInstanceState.getString("hospitalId");
            facultyName = savedInstanceState.getString("facultyName");
            facultyId = savedInstanceState.getString("facultyId");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("hospitalId", hospitalId);
        outState.putString("facultyName", facultyName);
        outState.putString("facultyId", facultyId);
    }

    private void initViews() {

        new HeaderView(this).setTitle("医生列表");
        nameView = (TextView) findViewById(R.id.name);
        // The view with id submit serves as the link to the faculty detail screen, passing on the
        // same three values this screen received.
        facultyLink = (TextView) findViewById(R.id.submit);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);

        nameView.setText(facultyName);
        facultyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, HospitalDoctorListActivity.class);
                startActivity(new Intent(HospitalDoctorListActivity.this, HospitalFacultyDetailActivity.class)
                        .putExtra("hospitalId", hospitalId)
                        .putExtra("facultyId", facultyId)
                        .putExtra("facultyName", facultyName)
                );
            }
        });
    }

    private void loadData(){
        new RequestBuilder(this).setApi("Z001DoctorList")
                .putParam("hospitalId", hospitalId)
                .putParam("facultyId", facultyId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object){
                        return parseDoctors(object);
                    }
                    public HospitalDoctorListModel parseDoctors(JSONObject object) {

                        HospitalDoctorListModel model = new HospitalDoctorListModel(object);
                        ArrayList<ListDoctorModel> doctors = new ArrayList<>();

                        // Doctors are read from tDoctorMobileLists. doctorList is always the new
                        // ArrayList, even when the key is missing, so the size check in onSuccess
                        // sees 0 rather than null.
                        JSONArray doctList = object.optJSONArray("tDoctorMobileLists");

                        ParseUtils.parseList(doctors, doctList, ListDoctorModel.class);

                        model.doctorList = doctors;
                        return model;
                    }
                }).loadNextPage();
    }

    @Override
    public void onSuccess(final HospitalDoctorListModel model) {
        recyclerView.setAdapter(new RecyclerAdapter<ListDoctorModel>(this, model.doctorList,
                new int[]{R.layout.list_item_doctor_1}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListDoctorModel item) {
                 // The display flags come from the response model rather than from each item, so
                 // every row follows the same rules. Any value other than "1" hides the logo.
                 if (("1".equals(model.doctListHead) )) {
                    Glide.with(a).load(item.photo).placeholder(R.drawable.ico_doctor_logo_default).into((ImageView)helper.a(R.id.logo));
                } else {
                    ViewUtils.setGoneState(helper.a().findViewById(R.id.logo), true);
                }
                // The star is hidden unless the flag is "1" and the item has a non-empty score.
                // For example, flag "1" with a null score hides it.
                if ( ("1".equals(model.doctListScore) ) && (item.score != null) && (item.score.length() > 0) ) {
                    helper.a(R.id.score, item.score);
                } else {
                    ViewUtils.setGoneState(helper.a().findViewById(R.id.star), true);
                }
                // When helper.c() equals the last index (4 for 5 doctors), iv_line is shown and
                // iv_line_1 hidden; other rows keep the layout's defaults.
                if (helper.c()==(model.doctorList.size()-1)) {
                    ViewUtils.setGoneState(helper.a().findViewById(R.id.iv_line), false);
                    ViewUtils.setGoneState(helper.a().findViewById(R.id.iv_line_1), true);
                }
                helper.a(R.id.name, item.name)
                        .a(R.id.position, item.position)
                        .a(R.id.especialSkill, item.especialSkill);

                // item and model are final so the listener can capture them. The detail screen
                // takes the doctor fields from item and the three flags from model, under the keys
                // it reads in its loadIntentExtras.
                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, HospitalDoctorListActivity.class);
                        startActivity(new Intent(HospitalDoctorListActivity.this, HospitalDoctorDetailActivity.class)
                                .putExtra("doctorId", item.id)
                                .putExtra("score", item.score)
                                .putExtra("photo", item.photo)
                                .putExtra("name", item.name)
                                .putExtra("position", item.position)
                                .putExtra("doctListSpec", model.doctListSpec)
                                .putExtra("especialSkill", item.especialSkill)
                                .putExtra("doctListScore", model.doctListScore)
                                .putExtra("doctListHead", model.doctListHead)
                        );

                    }
                });
            }
        });
    }
}
