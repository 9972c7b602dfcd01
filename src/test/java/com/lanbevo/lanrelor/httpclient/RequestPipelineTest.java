/*
 * Robolectric tests run the HTTP request pipeline against a local ApiServer started fresh for each
 * test. They cover paging through RequestPagerBuilder, the routing of an HTTP error to the global
 * RequestFail handler, and the empty view and retry of FacultyListActivity when the server is down
 * or the reply cannot be parsed. Requests finish off the main thread, so results are awaited with
 * waitUntil.
 */
package com.lanbevo.lanrelor.httpclient;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.rubikdoctor.FacultyListActivity;
import com.lanbevo.lanrelor.rubikdoctor.model.ListItemDoctor;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // Clearing the global fail handler keeps one test's handler out of the next; a server the
        // test restarted is the one stopped here.
        server.stop();
        AppHttpContexts.setRequestFail(null);
    }

    /**
     * Waits for the first faculty load, then clears the recorded requests so tests count only
     * their own.
     */
    private FacultyListActivity loadedFacultyList() throws Exception {
        final FacultyListActivity activity = Robolectric.buildActivity(FacultyListActivity.class).setup().get();
        waitUntil("the faculties", () -> texts(activity.getWindow().getDecorView()).contains("内科"));
        server.clearRequests();
        return activity;
    }

    @Test
    public void pagingStopsAtThePageCount() throws Exception {
        final List<ArrayList<ListItemDoctor>> pages = new ArrayList<ArrayList<ListItemDoctor>>();
        RequestPagerBuilder builder = new RequestPagerBuilder(loadedFacultyList())
                .setApi("Z003003").putParam("keyword", "")
                .setListParser("list", ListItemDoctor.class)
                .setCallback(new RequestFinish<ArrayList<ListItemDoctor>>() {
                    @Override
                    public void onFinish(ArrayList<ListItemDoctor> page) {
                        pages.add(page);
                    }
                });

        builder.loadNextPage();
        waitUntil("page 1", () -> pages.size() == 1);
        // Page 1 holds 20 items and page 2 holds 1 (id 121), so 21 items in all and no more pages.
        assertEquals(20, pages.get(0).size());
        assertTrue(builder.hasMorePages());
        builder.loadNextPage();
        waitUntil("page 2", () -> pages.size() == 2);
        assertEquals(1, pages.get(1).size());
        assertEquals(121L, pages.get(1).get(0).id);
        assertFalse(builder.hasMorePages());

        // A third loadNextPage sends nothing: after 300 ms and an idle, only two requests exist,
        // the second with page_no 2.
        builder.loadNextPage();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.requests().size());
        assertEquals(2, server.requests().get(1).getInt("page_no"));
        assertEquals(2, pages.size());
    }

    @Test
    public void status401ReachesTheRequestFailHandler() throws Exception {
        // The U401 handler throws a 401 with a message; the fail handler records it as "401 登录已过期"
        // and onFinish never runs.
        server.on("U401", call -> {
            throw new ApiServer.ApiError(401, "登录已过期");
        });
        final List<String> failures = new ArrayList<String>();
        AppHttpContexts.setRequestFail(new RequestFail() {
            @Override
            public void handleFailure(boolean finish, Activity activity, int errorCode, String... message) {
                failures.add(errorCode + " " + message[0]);
            }
        });
        final List<Object> results = new ArrayList<Object>();
        new RequestBuilder(loadedFacultyList()).setApi("U401")
                .setCallback(new RequestFinish<Object>() {
                    @Override
                    public void onFinish(Object result) {
                        results.add(result);
                    }
                })
                .loadNextPage();

        waitUntil("the failure", () -> !failures.isEmpty());
        assertEquals("401 登录已过期", failures.get(0));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aDeadServerShowsTheEmptyViewWhoseRetryReloads() throws Exception {
        // Stopped before the activity is built, so its first load fails and shows the empty view.
        server.stop();
        final FacultyListActivity activity = Robolectric.buildActivity(FacultyListActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.llyt_empty);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);

        // A new server is started, and the retry button then loads the faculties and hides the
        // empty view.
        server = AppHarness.startServer();
        activity.findViewById(R.id.btn_empty).performClick();

        waitUntil("the faculties", () -> texts(activity.getWindow().getDecorView()).contains("内科"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void anUnparsableReplyTakesTheParseErrorPath() throws Exception {
        String url = AppHttpContexts.httpClient.url;
        // the stand-in answers other paths with an HTML page
        AppHttpContexts.httpClient.setUrl(url.replace("api/exec", "none"));
        final FacultyListActivity activity = Robolectric.buildActivity(FacultyListActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.llyt_empty);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(server.requests().isEmpty());

        // After the URL is restored, a retry loads the list again starting from page_no 1.
        AppHttpContexts.httpClient.setUrl(url);
        activity.findViewById(R.id.btn_empty).performClick();

        waitUntil("the faculties", () -> texts(activity.getWindow().getDecorView()).contains("内科"));
        assertEquals(1, server.requests().get(0).getInt("page_no"));
    }
}
