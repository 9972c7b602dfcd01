package com.lanbevo.waplink.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Activity that hosts WapLink pages: a screen started for a page's call hands its result back to
 * the IntentInterface, with the name of the page's callback.
 */
public class BaseWapActivity extends FragmentActivity {

    public interface IntentInterface {
        void onResult(int requestCode, int resultCode, Intent data, String callbackName);
    }

    private IntentInterface intentCallback;
    /**
     * Only one name is held. If a second start comes before the first result, both results report
     * the later name.
     */
    private String callbackName;

    public void setIntentCallback(IntentInterface intentCallback) {
        this.intentCallback = intentCallback;
    }

    public void startForResult(Intent intent, int requestCode, String callbackName) {
        this.callbackName = callbackName;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no callback set, results are dropped.
        if (intentCallback != null) {
            intentCallback.onResult(requestCode, resultCode, data, callbackName);
        }
    }
}
