package cn.lanrelor.monkey.waplink;

import cn.lanrelor.monkey.dispatchMessage.DispatchMessageListener;
import cn.lanrelor.monkey.dispatchMessage.Dispatcher;
import cn.lanrelor.monkey.dispatchMessage.Result;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanrelor.monkey.rubikapp.messageDispatch.ClientTypeDispatch;

/**
 * The application as a dispatch listener, as RubikApplication makes it (not built yet).
 */
public class DispatchingApplication extends AppHttpContexts implements DispatchMessageListener {
    private final Dispatcher dispatcher = new Dispatcher();

    @Override
    public void onCreate() {
        super.onCreate();
        dispatcher.register("ClientTypeDispatch", new ClientTypeDispatch());
    }

    @Override
    public Result dispatch(String type) {
        return dispatcher.dispatch(type);
    }

    @Override
    public void recall(String type, Result result) {
        dispatcher.dispatch(type, result);
    }
}
