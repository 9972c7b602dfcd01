// Stand-in for com.bonree.agent.android.instrumentation.HttpInstrumentation (Bonree APM, not served
// by any registry): instrumented code hands each new URLConnection, and each Apache HttpClient
// request, through here. Pass-through.
package com.bonree.agent.android.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URLConnection;

/** Network hooks; they return what they are given. */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    /** Returns connection itself (the agent would wrap it to time the request). */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    /** Executes the request with the client (the agent would time it). */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
