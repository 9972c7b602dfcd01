package cn.lanrelor.monkey.dispatchMessage;

import android.content.Context;

/**
 * The application answers the dispatch requests when it is a DispatchMessageListener.
 */
public class DispatchUtils {

    /**
     * @return the application as listener, or null when it is none
     */
    public static DispatchMessageListener getListener(Context context) {
        // Checks the application context, not the one given, so an activity or a service finds the
        // same listener.
        Context application = context.getApplicationContext();
        return application instanceof DispatchMessageListener ? (DispatchMessageListener) application : null;
    }
}
