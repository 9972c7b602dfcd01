/*
 * Checks the encyclopedia home screen, with no server, by reading each intent that a tap records.
 * The four sections open the shared first screen with a type equal to their position and their
 * name as a title. The vaccine entry opens its own screen. 健康工具 unfolds a panel of eight tools,
 * each opening a tool screen, and a second tap folds the panel away.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaMainActivityTest {

    @Test
    public void opensTheFiveSectionsAndTheEightCalculatorsOfTheFoldedPanel() throws Exception {
        EncyclopediaMainActivity activity = Screens.start(EncyclopediaMainActivity.class, new Intent());
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("健康百科", "疾病百科", "医药百科", "急救百科", "疾病检查", "疫苗接种")));

        // The position in this array is the type extra each section sends: 疾病百科 0 up to 疾病检查 3.
        String[] sections = {"疾病百科", "医药百科", "急救百科", "疾病检查"};
        for (int type = 0; type < sections.length; type++) {
            Screens.tap(activity, sections[type]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(EncyclopediaCommonFirstActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("type", -1));
            assertEquals(sections[type], intent.getStringExtra("name"));
        }
        Screens.tap(activity, "疫苗接种");
        assertEquals(EncyclopdiaVaccineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The tool panel starts folded, so none of its entries show.
        assertFalse(Screens.texts(activity).contains("BMI计算"));
        Screens.tap(activity, "健康工具");
        String[] tools = {"乙肝两对半", "预产期计算", "吸烟危害", "BMI计算", "高血压自测", "脂肪肝自测", "前列腺症状评分", "腰臀比"};
        String[] screens = {"HBV", "ChildBirth", "Smoking", "BMI", "Hypertension", "ZFG", "Ipss", "TYB"};
        for (int i = 0; i < tools.length; i++) {
            Screens.tap(activity, tools[i]);
            // The expected class is built from the suffix; for example BMI gives ToolBMIActivity
            // in the tools package.
            assertEquals("com.lanbevo.lanrelor.rubikencyclopedia.tools.Tool" + screens[i] + "Activity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Screens.tap(activity, "健康工具");
        // Tapping 健康工具 again folds the panel, and its entries disappear.
        assertFalse(Screens.texts(activity).contains("BMI计算"));
    }
}
