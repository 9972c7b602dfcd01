// Stand-in for com.bonree.agent.android.harvest.ActivityInfo (Bonree APM, not served by any
// registry): the activity/fragment life-cycle trace calls that instrumented code makes. They
// record nothing.
package com.bonree.agent.android.harvest;

/** Life-cycle trace points; every method does nothing. */
public final class ActivityInfo {

    private ActivityInfo() {
    }

    public static void startTraceActivity(String name) {
    }

    public static void endTraceActivity(String name) {
    }

    public static void startTraceFragment(String name) {
    }

    public static void endTraceFragment(String name) {
    }

    public static void onStartTrace(String name) {
    }

    public static void endStartTrace(String name) {
    }

    public static void resumeActivity(String name, String trace) {
    }

    public static void endResumeTrace(String name) {
    }

    public static void pauseActivity(String name) {
    }

    public static void stopActivity() {
    }

    public static void finishActivity(String name) {
    }
}
