/*
 * Shows one doctor's details. The doctor id comes from the launching intent or from saved state,
 * and a request is built whose JSON "doctor" object is parsed into a DoctorInfoModel. onSuccess
 * then fills the photo, name, position and faculty views and builds a four-row key/value list for
 * the recycler. loadDoctorId must run before loadDoctor so the request carries the right id, and
 * initViews must run before onSuccess uses the view fields.
 */
package com.lanbevo.lanrelor.rubikdoctor;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.rubikdoctor.model.DoctorInfoModel;
import com.lanbevo.lanrelor.rubikdoctor001.R;
import com.lanbevo.lanrelor.rubikui.adapter.ListItemTitleContextAdapter;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

import org.json.JSONObject;

@Instrumented
public class DoctorDetailActivity extends BaseLoadingActivity<DoctorInfoModel> {
    /**
     * Id of the doctor to show. It is 0 when the intent had no "id" extra, and that 0 is still
     * sent as the request parameter.
     */
    long doctorId;

    private ImageView photoView;
    private TextView nameView;
    private TextView positionView;
    private TextView facultyView;
    private SuperScrollRecyclerView infoListView;
    ListItemTitleContextAdapter infoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // The content layout must be set before initViews, because every findViewById there looks
        // inside this layout.
        setContentLayout(R.layout.layout_doctor_detail);

        loadDoctorId(savedInstanceState);
        initViews();
        loadDoctor();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void loadDoctorId(Bundle savedInstanceState) {
        // On first launch the id comes from the intent; after recreation it comes from the bundle
        // that onSaveInstanceState wrote under the same "id" key.
        if (savedInstanceState == null) {
            doctorId = getIntent().getLongExtra("id", 0);
        } else {
            doctorId = savedInstanceState.getLong("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id lets loadDoctorId restore it on recreation without reading the intent
        // again.
        outState.putLong("id", doctorId);
    }

    private void initViews() {
        new HeaderView(this)
                .setTitleResId(R.string.doctor_detail_title);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        positionView = (TextView) findViewById(R.id.tv_position);
        facultyView = (TextView) findViewById(R.id.tv_faculty);
        infoListView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
    }

    private void loadDoctor() {
        // The parser below turns the response into the DoctorInfoModel type that this activity's
        // onSuccess accepts.
        new RequestBuilder(this)
                .setApi("Z003004")
                .putParam("id", doctorId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject jsonObject) {
                        // optJSONObject returns null when "doctor" is absent or is not an object,
                        // so in that case DoctorInfoModel is built from null.
                        return new DoctorInfoModel(jsonObject.optJSONObject("doctor"));
                    }
                })
                .loadNextPage();
    }

    @Override
    public void onSuccess(DoctorInfoModel modelDoctor) {
        // The placeholder drawable fills the photo view until the photo loads.
        Glide.with(this).load(modelDoctor.photo).placeholder(R.drawable.ico_ui_doctor_photo_detail).into(photoView);
        nameView.setText(modelDoctor.name);
        // A null or blank position, for example "  ", which trims to length 0, falls back to the
        // doctor_position string. Any other value is shown untrimmed.
        String p = modelDoctor.position == null || modelDoctor.position.trim().length() == 0 ? getString(R.string.doctor_position) : modelDoctor.position;
        positionView.setText(p);
        // The faculty name gets the same blank check, with tip_empty as the fallback text.
        String s = modelDoctor.faculty_name == null || modelDoctor.faculty_name.trim().length() == 0 ? getString(R.string.tip_empty) : modelDoctor.faculty_name;
        facultyView.setText(s);

        // Rows appear in this order: especial skill, place, time, register fee. Their values are
        // passed as they are, with no blank check like the one used for position and faculty.
        ArrayList<ListItemKeyValue> list = new ArrayList<>();
        list.add(new ListItemKeyValue(getString(R.string.doctor_especial_skill), modelDoctor.especial_skill));
        list.add(new ListItemKeyValue(getString(R.string.doctor_place), modelDoctor.place));
        list.add(new ListItemKeyValue(getString(R.string.doctor_time), modelDoctor.timeStr));
        list.add(new ListItemKeyValue(getString(R.string.doctor_register_fee), modelDoctor.register_fee));
        infoAdapter = new ListItemTitleContextAdapter(this, list);
        infoListView.setAdapter(infoAdapter);
        infoListView.b(R.layout.layout_doctor_detail_tip);
    }
}
