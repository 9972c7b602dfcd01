/*
 * Default failure handler. A nonzero status toasts the first message, and finish set to true
 * closes the activity whatever the status.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;
import android.widget.Toast;

public class DefaultRequestFail implements RequestFail {


    @Override
    public void handleFailure(boolean finish, Activity activity, int status, String... message) {
        if(status != 0)
            Toast.makeText(activity, message[0], Toast.LENGTH_SHORT).show();
        if(finish) {
            activity.finish();
        }
    }
}
