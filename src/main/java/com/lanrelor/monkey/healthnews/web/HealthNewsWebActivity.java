/*
 * Shows a tabbed pager of web pages, one fragment per URL and title pair. The two arrays come from
 * the launching intent on a fresh start, or from the saved state after recreation. If either array
 * is missing or their lengths differ, both fall back to built-in defaults. The chosen arrays feed
 * an ArticlePageAdapter, the tab layout follows the pager, and onSaveInstanceState stores the same
 * arrays for the next recreation. The lifecycle overrides wrap the superclass calls in
 * ActivityInfo trace calls.
 */
package com.lanrelor.monkey.healthnews.web;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.flyco.tablayout.SlidingTabLayout;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

/**
 * 健康头条WebActivity,包含多个HealthNewsWebFragment
 */
@Instrumented
public class HealthNewsWebActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ArticlePageAdapter pageAdapter;
    private static final String URLS_KEY = "urls";
    private static final String TITLES_KEY = "titles";
    String wechatUrl21 = "http://mp.weixin.qq.com/mp/homepage?__biz=MzI3NjIwMDYzNg==&hid=21&sn=f9bd68075de9104ea6360626e9297219#wechat_redirect";
    String wechatUrl20 = "http://mp.weixin.qq.com/mp/homepage?__biz=MzI3NjIwMDYzNg==&hid=20&sn=43d98a52f968ebe57b4ba98616c65c2a#wechat_redirect";
    String wechatUrl22 = "http://mp.weixin.qq.com/mp/homepage?__biz=MzI3NjIwMDYzNg==&hid=22&sn=df9340b494cb81f0557f74591e24d67f#wechat_redirect";
    String wechatUrl19 = "http://mp.weixin.qq.com/mp/homepage?__biz=MzI3NjIwMDYzNg==&hid=19&sn=35396a2f115ba543b81140a2d538c88e#wechat_redirect";
    String wechatUrl18 = "http://mp.weixin.qq.com/mp/homepage?__biz=MzI3NjIwMDYzNg==&hid=18&sn=d461235017d309f2c588f76edb332d7d#wechat_redirect";
    /**
     * The defaults pair up by index: the first title goes with wechatUrl21, the second with
     * wechatUrl18, and so on, so reordering one array means reordering the other.
     */
    String[] defaultTitles = {"热点新闻", "妇婴保健", "疾病防治", "饮食保健", "心理健康"};
    String[] defaultUrls = {wechatUrl21, wechatUrl18, wechatUrl22, wechatUrl19, wechatUrl20};
    String[] urls;
    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_web);
        HeaderView header=new HeaderView(this);
        header.setTitleResId(R.string.health_news_web_title);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_4);

        // A null bundle means a fresh launch. After recreation the saved arrays are read instead
        // of the intent extras.
        if (savedInstanceState == null) {
            urls = getIntent().getStringArrayExtra(URLS_KEY);
            titles = getIntent().getStringArrayExtra(TITLES_KEY);

        } else {
            urls = savedInstanceState.getStringArray(URLS_KEY);
            titles = savedInstanceState.getStringArray(TITLES_KEY);
        }
        // Equal lengths keep the adapter from indexing past the URL array, because its page count
        // comes from the titles. For example, 3 URLs with 5 titles would fail this check and fall
        // back to the five defaults.
        if (urls == null || titles == null || urls.length != titles.length) {
            urls = defaultUrls;
            titles = defaultTitles;
        }
        pageAdapter = new ArticlePageAdapter(getSupportFragmentManager(), urls, titles);
        viewPager.setAdapter(pageAdapter);
        // Setting the limit to the page count keeps every page's fragment view alive, so moving to
        // a distant tab never drops and rebuilds another tab's page.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        tabLayout.setViewPager(viewPager);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the resolved arrays, which may be the defaults, so a recreated activity shows the
        // same tabs.
        outState.putStringArray(URLS_KEY, urls);
        outState.putStringArray(TITLES_KEY, titles);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    public void onPause() {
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
