package com.lanbevo.waplink.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Fragment that hosts a WapLink page: a screen started for a result hands it back to the
 * IntentInterface, with no callback name (null).
 */
public class BaseWapFragment extends Fragment {

    public interface IntentInterface {
        void onResult(int requestCode, int resultCode, Intent data, String callbackName);
    }

    private IntentInterface intentCallback;

    public void setIntentCallback(IntentInterface intentCallback) {
        this.intentCallback = intentCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (intentCallback != null) {
            // The callback name is always null here, so a listener shared with BaseWapActivity
            // must accept null. Without a listener, results are dropped.
            intentCallback.onResult(requestCode, resultCode, data, null);
        }
    }
}
