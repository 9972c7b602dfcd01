/*
 * Shows ShareDialog on a bare activity with its content and a listener that records each callback
 * as a string. It checks that the four platform labels are on screen, then taps one share button.
 * It expects a start event, then one completion that carries the tapped platform, code 200 and
 * every content field, and finally the dialog closed.
 */
package com.lanrelor.umeng.share.widget;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharesTheContentToTheTappedPlatformAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        ShareDialog dialog = new ShareDialog(activity);
        // The last argument, 42, must come back as entity.iconRes, so the arguments map in order
        // to title, text, url and icon.
        dialog.setShareContent("掌上医院", "体检报告解读", "http://127.0.0.1:18080/news/7", 42);
        dialog.setShareListener(new ShareListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
                // Joins the media, the code and all four entity fields into one string, so the
                // single assertEquals below checks them together.
                events.add(media + " " + code + " " + entity.title + " " + entity.text + " " + entity.url + " " + entity.iconRes);
            }
        });
        dialog.show();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("微信", "朋友圈", "QQ", "微博")));

        // share_2 is the button that the assertion below expects to report WEIXIN_CIRCLE.
        dialog.findViewById(R.id.share_2).performClick();

        assertEquals(Arrays.asList("start", "WEIXIN_CIRCLE 200 掌上医院 体检报告解读 http://127.0.0.1:18080/news/7 42"), events);
        assertFalse(dialog.isShowing());
    }
}
