/*
 * Stand-in for toolsfinal's DeviceUtils (not served): the one call the app makes, g(activity,
 * data) for a native "04" item, dials the number in data (the dial screen, no call is placed).
 */
package cn.finalteam.toolsfinal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static void g(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
