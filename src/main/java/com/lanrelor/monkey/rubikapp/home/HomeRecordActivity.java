/*
 * Shows the user's visiting records with an optional filter by patient. onResume decides what to
 * reload: the static needRefresh flag, raised by HomeMainActivity before switching to this tab,
 * reloads all records and resets the filter, while returning from a record's detail page repeats
 * the last request. Record results arrive in onSuccess and go to showRecords on the single adapter
 * made in initAdapter. The header toggles between showPatientFilterMode, whose select text loads
 * patients, and showRecordMode, which shows the patient list and a cancel text leading back.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.model.ListItemHomeVisitingRecord;
import com.lanrelor.monkey.rubikapp.model.ListItemHomeVisitingRecordPatient;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;

import java.util.ArrayList;

@Instrumented
public class HomeRecordActivity extends BaseLoadingActivity {

    /**
     * Static so another activity can ask for a reload; onResume resets it to false when it acts on
     * it.
     */
    public static boolean needRefresh = false;

    // 就诊人列表
    private ArrayList<ListItemHomeVisitingRecordPatient> patients = new ArrayList<>();
    // 筛选后的就诊人信息
    private String selectedPatientId = "all";

    /**
     * Always the builder of the latest record request; onResume calls loadNextPage on it again
     * after a detail page, so a patient_visit_id put on it is kept.
     */
    RequestPagerBuilder pagerBuilder;

    private ImageView headerLogo;
    private TextView headerTitle;

    private ImageButton rightButton;
    private TextView selectText, cancelText;
    private LinearLayout patientLayout;
    private View recordBackground;
    private SuperRecyclerView patientRecyclerView;
    private SuperRecyclerView recordRecyclerView;

    RecyclerAdapter visitingRecordAdapter;

    /**
     * Raised when a record row is tapped and cleared in onResume, which then requests the records
     * again.
     */
    private boolean openedDetail = false;

    @Override
    public void onSuccess(Object object) {
        showRecords((ArrayList<ListItemHomeVisitingRecord>) object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_home_page_visiting_record_main);

        initViews();
        initAdapter();
        initHeader();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initAdapter() {
        // Made once with an empty list and reused for every load; showRecords refills it rather
        // than building a new adapter.
        visitingRecordAdapter = new RecyclerAdapter<ListItemHomeVisitingRecord>(this, new ArrayList<>(), new int[]{R.layout.list_item_home_page_visiting_record}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemHomeVisitingRecord item) {
                helper.a(R.id.tv_name, item.patient_name)
                        .a(R.id.tv_dept, item.dept_name)
                        .a(R.id.tv_date, item.medical_date)
                        .a(R.id.tv_status, item.order_status_name);
                // Both branches set tv_clinic's visibility because row views are reused, so a row
                // without a clinic type must hide a view an earlier item may have shown.
                if (item.clinic_type_name != null && item.clinic_type_name.length() > 0) {
                    helper.a(R.id.tv_clinic, item.clinic_type_name);
                    ViewUtils.setGone(helper.a().findViewById(R.id.tv_clinic), false);
                } else {
                    ViewUtils.setGone(helper.a().findViewById(R.id.tv_clinic), true);
                }
                // parseColor throws on a null or malformed color string; any exception falls back
                // to the fixed "#ff4200".
                try {
                    ((TextView) helper.a().findViewById(R.id.tv_status)).setTextColor(Color.parseColor(item.order_status_name_color));
                } catch (Exception e) {
                    e.printStackTrace();
                    ((TextView) helper.a().findViewById(R.id.tv_status)).setTextColor(Color.parseColor("#ff4200"));
                }
                LinearLayout labels = (LinearLayout) helper.a().findViewById(R.id.llyt_label);
                // Clearing first stops labels of an earlier item on a reused row from piling up;
                // then one label is inflated per subRecords entry, so three entries give three
                // labels.
                labels.removeAllViews();
                if (item.subRecords != null && item.subRecords.length() > 0) {
                    for (int i = 0; i < item.subRecords.length(); i++) {
                        View label = View.inflate(HomeRecordActivity.this, R.layout.list_item_home_page_visiting_record_label, null);
                        ((TextView) label.findViewById(R.id.tv_label)).setText(item.subRecords.optString(i));
                        labels.addView(label);
                    }
                }
                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HomeRecordActivity.class);
                        openedDetail = true;
                        RouteUtils.openPictureHybridPage(HomeRecordActivity.this, item.detail_url);
                    }
                });
            }
        };
    }

    private void loadRecords() {
        // Without a patient_visit_id parameter this requests every patient's records; like
        // loadRecordsForPatient it replaces pagerBuilder.
        pagerBuilder = new RequestPagerBuilder(this)
                .setApi("visitingRecordList")
                .enableRefresh()
                .setListParser("list", ListItemHomeVisitingRecord.class);
        pagerBuilder.loadNextPage();
    }

    private void loadRecordsForPatient(String patientVisitId) {
        // recordBackground is shown while a request is pending and hidden again by showRecords.
        ViewUtils.setGone(recordBackground, false);
        pagerBuilder = new RequestPagerBuilder(this)
                .setApi("visitingRecordList")
                .enableRefresh()
                .putParam("patient_visit_id", patientVisitId)
                .setListParser("list", ListItemHomeVisitingRecord.class);
        pagerBuilder.loadNextPage();
    }

    private void initViews() {
        patientLayout = (LinearLayout) findViewById(R.id.llyt_patient);
        recordBackground = findViewById(R.id.rclv_bg);

        headerLogo = (ImageView) findViewById(R.id.header_logo);
        headerTitle = (TextView) findViewById(R.id.header_title);

        rightButton = (ImageButton) findViewById(R.id.ibtn_right_small);
        selectText = (TextView) findViewById(R.id.tv_select);
        cancelText = (TextView) findViewById(R.id.tv_qx);

        patientRecyclerView = (SuperRecyclerView) findViewById(R.id.rclv_patient);
        recordRecyclerView = (SuperRecyclerView) findViewById(R.id.rclv);
    }

    private void initHeader() {
        ViewUtils.setGone(headerLogo, true);
        headerTitle.setText("就诊记录");
    }

    private void loadPatients() {
        new RequestPagerBuilder(this)
                .setApi("patientVisitList")
                .enableRefresh()
                .setListParser("list", ListItemHomeVisitingRecordPatient.class)
                .setCallback(new RequestFinish() {
                    @Override
                    public void onFinish(Object object) {
                        // Patient results come through this callback rather than onSuccess, and
                        // open the patient list before filling it.
                        showRecordMode();
                        showPatients((ArrayList<ListItemHomeVisitingRecordPatient>) object);
                    }
                })
                .loadNextPage();
    }

    /**
     * Shows the patient list and the cancel text and hides the select text and right button;
     * tapping cancel returns to showPatientFilterMode.
     */
    private void showRecordMode() {
        ViewUtils.setGone(rightButton, true);
        ViewUtils.setGone(selectText, true);
        ViewUtils.setGone(cancelText, false);
        ViewUtils.setGone(patientLayout, false);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeRecordActivity.class);
                showPatientFilterMode();
            }
        });
    }

    /**
     * Hides the patient list and cancel text and shows the select text, whose tap fetches patients
     * again; each call sets a fresh listener in place of the last one.
     */
    private void showPatientFilterMode() {
        ViewUtils.setGone(rightButton, true);
        ViewUtils.setGone(selectText, false);
        ViewUtils.setGone(cancelText, true);
        ViewUtils.setGone(patientLayout, true);

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeRecordActivity.class);
                loadPatients();
            }
        });
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // needRefresh takes priority: when both flags are set only this branch runs and
        // openedDetail stays true, so the next resume reloads again.
        if (needRefresh) {
            ViewUtils.setGone(recordBackground, false);

            needRefresh = false;
            loadRecords();
            showPatientFilterMode();
            selectedPatientId = "all";
        } else if (openedDetail) {
            ViewUtils.setGone(recordBackground, false);

            openedDetail = false;
            showPatientFilterMode();
            // pagerBuilder is set by now because openedDetail is raised only by tapping a record,
            // and records exist only after loadRecords or loadRecordsForPatient built a builder.
            pagerBuilder.loadNextPage();
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    public void showPatients(ArrayList<ListItemHomeVisitingRecordPatient> patients) {
        this.patients = patients;
        // The list passed in is changed in place: an entry with id "all" goes first, so tapping it
        // clears the filter through loadRecords.
        patients.add(0, new ListItemHomeVisitingRecordPatient("all", "全部"));
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemHomeVisitingRecordPatient>(this, patients, new int[]{R.layout.list_item_home_page_visiting_record_patient}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemHomeVisitingRecordPatient item) {
                helper.a(R.id.tv_name, item.patient_name);

                // Only the row whose patient_visit_id equals selectedPatientId shows its tick; at
                // first that is the "all" row.
                ViewUtils.setGone(helper.a().findViewById(R.id.iv_select),
                        !selectedPatientId.equals(item.patient_visit_id));

                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HomeRecordActivity.class);
                        // Choosing a patient closes the list and starts a new request; picking id
                        // "p1" calls loadRecordsForPatient("p1"), while the first row calls
                        // loadRecords.
                        selectedPatientId = item.patient_visit_id;
                        showPatientFilterMode();
                        if ("all".equals(selectedPatientId)) {
                            loadRecords();
                        } else {
                            loadRecordsForPatient(item.patient_visit_id);
                        }
                    }
                });
            }
        };
        patientRecyclerView.setAdapter(adapter);
    }

    public void showRecords(ArrayList<ListItemHomeVisitingRecord> records) {
        // Hides the loading background, then calls e() and c(records) on the shared adapter before
        // attaching it to the records list again.
        ViewUtils.setGone(recordBackground, true);
        visitingRecordAdapter.e();
        visitingRecordAdapter.c(records);
        recordRecyclerView.setAdapter(visitingRecordAdapter);
    }
}
