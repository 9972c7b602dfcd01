/*
 * Runs the symptom self-check screens under Robolectric against a local ApiServer that setUp
 * starts and tearDown stops. The chosen-symptom list in SymptomConfig is emptied before each test.
 * State also passes between screens through shared preferences: sex, age, the changed_age_gender
 * flag and the first-run tip. It passes too through the static symptomIds and optionIds on
 * SymptomResultActivity, which tests set directly before building the result screen. Most screens
 * load from the server asynchronously, so tests poll with waitUntil before reading texts and check
 * navigation through the intents left in each activity's shadow.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbevo.lanrelor.rubiksymptom.config.SymptomConfig;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemIllness;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikui.widget.HackyViewPager;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The symptom self-check, screen by screen, against the stand-in server: body map, symptoms of a
 * body part, questions, chosen symptoms, result and disease detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomCheckTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // SymptomConfig holds the chosen symptoms statically, so it is cleared to keep one test's
        // choices out of the next.
        SymptomConfig.clearItems();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bodyMapOpensTheSymptomsOfTheTappedOrListedPart() throws Exception {
        SymptomMainActivity activity = Robolectric.buildActivity(SymptomMainActivity.class).setup().get();
        // first run: the tip asks, and "never" is remembered
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        Button never = (Button) tip.findViewById(R.id.btn_cancel);
        assertEquals("不再提示", never.getText().toString());
        never.performClick();
        assertFalse(tip.isShowing());
        // A second build shows no new dialog, so the latest dialog is still the dismissed tip.
        activity = Robolectric.buildActivity(SymptomMainActivity.class).setup().get();
        assertSame(tip, ShadowDialog.getLatestDialog());
        View screen = activity.getWindow().getDecorView();

        // a woman at first; the switch makes it a man, and the flip shows the back
        assertFalse(SharePreferenceUtils.getBoolean(activity, "symptom_sex", true));
        activity.findViewById(R.id.rbtn_symptom_sex).performClick();
        assertTrue(SharePreferenceUtils.getBoolean(activity, "symptom_sex"));
        activity.findViewById(R.id.iv_flip).performClick();
        // Two seconds of clock let the flip animation finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageView back = (ImageView) activity.findViewById(R.id.iv_symptom_photo_rear);
        assertTrue(back.isShown());
        assertFalse(activity.findViewById(R.id.iv_symptom_photo_front).isShown());

        // a tap in the man's lower back (159, 265 of 319 x 580) opens that part's symptoms
        tap(back, 159, 265);
        // The point opens body part 8, 腰部, while a tap near the corner at (20, 20) hits no part
        // and starts nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomIllnessListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8L, next.getLongExtra("id", 0));
        assertEquals("腰部", next.getStringExtra("name"));
        tap(back, 20, 20);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // age: popup item 14 is 30
        activity.findViewById(R.id.btn_symptom_age).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView ages = (ListView) popup.getContentView().findViewById(R.id.lv);
        // performItemClick calls the list's item listener for position 14 as a tap would, and the
        // age is shown and stored as the string 30.
        ages.performItemClick(null, 14, 14);
        assertEquals("年龄：30岁", ((TextView) activity.findViewById(R.id.btn_symptom_age)).getText().toString());
        assertEquals("30", SharePreferenceUtils.getString(activity, "symptom_age"));

        // the drawer lists every body part
        activity.findViewById(R.id.ibtn_right_small).performClick();
        // The drawer's part list loads from the server, hence the wait.
        waitUntil("the body parts", () -> texts(screen).containsAll(Arrays.asList("头部", "皮肤", "全身")));
        viewWithText(screen, "皮肤").performClick();
        next = shadowOf(activity).getNextStartedActivity();
        // 皮肤 opens as body part 11.
        assertEquals(11L, next.getLongExtra("id", 0));
        assertEquals("皮肤", next.getStringExtra("name"));
    }

    @Test
    public void symptomsOfABodyPartOpenTheirQuestionsOrTheChosenList() throws Exception {
        Intent intent = new Intent().putExtra("id", 1L).putExtra("name", "头部");
        Activity activity = Robolectric.buildActivity(SymptomIllnessListActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil("the symptoms", () -> texts(screen).containsAll(Arrays.asList("头部", "头痛", "头晕")));

        // 头痛 has questions, so it opens the question list with id 101, while 头晕 goes straight to
        // the chosen list as a ListItemIllness item.
        viewWithText(screen, "头痛").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomQuestionListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("id", 0));
        assertEquals("头痛", next.getStringExtra("name"));

        viewWithText(screen, "头晕").performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomSelectResultListActivity.class.getName(), next.getComponent().getClassName());
        ListItemIllness item = next.getParcelableExtra("item");
        assertEquals(102L, item.id);
        assertEquals("头晕", item.symptom);
    }

    @Test
    public void questionsOnePageEachAddTheSymptomWithItsAnswers() throws Exception {
        // The sex is set to woman before building, since the third question only appears for
        // women.
        SharePreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "symptom_sex", false);
        Intent intent = new Intent().putExtra("id", 101L).putExtra("name", "头痛");
        Activity activity = Robolectric.buildActivity(SymptomQuestionListActivity.class, intent).setup().get();
        HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.pager);
        // Pages are fragments from the adapter, so the wait also needs the current page's view to
        // exist.
        waitUntil("the questions", () -> pager.getAdapter() != null && page(pager) != null);

        View page = page(pager);
        assertTrue(texts(page).containsAll(Arrays.asList("1/3", "头痛在哪个部位？", "前额", "已是第一题", "下一题")));
        // The back button is disabled on the first page.
        assertFalse(page.findViewById(R.id.btn_last).isEnabled());
        choose(page, "两侧太阳穴");
        // The chosen row's radio check box is found through the label's parent.
        assertTrue(((CheckBox) ((View) viewWithText(page, "两侧太阳穴").getParent()).findViewById(R.id.ftcb_radio)).isChecked());
        page.findViewById(R.id.btn_next).performClick();
        waitUntil("page 2", () -> pager.getCurrentItem() == 1);

        page = page(pager);
        assertTrue(texts(page).containsAll(Arrays.asList("2/3", "头痛有多久了？", "上一题", "下一题")));
        // The same answer is tapped twice and then another one, and the final id list still holds
        // exactly one option per page.
        choose(page, "不到一天");
        choose(page, "不到一天");
        choose(page, "一天到一周");
        page.findViewById(R.id.btn_next).performClick();
        waitUntil("page 3", () -> pager.getCurrentItem() == 2);

        page = page(pager);
        // the woman's question, and the last page
        assertTrue(texts(page).containsAll(Arrays.asList("3/3", "头痛是否在月经前后加重？", "完成")));
        choose(page, "是");
        page.findViewById(R.id.btn_next).performClick();
        // On the last page, the button that reads 完成 starts the chosen list with the symptom's id
        // and the answer ids 12, 22 and 31.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomSelectResultListActivity.class.getName(), next.getComponent().getClassName());
        ListItemIllness item = next.getParcelableExtra("item");
        assertEquals(101L, item.id);
        assertEquals(Arrays.asList(12L, 22L, 31L), item.ids);
    }

    @Test
    public void chosenSymptomsListAddMoreAndSubmit() throws Exception {
        // Seeds one earlier choice, 咳嗽 with option 51.
        SymptomConfig.addItems(new ArrayList<>(Arrays.asList(new ListItemIllness(302, "咳嗽", new ArrayList<>(Arrays.asList(51L))))));
        // a symptom without questions, as the symptom list hands it on
        ListItemIllness dizzy = new ListItemIllness(new JSONObject("{\"id\": 102, \"symptom\": \"头晕\", \"have_question\": \"0\"}"));
        // delivered passes the item through a Parcel, so the item's parcel round trip runs as it
        // does on a real start.
        Activity activity = Robolectric.buildActivity(SymptomSelectResultListActivity.class,
                delivered(new Intent().putExtra("item", dizzy))).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil("the chosen symptoms", () -> texts(screen).containsAll(Arrays.asList("已选症状", "咳嗽", "头晕")));
        // While symptoms are chosen, the first-time tip stays hidden.
        assertFalse(activity.findViewById(R.id.tv_first_tip).isShown());

        activity.findViewById(R.id.ibtn_right_small).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomMainActivity.class.getName(), next.getComponent().getClassName());
        // Adding more symptoms returns to the body map with CLEAR_TOP and SINGLE_TOP, which reuses
        // an existing main screen instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());

        activity.findViewById(R.id.btn_submit).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomResultActivity.class.getName(), next.getComponent().getClassName());
        // Submit fills the static arrays with both symptom ids in list order and only option 51,
        // since 头晕 has no answers.
        assertEquals("[302,102]", SymptomResultActivity.symptomIds.toString());
        assertEquals("[51]", SymptomResultActivity.optionIds.toString());

        // after a change of age or sex the earlier choices are dropped
        SharePreferenceUtils.putBoolean(activity, "changed_age_gender", true);
        activity = Robolectric.buildActivity(SymptomSelectResultListActivity.class,
                delivered(new Intent().putExtra("item", dizzy))).setup().get();
        assertEquals(1, SymptomConfig.getItems().size());
        assertTrue(activity.findViewById(R.id.tv_first_tip).isShown());
        assertFalse(SharePreferenceUtils.getBoolean(activity, "changed_age_gender"));
    }

    @Test
    public void resultShowsDepartmentsWithTheirDiseasesAndADiseaseOpens() throws Exception {
        SharePreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "symptom_sex", false);
        // The result screen is built after these static arrays are set, and in this test it is the
        // arrays that carry its input.
        SymptomResultActivity.symptomIds = new JSONArray("[101]");
        SymptomResultActivity.optionIds = new JSONArray("[12, 22]");
        Activity activity = Robolectric.buildActivity(SymptomResultActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil("the departments", () -> texts(screen).contains("经前期综合征"));
        // best disease first; the first department open with its functions
        List<String> texts = texts(screen);
        // The texts come in exact order: each department followed by its diseases, with 找医生 and
        // 疾病百科 only under the open first department.
        assertEquals(Arrays.asList("自查结果", "内科", "找医生", "疾病百科", "偏头痛", "紧张性头痛", "感冒", "妇产科", "经前期综合征"), texts);

        viewWithText(screen, "妇产科").performClick();
        // Opening 妇产科 moves the function row below it, and only one department has that row at a
        // time.
        waitUntil("the other department open", () -> texts(screen).indexOf("找医生") > texts(screen).indexOf("妇产科"));
        assertEquals(1, texts(screen).stream().filter("找医生"::equals).count());

        ((View) viewWithText(screen, "偏头痛").getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymptomDiseaseDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SymptomDiseaseDetailActivity.class, next).setup().get();
        View detailScreen = detail.getWindow().getDecorView();
        waitUntil("the disease", () -> texts(detailScreen).contains("偏头痛"));
        assertTrue(texts(detailScreen).containsAll(Arrays.asList("疾病详情", "疾病名称", "所属分类", "神经系统疾病",
                "治疗", "发作期止痛，频繁发作者预防用药。")));
        // The detail screen's Z001006 request is the last one recorded and asks for disease id 1.
        JSONObject request = server.requests().get(server.requests().size() - 1);
        assertEquals("Z001006", request.getString("TX"));
        assertEquals(1, request.getInt("id"));
    }

    @Test
    public void eachRequestSendsAgeAndSexInItsOwnEncoding() throws Exception {
        // Runs the same three screens once per sex, and clearRequests keeps each round's count at
        // three.
        for (boolean male : new boolean[]{false, true}) {
            server.clearRequests();
            SharePreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "symptom_sex", male);
            SharePreferenceUtils.putString(RuntimeEnvironment.getApplication(), "symptom_age", "45");
            Robolectric.buildActivity(SymptomIllnessListActivity.class, new Intent().putExtra("id", 9L)).setup();
            Robolectric.buildActivity(SymptomQuestionListActivity.class, new Intent().putExtra("id", 101L)).setup();
            SymptomResultActivity.symptomIds = new JSONArray("[101]");
            SymptomResultActivity.optionIds = new JSONArray();
            Robolectric.buildActivity(SymptomResultActivity.class).setup();
            // All three screens load asynchronously, so the wait is for the third recorded
            // request.
            waitUntil("three requests", () -> server.requests().size() == 3);

            // Each request encodes sex its own way: M/F for Z010002, 1/2 for Z010008 and m/f for
            // Z010009.
            JSONObject symptoms = request("Z010002");
            assertEquals(male ? "M" : "F", symptoms.getString("sex"));
            assertEquals("45", symptoms.getString("age"));
            assertEquals(9, symptoms.getInt("human_body_id"));
            assertEquals(male ? "1" : "2", request("Z010008").getString("sex"));
            JSONObject result = request("Z010009");
            assertEquals(male ? "m" : "f", result.getString("sex"));
            assertEquals("45", result.getString("age"));
            assertEquals("[101]", result.getJSONArray("symptom_id_list").toString());
        }
    }

    @Test
    public void deletingAChosenSymptomAsksFirst() throws Exception {
        // Seeds 咳嗽, so together with the delivered 头痛 there are two chosen symptoms.
        SymptomConfig.addItems(new ArrayList<>(Arrays.asList(new ListItemIllness(302, "咳嗽", new ArrayList<Long>()))));
        Intent intent = new Intent().putExtra("item", new ListItemIllness(101, "头痛", new ArrayList<>(Arrays.asList(12L))));
        Activity activity = Robolectric.buildActivity(SymptomSelectResultListActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil("the chosen symptoms", () -> texts(screen).containsAll(Arrays.asList("咳嗽", "头痛")));

        // A long press asks before deleting, and cancel closes the dialog and keeps both symptoms.
        viewWithText(screen, "咳嗽").performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定删除这个症状吗？"));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, SymptomConfig.getItems().size());

        viewWithText(screen, "咳嗽").performLongClick();
        // Confirm is clicked on the dialog already held, which relies on the long press showing
        // that same dialog again.
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil("one symptom left", () -> !texts(screen).contains("咳嗽"));
        assertTrue(texts(screen).contains("头痛"));
        assertEquals(1, SymptomConfig.getItems().size());
        // With one symptom left, the first-time tip shows.
        assertTrue(activity.findViewById(R.id.tv_first_tip).isShown());

        viewWithText(screen, "头痛").performLongClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil("no symptom left", () -> !texts(screen).contains("头痛"));
        assertTrue(SymptomConfig.getItems().isEmpty());
        // With no symptom left, submit is disabled.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Taps the picture at a point of its 319 x 580 space, as a finger would. */
    private static void tap(ImageView image, float x, float y) {
        // Scales the point from 319 x 580 into the drawable's own pixels, then maps it through the
        // image matrix into view coordinates; for example x 159 on a 638-pixel-wide drawable
        // becomes 318 before the matrix.
        Drawable picture = image.getDrawable();
        float[] point = {x / 319 * picture.getIntrinsicWidth(), y / 580 * picture.getIntrinsicHeight()};
        image.getImageMatrix().mapPoints(point);
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap, and the second of idling
        // that follows lets any posted handling run.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown page of the question pager. */
    private static View page(HackyViewPager pager) {
        // Returns the view of the adapter's fragment at the current index, which is null while
        // that fragment has no view; the questions test waits on exactly that.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Clicks the answer label's parent, the row that handles the selection.
     */
    private static void choose(View page, String answer) {
        ((View) viewWithText(page, answer).getParent()).performClick();
    }

    /** The intent as the started activity gets it: through a Parcel, as the system hands it on. */
    private static Intent delivered(Intent sent) {
        // Writes the intent into a Parcel, rewinds to the start and reads a new Intent back, so
        // the extras are unparcelled as a started activity receives them; the parcel is recycled
        // afterwards.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return intent;
    }

    /**
     * Returns the first recorded request with the given TX, or fails the test with a message
     * naming the missing code.
     */
    private JSONObject request(String tx) throws Exception {
        for (JSONObject request : server.requests()) {
            if (tx.equals(request.getString("TX"))) {
                return request;
            }
        }
        throw new AssertionError("no " + tx + " request");
    }
}
