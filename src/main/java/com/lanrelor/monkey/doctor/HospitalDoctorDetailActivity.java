/*
 * Shows one doctor's details. Display flags, the doctor id and summary fields (name, position,
 * photo, score, skill) arrive as intent extras from the doctor list screen, or from saved state
 * after recreation. showDoctorInfo fills the profile header from those fields before any request
 * is made, and loadData asks the Z001Doctor API for the doctor's detail rows. specType chooses the
 * mode: "3" hides the header and list and shows an HTML page in the WebView, while any other value
 * fills the header and a RecyclerView of label/value rows. The call order in onCreate matters,
 * because later steps read fields and views set by earlier ones.
 */
package com.lanrelor.monkey.doctor;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.util.ScrollRecycleLayoutManager;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanrelor.monkey.doctor.model.HospitalDoctorDetailModel;
import com.lanrelor.monkey.doctor.model.ListDetailModel;
import com.lanrelor.monkey.doctor.utils.ViewUtils;
import com.lanrelor.monkey.doctor.widget.DetailTextView;
import com.lanrelor.monkey.doctor.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalDoctorDetailActivity extends BaseLoadingActivity<HospitalDoctorDetailModel> {

    private LinearLayout webTitle;
    private WebView webView;
    private LinearLayout emptyLayout;
    private FrameLayout titleLayout;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView photoView;
    private TextView nameView;
    private TextView positionView;
    private LinearLayout scoreLayout;
    private TextView scoreView;
    private RecyclerView recyclerView;

    /**
     * Flags are compared with "1" or "3", and the remaining values are shown as text. Each field
     * is written only in loadIntentExtras. The three flags use the bundle keys doctListHead,
     * doctListScore and doctListSpec rather than their field names.
     */
    String headType ;
    String scoreType ;
    String doctorId;
    String score;
    String photo;
    String name;
    String position;
    String specType ;
    String especialSkill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doctor_doctor_detail);
        // Extras and views must both be in place before showDoctorInfo and loadData read them.
        loadIntentExtras(savedInstanceState);
        initViews();
        showDoctorInfo();
        loadData();
    }

    private void loadIntentExtras(Bundle savedInstanceState){
        // A null bundle means a fresh launch, so values come from the intent; otherwise the
        // restored copies are used. A missing extra leaves its field null, which fails every flag
        // comparison below.
        if (null == savedInstanceState) {
            headType = getIntent().getStringExtra("doctListHead");
            scoreType = getIntent().getStringExtra("doctListScore");
            doctorId = getIntent().getStringExtra("doctorId");
            score = getIntent().getStringExtra("score");
            photo = getIntent().getStringExtra("photo");
            name = getIntent().getStringExtra("name");
            position = getIntent().getStringExtra("position");
            specType = getIntent().getStringExtra("doctListSpec");
            especialSkill = getIntent().getStringExtra("especialSkill");
        } else {
            headType = savedInstanceState.getString("doctListHead");
            scoreType = savedInstanceState.getString("doctListScore");
            doctorId = savedInstanceState.getString("doctorId");
            score = savedInstanceState.getString("score");
            photo = savedInstanceState.getString("photo");
            name = savedInstanceState.getString("name");
            position = savedInstanceState.getString("position");
            specType = savedInstanceState.getString("doctListSpec");
            especialSkill = savedInstanceState.getString("especialSkill");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key must match the one read in loadIntentExtras, or that value is null after
        // recreation.
        outState.putString("doctListHead", headType);
        outState.putString("doctListScore", scoreType);
        outState.putString("doctorId", doctorId);
        outState.putString("score", score);
        outState.putString("photo", photo);
        outState.putString("name", name);
        outState.putString("position", position);
        outState.putString("doctListSpec", specType);
        outState.putString("especialSkill", especialSkill);
    }

    private void initViews() {
        webTitle = (LinearLayout) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.web);
        emptyLayout = (LinearLayout) findViewById(R.id.llyt_date_empty);
        titleLayout = (FrameLayout) findViewById(R.id.flyt_title);
        backButton = (ImageButton) findViewById(R.id.doctor_back);
        titleView = (TextView) findViewById(R.id.doctor_title);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        positionView = (TextView) findViewById(R.id.tv_position);
        scoreLayout = (LinearLayout) findViewById(R.id.llty_score);
        scoreView = (TextView) findViewById(R.id.tv_score);
        recyclerView = (RecyclerView) findViewById(R.id.rclv);
        recyclerView.setLayoutManager(new ScrollRecycleLayoutManager(this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported to the CrashTrail agent before the activity closes.
                CrashTrail.getInstance().onClickEventEnter(view, HospitalDoctorDetailActivity.class);
                finish();
            }
        });
    }

    private void showDoctorInfo(){
        // In mode "3" only the web title bar is shown. The WebView, profile header and list stay
        // gone until onSuccess chooses between the WebView and the empty layout.
        if ("3".equals(specType)) {
            new HeaderView(this).setTitle("医生详情");
            ViewUtils.setGoneState(webTitle, false);
            ViewUtils.setGoneState(webView, true);
            ViewUtils.setGoneState(titleLayout, true);
            ViewUtils.setGoneState(recyclerView, true);
        } else {
            nameView.setText(name);
            positionView.setText(position);

            // The photo view is shown only when headType is "1", with the default doctor icon as
            // the placeholder until the photo loads.
            if ("1".equals(headType)) {
                ViewUtils.setGoneState(photoView, false);
                Glide.with(this).load(photo).placeholder(R.drawable.ico_doctor_logo_default).into(photoView);
            } else {
                ViewUtils.setGoneState(photoView, true);
            }
            // The score row needs both the flag "1" and a non-empty score. For example, flag "1"
            // with score "" keeps the row hidden.
            if ((("1".equals(scoreType))
                    && (score != null) && (score.length() > 0))) {
                ViewUtils.setGoneState(scoreLayout, false);
                scoreView.setText(score);
            } else {
                ViewUtils.setGoneState(scoreLayout, true);
            }

        }
    }

    private void loadData() {
        // Only doctorId is sent; the header fields shown earlier come from the extras, not from
        // this response.
        new RequestBuilder(this).setApi("Z001Doctor")
                .putParam("doctorId", doctorId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object) {
                        return parseDoctor(object);
                    }

                    public HospitalDoctorDetailModel parseDoctor(JSONObject object) {
                        HospitalDoctorDetailModel model = new HospitalDoctorDetailModel(object);
                        ArrayList<ListDetailModel> dataList = new ArrayList<>();

                        // If the key is missing, optJSONArray gives null, but detailList is still
                        // set to the new ArrayList, so the adapter in onSuccess gets a list even
                        // then.
                        JSONArray dataDetailList = object.optJSONArray("dataDetailList");

                        ParseUtils.parseList(dataList, dataDetailList, ListDetailModel.class);

                        model.detailList = dataList;
                        return model;
                    }
                }).loadNextPage();
    }

    @Override
    public void onSuccess(final HospitalDoctorDetailModel detailModel) {

        // specType is checked again here, so the branch matches the layout that showDoctorInfo
        // prepared.
        if ("3".equals(specType)) {
            // Blank content, such as only spaces, shows the empty layout and leaves the WebView
            // gone.
            if ( (detailModel.content != null)  &&(detailModel.content.trim().length() > 0)) {
                ViewUtils.setGoneState(webView, false);
                webView.loadDataWithBaseURL(null, detailModel.content, "text/html", "utf-8", null);
            } else {
                ViewUtils.setGoneState(emptyLayout, false);
            }
        } else {
            // The single layout means every row uses list_item_detail; there is no carousel row as
            // there is on the hospital screen.
            recyclerView.setAdapter(new RecyclerAdapter<ListDetailModel>(this, detailModel.detailList,
                    new int[]{R.layout.list_item_detail}) {
                @Override
                protected void a(RecyclerAdapterHelper helper, ListDetailModel item) {
                    helper.a(R.id.key, item.label);
                    ((DetailTextView) helper.a().findViewById(R.id.dtv)).setValue(HospitalDoctorDetailActivity.this, item.val);
                    Glide.with(a).load(item.logo).placeholder(R.drawable.bg_circle_e5).into((ImageView) helper.a(R.id.logo));
                }
            });
            // With zero rows the list is hidden and the empty layout shown; with one or more, the
            // reverse.
            recyclerView.setVisibility(recyclerView.getAdapter().getItemCount() > 0 ? View.VISIBLE : View.GONE);
            emptyLayout.setVisibility(recyclerView.getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }


}
