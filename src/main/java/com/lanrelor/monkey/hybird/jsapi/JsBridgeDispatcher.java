/*
 * Routes traffic between the page and native widgets. processUrl offers each intercepted URL to
 * its handlers in order. The dispatcher itself claims the dispatch scheme and calls
 * webViewCore.fetchQueue(), while the set-result handler decodes replies and calls
 * dispatchMessage, which posts them to messageHandler on the thread that ran initHandlers. There a
 * batch is parsed into MonkeyMessages, and each one goes to the first widget whose funName matches
 * and whose handle returns true. Separately, retryTimer re-runs script injection through
 * JsInjector.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.LinkedList;
import java.util.List;

/**
 * 本地jsapi容器
 */
public class JsBridgeDispatcher implements UrlHandler {
    /**
     * Checked in insertion order, and the first handler whose canHandle accepts a URL takes it.
     * Handlers added through addUrlHandler therefore only see URLs that the four built-in handlers
     * reject.
     */
    private List<UrlHandler> urlHandlers;
    private JsInjector injector;
    private MonkeyWebViewCore webViewCore;
    private List<MonkeyMessage> messageQueue;
    /**
     * Raw JSON array strings from the page, one per batch. Like messageQueue, it is created in
     * initHandlers and set to null by destroy.
     */
    private List<String> rawMessageQueue;
    private boolean ready = false;
    private DelayedHandler messageHandler;
    private DelayedHandler retryTimer;

    public JsBridgeDispatcher(MonkeyWebViewCore webViewCore) {
        this.webViewCore = webViewCore;
        injector = new JsInjector(webViewCore, this);
        initHandlers();
    }

    /**
     * Takes the oldest batch and appends its parsed messages. It then posts another drain so that
     * remaining batches are handled on later loop turns, and processes all queued messages at
     * once. For example, with two batches queued, the first runs now and the second on the posted
     * run.
     */
    private void drainRawQueue() {
        if (rawMessageQueue != null && !rawMessageQueue.isEmpty()) {
            String queueJSON = rawMessageQueue.remove(0);
            List<MonkeyMessage> messages = MonkeyMessage.MessageBuilderUtils.tranFromJSONArray(queueJSON);
            // tranFromJSONArray returns null on bad JSON, so such a batch adds nothing.
            if (messages != null)
                messageQueue.addAll(messages);
            // The post is queued even when this batch was the last one; that extra run finds the
            // list empty and only logs in debug builds.
            if (messageHandler != null) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drainRawQueue();
                    }
                });
            }
            dealAllMessages();
        } else if (MonkeyHyBirdConfig.debug()){
            Log.e(MonkeyHyBirdConfig.TAG, "message list is empty");
        }
    }

    private void dealAllMessages() {
        // Runs until dealNextMessage reports false, which happens when the queue is empty or there
        // is no widget list.
        while (dealNextMessage()) {
        }
    }

    private boolean dealNextMessage() {
        MonkeyMessage msg;
        if (messageQueue != null && (!messageQueue.isEmpty())) {
            msg = messageQueue.remove(0);
        } else {
            return false;
        }

        // tranFromJSONArray keeps null entries for elements that are empty or fail to parse;
        // returning true skips them and keeps draining.
        if (msg == null) {
            Log.e(MonkeyHyBirdConfig.TAG, "dealNextMsg fail, msg is null");
            return true;
        }

        // An eventId of 0 also covers a missing __callback_id, because optInt defaults to 0; such
        // messages are dropped.
        if (msg.getEventId() == 0 || msg.getFunName() == null || msg.getType() == null
            || msg.getParams() == null) {
            Log.e(MonkeyHyBirdConfig.TAG, "some key fo msg was null");
            return true;
        }
        List<MonkeyWidget> monkeyWidgets = webViewCore.getMonkeyWidgetList();
        // Returning false ends dealAllMessages; later messages stay queued until the next enqueue
        // or drain.
        if (monkeyWidgets == null)
            return false;
        boolean handle = false;
        // If a widget's funName matches but its handle returns false, the search goes on to later
        // widgets with the same name.
        for (MonkeyWidget monkeyWidget : monkeyWidgets) {
            if (msg.getFunName().equals(monkeyWidget.funName())) {
                if (monkeyWidget.handle(webViewCore, msg)) {
                    handle = true;
                    break;
                }
            }
        }
        if (!handle)
            Log.e(MonkeyHyBirdConfig.TAG, "can't found message handle: " + msg.toString());
        return true;
    }

    private void scheduleRetry() {
        int delay = 0;
        // Below KitKat the injection waits 500 ms; otherwise it runs on the next loop turn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            delay = 500;
        }
        if (!retryTimer.isIdle()) {
            // 前面调度的retry还没处理完时加大delay时间
            delay = 1000;
        }
        // The same value serves as both the first delay and the retry interval. The listener
        // returns false, so each schedule injects only once and never re-posts.
        retryTimer.schedule(delay, delay);
    }

    /**
     * 初始化处理JsBridge信息的Handle,开始接收Js消息
     */
    public final void initHandlers() {
        messageQueue = new LinkedList<>();
        rawMessageQueue = new LinkedList<>();
        // 初始化当前要注入的JsBridge处理接口
        urlHandlers = new LinkedList<>();
        urlHandlers.add(this);
        urlHandlers.add(new SetResultUrlHandler(webViewCore, this));
        urlHandlers.add(new TelUrlHandler(webViewCore));
        urlHandlers.add(new PdfUrlHandler(webViewCore));
        // 定时向页面注入JS
        retryTimer = new DelayedHandler(new DelayedHandler.StatusListener() {
            @Override
            public boolean isProcessing() {
                injector.injectJs();
                return false;
            }
        }, true);
        //消息主线程内的处理
        messageHandler = new DelayedHandler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // What 1 carries a queue batch from SCENE_FETCHQUEUE. What 2, from
                // SCENE_HANDLEMSGFROMWX, is accepted but only logged.
                switch (msg.what) {
                    case 1:
                        Object tmpObj = msg.obj;
                        String msgFromJs = tmpObj.toString();
                        // An empty string is not queued, but drainRawQueue still runs so that
                        // earlier batches get processed.
                        if (!WebViewUtils.isEmpty(msgFromJs))
                            rawMessageQueue.add(msgFromJs);
                        drainRawQueue();
                        break;
                    case 2:
                        break;
                }
                if (MonkeyHyBirdConfig.debug())
                    Log.v(MonkeyHyBirdConfig.TAG, "handle msg from app done, msg=" + msg.obj);
            }
        };
    }

    /**
     * Processes the new message, together with anything already queued, synchronously on the
     * caller's thread. After destroy the queue is null and this throws NullPointerException.
     */
    public void enqueueMessage(MonkeyMessage msg) {
        messageQueue.add(msg);
        dealAllMessages();
    }

    /**
     * 添加JSBridge处理器
     *
     * @param urlHandler 处理器
     */
    public void addUrlHandler(UrlHandler urlHandler) {
        urlHandlers.add(urlHandler);
    }

    /**
     * 按id把来自js的消息交给消息Handler处理
     *
     * @param id      唯一处理标志
     * @param message 消息体
     */
    public final void dispatchMessage(String id, String message) {
        if (MonkeyHyBirdConfig.debug())
            Log.d(MonkeyHyBirdConfig.TAG, String.format("id: %s , message: %s", id, message));
        // After destroy messageHandler is null, so late results are only logged.
        if (this.messageHandler != null) {
            if ("SCENE_HANDLEMSGFROMWX".equals(id)) {
                Message callbackMsg = Message.obtain();
                callbackMsg.what = 2;
                callbackMsg.obj = message;
                this.messageHandler.sendMessage(callbackMsg);
            } else if ("SCENE_FETCHQUEUE".equals(id)) {
                Message queueMsg = Message.obtain();
                queueMsg.what = 1;
                queueMsg.obj = message;
                this.messageHandler.sendMessage(queueMsg);
            } else
                Log.e(MonkeyHyBirdConfig.TAG, "unknown message type");
        } else {
            Log.e(MonkeyHyBirdConfig.TAG, "message handle is null");
        }
    }

    /**
     * 设置是否准备就绪
     *
     * @param ready 是否准备就绪
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public boolean handleUrl(String url) {
        // Always reports the URL as handled; the queue content does not arrive here but through
        // dispatchMessage.
        this.webViewCore.fetchQueue();
        return true;
    }

    /**
     * WebView未销毁时安排注入JS的重试
     */
    public void checkAndScheduleRetry() {
        // A missing or destroyed core skips scheduling, so no injection is set up for it.
        if (webViewCore == null || webViewCore.isDestroy()) {
            Log.d(MonkeyHyBirdConfig.TAG, "webview is destroy");
            return;
        }
        if (!WebViewUtils.fuckMobile()) {
            scheduleRetry();
        }
    }

    public void onTimeout() {
    }

    @Override
    public boolean canHandle(String url) {
        return WebViewUtils.isSameSchema(url, getDispatchScheme());
    }

    /**
     * 内部分发原生方法
     */
    public boolean processUrl(String url) {
        if (MonkeyHyBirdConfig.debug())
            Log.d(MonkeyHyBirdConfig.TAG, "processUrlLoading: " + url);
        // The chosen handler's return value is ignored: any match counts as processed, and false
        // means no handler claimed the URL.
        for (UrlHandler urlHandler : urlHandlers) {
            if (urlHandler.canHandle(url)) {
                urlHandler.handleUrl(url);
                return true;
            }
        }
        return false;
    }

    public String getDispatchScheme() {
        // The schema is read on every call, so a later setSchema changes which URLs match.
        return MonkeyHyBirdConfig.getSchema() + "dispatch_message/";
    }

    /**
     * Each step relies on the fields still being set. A second call throws at the null retryTimer
     * straight away, and the catch swallows that failure.
     */
    public void destroy() {
        try {
            retryTimer.clearMessages();
            retryTimer = null;
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
            messageHandler = null;
            urlHandlers.clear();
            urlHandlers = null;
            rawMessageQueue.clear();
            rawMessageQueue=null;
            messageQueue.clear();
            messageQueue=null;
        } catch (Throwable e) {
        }
    }
}
