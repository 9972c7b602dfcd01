/*
 * Shows one hospital's details. The hospital id and name come from the launching intent, or from
 * saved state after recreation. The name becomes the header title, and the id is sent to the
 * Z001branchDetail API, whose JSON the inline parser turns into a HospitalDetailModel holding a
 * picture list and a detail list. onSuccess takes that model and picks the display from typeModel:
 * "2" renders an HTML content string in the WebView, while "1" fills the RecyclerView with detail
 * rows, headed by a picture carousel when pictures exist.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalDetailActivity extends BaseLoadingActivity<HospitalDetailModel> {

    private WebView webView;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Written only by loadIntentExtras and stored under the same keys in onSaveInstanceState, so
     * the title and the request parameter survive recreation.
     */
    String hospitalId;
    String hospitalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_doctor_hospital_detail);
        // Must run before initViews, because initViews sets the title from hospitalName and starts
        // the request that sends hospitalId.
        loadIntentExtras(savedInstanceState);
        initViews();
    }

    private void loadIntentExtras(Bundle savedInstanceState){
        // A null bundle means a fresh launch, so the values come from the intent; otherwise the
        // saved copies are used. A missing key leaves the field null.
        if (null == savedInstanceState) {
            hospitalId = getIntent().getStringExtra("hospitalId");
            hospitalName = getIntent().getStringExtra("hospitalName");
        } else {
            hospitalId = savedInstanceState.getString("hospitalId");
            hospitalName = savedInstanceState.getString("hospitalName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in loadIntentExtras, or the values come back null
        // after recreation.
        outState.putString("hospitalId", hospitalId);
        outState.putString("hospitalName", hospitalName);
    }

    private void initViews() {

        new HeaderView(this).setTitle(hospitalName);
        webView = (WebView) findViewById(R.id.web);
        recyclerView = (RecyclerView) findViewById(R.id.rclv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayout = (LinearLayout) findViewById(R.id.llyt_date_empty);
        // The request starts only after every view field is assigned, so onSuccess finds them all
        // set.
        loadData();
    }

    private void loadData(){
        new RequestBuilder(this).setApi("Z001branchDetail")
                .putParam("hospitalId", hospitalId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object){
                        return parseDetail(object);
                    }
                    public HospitalDetailModel parseDetail(JSONObject object) {

                        HospitalDetailModel model = new HospitalDetailModel(object);
                        ArrayList<ListPicModel> pics = new ArrayList<>();
                        ArrayList<ListDetailModel> details = new ArrayList<>();

                        // optJSONArray returns null when a key is absent or is not an array.
                        // Either way, the model's lists are set to the two new ArrayLists, so
                        // onSuccess never sees a null picList or detailList.
                        JSONArray picList = object.optJSONArray("picList");
                        JSONArray dataDetailList = object.optJSONArray("dataDetailList");

                        ParseUtils.parseList(pics, picList, ListPicModel.class);
                        ParseUtils.parseList(details, dataDetailList, ListDetailModel.class);

                        model.picList = pics;
                        model.detailList = details;
                        return model;
                    }
                }).loadNextPage();
    }


    @Override
    public void onSuccess(final HospitalDetailModel detailModel) {

        // A typeModel other than "1" or "2", including null, matches neither branch, and the views
        // keep their layout defaults.
        if ("2".equals(detailModel.typeModel)) {
            // Whitespace-only content counts as empty: for example, " \n" trims to length 0 and
            // shows the empty layout instead of the WebView.
            if ( (detailModel.content != null)
                    && (detailModel.content.trim().length() > 0) ) {
                ViewUtils.setGoneState(webView, false);
                ViewUtils.setGoneState(recyclerView, true);
                // With a null base URL and the text/html type, the server markup is rendered
                // directly and decoded as UTF-8.
                webView.loadDataWithBaseURL(null, detailModel.content, "text/html", "utf-8", null);
            } else {
                ViewUtils.setGoneState(recyclerView, true);
                ViewUtils.setGoneState(emptyLayout, false);
            }
        } else if ("1".equals(detailModel.typeModel)) {
            // A marker item at the top of the list is rendered as the picture carousel
            if (detailModel.picList.size() > 0) {
                // Inserting at index 0 moves every detail row down one place. For example, 3
                // details plus pictures give 4 items, with the marker at position 0. This string
                // must equal the one getItemViewType compares with each item's key.
                detailModel.detailList.add(0, new ListDetailModel("ListItemCarouselAdapter"));
            }
            // The layout array puts the detail row at index 0 and the carousel at index 1, the
            // same order as view types 0 and 1.
            recyclerView.setAdapter(new RecyclerAdapter<ListDetailModel>(this, detailModel.detailList,
                    new int[]{R.layout.list_item_detail, R.layout.layout_doctor_carousel}) {

                @Override
                public int getItemViewType(int position) {
                    // When the key field of a(position) equals the marker inserted in onSuccess,
                    // the view type is 1; every other item gets 0.
                    if ("ListItemCarouselAdapter".equals(a(position).key)) {
                        return 1;
                    }
                    return 0;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    View view;
                    int target;

                    if (f() > 1){
                        target = c(viewType);
                    } else {
                        target = c[0];
                    }

                    view = b.inflate(target, parent, false);

                    // The holder subclass adds no fields, so it keeps no references to child
                    // views.
                    return new RecyclerView.ViewHolder(view) {};
                }

                @Override
                public int c(int viewType) {
                    // Maps view type 1, the carousel marker, to the carousel layout, and every
                    // other type to the detail row layout.
                    if (viewType == 1){
                        return R.layout.layout_doctor_carousel;
                    }
                    return R.layout.list_item_detail;
                }

                @Override
                protected void a(RecyclerAdapterHelper helper, ListDetailModel item) {
                    // A value of 0 from helper.b() binds a label, a value and a logo; 1 binds the
                    // carousel; any other value binds nothing.
                    if (helper.b() == 0) {
                        helper.a(R.id.key, item.label);
                        ((DetailTextView) helper.a().findViewById(R.id.dtv)).setValue(HospitalDetailActivity.this, item.val);
                        Glide.with(a).load(item.logo).placeholder(R.drawable.bg_circle_e5).into((ImageView) helper.a(R.id.logo));
                    } else if (helper.b() == 1) {
                        // The level view is hidden when detailModel.level is null or empty;
                        // otherwise it stays visible and gets the level text on the next line.
                        ViewUtils.setGoneState(helper.a().findViewById(R.id.level),
                                ((detailModel.level == null) || (detailModel.level.length() <= 0)));
                        helper.a(R.id.level,
                                detailModel.level);
                        // The carousel reads its pictures from detailModel, not from item, so the
                        // marker item carries no picture data of its own.
                        CatchViewPagerUtils.setUpCarousel((CatchViewPager) helper.a().findViewById(R.id.carousel_view_page),
                                (LinearLayout) helper.a().findViewById(R.id.carousel_dots), HospitalDetailActivity.this,
                                detailModel.picList);
                    }
                }
            });
            // The count includes the marker. A response with pictures but no details therefore
            // still shows the list, with a count of 1.
            recyclerView.setVisibility(recyclerView.getAdapter().getItemCount() > 0 ? View.VISIBLE : View.GONE);
            emptyLayout.setVisibility(recyclerView.getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

    }
}
