/*
 * Stand-in for support-v4's ActivityCompat (r7 lacks requestPermissions): r7's members plus the
 * runtime permission request, handed to the platform (the result reaches the activity's
 * onRequestPermissionsResult).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {

    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /**
     * This has no support-v4 fallback for platforms below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
