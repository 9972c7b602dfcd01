package com.lanbevo.waplink.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Fragment that hosts a WapLink page: a screen started for a page's call hands its result back to
 * the IntentInterface, with the name of the page's callback.
 */
public class BaseWapFragment extends Fragment {

    public interface IntentInterface {
        void onResult(int requestCode, int resultCode, Intent data, String callbackName);
    }

    private IntentInterface intentCallback;
    private String callbackName;

    public void setIntentCallback(IntentInterface intentCallback) {
        this.intentCallback = intentCallback;
    }

    public void startForResult(Intent intent, int requestCode, String callbackName) {
        this.callbackName = callbackName;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (intentCallback != null) {
            intentCallback.onResult(requestCode, resultCode, data, callbackName);
        }
    }
}
