/*
 * Opening list of hospitals. onCreate sets the list layout and a fixed title, then requests the
 * hospital list. The request's parser builds a HospitalAreaModel from the response, and onSuccess
 * binds that model's hospitals to the recycler view. Tapping a row records the click with the
 * crash-trail agent, then starts HospitalFacultyListActivity with that hospital's id, name and url
 * plus the model's shared typeModel.
 */
package com.lanrelor.monkey.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanrelor.monkey.doctor.model.HospitalAreaModel;
import com.lanrelor.monkey.doctor.model.ListHospitalModel;
import com.lanrelor.monkey.doctor.widget.HeaderView;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

/**
 * The start of the module (RouteUtils code "doctor"): the hospitals from the server; a tap opens
 * that hospital's faculties.
 */
public class DoctorHospitalListActivity extends BaseLoadingActivity<HospitalAreaModel> {

    private SuperScrollRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list);
        new HeaderView(this).setTitle("医院列表");
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        requestHospitals();
    }

    /**
     * Root typeModel and the hospitalList array {id, name, url}.
     */
    private void requestHospitals() {
        // JsonInject fills the model's own fields from the root object. The hospitalList array is
        // then parsed into the model's existing hospitals list, because parseList cannot replace
        // the field itself.
        new RequestBuilder(this).setApi("Z001HospitalList")
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject response) {
                        HospitalAreaModel model = new HospitalAreaModel();
                        JsonInject.inject(model, response);
                        ParseUtils.parseList(model.hospitals, response.optJSONArray("hospitalList"), ListHospitalModel.class);
                        return model;
                    }
                })
                .loadNextPage();
    }

    @Override
    public void onSuccess(final HospitalAreaModel model) {
        // A new adapter is built on each success and replaces the previous one. The model is
        // captured as final, so every row passes the same typeModel.
        recyclerView.setAdapter(new RecyclerAdapter<ListHospitalModel>(this, model.hospitals,
                new int[]{R.layout.list_item_hospital}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListHospitalModel item) {
                // The click listener goes on the row view returned by helper.a(), so a tap
                // anywhere on the row opens that hospital.
                helper.a(R.id.tv_name, item.name).a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, DoctorHospitalListActivity.class);
                        startActivity(new Intent(DoctorHospitalListActivity.this, HospitalFacultyListActivity.class)
                                .putExtra("hospitalId", item.id)
                                .putExtra("hospitalName", item.name)
                                .putExtra("typeModel", model.typeModel)
                                .putExtra("url", item.url));
                    }
                });
            }
        });
    }
}
