/*
 * Shows one first-aid entry. The id from the Intent or saved state is sent as the id parameter to
 * Z005004, and the response's "firstaid" object is parsed into a FirstAidDetailModel. onSuccess
 * puts the model's name in a TextView and renders its content as HTML in a WebView. The header
 * title is a fixed string resource, so the name extra is only carried through saved state.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.rubikencyclopedia.model.FirstAidDetailModel;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

@Instrumented
public class EncyclopediaFirstAidDetailActivity extends BaseLoadingActivity<FirstAidDetailModel> {

    private TextView nameView;
    private WebView contentView;

    String itemName;
    /**
     * A boxed Long filled from getLongExtra or getLong, so a missing id becomes 0 rather than
     * null.
     */
    Long itemId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_activity_encyclopedia_web);
        readArguments(savedInstanceState);
        initView();
        loadData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            itemName=getIntent().getStringExtra("name");
            itemId=getIntent().getLongExtra("id",0);
        }else{
            itemName=savedInstanceState.getString("name");
            itemId=savedInstanceState.getLong("id");
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name",itemName);
        outState.putLong("id",itemId);
    }

    private void initView() {
        new HeaderView(this).setTitleResId(R.string.encyclopedia_firstaid_detail_title);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (WebView) findViewById(R.id.wb);
    }

    private void loadData() {
        new RequestBuilder(this).setApi("Z005004")
                .putParam("id",itemId).setParser("firstaid",FirstAidDetailModel.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(FirstAidDetailModel model) {
        nameView.setText(model.name);
        // The content is loaded as an HTML string with no base URL and decoded as UTF-8.
        contentView.loadDataWithBaseURL(null,model.content,"text/html","utf-8",null);
    }

}
