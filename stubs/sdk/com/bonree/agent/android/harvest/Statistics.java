// Stand-in for com.bonree.agent.android.harvest.Statistics (Bonree APM, not served by any
// registry): custom event counting. Records nothing.
package com.bonree.agent.android.harvest;

/** Custom events for the APM agent. */
public final class Statistics {

    private Statistics() {
    }

    /** Would count one event with its id and name; does nothing here. */
    public static void onEvent(String eventId, String eventName) {
    }
}
