// Stand-in for com.bonree.agent.android.instrumentation.JSONArrayInstrumentation (Bonree APM, not
// served by any registry): instrumented code turns JSONArrays to text through here. Pass-through.
package com.bonree.agent.android.instrumentation;

import org.json.JSONArray;

/** JSONArray hooks. */
public final class JSONArrayInstrumentation {

    private JSONArrayInstrumentation() {
    }

    /** The array's JSON text, as array.toString() gives it. */
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
