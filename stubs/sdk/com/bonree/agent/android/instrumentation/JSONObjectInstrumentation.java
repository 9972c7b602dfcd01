// Stand-in for com.bonree.agent.android.instrumentation.JSONObjectInstrumentation (Bonree APM, not
// served by any registry): instrumented code turns JSONObjects to text through here. Pass-through.
package com.bonree.agent.android.instrumentation;

import org.json.JSONObject;

/** JSONObject hooks. */
public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    /** The object's JSON text, as json.toString() gives it. */
    public static String toString(JSONObject json) {
        return json.toString();
    }
}
