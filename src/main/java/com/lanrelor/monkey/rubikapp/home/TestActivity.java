/*
 * Shows a recycler list of thirty placeholder hospital models, each built from an empty JSON
 * object and bound with the same fixed text. Every lifecycle step is reported to the monitoring
 * agent's ActivityInfo hooks. Each hook brackets or follows the matching super call, so the
 * agent's traces cover the platform's own work for that step.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanrelor.monkey.doctor.model.ListHospitalModel;
import com.lanrelor.monkey.rubikapp.R;

import java.util.ArrayList;

import org.json.JSONObject;

@Instrumented
public class TestActivity extends Activity{


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace opens before super.onCreate and closes at the end of this method, so layout
        // inflation, list building and adapter setup all fall inside the measured span.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_hospital_mian);

        SuperScrollRecyclerView recyclerView=(SuperScrollRecyclerView)findViewById(R.id.rclv);
        // Thirty entries, each from an empty JSONObject, so the row count does not depend on any
        // data source; adding or removing a line changes the count one for one.
        ArrayList<ListHospitalModel> list=new ArrayList<ListHospitalModel>();
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        list.add(new ListHospitalModel(new JSONObject()));
        // The layout array holds a single id, so every position is bound with
        // list_item_app_hopsital.
        recyclerView.setAdapter(new RecyclerAdapter<ListHospitalModel>(this, list, new int[]{R.layout.list_item_app_hopsital}) {
            @Override
            protected void a(RecyclerAdapterHelper recyclerAdapterHelper, ListHospitalModel listHospitalModel) {
                // The model passed in is never read; every row gets the same literal "222"
                // together with the R.id.name view id.
                recyclerAdapterHelper.a(R.id.name,(CharSequence) "222");
            }
        });

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish, so the agent records the close only once the platform has
        // been asked to finish the activity.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause is reported before the platform's pause runs, while resume below is split around
        // super.onResume so its span covers the platform work.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {

        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        // The start hooks use getSimpleName while every other hook uses the full getName, so the
        // agent sees two different identifiers for this one screen.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }


}
