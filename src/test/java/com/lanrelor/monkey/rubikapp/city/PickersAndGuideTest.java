/*
 * Opens two screens directly instead of through the start path: the hospital list and the guide
 * pages. The hospital test loads the list from the local server and narrows it by city. It then
 * picks a hospital and checks that home is started and that the chosen hospital's name and API URL
 * are stored for the rest of the app. The guide test walks both exits of the guide. The server is
 * started and stopped around each test.
 */
package com.lanrelor.monkey.rubikapp.city;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static com.lanrelor.monkey.rubikapp.AppShell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.guide.GuidePageActivity;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.home.WelcomeActivity;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The hospital picker and the guide pages, which the written flags keep off the start path,
 * opened directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersAndGuideTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPickedHospitalBecomesTheAppsServer() throws Exception {
        // The list loads from the vcProjects URL that startServer pointed at the local server.
        AppHospitalListActivity list = Robolectric.buildActivity(AppHospitalListActivity.class).setup().get();
        View screen = list.getWindow().getDecorView();
        waitUntil("the hospitals", () -> texts(screen).containsAll(Arrays.asList("市第一医院", "区人民医院", "预约量 1200")));
        // A hospital's row is the grandparent of its name text view. The server's data gives the
        // first hospital function_1 shown and function_2 hidden.
        View first = (View) viewWithText(screen, "市第一医院").getParent().getParent();
        assertEquals(View.VISIBLE, first.findViewById(R.id.function_1).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.function_2).getVisibility());

        // a city chosen in the city picker lists its hospitals only
        list.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("cityId", "c2"));
        // Requires both conditions at once, so a list that kept the old hospitals or has not
        // loaded the new one yet keeps the wait going.
        waitUntil("the city's hospitals", () -> !texts(screen).contains("市第一医院")
                && texts(screen).contains("区人民医院"));

        ((View) viewWithText(screen, "区人民医院").getParent().getParent()).performClick();
        // Tapping a row starts home carrying flag 1000, and it also sets the static header title
        // and project info read below.
        Intent home = nextStarted();
        assertOpens(home, HomeMainActivity.class);
        assertEquals(1000, home.getIntExtra("flag", -1));
        assertEquals("区人民医院", HomeFirstPageActivity.headerTitle);
        assertEquals("/api/exec?hospital=2", CashUtils.getProjectInfo(list).projectUrl);
        assertEquals("http://127.0.0.1:18080/api/exec?hospital=2", HomeFirstPageActivity.defaultTitle);
    }

    @Test
    public void theGuideShowsItsPagesAndLeadsOn() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_page);
        // Five pages, each with a matching dot in llyt_dots.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) guide.findViewById(R.id.llyt_dots)).getChildCount());
        // Moves to the last page, index 4, where the open button is tapped.
        pages.setCurrentItem(4);
        View open = viewWithText(guide.getWindow().getDecorView(), guide.getString(R.string.guide_open));
        open.performClick();
        assertOpens(nextStarted(), WelcomeActivity.class);

        // A fresh guide, for the other exit: btn_next starts home and finishes the guide.
        guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        assertOpens(nextStarted(), HomeMainActivity.class);
        assertTrue(guide.isFinishing());
    }
}
