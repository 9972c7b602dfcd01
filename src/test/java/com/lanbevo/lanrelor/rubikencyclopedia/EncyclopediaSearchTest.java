/*
 * Tests the search bar of the shared first screen for every section. search() starts the screen,
 * waits until its categories have loaded, then types and submits a keyword, returning at once so
 * each test can wait on its own results. Disease search is paged 30 rows at a time, and scrolling
 * to the bottom loads the next page until the last page. The other sections send their own search
 * transactions and open their own detail screens. Clearing the search brings the categories back,
 * and a search with no hits shows the tip.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.pacific.recyclerview.SuperScrollRecyclerView;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaSearchTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static EncyclopediaCommonFirstActivity search(int type, String keyword) throws Exception {
        EncyclopediaCommonFirstActivity activity = Screens.start(EncyclopediaCommonFirstActivity.class,
                new Intent().putExtra("type", type).putExtra("name", "百科"));
        // the first-aid and check categories come from the server: a search sent before they
        // arrive would race them
        SuperScrollRecyclerView list = (SuperScrollRecyclerView) activity.findViewById(R.id.rclv);
        // The categories are ready once the adapter exists and has at least one item.
        waitUntil("the categories", () -> list.getRecyclerView().getAdapter() != null
                && list.getRecyclerView().getAdapter().getItemCount() > 0);
        // The search bar is opened, filled and submitted through the same three views used on the
        // other screens.
        activity.findViewById(R.id.ibtn_right_small).performClick();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText(keyword);
        activity.findViewById(R.id.tv_serch).performClick();
        return activity;
    }

    @Test
    public void diseaseSearchPagesOnScrollAndOpensAHit() throws Exception {
        final EncyclopediaCommonFirstActivity activity = search(0, "炎");
        waitUntil("the first page", () -> Screens.texts(activity).contains("肺炎"));
        SuperScrollRecyclerView list = (SuperScrollRecyclerView) activity.findViewById(R.id.rclv);
        ScrollView scroll = (ScrollView) list.findViewById(R.id.sllv);
        // The first page holds 30 hits, which matches the page_size in the request.
        assertEquals(30, list.getRecyclerView().getAdapter().getItemCount());
        assertFalse(Screens.texts(activity).contains("甲状腺炎"));
        JSONObject first = server.requests().get(0);
        assertEquals("Z001004", first.getString("TX"));
        assertEquals("炎", first.getString("keyword"));
        assertEquals(1, first.getInt("page_no"));
        assertEquals(30, first.getInt("page_size"));

        // 100000 is beyond the content, so the scroll stops at the bottom and reaches the end of
        // the list.
        scroll.scrollTo(0, 100000);
        waitUntil("the second page", () -> Screens.texts(activity).contains("甲状腺炎"));
        // 36 is the 30 rows of page 1 plus 6 from page 2.
        assertEquals(36, list.getRecyclerView().getAdapter().getItemCount());
        assertEquals(2, server.requests().get(1).getInt("page_no"));
        // the last page: scrolling to the end again asks for nothing more
        scroll.scrollTo(0, 0);
        // Scrolling back to the top first makes this a real move to the end; scrolling to the
        // position already held would change nothing.
        scroll.scrollTo(0, 100000);
        // This wait ends at once and marks the point where a third request would already have been
        // sent.
        waitUntil("idle", () -> true);
        assertEquals(2, server.requests().size());

        Screens.tap(activity, "甲状腺炎");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncyclopediaCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("type", -1));
        // A disease hit opens the detail screen with type 0 and its id, 133 for 甲状腺炎.
        assertEquals(133L, detail.getLongExtra("id", 0));
    }

    @Test
    public void theOtherSectionsSearchTheirOwnListsAndOpenTheirDetails() throws Exception {
        // The columns are section type, keyword, the transaction of the last request, the detail
        // screen, the expected type extra (with -1 as the fallback) and the id.
        Object[][] cases = {{1, "布洛芬", "Z008004", EncyclopediaCommonDetailActivity.class, 1, 207L},
                {2, "暑", "Z005003", EncyclopediaFirstAidDetailActivity.class, -1, 404L},
                {3, "白细胞", "Z006004", EncyclopediaCommonDetailActivity.class, 2, 501L}};
        for (Object[] c : cases) {
            // Clearing the requests means "last request" refers to this case alone.
            server.clearRequests();
            EncyclopediaCommonFirstActivity activity = search((Integer) c[0], (String) c[1]);
            String hit = c[0].equals(1) ? "布洛芬缓释胶囊" : c[0].equals(2) ? "中暑" : "白细胞计数";
            Screens.tap(activity, hit);
            assertEquals(c[2], server.requests().get(server.requests().size() - 1).getString("TX"));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) c[3]).getName(), detail.getComponent().getClassName());
            // For the first-aid case, -1 is getIntExtra's fallback, so that intent has no type
            // extra or has -1.
            assertEquals(c[4], detail.getIntExtra("type", -1));
            assertEquals(c[5], detail.getLongExtra("id", 0));
        }
    }

    @Test
    public void clearingTheSearchBringsTheCategoriesBack() throws Exception {
        final EncyclopediaCommonFirstActivity activity = search(3, "白细胞");
        waitUntil("the hits", () -> Screens.texts(activity).contains("白细胞计数"));
        // Search hits take the place of the category rows while the search is open.
        assertFalse(Screens.texts(activity).contains("血液检查"));
        // the empty tip stays under the rows
        assertFalse(Screens.texts(activity).contains("没有找到相关内容"));
        activity.findViewById(R.id.ibtn_search_back).performClick();
        waitUntil("the categories", () -> Screens.texts(activity).contains("血液检查"));
        assertFalse(Screens.texts(activity).contains("白细胞计数"));
        // Once the categories are back, the no-faculty text does not show either.
        assertFalse(Screens.texts(activity).contains("暂无科室信息"));
    }

    @Test
    public void aSearchWithoutHitsShowsTheTip() throws Exception {
        final EncyclopediaCommonFirstActivity activity = search(3, "无此检查");
        View list = activity.findViewById(R.id.rclv);
        // rclv becomes shown when the empty result is in, and the tip lives inside it, as the
        // clearing test notes.
        waitUntil("the empty result", list::isShown);
        assertTrue(Screens.texts(activity).contains("没有找到相关内容"));
    }
}
