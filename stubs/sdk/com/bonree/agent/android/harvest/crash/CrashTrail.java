// Stand-in for com.bonree.agent.android.harvest.crash.CrashTrail (Bonree APM, not served by any
// registry): user-action trail kept for crash reports. The stand-in records nothing.
package com.bonree.agent.android.harvest.crash;

import android.view.View;

/** Trail of user actions; each call is a no-op. */
public final class CrashTrail {

    private static final CrashTrail INSTANCE = new CrashTrail();

    private CrashTrail() {
    }

    public static CrashTrail getInstance() {
        return INSTANCE;
    }

    /** A click on view; source is the class (X.class) or the object handling it. */
    public void onClickEventEnter(View view, Object source) {
    }

    /** A click on the item at position of a list. */
    public void onItemClickEnter(View view, int position, Object source) {
    }

    /** A page of a ViewPager was selected. */
    public void onPageSelectedEnter(int position, Object source) {
    }
}
