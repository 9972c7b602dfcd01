/*
 * Walks the encyclopedia sections from their first screen down to detail screens, tapping one text
 * per screen. Each tap starts a real activity through Screens.open, so each hop runs its own
 * request against the local API server. The int type picks the section: 0 diseases, 1 drugs, 2
 * first aid and 3 checks, matching the order on the main screen. Because requests build up over
 * every browse call in a test, later checks read them by their position in that running list.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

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
public class EncyclopediaBrowseTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens section type of the home screen and taps the given texts one screen after another. */
    private static Activity browse(int type, String... taps) throws Exception {
        // The section is chosen by the type extra, and name is a fixed title.
        Activity activity = Screens.start(EncyclopediaCommonFirstActivity.class,
                new Intent().putExtra("type", type).putExtra("name", "百科"));
        // Each tap replaces activity with the screen it started, so the last screen opened is
        // returned; with no taps, it is the section's first screen.
        for (String text : taps) {
            activity = Screens.open(activity, text);
        }
        return activity;
    }

    private static void waitForTexts(final Activity activity, String... texts) throws Exception {
        final List<String> expected = Arrays.asList(texts);
        // The wait's label lists the expected texts, so a timeout names what never appeared.
        waitUntil(expected.toString(), () -> Screens.texts(activity).containsAll(expected));
    }

    @Test
    public void browsesTheDiseaseClassesDownToADisease() throws Exception {
        // This is four hops: category search, class, subclass and the disease itself.
        Activity detail = browse(0, "按分类查找", "内科疾病", "呼吸系统疾病", "肺炎");
        assertEquals(EncyclopediaCommonDetailActivity.class, detail.getClass());
        waitForTexts(detail, "疾病详情", "疾病名称", "肺炎", "所属分类", "呼吸系统疾病", "病因",
                "多由肺炎链球菌、流感病毒等感染引起，受凉、劳累时易发。", "治疗", "抗感染治疗，休息、多饮水，重症需住院。");
        List<JSONObject> requests = server.requests();
        // Requests 1 to 3 carry the choices made on the way down: class_fid 1 for 内科疾病, class_id
        // 12 for 呼吸系统疾病 and id 101 for 肺炎.
        assertEquals(1, requests.get(1).getInt("class_fid"));
        assertEquals(12, requests.get(2).getInt("class_id"));
        assertEquals(101, requests.get(3).getInt("id"));
    }

    @Test
    public void theOtherDiseaseListsLeadToTheDiseaseDetail() throws Exception {
        waitForTexts(browse(0, "常见疾病", "高血压"), "以体循环动脉血压持续升高为主要特征的慢性病。");
        waitForTexts(browse(0, "按部位查找", "胸部", "心肌炎"), "心肌炎");
        // This counts all the requests of both browses above; by that count, request 3 carries the
        // body part id for 胸部.
        assertEquals(3, server.requests().get(3).getInt("human_body_id"));
        // 疾病A-Z goes straight to the letter screen, with no list in between.
        assertEquals(EncyclopediaDiseaseLetterActivity.class, browse(0, "疾病A-Z").getClass());
    }

    @Test
    public void theDrugListsLeadToDrugsAndGuidelines() throws Exception {
        waitForTexts(browse(1, "药品分类", "抗感染药", "阿莫西林胶囊"), "药品详情", "药品类别", "处方药",
                "青霉素过敏者禁用。");
        // a group with groups under it opens the next level of groups, a group of drugs the drugs
        Activity groups = browse(1, "按疾病找药", "呼吸道疾病");
        // A group that contains groups opens the third-level screen instead of a drug list.
        assertEquals(EncyclopediaCommonThirdActivity.class, groups.getClass());
        waitForTexts(Screens.open(Screens.open(groups, "感冒发热"), "布洛芬缓释胶囊"), "非处方药", "口服，成人一次1粒，一日2次。");
        // The second-to-last request is the one that loaded 感冒发热's drugs, because the last one
        // loaded the drug detail.
        JSONObject subgroups = server.requests().get(server.requests().size() - 2);
        assertEquals(311, subgroups.getInt("class_id"));
        assertEquals(31, subgroups.getInt("relation_id"));
        waitForTexts(browse(1, "常用药品", "硝苯地平缓释片"), "硝苯地平缓释片", "不良反应");
        Activity article = browse(1, "用药指南", "儿童安全用药指南");
        waitForTexts(article, "用药指南", "儿童安全用药指南", "来源：药剂科", "2016-03-15");
        // The body is matched as a substring of all the texts joined together, so it may sit
        // inside a longer text.
        assertTrue(Screens.texts(article).toString().contains("儿童用药应按体重计算剂量。"));
        waitForTexts(browse(1, "用药指南", "抗生素合理使用"), "来源：健康百科编辑部");
    }

    @Test
    public void theFirstAidAndCheckListsLeadToTheirDetails() throws Exception {
        Activity firstAid = browse(2, "急症", "中暑");
        // First-aid items open their own detail screen, whose body goes into a WebView as HTML
        // data.
        assertEquals(EncyclopediaFirstAidDetailActivity.class, firstAid.getClass());
        waitForTexts(firstAid, "急救详情", "中暑");
        WebView web = (WebView) firstAid.findViewById(R.id.wb);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("补充淡盐水"));
        // Checks go down three levels, from group to check to item, before reaching the reference
        // values.
        waitForTexts(browse(3, "血液检查", "血常规", "白细胞计数"), "检查详情", "参考值", "成人（4～10）×10⁹/L");
    }
}
