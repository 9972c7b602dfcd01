package cn.lanrelor.monkey.dispatchMessage;

/**
 * Answers a named request from the hybrid pages (for example the session or the client type) and
 * takes back a Result that is handed in under that name.
 */
public interface DispatchMessageListener {

    /**
     * @return the answer, or null when there is nothing to give
     */
    Result dispatch(String url);

    /**
     * Receives the Result handed in under the name url; nothing goes back to the sender.
     */
    void recall(String url, Result result);
}
