/*
 * Shows an agreement page in a MonkeyWebView. url, key and title come from the intent on first
 * creation and from saved state after that, and onSaveInstanceState writes them back. A non-blank
 * key sets the header to title and asks "Z015002" for the page url, which onSuccess stores and
 * loads. Otherwise the fixed register-law title is shown and url is loaded directly.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanrelor.monkey.hybird.view.MonkeyWebView;
import com.lanrelor.monkey.rubikapp.R;

import org.json.JSONObject;

@Instrumented
public class UserLawActivity extends BaseLoadingActivity<String> {
    /**
     * The "" defaults do not survive readArguments: getStringExtra returns null for a missing
     * extra.
     */
    String url = "";
    String key = "";
    String title = "";

    protected Dialog dialog;

    MonkeyWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_sb_user_law);
        // Must run before loadContent, which reads key and url.
        readArguments(savedInstanceState);

        webView = (MonkeyWebView) findViewById(R.id.user_law);
        loadContent();

        findViewById(R.id.ftiv_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLawActivity.class);
                UserLawActivity.this.finish();
            }
        });
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            url = getIntent().getStringExtra("url");
            key = getIntent().getStringExtra("key");
            title = getIntent().getStringExtra("title");
        } else {
            url = savedInstanceState.getString("url");
            key = savedInstanceState.getString("key");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("key", key);
        outState.putString("title", title);
    }

    private void loadContent() {
        // with a key the page url is requested first, otherwise the given url is shown directly
        if (key != null && key.trim().length() > 0) {
            ((TextView) findViewById(R.id.tv_header_title)).setText(title);
            new RequestBuilder(UserLawActivity.this)
                    .setApi("Z015002")
                    .putParam("key", key)
                    .setParser(new RequestBuilder.RequestParse() {
                        @Override
                        public Object parse(JSONObject js) {
                            // optString yields "" when "web_url" is absent.
                            return js.optString("web_url");
                        }
                    })
                    .loadNextPage();
        } else {
            ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.user_register_law);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onSuccess(String url) {
        // Stored so onSaveInstanceState keeps the resolved url. key is saved too, so a recreated
        // screen requests the url again.
        this.url = url;
        webView.loadUrl(url);
    }
}
