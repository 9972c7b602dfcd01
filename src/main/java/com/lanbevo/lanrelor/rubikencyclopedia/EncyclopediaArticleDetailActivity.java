/*
 * Shows one encyclopedia article fetched by the id extra. readArguments restores the id, initViews
 * binds the views and hides the image and the recycler, and loadArticle requests the article. The
 * guidelines object of the response is parsed into an EncyclopdiaArticleDetailModel. onSuccess
 * fills the title, source, date, body and image from that model.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.pacific.recyclerview.util.ScrollRecycleLayoutManager;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.utils.DateUtils;
import com.lanbevo.lanrelor.rubikencyclopedia.model.EncyclopdiaArticleDetailModel;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

@Instrumented
public class EncyclopediaArticleDetailActivity extends BaseLoadingActivity<EncyclopdiaArticleDetailModel> {  //健康百科-文章-详细内容
    private TextView titleView, sourceView, dateView, contentView;
    private ImageView articleImage;
    private RecyclerView articleRecycler;

    long articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_article_detail);
        readArguments(savedInstanceState);
        initViews();
        loadArticle();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void readArguments(Bundle s) {
        if (s == null) {
            // A missing id extra becomes 0, and 0 is still sent as the request id.
            articleId = getIntent().getLongExtra("id", 0);
        } else {
            articleId = s.getLong("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("id", articleId);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        sourceView = (TextView) findViewById(R.id.tv_source);
        dateView = (TextView) findViewById(R.id.tv_date);
        articleImage = (ImageView) findViewById(R.id.iv_article_image);
        contentView = (TextView) findViewById(R.id.tv_context);
        articleRecycler = (RecyclerView) findViewById(R.id.rclv_article);
        articleRecycler.setLayoutManager(new ScrollRecycleLayoutManager(this));

        // Both the recycler and the article image start hidden.
        ViewUtils.setGone(articleRecycler, true);

        HeaderView header = new HeaderView(this);
        header.setTitleResId(R.string.tip_medical_title);

        ViewUtils.setGone(articleImage, true);
    }

    private void loadArticle() {
        // The guidelines object of the response is read as an EncyclopdiaArticleDetailModel, the
        // type onSuccess receives.
        new RequestBuilder(this)
                .setApi("Z008007")
                .putParam("id", articleId)
                .setParser("guidelines", EncyclopdiaArticleDetailModel.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(EncyclopdiaArticleDetailModel model) {
        titleView.setText(model.title);
        // The source text is the fixed prefix plus the editor, or plus the default text when
        // editor is null or empty.
        sourceView.setText(getString(R.string.tip_article_from)
                +(!"".equals(model.editor)&&model.editor != null?model.editor:getString(R.string.tip_from_text_default)));
        dateView.setText(DateUtils.formatCompactDate(model.begin_time));

        // A null content shows an empty body instead of being passed to Html.fromHtml.
        contentView.setText(model.content != null ? Html.fromHtml(model.content) : "");//使html标签解释

        // fitImageToScreen is applied to the image view before Glide loads into it.
        ScreenUtils.fitImageToScreen(this, this.articleImage);

        // The placeholder drawable is shown while model.photo loads.
        Glide.with(this)
                .load(model.photo)
                .placeholder(R.drawable.res_bg_ui_article_default)
                .into(articleImage);
    }
}
