// Stand-in for com.bonree.agent.android.instrumentation.HttpInstrumentation (Bonree APM, not served
// by any registry): instrumented code hands each new URLConnection through here. Pass-through.
package com.bonree.agent.android.instrumentation;

import java.net.URLConnection;

/** Network hooks; they return what they are given. */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    /** Returns connection itself (the agent would wrap it to time the request). */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
