package com.lanrelor.umeng.share.Listener;

import com.umeng.socialize.SocialShare;

/**
 * Told when a share from {@link com.lanrelor.umeng.share.widget.ShareDialog} starts and completes:
 * onStart(), then onComplete(platform, status code, what was shared).
 */
public interface ShareListener extends SocialShare.Listener {
}
