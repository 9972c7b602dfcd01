/*
 * Base class for native widgets that answer bridge calls, hosted by either an Activity or a
 * support Fragment. handle records the WebView core before delegating to realHandle, so that
 * dealCallBack can later send a result back through it; until handle has run, dealCallBack does
 * nothing.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public abstract class AbsMonkeyWidget<A extends Activity, F extends Fragment> implements MonkeyWidget {
    protected A hostActivity;
    protected F hostFragment;
    protected MonkeyWebViewCore webViewCore;

    public AbsMonkeyWidget() {
    }

    public AbsMonkeyWidget(A activity) {
        this.hostActivity = activity;
    }

    public AbsMonkeyWidget(F fragment) {
        this.hostFragment = fragment;
    }

    @Override
    public void dealCallBack( String reslut) {
        if (webViewCore != null)
            webViewCore.handleMessageFromNative(reslut);
    }

    public Activity getContext() {
        // Prefers the Activity. With only a Fragment it returns the fragment's activity, which is
        // null while the fragment is detached, and with neither host it returns null.
        return hostActivity != null ? hostActivity : hostFragment != null ? hostFragment.getActivity() : null;
    }

    @Override
    public  boolean handle(MonkeyWebViewCore webViewCore , MonkeyMessage msg) {
        this.webViewCore = webViewCore;
        return realHandle(webViewCore, msg);
    }

    public boolean isActivity() {
        return hostActivity != null;
    }

    public abstract boolean realHandle(MonkeyWebViewCore webViewCore, MonkeyMessage msg);
}
