// Stand-in for com.bonree.agent.android.Bonree (Bonree APM agent, not served by any registry): the
// start-up builder. It keeps the settings and starts nothing; no data leaves the app.
package com.bonree.agent.android;

import android.content.Context;

/** Settings for the APM agent, chained from withApplicationToken. */
public class Bonree {

    private final String applicationToken;
    private String configUrl;
    private boolean nougatEnabled;

    private Bonree(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static Bonree withApplicationToken(String token) {
        return new Bonree(token);
    }

    public Bonree withConfigUrl(String url) {
        configUrl = url;
        return this;
    }

    public Bonree withNougatEnable(boolean enabled) {
        nougatEnabled = enabled;
        return this;
    }

    /** Would start the agent; the stand-in records nothing. */
    public void start(Context context) {
    }
}
