/*
 * Shows a page in a WebView under a title bar, with a spinner that runs until loading reports full
 * progress. Intent extras, or saved state after recreation, supply title, url and flag. Flag
 * MODE_SEND labels a send action in the title bar; clicking it returns the title under
 * EXTRA_MISSIONARY with result code 100. Only http and https URLs are loaded. Back, from either
 * the system key or the title bar, walks the WebView history before closing.
 */
package com.lanrelor.tencent.im.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.tencent.widget.RotateLoading;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.ui.TemplateTitle;

@Instrumented
public class WebClientActivity extends Activity implements View.OnClickListener {
	/**
	 * The key for the chosen title in the result intent; it is the same literal MissionaryActivity
	 * uses for its result.
	 */
	public static final String EXTRA_MISSIONARY = "missionary";
	public static final int MODE_SEND = 1;

	/**
	 * This is 0 when the extra is absent. Any value other than MODE_SEND behaves like 0: no send
	 * label, and clicks on the more-text action do nothing.
	 */
	int flag;
	String title;
	String url;
	WebView webView;
	RotateLoading loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat_webview);
		loadArguments(savedInstanceState);
		initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void loadArguments(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			flag = getIntent().getIntExtra("flag", 0);
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
		} else {
			flag = savedInstanceState.getInt("flag");
			title = savedInstanceState.getString("title");
			url = savedInstanceState.getString("url");
		}
	}

	private void initViews() {
		TemplateTitle templateTitle = (TemplateTitle) findViewById(R.id.header);
		templateTitle.setTitleText(title);
		// The same listener serves both the back and more-text clicks; onClick tells them apart by
		// view id.
		templateTitle.setBackListener(this);
		templateTitle.setMoreTextAction(this);

		webView = (WebView) findViewById(R.id.webView);
		loading = (RotateLoading) findViewById(R.id.pb_rotate_loading);
		if (flag == MODE_SEND) {
			templateTitle.setMoreTextContext(R.string.chat_image_preview_send);
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// File access from the WebView is turned off, both for file URLs and for scripts running
		// in them.
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Stops the spinner that is started below, once the page reports 100 percent.
				if (newProgress == 100) {
					loading.stop();
				}
			}
		});

		// For a null or non-web URL nothing is loaded and the spinner is stopped at once.
		if (isWebUrl(url)) {
			loading.start();
			webView.loadUrl(url);
		} else {
			loading.stop();
		}
	}

	private static boolean isWebUrl(String value) {
		if (value == null) {
			return false;
		}
		String scheme = Uri.parse(value).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onBackPressed() {
		goBackOrFinish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("flag", flag);
		outState.putString("title", title);
		outState.putString("url", url);
	}

	@Override
	public void onClick(View v) {
        // The back button and the more-text action are the views routed here, told apart by id.
        CrashTrail.getInstance().onClickEventEnter(v,this);
		int viewId = v.getId();
		if (viewId == R.id.title_back) {
			goBackOrFinish();
		} else if (viewId == R.id.txt_more) {
			if (flag == MODE_SEND) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_MISSIONARY, title);
				setResult(100, intent);
				finish();
			}
		}
	}

	/**
	 * Each back press steps one page back through the WebView's own history; when there is no
	 * earlier page, the activity finishes.
	 */
	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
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
