/*
 * Shows a web page in a plain WebView with JavaScript on and a title from a string resource. Its
 * address is the "apiUrl" extra with four patient extras appended as query parameters. The left
 * header button closes the screen.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanbevo.waplink.R;

/**
 * 健康在线 (health online): the page of extra apiUrl, opened for the patient of the extras hosId,
 * idCard, patientId and token.
 */
public class HealthForceActivity extends Activity {

    private static final String[] KEYS = {"hosId", "idCard", "patientId", "token"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_waplink_main);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.waplink_health_force);
        findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wb_main);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps the links the page follows inside this view.
        webView.setWebViewClient(new WebViewClient());
        Uri.Builder url = Uri.parse(getIntent().getStringExtra("apiUrl")).buildUpon();
        for (String key : KEYS) {
            // The builder percent-encodes each value and adds it after any query already present,
            // e.g. hosId=12 becomes ?hosId=12 or &hosId=12.
            url.appendQueryParameter(key, getIntent().getStringExtra(key));
        }
        webView.loadUrl(url.build().toString());
    }
}
