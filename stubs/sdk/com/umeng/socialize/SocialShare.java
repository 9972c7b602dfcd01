/*
 * Stand-in for the Umeng share SDK (a social sign-in and share service, not rebuilt): a post
 * reaches no platform; the listener is told it started and completed with SUCCESS.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocialShare {

    public static final int SUCCESS = 200;

    /** Told when a post starts and when it is done, with its status code. */
    public interface Listener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity);
    }

    private SocialShare() {
    }

    public static void post(SHARE_MEDIA media, SocializeEntity entity, Listener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(media, SUCCESS, entity);
        }
    }
}
