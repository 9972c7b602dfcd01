// Stand-in for the Tencent IM SDK (TIM; see IMCloud): this device's entry point: init, login and
// logout of one account, message listeners, conversations and offline push settings.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private Context context;
    private TIMLogLevel logLevel;
    private boolean autoReport = true;
    /** The account logged in here, and the last one that logged out. */
    String user;
    private String loggedOut;
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Runs on the main thread after the current call returns, as the SDK's callbacks do. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void answer(final TIMCallBack callback, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, IMCloud.describe(code));
                }
            }
        });
    }

    /**
     * Gives the callback the value, or the code's error when the code isn't 0, at once: for calls
     * that work out their answer in a runnable already posted to the main thread.
     */
    static <T> void reply(TIMValueCallBack<T> callback, int code, T value) {
        if (code == 0) {
            callback.onSuccess(value);
        } else {
            callback.onError(code, IMCloud.describe(code));
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public void disableAutoReport() {
        autoReport = false;
    }

    /** Logs the account in; the app id must be the user's, and a signature must be given. */
    public void login(int appId, TIMUser account, String sig, TIMCallBack callback) {
        // Only checks that the signature is non-empty; the real SDK has the server verify it.
        int code = 0;
        if (context == null) {
            code = IMCloud.ERR_NOT_INITIALIZED;
        } else if (account.identifier == null || account.identifier.isEmpty()
                || !String.valueOf(appId).equals(account.appIdAt3rd) || sig == null || sig.isEmpty()) {
            code = IMCloud.ERR_BAD_ACCOUNT;
        } else {
            user = account.identifier;
        }
        answer(callback, code);
    }

    public void logout(TIMCallBack callback) {
        if (user != null) {
            loggedOut = user;
        }
        user = null;
        answer(callback, 0);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        if (user != null) {
            offlinePushToken = token;
        }
        answer(callback, user == null ? IMCloud.ERR_NOT_LOGGED_IN : 0);
    }

    /** A message another member sent to a group of these members reaches this device. */
    void receive(Collection<String> members, final TIMMessage message) {
        if (user != null && members.contains(user) && !user.equals(message.getSender())) {
            final List<TIMMessage> messages = new ArrayList<TIMMessage>();
            messages.add(message);
            post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener listener : listeners) {
                        if (listener.onNewMessages(messages)) {
                            break;
                        }
                    }
                }
            });
        } else if (user == null && members.contains(loggedOut) && offlinePushListener != null) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < message.getElementCount(); i++) {
                if (message.getElement(i) instanceof TIMTextElem) {
                    text.append(((TIMTextElem) message.getElement(i)).getText());
                }
            }
            String name = IMCloud.get().nickname(message.getSender());
            final TIMOfflinePushNotification notification = new TIMOfflinePushNotification(
                    name == null ? message.getSender() : name, text.toString());
            final TIMOfflinePushListener pushListener = offlinePushListener;
            post(new Runnable() {
                @Override
                public void run() {
                    pushListener.handleNotification(notification);
                }
            });
        }
    }
}
