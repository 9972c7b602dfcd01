package com.lanrelor.monkey.rubikapp.base;

import com.lanrelor.monkey.rubikapp.R;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app's RubikApplication as the tests and the start command run it (Robolectric takes a
 * "Test" + application class of the application's package in its place): Bugly's reports go to
 * this machine (its own setServerUrl, before RubikApplication initialises it), never to its host.
 */
public class TestRubikApplication extends RubikApplication {

    @Override
    public void onCreate() {
        // A path ending in "api/exec" ends in "bugly" instead; this must come before
        // super.onCreate, which initialises Bugly.
        CrashReport.setServerUrl(getString(R.string.http_path).replace("api/exec", "bugly"));
        super.onCreate();
    }
}
