package com.lanbevo.lanrelor.httpclient.base;

import android.app.Activity;

/**
 * Base of the screens that load nothing through the request layer.
 */
public class BaseActivity extends Activity {
}
