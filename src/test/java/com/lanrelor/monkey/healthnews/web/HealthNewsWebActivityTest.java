/*
 * Tests the health news screen, a tabbed pager with a web view per URL, and the detail page that
 * opens tapped links. Tab titles and URLs come as parallel array extras, and without them the
 * activity shows its own default tabs. webViewOf searches the view tree depth first for the web
 * view whose last loaded URL matches, which finds a tab's page without knowing the pager's layout.
 */
package com.lanrelor.monkey.healthnews.web;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HealthNewsWebActivityTest {

    private static final String NEWS = "http://127.0.0.1:18080/news/hot";
    private static final String DIET = "http://127.0.0.1:18080/news/diet";

    /** The web view under root that loaded url, or null. */
    private static WebView webViewOf(View root, String url) {
        // A WebView is tested before the ViewGroup branch, so it matches only on its last loaded
        // URL and its children are never searched.
        if (root instanceof WebView) {
            return url.equals(shadowOf((WebView) root).getLastLoadedUrl()) ? (WebView) root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webViewOf(((ViewGroup) root).getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsOneTabAUrlAndOpensATappedLinkInTheDetailPage() throws Exception {
        Intent intent = new Intent().putExtra("urls", new String[]{NEWS, DIET}).putExtra("titles", new String[]{"热点新闻", "饮食保健"});
        HealthNewsWebActivity activity = Robolectric.buildActivity(HealthNewsWebActivity.class, intent).setup().get();
        // Idling the looper lets the pager and tab strip build before any text is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The first text is the screen title, followed by one tab per title in the order of the
        // extra.
        assertEquals(Arrays.asList("健康头条", "热点新闻", "饮食保健"), texts(screen).subList(0, 3));

        viewWithText(screen, "饮食保健").performClick();
        // Tapping the second tab moves the pager to index 1 and marks that tab selected.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpage)).getCurrentItem());
        assertTrue(viewWithText(screen, "饮食保健").isSelected());

        WebView diet = webViewOf(screen, DIET);
        // The client returns false for the tab's own URL, so it loads in place, and returns true
        // for a link below it, which it hands to the detail activity instead.
        assertFalse(shadowOf(diet).getWebViewClient().shouldOverrideUrlLoading(diet, DIET));
        assertTrue(shadowOf(diet).getWebViewClient().shouldOverrideUrlLoading(diet, DIET + "/article/3"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthNewsWebDetailActivity.class.getName(), detail.getComponent().getClassName());

        HealthNewsWebDetailActivity page = Robolectric.buildActivity(HealthNewsWebDetailActivity.class, detail).setup().get();
        // The detail page loads exactly the URL that came in the intent.
        assertEquals(DIET + "/article/3", shadowOf(webViewOf(page.getWindow().getDecorView(), DIET + "/article/3")).getLastLoadedUrl());
        // The back button finishes the page and starts nothing else.
        page.findViewById(R.id.ibtn_left_small).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void withoutUrlsShowsTheDefaultTabs() {
        HealthNewsWebActivity activity = Robolectric.buildActivity(HealthNewsWebActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no extras the screen still starts with its title, followed by five default tabs.
        assertEquals(Arrays.asList("健康头条", "热点新闻", "妇婴保健", "疾病防治", "饮食保健", "心理健康"), texts(activity.getWindow().getDecorView()));
    }
}
