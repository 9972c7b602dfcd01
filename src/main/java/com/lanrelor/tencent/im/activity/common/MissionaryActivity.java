/*
 * Offers four fixed choices and returns the picked one to the caller as a "missionary" string
 * extra with result code 100, then finishes. Title and url come from the intent on a fresh start
 * and from saved state after recreation, and onSaveInstanceState writes both back under the same
 * keys. A result for request code 104 that carries data is passed on to the caller with result
 * code 100. Lifecycle overrides wrap their super calls in ActivityInfo trace calls.
 */
package com.lanrelor.tencent.im.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.ui.TemplateTitle;

@Instrumented
public class MissionaryActivity extends Activity implements View.OnClickListener {
	String title;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_missionary);
		loadArguments(savedInstanceState);
		initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * savedInstanceState is non-null only on recreation, so the intent is read on a fresh start.
	 * The keys must match those written in onSaveInstanceState.
	 */
	private void loadArguments(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
		} else {
			title = savedInstanceState.getString("title");
			url = savedInstanceState.getString("url");
		}
	}

	private void initViews() {
		// Only the title is shown; the four choice views are wired to this activity's onClick.
		TemplateTitle templateTitle = (TemplateTitle) findViewById(R.id.header);
		templateTitle.setTitleText(title);
		findViewById(R.id.missionary_ct).setOnClickListener(this);
		findViewById(R.id.missionary_magnetic).setOnClickListener(this);
		findViewById(R.id.missionary_blood).setOnClickListener(this);
		findViewById(R.id.missionary_urine).setOnClickListener(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("url", url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, or without data, are ignored and the activity stays
		// open.
		if (requestCode == 104 && data != null) {
			setResult(100, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Result code 100 is set on every click. Each branch stores the string resource for its
		// view under "missionary", and the trailing finish() closes the activity in every case.
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int viewId = v.getId();
		Intent intent = new Intent();
		setResult(100, intent);
		if (viewId == R.id.missionary_ct) {
			intent.putExtra("missionary", getString(R.string.missary_item_1));
			finish();
		} else if (viewId == R.id.missionary_magnetic) {
			intent.putExtra("missionary", getString(R.string.missary_item_2));
			finish();
		} else if (viewId == R.id.missionary_blood) {
			intent.putExtra("missionary", getString(R.string.missary_item_3));
		} else if (viewId == R.id.missionary_urine) {
			intent.putExtra("missionary", getString(R.string.missary_item_4));

		}
		finish();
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
