/*
 * Handles URLs under the schema followed by private/setresult/. It splits the rest into a scene id
 * and a Base64 payload, decodes the payload and passes both to JsBridgeDispatcher.dispatchMessage.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.util.Base64;
import android.util.Log;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

/**
 * 处理接收来自js的消息
 */
public class SetResultUrlHandler implements UrlHandler {
    private MonkeyWebViewCore webViewCore;
    private JsBridgeDispatcher bridge;

    public SetResultUrlHandler(MonkeyWebViewCore webViewCore, JsBridgeDispatcher bridge) {
        this.webViewCore = webViewCore;
        this.bridge = bridge;
    }

    public String getSetResultScheme() {
        return MonkeyHyBirdConfig.getSchema() + "private/setresult/";
    }

    @Override
    public boolean handleUrl(String url) {
        // Calls continueSetResult on the core before parsing, even when the payload later turns
        // out empty or malformed.
        if (webViewCore != null)
            webViewCore.continueSetResult();
        // Only the prefix length is used, so this relies on canHandle having already matched the
        // prefix.
        int prefixOffset = getSetResultScheme().length();
        String msgEncodeTmp = url.substring(prefixOffset);
        if (WebViewUtils.isEmpty(msgEncodeTmp)) {
            Log.w(MonkeyHyBirdConfig.TAG, "msg is null");
        } else {
            // The part before the first '&' is the id and the rest is Base64; for example,
            // SCENE_FETCHQUEUE&payload dispatches id SCENE_FETCHQUEUE with the decoded text.
            // Without an '&', the payload is dropped without a log.
            int separater = msgEncodeTmp.indexOf("&");
            if (separater >= 0) {
                String id = msgEncodeTmp.substring(0, separater);
                String msgEncode = msgEncodeTmp.substring(separater + 1);
                try {
                    // Flag 0 is Base64.DEFAULT, and malformed input throws
                    // IllegalArgumentException, which is logged. The bytes become text using the
                    // platform default charset.
                    byte bytes[] = Base64.decode(msgEncode, 0);
                    String msg = new String(bytes);
                    if (bridge != null)
                        bridge.dispatchMessage(id, msg);
                } catch (Exception e) {
                    Log.wtf(MonkeyHyBirdConfig.TAG, e);
                }
            }
        }
        // Reports the URL as handled even when nothing was dispatched.
        return true;
    }

    @Override
    public boolean canHandle(String url) {
        return WebViewUtils.isSameSchema(url, getSetResultScheme());
    }
}
