/*
 * Tests the A–Z disease screen. Diseases from one request are listed by initial letter, with
 * header space above the first row of each letter. A side bar scrolls the list to a letter when
 * touched, and a tapped row opens its detail. Search mode hides the side bar, shows matching rows
 * without headers, and shows a tip in place of rows when nothing matches. Leaving search brings
 * back the full grouped list, and each stage waits on the screen or on the request count, because
 * the loads are asynchronous.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pacific.recyclerview.SuperRecyclerView;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaDiseaseLetterActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row showing this disease. */
    private static View row(RecyclerView list, String name) {
        // Only attached children are scanned, so the disease must be laid out; otherwise an
        // AssertionError names the missing row.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void groupsTheDiseasesByLetterJumpsToALetterAndSearches() throws Exception {
        final EncyclopediaDiseaseLetterActivity activity = Screens.start(EncyclopediaDiseaseLetterActivity.class, new Intent());
        waitUntil("the diseases", () -> Screens.texts(activity).contains("荨麻疹"));
        assertEquals("Z001012", server.requests().get(0).getString("TX"));
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.rclv)).getRecyclerView();
        // Having 52 children means every disease row is laid out at once, which row() relies on.
        assertEquals(52, list.getChildCount());
        View tip = activity.findViewById(R.id.llyt_date_empty);
        // The empty tip stays hidden while there are rows.
        assertFalse(tip.isShown());
        // B comes first; a letter header takes room above the first disease of each letter only
        assertEquals("鼻炎", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The header is 28dp converted to pixels; at density 1.5 that is 42 px, and this is the
        // offset of 鼻炎, the first row.
        int header = (int) (28 * activity.getResources().getDisplayMetrics().density);
        assertEquals(header, row(list, "鼻炎").getTop());
        // withinLetter is the gap between two rows of the same letter, both B, and serves as the
        // baseline.
        int withinLetter = row(list, "扁桃体炎").getTop() - row(list, "鼻窦炎").getBottom();
        // At a letter change, from the last B row to the first C row, the gap grows by exactly one
        // header.
        assertEquals(withinLetter + header, row(list, "肠炎").getTop() - row(list, "扁桃体炎").getBottom());
        assertEquals(withinLetter + header, row(list, "胆囊炎").getTop() - row(list, "肠炎").getBottom());

        View sideBar = activity.findViewById(R.id.ltlv);
        // The touch lands in the middle of the 11th of 26 equal letter slots, index 10, which is
        // K; at a height of 520 px that is y = 520 × 10.5 / 26 = 210.
        float letterK = sideBar.getHeight() * (10 + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // The press and release happen at the same point and time, as a tap on that letter.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, letterK, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, letterK, 0));
        // This condition is true at once; the wait is only the pause named "the jump" before the
        // scroll position is read.
        AppHarness.waitUntil("the jump", () -> true);
        // The list ends up scrolled so that 口腔炎, the first K disease, is at the top.
        assertEquals(row(list, "口腔炎").getTop(), list.getScrollY());

        Screens.tap(activity, "结膜炎");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncyclopediaCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 118 is 结膜炎's id, passed to the shared detail screen.
        assertEquals(118L, detail.getLongExtra("id", 0));

        activity.findViewById(R.id.ibtn_right_small).performClick();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("胃炎");
        activity.findViewById(R.id.tv_serch).performClick();
        // the list hides while the search is on its way, so the wait is for the hit itself
        waitUntil("the hits", () -> list.getChildCount() == 1 && Screens.texts(activity).contains("胃炎"));
        assertFalse(Screens.texts(activity).contains("鼻炎"));
        row(list, "胃炎");
        // Search hits start at 0, with no letter header above them.
        assertEquals(0, list.getChildAt(0).getTop());
        assertFalse(sideBar.isShown());
        // Request 1 is the search, and it carries the keyword as typed.
        assertEquals("胃炎", server.requests().get(1).getString("keyword"));
        assertFalse(tip.isShown());

        // a search with no match shows the tip in place of the rows
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("不存在的病");
        activity.findViewById(R.id.tv_serch).performClick();
        // Also requiring a third request keeps the first search's state from meeting the condition
        // early.
        waitUntil("no hits", () -> server.requests().size() == 3 && list.getChildCount() == 0 && tip.isShown());
        assertTrue(Screens.texts(activity).contains("没有找到相关内容"));

        // Leaving search reloads the grouped list, shows the side bar again and hides the tip.
        activity.findViewById(R.id.ibtn_search_back).performClick();
        waitUntil("the whole list", () -> Screens.texts(activity).contains("鼻炎"));
        assertTrue(sideBar.isShown());
        assertFalse(tip.isShown());
    }
}
