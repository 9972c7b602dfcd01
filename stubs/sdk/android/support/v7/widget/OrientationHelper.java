// Stand-in for android.support.v7.widget.OrientationHelper (recyclerview-v7, not served by any
// reachable registry): only the two orientation constants, the values LinearLayout uses.
package android.support.v7.widget;

import android.widget.LinearLayout;

public final class OrientationHelper {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private OrientationHelper() {
    }
}
