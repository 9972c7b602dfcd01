// Stand-in for the Tencent IM SDK (TIM; see IMCloud): what an offline push tells: who wrote and
// the message's text.
package com.tencent;

public class TIMOfflinePushNotification {
    private final String title;
    private final String content;

    TIMOfflinePushNotification(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
