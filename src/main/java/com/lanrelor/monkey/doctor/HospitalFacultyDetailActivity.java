/*
 * Shows one faculty's detail page for a hospital. It reads the hospital id, faculty id and faculty
 * name, asks the Z001FacultyDetail API for that faculty and parses the JSON into a
 * HospitalDetailModel. When the result arrives, onSuccess picks a presentation by typeModel: "2"
 * renders the content field as HTML in the WebView, and "1" fills the RecyclerView with detail
 * rows, headed by a picture carousel row when pictures exist. loadArguments must run before
 * initViews and requestData, because the header title and the request parameters read the fields
 * it sets.
 */
package com.lanrelor.monkey.doctor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanrelor.monkey.doctor.model.HospitalDetailModel;
import com.lanrelor.monkey.doctor.model.ListDetailModel;
import com.lanrelor.monkey.doctor.model.ListPicModel;
import com.lanrelor.monkey.doctor.utils.CatchViewPagerUtils;
import com.lanrelor.monkey.doctor.utils.ViewUtils;
import com.lanrelor.monkey.doctor.widget.CatchViewPager;
import com.lanrelor.monkey.doctor.widget.DetailTextView;
import com.lanrelor.monkey.doctor.widget.HeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalFacultyDetailActivity extends BaseLoadingActivity<HospitalDetailModel> {

    /**
     * Identify the faculty to load; loadArguments fills them and onSaveInstanceState writes them
     * back, so they survive recreation.
     */
    String hospitalId;

    String facultyName;

    String facultyId;

    /**
     * The WebView and RecyclerView are alternative content areas and emptyDateLayout is the empty
     * state; only onSuccess changes which of them is visible.
     */
    private WebView webView;
    private RecyclerView recyclerView;
    private RelativeLayout mainLayout;
    private LinearLayout emptyDateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_doctor_hospital_detail);
        // Must come before initViews, which titles the header with facultyName, and before
        // requestData, which sends both ids.
        loadArguments(savedInstanceState);
        initViews();
        requestData();
    }

    private void loadArguments(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so values come from the intent extras; after
        // recreation the saved bundle is read with the same keys.
        if (savedInstanceState == null) {
            hospitalId = getIntent().getStringExtra("hospitalId");
            facultyName = getIntent().getStringExtra("facultyName");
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
        // These keys must match the ones loadArguments reads back.
        outState.putString("hospitalId", hospitalId);
        outState.putString("facultyName", facultyName);
        outState.putString("facultyId", facultyId);
    }

    private void initViews() {
        new HeaderView(this).setTitle(facultyName);
        webView = (WebView) findViewById(R.id.web);
        recyclerView = (RecyclerView) findViewById(R.id.rclv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        emptyDateLayout = (LinearLayout) findViewById(R.id.llyt_date_empty);
    }

    private void requestData() {
        new RequestBuilder(this)
                .setApi("Z001FacultyDetail")
                .putParam("hospitalId", hospitalId)
                .putParam("facultyId", facultyId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject response) {
                        return parseModel(response);
                    }

                    // Both lists are created here and always assigned to the model, so onSuccess
                    // can call size() and add() on them without null checks.
                    public HospitalDetailModel parseModel(JSONObject response) {
                        HospitalDetailModel model = new HospitalDetailModel(response);
                        ArrayList<ListPicModel> picList = new ArrayList<>();
                        ArrayList<ListDetailModel> detailList = new ArrayList<>();

                        JSONArray picArray = response.optJSONArray("picList");
                        JSONArray detailArray = response.optJSONArray("dataDetailList");
                        ParseUtils.parseList(picList, picArray, ListPicModel.class);
                        ParseUtils.parseList(detailList, detailArray, ListDetailModel.class);

                        // optString gives an empty string for a missing key, so an absent
                        // typeModel matches neither branch in onSuccess, and an absent content
                        // counts as empty for type "2".
                        model.bedNum = response.optString("bedNum");
                        model.typeModel = response.optString("typeModel");
                        model.content = response.optString("content");

                        model.picList = picList;
                        model.detailList = detailList;
                        return model;
                    }
                })
                .loadNextPage();
    }

    @Override
    public void onSuccess(final HospitalDetailModel model) {

        // Type "2" always hides the list and shows either the HTML or, when content is only
        // whitespace, the empty layout; any value other than "1" or "2" leaves the views
        // untouched.
        if ("2".equals(model.typeModel)) {
            if (model.content != null && model.content.trim().length() > 0) {
                ViewUtils.setGoneState(recyclerView, true);
                ViewUtils.setGoneState(webView, false);
                // No base URL or history URL is given; the string is rendered as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, model.content, "text/html", "utf-8", null);
            } else {
                ViewUtils.setGoneState(recyclerView, true);
                ViewUtils.setGoneState(emptyDateLayout, false);
            }
        } else if ("1".equals(model.typeModel)) {
            if (model.picList.size() > 0) {
                // placeholder row that shows the picture carousel at the top of the list
                model.detailList.add(0, new ListDetailModel("ListItemCarouselAdapter"));
            }
            // Two row layouts are registered, the detail row and the carousel, matching view types
            // 0 and 1 below; model.detailList already holds the carousel placeholder when there
            // are pictures.
            RecyclerAdapter<ListDetailModel> adapter = new RecyclerAdapter<ListDetailModel>(this, model.detailList, new int[]{R.layout.list_item_detail, R.layout.layout_doctor_carousel}) {
                @Override
                public int getItemViewType(int position) {
                    // The carousel row is recognised only by its key. Example: with two pictures
                    // and three detail rows, positions 0 to 3 give types 1, 0, 0, 0.
                    return "ListItemCarouselAdapter".equals(a(position).key) ? 1 : 0;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    if (f() > 1) {
                        viewType = c(viewType);
                    } else {
                        viewType = c[0];
                    }
                    return new RecyclerView.ViewHolder(b.inflate(viewType, parent, false)) {
                    };
                }

                @Override
                public int c(int viewType) {
                    switch (viewType) {
                        case 1:
                            return R.layout.layout_doctor_carousel;
                        default:
                            return R.layout.list_item_detail;
                    }
                }

                @Override
                protected void a(RecyclerAdapterHelper helper, ListDetailModel item) {
                    if (helper.b() == 0) {
                        helper.a(R.id.key, item.label);
                        DetailTextView dtv = (DetailTextView) helper.a().findViewById(R.id.dtv);
                        dtv.setValue(HospitalFacultyDetailActivity.this, item.val);
                        // Glide shows bg_circle_e5 until the row's logo has loaded.
                        Glide.with(a).load(item.logo).placeholder(R.drawable.bg_circle_e5).into((ImageView) helper.a(R.id.logo));
                    } else if (helper.b() == 1) {
                        // The carousel row reads level and picList from the whole model, not from
                        // its placeholder item; the level view is hidden when level is null or
                        // empty.
                        ViewUtils.setGoneState(helper.a().findViewById(R.id.level), !(model.level != null && model.level.length()>0));
                        helper.a(R.id.level, model.level);
                        CatchViewPagerUtils.setUpCarousel((CatchViewPager) helper.a().findViewById(R.id.carousel_view_page),
                                (LinearLayout) helper.a().findViewById(R.id.carousel_dots),
                                HospitalFacultyDetailActivity.this,
                                model.picList);
                    }
                }

            };
            recyclerView.setAdapter(adapter);
            // The count includes the carousel placeholder, so the empty layout appears only when
            // there are neither pictures nor detail rows.
            recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            emptyDateLayout.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

}
