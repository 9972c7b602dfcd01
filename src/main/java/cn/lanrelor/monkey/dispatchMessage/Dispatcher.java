package cn.lanrelor.monkey.dispatchMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each request to the listener registered under its name; an unknown name gets no answer.
 */
public class Dispatcher {

    /**
     * One listener per name: registering a name again replaces the earlier listener.
     */
    private final Map<String, DispatchMessageListener> listeners = new HashMap<String, DispatchMessageListener>();

    public void register(String name, DispatchMessageListener listener) {
        listeners.put(name, listener);
    }

    public Result dispatch(String name) {
        DispatchMessageListener listener = listeners.get(name);
        // A listener is asked with the same name it was registered under.
        return listener == null ? null : listener.dispatch(name);
    }

    /**
     * A result for an unknown name is dropped without notice.
     */
    public void dispatch(String name, Result result) {
        DispatchMessageListener listener = listeners.get(name);
        if (listener != null) {
            listener.recall(name, result);
        }
    }
}
