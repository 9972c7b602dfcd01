/*
 * A share board pinned to the bottom of the screen at full width, with one button for each
 * platform. BUTTON_IDS and PLATFORMS are parallel arrays, so a tap on the button at index i posts
 * the content to the platform at that same index. The board then closes, whichever view was
 * tapped. Content and listener stay null until the caller sets them before a tap.
 */
package com.lanrelor.umeng.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.R;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Share board at the bottom of the screen: one button a platform; a tap posts the content set
 * with setShareContent to that platform and closes the board.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Same length and order as PLATFORMS; a new button needs its platform added at the same index.
     */
    private static final int[] BUTTON_IDS = {R.id.share_1, R.id.share_2, R.id.share_3, R.id.share_4};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    private SocializeEntity content;
    private ShareListener shareListener;

    public ShareDialog(Activity activity) {
        super(activity, R.style.ShareDialog);
        setContentView(R.layout.layout_share_bottom);
        // Pins the board to the bottom edge, full width and only as tall as its layout.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setShareContent(String title, String text, String url, int iconRes) {
        content = new SocializeEntity(title, text, url, iconRes);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (v.getId() == BUTTON_IDS[i]) {
                SocialShare.post(PLATFORMS[i], content, shareListener);
            }
        }
        dismiss();
    }
}
