/*
 * Holds one process-wide LiveActionListener in an eagerly created singleton, so other code can
 * register callbacks for ticks and for the start and end of a live session, and fetch them later.
 */
package com.tencent.qcloud.suixinbo.manager;

import android.content.Context;

public class LiveConfig {
    LiveActionListener listener;
    static LiveConfig instance = new LiveConfig();

    public static LiveConfig getInstance() {
        return instance;
    }

    private LiveConfig() {
    }

    public void setLiveListener(LiveActionListener listener) {
        this.listener = listener;
    }

    public LiveActionListener getLiveListener() {
        return listener;
    }

    public interface LiveActionListener {
        void onTickLive(Context context, int tick);

        void onStartLive(Context context, int point);

        void onEndLive(Context context, int point);
    }
}
