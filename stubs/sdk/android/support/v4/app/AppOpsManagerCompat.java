// Stand-in for android.support.v4.app.AppOpsManagerCompat, which support-v4 r7 lacks: the two members
// AndPermission 1.1.2 calls, passed on to the platform's AppOpsManager.
package android.support.v4.app;

import android.app.AppOpsManager;
import android.content.Context;

public class AppOpsManagerCompat {

    private AppOpsManagerCompat() {
    }

    /**
     * This skips support-v4's fallback below API 23.
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, proxiedPackageName);
    }
}
