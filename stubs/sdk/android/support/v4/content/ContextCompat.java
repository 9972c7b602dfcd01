// Stand-in for android.support.v4.content.ContextCompat, which support-v4 r7 (the newest support
// library any registry serves) lacks: the members that the project and AndPermission 1.1.2 call,
// passed on to the platform's Context methods.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
