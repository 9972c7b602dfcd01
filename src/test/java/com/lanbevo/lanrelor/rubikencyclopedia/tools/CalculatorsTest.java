/*
 * Drives each health calculator screen the way a user would: typing into fields, tapping radio
 * choices or list rows, then tapping submit. Two helpers read the outcome. resultScreen follows
 * the tap into the real result screen and collects its texts. submit only reads the value of each
 * row put into the started intent's "result" extra, and returns null when no screen was started,
 * which the input-check cases pair with latestToast. Each per-calculator helper opens a new screen
 * for every case, so no answers carry over from one case to the next.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikencyclopedia.Screens;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Each calculator from its screen to the result rows, then its rules at their thresholds and its input checks. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Radio groups of the thirteen hypertension questions, in screen order; answer pairs the i-th
     * group with the i-th choice, so this order decides which question each choice lands on.
     */
    private static final int[] HYPERTENSION = {R.id.rg_answer1, R.id.rg_answer2, R.id.rg_answer3, R.id.rg_answer4,
            R.id.rg_answer5, R.id.rg_answer6, R.id.rg_answer7, R.id.rg_answer8, R.id.rg_answer9, R.id.rg_answer10,
            R.id.rg_answer11, R.id.rg_answer12, R.id.rg_answer13};
    /**
     * The five HBV marker groups in screen order; hbvPatterns leaves the fifth unanswered until it
     * has seen the submit button disabled.
     */
    private static final int[] HBV = {R.id.rg_hbv_a, R.id.rg_hbv_b, R.id.rg_hbv_c, R.id.rg_hbv_d, R.id.rg_hbv_e};

    /**
     * Every call builds a new screen from an empty intent, so no input survives from an earlier
     * case.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Screens.start(type, new Intent());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the choice-th button of each group, in order. */
    private static void answer(Activity activity, int[] groups, int... choices) {
        // Only the first choices.length groups are tapped, so a shorter array leaves the later
        // questions unanswered; calling it again on the same screen re-taps those groups and
        // replaces their earlier choice.
        for (int i = 0; i < choices.length; i++) {
            ((RadioGroup) activity.findViewById(groups[i])).getChildAt(choices[i]).performClick();
        }
    }

    /** Taps submit; the values of the result rows handed to the result screen, or null when none opens. */
    private static List<String> submit(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Takes the intent the submit tap started; null means the screen refused the input and
        // showed a toast instead.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        // Only each row's value is kept, in row order, so callers index by position: get(0) is the
        // band text of a one-row result, while for BMI get(0) is the number and get(1) its band.
        for (ListItemKeyValue row : next.<ListItemKeyValue>getParcelableArrayListExtra("result")) {
            values.add(row.value);
        }
        return values;
    }

    /** Taps submit and reads the result screen. */
    private static List<String> resultScreen(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // The class check ensures the texts come from the result screen and not from some other
        // screen the tap started.
        Activity result = Screens.next(activity);
        assertEquals(ToolResultActivity.class, result.getClass());
        return Screens.texts(result);
    }

    /**
     * Heights are in centimetres, so with 100 the divisor is 1 m² and the BMI equals the weight;
     * the band edges below can therefore be typed directly as weights.
     */
    private static List<String> bmi(String height, String weight) {
        ToolBMIActivity activity = open(ToolBMIActivity.class);
        type(activity, R.id.et_height, height);
        type(activity, R.id.et_weight, weight);
        return submit(activity, R.id.bt_submit);
    }

    private static List<String> smoking(String years, String perDay, int degree) {
        ToolSmokingActivity activity = open(ToolSmokingActivity.class);
        type(activity, R.id.et_smoke_time, years);
        type(activity, R.id.et_smoke_quantity, perDay);
        // Zero taps no degree button and keeps the screen's starting degree; the 0.25-day case
        // shows that this start gives a different result from the light and normal buttons.
        if (degree != 0) {
            activity.findViewById(degree).performClick();
        }
        return submit(activity, R.id.bt_submit);
    }

    private static List<String> waistHip(String waist, String hip, boolean man) {
        ToolTYBActivity activity = open(ToolTYBActivity.class);
        type(activity, R.id.edtv_yw, waist);
        type(activity, R.id.edtv_tw, hip);
        // The sex checkbox is tapped in every case because the ratio bands differ for men and
        // women.
        activity.findViewById(man ? R.id.ftcb_man : R.id.ftcb_woman).performClick();
        return submit(activity, R.id.btn_submit);
    }

    /** Answers the twenty questions: so many "yes", then so many "unsure", the rest "no". */
    private static ToolZFGActivity answerFattyLiver(int yes, int unsure) {
        ToolZFGActivity activity = open(ToolZFGActivity.class);
        // Rows are read by position as children of the recycler view, so this relies on all twenty
        // questions being laid out at once.
        ViewGroup rows = (ViewGroup) ((com.pacific.recyclerview.SuperScrollRecyclerView) activity.findViewById(R.id.rclv))
                .getRecyclerView();
        for (int i = 0; i < 20; i++) {
            // The check runs before each tap, so the button is last seen disabled with nineteen
            // answers; the twentieth tap is what must enable it.
            assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
            // Example: yes 3 and unsure 1 give rows 0 to 2 yes, row 3 unsure and rows 4 to 19 no.
            int answer = i < yes ? R.id.ftcb_yes : i < yes + unsure ? R.id.ftcb_unsure : R.id.ftcb_no;
            rows.getChildAt(i).findViewById(answer).performClick();
        }
        return activity;
    }

    private static List<String> fattyLiver(int yes, int unsure) {
        return submit(answerFattyLiver(yes, unsure), R.id.btn_submit);
    }

    /** Picks the answer of each question on its page, turning the pages with "next". */
    private static ToolIpssActivity prostate(int... answers) {
        ToolIpssActivity activity = open(ToolIpssActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpag);
        for (int i = 0; i < answers.length; i++) {
            // Page i of the pager is its i-th child, and the chosen index is the row tapped on
            // that page; prostateBandsOfTheSum adds these indexes up as scores.
            ViewGroup page = (ViewGroup) ((com.pacific.recyclerview.SuperRecyclerView) pager.getChildAt(i)).getRecyclerView();
            page.getChildAt(answers[i]).performClick();
            // There is no next tap after the last answer, because on that page the same button
            // submits; callers tap it themselves through submit or resultScreen.
            if (i < answers.length - 1) {
                activity.findViewById(R.id.btn_next).performClick();
            }
        }
        return activity;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void bmiBandsAndInputCheck() throws Exception {
        ToolBMIActivity activity = open(ToolBMIActivity.class);
        type(activity, R.id.et_height, "170");
        assertFalse(activity.findViewById(R.id.bt_submit).isEnabled());
        type(activity, R.id.et_weight, "65");
        // 170 cm and 65 kg give 65 / 1.70² = 65 / 2.89 ≈ 22.49, which falls in the normal band.
        assertTrue(resultScreen(activity, R.id.bt_submit).containsAll(Arrays.asList(
                "测试结果", "BMI值", "22.49", "体重状况", "正常", "建议", string(R.string.tool_bmi_result_2))));
        // With height 100 the BMI is the weight, so these lines pin each edge: 18.49 is thin, 18.5
        // and 24 are normal, 24.01 is overweight and 28 is obese.
        assertEquals(Arrays.asList("18.49", "偏瘦"), bmi("100", "18.49").subList(0, 2));
        assertEquals("正常", bmi("100", "18.5").get(1));
        assertEquals("正常", bmi("100", "24").get(1));
        assertEquals("超重", bmi("100", "24.01").get(1));
        assertEquals("肥胖", bmi("100", "28").get(1));
        // A zero height and an unparseable "." both start no result screen and show the same
        // toast.
        assertNull(bmi("0", "60"));
        assertEquals("身高和体重须大于0", latestToast());
        assertNull(bmi(".", "60"));
        assertEquals("身高和体重须大于0", latestToast());
    }

    @Test
    public void dueDateIs280DaysAfterTheChosenDayAndNotInTheFuture() throws Exception {
        ToolChildBirthActivity activity = open(ToolChildBirthActivity.class);
        // Dragging the year wheel back one step picks the same day a year ago; the expected date
        // is built the same way and then moved 280 days ahead.
        Screens.drag((WheelView) activity.findViewById(R.id.wheel_year), -1);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.YEAR, -1);
        due.add(Calendar.DAY_OF_YEAR, 280);
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(due.getTime());
        assertTrue(resultScreen(activity, R.id.bt_submit).containsAll(Arrays.asList("预产期", expected)));

        activity = open(ToolChildBirthActivity.class);
        // One year ahead is in the future, so submit starts nothing and shows a warning toast.
        Screens.drag((WheelView) activity.findViewById(R.id.wheel_year), 1);
        assertNull(submit(activity, R.id.bt_submit));
        assertEquals("末次月经日期不能晚于今天", latestToast());
    }

    @Test
    public void smokingByDegreeAndInputChecks() throws Exception {
        ToolSmokingActivity activity = open(ToolSmokingActivity.class);
        type(activity, R.id.et_smoke_time, "10");
        type(activity, R.id.et_smoke_quantity, "20");
        activity.findViewById(R.id.tool_smoke_ra_h).performClick();
        // 10 years at 20 a day with the heavy degree give about 557.64 days.
        assertTrue(resultScreen(activity, R.id.bt_submit).containsAll(Arrays.asList(
                "吸烟减少的寿命", "约557.64天", string(R.string.tool_smoke_tip))));
        // With one year at one a day, no degree tapped gives 0.25, light gives 1.27 and normal
        // gives 1.77. A hundred years on light gives 126.74, which is not exactly a hundred times
        // 1.27.
        assertEquals("约0.25天", smoking("1", "1", 0).get(0));
        assertEquals("约1.27天", smoking("1", "1", R.id.tool_smoke_ra_l).get(0));
        assertEquals("约1.77天", smoking("1", "1", R.id.tool_smoke_ra_n).get(0));
        assertEquals("约126.74天", smoking("100", "1", R.id.tool_smoke_ra_l).get(0));
        // Zero, just over a hundred and a lone dot are all rejected, while 100 is accepted above,
        // so the valid range is above 0 up to and including 100 years.
        for (String years : new String[]{"0", "100.5", "."}) {
            assertNull(smoking(years, "1", 0));
            assertEquals("烟龄须大于0且不超过100年", latestToast());
        }
        assertNull(smoking("1", "0", 0));
        assertEquals("每天吸烟量须大于0", latestToast());
    }

    @Test
    public void hbvPatterns() throws Exception {
        ToolHBVActivity activity = open(ToolHBVActivity.class);
        // Only the first four markers are answered, and submit stays disabled until the fifth one
        // is.
        answer(activity, HBV, 1, 0, 1, 0);
        assertFalse(activity.findViewById(R.id.bt_submit).isEnabled());
        answer(activity, new int[]{R.id.rg_hbv_e}, 1);
        String[] results = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.tool_hbv_result);
        assertTrue(resultScreen(activity, R.id.bt_submit).contains(results[1]));
        // Each row holds the choices for markers a to e, and expected holds the index in the
        // result array that the row must produce; for example, every choice set to 1 gives index
        // 13.
        int[][] patterns = {{1, 0, 0, 1, 1}, {0, 1, 0, 0, 0}, {0, 0, 0, 0, 0}, {1, 1, 1, 1, 1}, {0, 0, 1, 0, 0}};
        int[] expected = {2, 8, 11, 13, 14};
        for (int i = 0; i < patterns.length; i++) {
            activity = open(ToolHBVActivity.class);
            answer(activity, HBV, patterns[i]);
            assertEquals(results[expected[i]], submit(activity, R.id.bt_submit).get(0));
        }
    }

    @Test
    public void hypertensionCountsTheYesAnswers() throws Exception {
        ToolHypertensionActivity activity = open(ToolHypertensionActivity.class);
        // Twelve groups are answered, five of them with choice 0, which counts as yes. The
        // thirteenth answer enables submit, and the five yes answers give result 2.
        answer(activity, HYPERTENSION, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1);
        assertFalse(activity.findViewById(R.id.bt_submit).isEnabled());
        answer(activity, new int[]{R.id.rg_answer13}, 1);
        String[] results = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.tool_hypertension_test_result);
        assertTrue(resultScreen(activity, R.id.bt_submit).contains(results[2]));
        int[] expected = {0, 0, 1, 1, 2};
        // The first yes groups keep choice 0 and the rest get 1. expected[yes - 1] maps 2 yes
        // answers to result 0, 3 and 4 to result 1, and 5 to result 2.
        for (int yes = 2; yes <= 5; yes++) {
            activity = open(ToolHypertensionActivity.class);
            int[] choices = new int[13];
            Arrays.fill(choices, yes, 13, 1);
            answer(activity, HYPERTENSION, choices);
            assertEquals(results[expected[yes - 1]], submit(activity, R.id.bt_submit).get(0));
        }
        // a changed answer counts once, as it stands
        activity = open(ToolHypertensionActivity.class);
        // This starts with three yes answers; re-tapping group one with choice 1 leaves two, which
        // gives result 0.
        answer(activity, HYPERTENSION, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
        answer(activity, HYPERTENSION, 1, 0, 0);
        assertEquals(results[0], submit(activity, R.id.bt_submit).get(0));
    }

    @Test
    public void fattyLiverBands() throws Exception {
        // Each pair of cases sits at a band edge: one unsure answer moves 3, 8 and 13 yes answers
        // into the band of the next count. For example, 3 yes plus 1 unsure matches 8 yes, and 13
        // yes plus 1 unsure matches 20 yes.
        assertTrue(resultScreen(answerFattyLiver(20, 0), R.id.btn_submit).contains(string(R.string.toolist_zfg_temp21)));
        assertEquals(string(R.string.toolist_zfg_temp24), fattyLiver(3, 0).get(0));
        assertEquals(string(R.string.toolist_zfg_temp22), fattyLiver(3, 1).get(0));
        assertEquals(string(R.string.toolist_zfg_temp22), fattyLiver(8, 0).get(0));
        assertEquals(string(R.string.toolist_zfg_temp23), fattyLiver(8, 1).get(0));
        assertEquals(string(R.string.toolist_zfg_temp23), fattyLiver(13, 0).get(0));
        assertEquals(string(R.string.toolist_zfg_temp21), fattyLiver(13, 1).get(0));
    }

    @Test
    public void prostateQuestionsPageByPage() throws Exception {
        ToolIpssActivity activity = open(ToolIpssActivity.class);
        // On the first page the counter reads 1/7 and the previous button is disabled.
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList(string(R.string.toolist_qlx_temp1), "1/7", "已是第一题", "下一题")));
        assertFalse(activity.findViewById(R.id.btn_last).isEnabled());
        activity = prostate(1, 1, 1, 1, 1, 1, 1);
        // After seven answers the last page shows 7/7, the previous button is back and the next
        // button reads as submit.
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList(string(R.string.toolist_qlx_temp7), "7/7", "上一题", "提交")));
        activity.findViewById(R.id.btn_last).performClick();
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList(string(R.string.toolist_qlx_temp6), "6/7", "下一题")));
        activity.findViewById(R.id.btn_next).performClick();
        // The submit tap goes to btn_next, the same button that turned the pages; seven answers of
        // 1 add up to 7, which is in the 1..7 band.
        assertTrue(resultScreen(activity, R.id.btn_next).contains(string(R.string.toolist_qlx_temp21)));
    }

    @Test
    public void prostateBandsOfTheSum() {
        // the answers add up: 0, 1..7, 8..19, 20..35
        int[][] answers = {{0, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 1, 1, 1}, {2, 1, 1, 1, 1, 1, 1}, {2, 2, 2, 2, 2, 2, 2},
                {3, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 5}, {3, 3, 3, 3, 3, 3, 2}};
        int[] expected = {R.string.toolist_qlx_temp20, R.string.toolist_qlx_temp21, R.string.toolist_qlx_temp22,
                R.string.toolist_qlx_temp22, R.string.toolist_qlx_temp21, R.string.toolist_qlx_temp21, R.string.toolist_qlx_temp23};
        for (int i = 0; i < answers.length; i++) {
            // The sums traced in order are 0, 7, 8, 14, 3, 5 and 20, and each lands in the band of
            // its expected string.
            assertEquals(string(expected[i]), submit(prostate(answers[i]), R.id.btn_next).get(0));
        }
    }

    @Test
    public void waistHipBandsAndInputChecks() throws Exception {
        ToolTYBActivity activity = open(ToolTYBActivity.class);
        type(activity, R.id.edtv_yw, "80");
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        type(activity, R.id.edtv_tw, "100");
        // Waist 80 over hip 100 is a ratio of 0.80, shown as low risk; no sex box is tapped in
        // this case.
        assertTrue(resultScreen(activity, R.id.btn_submit).containsAll(Arrays.asList("测试结果", "腹型肥胖风险低")));
        String L = string(R.string.encyclopedia_tools_tyb1), M = string(R.string.encyclopedia_tools_tyb2);
        String H = string(R.string.encyclopedia_tools_tyb4), X = string(R.string.encyclopedia_tools_tyb3);
        // The hip is always 100, so the waist is the ratio in hundredths. For men, 0.84 is low,
        // 0.85 moderate and 0.91 the top band. For women, 0.66 is low, 0.67 moderate, 0.81 high
        // and 0.86 the top band.
        String[][] cases = {{"84", "true", L}, {"85", "true", M}, {"91", "true", X}, {"66", "false", L}, {"67", "false", M},
                {"81", "false", H}, {"86", "false", X}};
        for (String[] c : cases) {
            assertEquals(c[0] + " " + c[1], Arrays.asList(c[2]), waistHip(c[0], "100", Boolean.parseBoolean(c[1])));
        }
        // Waist and hip must each lie between 1 and 200; 0 for the waist and 201 for the hip are
        // rejected, each with its own toast.
        assertNull(waistHip("0", "100", true));
        assertEquals("腰围请输入1到200之间的数", latestToast());
        assertNull(waistHip("80", "201", true));
        assertEquals("臀围请输入1到200之间的数", latestToast());
    }
}
