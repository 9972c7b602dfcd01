/*
 * Tests the vaccine screen, where a birth date is picked on three wheel views and two buttons open
 * lists of the doses due from that date. Each list is requested with the date and a scope, and the
 * all-doses list then opens a vaccine's detail. A third test opens the vaccination notice page and
 * uses the search bar to open a vaccine. Screens.open taps a text and starts whatever screen the
 * tap launched, so one test can walk several screens in a row.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncyclopdiaVaccineActivityTest {

    private ApiServer server;
    /**
     * Started in setUp; pickDate and vaccineList both act on it.
     */
    private EncyclopdiaVaccineActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        activity = Screens.start(EncyclopdiaVaccineActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each wheel is dragged by the gap between the wanted item and its current one, so the result
     * does not depend on where it started. For example, year 2016 with the wheel at item 20 drags
     * 2016 - 1990 - 20 = 6 items.
     */
    private void pickDate(int year, int month, int day) {
        WheelView years = (WheelView) activity.findViewById(R.id.wheel_year);
        WheelView months = (WheelView) activity.findViewById(R.id.wheel_month);
        WheelView days = (WheelView) activity.findViewById(R.id.wheel_day);
        Screens.drag(years, year - 1990 - years.getCurrentItem());
        // Months and days are 1-based values, but item indexes are 0-based, hence the - 1.
        Screens.drag(months, month - 1 - months.getCurrentItem());
        Screens.drag(days, day - 1 - days.getCurrentItem());
    }

    private Activity vaccineList(String button) throws Exception {
        // Every list test uses 5 March 2016, so the dates below count from that day.
        pickDate(2016, 3, 5);
        final Activity list = Screens.open(activity, button);
        // The list shows 2016-03-05 once it has loaded, and that text is the signal to go on.
        waitUntil("the doses", () -> Screens.texts(list).contains("2016-03-05"));
        return list;
    }

    @Test
    public void listsTheDosesDueForTheChosenBirthDateAndOpensOne() throws Exception {
        Activity list = vaccineList("全部疫苗");
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部疫苗接种时间", "乙肝疫苗（第1剂）", "卡介苗",
                "2016-03-05", "乙肝疫苗（第3剂）", "2016-09-05", "白破疫苗", "2022-03-05")));
        JSONObject request = server.requests().get(0);
        assertEquals("Z001008", request.getString("TX"));
        // The picked date goes out as separate year, month and day fields, and the all-doses
        // button sends scope 216.
        assertEquals(Arrays.asList(2016, 3, 5, 216), Arrays.asList(request.getInt("year"),
                request.getInt("month"), request.getInt("day"), request.getInt("scope")));

        final Activity detail = Screens.open(list, "卡介苗");
        // 结核病 is part of the detail content, so its presence means the detail request has
        // answered.
        waitUntil("the vaccine", () -> Screens.texts(detail).contains("结核病"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("疫苗详情", "简称", "BCG")));
    }

    @Test
    public void recentListStopsAtThreeYears() throws Exception {
        List<String> texts = Screens.texts(vaccineList("近期疫苗"));
        assertTrue(texts.containsAll(Arrays.asList("近期疫苗接种时间", "乙脑减毒活疫苗（第2剂）", "2018-03-05")));
        assertFalse(texts.contains("白破疫苗"));
        // Scope 36 goes with the three-year cut-off in the test name: the 2018-03-05 dose, two
        // years after birth, is listed, and 白破疫苗 at 2022-03-05, six years after, is not.
        assertEquals(36, server.requests().get(0).getInt("scope"));
    }

    @Test
    public void noticeOpensItsPageAndSearchOpensAVaccine() throws Exception {
        final Activity wap = Screens.open(activity, "接种须知");
        assertEquals(EncyclopdiaWapActivity.class, wap.getClass());
        // No list was opened in this test, so the notice's lookup by key is request 0.
        assertEquals("YMJZXZ", server.requests().get(0).getString("key"));
        // The web view's last loaded URL contains the notice title.
        assertTrue(shadowOf((WebView) wap.findViewById(R.id.wb_main)).getLastLoadedUrl().contains("疫苗接种须知"));

        activity.findViewById(R.id.ibtn_right_small).performClick();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("脑");
        activity.findViewById(R.id.tv_serch).performClick();
        Screens.tap(activity, "A群流脑疫苗");
        // While search results are shown, the 接种须知 button is no longer on screen.
        assertFalse(Screens.texts(activity).contains("接种须知"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncyclopediaCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The vaccine hit opens the shared detail screen with type 3 and the vaccine's id.
        assertEquals(3, detail.getIntExtra("type", -1));
        assertEquals(607L, detail.getLongExtra("id", 0));
    }
}
